/*
 * Plays through the mode selection, game and result screens. startGame opens a game and dismisses
 * its first dialog, and shownCard maps the direction text back to a card number by name. The game
 * tests move the clock in steps: a card is named for 2000 ms, then taps count, and a round without
 * a tap ends about 5000 ms later. showResult starts the result screen straight from an intent,
 * which also stores a row in MY_REPORT that later tests read back.
 */
package jp.caldelix.concatmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

import jp.caldelix.concatmemory.utils.MySQLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PlayTest extends AppTest {
    /**
     * Image views in card order: the view for card number n sits at index n - 1.
     */
    private static final int[] CARDS = {R.id.imgSelect01, R.id.imgSelect02, R.id.imgSelect03, R.id.imgSelect04,
            R.id.imgSelect05, R.id.imgSelect06, R.id.imgSelect07, R.id.imgSelect08, R.id.imgSelect09, R.id.imgSelect10,
            R.id.imgSelect11, R.id.imgSelect12, R.id.imgSelect13, R.id.imgSelect14, R.id.imgSelect15, R.id.imgSelect16};

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The number of the card that the game shows now, found by its name. */
    private static int shownCard(Screen3GameActivity game, int mode) {
        String name = text(game.getWindow().getDecorView(), R.id.txtDirection);
        for (int no = 1; no <= 16; no++) {
            // Only the names of cards 1 to 16 are compared; a name that matches none fails the
            // test and reports that name.
            if (game.getCardName(mode, no).equals(name)) {
                return no;
            }
        }
        throw new AssertionError(name);
    }

    private static Screen3GameActivity startGame(int mode) {
        // The key "mode" is the same one the selection screen writes, as
        // selectModeStartsGameWithCheckedMode checks.
        Screen3GameActivity game = start(Screen3GameActivity.class, new Intent().putExtra("mode", mode));
        okDialog();
        return game;
    }

    static Screen4ResultActivity showResult(int mode, int count, int dd, String answers) {
        // The seconds in datetime are the single digit of count, so stored rows can be told apart
        // by count; for example, count 2 on day 1 gives "2026/12/1 10:00:02".
        Intent intent = new Intent().putExtra("mode", mode).putExtra("count", count).putExtra("yyyy", 2026)
                .putExtra("mm", 12).putExtra("dd", dd).putExtra("answers", answers)
                .putExtra("datetime", "2026/12/" + dd + " 10:00:0" + count);
        return start(Screen4ResultActivity.class, intent);
    }

    @Test
    public void selectModeStartsGameWithCheckedMode() {
        Screen1MainActivity main = start(Screen1MainActivity.class, null);
        click(main, R.string.btn_text_game);
        Screen2SelectModeActivity select = follow(main, Screen2SelectModeActivity.class);
        RadioGroup group = select.findViewById(R.id.radGroupMode);
        assertEquals(R.id.radMode1, group.getCheckedRadioButtonId());
        tap(select, R.id.radMode4);
        click(select, R.string.btn_text_start);
        Intent game = shadowOf(select).getNextStartedActivity();
        assertEquals(Screen3GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("mode", 0));
    }

    @Test
    public void correctRoundAddsCardAndWrongTapEndsInResult() {
        Screen3GameActivity game = startGame(2);
        View screen = game.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout4).getVisibility());
        int first = shownCard(game, 2);
        // After 2000 ms the status switches from the direction to the answer prompt, so taps count
        // from here on.
        waitFor(2000);
        assertEquals(game.getString(R.string.txt_text_now_answer), text(screen, R.id.txtStatus));
        tap(game, CARDS[first - 1]);
        // After the one correct tap, the count shows 2 and a further card is named.
        assertEquals("2", text(screen, R.id.txtCountV));
        int second = shownCard(game, 2);
        waitFor(2000);
        // Round two repeats the first card, then waits 4000 ms, which is less than the time limit,
        // before the next tap.
        tap(game, CARDS[first - 1]);
        waitFor(4000);
        // second % 16 gives the index of the card after second, with 16 wrapping to 1, so this tap
        // is always wrong; for example, second = 5 taps card 6.
        tap(game, CARDS[second % 16]);

        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(Screen4ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("mode", 0));
        // Only round one was completed, so count is 1, while answers lists both cards with two
        // digits each; for example, cards 3 and 12 give "0312".
        assertEquals(1, result.getIntExtra("count", -1));
        assertEquals(String.format("%02d%02d", first, second), result.getStringExtra("answers"));
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), result.getIntExtra("yyyy", 0));
        assertEquals(today.get(Calendar.MONTH) + 1, result.getIntExtra("mm", 0));
        assertEquals(today.get(Calendar.DATE), result.getIntExtra("dd", 0));
        assertTrue(result.getStringExtra("datetime").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void pauseHoldsTheTimerAndResumeRestartsIt() {
        ActivityController<Screen3GameActivity> game = Robolectric.buildActivity(Screen3GameActivity.class,
                new Intent().putExtra("mode", 2)).setup();
        okDialog();
        View screen = game.get().getWindow().getDecorView();
        // While the game is paused, 10000 ms pass with no effect. After resume, the status still
        // shows the direction at 1000 ms and switches at 2000 ms, so the 2000 ms display starts
        // again.
        game.pause();
        waitFor(10000);
        game.resume();
        waitFor(1000);
        assertEquals(game.get().getString(R.string.txt_text_now_direction), text(screen, R.id.txtStatus));
        waitFor(1000);
        assertEquals(game.get().getString(R.string.txt_text_now_answer), text(screen, R.id.txtStatus));
    }

    @Test
    public void modeOneHidesTheLowerRows() {
        View screen = startGame(1).getWindow().getDecorView();
        // In mode 1 the layouts linearLayout3 and linearLayout4 are invisible, while mode 2 shows
        // linearLayout4, as the round test checks.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.linearLayout4).getVisibility());
    }

    @Test
    public void fiveSecondsWithoutTapEndTheGame() {
        Screen3GameActivity game = startGame(2);
        waitFor(2000);
        // At 6900 ms no result has started yet; 200 ms more passes the limit and opens the result.
        waitFor(4900);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        waitFor(200);
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(0, result.getIntExtra("count", -1));
        // With no round completed, the count is 0 and answers holds only the one named card, as
        // two digits.
        assertEquals(2, result.getStringExtra("answers").length());
    }

    @Test
    public void resultIsStoredAndShownAndLeadsBackOrAgain() {
        // Count 2 with three cards in answers: the result shows two views in linearLayout3 along
        // with the answer text, and stores one row whose order_no is 1.
        Screen4ResultActivity result = showResult(2, 2, 1, "030712");
        View screen = result.getWindow().getDecorView();
        assertEquals(result.getString(R.string.rad_text_mode_2), text(screen, R.id.txtModeV));
        assertEquals("2", text(screen, R.id.txtCountV));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.linearLayout3)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtAnswer).getVisibility());
        Cursor row = new MySQLHelper(result).getReadableDatabase().rawQuery("SELECT order_no, max_count, date_time FROM MY_REPORT", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(1, row.getInt(0));
        assertEquals(2, row.getInt(1));
        assertEquals("2026/12/1 10:00:02", row.getString(2));
        row.close();

        click(result, R.string.btn_text_again);
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(Screen3GameActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("mode", 0));
        // A separate result screen is used for the main button, because the first one has already
        // started the game again.
        Screen4ResultActivity other = showResult(2, 0, 1, "05");
        click(other, R.string.btn_text_main);
        assertEquals(Screen1MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderNoCountsUpWithinOneDayAndMode() {
        showResult(2, 1, 1, "0102");
        showResult(2, 1, 1, "0102");
        showResult(3, 1, 1, "0102");
        showResult(2, 1, 2, "0102");
        Cursor rows = new MySQLHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT order_no FROM MY_REPORT ORDER BY dd, mode, order_no", null);
        StringBuilder orderNos = new StringBuilder();
        while (rows.moveToNext()) {
            orderNos.append(rows.getInt(0));
        }
        rows.close();
        assertEquals("1211", orderNos.toString());
    }

    @Test
    public void zeroCountHidesTheAnswer() {
        View screen = showResult(1, 0, 1, "04").getWindow().getDecorView();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.txtAnswer).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.txtAnswerHint).getVisibility());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.linearLayout3)).getChildCount());
    }
}
