/*
 * Selects R.raw.bgm1 as idBgm in onCreate, so BaseActivity plays it on each resume.
 */
package jp.caldelix.concatmemory;

import android.os.Bundle;

public class BaseSound1Activity extends BaseActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idBgm = R.raw.bgm1;
    }

}
