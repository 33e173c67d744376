/*
 * Checks the title screen: the launcher entry, the loading of settings from preferences on start,
 * the background music across pause and resume, the store links behind the my games dialog, and
 * the info screen with its home button.
 */
package jp.caldelix.concatmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import jp.caldelix.concatmemory.settings.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class TitleTest extends AppTest {

    @Test
    public void launcherStartsTitleWithSavedSettingsAndMusic() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this confirms that the title screen is
        // the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Screen1MainActivity.class.getName(), launch.getComponent().getClassName());

        // All flags are cleared first, so the true values seen after start come from the loading
        // done at start, with nothing saved.
        Settings.isEnableSound = false;
        Settings.isEnableEffect = false;
        Settings.isEnableVibrate = false;
        ActivityController<Screen1MainActivity> title = Robolectric.buildActivity(Screen1MainActivity.class, launch).setup();
        Screen1MainActivity main = title.get();
        assertTrue(Settings.isEnableSound && Settings.isEnableEffect && Settings.isEnableVibrate);
        assertEquals(R.raw.bgm1, shadowOf(main.mMediaPlayer).getSourceResId());
        assertTrue(main.mMediaPlayer.isPlaying());
        MediaPlayer first = main.mMediaPlayer;
        // Pausing ends the first player, and resuming builds a new one that plays again.
        title.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(main.mMediaPlayer.isPlaying());

        // commit writes synchronously, so the next start already reads music as off and creates no
        // player.
        context.getSharedPreferences("ConcatMemorySettings", Context.MODE_PRIVATE).edit().putBoolean("music", false).commit();
        main = start(Screen1MainActivity.class, launch);
        assertFalse(Settings.isEnableSound);
        assertNull(main.mMediaPlayer);
    }

    @Test
    public void myGamesButtonsOpenTheirOwnStorePages() {
        Screen1MainActivity main = start(Screen1MainActivity.class, null);
        int[] buttons = {R.id.btnMyGame1, R.id.btnMyGame2, R.id.btnMyGame3, R.id.btnMyGame4, R.id.btnMyGame5, R.id.btnMyGame6};
        String[] games = {"touchnumbersorder", "touchalphabetorder", "touchcouple", "letspaymoney", "memorygame", "onetofivecombo"};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog closes after each store button, so the loop reopens it for every button.
            click(main, R.string.btn_text_my_games);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            idle();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Each button opens a view intent for the store page whose id ends with the suffix at
            // the same index in the games array.
            assertEquals("https://play.google.com/store/apps/details?id=com.example.games." + games[i], store.getDataString());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void infoShowsNameAndManifestVersionAndHomeCloses() {
        Screen1MainActivity main = start(Screen1MainActivity.class, null);
        click(main, R.string.btn_text_info);
        Screen9InfoActivity info = follow(main, Screen9InfoActivity.class);
        String text = ((TextView) info.findViewById(R.id.txtInfo)).getText().toString();
        // The text must hold both the app name and the manifest version; on failure, the assertion
        // message shows the text.
        assertTrue(text, text.contains("ConcatMemory") && text.contains("1.0"));

        // The toolbar's home item closes the info screen.
        assertTrue(shadowOf(info).clickMenuItem(android.R.id.home));
        assertTrue(info.isFinishing());
    }
}
