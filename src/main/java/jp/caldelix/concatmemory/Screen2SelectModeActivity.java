package jp.caldelix.concatmemory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import jp.caldelix.concatmemory.constraints.Constraints;

/**
 * Mode selection screen: starts the game with the card set of the checked button.
 */
public class Screen2SelectModeActivity extends BaseSound1Activity {
    /**
     * Kept as a field because the checked button is read only when Start is pressed.
     */
    private RadioGroup radGroupMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen2_select_mode);
        setHomeToolbar();

        radGroupMode = findViewById(R.id.radGroupMode);
    }

    /**
     * [開始]押下後の処理
     *
     * @param v イベントのソース
     */
    public void executeStartGame(View v) {
        Intent intent = new Intent(this, Screen3GameActivity.class);
        // The checked button picks the card set. The game screen reads it back from this extra, so
        // both screens must use the same key.
        intent.putExtra(Constraints.PARAM_KEY_MODE, getMode(radGroupMode));
        startActivity(intent);
    }
}
