/*
 * Implements GetMoreAdapter's actions for a GetMoreFragment and keeps its state through the
 * fragment's static accessors. Offer clicks report the exchange and open the link, and the
 * promotion button opens a web view. Earn Now sends a reward-video request, the dashboard advances
 * the page, and promotion clicks either hand the link off or run a VPN check. Sent requests are
 * stored in the fragment's maps under their id.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.adapter.GetMoreAdapter;
import app.util.FragmentUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CommonWebViewActivity;
import com.valretia.zippie.entities.OfferWallBean;
import com.valretia.zippie.entities.PromotionViewBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class OfferWallCallbacks implements GetMoreAdapter.GetMoreActionListener {
	public final GetMoreFragment fragment;

	public OfferWallCallbacks(final GetMoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOfferWallClick(OfferWallBean offer) {
		if (offer != null) {
			String link = offer.getLink();

			// An offer with an empty link is ignored, so no exchange callback is reported for it.
			if (!TextUtils.isEmpty(link)) {
				GetMoreFragment.onExchangeCallback(fragment, offer.getOfferId(),
						GetMoreFragment.getOfferWallResponse(fragment).getCid());
				Utils.openInChrome(fragment.mBaseActivity, link);
			}
		}


	}

	@Override
	public void onOfferWallButtonClick() {

		if(!TextUtils.isEmpty(SaveData.getInstance().getPromotionUrl())) {
			Intent intent = new Intent(fragment.mBaseActivity, CommonWebViewActivity.class);
			intent.putExtra("WEB_URL", SaveData.getInstance().getPromotionUrl());
			intent.putExtra("WEB_TITLE", fragment.getResources().getString(R.string.zpoint_promotion_str));
			intent.putExtra("WEB_SHOW_BACK", true);
			fragment.mBaseActivity.startActivity(intent);
		}
	}

	@Override
	public void onEarnNowClick() {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.createNoConnectionDialog(fragment.mBaseActivity);
			return;
		}
		try {
			// Only a reward video with venue 4 proceeds, and the pending flag makes a repeated tap
			// return here while a request is outstanding.
			if (GetMoreFragment.getRewardVideo(fragment) == null || GetMoreFragment.getRewardVideo(fragment).getVenue() != 4 || GetMoreFragment.isRewardPending(fragment)) {
				return;
			}

			// The flags are set before the request is sent; the catch block resets them and
			// dismisses the loading dialog if sending throws.
			GetMoreFragment.setRewardPending(fragment, true);
			GetMoreFragment.setWatchingVideo(fragment, true);
			fragment.showLoadingDialog();
			// The last argument is 1 when a VPN or proxy is detected and 2 otherwise.
			AppRequest requestToken = SdkRegistry.getInstance().getChat().createRewardPointVideoRequest(SaveData.getInstance().getAccountId(), 1,
					Utils.isUsingVpnOrProxy((Context)fragment.mBaseActivity) ? 1 : 2);

			if (requestToken != null) {
				GetMoreFragment.getRequestHashMap(fragment).put(requestToken.id, requestToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GetMoreFragment.setRewardPending(fragment, false);
			GetMoreFragment.setWatchingVideo(fragment, false);
			fragment.dismissLoadingDialog();
		}
	}

	@Override
	public void onDashboardClick() {
		// Advances one page, then clears the fragment's state; for example, page 2 becomes 3.
		GetMoreFragment.setPage(fragment, GetMoreFragment.getPage(fragment) + 1);

		GetMoreFragment.clearStateFor(fragment);
	}

	@Override
	public void onPromotionClick(PromotionViewBean promotionViewBean) {
		if (TextUtils.isEmpty(promotionViewBean.getLink())) {
			return;
		}

		// Only the offer-wall name leads to the network and VPN checks; any other link goes to the
		// message link handler with an empty extra argument.
		if (promotionViewBean.getLink().equals(Constants.IRON_OFFER_WALL_NAME)) {
			// With a VPN or proxy in use, the offer wall is refused, and the error alert appears
			// only while the fragment is active.
			if (Utils.isUsingVpnOrProxy((Context) fragment.mBaseActivity)) {
				if (FragmentUtils.isFragmentActive(fragment)) {
					GetMoreFragment.showErrorAlert(fragment,
							fragment.getString(R.string.msg_inform_network_use_vpn_proxy_str));
				}

				return;
			}
		} else {
			MessageUtil.handleMessageLinkAction(fragment.mBaseActivity, promotionViewBean.getLink(), "");
			return;
		}

		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.createNoConnectionDialog(fragment.mBaseActivity);
			return;
		}

		try {
			fragment.showLoadingDialog();
			AppRequest requestToken = SdkRegistry.getInstance().getChat().checkVpn(SaveData.getInstance().getAccountId());

			if (requestToken != null) {
				GetMoreFragment.getRequests(fragment).put(requestToken.id, requestToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
