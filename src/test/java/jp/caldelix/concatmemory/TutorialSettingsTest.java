/*
 * Covers the tutorial, the settings screen, and what the effect and vibration flags silence. The
 * tutorial test dismisses dialogs and taps cards in a fixed order while it reads the prog step
 * counter. The settings test flips the three toggles, checks the static flags, the music player
 * and the saved preferences, and then starts the title screen again so the settings are loaded.
 * The sound pool and the system vibrator are read through their shadows to see whether the ok or
 * ng sound played and how long the device vibrated.
 */
package jp.caldelix.concatmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.ToggleButton;

import jp.caldelix.concatmemory.settings.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

public class TutorialSettingsTest extends AppTest {

    private static ShadowSoundPool sounds(Activity activity) {
        // The pool is read by reflection from the field named mSoundPool, so renaming that field
        // breaks these helpers.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "mSoundPool"));
    }

    private static ShadowVibrator vibrator(Activity activity) {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void tutorialWalksThroughRightCardsAndHomeCloses() {
        Screen1MainActivity main = start(Screen1MainActivity.class, null);
        click(main, R.string.btn_text_tutorial);
        Screen8TutorialActivity tutorial = follow(main, Screen8TutorialActivity.class);
        for (int i = 0; i < 4; i++) {
            okDialog();
        }
        // Tapping card 01 here leaves prog at 4, while card 07 moves it to 5 with the ok sound and
        // a vibration.
        tap(tutorial, R.id.imgSelect01);
        assertEquals(4, tutorial.prog);
        tap(tutorial, R.id.imgSelect07);
        assertEquals(5, tutorial.prog);
        assertTrue(sounds(tutorial).wasResourcePlayed(R.raw.ok));
        assertTrue(vibrator(tutorial).isVibrating());
        okDialog();
        // After the next dialog, cards 07 and 02 are tapped, then cards 07, 02 and 04 after
        // another dialog. This brings prog to 12, and two more dialogs bring it to 14.
        tap(tutorial, R.id.imgSelect07);
        tap(tutorial, R.id.imgSelect02);
        okDialog();
        tap(tutorial, R.id.imgSelect07);
        tap(tutorial, R.id.imgSelect02);
        tap(tutorial, R.id.imgSelect04);
        assertEquals(12, tutorial.prog);
        okDialog();
        okDialog();
        assertEquals(14, tutorial.prog);

        assertTrue(shadowOf(tutorial).clickMenuItem(android.R.id.home));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void settingsTogglesTakeEffectAndAreLoadedAtNextStart() {
        Screen1MainActivity main = start(Screen1MainActivity.class, null);
        click(main, R.string.btn_text_settings);
        Screen7SettingActivity setting = follow(main, Screen7SettingActivity.class);
        ToggleButton music = setting.findViewById(R.id.btnSound);
        ToggleButton effect = setting.findViewById(R.id.btnEffect);
        ToggleButton vibrate = setting.findViewById(R.id.btnVibrate);
        assertTrue(music.isChecked() && effect.isChecked() && vibrate.isChecked());

        MediaPlayer playing = setting.mMediaPlayer;
        // Turning music off stops the player that was playing; turning it on again leaves a player
        // of bgm1 in the field, and that player is playing.
        music.performClick();
        assertFalse(Settings.isEnableSound);
        assertFalse(playing.isPlaying());
        music.performClick();
        assertTrue(Settings.isEnableSound);
        assertEquals(R.raw.bgm1, shadowOf(setting.mMediaPlayer).getSourceResId());
        assertTrue(setting.mMediaPlayer.isPlaying());
        effect.performClick();
        vibrate.performClick();
        assertFalse(Settings.isEnableEffect || Settings.isEnableVibrate);

        SharedPreferences pref = setting.getSharedPreferences("ConcatMemorySettings", Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean("music", false));
        assertFalse(pref.getBoolean("effect", true) || pref.getBoolean("vibrate", true));
        // The flags are set to true by hand, so the test passes only if starting the title screen
        // reads false for both from preferences.
        Settings.isEnableEffect = true;
        Settings.isEnableVibrate = true;
        start(Screen1MainActivity.class, null);
        assertTrue(Settings.isEnableSound);
        assertFalse(Settings.isEnableEffect || Settings.isEnableVibrate);
    }

    @Test
    public void effectsAndVibrationOffSilenceTutorialAndGame() {
        Settings.isEnableEffect = false;
        Settings.isEnableVibrate = false;
        Screen8TutorialActivity tutorial = start(Screen8TutorialActivity.class, null);
        for (int i = 0; i < 4; i++) {
            okDialog();
        }
        tap(tutorial, R.id.imgSelect07);
        assertEquals(5, tutorial.prog);
        // prog still advances, but no ok sound is played and the vibrator runs for 0 ms.
        assertFalse(sounds(tutorial).wasResourcePlayed(R.raw.ok));
        assertEquals(0, vibrator(tutorial).getMilliseconds());

        Screen3GameActivity game = start(Screen3GameActivity.class, new Intent().putExtra("mode", 1));
        okDialog();
        // Mode 1 with no tap has ended by 7000 ms, and the timeout plays no ng sound and causes no
        // vibration.
        waitFor(7000);
        assertTrue(game.isFinishing());
        assertFalse(sounds(game).wasResourcePlayed(R.raw.ng));
        assertEquals(0, vibrator(game).getMilliseconds());
    }
}
