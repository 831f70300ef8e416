/*
 * Abstract home-screen base that inflates one fragment container, registers it as the fragment
 * host and exposes the fragment currently shown in it. Subclasses keep the top fragment's tag in
 * mCurrentTag.
 */
package com.valretia.zippie.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import io.miltec.vodi.R;

public abstract class BaseHomeActivity extends BaseActivityWithApplication {

    public String mCurrentTag;

    @Nullable
    public Fragment getCurrentFragment() {
        // Any exception from the lookup is swallowed and reported as null, so callers must handle
        // a missing fragment.
        try {
            return mFragmentManager.findFragmentById(R.id.base_fragment_container);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_base);
        setFragmentContainerId(R.id.base_fragment_container);
        // remove default background
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.base_fragment_container;
    }

}
