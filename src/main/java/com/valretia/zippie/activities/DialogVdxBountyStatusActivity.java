/*
 * Dialog-style notification screen for a bounty claim, able to show over the lock screen. It reads
 * a bounty transaction parcel from the intent and shows its message. Tapping view detail requests
 * the current account's claim bounty and tracks the request id. The matching VDX_BOUNTY_STATUS
 * reply either opens VodiXActivity on the claim-result fragment with the response, closing this
 * dialog and clearing the notification, or shows the error message.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.VdxClaimResultFragment;
import app.ui.dialog.CustomAlertDialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.VdxBountyTransactionDetail;
import com.valretia.zippie.enums.VdxCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class DialogVdxBountyStatusActivity extends BaseActivityWithApplication implements
		View.OnClickListener, EventBus.EventListener {

	public VodiTextView mTitleTv;
	public int mDeviceWidth;
	public View mInformation;

	/**
	 * Only its message is read, in initView.
	 */
	public VdxBountyTransactionDetail mVdxBountyTransactionDetailFromNotification;

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getInstance().register(this, EventBus.VDX_BOUNTY_STATUS);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.common_notification_vdx_status_dialog_lay);

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("start_new_notification")) {
				mVdxBountyTransactionDetailFromNotification = extras
						.getParcelable("start_new_notification");
			}
		}

		initView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Lets the dialog appear above the keyguard, wake the screen and dismiss a non-secure
		// lock.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	private void initView() {

		mDeviceWidth = SaveData.getInstance().getDeviceWidth();

		mInformation = findViewById(R.id.common_notification_lay_id);
		mTitleTv = (VodiTextView) findViewById(R.id.common_notification_title_id);
		TextView mContentTv = (VodiTextView) findViewById(R.id.common_notification_content_id);
		View viewDetail = findViewById(R.id.common_notification_view_detail_id);
		// Same width-based height as the transfer dialog: 720 * 145 / 1080 = 96 pixels.
		viewDetail.getLayoutParams().height = (mDeviceWidth * 145) / 1080;
		viewDetail.setOnClickListener(this);

		mTitleTv.setText(getResources().getString(R.string.vdx_claim_bounty_str));

		if (mVdxBountyTransactionDetailFromNotification != null) {
			// An empty message leaves the layout's content text in place, but the block is still
			// made visible.
			if (!TextUtils.isEmpty(mVdxBountyTransactionDetailFromNotification.getMessage()))
				mContentTv.setText(mVdxBountyTransactionDetailFromNotification.getMessage());
			mInformation.setVisibility(View.VISIBLE);
		}
	}

	public VdxBountyTransactionDetail getVdxTransactionDetailFromNotification() {
		return mVdxBountyTransactionDetailFromNotification;
	}

	public void setVdxTransactionDetailFromNotification(
			VdxBountyTransactionDetail vdxBountyTransactionDetail) {
		this.mVdxBountyTransactionDetailFromNotification = vdxBountyTransactionDetail;
	}

	@Override
	public void onStart() {
		// Width is the screen width less the margin on both sides, set before super.onStart.
		final int mWidth = SaveData.getInstance().getDeviceWidth()
				- getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim)
				* 2;
		getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.onStart();
	}

	@Override
	public void onReceivedDataFromApi(int eventId, Bundle dataBundle, int requestId) {
		// Only tracked replies are handled, each removed after its first delivery.
		if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
			mRequestHashMap.remove(requestId);

			switch (eventId) {
			case EventBus.VDX_BOUNTY_STATUS:
				// The loader closes as soon as a tracked reply arrives, before its outcome is
				// checked.
				dismissLoadingDialog();
				if (dataBundle != null && dataBundle.containsKey("dataapiresult")) {
					ClaimBountyResponse result = dataBundle.getParcelable("dataapiresult");

					if (result != null) {
						// A code equal to SUCCESS opens the result screen; any other code shows
						// the response's message if it has one.
						if (result.getCode() == VdxCodeType.SUCCESS.getVdxCodeType()) {
							startResultStatus(result);
						} else {
							String error = result.getMessage();
							if (!TextUtils.isEmpty(error)) {
								CustomAlertDialog.newInstance(
										getString(R.string.common_error_title), error).showFromActivity(this);
							}
						}
					}

				} else if (dataBundle != null && dataBundle.containsKey("key_message_error")) {
					final String error = dataBundle.getString("key_message_error");
					if (!TextUtils.isEmpty(error)) {
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), error)
								.showFromActivity(this);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.VDX_BOUNTY_STATUS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_notification_view_detail_id:
			// No network check here: the loader is shown and the request sent for the account id
			// stored in SaveData.
			showLoadingDialog();
			String accountId = SaveData.getInstance().getAccountId();
			AppRequest appRequest = SdkRegistry.getInstance().getChat().getAccountClaimBounty(accountId);
			if (appRequest != null) {
				mRequestHashMap.put(appRequest.id, appRequest);
			}

			break;
		default:
			break;
		}
	}

	private void startResultStatus(ClaimBountyResponse result) {
		Intent viewDetailintent = new Intent(this, VodiXActivity.class);
		viewDetailintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// VodiXActivity is told which fragment to open and that it comes from a notification, and
		// it receives the response under start_vdx_result_fragment.
		viewDetailintent
				.putExtra("START_NEW_FRAGMENT", VdxClaimResultFragment.class.getName());
		viewDetailintent.putExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", true);
		viewDetailintent.putExtra("start_vdx_result_fragment", result);

		startActivity(viewDetailintent);
		finish();

		NotificationUtils.getInstance().cancelDefaultNotification(getApplicationContext());
	}

}
