/*
 * Runs one game of a growing-sequence memory test: a random card is shown for two seconds, then
 * the player taps the cards of the whole sequence so far in order, and each completed sequence
 * adds one more card. A LoopEngine handler calls update about every 10 ms. update ends the showing
 * phase after 2 s, and during answering it counts down a 5 s limit that each correct tap restarts.
 * executeSelectImage checks taps against lstDirections and setDirection appends the next card. A
 * wrong tap or a timeout calls finishGame, which passes the result to Screen4ResultActivity.
 * onPause and onResume stop and restart the loop and recreate the SoundPool, moving the start time
 * past the pause.
 */
package jp.caldelix.concatmemory;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jp.caldelix.concatmemory.constraints.Constraints;
import jp.caldelix.concatmemory.settings.Settings;
import jp.caldelix.concatmemory.utils.RandomUtility;

public class Screen3GameActivity extends BaseSound2Activity {
    private LoopEngine loopEngine = new LoopEngine();   // ループ処理用
    private SoundPool mSoundPool;
    private Vibrator vibrator;
    private int mSoundIdOK;
    private int mSoundIdNG;
    private TextView txtCount;
    private TextView txtTime;
    private ImageView imgDirection;
    private TextView txtDirection;
    private TextView txtStatus;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    /**
     * Read from the intent; mode 1 sets only the first eight card images and hides linearLayout3
     * and linearLayout4.
     */
    private int mode = 0;
    /**
     * Upper bound for the random card number in setDirection, taken from Constraints.MAX_NO_1 or
     * MAX_NO_2 by mode.
     */
    private int maxImageCount = 0;
    /**
     * Length of the sequence the player must repeat this round; starts at 1, and once the first
     * card is shown it matches lstDirections.size() because setDirection adds one card per round.
     */
    private int nowMaxCount = 0;
    /**
     * True during the 2-second showing phase; executeSelectImage ignores taps while it is set.
     */
    private boolean isDirection;
    /**
     * Card numbers shown so far, in order, as decimal strings; once non-empty it also tells
     * onResume that a game is running.
     */
    private ArrayList<String> lstDirections;
    /**
     * Start of the current timing window in ms; reset when a card is shown, when answering begins,
     * and on each correct tap.
     */
    private long startDatetime;
    /**
     * Time of the last onPause, used by onResume to leave the paused interval out of the elapsed
     * time.
     */
    private long pauseDatetime;
    /**
     * Index into lstDirections of the next card expected from the player.
     */
    private int nowAnswerCount = 0; // 連想数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen3_game);

        // 前画面のパラメータを取得
        Intent intent = getIntent();
        // Defaults to 1 when the caller passed no mode.
        mode = intent.getIntExtra("mode", 1);

        // 画像を取得
        txtCount = findViewById(R.id.txtCountV);
        txtTime = findViewById(R.id.txtTimeV);
        imgDirection = findViewById(R.id.imgDirection);
        txtDirection = findViewById(R.id.txtDirection);
        txtStatus = findViewById(R.id.txtStatus);
        linearLayout3 = findViewById(R.id.linearLayout3);
        linearLayout4 = findViewById(R.id.linearLayout4);
        if (mode == 1) {
            linearLayout3.setVisibility(View.INVISIBLE);
            linearLayout4.setVisibility(View.INVISIBLE);
        }
        // 初期値を設定
        nowMaxCount = 1;
        maxImageCount = 0;
        if (mode == 1) {
            maxImageCount = Constraints.MAX_NO_1;
        } else {
            maxImageCount = Constraints.MAX_NO_2;
        }
        lstDirections = new ArrayList<String>();
        nowAnswerCount = 0;
        // 画面の制御
        txtCount.setText(Integer.toString(nowMaxCount));
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 全カードを設定
        ImageView imgSelect01 = findViewById(R.id.imgSelect01);
        ImageView imgSelect02 = findViewById(R.id.imgSelect02);
        ImageView imgSelect03 = findViewById(R.id.imgSelect03);
        ImageView imgSelect04 = findViewById(R.id.imgSelect04);
        ImageView imgSelect05 = findViewById(R.id.imgSelect05);
        ImageView imgSelect06 = findViewById(R.id.imgSelect06);
        ImageView imgSelect07 = findViewById(R.id.imgSelect07);
        ImageView imgSelect08 = findViewById(R.id.imgSelect08);
        ImageView imgSelect09 = findViewById(R.id.imgSelect09);
        ImageView imgSelect10 = findViewById(R.id.imgSelect10);
        ImageView imgSelect11 = findViewById(R.id.imgSelect11);
        ImageView imgSelect12 = findViewById(R.id.imgSelect12);
        ImageView imgSelect13 = findViewById(R.id.imgSelect13);
        ImageView imgSelect14 = findViewById(R.id.imgSelect14);
        ImageView imgSelect15 = findViewById(R.id.imgSelect15);
        ImageView imgSelect16 = findViewById(R.id.imgSelect16);

        // Cards 1 to 8 get an image in every mode; 9 to 16 only when mode is not 1.
        imgSelect01.setImageResource(getImageResId(mode, 1));
        imgSelect02.setImageResource(getImageResId(mode, 2));
        imgSelect03.setImageResource(getImageResId(mode, 3));
        imgSelect04.setImageResource(getImageResId(mode, 4));
        imgSelect05.setImageResource(getImageResId(mode, 5));
        imgSelect06.setImageResource(getImageResId(mode, 6));
        imgSelect07.setImageResource(getImageResId(mode, 7));
        imgSelect08.setImageResource(getImageResId(mode, 8));
        if (mode != 1) {
            imgSelect09.setImageResource(getImageResId(mode, 9));
            imgSelect10.setImageResource(getImageResId(mode, 10));
            imgSelect11.setImageResource(getImageResId(mode, 11));
            imgSelect12.setImageResource(getImageResId(mode, 12));
            imgSelect13.setImageResource(getImageResId(mode, 13));
            imgSelect14.setImageResource(getImageResId(mode, 14));
            imgSelect15.setImageResource(getImageResId(mode, 15));
            imgSelect16.setImageResource(getImageResId(mode, 16));
        }

        // ゲーム開始のダイアログを表示
        showDialog();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping the loop here keeps the timer from ending the game while the activity is
        // paused; onResume moves the start time on by the paused time and restarts the loop.
        loopEngine.stop();
        pauseDatetime = System.currentTimeMillis();

        // サウンドプールを解放
        mSoundPool.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // サウンドプールを作成
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // サウンドIDを取得
        mSoundIdOK = mSoundPool.load(getApplicationContext(), R.raw.ok, 0);
        // Both sounds are loaded again on every resume because onPause released the previous pool.
        mSoundIdNG = mSoundPool.load(getApplicationContext(), R.raw.ng, 0);

        // ゲーム中ならゲームループ再開
        if (!lstDirections.isEmpty()) {
            // Example: start 10000, paused at 12000, resumed at 15000 gives start 13000, so
            // elapsed time is still 2000 ms as at the pause.
            startDatetime += System.currentTimeMillis() - pauseDatetime;
            loopEngine.start();
        }
    }

    /**
     * カードを選択した場合の処理
     * @param v イベントのソース
     */
    public void executeSelectImage(View v) {
        // 更新中の場合はスキップ
        if (isDirection) {
            return;
        }
        // カードの位置を決定
        int myAnswer = 0;
        // Maps the tapped view to its card number 1 to 16; an unknown id leaves myAnswer at 0.
        int id = v.getId();
        switch (id) {
            case R.id.imgSelect01:
                // 1
                myAnswer = 1;
                break;
            case R.id.imgSelect02:
                // 2
                myAnswer = 2;
                break;
            case R.id.imgSelect03:
                // 3
                myAnswer = 3;
                break;
            case R.id.imgSelect04:
                // 4
                myAnswer = 4;
                break;
            case R.id.imgSelect05:
                // 5
                myAnswer = 5;
                break;
            case R.id.imgSelect06:
                // 6
                myAnswer = 6;
                break;
            case R.id.imgSelect07:
                // 7
                myAnswer = 7;
                break;
            case R.id.imgSelect08:
                // 8
                myAnswer = 8;
                break;
            case R.id.imgSelect09:
                // 9
                myAnswer = 9;
                break;
            case R.id.imgSelect10:
                // 10
                myAnswer = 10;
                break;
            case R.id.imgSelect11:
                // 11
                myAnswer = 11;
                break;
            case R.id.imgSelect12:
                // 12
                myAnswer = 12;
                break;
            case R.id.imgSelect13:
                // 13
                myAnswer = 13;
                break;
            case R.id.imgSelect14:
                // 14
                myAnswer = 14;
                break;
            case R.id.imgSelect15:
                // 15
                myAnswer = 15;
                break;
            case R.id.imgSelect16:
                // 16
                myAnswer = 16;
                break;
            default:
                break;
        }
        // 選択した画像をチェック
        int currentNo = Integer.parseInt(lstDirections.get(nowAnswerCount), 10);
        // The index moves on before judging, so after a correct tap it equals the number of cards
        // matched this round.
        nowAnswerCount++;

        // 正解か間違いか判定
        if (currentNo == myAnswer) {
            // 正解の場合
            // 音声＆振動出力
            soundVibrate(vibrator, true);
            // 時間を設定
            startDatetime = System.currentTimeMillis();
            // A red time from the last second goes back to the colour of the count.
            txtTime.setTextColor(txtCount.getTextColors());

            // Whole sequence matched: with nowMaxCount 3 and sequence 4, 11, 2, the third correct
            // tap makes nowAnswerCount 3, so the length becomes 4 and setDirection appends a
            // fourth card and resets the index to 0.
            if (nowAnswerCount == nowMaxCount) {
                // 最後まで正解の場合
                // 次の連想数をセット
                nowMaxCount++;
                txtCount.setText(Integer.toString(nowMaxCount));
                // カードを選択
                setDirection();
            }
        } else {
            // 間違いの場合
            // 音声＆振動出力
            soundVibrate(vibrator, false);
            // ゲーム終了
            finishGame();
        }
    }

    /**
     * 画面更新
     */
    public void update() {
        // 現在時間計算
        long nowDatetime = System.currentTimeMillis() - startDatetime;
        // In the showing phase, once 2000 ms have passed the card is hidden, the status switches
        // to answering, and the timer restarts so the 5-second limit counts from here.
        if (isDirection) {
            // 2秒間表示→画像を変更
            if (2000 - nowDatetime <= 0) {
                // 入力待ちに変更
                isDirection = false;
                imgDirection.setImageResource(R.mipmap.none);
                txtDirection.setText("-");
                startDatetime = System.currentTimeMillis();
                txtStatus.setText(R.string.txt_text_now_answer);
            }
        } else {
            // Remaining ms split into whole seconds and milliseconds: 3457 ms left gives ss 3 and
            // sss 457, shown as 3.457; 3045 gives sss 45, padded to 3.045.
            long nowLeftTime = 5000 - nowDatetime;
            long ss = nowLeftTime / 1000;
            long sss = nowLeftTime - (ss * 1000);

            // 1秒未満なら赤字に
            if (ss < 1) {
                // The red colour stays until a correct tap copies the colour of txtCount back.
                txtTime.setTextColor(Color.rgb(255, 0, 0));
            }
            // 小数点表示
            if (sss < 10) {
                txtTime.setText(ss + ".00" + sss);
            } else if (sss < 100) {
                txtTime.setText(ss + ".0" + sss);
            } else {
                txtTime.setText(ss + "." + sss);
            }

            // 経過時間チェック
            if (nowLeftTime <= 0) {
                // Running out of time ends the game the same way as a wrong tap, with the NG sound
                // and vibration.
                soundVibrate(vibrator, false);
                finishGame();
            }
        }
    }

    /**
     * 音声＆振動出力
     *
     * @param vibrator バイブレーション
     * @param isOK     OK判定ならtrue
     */
    private void soundVibrate(Vibrator vibrator, boolean isOK) {
        // 効果音を鳴らす場合
        if (Settings.isEnableEffect) {
            if (isOK) {
                mSoundPool.play(mSoundIdOK, 1.0f, 1.0f, 0, 0, 1.0f);
            } else {
                mSoundPool.play(mSoundIdNG, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }

        // 振動する場合
        if (Settings.isEnableVibrate) {
            // 振動を開始
            vibrator.vibrate(50);
        }
    }

    /**
     * 画像を次の指示に変更
     */
    private void setDirection() {
        // The flag blocks taps and the new number is appended to the sequence. The timer restarts
        // for the 2-second display, and nowAnswerCount goes back to 0 so the player repeats the
        // sequence from its first card.
        isDirection = true;
        // No check against earlier cards, so the same number can appear more than once in a
        // sequence.
        int currentNo = RandomUtility.getRandomNumberFrom1(maxImageCount);

        imgDirection.setImageResource(getImageResId(mode, currentNo));
        txtDirection.setText(getCardName(mode, currentNo));
        lstDirections.add(Integer.toString(currentNo));
        txtStatus.setText(R.string.txt_text_now_direction);
        startDatetime = System.currentTimeMillis();
        txtTime.setText(Integer.toString(Constraints.MAX_SECOND) + ".000");
        // 連想数をリセット
        nowAnswerCount = 0;
    }

    /**
     * ダイアログを表示
     */
    private void showDialog() {
        // The dialog cannot be cancelled, so play begins only through OK, which shows the first
        // card and starts the loop; until then lstDirections is empty and onResume does not start
        // the loop.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle("");
        alertDlg.setMessage(getString(R.string.msg_text_start_game));
        alertDlg.setPositiveButton(
                getString(R.string.btn_text_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // カードを選択
                        setDirection();
                        // ゲームループ開始
                        loopEngine.start();
                    }
                }
        );
        // ダイアログの表示
        alertDlg.setCancelable(false);
        alertDlg.create().show();
    }

    /**
     * ゲームを終了する
     */
    private void finishGame() {
        // Stopping the loop here prevents any later update from reaching finishGame again.
        txtTime.setText("0.000");
        loopEngine.stop();
        // 1/10秒待機
        try {
            // Blocks the UI thread for 100 ms before the screen changes.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        // Each card number is written as two digits so the result screen can split the string in
        // pairs: sequence 4, 11, 2 becomes "041102".
        String answers = "";
        for (String wk : lstDirections) {
            if (wk.length() == 2) {
                answers += wk;
            } else {
                answers += "0" + wk;
            }
        }
        // 日付のフォーマット
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date_time));
        String datetime = sdf.format(c.getTime());
        // 次の画面に遷移
        Intent intent = new Intent(this, Screen4ResultActivity.class);
        intent.putExtra("mode", mode);
        // Counts completed rounds only: failing during round 3 records 2, and missing the very
        // first card records 0.
        intent.putExtra("count", nowMaxCount - 1);
        intent.putExtra("yyyy", c.get(Calendar.YEAR));
        // Calendar months start at 0, hence the +1.
        intent.putExtra("mm", c.get(Calendar.MONTH) + 1);
        intent.putExtra("dd", c.get(Calendar.DATE));
        intent.putExtra("answers", answers);
        intent.putExtra("datetime", datetime);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() takes the ended game off the back stack, so Back does not return to it.
        finish();
    }

    /**
     * Handler created with the activity, so its messages run on the UI thread. Each message calls
     * update and posts the next one 10 ms later until stop is called.
     */
    class LoopEngine extends Handler {
        /**
         * Checked before each repost; clearing it lets a queued message run once more without
         * scheduling another.
         */
        private boolean isUpdate;

        public void start() {
            this.isUpdate = true;
            // Calls handleMessage directly, so the first update runs at once on the caller's
            // thread.
            handleMessage(new Message());
        }

        public void stop() {
            isUpdate = false;
        }

        @Override
        public void handleMessage(Message msg) {
            // Dropping any queued what-0 message keeps a single chain running when start is called
            // while an older message is still pending, as after a quick pause and resume.
            removeMessages(0);
            if (isUpdate) {
                update();
                sendMessageDelayed(obtainMessage(0), 10);
            }
        }
    }
}
