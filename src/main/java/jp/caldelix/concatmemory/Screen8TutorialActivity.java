/*
 * Runs a scripted tutorial for the memory game: a chain of dialogs that cannot be cancelled
 * explains each step, and between dialogs the player must tap card tiles in a fixed order. The int
 * prog holds the current stage, and only the dialog OK handlers and executeSelectImage change it.
 * Each tap branch acts only on the stage it expects. Three rounds each show one new target card
 * and require tapping every card shown so far, in order: 07; then 07, 02; then 07, 02, 04. Sounds
 * are loaded in onResume and released in onPause.
 */
package jp.caldelix.concatmemory;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.caldelix.concatmemory.constraints.Constraints;
import jp.caldelix.concatmemory.settings.Settings;

public class Screen8TutorialActivity extends BaseSound1Activity {

    private ImageView imgDirection;
    private TextView txtDirection;
    private TextView txtCount;
    private TextView txtTime;
    private TextView txtStatus;

    /**
     * Tutorial stage, from 0 (first dialog open) to 14 (last dialog closed). Stages 0 to 3, 5, 8,
     * 12 and 13 are reached while a dialog is showing, and 14 comes after the final dialog, so
     * executeSelectImage ignores taps at all of them.
     */
    int prog = 0;
    private Vibrator vibrator;

    /**
     * Rebuilt in every onResume and released in every onPause, so the loaded clips only exist
     * while the activity is in the foreground.
     */
    private SoundPool mSoundPool;
    private int mSoundIdOK;
    private int mSoundIdNG;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen8_tutorial);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtCount = findViewById(R.id.txtCountV);
        txtTime = findViewById(R.id.txtTimeV);

        imgDirection = findViewById(R.id.imgDirection);
        txtDirection = findViewById(R.id.txtDirection);
        txtStatus = findViewById(R.id.txtStatus);

        // Obtained once here and handed to soundVibrate on every correct tap.
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        // 開始
        txtTime.setText("2.000");
        // Stage 0 while the first dialog is up; its OK button moves to 1 and opens the next
        // dialog.
        prog = 0;
        showDialog001();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ここでActionBarのIDを取得し、それぞれのIDに対し処理を実装する必要があります。
        // 今回はHome(戻る)メニューのみの処理を実装します。
        switch (item.getItemId()) {
            // The toolbar's up arrow ends the activity at whatever stage the tutorial has reached;
            // no progress is kept.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
        // The sound IDs from this pool are not reused; onResume loads both clips again into a new
        // pool.
        mSoundPool.release();
    }

    @Override
    public void onResume(){
        super.onResume();
        // サウンド
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // load returns the ID that soundVibrate later passes to play; the OK and NG clips get
        // separate IDs.
        mSoundIdOK = mSoundPool.load(getApplicationContext(), R.raw.ok, 0);
        mSoundIdNG = mSoundPool.load(getApplicationContext(), R.raw.ng, 0);
    }
    /** 画像選択 */
    public void executeSelectImage(View v) {
        // A tap counts only if it hits the tile expected at the current stage. A wrong tile, or
        // any tap at a dialog stage, leaves prog unchanged and gives no sound or vibration.
        int id = v.getId();
        // Round 1 expects tile 07; success moves to stage 5 and opens the fifth dialog.
        if (prog == 4) {
            if (id == R.id.imgSelect07){
                // 音とバイブレーター
                this.soundVibrate(vibrator, true);

                prog = 5;
                showDialog005();
            }
        } else if (prog == 6) {
            if (id == R.id.imgSelect07){
                // 音とバイブレーター
                this.soundVibrate(vibrator, true);

                prog = 7;
            }
        } else if (prog == 7) {
            if (id == R.id.imgSelect02){
                // 音とバイブレーター
                this.soundVibrate(vibrator, true);

                prog = 8;
                showDialog006();
            }
        } else if (prog == 9) {
            if (id == R.id.imgSelect07){
                // 音とバイブレーター
                this.soundVibrate(vibrator, true);

                prog = 10;
            }
        } else if (prog == 10) {
            if (id == R.id.imgSelect02){
                // 音とバイブレーター
                this.soundVibrate(vibrator, true);

                prog = 11;
            }
        } else if (prog == 11) {
            if (id == R.id.imgSelect04){
                // 音とバイブレーター
                this.soundVibrate(vibrator, true);

                prog = 12;
                showDialog007();
            }
        }
    }
    /** サウンド、バイブレーター */
    private void soundVibrate(Vibrator vibrator, boolean isOK){
        // Both switches are the static flags in Settings, read on every call, so a change applies
        // from the next tap on.
        if (Settings.isEnableEffect) {
            if (isOK) {
                // isOK picks which loaded clip plays, at full volume on both channels, priority 0,
                // no loop and normal rate.
                mSoundPool.play(mSoundIdOK, 1.0f, 1.0f, 0, 0, 1.0f);
            } else {
                mSoundPool.play(mSoundIdNG, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }

        if (Settings.isEnableVibrate) {
            vibrator.vibrate(50);//50ミリ秒震える
        }
    }

    /** メッセージボックスを作成 */
    private void showDialog001() {
        // Each showDialog method builds one dialog whose single button sets the next stage.
        // Dialogs 1 to 3 and 7 open the following dialog straight away, while 4, 5 and 6 set up a
        // round and then wait for taps.
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_1));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        prog = 1;
                        showDialog002();
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog002() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_2));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        prog = 2;
                        showDialog003();
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog003() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_3));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        prog = 3;
                        showDialog004();
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog004() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_4));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stage 4 starts round 1. The direction area shows card (1, 7), whose
                        // second argument matches tile 07 that the next tap must hit. The count
                        // shows 1, and the time text becomes MAX_SECOND plus ".000", for example
                        // "5.000"; nothing in this class changes it afterwards.
                        prog = 4;
                        imgDirection.setImageResource(getImageResId(
                                1, 7));
                        txtDirection.setText(getCardName(
                                1, 7));
                        txtCount.setText("1");
                        txtTime.setText(Integer.toString(Constraints.MAX_SECOND) + ".000");
                        txtStatus.setText(R.string.txt_text_now_answer);
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog005() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_5));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stage jumps from 5 to 6 because round 2's taps are checked starting at
                        // stage 6; card (1, 2) joins the sequence and the count shows 2.
                        prog = 6;
                        imgDirection.setImageResource(getImageResId(
                                1, 2));
                        txtDirection.setText(getCardName(1, 2));
                        txtCount.setText("2");
                        txtTime.setText(Integer.toString(Constraints.MAX_SECOND) + ".000");
                        txtStatus.setText(R.string.txt_text_now_answer);
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog006() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_6));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Round 3 adds card (1, 4) and starts checking at stage 9; the count shows
                        // 3.
                        prog = 9;
                        imgDirection.setImageResource(getImageResId(
                                1, 4));
                        txtDirection.setText(getCardName(1, 4));
                        txtCount.setText("3");
                        txtTime.setText(Integer.toString(Constraints.MAX_SECOND) + ".000");
                        txtStatus.setText(R.string.txt_text_now_answer);
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog007() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_7));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stage 13 while the eighth and last dialog is open.
                        prog = 13;
                        showDialog008();
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
    private void showDialog008() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);

        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_tutorial_8));
        alertDlg.setPositiveButton(getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stage 14 is final: no branch in executeSelectImage handles it, so the
                        // screen stays as it is until the user leaves.
                        prog = 14;
                    }
                });
        // 戻るボタンキャンセルさせない
        alertDlg.setCancelable(false);

        alertDlg.create().show();
    }
}
