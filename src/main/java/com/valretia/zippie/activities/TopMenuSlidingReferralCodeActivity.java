/*
 * Pushes ChangeReferralCodeFragment at creation, tagged with its simple class name. It keeps the
 * top back-stack entry name in mCurrentTag, and sets the header title whenever that fragment is on
 * top. The back key pops fragments while the stack is non-empty and otherwise uses the default
 * back behavior. The header icon's taps go through onClick to actionBackFragment. When the stack
 * empties, the exception from looking up index -1 finishes the activity.
 */
package com.valretia.zippie.activities;

import app.ui.ChangeReferralCodeFragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Hosts ChangeReferralCodeFragment and routes the header back button to it.
 */
public class TopMenuSlidingReferralCodeActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    @Override
    public int getFragmentLayoutId() {
        // Container id returned to the base class for fragment placement, matching the content
        // layout of this activity's layout.
        return R.id.topmenu_sliding_refferal_code_content_lay;
    }

    /**
     * Written by onBackStackChanged; actionBackFragment uses it to find the fragment to forward
     * header taps to.
     */
    public String mCurrentTag;
    public VodiTextView mHeaderTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topmenusliding_referral_code_lay);
        getWindow().setBackgroundDrawable(null);
        initView();
        startChangeReferralCodeFragment();
    }

    private void initView() {
        mHeaderTitle = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
        findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
    }

    public void startChangeReferralCodeFragment() {
        ChangeReferralCodeFragment fragment = new ChangeReferralCodeFragment();
        // The simple class name tag must equal the strings compared in onBackStackChanged and
        // actionBackFragment.
        startFragmentInBase(fragment, ChangeReferralCodeFragment.class.getSimpleName(), true, true);
    }

    @Override
    public void onBackPressed() {
        int backCount = getFragmentManager().getBackStackEntryCount();
        // A count above zero pops through onPopFragment; at zero the default back runs.
        if (backCount > 0)
            backFragment();
        else super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        try {
            int backStackCount = getFragmentManager().getBackStackEntryCount();
            // With an empty stack the index is -1, so the lookup throws and the catch closes the
            // activity.
            FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(backStackCount - 1);
            mCurrentTag = backEntry.getName();

            if (null == mCurrentTag)
                return;

            if (mCurrentTag.equals(ChangeReferralCodeFragment.class.getSimpleName())) {
                // The title changes only for this one tag; an unnamed entry returns early before
                // reaching here.
                mHeaderTitle.setText(getString(R.string.change_referral_code_title_str));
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
        // An empty tag, before the first back-stack change, falls through to the default back
        // instead of reaching the fragment.
        if (!TextUtils.isEmpty(mCurrentTag)) {

            // Only ChangeReferralCodeFragment handles the header tap, and no other tag is pushed here.
            if (mCurrentTag.equals(ChangeReferralCodeFragment.class.getSimpleName())) {
                ChangeReferralCodeFragment fragment = (ChangeReferralCodeFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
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
