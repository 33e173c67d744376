/*
 * Settings screen with three toggles for background music, sound effects and vibration. onCreate
 * sets each toggle from the static Settings flags before attaching the listener. onCheckedChanged
 * then updates the matching flag, stores it in the ConcatMemorySettings preferences, and for music
 * starts or pauses playback. The home-as-up button closes the screen.
 */
package jp.caldelix.concatmemory;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import jp.caldelix.concatmemory.settings.Settings;

public class Screen7SettingActivity extends BaseSound1Activity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen7_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ToggleButton btnSound = findViewById(R.id.btnSound);
        ToggleButton btnEffect = findViewById(R.id.btnEffect);
        ToggleButton btnVibrate = findViewById(R.id.btnVibrate);

        // States are set before the listeners are attached, so setting them here does not run
        // onCheckedChanged.
        btnSound.setChecked(Settings.isEnableSound);
        btnEffect.setChecked(Settings.isEnableEffect);
        btnVibrate.setChecked(Settings.isEnableVibrate);

        btnSound.setOnCheckedChangeListener(this);
        btnEffect.setOnCheckedChangeListener(this);
        btnVibrate.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result = true;

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change updates the static Settings flag read elsewhere, such as soundVibrate in the
        // game, and saves it under the key music, effect or vibrate.
        SharedPreferences pref = getSharedPreferences("ConcatMemorySettings", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if (buttonView.getId() == R.id.btnSound) {
            Settings.isEnableSound = isChecked;
            edit.putBoolean("music", isChecked);
            // 音楽を再生開始する場合
            if (isChecked) {
                // A new looping player is created each time music is turned on, after the earlier
                // one is released; failures are swallowed so the toggle still saves.
                try {
                    playBgm();
                } catch (Exception e) {
                    // 処理なし
                }
            } else {
                try {
                    // The player is paused rather than released; any exception is ignored so the
                    // new value is still saved.
                    mMediaPlayer.pause();
                } catch (Exception e) {
                    // 処理なし
                }
            }
        } else if (buttonView.getId() == R.id.btnEffect) {
            Settings.isEnableEffect = isChecked;
            edit.putBoolean("effect", isChecked);
        } else if (buttonView.getId() == R.id.btnVibrate) {
            Settings.isEnableVibrate = isChecked;
            edit.putBoolean("vibrate", isChecked);
        }
        // apply() writes in the background; the in-memory Settings flag has already changed above.
        edit.apply();
    }
}
