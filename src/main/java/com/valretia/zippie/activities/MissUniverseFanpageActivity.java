/*
 * Hosts a fan page in portrait and opens the charity dashboard fragment when START_NEW_FRAGMENT
 * names it. It asks the SDK request layer to check in the MISS_UNIVERSE_FANPAGE page, passing the
 * saved last check-in time. The check-in is requested on every resume and whenever the network
 * observer reports stateOne as connected. That observer is added in onCreate and onResume, removed
 * for stateOne in onPause, and removed from all states in onDestroy.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.ui.CharityDashboardFragment;
import app.ui.StarDetailFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

/**
 * MissUniverseFanpageActivity display miss universe fanpage fragment
 *
 */
public class MissUniverseFanpageActivity extends BaseHomeActivity implements
        FragmentManager.OnBackStackChangedListener {

    /**
     * Requests a check-in only for a stateOne event that is connected. Other states and
     * disconnections are ignored.
     */
    public final NetworkStateCenter.NetworkObserver mReceiverNetwork = new NetworkStateCenter.NetworkObserver() {

        @Override
        public void onNetworkStateChanged(int state, boolean isConnected) {
            boolean isAvaiable = (state == NetworkStateCenter.stateOne && isConnected);
            if (isAvaiable) {
                SdkRegistry
                        .getInstance()
                        .getRequests()
                        .checkinPageIfDue(
                                PageType.MISS_UNIVERSE_FANPAGE,
                                SaveData
                                        .getInstance()
                                        .getLastTimeCheckinMissuniverseFanpage());
            }
        }
    };

    private void actionBackFragment() {
        // A null or empty tag runs only the default back handling.
        if (TextUtils.isEmpty(mCurrentTag)) {
            super.onBackPressed();
            return;
        }

        // While StarDetailFragment is on top, back refreshes its selected tab and nothing is
        // popped or finished. Any other tag pops a fragment.
        if (mCurrentTag != null
                && mCurrentTag.equals(StarDetailFragment.class.getName())) {

            Fragment frag = getFragmentManager().findFragmentByTag(
                    mCurrentTag);
            if (frag != null
                    && mCurrentTag.equals(StarDetailFragment.class
                    .getName()))
                ((StarDetailFragment) frag).refreshSelectedTab();

        } else {
            onPopFragment();
        }
    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    @Override
    public void onBackStackChanged() {
        try {
            // The newest back-stack entry names the current screen. An empty stack makes index -1
            // throw, and the catch finishes the activity.
            String backStatName = getFragmentManager().getBackStackEntryAt(
                    getFragmentManager().getBackStackEntryCount() - 1)
                    .getName();

            mCurrentTag = backStatName;
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPause later removes this stateOne registration, and onResume adds it back.
        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork,
                NetworkStateCenter.stateOne);
        mFragmentManager.addOnBackStackChangedListener(this);

        Intent intent = getIntent();
        // A missing intent or missing extras skips fragment setup but still reaches the portrait
        // lock below. An empty extra returns early and skips the lock.
        if (intent != null && intent.getExtras() != null) {
            String strFragment = intent.getExtras().getString(
                    "START_NEW_FRAGMENT");
            if (TextUtils.isEmpty(strFragment))
                return;

            if (strFragment.equals(CharityDashboardFragment.class.getName())) {
                startFragment(CharityDashboardFragment.class.getName(),
                        intent.getExtras(), true);
            }
        }

        // disable rotate device
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
        // Clears the observer from every state it may still be registered for.
        NetworkStateCenter.getInstance().removeObserverFromAll(
                mReceiverNetwork);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so network events cannot trigger a check-in while paused.
        NetworkStateCenter.getInstance().removeObserver(mReceiverNetwork,
                NetworkStateCenter.stateOne);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork,
                NetworkStateCenter.stateOne);

        // Each resume asks for a check-in whatever the network state.
        SdkRegistry
                .getInstance()
                .getRequests()
                .checkinPageIfDue(PageType.MISS_UNIVERSE_FANPAGE,
                        SaveData.getInstance()
                                .getLastTimeCheckinMissuniverseFanpage());
    }
}
