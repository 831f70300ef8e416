package app.ui;

import a.g.d.e.b_2;
import a.g.d.g.l;
import a.g.d.h.V;

import app.util.FragmentUtils;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

/**
 * Every callback except a(l) dismisses the loading dialog and clears isRewardPending. The reward
 * stored by a(l) is claimed only on close.
 */
public class RewardedAdAdapter implements V {
    public final GetMoreFragment fragment;

    public RewardedAdAdapter(GetMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(boolean available) {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
        if (fragment.pendingReward != null) {
            // The reward is claimed only while the fragment is active; otherwise pendingReward
            // stays set until a later close.
            if (FragmentUtils.isFragmentActive(fragment)) {
                Utils.runOnUiThread(new RewardClaimRunnable(this));
                fragment.pendingReward = null;
            }
        }
    }

    @Override
    public void f() {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
    }

    @Override
    public void a(b_2 error) {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
        if (FragmentUtils.isFragmentActive(fragment))
            fragment.showErrorAlert(fragment.getString(R.string.get_more_vcoin_no_video_available));
    }

    @Override
    public void g() {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
    }

    @Override
    public void a(l reward) {
        // kept until the ad is closed
        fragment.pendingReward = reward;
    }

    @Override
    public void b(l reward) {
        fragment.dismissLoadingDialog();
        fragment.isRewardPending = false;
    }
}
