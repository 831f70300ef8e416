/*
 * Rewarded-video callbacks for a fragment. Nearly every event dismisses the fragment's loading
 * dialog and clears its rewardPending flag. A granted reward placement is stored in pendingResult
 * and is consumed only when the ad closes while the fragment is still active, by posting
 * VideoFinishRunnable to the UI thread. A load error shows an alert saying no video is available.
 */
package app.ui;

import adsdk.error.AdError;
import com.ironsource.mediationsdk.Placement;
import com.ironsource.mediationsdk.RewardedVideoListener;

import app.util.FragmentUtils;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class GetMoreRewardedVideoListener implements RewardedVideoListener {
    public final GetMoreFragment fragment;

    public GetMoreRewardedVideoListener(GetMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(boolean available) {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
        // If the fragment is inactive at close, pendingResult stays set and the reward is still
        // held afterwards.
        if (fragment.pendingResult != null) {
            if (FragmentUtils.isFragmentActive(fragment)) {
                Utils.runOnUiThread(new VideoFinishRunnable(this));
                // Cleared after posting so that a later close does not deliver the same reward
                // again.
                fragment.pendingResult = null;
            }
        }
    }

    @Override
    public void f() {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
    }

    @Override
    public void a(AdError error) {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
        if (FragmentUtils.isFragmentActive(fragment))
            GetMoreFragment.showErrorAlert(fragment, fragment.getString(R.string.get_more_vcoin_no_video_available));
    }

    @Override
    public void g() {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
    }

    @Override
    public void a(Placement reward) {
        // kept until the ad is closed
        fragment.pendingResult = reward;
    }

    @Override
    public void b(Placement reward) {
        fragment.dismissLoadingDialog();
        fragment.rewardPending = false;
    }
}
