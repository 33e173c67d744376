/*
 * Shows the ranking for the mode checked in the radio group, and rebuilds it from MY_REPORT
 * whenever the check changes. onCreate creates the database helper and the list, registers the
 * activity as the group's listener and shows the mode checked at start. onCheckedChanged repeats
 * that step for the newly checked button. getReport queries at most MAX_RANKING rows, best
 * max_count first, and showReport turns each row into one list line.
 */
package jp.caldelix.concatmemory;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.ArrayList;

import jp.caldelix.concatmemory.constraints.Constraints;
import jp.caldelix.concatmemory.settings.ReportBean;
import jp.caldelix.concatmemory.utils.MySQLHelper;

/**
 * Report screen: lists the best results stored in MY_REPORT for the checked mode.
 */
public class Screen5ReportActivity extends BaseSound1Activity implements RadioGroup.OnCheckedChangeListener {
    private MySQLHelper mySql;
    private ListView lstReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen5_report);
        setHomeToolbar();

        // The helper must exist before showReport runs a few lines below, because getReport reads
        // through it.
        mySql = new MySQLHelper(this);
        lstReport = findViewById(R.id.lstReport);
        RadioGroup radGroupMode = findViewById(R.id.radGroupMode);
        radGroupMode.setOnCheckedChangeListener(this);
        showReport(getMode(radGroupMode));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showReport(getMode(checkedId));
    }

    /**
     * 指定モードのランキングを表示
     */
    private void showReport(int mode) {
        ArrayList<String> lines = new ArrayList<String>();
        for (ReportBean bean : getReport(mode)) {
            lines.add(getString(R.string.format_report_line, bean.no, bean.maxCount, bean.datetime));
        }
        // Each call sets a new adapter in place of the old one, so switching modes never mixes
        // rows of two modes.
        lstReport.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    /**
     * 指定モードの結果を最大件数の多い順に取得
     *
     * @return 最大でConstraints.MAX_RANKING件の結果
     */
    private ArrayList<ReportBean> getReport(int mode) {
        ArrayList<ReportBean> report = new ArrayList<ReportBean>();
        SQLiteDatabase db = mySql.getReadableDatabase();
        // Rows with equal max_count fall back to the earliest date and then the lower order_no, so
        // the older result ranks higher.
        String sql = "SELECT yyyy, mm, dd, mode, order_no, max_count, date_time FROM MY_REPORT WHERE mode = ? ORDER BY max_count DESC, yyyy, mm, dd, order_no LIMIT ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mode), String.valueOf(Constraints.MAX_RANKING)});
        while (cursor.moveToNext()) {
            ReportBean bean = new ReportBean();
            // The rank comes from the row's position in the sorted result: the first row is 1, the
            // second is 2, and tied counts still get different ranks.
            bean.no = report.size() + 1;
            // Packs the three date columns into one number; for example, 2026, 12 and 1 give
            // 20261201.
            bean.yyyymmdd = cursor.getInt(0) * 10000 + cursor.getInt(1) * 100 + cursor.getInt(2);
            bean.mode = cursor.getInt(3);
            bean.orderNo = cursor.getInt(4);
            bean.maxCount = cursor.getInt(5);
            bean.datetime = cursor.getString(6);
            report.add(bean);
        }
        cursor.close();
        return report;
    }
}
