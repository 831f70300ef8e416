/*
 * Hosts the voting screens: a web page, detail or dashboard fragment chosen by the
 * START_NEW_FRAGMENT extra. It asks the SDK request layer to check in the MISS_UNIVERSE_VOTE page
 * with the saved last check-in time, on each resume and whenever stateOne reports connected.
 * mCurrentTag, refreshed from the top back-stack entry, drives back handling. The web page
 * fragment handles back itself, the success screen pops to the root, other fragments pop, and no
 * tag exits. Request code 10001 results skip the base class and go to the current fragment.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.ui.VotingDashboardFragment;
import app.ui.VotingDetailFragment;
import app.ui.VotingSuccessFragment;
import app.ui.VotingWebPageFragment;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

/**
 * MissUniverseVotingActivity display miss universe fragment, voting
 *
 */
public class MissUniverseVotingActivity extends BaseHomeActivity implements
        FragmentManager.OnBackStackChangedListener {

    /**
     * Not final, because onDestroy sets it to null. isAvaiable stays false unless the event is for
     * stateOne, and then it mirrors isConnected.
     */
    public NetworkStateCenter.NetworkObserver mReceiverNetwork = new NetworkStateCenter.NetworkObserver() {

        @Override
        public void onNetworkStateChanged(int state, boolean isConnected) {
            boolean isAvaiable = false;
            if (state == NetworkStateCenter.stateOne) {
                isAvaiable = isConnected;
            }
            if (isAvaiable) {
                SdkRegistry
                        .getInstance()
                        .getRequests()
                        .checkinPageIfDue(
                                PageType.MISS_UNIVERSE_VOTE,
                                SaveData
                                        .getInstance()
                                        .getLastTimeCheckinMissuniverseVote());
            }
        }
    };

    private void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(VotingWebPageFragment.class.getName())) {
                // The cast assumes the fragment tagged with VotingWebPageFragment's class name is
                // of that type. Back is handed to its handleBack, and nothing is popped here.
                Fragment frag = getFragmentManager().findFragmentByTag(
                        mCurrentTag);
                if (frag != null)
                    ((VotingWebPageFragment) frag).handleBack();
            } else if (mCurrentTag.equals(VotingSuccessFragment.class
                    .getName())) {
                // From the success screen, back returns to the root fragment rather than to the
                // previous step.
                FragmentUtils.popToRoot(this);
            } else {
                onPopFragment();
            }
        } else {
            // when mCurrentTag is null or empty, exit activity
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10001 goes only to the fragment tagged mCurrentTag, and super is skipped. Every
        // other code goes only to super.
        if (requestCode == 10001) {
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    @Override
    public void onBackStackChanged() {
        try {
            // The newest back-stack entry's name becomes mCurrentTag. An empty stack makes index
            // -1 throw, which finishes the activity.
            String backStatName = getFragmentManager().getBackStackEntryAt(
                    getFragmentManager().getBackStackEntryCount() - 1)
                    .getName();
            mCurrentTag = backStatName;
            if (backStatName == null)
                return;
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork,
                NetworkStateCenter.stateOne);
        mFragmentManager.addOnBackStackChangedListener(this);
        this.getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // The portrait lock sits inside this block. Without an intent or extras, no fragment is
        // added and no orientation is requested, and an empty extra returns before the lock too.
        if (intent != null && intent.getExtras() != null) {
            String strFragment = intent.getExtras().getString(
                    "START_NEW_FRAGMENT");
            if (TextUtils.isEmpty(strFragment))
                return;

            if (strFragment.equals(VotingWebPageFragment.class.getName())) {
                startFragment(VotingWebPageFragment.class.getName(),
                        intent.getExtras(), true);
            } else if (strFragment.equals(VotingDetailFragment.class.getName())) {
                startFragment(VotingDetailFragment.class.getName(),
                        intent.getExtras(), true);
            }
            else if(strFragment.equals(VotingDashboardFragment.class.getName())){
                startFragment(VotingDashboardFragment.class.getName(),
                        intent.getExtras(), true);
            }

            // disable rotate device
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
        // The observer is removed for stateOne, then from all states, and then the field is
        // nulled, so nothing may use mReceiverNetwork after onDestroy.
        NetworkStateCenter.getInstance().removeObserver(mReceiverNetwork,
                NetworkStateCenter.stateOne);
        NetworkStateCenter.getInstance().removeObserverFromAll(
                mReceiverNetwork);
        mReceiverNetwork = null;
    }

    @Override
    public void onPause() {
        // The observer is not removed on pause, so it stays registered until onDestroy.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for a check-in whatever the network state.
        SdkRegistry
                .getInstance()
                .getRequests()
                .checkinPageIfDue(PageType.MISS_UNIVERSE_VOTE,
                        SaveData.getInstance()
                                .getLastTimeCheckinMissuniverseVote());
    }

    public void startVotingDetailSuccessFragment(String profileLink) {
        // A null or empty link leaves VOTING_PROFILE_LINK_KEY absent rather than blank, and the
        // success fragment is added either way.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(profileLink))
            bundle.putString("VOTING_PROFILE_LINK_KEY", profileLink);
        startFragment(VotingSuccessFragment.class.getName(), bundle, true);
    }
}
