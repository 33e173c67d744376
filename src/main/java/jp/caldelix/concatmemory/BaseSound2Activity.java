/*
 * Selects R.raw.bgm2 as idBgm in onCreate, so BaseActivity plays it on each resume.
 */
package jp.caldelix.concatmemory;

import android.os.Bundle;

public class BaseSound2Activity extends BaseActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idBgm = R.raw.bgm2;
    }

}
