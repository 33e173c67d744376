/*
 * Main menu screen: onCreate loads the music, effect and vibration flags from shared preferences
 * into the static Settings fields, and the public View handlers open the tutorial, mode selection,
 * report, settings and info screens. One handler shows a dialog fragment with six buttons; each
 * button calls back into the host's executeGetMyGame(int) to open the matching store page with a
 * view intent, then closes the dialog.
 */
package jp.caldelix.concatmemory;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import jp.caldelix.concatmemory.settings.Settings;

public class Screen1MainActivity extends BaseSound1Activity {

    /**
     * Hold the manager and fragment from the latest executeGetMyGame(View); each call replaces
     * them with a new fragment.
     */
    private FragmentManager fragmentManager;
    private DialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen1_main);

        // Runs after super.onCreate has set the first track and before the first onResume, which
        // reads Settings.isEnableSound to decide whether to start it; loading later would let the
        // first resume see whatever the static field held before.
        getSettings();
    }

    /**
     * チュートリアルへ移動
     */
    public void executeGotoTutorial(View view) {
        Intent intent = new Intent(this, Screen8TutorialActivity.class);
        startActivity(intent);
    }

    /**
     * ゲーム開始へ移動
     */
    public void executeGotoGame(View view) {
        Intent intent = new Intent(this, Screen2SelectModeActivity.class);
        startActivity(intent);
    }

    /**
     * 勝率表へ移動
     * @param view
     */
    public void executeGotoReport(View view) {
        Intent intent = new Intent(this, Screen5ReportActivity.class);
        startActivity(intent);
    }

    /**
     * 設定へ移動
     * @param view
     */
    public void executeGotoSettings(View view) {
        Intent intent = new Intent(this, Screen7SettingActivity.class);
        startActivity(intent);
    }

    /**
     * マイゲームのダイアログを表示
     * @param view
     */
    public void executeGetMyGame(View view) {
        // A new fragment is made per tap; cancelable lets the back key or a tap outside close it
        // without a choice. The empty tag gives nothing to look it up by.
        fragmentManager = getFragmentManager();
        dialogFragment = new AlertDialogFragmentAction();
        dialogFragment.setCancelable(true);
        dialogFragment.show(fragmentManager, "");
    }

    /**
     * インフォへ移動
     * @param view
     */
    public void executeGotoInfo(View view) {
        Intent intent = new Intent(this, Screen9InfoActivity.class);
        startActivity(intent);
    }

    /**
     * 設定値を取得
     */
    private void getSettings() {
        // Missing keys default to true, so on a first launch music, effects and vibration are all
        // on; the values are read only when this screen is created.
        SharedPreferences pref = getSharedPreferences("ConcatMemorySettings", MODE_PRIVATE);
        Settings.isEnableSound = pref.getBoolean("music", true);
        Settings.isEnableEffect = pref.getBoolean("effect", true);
        Settings.isEnableVibrate = pref.getBoolean("vibrate", true);
    }

    /**
     * Public and static so the framework can recreate it through its no-argument constructor; it
     * reaches the activity only through getActivity.
     */
    public static class AlertDialogFragmentAction extends DialogFragment {
        private AlertDialog.Builder alert;
        private AlertDialog dialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("");
            // Inflated with no parent because setView places it inside the dialog.
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.alert_layout_get_my_games, null);
            Button btnMyGame1 = alertView.findViewById(R.id.btnMyGame1);
            Button btnMyGame2 = alertView.findViewById(R.id.btnMyGame2);
            Button btnMyGame3 = alertView.findViewById(R.id.btnMyGame3);
            Button btnMyGame4 = alertView.findViewById(R.id.btnMyGame4);
            Button btnMyGame5 = alertView.findViewById(R.id.btnMyGame5);
            Button btnMyGame6 = alertView.findViewById(R.id.btnMyGame6);
            // The six listeners differ only in the index, 1 to 6, that they pass on before
            // dismissing; the index picks the page in executeGetMyGame(int).
            btnMyGame1.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //ゲーム１へ移動
                            setMessage(1);
                            getDialog().dismiss();
                        }
                    });
            btnMyGame2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //ゲーム２へ移動
                            setMessage(2);
                            getDialog().dismiss();
                        }
                    });
            btnMyGame3.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //ゲーム３へ移動
                            setMessage(3);
                            getDialog().dismiss();
                        }
                    });
            btnMyGame4.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //ゲーム４へ移動
                            setMessage(4);
                            getDialog().dismiss();
                        }
                    });
            btnMyGame5.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //ゲーム５へ移動
                            setMessage(5);
                            getDialog().dismiss();
                        }
                    });
            btnMyGame6.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //ゲーム６へ移動
                            setMessage(6);
                            getDialog().dismiss();
                        }
                    });
            alert.setView(alertView);
            dialog = alert.create();
            dialog.show();
            return dialog;
        }

        /**
         * The cast throws ClassCastException if this fragment is shown from any activity other
         * than Screen1MainActivity.
         */
        private void setMessage(int index) {
            Screen1MainActivity mainActivity = (Screen1MainActivity) getActivity();
            mainActivity.executeGetMyGame(index);
        }
    }

    /**
     * Maps index 1 to 6 to a store listing address and opens it with ACTION_VIEW, letting the
     * system choose the app that handles it; any other index leaves url empty, and the intent is
     * still built and started.
     */
    public void executeGetMyGame(int index) {
        String url = "";

        switch (index) {
            case 1: {
                url = "https://play.google.com/store/apps/details?id=com.example.games.touchnumbersorder";
                break;
            }
            case 2: {
                url = "https://play.google.com/store/apps/details?id=com.example.games.touchalphabetorder";
                break;
            }
            case 3: {
                url = "https://play.google.com/store/apps/details?id=com.example.games.touchcouple";
                break;
            }
            case 4: {
                url = "https://play.google.com/store/apps/details?id=com.example.games.letspaymoney";
                break;
            }
            case 5: {
                url = "https://play.google.com/store/apps/details?id=com.example.games.memorygame";
                break;
            }
            case 6: {
                url = "https://play.google.com/store/apps/details?id=com.example.games.onetofivecombo";
                break;
            }
        }

        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

}
