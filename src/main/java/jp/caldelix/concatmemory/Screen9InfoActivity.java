/*
 * Fills the info text with the application label and the package's versionName, both read through
 * the package manager.
 */
package jp.caldelix.concatmemory;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Info screen: shows the app's name and version as the installed package gives them.
 */
public class Screen9InfoActivity extends BaseSound1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen9_info);
        setHomeToolbar();

        TextView txtInfo = findViewById(R.id.txtInfo);
        PackageManager pm = getPackageManager();
        try {
            String versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
            txtInfo.setText(getString(R.string.format_info, pm.getApplicationLabel(getApplicationInfo()), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the message goes to standard output and the
            // text keeps whatever the layout gave it.
            System.out.println(e.getMessage());
        }
    }
}
