/*
 * Hosts a single WebPageFragment and passes it the URL, title and show-back flag from the intent
 * extras unchanged. onCreate copies those extras, starts the fragment through startFragmentInBase
 * and listens for back stack changes, which set mCurrentTag to the name of the top entry. Back
 * presses pop the fragment stack while it has entries. The header back button hands the tap to the
 * web fragment's onLeftButtonTap. When the back stack becomes empty, the activity finishes.
 */
package com.valretia.zippie.activities;

import app.ui.WebPageFragment;
import app.ui.fragment.BaseFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import io.miltec.vodi.R;

/**
 * Activity that hosts the common web view fragment.
 */
public class CommonWebViewActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener,
        View.OnClickListener {
    public String mUrl;
    public String mTitleStr;
    public boolean isShowBackHeader;
    public String mCurrentTag;

    /*
     * HANDLING OF FRAGMENT TRANSACTION
     */

    // Handles the header back button
    public void actionBackFragment() {
        // With the web fragment on top, the tap goes to its onLeftButtonTap. Any other non-empty
        // tag does nothing; only an empty tag falls back to the default back behaviour.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(WebPageFragment.class.getSimpleName())) {
                BaseFragment edPointSettingFragment = (WebPageFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (edPointSettingFragment != null) {
                    edPointSettingFragment.onLeftButtonTap();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    public void backFragment() {
        onPopFragment();
    }

    @Override
    public void onBackPressed() {
        // While fragments are on the back stack, a back press pops one through onPopFragment
        // instead of closing the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            backFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fragment starts, so its back stack change sets mCurrentTag. The
        // listener is removed again in onDestroy.
        mFragmentManager.addOnBackStackChangedListener(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("WEB_URL")) {
                mUrl = bundle.getString("WEB_URL");
            }
            if (bundle.containsKey("WEB_TITLE")) {
                mTitleStr = bundle.getString("WEB_TITLE");
            }
            if (bundle.containsKey("WEB_SHOW_BACK")) {
                isShowBackHeader = bundle.getBoolean("WEB_SHOW_BACK");
            }
        }

        initView();

        startCommonWebViewFragment();
    }

    private void initView() {
    }

    private void startCommonWebViewFragment() {
        Fragment webPageFragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the same three keys read in onCreate; extras that were missing
        // pass on as null or false.
        bundle.putString("WEB_URL", mUrl);
        bundle.putBoolean("WEB_SHOW_BACK", isShowBackHeader);
        bundle.putString("WEB_TITLE", mTitleStr);
        webPageFragment.setArguments(bundle);

        startFragmentInBase(webPageFragment, WebPageFragment.class.getSimpleName(), true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        try {
            // When the stack is empty the index is -1 and getBackStackEntryAt throws. The catch
            // then finishes the activity, so popping the last fragment closes the screen.
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(
                    getFragmentManager().getBackStackEntryCount() - 1);
            mCurrentTag = entry.getName();
            if (mCurrentTag == null) {
                return;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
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
