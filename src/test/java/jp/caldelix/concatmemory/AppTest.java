/*
 * Base class for the Robolectric tests. Before each test it fixes media durations and turns all
 * three settings flags on. Its static helpers start activities, click views or dialog buttons, and
 * move the main looper. click, tap and okDialog each idle the looper afterward, so any work posted
 * by the click has run before the test checks anything.
 */
package jp.caldelix.concatmemory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import jp.caldelix.concatmemory.settings.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host setup and user steps shared by the tests: the app's clock follows Robolectric's, so idling
 * the main looper moves the game's timers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jp.caldelix.concatmemory")
public abstract class AppTest {

    @Before
    public void setUpHost() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the
        // players in the tests can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The flags are static and outlive each test, so they are reset here.
        Settings.isEnableSound = true;
        Settings.isEnableEffect = true;
        Settings.isEnableVibrate = true;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity asked for last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Clicks the view that shows the given label. */
    static void click(Activity activity, int labelId) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(labelId), View.FIND_VIEWS_WITH_TEXT);
        // Takes the first matching view; if no view shows the label, get(0) throws and the test
        // fails.
        found.get(0).performClick();
        idle();
    }

    static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    static void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void waitFor(long millis) {
        // Moves the looper's clock forward by millis and runs each task that falls due along the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
