/*
 * Shows the result screen after an order has been paid, filling a layout whose sections depend on
 * the product bought (sticker, e-gift, virtual number, top-up, premium call) and on whether one
 * payment or a points-plus-payment split was used. onCreate hands the fragment arguments to
 * readOrderArguments, which decodes the order objects, saves balances, may start sticker downloads
 * and resets the one-time flags. Each onResume then rebuilds the product section, the promo and
 * paid-amount rows and the pending-amount text, and ends with the passcode check. Two server
 * requests are tracked by id in mRequestHashMap: a payment setting list that decides the passcode
 * option, and a payment type list that decides whether the top-up schedule button appears. Their
 * answers come back through onReceivedDataFromApi, and navigation and sending the order message
 * are handed to the hosting activity through PaymentListener.
 */
package app.ui;

import app.api.SdkRegistry;
import app.download.StickerDownloadManager;
import app.notify.EventBus;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.parcel.DeliveryMessage;
import app.ui.fragment.PaymentSuccessFragment;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.TopUpRedeemPinActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ExpiredInfoObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductTypePaymentObject;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.ConstantsStickerType;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.enums.EGiftOutSide;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OrderType;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Most views and state used here (mLayoutView, primaryButton, mRequestHashMap, productType,
 * paymentMethod, paymentGroupType, passCodePayment, initialized, isPaymentLoaded) come from
 * PaymentSuccessFragment. readOrderArguments is what sets productType, paymentMethod and
 * paymentGroupType, and initView skips its product and amount layout while any of the three is
 * still null.
 */
public class OrderPaymentSuccessFragment extends PaymentSuccessFragment implements View.OnClickListener, EventBus.EventListener {

	/**
	 * Order input from the ORDER_INPUT_OBJECT argument. Its amount bean list has one entry for a
	 * single payment, or two for a split where index 0 is the points part shown in the redeem rows
	 * and index 1 the paid part shown in the paid rows.
	 */
	public OrderInputPayment paymentInput;
	/**
	 * Order result from the ORDER_DETAIL_OBJECT argument; supplies the order and transaction ids,
	 * the top-up PIN detail, the crypto amount, the promo-free amount and the balances that
	 * readOrderArguments saves.
	 */
	public OrderObject orderObject;
	/**
	 * What was bought, from the ORDER_INFO_OBJECT argument: product type, product, brand, contact
	 * and e-gift delivery details. onResume shows nothing of the order while it is null.
	 */
	public OrderInfoObject orderInfo;
	/**
	 * Hosting activity cast in onAttach and cleared in onDetach; each call through it in this
	 * class is guarded by a null check, so a host that does not implement PaymentListener simply
	 * gets no callbacks.
	 */
	public PaymentListener listener;
	/**
	 * E-gift media attachments (photo, video, post card), rebuilt on every setupEGiftSteps run;
	 * the posted expand check and getEGiftMessages read it.
	 */
	public List<DeliveryMessage> eGiftMessages = new ArrayList<>();
	/**
	 * Payment type value of the charged bean: index 0 for a single payment, index 1 for a split.
	 * onReceivedDataFromApi compares it with each entry of the top-up payment type list.
	 */
	public int paymentValue;
	/**
	 * Set true by readOrderArguments and cleared just before listener.onSendMessage, so the order
	 * message goes out at most once per set of arguments however often onResume runs. An e-gift
	 * scheduled for a future time leaves it true.
	 */
	public boolean messageSendPending;
	/**
	 * True until the first onResume that gets past its null checks; that resume refreshes the
	 * points header only when the product has no reward points.
	 */
	public boolean firstResume;
	/**
	 * Turns true once the top-up payment type list contains paymentValue; only readOrderArguments
	 * sets it back to false. It drives the schedule button and the white primary button style for
	 * own-phone top-ups.
	 */
	public boolean topUpPending;
	/**
	 * True after readOrderArguments; checkTopUpMyPhone clears it the first time it reaches the
	 * request branch, online or not, so later resumes reuse topUpPending instead of asking again.
	 */
	public boolean topUpRequestNeeded;

	/**
	 * The cast throws for a host that does not implement PaymentListener; the exception is caught
	 * and listener keeps its value, which is null on a first attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (PaymentListener) activity;
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the base view setup, then the product-type layout and amount binding from the base
	 * class, then the pending-amount row. An input with neither one nor two amount beans leaves
	 * paymentMethod unset, which makes this return right after the base setup.
	 */
	@Override
	public void initView(View lyView) {
		super.initView(lyView);
		if (productType == null || paymentMethod == null || paymentGroupType == null) {
			return;
		}

		applyProductTypeLayout(lyView, productType);
		bindPaymentAmounts(lyView, paymentMethod, paymentGroupType);

		updatePendingAmountVisibility();
	}

	/**
	 * Asks the server for the account's payment setting list across all payment groups; the answer
	 * reaches onReceivedDataFromApi only because the request id is kept in mRequestHashMap.
	 */
	@Override
	public void requestPaymentHistory() {
		// Clearing initialized stops checkPasscodeAndSend from calling this again on later resumes
		// until initialized is true once more.
		initialized = false;
		// Offline, only the connection warning is shown and no loading dialog is opened.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			showLoadingDialog();
			AppRequest request = SdkRegistry.getInstance().getChat().buildPaymentSettingListRequest(
					SaveData.getInstance().getAccountId(), PaymentGroupType.ALL.getTypeCode(),
					new AppRequest.REQUEST_TYPE_CODE[0]);
			// A null request is not stored, so no answer for it could pass the id filter in
			// onReceivedDataFromApi.
			if (request != null) {
				mRequestHashMap.put(request.id, request);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Closes any loading dialog opened by requestPaymentHistory or checkTopUpMyPhone when the
	 * fragment stops, so it does not stay up while the answer is still pending.
	 */
	@Override
	public void onStop() {
		super.onStop();
		dismissLoadingDialog();
	}

	/**
	 * After detach every listener use in this class finds null and skips the host call.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			listener = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Dispatches taps by view id. Taps are dropped unless FragmentUtils reports the fragment
	 * active, before any view or activity lookup happens.
	 */
	@Override
	public void onClick(View view) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		switch (view.getId()) {
			// Points header: logs the tap for analytics and opens UserPointActivity, only when an
			// activity is attached.
			case R.id.common_header_my_point_id:
				if (getActivity() != null) {
					MixPanelUtil.trackVCoinsButton(getActivity());
					Intent i = new Intent(getActivity(), UserPointActivity.class);
					getActivity().startActivity(i);
				}
				break;
			// The expand control and the message text both expand the e-gift message: the line cap
			// is lifted only when there is text, expandMessage is shown only when the third
			// thumbnail has a drawable, and the collapsed container is hidden.
			case R.id.egift_expand_message_id:
			case R.id.egift_information_message_id:
				if (egiftInformationMessage != null && egiftInformationMessage.getText().length() > 0) {
					egiftInformationMessage.setMaxLines(Integer.MAX_VALUE);
				}
				if (expandMessage != null && thirdBigImage.getDrawable() != null) {
					expandMessage.setVisibility(View.VISIBLE);
				}

				mLayoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
				break;
			// Return button: sticker orders go back to the sticker flow with false, while the
			// store button below passes true; every other product restarts payment through the
			// host.
			case R.id.common_payment_make_order_return_id:
				if (productType == ProductType.STICKER) {
					if (listener != null) {
						listener.onOpenPaymentSticker(false);
					}
				} else {
					if (listener != null) {
						listener.onPaymentAgain();
					}
				}
				break;
			// Account information for unlimited plans; its label is set in the premium call branch
			// of onResume and setupVodiOutStep2 hides it when the recipient is someone else.
			case R.id.common_payment_make_order_acc_information_id:
				if (listener != null) {
					listener.onVodiOutUnLimitAccountInfomation();
				}
				break;

			// Opens the bought e-gift by order id and product group name; orderObject and
			// paymentInput must be set, as neither is null-checked here.
			case R.id.payment_egift_open_now_id:
				if (listener != null) {
					listener.onOpenMyEgift(orderObject.getOrderId(), paymentInput.getProductObject().getProductGroupName());
				}
				break;

			// Opens the PIN redeem screen with the landing URL as the OPEN_NOW_MY_TOPUP extra;
			// nothing happens when the URL is empty.
			case R.id.topup_payment_success_special_id:
				if (!TextUtils.isEmpty(orderObject.getDetail().getLandingUrl())) {
					Intent intent = new Intent(getActivity(), TopUpRedeemPinActivity.class);
					intent.putExtra("OPEN_NOW_MY_TOPUP", orderObject.getDetail().getLandingUrl());
					getActivity().startActivity(intent);
				}
				break;

			case R.id.payment_sticker_store_open_now_id:
				if (listener != null) {
					listener.onOpenPaymentSticker(true);
				}
				break;

			case R.id.common_payment_set_passcode_id:
				if (listener != null) {
					listener.onShowSetPasscode();
				}
				break;
			// Schedule button, made visible by setScheduleButtonVisible when topUpPending is true;
			// hands the whole payment input to the host.
			case R.id.common_payment_make_order_recharge_schedule_id:
				if (listener != null) {
					listener.onScheduleNow(paymentInput);
				}
				break;

			// View details: swaps the button for the detail block, scrolls to the bottom, shows
			// the passcode separator line and records the detail state through
			// setDetailLayVisible.
			case R.id.payment_success_view_detail_id:
				mLayoutView.findViewById(R.id.payment_success_view_detail_bt_id).setVisibility(View.GONE);
				mLayoutView.findViewById(R.id.payment_success_view_detail_lay).setVisibility(View.VISIBLE);

				final ScrollView scroll = (ScrollView) mLayoutView.findViewById(R.id.common_payment_success_scroll_id);
				// Posting defers fullScroll until the newly visible detail block has been laid
				// out; run directly it would scroll against the old content height.
				scroll.post(new Runnable() {
					@Override
					public void run() {
						scroll.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

				mLayoutView.findViewById(R.id.common_payment_set_passcode_line_id).setVisibility(View.VISIBLE);

				setDetailLayVisible(true);
				break;
		}
	}

	/**
	 * Registers for both API events, decodes the arguments and logs a checkout event with status
	 * SUCCESS and LeaveBeforeSubmit set to the Undefined key.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These two registrations route the payment setting and payment type answers to
		// onReceivedDataFromApi; onDestroy removes both.
		EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_WALLET);
		EventBus.getInstance().register(this, EventBus.GET_LIST_PAYMENT_TYPE);
		// A failure while decoding is printed and onCreate goes on to the analytics call, keeping
		// whatever fields were set before the failure.
		try {
			Bundle arguments = getArguments();
			// With no arguments readOrderArguments is not called, so all flags keep their false
			// defaults and onResume returns early because orderInfo is null.
			if(arguments != null) {
				readOrderArguments(arguments);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject properties = new JSONObject();
			properties.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), "SUCCESS");
			properties.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(),
					MixPanelUtil.PropertyName.Undefined.getKey());
			MixPanelUtil.sendEvent(getActivity(), properties, MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the same two event types that onCreate registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_WALLET);
		EventBus.getInstance().unregister(this, EventBus.GET_LIST_PAYMENT_TYPE);
	}

	/**
	 * Handles answers to the two requests this fragment sends: the wallet answer picks the
	 * passcode state, the payment type answer decides topUpPending and the schedule button.
	 */
	@Override
	public void onReceivedDataFromApi(int eventType, Bundle data, int requestCode) {

		// Only answers to requests still held in mRequestHashMap pass; a code of 0 or below, or an
		// id this fragment did not store, is ignored before any state changes.
		if (requestCode <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestCode) == null) {
			return;
		}
		// Removing the id first means a second delivery of the same answer is dropped by the check
		// above.
		mRequestHashMap.remove(requestCode);
		if (eventType == EventBus.EVENT_PAYMENT_WALLET) {
			if (data != null) {
				if (data.containsKey("dataapiresult")) {
					List listWallet = data.getParcelableArrayList("dataapiresult");
					// A non-empty wallet list enables the passcode payment option; an empty or
					// missing list disables it. Example: two saved entries give ENABLE, zero give
					// DISABLE.
					if (listWallet != null && listWallet.size() > 0) {
						applyPassCodePayment(PassCodePayment.ENABLE);
					} else {
						applyPassCodePayment(PassCodePayment.DISABLE);
					}
				} else if (data.containsKey("key_message_error")) {
					// An error answer shows an alert only when its message is non-empty, and the
					// passcode state is left as it was.
					String message = data.getString("key_message_error");
					if (!TextUtils.isEmpty(message)) {
						showAlertError(message);
					}
				}
			}
			// The dialog is closed for every wallet answer, including errors and a null bundle.
			dismissLoadingDialog();
		} else if (eventType == EventBus.GET_LIST_PAYMENT_TYPE) {
			if (data != null) {
				if (data.containsKey("dataapiresult")) {
					ArrayList<ProductTypePaymentObject> listPayment = data.getParcelableArrayList("dataapiresult");
					// topUpPending turns true when any entry's payment type value equals
					// paymentValue; for example paymentValue 5 against values 3 and 5 matches on
					// the second entry and the loop stops. With no match the previous value is
					// kept.
					for (ProductTypePaymentObject productTypePaymentObject : listPayment) {
						if (productTypePaymentObject.getPaymentTypeValue() == paymentValue) {
							topUpPending = true;
							break;
						}
					}
					// Applies the result to the schedule button right away, since the resume that
					// sent the request has already finished its layout.
					setScheduleButtonVisible(topUpPending);
				} else if (data.containsKey("key_message_error")) {
					String message = data.getString("key_message_error");
					// Unlike the wallet branch, this error alert is shown even when the message is
					// empty.
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), message)
							.showFromActivity(mBaseActivity);
				}
			}

			// The dialog from checkTopUpMyPhone is closed 3000 ms after the answer, on a Handler
			// of the calling thread, whether the answer was a list, an error or empty.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissLoadingDialog();
				}
			}, 3000);

		}
	}

	/**
	 * Rebuilds the screen on every resume; the one-time work inside is guarded by firstResume,
	 * messageSendPending and topUpRequestNeeded so repeated resumes do not repeat it.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// All three order objects are used below; if readOrderArguments did not get one of them,
		// none of the order is shown.
		if (orderInfo == null || paymentInput == null || orderObject == null) {
			return;
		}
		// On the first resume the points header is refreshed only when the product's reward points
		// are 0 or less; every later resume refreshes it regardless.
		if (firstResume) {
			if (paymentInput.getProductObject() != null && paymentInput.getProductObject().getPaymentRewardPoint() <= 0) {
				if (listener != null) {
					listener.onUpdatePointHeaderPayment();
				}
			}
			firstResume = false;
		} else {
			if (listener != null) {
				listener.onUpdatePointHeaderPayment();
			}
		}

		// This order id is replaced by the transaction id further down, because orderObject is
		// known to be non-null at this point.
		transactionIdValue.setText(orderObject.getOrderId());
		// The primary button starts visible with the default style; the branches below may restyle
		// it, change its label or hide it.
		setButtonDefaultStyle();
		primaryButton.setVisibility(View.VISIBLE);

		if (orderInfo.getProductType() != null) {
			SubProductType subProductVodiOutType = null;
			switch (orderInfo.getProductType()) {
				case STICKER:
					// Stickers get the sticker order-type layout and a hidden button labelled
					// Done.
					applyOrderTypeLayout(mLayoutView, orderInfo, OrderType.STICKER);
					primaryButton.setVisibility(View.GONE);
					primaryButton.setText(getResources().getString(R.string.common_done_str));
					break;

				case EGIFT:
					setupEGiftHeader();
					break;

				// Virtual number: only the expiration date is filled; the button turns white with
				// the high-contrast text color when an expiry date exists, and is hidden either
				// way.
				case VIRTUALNUMBER:
					TextView idNumber = (TextView) mLayoutView
							.findViewById(R.id.virtual_number_name_value_tv_id);
					TextView numberPhoneValue = (TextView) mLayoutView
							.findViewById(R.id.virtual_number_number_phone_value_tv_id);
					TextView nameCountry = (TextView) mLayoutView
							.findViewById(R.id.virtual_number_country_phone_title_tv_id);
					TextView expiredDate = (TextView) mLayoutView
							.findViewById(R.id.virtual_number_expiration_date_value_tv_id);

					if (orderInfo.getProduct() != null) {
						expiredDate.setText(DateUtils.formatDate(orderInfo.getProduct().getExpiredDate(), true));
					}
					if (orderInfo.getProduct() != null && !TextUtils.isEmpty(orderInfo.getProduct().getExpiredDate())) {
						primaryButton.setBackgroundDrawable(null);
						primaryButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
						primaryButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_high_col));
					}
					primaryButton.setVisibility(View.GONE);
					primaryButton.setText(getResources().getString(R.string.common_done_str));
					break;

				case TOPUP_MYPHONE:
				case TOPUP_FRIENDS:
					// Own-phone top-ups with topUpPending get the white style. On the first resume
					// topUpPending is still false because the payment type request has not been
					// answered; setScheduleButtonVisible applies the white style when the answer
					// matches.
					if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE && topUpPending) {
						setButtonWhiteStyle();
					} else {
						setButtonDefaultStyle();
					}
					if (orderInfo != null) {
						if (orderInfo.getContact() != null) {
							TextView contactName = (VodiTextView) mLayoutView
									.findViewById(R.id.topup_payment_success_contact_name_id);
							TextView contactPhone = (TextView) mLayoutView
									.findViewById(R.id.topup_payment_success_contact_phone_id);
							VodiTextView countryNetwork = (VodiTextView) mLayoutView
									.findViewById(R.id.topup_payment_success_country_network_id);
							VodiTextView network = (VodiTextView) mLayoutView
									.findViewById(R.id.topup_payment_success_network_id);
							TextView recharge = (TextView) mLayoutView
									.findViewById(R.id.topup_confirm_recharge_amount_id);
							Utils.applyNumberTypeface(getActivity(), contactPhone, recharge);
							PixelatedSimpleDraweeView contactAvatar = (PixelatedSimpleDraweeView) mLayoutView
									.findViewById(R.id.topup_payment_success_contact_avatar_id);
							// The avatar side is 127/1080 of the device width: 1080 px gives 127,
							// and 1440 gives 169 after integer division.
							int width = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
							contactAvatar.getLayoutParams().width = width;
							contactAvatar.getLayoutParams().height = width;
							// A top-up for a friend shows the contact's name and avatar; a top-up
							// for the own phone renames step 1 and shows the user's saved name and
							// avatar.
							if (orderInfo.getProductType() == ProductType.TOPUP_FRIENDS) {
								String name = ContactHelper.getDisplayName(orderInfo.getContact());
								ContactHelper.loadAvatar(getActivity(), contactAvatar, orderInfo.getContact(), contactAvatar.getLayoutParams().width, contactAvatar.getLayoutParams().width);
								contactName.setText(name);
							} else {
								try {
									ProductStepView step1 = (ProductStepView) mLayoutView.findViewById(R.id.topup_step_1_lay_id);
									step1.setTitle(getString(R.string.egift_select_contact_myphone_str));
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								contactName.setText(SaveData.getInstance().getMyName());
								Utils.loadMyAvatar(contactAvatar);
							}
							// Only the contact's first phone number is shown. It is normalized and
							// looked up in stored contact details; the raw phone of the first
							// match is preferred, else the number as stored on the contact.
							if (orderInfo.getContact().getListPhone() != null
									&& orderInfo.getContact().getListPhone().size() > 0) {
								// get contact in contactInfoDetail
								List<ContactInfoDetail> contactList = SdkRegistry.getInstance().getSettings()
										.getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(orderInfo.getContact().getListPhone().get(0)));
								if (contactList != null && contactList.size() > 0) {
									contactPhone.setText(contactList.get(0).getRawPhone());
								} else {
									contactPhone.setText(orderInfo.getContact().getListPhone().get(0));
								}
							}
							// Country, operator name and the received amount with its currency
							// come from orderInfo's brand and product.
							countryNetwork.setText(orderInfo.getBrand().getCountryName());
							network.setText(orderInfo.getBrand().getName());
							recharge.setText(Utils.formatCurrency(orderInfo.getProduct().getDestAmount()) + " " + orderInfo.getProduct().getDestCurr());
						}
					}

					// When the order carries a PIN, the saved customer service phone is put on the
					// detail before applyOrderTypeLayout gets orderObject with the TOPUP_PIN type.
					// checkTopUpMyPhone runs on both paths.
					if (orderObject != null && orderObject.getDetail() != null
							&& !TextUtils.isEmpty(orderObject.getDetail().getPin())) {
						String customServicePhone = SaveData.getInstance().getCustomServicePhone();
						orderObject.getDetail().setNumberService(customServicePhone);
						applyOrderTypeLayout(mLayoutView, orderObject, OrderType.TOPUP_PIN);
						checkTopUpMyPhone();
					} else {
						checkTopUpMyPhone();
					}

					// The label follows where the top-up flow was started: wish list purchase,
					// chat message or contact detail. Any other start, or a host that is not
					// TopUpActivity, hides the button with the Done label.
					if (mBaseActivity instanceof TopUpActivity && ((TopUpActivity) mBaseActivity).getTopUpStart() != null) {
						if (((TopUpActivity) mBaseActivity).getProductOutSideType() != null
								&& ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
							primaryButton.setText(getResources().getString(R.string.common_go_back_to_wishlist));
						} else if (((TopUpActivity) mBaseActivity).getTopUpStart() == TopUpStart.MESSAGE_DETAIL) {
							primaryButton.setText(getResources().getString(R.string.common_go_back_to_chats));
						} else if (((TopUpActivity) mBaseActivity).getTopUpStart() == TopUpStart.CONTACT_DETAIL) {
							primaryButton.setText(getResources().getString(R.string.common_go_back_to_contacts));
						} else {
							primaryButton.setVisibility(View.GONE);
							primaryButton.setText(getResources().getString(R.string.common_done_str));
						}
					} else {
						primaryButton.setVisibility(View.GONE);
						primaryButton.setText(getResources().getString(R.string.common_done_str));
					}

					// Sends the order message through the host once; clearing the flag first keeps
					// later resumes from sending it again.
					if (listener != null && messageSendPending) {
						messageSendPending = false;
						listener.onSendMessage(orderObject);
					}
					break;

				// Premium call: the amount, product name, expiry rows and recipient step are
				// filled from paymentInput, orderInfo and the VodiOutProductActivity host.
				case PREMIUMCALL:
					View view_line_header = mLayoutView.findViewById(R.id.view_line_header);
					if (view_line_header != null) {
						view_line_header.setVisibility(View.GONE);
					}

					TextView paymentAmountValue = (TextView) mLayoutView
							.findViewById(R.id.payment_paid_credit_amount_value_id);
					// The paid credit row shows the product's destination amount and currency.
					if (paymentInput != null && paymentAmountValue != null) {
						paymentAmountValue.setText(Utils.formatCurrency(paymentInput.getProductObject().getDestAmount()) + " "
								+ paymentInput.getProductObject().getDestCurr());
					}
					if (getActivity() != null) {
						if (paymentInput != null && paymentInput.getProductObject() != null) {
							// The sub product type is read only from a VodiOutProductActivity
							// host; with any other host it stays null.
							if (getActivity() instanceof VodiOutProductActivity) {
								subProductVodiOutType = ((VodiOutProductActivity) getActivity()).getSubProductVodiOutType();
							}
							VodiTextView productName = (VodiTextView) mLayoutView.findViewById(R.id.vodi_out_product_name_id);
							// Unlimited plans relabel the amount row and build the product name
							// from the group's note, or its name when the note is empty, followed
							// by the product description. A failure in that block is printed and
							// the expiry rows below still run.
							if (SubProductType.isUnlimited(subProductVodiOutType)) {
								try {
									String planAmount = getResources().getString(R.string.plan_amount_str);
									VodiTextView paidCreditAmount = (VodiTextView) mLayoutView.findViewById(R.id.payment_paid_credit_amount_id);
									if (paidCreditAmount != null) {
										paidCreditAmount.setText(planAmount);
									}

									if (!TextUtils.isEmpty(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getNote())) {
										productName.setText(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getNote()
												+ " " + paymentInput.getProductObject().getDescription());
									} else {
										productName.setText(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getName()
												+ " " + paymentInput.getProductObject().getDescription());
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								if (orderInfo.getProduct() != null) {
									// Combo plans list up to two expiry entries, the first in the
									// main row and the second in the _2 row; other unlimited plans
									// use the product's single expiry date.
									if (subProductVodiOutType == SubProductType.UNLIMITED_COMBO) {
										if (orderInfo.getProduct().getExpiredInfo() != null
												&& orderInfo.getProduct().getExpiredInfo().size() > 0) {
											List<ExpiredInfoObject> listExpiredInfo = orderInfo.getProduct().getExpiredInfo();
											ExpiredInfoObject expiredInfoObject = null;
											if (listExpiredInfo.get(0) != null) {
												expiredInfoObject = listExpiredInfo.get(0);
												VodiTextView text_credit = (VodiTextView) mLayoutView
														.findViewById(R.id.zippi_out_add_credit_result_new_credit_text_credit_tv_id);
												TextView credit_money = (TextView) mLayoutView
														.findViewById(R.id.zippi_out_add_credit_money_tv_id);
												String date = DateUtils.formatDate(
														expiredInfoObject.getExpiredDate(), true);
												// An expiry row becomes visible only when DateUtils
												// yields a non-empty date; its label names the entry
												// when the entry has a name, else uses the generic
												// expiration text.
												if (!TextUtils.isEmpty(date)) {
													View vodi_out_estimate_date_lay = mLayoutView
															.findViewById(R.id.vodi_out_estimate_date_lay_id);
													if (vodi_out_estimate_date_lay != null) {
														vodi_out_estimate_date_lay.setVisibility(View.VISIBLE);
													}
													credit_money.setText(date);
													if (!TextUtils.isEmpty(expiredInfoObject.getName())) {
														text_credit.setText(String.format(
																getResources().getString(
																		R.string.unlimited_expiration_date_of_str),
																expiredInfoObject
																		.getName()));
													} else {
														text_credit.setText(getResources().getString(
																R.string.unlimited_expiration_date_str));
													}
												}
											}

											// The second entry has its own try block, so a failure
											// there leaves the first row as already filled.
											try {
												if (listExpiredInfo.size() > 1) {
													if (listExpiredInfo.get(1) != null) {
														expiredInfoObject = listExpiredInfo.get(1);
														VodiTextView text_credit = (VodiTextView) mLayoutView
																.findViewById(R.id.zippi_out_add_credit_result_new_credit_text_credit_2_tv_id);
														TextView credit_money = (TextView) mLayoutView
																.findViewById(R.id.zippi_out_add_credit_money_2_tv_id);
														String date = DateUtils
																.formatDate(expiredInfoObject.getExpiredDate(), true);
														if (!TextUtils.isEmpty(date)) {
															View vodi_out_estimate_date_2_lay = mLayoutView
																	.findViewById(R.id.vodi_out_estimate_date_2_lay_id);
															if (vodi_out_estimate_date_2_lay != null) {
																vodi_out_estimate_date_2_lay
																		.setVisibility(View.VISIBLE);
															}
															credit_money.setText(date);
															if (!TextUtils.isEmpty(expiredInfoObject
																	.getName())) {
																text_credit.setText(String.format(getResources()
																				.getString(
																						R.string.unlimited_expiration_date_of_str),
																		expiredInfoObject
																				.getName()));
															} else {
																text_credit.setText(getResources()
																		.getString(
																				R.string.unlimited_expiration_date_str));
															}
														}
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									} else {
										if (!TextUtils.isEmpty(orderInfo.getProduct().getExpiredDate())) {
											VodiTextView text_credit = (VodiTextView) mLayoutView
													.findViewById(R.id.zippi_out_add_credit_result_new_credit_text_credit_tv_id);
											TextView credit_money = (TextView) mLayoutView
													.findViewById(R.id.zippi_out_add_credit_money_tv_id);
											String date = DateUtils
													.formatDate(orderInfo.getProduct().getExpiredDate(), true);
											if (!TextUtils.isEmpty(date)) {
												View vodi_out_estimate_date_lay = mLayoutView
														.findViewById(R.id.vodi_out_estimate_date_lay_id);
												if (vodi_out_estimate_date_lay != null) {
													vodi_out_estimate_date_lay.setVisibility(View.VISIBLE);
												}
												credit_money.setText(date);
												text_credit.setText(getResources().getString(R.string.unlimited_expiration_date_str));
											} else {
												// Without an expiry date the row shows the paid
												// amount instead, at 42.66 dp converted to pixels.
												credit_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpFToPx(42.66F));
												text_credit.setText(getResources().getString(R.string.zippi_out_payment_amount_text_str));
												credit_money.setText(Utils.formatCurrency(paymentInput.getProductObject().getDestAmount()) + " "
														+ paymentInput.getProductObject().getDestCurr());
											}
										}
									}
								}
								// The account information text is set for unlimited plans;
								// setupVodiOutStep2 hides this view when the recipient is not the
								// user.
								VodiTextView unlimited_account_textview = (VodiTextView) mLayoutView.findViewById(R.id.common_payment_make_order_acc_information_id);
								unlimited_account_textview.setText(getActivity().getResources().getString(R.string.unlimited_account_information_str));
							} else {
								// Plans that are not unlimited show only the product group name.
								productName.setText(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getName());
							}
							// The recipient step runs for every premium call order, after the name
							// and expiry rows.
							setupVodiOutStep2();
							if (mBaseActivity instanceof VodiOutProductActivity
									&& ((VodiOutProductActivity) mBaseActivity).getVodiOutStartType() != null) {
								if (((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null
										&& ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
									primaryButton.setText(getResources().getString(R.string.common_go_back_to_wishlist));
								} else if (((VodiOutProductActivity) mBaseActivity).getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL) {
									primaryButton.setText(getResources().getString(R.string.common_go_back_to_chats));
								} else if (((VodiOutProductActivity) mBaseActivity).getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
									primaryButton.setText(getResources().getString(R.string.common_go_back_to_contacts));
								} else {
									primaryButton.setVisibility(View.GONE);
									primaryButton.setText(getResources().getString(R.string.common_done_str));
								}
							} else {
								primaryButton.setVisibility(View.GONE);
								primaryButton.setText(getResources().getString(R.string.common_done_str));
							}
						}
					}
					break;
			}
		}
		// orderObject was checked at the start of onResume, so the transaction id replaces the
		// order id set earlier and the transaction row is shown.
		if (orderObject != null) {
			transactionIdValue.setText(orderObject.getTxId());
			mLayoutView.findViewById(R.id.payment_success_transaction_id).setVisibility(View.VISIBLE);
		} else {
			mLayoutView.findViewById(R.id.payment_success_transaction_id).setVisibility(View.GONE);
		}

		// Amount rows are filled after the product branches; the passcode check comes last and may
		// start the wallet request.
		setupPromoAndAmounts();
		setPaymentAmountText();
		checkPasscodeAndSend();
	}

	/**
	 * Decides whether to ask the server for payment settings. Only a device without a lock screen,
	 * with isPaymentLoaded and initialized both true, sends the request; every other case
	 * reapplies the current passCodePayment as it is.
	 */
	private void checkPasscodeAndSend() {
		if (!Utils.hasLockScreen()) {
			if (isPaymentLoaded && initialized) {
				// requestPaymentHistory clears initialized, so the next resume takes the reapply
				// branch unless initialized is set again.
				requestPaymentHistory();
			} else {
				applyPassCodePayment(passCodePayment);
			}
		} else {
			applyPassCodePayment(passCodePayment);
		}
	}

	/**
	 * Shows the pending amount row with a white background when the charged payment group is one
	 * of the eight listed groups, and hides it for any other group such as POINT.
	 */
	private void updatePendingAmountVisibility() {
		try {
			if (paymentMethod == null) {
				return;
			}
			switch (paymentMethod) {
				case Single:
					// A single payment uses the stored paymentGroupType; a split reads the group
					// again from bean index 1, the same bean readOrderArguments used. A missing
					// bean ends in the catch block with the row unchanged.
					PaymentGroupType paymentGroupTypePendingValue = paymentGroupType;
					if (paymentGroupTypePendingValue == PaymentGroupType.BITCOINS
							|| paymentGroupTypePendingValue == PaymentGroupType.CRYPTO
							|| paymentGroupTypePendingValue == PaymentGroupType.CREDIT
							|| paymentGroupTypePendingValue == PaymentGroupType.CASH
							|| paymentGroupTypePendingValue == PaymentGroupType.PAYPAL_ALL
							|| paymentGroupTypePendingValue == PaymentGroupType.INAPPS
							|| paymentGroupTypePendingValue == PaymentGroupType.INAPPS_GG
							|| paymentGroupTypePendingValue == PaymentGroupType.APPLE_PAY) {
						mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
						mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(
								ContextCompat.getColor(getActivity(), android.R.color.white));
					} else {
						mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
					}
					break;

				case Double:
					PaymentGroupType paymentGroupTypePendingValueV2 = PaymentGroupType.fromTypeCode(paymentInput.getAmountPaymentBean().get(1).getPaymentGroupType());
					if (paymentGroupTypePendingValueV2 == PaymentGroupType.BITCOINS
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.CRYPTO
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.CREDIT
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.CASH
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.PAYPAL_ALL
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.INAPPS
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.INAPPS_GG
							|| paymentGroupTypePendingValueV2 == PaymentGroupType.APPLE_PAY) {
						mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
						mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat
								.getColor(getActivity(), android.R.color.white));
					} else {
						mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the pending amount text. A null paymentMethod or a missing bean throws inside the try
	 * and leaves the text unchanged; groups not listed, such as POINT, also leave it untouched.
	 */
	private void setPaymentAmountText() {
		try {
			AutoResizeTextView paymentAmountTv = (AutoResizeTextView) mLayoutView
					.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
			String paymentText;
			switch (paymentMethod) {
				case Single:
					// A single payment shows bean 0's amount in the product's display currency.
					BigDecimal amount = paymentInput.getAmountPaymentBean().get(0).getPaymentAmount();
					if (paymentGroupType == PaymentGroupType.BITCOINS
							|| paymentGroupType == PaymentGroupType.CRYPTO) {
						String currencyPaymentAmount = Utils.formatCurrency(amount) + " "
								+ paymentInput.getProductObject().getDisplayCurrency();
						String separator = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
						String cryptoCurrencyAmount = paymentInput.getAmountPaymentBean().get(0).getPaymentTypeCode();
						// The crypto part is the order's crypto amount with its decimal separator
						// localized, then the payment type code; with no crypto amount on the
						// order it is empty and the text ends with the separator.
						String cryptoAmount = (orderObject != null && !TextUtils.isEmpty(orderObject.getBitcoinAmount())) ?
								Utils.localizeDecimalSeparator(orderObject.getBitcoinAmount()) + " " + cryptoCurrencyAmount : "";
						paymentText = currencyPaymentAmount + separator + cryptoAmount;
						Spannable span = new SpannableString(paymentText);
						// Only the separator gets the normal text color. Example: if the fiat part
						// is 6 characters and the separator 3, the span covers indexes 6 to 9.
						span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)),
								currencyPaymentAmount.length(), currencyPaymentAmount.length() + separator.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						paymentAmountTv.setText(span);
					} else if (paymentGroupType == PaymentGroupType.CREDIT
							|| paymentGroupType == PaymentGroupType.CASH
							|| paymentGroupType == PaymentGroupType.PAYPAL_ALL
							|| paymentGroupType == PaymentGroupType.INAPPS
							|| paymentGroupType == PaymentGroupType.INAPPS_GG
							|| paymentGroupType == PaymentGroupType.APPLE_PAY) {
						paymentText = Utils.formatCurrency(amount) + " " + paymentInput.getProductObject().getDisplayCurrency();
						paymentAmountTv.setText(paymentText);
					}
					break;

				// A split shows only the paid part, bean 1, with the same crypto and fiat rules as
				// above; the fiat string is built before the group check.
				case Double:
					PaymentGroupType groupTypePaymentAmountText = PaymentGroupType.fromTypeCode(paymentInput.getAmountPaymentBean().get(1).getPaymentGroupType());
					BigDecimal coinAmount = paymentInput.getAmountPaymentBean().get(1).getPaymentAmount();
					String currencyPaymentAmount = Utils.formatCurrency(coinAmount) + " "
							+ paymentInput.getProductObject().getDisplayCurrency();
					if (groupTypePaymentAmountText == PaymentGroupType.BITCOINS
							|| groupTypePaymentAmountText == PaymentGroupType.CRYPTO) {
						String separator = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
						String cryptoCurrencyAmount = paymentInput.getAmountPaymentBean().get(1).getPaymentTypeCode();
						String cryptoAmount = (orderObject != null && !TextUtils.isEmpty(orderObject.getBitcoinAmount())) ?
								Utils.localizeDecimalSeparator(orderObject.getBitcoinAmount()) + " " + cryptoCurrencyAmount : "";
						paymentText = currencyPaymentAmount + separator + cryptoAmount;
						Spannable span = new SpannableString(paymentText);
						span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)),
								currencyPaymentAmount.length(), currencyPaymentAmount.length() + separator.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						paymentAmountTv.setText(span);
					} else if (groupTypePaymentAmountText == PaymentGroupType.CREDIT
							|| groupTypePaymentAmountText == PaymentGroupType.CASH
							|| groupTypePaymentAmountText == PaymentGroupType.PAYPAL_ALL
							|| groupTypePaymentAmountText == PaymentGroupType.INAPPS
							|| groupTypePaymentAmountText == PaymentGroupType.INAPPS_GG
							|| groupTypePaymentAmountText == PaymentGroupType.APPLE_PAY) {
						paymentAmountTv.setText(currencyPaymentAmount);
					}
					break;

				default:
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the promo row, the full amount and the paid or redeemed rows. currency stays empty
	 * when orderInfo or the product object is missing.
	 */
	private void setupPromoAndAmounts() {

		String currency = "";
		if (orderInfo != null && paymentInput.getProductObject() != null) {
			currency = paymentInput.getProductObject().getDisplayCurrency();

			// The promo row appears only with a promo code; the label is plain and the code bold.
			// Example: a 12-character label and a 4-character code make the bold span cover 12 to
			// 16.
			if (!TextUtils.isEmpty(paymentInput.getProductObject().getPromoCode())) {
				try {
					mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
					String codeText = getResources().getString(R.string.common_promo_code_str);
					String promoCodeText = codeText + paymentInput.getProductObject().getPromoCode();
					Spannable span = new SpannableString(promoCodeText);
					span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
							codeText.length(), promoCodeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					VodiTextView promoCodeTv = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_value_id);
					promoCodeTv.setText(span);
					// A zero or negative promo input is a money discount. It is shown as entered
					// unless it exceeds the amount before promo, in which case that whole amount
					// is shown negated. Example: amount 10 with promo -3 sums to 7 and shows -3;
					// amount 10 with promo -15 sums to -5 and shows -10.
					if (paymentInput.getProductObject().getPromoAmountInput().compareTo(BigDecimal.ZERO) <= 0) {
						// The order result's promo-free amount, when present, takes precedence
						// over the product's.
						BigDecimal amountWithoutPromo = orderInfo.getProduct().getPaymentAmountWithoutPromoCode();
						if (orderObject != null && orderObject.getPaymentAmountWithoutPromoCode() != null) {
							amountWithoutPromo = orderObject.getPaymentAmountWithoutPromoCode();
						}
						if (amountWithoutPromo.add(paymentInput.getProductObject().getPromoAmountInput()).compareTo(BigDecimal.ZERO) >= 0) {
							VodiTextView promoAmount = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id);
							promoAmount.setText(Utils.formatCurrency(paymentInput.getProductObject().getPromoAmountInput()) + " " + currency);
						} else {
							VodiTextView promoAmount = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id);
							promoAmount.setText("-" + Utils.formatCurrency(amountWithoutPromo) + " " + currency);
						}
					} else {
						// A positive promo input is shown with the vodi_coins_icon_dra drawable at
						// 47 by 68.
						Utils.setTextWithIcon(getActivity(), (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id),
								Utils.formatCurrency(paymentInput.getProductObject().getPromoAmountInput()), R.drawable.vodi_coins_icon_dra, 47, 68);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The amount rows are filled only when the product has a promo-free amount, which then
		// replaces getAmount; a null paymentMethod returns before any amount row is set.
		if (orderInfo != null && orderInfo.getProduct() != null && orderInfo.getProduct().getPaymentAmountWithoutPromoCode() != null) {
			BigDecimal amountWithoutPromo = orderInfo.getProduct().getAmount();
			if (orderInfo.getProduct().getPaymentAmountWithoutPromoCode() != null) {
				amountWithoutPromo = orderInfo.getProduct().getPaymentAmountWithoutPromoCode();
			}
			if (paymentMethod == null) {
				return;
			}
			// amountValue shows the price before the promo, with currency still lacking the
			// leading space that a split adds further down.
			amountValue.setText(Utils.formatCurrency(amountWithoutPromo) + " " + currency);
			switch (paymentMethod) {
				case Single:
					ProductDetailPaymentAmountBean amountPaymentBean = paymentInput.getAmountPaymentBean().get(0);
					// The paid row shows the charged amount minus its fee when both exist.
					// Example: 12.00 charged with a 0.50 fee shows 11.50, and the fee row shows
					// 0.50.
					BigDecimal amount = amountPaymentBean.getPaymentAmount();
					if (amountPaymentBean.getFee() != null && amount != null) {
						amount = amount.subtract(amountPaymentBean.getFee());
					}
					switch (paymentGroupType) {
						// Points: the redeem rows show points used, their money value and the fee;
						// the redeem block is hidden when the charged amount is 0 or less.
						case POINT:
							try {
								if (amountPaymentBean.getPaymentAmount() != null) {
									if (amountPaymentBean.getPaymentAmount().compareTo(BigDecimal.ZERO) <= 0) {
										mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
									}
								}
								redeemPointValue.setText(Utils.formatCurrency(amountPaymentBean.getPaymentAmountPoint()));
								redeemAmountValue.setText(Utils.formatCurrency(paymentInput.getPointAmount()) + " " + currency);
								redeemConvenienceFeeValue.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + currency);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case CREDIT:
							// The card title prefers the card object, with type and display number
							// upper-cased; otherwise it uses the saved payment setting, with
							// asterisks stripped from its display info and the master card and
							// amex codes mapped to localized names.
							if (paymentInput.getCardObjects() != null) {
								String cardNumber = paymentInput.getCardObjects().getDisplayNum();
								paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " +
										paymentInput.getCardObjects().getPaymentTypeName().toUpperCase(Locale.getDefault()) +
										" " + cardNumber.toUpperCase(Locale.getDefault()));
							} else if (paymentInput.getPaymentSettingObjects() != null &&
									!TextUtils.isEmpty(paymentInput.getPaymentSettingObjects().getDisplayInfo())) {
								String info = paymentInput.getPaymentSettingObjects().getDisplayInfo().replace("*", "");
								String paymentName = paymentInput.getPaymentSettingObjects().getPaymentTypeName();
								if (paymentName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
									paymentName = getActivity().getResources().getString(R.string.card_type_master_str);
								} else if (paymentName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
									paymentName = getActivity().getResources().getString(R.string.card_type_amex_str);
								}
								paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " +
										paymentName.toUpperCase(Locale.getDefault())
										+ " " + info.toUpperCase(Locale.getDefault()));
							}
							paidAmountValue.setText(Utils.formatCurrency(amount) + " " + currency);
							paidConvenienceFeeValue.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + currency);
							break;

						case CASH:
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " "
									+ paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault()));
							paidAmountValue.setText(Utils.formatCurrency(amount) + " " + currency);
							paidConvenienceFeeValue.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + currency);
							break;

						case PAYPAL_ALL:
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " "
									+ paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault()));
							paidAmountValue.setText(Utils.formatCurrency(amount) + " " + currency);
							paidConvenienceFeeValue.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + currency);
							break;

						case INAPPS_GG:
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " "
									+ getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
							paidAmountValue.setText(Utils.formatCurrency(amount) + " " + currency);
							paidConvenienceFeeValue.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + currency);
							// INAPPS_GG fills the fee text but hides its row.
							paidConvenienceFeeLayout.setVisibility(View.GONE);
							break;

						case BITCOINS:
						case CRYPTO:
							// Crypto titles use the readable method name that ErrorMessageUtils
							// gives for the bean's full payment type name.
							String paymentTypeFullName = ErrorMessageUtils.getPaymentMethodName(amountPaymentBean.getPaymentTypeFullName());
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentTypeFullName);
							paidAmountValue.setText(Utils.formatCurrency(amount) + " " + currency);
							paidConvenienceFeeValue.setText(Utils.formatCurrency(amountPaymentBean.getFee()) + " " + currency);
							break;

						default:
							break;
					}
					break;

				case Double:
					// For a split the currency gets its leading space here, so the lines below
					// append it without a separate space.
					currency = " " + currency;
					ProductDetailPaymentAmountBean redeemPointsAmountBean = paymentInput.getAmountPaymentBean().get(0);
					ProductDetailPaymentAmountBean paidAmountBean = paymentInput.getAmountPaymentBean().get(1);
					// Bean 0 feeds the redeem rows with points used and their money value; bean 1
					// feeds the paid rows, minus its fee as in the single case.
					redeemPointValue.setText(Utils.formatCurrency(paymentInput.getPointUsed()));
					redeemAmountValue.setText(Utils.formatCurrency(paymentInput.getPointAmount()) + currency);
					redeemConvenienceFeeValue.setText(Utils.formatCurrency(redeemPointsAmountBean.getFee()) + currency);
					BigDecimal paidAmount = paidAmountBean.getPaymentAmount();
					if (paidAmountBean.getFee() != null && paidAmount != null) {
						paidAmount = paidAmount.subtract(paidAmountBean.getFee());
					}
					paidAmountValue.setText(Utils.formatCurrency(paidAmount) + currency);
					paidConvenienceFeeValue.setText(Utils.formatCurrency(paidAmountBean.getFee()) + currency);
					// The paid row title follows bean 1's group. The CASH and PAYPAL_ALL titles
					// use the paymentGroupType field, which readOrderArguments also took from bean
					// 1.
					PaymentGroupType paidGroupType = PaymentGroupType.fromTypeCode(paidAmountBean.getPaymentGroupType());
					switch (paidGroupType) {
						case CREDIT:
							if (paymentInput.getCardObjects() != null) {
								String cardNumber = paymentInput.getCardObjects().getDisplayNum();
								paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " +
										paymentInput.getCardObjects().getPaymentTypeName().toUpperCase(Locale.getDefault()) +
										" " + cardNumber.toUpperCase(Locale.getDefault()));
							} else if (paymentInput.getPaymentSettingObjects() != null &&
									!TextUtils.isEmpty(paymentInput.getPaymentSettingObjects().getDisplayInfo())) {
								String info = paymentInput.getPaymentSettingObjects().getDisplayInfo().replace("*", "");
								String paymentName = paymentInput.getPaymentSettingObjects().getPaymentTypeName();
								if (paymentName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
									paymentName = getActivity().getResources().getString(R.string.card_type_master_str);
								} else if (paymentName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
									paymentName = getActivity().getResources().getString(R.string.card_type_amex_str);
								}
								paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " +
										paymentName.toUpperCase(Locale.getDefault())
										+ " " + info.toUpperCase(Locale.getDefault()));
							}
							break;

						case CASH:
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " "
									+ paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault()));
							break;

						case PAYPAL_ALL:
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " "
									+ paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault()));
							break;

						case INAPPS_GG:
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " "
									+ getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
							break;

						case BITCOINS:
						case CRYPTO:
							String paymentTypeFullName = ErrorMessageUtils.getPaymentMethodName(paidAmountBean.getPaymentTypeFullName());
							paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentTypeFullName);
							break;

						default:
							break;
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Lays out the e-gift steps, applies the self-gift layout when the receiver is the user, picks
	 * the primary button label and sends the order message unless it is scheduled for later.
	 */
	private void setupEGiftHeader() {
		if (orderInfo != null) {
			setupEGiftSteps(mLayoutView);
			if (orderInfo.getContact() != null && orderInfo.getDeliveryObject() != null) {
				// Receiver and own number are both normalized and plus-prefixed before comparing,
				// and the user's three-letter country code must pass
				// isExistEGiftCountryByCountryCodeA3; setupEGiftSteps applies the same layout
				// under the same test.
				String receiverId = "+" + PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject()
						.getReceiverId());
				if (receiverId.equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()
						+ SaveData.getInstance().getPhoneNumber())) &&
						mBaseActivity.isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
					applyOrderTypeLayout(mLayoutView, orderInfo.getProduct(), OrderType.EGIFT_MYSELT);
				}
			}
		}
		// Button label by where the e-gift flow was started; a host that is not EGiftActivity, or
		// has no start value, hides the button with Done.
		if (mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).mEGiftOutSide != null) {
			if (((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity)
					.getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
				primaryButton.setText(getResources().getString(R.string.common_go_back_to_wishlist));
			} else if (((EGiftActivity) mBaseActivity).mEGiftOutSide == EGiftOutSide.MESSAGE_DETAIL || ((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity)
					.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
				// && binds tighter than ||, so this label is used for a message-detail start, or
				// for a PURCHASE_REQUEST outside type whenever that type is set.
				primaryButton.setText(getResources().getString(R.string.common_go_back_to_chats));
			} else if (((EGiftActivity) mBaseActivity).mEGiftOutSide == EGiftOutSide.CONTACT_DETAIL) {
				primaryButton.setText(getResources().getString(R.string.common_go_back_to_contacts));
			} else {
				primaryButton.setVisibility(View.GONE);
				primaryButton.setText(getResources().getString(R.string.common_done_str));
			}
		} else {
			primaryButton.setVisibility(View.GONE);
			primaryButton.setText(getResources().getString(R.string.common_done_str));
		}

		// With a schedule date in the future, measured in the calendar's own time zone, the flag
		// stays set and a later resume checks again; a past or zero date, a missing zone, or no
		// schedule at all sends now and clears the flag.
		if (listener != null && messageSendPending) {
			if (orderInfo != null && orderInfo.getDeliveryObject() != null
					&& orderInfo.getDeliveryObject().getDeliveryDateType() != null
					&& orderInfo.getDeliveryObject().getDeliveryDateType() == DeliveryDateType.SCHEDULE_TO_SEND &&
					orderInfo.getDeliveryObject().getScheduleDate() != null) {
				Calendar calendar = orderInfo.getDeliveryObject().getScheduleDate();
				// A message scheduled for later is not sent yet
				if ((calendar != null && calendar.getTimeZone() != null && calendar.getTimeInMillis() > 0 &&
						calendar.getTimeInMillis() > DateUtils.getCurrentTimeInZone(calendar.getTimeZone().getID()))) {
				} else {
					messageSendPending = false;
					listener.onSendMessage(orderObject);
				}
			} else {
				messageSendPending = false;
				listener.onSendMessage(orderObject);
			}
		}
	}

	/**
	 * Fills the recipient step for premium call orders and adjusts the button. The casts below
	 * need a VodiOutProductActivity host; any exception is printed and the rest of the step is
	 * skipped.
	 */
	private void setupVodiOutStep2() {
		try {
			View stepContaintLay = mLayoutView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
			ProductStepView step2 = (ProductStepView) mLayoutView.findViewById(R.id.vodi_out_step_2_lay_id);
			if (orderInfo != null) {
				stepContaintLay.setVisibility(View.VISIBLE);
				String name;
				String value = "";
				boolean myself;
				// No contact means the user bought for themself: saved name and country code plus
				// phone number.
				if (orderInfo.getContact() == null) {
					name = SaveData.getInstance().getMyName();
					value = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
					myself = true;
				} else {
					name = ContactHelper.getDisplayName(orderInfo.getContact());
					myself = false;
					if (orderInfo.getContact().getListPhone() != null && orderInfo.getContact()
							.getListPhone().size() > 0) {
						List<ContactInfoDetail> contactList = SdkRegistry.getInstance().getSettings()
								.getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(orderInfo.getContact().getListPhone().get(0)));
						if (contactList != null && contactList.size() > 0) {
							value = contactList.get(0).getRawPhone();
						} else {
							value = orderInfo.getContact().getListPhone().get(0);
						}
						// A contact whose first number matches the user's own number after
						// normalizing and plus-prefixing both is also treated as the user, with
						// the saved name and number.
						if (!TextUtils.isEmpty(value) && ("+" + PhoneNumberFormatter.getInstance().normalize(value))
								.equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() +
										SaveData.getInstance().getPhoneNumber()))) {
							name = SaveData.getInstance().getMyName();
							value = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
							myself = true;
						}
					}
				}
				// The step content is inflated fresh on each call and set as the step's contain
				// view.
				View stepContaintView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
				step2.setContainView(stepContaintView);
				step2.setVisibleContainLayout(true);
				((VodiTextView) stepContaintView.findViewById(R.id.product_step_contain_name_id)).setText(name);
				// An empty value hides the second text line.
				if (!TextUtils.isEmpty(value)) {
					((VodiTextView) stepContaintView.findViewById(R.id.product_step_contain_value_id)).setText(value);
				} else {
					stepContaintView.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
				}
				// The icon is 127/1080 of the device width on both sides, as for the top-up
				// avatar.
				int width = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				int height = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				PixelatedSimpleDraweeView icon = (PixelatedSimpleDraweeView) stepContaintView
						.findViewById(R.id.product_step_contain_icon_id);
				icon.getLayoutParams().width = width;
				icon.getLayoutParams().height = height;
				if (myself) {
					Utils.loadMyAvatar(icon);
					// For a self purchase whose host product group has no SKU, the bought
					// product's SKU is copied onto it and it is marked charged.
					if (TextUtils.isEmpty(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getSku())) {
						((VodiOutProductActivity) mBaseActivity).getProductGroupObject().setSku(paymentInput.getProductObject().getSku());
						((VodiOutProductActivity) mBaseActivity).getProductGroupObject().setIsCharged(true);
					}

					// Unlimited plan groups get the white button with high-contrast text.
					if (SubProductType.isUnlimitedTypeCode(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getSubProductTypeCode())) {
						primaryButton.setBackgroundDrawable(null);
						primaryButton.setBackgroundColor(
								ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
						primaryButton.setTextColor(
								ContextCompat.getColor(getActivity(), R.color.common_text_high_col));
					}
				} else {
					// Buying for someone else: the button height follows the device width and gets
					// 15 dp margins on the left, top and right, none below.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
					// The button height is 145/1080 of deviceWidth. For example, 1080 gives 145
					// and 1440 gives 193.
					params.height = (deviceWidth * 145 / 1080);
					int margin = MetricUtils.dpToPx(15);
					int marginBot = 0;
					params.setMargins(margin, MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), marginBot);
					primaryButton.setLayoutParams(params);
					ContactHelper.loadAvatar(getActivity(), icon, orderInfo.getContact(), width, height);
					// The views meant only for the user, account information and both expiry rows,
					// are hidden for another recipient.
					mLayoutView.findViewById(R.id.common_payment_make_order_acc_information_id).setVisibility(View.GONE);
					View vodi_out_estimate_date_lay = mLayoutView
							.findViewById(R.id.vodi_out_estimate_date_lay_id);
					if (vodi_out_estimate_date_lay != null) {
						vodi_out_estimate_date_lay.setVisibility(View.GONE);
					}
					View vodi_out_estimate_date_2_lay = mLayoutView
							.findViewById(R.id.vodi_out_estimate_date_2_lay_id);
					if (vodi_out_estimate_date_2_lay != null) {
						vodi_out_estimate_date_2_lay.setVisibility(View.GONE);
					}
					// The message is sent only in this branch, for another recipient, and at most
					// once.
					if (listener != null && messageSendPending) {
						messageSendPending = false;
						listener.onSendMessage(orderObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the e-gift steps: country and brand with amount in step 1, recipient in step 2,
	 * message and media in step 3, delivery date in step 5, renumbering steps when step 3 is
	 * hidden or step 5 shown. Any exception is printed and the rest is skipped.
	 */
	private void setupEGiftSteps(View mLayoutView) {
		try {
			ProductStepView step1 = (ProductStepView) mLayoutView.findViewById(R.id.egift_step_1_lay_id);
			ProductStepView step2 = (ProductStepView) mLayoutView.findViewById(R.id.egift_step_2_lay_id);
			ProductStepView step3 = (ProductStepView) mLayoutView.findViewById(R.id.egift_step_3_lay_id);
			ProductStepView step4 = (ProductStepView) mLayoutView.findViewById(R.id.egift_step_4_lay_id);
			ProductStepView step5 = (ProductStepView) mLayoutView.findViewById(R.id.egift_step_5_lay_id);
			if (orderInfo != null) {
				// The country view needs both a country name and an image URL; it is set as step
				// 1's contain view, and the brand view is added after it.
				if (!TextUtils.isEmpty(orderInfo.getCountryEGiftObject().getName()) && !TextUtils.isEmpty(orderInfo
						.getCountryEGiftObject().getEGiftCountryUrl())) {
					View stepContaintLay = mBaseActivity.getLayoutInflater().inflate(R.layout
							.product_step_item_contain_country_lay, null);
					((VodiTextView) stepContaintLay.findViewById(R.id.product_step_contain_name_id))
							.setText(orderInfo.getCountryEGiftObject().getName());
					((VodiTextView) stepContaintLay.findViewById(R.id.product_step_contain_name_id))
							.setCompoundDrawables(null, null, null, null);

					// The country image box is 160 by 120 per 1080 of the device width: 160x120 px
					// on a 1080 px screen, 213x160 on 1440.
					int width = SaveData.getInstance().getDeviceWidth() * 160 / 1080;
					int height = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
					PixelatedSimpleDraweeView icon = (PixelatedSimpleDraweeView) stepContaintLay
							.findViewById(R.id.product_step_contain_icon_id);
					icon.getLayoutParams().width = width;
					icon.getLayoutParams().height = height;
					Utils.loadImage(mBaseActivity, true, false, false, 0.0F, 0, orderInfo.getCountryEGiftObject()
							.getEGiftCountryUrl(), width, height, icon, R.drawable.common_image_default,
							ScalingUtils.ScaleType.CENTER_INSIDE);
					step1.setContainView(stepContaintLay);
				}
				View step1ContaintLay = mBaseActivity.getLayoutInflater().inflate(R.layout
						.product_step_item_contain_lay, null);
				// The brand logo box is 202 by 127 per 1080 of the device width, so 202x127 px on
				// a 1080 px screen.
				int width = SaveData.getInstance().getDeviceWidth() * 202 / 1080;
				int height = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				PixelatedSimpleDraweeView icon = (PixelatedSimpleDraweeView) step1ContaintLay
						.findViewById(R.id.product_step_contain_icon_id);
				icon.getLayoutParams().width = width;
				icon.getLayoutParams().height = height;
				if (orderInfo.getBrand() != null) {
					((VodiTextView) step1ContaintLay.findViewById(R.id.product_step_contain_name_id))
							.setText(orderInfo.getBrand().getName());

					// The Fresco hierarchy gives a 300 ms fade and a default placeholder while the
					// logo loads.
					GenericDraweeHierarchy hierarchy1 = new GenericDraweeHierarchyBuilder(getResources())
							.setFadeDuration(300)
							.setPlaceholderImage(R.drawable.common_image_default)
							.build();
					icon.setHierarchy(hierarchy1);

					// The decode is resized to the box and auto-rotated; passing the old
					// controller lets Fresco reuse it when the step is rebuilt.
					ImageRequestBuilder builder = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse(orderInfo.getBrand().getEgLogoUrl()))
							.setResizeOptions(new ResizeOptions(width, height))
							.setRotationOptions(RotationOptions.autoRotate());

					PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
					controller.setImageRequest(builder.build());
					controller.setOldController(icon.getController());
					icon.setController(controller.build());
				}
				// Step 1's value line is the destination amount with its currency.
				if (orderInfo.getProduct() != null) {
					((VodiTextView) step1ContaintLay.findViewById(R.id.product_step_contain_value_id)).setText
							(Utils.formatCurrency(orderInfo.getProduct().getDestAmount()) + " " + orderInfo.getProduct()
									.getDestCurr());
				}

				step1.addContainView(step1ContaintLay);
				step1.setVisibleContainLayout(true);

				String name;
				String value = "";
				boolean myself;
				// When the normalized receiver equals the user's number and the country check
				// passes, step 2 shows the You label with the receiver number and the self-gift
				// layout is applied; otherwise the contact's display name is used.
				if (orderInfo.getDeliveryObject() != null) {
					String receiverPhone = "+" + PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject()
							.getReceiverId());
					if (receiverPhone.equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() +
							SaveData.getInstance().getPhoneNumber())) && mBaseActivity.isExistEGiftCountryByCountryCodeA3(
							SaveData.getInstance().getCountryCodeNameV3())) {
						name = getResources().getString(R.string.common_you_str);
						applyOrderTypeLayout(mLayoutView, orderInfo.getProduct(), OrderType.EGIFT_MYSELT);
						value = receiverPhone;
						myself = true;
					} else {
						name = ContactHelper.getDisplayName(orderInfo.getContact());
						myself = false;
					}
				} else {
					name = ContactHelper.getDisplayName(orderInfo.getContact());
					myself = false;
				}
				// Unless the contact is marked checked, the value line comes from the delivery
				// method: stored raw phone or receiver id for SMS, receiver name for FACEBOOK and
				// GGPLUS, receiver id for EMAIL. This replaces the number set for a self gift.
				if (orderInfo.getDeliveryObject() != null && !orderInfo.getContact().isCheck()) {
					switch (orderInfo.getDeliveryObject().getDeliveryMethod()) {
						case SMS:
							List<ContactInfoDetail> contactList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(
									PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject().getReceiverId()));
							if (contactList != null && contactList.size() > 0) {
								value = contactList.get(0).getRawPhone();
							} else {
								value = orderInfo.getDeliveryObject().getReceiverId();
							}
							break;

						case FACEBOOK:
						case GGPLUS:
							value = orderInfo.getDeliveryObject().getReceiverName();
							break;

						case EMAIL:
							value = orderInfo.getDeliveryObject().getReceiverId();
							break;
					}
				}
				View step2ContaintLay = mBaseActivity.getLayoutInflater().inflate(R.layout
						.product_step_item_contain_lay, null);
				step2.setContainView(step2ContaintLay);
				step2.setVisibleContainLayout(true);
				((VodiTextView) step2ContaintLay.findViewById(R.id.product_step_contain_name_id))
						.setText(name);
				if (!TextUtils.isEmpty(value)) {
					((VodiTextView) step2ContaintLay.findViewById(R.id.product_step_contain_value_id))
							.setText(value);
				} else {
					step2ContaintLay.findViewById(R.id.product_step_contain_value_id)
							.setVisibility(View.GONE);
				}
				// The recipient avatar reuses the width and height variables at 127/1080 of the
				// device width.
				width = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				height = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				icon = (PixelatedSimpleDraweeView) step2ContaintLay
						.findViewById(R.id.product_step_contain_icon_id);
				icon.getLayoutParams().width = width;
				icon.getLayoutParams().height = height;
				if (myself == true) {
					Utils.loadMyAvatar(icon);
				} else {
					ContactHelper.loadAvatar(getActivity(), icon, orderInfo.getContact(), width, height);
				}
				// The list is cleared before refilling, so repeated resumes do not duplicate
				// attachments.
				if (eGiftMessages == null) {
					eGiftMessages = new ArrayList<>();
				} else {
					eGiftMessages.clear();
				}

				if (orderInfo.getDeliveryObject() != null) {
					String message = orderInfo.getDeliveryObject().getMessage();
					String localImg = "";
					String localVideo = "";
					String localPostCard = "";
					// Attachments are collected in a fixed order, photo, video, post card, from
					// the delivery's local key map, skipping empty entries, so the list holds at
					// most three items.
					if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getmListHashKeyLocalImage()
							.get(DeliverMessageType.PHOTO))) {
						localImg = orderInfo.getDeliveryObject().getmListHashKeyLocalImage()
								.get(DeliverMessageType.PHOTO);
						DeliveryMessage msg = new DeliveryMessage();
						msg.setType(DeliverMessageType.PHOTO);
						msg.setMessage(localImg);
						eGiftMessages.add(msg);
					}

					if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getmListHashKeyLocalImage()
							.get(DeliverMessageType.VIDEO))) {
						localVideo = orderInfo.getDeliveryObject().getmListHashKeyLocalImage()
								.get(DeliverMessageType.VIDEO);
						DeliveryMessage msg = new DeliveryMessage();
						msg.setType(DeliverMessageType.VIDEO);
						msg.setMessage(localVideo);
						eGiftMessages.add(msg);
					}

					if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getmListHashKeyLocalImage()
							.get(DeliverMessageType.POST_CARD))) {
						localPostCard = orderInfo.getDeliveryObject().getmListHashKeyLocalImage()
								.get(DeliverMessageType.POST_CARD);
						DeliveryMessage msg = new DeliveryMessage();
						msg.setType(DeliverMessageType.POST_CARD);
						msg.setMessage(localPostCard);
						eGiftMessages.add(msg);
					}

					// With no message and no media, step 3 and its line are hidden and step 4 is
					// numbered 3.
					if (TextUtils.isEmpty(message) && eGiftMessages.size() <= 0) {
						step3.setVisibility(View.GONE);
						mLayoutView.findViewById(R.id.egift_step_3_line_lay_id)
								.setVisibility(View.GONE);
						step4.setIconNumber("3");
					} else {
						View step3ContaintLay = mBaseActivity.getLayoutInflater()
								.inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
						step3.setContainView(step3ContaintLay);
						step3.setVisibleContainLayout(true);
						// bindImageViews is called on the new content before the message and
						// thumbnail fields are used below.
						bindImageViews(step3ContaintLay);
						if (!TextUtils.isEmpty(message)) {
							egiftInformationMessage.setText(orderInfo.getDeliveryObject().getMessage());
						} else {
							step3ContaintLay.findViewById(R.id.egift_information_message_lay_id)
									.setVisibility(View.GONE);
						}

						// Thumbnails are 300 by 200 per 1080 of the device width.
						int width1 = deviceWidth * 300 / 1080;
						int height1 = deviceWidth * 200 / 1080;

						// Item 0 fills the first frame, item 1 the second and item 2 the third,
						// each with a thumbnail and a small type icon; the content area is made
						// visible on each pass.
						for (int i = 0; i < eGiftMessages.size(); i++) {
							if (i == 0) {
								frameFirstImage.setVisibility(View.VISIBLE);
								Utils.loadThumbnail(getActivity(), false, width1, height1, true,
										eGiftMessages.get(i).getMessage(), firstBigImage, R.drawable.common_image_default);
								firstSmallImage.setImageResource(Utils.getMessageTypeIcon(eGiftMessages.get(i).getType()));
							} else if (i == 1) {
								frameSecondsImage.setVisibility(View.VISIBLE);
								Utils.loadThumbnail(getActivity(), false, width1, height1, true,
										eGiftMessages.get(i).getMessage(), secondsBigImage, R.drawable.common_image_default);
								secondsSmallImage.setImageResource(Utils.getMessageTypeIcon(eGiftMessages.get(i).getType()));
							} else if (i == 2) {
								Utils.loadThumbnail(getActivity(), false, width1, height1, true,
										eGiftMessages.get(i).getMessage(), thirdBigImage, R.drawable.common_image_default);
								thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(eGiftMessages.get(i).getType()));
							}

							step3ContaintLay.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
						}
						egiftInformationMessage.post(new Runnable() {
							@Override
							public void run() {
								// Offer the expand control when the message or the attached media is cut off
								if (egiftInformationMessage.getLineCount() > egiftInformationMessage.getMaxLines() || !eGiftMessages.isEmpty()) {
									expandMessage.setVisibility(View.VISIBLE);
								}
							}
						});
					}
					// Step 5 shows the delivery date only when the gift is for someone else and is
					// either sent now or scheduled.
					if (!myself && orderInfo.getDeliveryObject().getDeliveryDateType() != null && (orderInfo
							.getDeliveryObject().getDeliveryDateType() == DeliveryDateType.SCHEDULE_TO_SEND ||
							orderInfo.getDeliveryObject().getDeliveryDateType() == DeliveryDateType.SEND_NOW)) {
						View step5ContaintLay = mBaseActivity.getLayoutInflater().inflate(R.layout
								.product_step_item_contain_delivery_date_lay, null);
						step5.setContainView(step5ContaintLay);
						step5.setVisibleContainLayout(true);
						step5.setVisibility(View.VISIBLE);
						mLayoutView.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);
						if (orderInfo.getDeliveryObject().getDeliveryDateType() == DeliveryDateType.SEND_NOW) {
							step5ContaintLay.findViewById(R.id.delivery_date_label_id)
									.setVisibility(View.GONE);
							((VodiTextView) step5ContaintLay.findViewById(R.id.delivery_date_value_id))
									.setText(getResources().getString(R.string.common_send_now_str));
						} else {
							// A scheduled date shows the date on one line and the time with the
							// zone id on the next, both in the default locale; a missing or zero
							// date leaves the value empty.
							Calendar calendar = orderInfo.getDeliveryObject().getScheduleDate();
							if (calendar != null && calendar.getTimeInMillis() > 0 && calendar
									.getTime() != null) {
								((VodiTextView) step5ContaintLay.findViewById(R.id.delivery_date_label_id))
										.setText(getResources().getString(R.string.common_schedule_to_send_str));
								String datePattern = DateUtils
										.getDatePattern(true, false)
										.trim();
								SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
								String timePattern = DateUtils
										.getDatePattern(false, true);
								SimpleDateFormat timeFormate = new SimpleDateFormat(timePattern, Locale.getDefault());
								String date = dateFormat.format(calendar.getTime());
								String time = timeFormate.format(calendar.getTime());
								((VodiTextView) step5ContaintLay.findViewById(R.id.delivery_date_value_id))
										.setText(date + "\n" + time + " " + DateUtils.getTimeZoneId(calendar
												.getTimeZone(), false));
							}
						}

						// Renumbering once step 5 is shown: with step 3 hidden, step 4 goes from 3
						// to 4; with step 3 shown, step 4 becomes 5 and step 3 becomes 4.
						if (step4.getIconNumber().equals("3")) {
							step4.setIconNumber("4");
						} else if (step4.getIconNumber().equals("4")) {
							step4.setIconNumber("5");
							step3.setIconNumber("4");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static access to the given fragment's e-gift message view; the fragment must not be null.
	 */
	public static VodiTextView getMessageText(OrderPaymentSuccessFragment fragment) {
		return fragment.egiftInformationMessage;
	}

	/**
	 * Static access to the given fragment's expand control; the fragment must not be null.
	 */
	public static VodiTextView getExpandToggle(OrderPaymentSuccessFragment fragment) {
		return fragment.expandMessage;
	}

	/**
	 * Static access to the given fragment's attachment list, the same list object setupEGiftSteps
	 * refills.
	 */
	public static List<DeliveryMessage> getEGiftMessages(OrderPaymentSuccessFragment fragment) {
		return fragment.eGiftMessages;
	}

	/**
	 * Lets the host decide whether the next checkTopUpMyPhone call requests the payment type list;
	 * readOrderArguments sets it to true.
	 */
	public void setTopUpRequestNeeded(boolean topUpRequestNeeded) {
		this.topUpRequestNeeded = topUpRequestNeeded;
	}

	/**
	 * Shows the schedule button and switches the primary button to white with high-contrast text,
	 * or hides the schedule button; hiding leaves the button style as it was. Nothing happens
	 * unless the fragment is active.
	 */
	private void setScheduleButtonVisible(boolean visible) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		if (visible) {
			mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id)
					.setVisibility(View.VISIBLE);
			primaryButton.setBackgroundDrawable(null);
			primaryButton.setBackgroundColor(
					ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			primaryButton.setTextColor(
					ContextCompat.getColor(getActivity(), R.color.common_text_high_col));
		} else {
			mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only for own-phone top-ups paid by CREDIT or PAYPAL_ALL when no scheduled top-up is
	 * saved. The first qualifying call sends the payment type request; later calls apply
	 * topUpPending to the schedule button.
	 */
	private void checkTopUpMyPhone() {
		boolean isTypeTopup = paymentGroupType == PaymentGroupType.CREDIT
				|| paymentGroupType == PaymentGroupType.PAYPAL_ALL;
		if (orderInfo.getProductType() != null && orderInfo.getProductType() == ProductType.TOPUP_MYPHONE
				&& !SaveData.getInstance().isScheduleTopUp() && isTypeTopup) {
			if (topUpRequestNeeded) {
				if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
					Utils.showNoConnectionWarning(mBaseActivity);
				} else {
					showLoadingDialog();
					// Requests TOPUP payment types for Android in the user's country; its id goes
					// into mRequestHashMap so the answer passes the filter.
					AppRequest request = SdkRegistry.getInstance().getChat().buildPaymentTypeListRequest(ProductType.TOPUP, OsType.ANDROID,
							SaveData.getInstance().getCountryCodeNameV3());
					if (request != null) {
						mRequestHashMap.put(request.id, request);
					}
				}
				// Cleared even when offline, so a missed request is not retried on later resumes.
				topUpRequestNeeded = false;
			} else {
				setScheduleButtonVisible(topUpPending);
			}
		}
	}

	/**
	 * Resets the one-time flags and decodes the three argument objects. A successful order also
	 * stores the premium balance or starts sticker downloads, and any order with a balance updates
	 * saved points; the ORDER boolean sets isPaymentLoaded.
	 */
	public void readOrderArguments(Bundle bundle) {
		topUpPending = false;
		topUpRequestNeeded = true;
		messageSendPending = true;
		firstResume = true;
		if (bundle != null) {
			if (bundle.containsKey("ORDER_INPUT_OBJECT")
					&& bundle.getParcelable("ORDER_INPUT_OBJECT") instanceof OrderInputPayment) {
				paymentInput = bundle.getParcelable("ORDER_INPUT_OBJECT");
				if (paymentInput != null) {
					if (paymentInput.getAmountPaymentBean() != null && paymentInput.getAmountPaymentBean()
							.size() > 0) {
						// One bean means a single payment with value and group from index 0; two
						// mean a split with both from index 1, the paid part. Any other count
						// leaves paymentMethod and paymentGroupType unchanged.
						if (paymentInput.getAmountPaymentBean().size() == 1) {
							paymentValue = paymentInput.getAmountPaymentBean()
									.get(0).getPaymentValue();
							this.paymentMethod = NumberPaymentMethod.Single;
							paymentGroupType = PaymentGroupType.fromTypeCode(paymentInput.getAmountPaymentBean()
									.get(0).getPaymentGroupType());
						} else if (paymentInput.getAmountPaymentBean().size() == 2) {
							this.paymentMethod = NumberPaymentMethod.Double;
							paymentValue = paymentInput.getAmountPaymentBean().get(1)
									.getPaymentValue();
							paymentGroupType = PaymentGroupType.fromTypeCode(paymentInput.getAmountPaymentBean()
									.get(1).getPaymentGroupType());
						}
					}
				}
			}
			// The order detail is read before the order info because the block below it needs
			// orderObject.
			if (bundle.containsKey("ORDER_DETAIL_OBJECT")
					&& bundle.getParcelable("ORDER_DETAIL_OBJECT") instanceof OrderObject) {
				orderObject = bundle.getParcelable("ORDER_DETAIL_OBJECT");
			}
			if (bundle.containsKey("ORDER_INFO_OBJECT")
					&& bundle.getParcelable("ORDER_INFO_OBJECT") instanceof OrderInfoObject) {
				orderInfo = bundle.getParcelable("ORDER_INFO_OBJECT");
				// A null parcel fails the instanceof check, so orderInfo is non-null when
				// productType is taken from it.
				productType = orderInfo.getProductType();
				if (orderObject != null) {
					// Only a SUCCESS payment status stores the premium balance or starts sticker
					// downloads; the balance update below does not depend on status.
					if (orderObject.getPaymentStatus() != null && orderObject.getPaymentStatus()
							== PaymentStatus.SUCCESS) {
						if(orderInfo.getProductType() != null) {
							if (orderInfo.getProductType() == ProductType.PREMIUMCALL) {
								if (orderObject.getPremiumBalance() != null) {
									SaveData.getInstance().setPremiumCallBalance(orderObject.getPremiumBalance().toString());
								}
							} else if (orderInfo.getProductType() == ProductType.STICKER) {
								// Sticker downloads need a ProductActivity or OwnStickerActivity
								// host to supply the category, plus a network; own stickers
								// download by package id, others download the package only when it
								// is not installed yet.
								if (getActivity() instanceof ProductActivity || getActivity() instanceof
										OwnStickerActivity) {
									StickerCategoryBean stickerCategoryBean = getActivity() instanceof ProductActivity ?
											((ProductActivity) getActivity()).getStickerCategoryBean() :
											((OwnStickerActivity) getActivity()).getStickerCategoryBean();
									if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
										if (!TextUtils.isEmpty(stickerCategoryBean.getStickerType()) && stickerCategoryBean.getStickerType
												().equals(ConstantsStickerType.OWN.toString())) {
											StickerDownloadManager.getInstance().downloadSticker(SaveData.getInstance().getAccountId
													(), "" + stickerCategoryBean.getPackageId(), stickerCategoryBean, getActivity());
										} else if (!Utils.isStickerPackInstalled(stickerCategoryBean)) {
											StickerDownloadManager.getInstance().downloadPackage(SaveData.getInstance().getAccountId(),
													"" + stickerCategoryBean.getPackageId(), stickerCategoryBean, null, getActivity());
										}
									}
								}
							}
						}

					}

					// A balance on the order replaces the saved points. A positive reward adds one
					// to the saved earn count, starts the host's point animation and logs an earn
					// event of type DIRECT; when called from onCreate, onAttach has already set
					// listener.
					if (orderObject.getBalance() != null) {
						SaveData.getInstance().setYourPoint(orderObject.getBalance().toString());
						if (orderObject.getRewardPoint() > 0) {
							int currentTotal = SaveData.getInstance().getCountPointEarn();
							SaveData.getInstance().setCountPointEarn(currentTotal + 1);
							if (listener != null) {
								listener.startPointAnimation(orderObject.getRewardPoint());
							}

							try {
								JSONObject properties = new JSONObject();
								properties.put(MixPanelUtil.PropertyName.ProductType.getKey(),
										orderInfo.getProductType().getTypeCode());
								properties.put(MixPanelUtil.PropertyName.BonusType.getKey(), "DIRECT");
								properties.put(MixPanelUtil.PropertyName.NumberOfPoints.getKey(),
										orderObject.getRewardPoint());
								MixPanelUtil.sendEvent(getActivity(), properties, MixPanelUtil.EventName.EarnPoints.getKey(),
										true);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}

			// isPaymentLoaded feeds checkPasscodeAndSend; without the key it keeps its previous
			// value.
			if (bundle.containsKey("ORDER")) {
				isPaymentLoaded = bundle.getBoolean("ORDER");
			}
		}
	}

}
