/*
 * Shows and records the outcome of a game handed over by Screen3GameActivity through intent
 * extras. onCreate reads the extras, asks getReportOrderNo for the next order number for the same
 * day and mode, and inserts one MY_REPORT row with executeInsertReport. It then displays the mode,
 * the count and the card images decoded from the two-digit answers string. The two buttons either
 * return to the main screen or start a new game in the same mode.
 */
package jp.caldelix.concatmemory;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.caldelix.concatmemory.utils.MySQLHelper;

public class Screen4ResultActivity extends BaseSound1Activity {
    private int mode = 0;
    /**
     * Number of completed rounds; 0 when the first card was missed.
     */
    private int maxCount = 0;
    private int yyyy = 0;
    private int mm = 0;
    private int dd = 0;
    /**
     * Card numbers as consecutive two-digit pairs, for example "041102".
     */
    private String answers = "";
    private String dateTime = "";
    private MySQLHelper mySql;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen4_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 前画面からのパラメータを取得
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 1);
        maxCount = intent.getIntExtra("count", 0);
        yyyy = intent.getIntExtra("yyyy", 2018);
        mm = intent.getIntExtra("mm", 1);
        dd = intent.getIntExtra("dd", 1);
        answers = intent.getStringExtra("answers");
        dateTime = intent.getStringExtra("datetime");

        // DBの初期化処理
        mySql = new MySQLHelper(this);
        // 順番番号を取得する
        int orderNo = getReportOrderNo();
        // レポートをDBへ保存
        executeInsertReport(orderNo);

        // 画面表示処理
        TextView txtModeV = findViewById(R.id.txtModeV);
        TextView txtCountV = findViewById(R.id.txtCountV);
        LinearLayout linearLayout3 = findViewById(R.id.linearLayout3);
        txtModeV.setText(getModeName(mode));
        txtCountV.setText(Integer.toString(maxCount));
        // Steps two characters at a time and stops before the last pair: "041102" shows cards 4
        // and 11 but not 2, the card added for the round that ended the game.
        for (int i = 0; i < answers.length() - 2; i++, i++) {
            int no = Integer.parseInt(answers.substring(i, i + 2), 10);
            ImageView img = new ImageView(this);
            img.setImageResource(getImageResId(mode, no));
            linearLayout3.addView(img);
        }
        // 最初に失敗した場合
        if (maxCount == 0) {
            // With no completed round there is no sequence to show, so the answer heading and hint
            // are hidden.
            TextView txtAnswer = findViewById(R.id.txtAnswer);
            TextView txtAnswerHint = findViewById(R.id.txtAnswerHint);
            txtAnswer.setVisibility(View.INVISIBLE);
            txtAnswerHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * [メインへ]押下後の処理
     *
     * @param v イベントのソース
     */
    public void executeGotoMain(View v) {
        Intent intent = new Intent(this, Screen1MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * [もう一度]押下後の処理
     *
     * @param v イベントのソース
     */
    public void executeGotoAgain(View v) {
        // Only the mode is passed, so the new game starts again from a sequence of one card.
        Intent intent = new Intent(this, Screen3GameActivity.class);
        intent.putExtra("mode", mode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 過去に結果が存在する順番番号を取得
     *
     * @return 自分の結果の順番番号
     */
    private int getReportOrderNo() {
        int orderNo = 0;
        // DBからデータを選択
        SQLiteDatabase db = mySql.getReadableDatabase();
        // Rows for the same date and mode in ascending order_no, so the loop below ends holding
        // the largest value.
        String sql = "SELECT order_no FROM MY_REPORT WHERE yyyy = ? AND mm = ? AND dd = ? AND mode = ? ORDER BY order_no";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(yyyy), String.valueOf(mm), String.valueOf(dd), String.valueOf(mode)});
        // カーソルを一行目に移動し、一件ずつ取り出していく
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // 各カラムの値を取得
            orderNo = cursor.getInt(0);
            // カーソルを次の行に移動
            cursor.moveToNext();
        }
        // カーソルを閉じる
        cursor.close();
        // One past the largest order_no, or 1 when no row matches; existing numbers 1, 2 and 3
        // give 4.
        return orderNo + 1;
    }

    /**
     * 過去の結果をレコードに追加
     *
     * @param orderNo 順番番号
     * @return 常にtrue
     */
    private boolean executeInsertReport(int orderNo) {
        SQLiteDatabase db = mySql.getReadableDatabase();
        // The insert runs inside a transaction that is marked successful without any check, and
        // the database is closed afterwards.
        db.beginTransaction();
        // データの登録
        ContentValues values = new ContentValues();
        values.put("yyyy", yyyy);
        values.put("mm", mm);
        values.put("dd", dd);
        values.put("mode", mode);
        values.put("order_no", orderNo);
        values.put("max_count", maxCount);
        values.put("date_time", dateTime);
        db.insert("MY_REPORT", null, values);
        // 正常終了したことの登録
        db.setTransactionSuccessful();
        // トランザクションの終了
        db.endTransaction();
        db.close();
        return true;
    }
}
