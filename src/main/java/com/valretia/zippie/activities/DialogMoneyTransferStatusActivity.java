/*
 * Dialog-style screen raised from a money-transfer notification, able to show over the lock
 * screen. onCreate takes the transaction detail parcel from the intent, and initView prints its
 * number and status. Tapping view detail opens the status screen at once if a detail response is
 * already held; otherwise it requests the detail from the server and tracks the request.
 * onReceivedDataFromApi accepts only that tracked request, keeps a successful response and opens
 * the status screen, or shows the error. startPaymentStatus hands the response to NotifyActivity,
 * closes this dialog and clears the notification.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MoneyTransferTransactionDetail;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class DialogMoneyTransferStatusActivity extends BaseActivityWithApplication implements View.OnClickListener,
		EventBus.EventListener {

	/**
	 * Held after a successful reply, so a later tap on view detail skips the network call.
	 */
	public MoneyTransferTransactionDetailResponse mMoneyTransferTransactionDetailResponse;
	/**
	 * Parcel from the notification; supplies the transaction number and sender account id for the
	 * detail request.
	 */
	public MoneyTransferTransactionDetail mTransactionDetailFromNotification;

	public VodiTextView mTitleTv;
	public int mDeviceWidth;
	public View mInformation;

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is forced only below Android O.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		EventBus.getInstance().register(this, EventBus.MONEY_TRANSFER_STATUS);

		setContentView(R.layout.common_notification_money_transfer_status_dialog_lay);

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("start_new_notification_pyament")) {
				mTransactionDetailFromNotification = extras
						.getParcelable("start_new_notification_pyament");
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

		mInformation = findViewById(R.id.common_notification_payment_lay_id);
		mTitleTv = (VodiTextView) findViewById(R.id.common_notification_payment_title_id);
		VodiTextView mContentTv = (VodiTextView) findViewById(R.id.common_notification_payment_content_id);
		TextView viewDetail = (VodiTextView) findViewById(R.id.common_notification_payment_view_detail_id);
		// Button height scales with screen width from a 1080-pixel reference: 720 * 145 / 1080 =
		// 96 pixels after integer division.
		viewDetail.getLayoutParams().height = (mDeviceWidth * 145) / 1080;
		viewDetail.setOnClickListener(this);

		mTitleTv.setText(getResources().getString(R.string.vodi_transfer_str));

		// Without a notification parcel, the content text is not set and the information block
		// keeps its layout visibility.
		if (mTransactionDetailFromNotification != null) {
			Utils.setTextWithCoinIcon(
					this,
					mContentTv,
					R.drawable.notification_v_coins_dra,
					String.format(
							getResources().getString(R.string.msg_notify_update_money_transfer_status),
							mTransactionDetailFromNotification.getTransactionNumber(),
							mTransactionDetailFromNotification.getTxDisplayStatus()));

			mInformation.setVisibility(View.VISIBLE);
		}
	}

	public MoneyTransferTransactionDetail getTransactionDetailFromNotification() {
		return mTransactionDetailFromNotification;
	}

	public void setTransactionDetailFromNotification(
			MoneyTransferTransactionDetail transactionDetailFromNotification) {
		this.mTransactionDetailFromNotification = transactionDetailFromNotification;
	}

	@Override
	public void onStart() {
		// Dialog width is the screen width less the margin on each side; a 1080-pixel screen with
		// a 40-pixel margin gives 1000.
		final int mWidth = SaveData.getInstance().getDeviceWidth()
				- getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim)
				* 2;
		getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.onStart();
	}

	@Override
	public void onReceivedDataFromApi(final int eventId, final Bundle dataBundle, int requestId) {
		// Only replies whose id is still tracked are handled, and each is removed so it is handled
		// once.
		if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
			mRequestHashMap.remove(requestId);

			switch (eventId) {
			case EventBus.MONEY_TRANSFER_STATUS:
				if (dataBundle != null && dataBundle.containsKey("dataapiresult")) {
					MoneyTransferTransactionDetailResponse result = dataBundle
							.getParcelable("dataapiresult");

					// Success means the nested error code equals the SUCCESS type code; a null
					// result or error code only leads to the loader being closed.
					if (result != null && result.getErrorCode() != null) {
						if (result.getErrorCode().getErrorCode()
								.equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
							mMoneyTransferTransactionDetailResponse = result;
							startPaymentStatus();
						} else {
							String error = result.getErrorCode().getErrorMessage();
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
				// Runs for every tracked MONEY_TRANSFER_STATUS reply, success or failure, closing
				// the loader shown in onClick.
				dismissLoadingDialog();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.MONEY_TRANSFER_STATUS);
		// Besides the event unregistration, removes this listener from the bus entirely.
		EventBus.getInstance().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_notification_payment_view_detail_id:
			if (mMoneyTransferTransactionDetailResponse != null) {
				startPaymentStatus();
			} else {
				// The loader is shown and the request sent only with a network connection;
				// otherwise a warning appears and nothing is tracked.
				if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
					showLoadingDialog();

					MoneyTransferTransactionDetailRequest mTransferRequest = new MoneyTransferTransactionDetailRequest();
					mTransferRequest.setTransactionNumber(mTransactionDetailFromNotification
							.getTransactionNumber());

					AppRequest appRequest = SdkRegistry.getInstance().getChat()
							.getTransactionDetail(mTransferRequest, mTransactionDetailFromNotification.getSenderAccountId());
					if (appRequest != null) {
						mRequestHashMap.put(appRequest.id, appRequest);
					}

				} else {
					Utils.showNoConnectionWarning(this);
				}
			}
			break;
		default:
			break;
		}
	}

	private void startPaymentStatus() {

		Intent paymentStatusIntent = new Intent(this, NotifyActivity.class);
		// The response travels under the same extra key this activity reads on input; CLEAR_TOP
		// reuses an existing NotifyActivity in the task.
		paymentStatusIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		paymentStatusIntent.putExtra("start_new_notification_pyament",
				(Parcelable) mMoneyTransferTransactionDetailResponse);

		startActivity(paymentStatusIntent);
		finish();

		// Cleared after navigation, so the notification goes away once its detail is opened.
		NotificationUtils.getInstance().cancelDefaultNotification(getApplicationContext());
	}

}
