/*
 * Checks the ranking screen against rows in MY_REPORT, which are seeded either through the result
 * screen or by direct inserts. The first test opens the screen from the main menu and switches
 * modes. The second fills one mode past MAX_RANKING rows to check the cut-off.
 */
package jp.caldelix.concatmemory;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.caldelix.concatmemory.constraints.Constraints;
import jp.caldelix.concatmemory.utils.MySQLHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReportTest extends AppTest {

    private static ListAdapter list(Screen5ReportActivity report) {
        return ((ListView) report.findViewById(R.id.lstReport)).getAdapter();
    }

    @Test
    public void reportShowsChosenModeBestFirstAndFollowsTheChoice() {
        // Seeds mode 1 with counts 5, 3 and 5 on days 2, 1 and 1, and mode 2 with a single count
        // of 4.
        PlayTest.showResult(1, 5, 2, "01020304");
        PlayTest.showResult(1, 3, 1, "010203");
        PlayTest.showResult(1, 5, 1, "01020304");
        PlayTest.showResult(2, 4, 1, "0102030405");
        Screen1MainActivity main = start(Screen1MainActivity.class, null);
        click(main, R.string.btn_text_report);
        Screen5ReportActivity report = follow(main, Screen5ReportActivity.class);
        ListAdapter rows = list(report);
        assertEquals(3, rows.getCount());
        // Of the two results with count 5, the one on day 1 ranks above the one on day 2; the
        // count of 3 comes last, at rank 3.
        assertEquals(report.getString(R.string.format_report_line, 1, 5, "2026/12/1 10:00:05"), rows.getItem(0));
        assertEquals(report.getString(R.string.format_report_line, 2, 5, "2026/12/2 10:00:05"), rows.getItem(1));
        assertEquals(report.getString(R.string.format_report_line, 3, 3, "2026/12/1 10:00:03"), rows.getItem(2));

        tap(report, R.id.radMode2);
        rows = list(report);
        assertEquals(1, rows.getCount());
        assertEquals(report.getString(R.string.format_report_line, 1, 4, "2026/12/1 10:00:04"), rows.getItem(0));
        tap(report, R.id.radMode3);
        // Mode 3 has no rows, so the list is empty.
        assertEquals(0, list(report).getCount());
    }

    @Test
    public void reportKeepsTheBestMaxRankingRows() {
        SQLiteDatabase db = new MySQLHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 1; i <= Constraints.MAX_RANKING + 1; i++) {
            ContentValues values = new ContentValues();
            values.put("yyyy", 2026);
            values.put("mm", 12);
            values.put("dd", 1);
            values.put("mode", 1);
            // Row i gets max_count i, so the query keeps counts MAX_RANKING + 1 down to 2 and
            // drops count 1.
            values.put("order_no", i);
            values.put("max_count", i);
            values.put("date_time", "t" + i);
            db.insert(MySQLHelper.TABLE_NAME_MY_REPORT, null, values);
        }
        // Started without an intent, the screen shows mode 1, which is the mode the rows were
        // inserted under.
        Screen5ReportActivity report = start(Screen5ReportActivity.class, null);
        ListAdapter rows = list(report);
        assertEquals(Constraints.MAX_RANKING, rows.getCount());
        // The last kept row has count 2 and rank MAX_RANKING; the literal 20 in the expected line
        // equals that rank only while MAX_RANKING is 20.
        assertEquals(report.getString(R.string.format_report_line, 20, 2, "t2"), rows.getItem(Constraints.MAX_RANKING - 1));
    }
}
