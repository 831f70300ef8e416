/*
 * Hosts AboutAppFragment below a header whose title comes from a string resource and whose back
 * icon is routed through onClick. onCreate builds the header and then pushes the fragment, tagged
 * with its simple class name. The back key pops fragments while the back stack has entries. The
 * header icon calls the fragment's own onLeftButtonTap instead. onBackStackChanged keeps
 * mCurrentTag equal to the top entry's name and finishes the activity once the stack is empty.
 */
package com.valretia.zippie.activities;

import app.ui.AboutAppFragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class TopMenuSlidingAboutActivity extends BaseActivityWithApplication implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_topmenusliding_about_container;
    }

    /**
     * Top back-stack entry name; actionBackFragment compares it with the simple class name used
     * when the fragment was pushed.
     */
    public String mCurrentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topmenusliding_about_lay);
        getWindow().setBackgroundDrawable(null);
        initView();
        startAboutFragment();
    }

    private void initView() {
        VodiTextView tvTitle = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
        tvTitle.setText(getResources().getString(R.string.sliding_menu_about_name_str));
        findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
    }

    public void startAboutFragment() {
        AboutAppFragment fragment = new AboutAppFragment();
        // The simple class name used as the tag must match the comparisons in onBackStackChanged
        // and actionBackFragment.
        startFragmentInBase(fragment, AboutAppFragment.class.getSimpleName(),true, true);
    }

    @Override
    public void onBackPressed() {
        int backCount = getFragmentManager().getBackStackEntryCount();
        // With one or more entries, a back press pops through onPopFragment; only at zero does the
        // activity's default back behavior run.
        if (backCount > 0)
            backFragment();
        else super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        try {
            int backStackCount = getFragmentManager().getBackStackEntryCount();
            // An empty stack makes the index -1, so the lookup throws and the catch finishes the
            // activity.
            FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(backStackCount - 1);
            mCurrentTag = backEntry.getName();

            if (null == mCurrentTag)
                return;

            if (mCurrentTag.equals(AboutAppFragment.class.getSimpleName())) {
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    public void backFragment() {
        onPopFragment();
    }

    public void actionBackFragment() {
        // Before any back-stack change has been seen, the tag is empty and the header tap acts as
        // the default back. Afterwards, the tap is handed to the fragment rather than popped here.
        if (!TextUtils.isEmpty(mCurrentTag)) {

            if (mCurrentTag.equals(AboutAppFragment.class.getSimpleName())) {
                AboutAppFragment fragment = (AboutAppFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (null != fragment)
                    fragment.onLeftButtonTap();
            }

        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_profile_back_iv_lay_id:
                actionBackFragment();
                break;
        }
    }
}
