/*
 * Hosts giveaway screens chosen by the START_NEW_FRAGMENT extra: the promotion and raffle
 * fragments by class name, or a WebPageFragment for a fixed set of content keys, each with its own
 * toolbar title. A back-stack listener keeps mCurrentTag equal to the top entry's name, and back
 * handling uses it. The winners page opened from a message detail closes the whole activity, other
 * tags pop a fragment, and with no tag the default back runs.
 */
package com.valretia.zippie.activities;

import app.notify.NetworkStateCenter;
import app.ui.PromotionFragment;
import app.ui.RaffleFragment;
import app.ui.WebPageFragment;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import io.miltec.vodi.R;

/**
 * Activity to handle Give aways with fragment : PromotionFragment, RaffleFragment, WebPageFragment
 */

public class GiveAwaysActivity extends BaseHomeActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Does nothing on a state change. It is added at the end of onCreate only once a content name
     * was given, and removed in onDestroy.
     */
    public final NetworkStateCenter.NetworkObserver mReceiverNetwork = new NetworkStateCenter.NetworkObserver() {

        @Override
        public void onNetworkStateChanged(int what, boolean isAttached) {
            // no action on network state changes
        }

    };


    @Override
    public void handlePopToNearestFragment(String fragmentName) {
        super.handlePopToNearestFragment(fragmentName);
        // After the base handling, pops the back stack down to the named fragment using mTagStack.
        FragmentUtils.popBackStackTo(this, fragmentName, mTagStack);

    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    private void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            // This tag is the entry page when the activity is launched from a message detail, so
            // back finishes the activity instead of popping.
            if (mCurrentTag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
                this.finish();
            } else {
                onPopFragment();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onBackStackChanged() {
        try {

            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();

        } catch (Exception e) {
            e.fillInStackTrace();
            this.finish();
        }
    };

    /**
     * Overload for a ready fragment instance. It does nothing while the activity is finishing or
     * when no fragment is given; otherwise it passes true and addToResumeStack on to
     * startFragmentInBase.
     */
    private void startFragment(Fragment fragment, String tag, boolean addToResumeStack) {
        if (this.isFinishing()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        startFragmentInBase(fragment, tag, true, addToResumeStack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);


        mFragmentManager.addOnBackStackChangedListener(this);

        Intent data = getIntent();

        String content = "";
        // Each null check guards the next lookup. A missing intent, extras or key leaves content
        // empty and returns before any fragment or observer is set up.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("START_NEW_FRAGMENT")) {
            content = data.getExtras().getString("START_NEW_FRAGMENT");
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // These are separate ifs rather than else-if, but because the names differ, at most one
        // branch runs for a given content value.
        if (content.equals(PromotionFragment.class.getName())) {
            startFragment(PromotionFragment.class.getName(), data.getExtras(), true);
        }
        if (content.equals(RaffleFragment.class.getName())) {
            startFragment(RaffleFragment.class.getName(), data.getExtras(), true);
        }
        // Both winners keys go through onStartNewFragmentWeb, which acts only on its listed keys.
        if (content.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
            onStartNewFragmentWeb(content, null, null);
        }
        
        if (content.equals("RAFFLE_PREVIOUS_MONTH_WINNERS")) {
            onStartNewFragmentWeb(content, null, null);
        }

        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork, NetworkStateCenter.stateOne);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
        NetworkStateCenter.getInstance().removeObserverFromAll(mReceiverNetwork);

        NetworkStateCenter.getInstance().removeObserver(mReceiverNetwork, NetworkStateCenter.stateOne);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onStartNewFragmentWeb(String fragmentName, Object mAnimationAssetInfo, Object mImageForGalleryOption){
        // Only these five keys open a page. Any other name is ignored.
        if (fragmentName.equals("RAFFLE_TERM_CONDITIONS") || fragmentName.equals("RAFFLE_HOW_TO_GET_MORE")
                || fragmentName.equals("RAFFLE_PREVIOUS_MONTH_WINNERS") || fragmentName.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS")
                || fragmentName.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
            startCommonDescriptionFragment(fragmentName, false);
            return;
        }
        
    }
    
    public void startCommonDescriptionFragment(String fragmentName, boolean addToBackStack){
        // Sets the toolbar title by key, and all three winners keys share one title string. A key
        // outside this list keeps the current title but still builds a page.
        if (fragmentName.equals("RAFFLE_TERM_CONDITIONS")) {
            setTitleToolbar(getResources().getString(R.string.confirm_condition_value_str), 0);
        } else if (fragmentName.equals("RAFFLE_HOW_TO_GET_MORE")) {
            setTitleToolbar(getResources().getString(R.string.raffle_get_more_tickets_str), 0);
        } else if (fragmentName.equals("RAFFLE_PREVIOUS_MONTH_WINNERS")) {
            setTitleToolbar(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str), 0);
        } else if (fragmentName.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS")) {
            setTitleToolbar(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str), 0);
        } else if (fragmentName.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
            setTitleToolbar(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str), 0);
        }
        // An existing fragment under this tag is reused. Otherwise a new WebPageFragment receives
        // the key as its INVITE_CONTENT argument. The key is also used as the tag, so a later call
        // with the same key finds this fragment.
        Fragment frag = getFragmentManager().findFragmentByTag(fragmentName);
        if (frag == null) {
            frag = new WebPageFragment();
            Bundle args = new Bundle();
            args.putString("INVITE_CONTENT", fragmentName);
            frag.setArguments(args);
        }
        
        // When reached from onStartNewFragmentWeb, addToBackStack is false, and it becomes
        // addToResumeStack in the private overload.
        startFragment(frag, fragmentName, addToBackStack);
    }

}
