/*
 * Shows the payment result for one order as a short notice, and on request as a full payment
 * detail sheet. setOrder must run before the fragment is created. onCreateView then builds the
 * notice from the order's payment status and wires the action and detail buttons to onClick. For
 * an expired order, the detail link calls refreshOrder, which records the request id.
 * onReceivedDataFromApi accepts only that id, stores the purchase history, derives paymentMethod,
 * paymentGroup and productType, sets detailShown and calls switchPaymentView to bind the detail
 * sheet. The bind helpers share views and history data as instance state, so the call order in
 * switchPaymentView matters.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.NotifyActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MaxHeightLinearLayout;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.parcel.DeliveryMessage;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Handles clicks for every view it wires, and receives order detail results as an EventBus
 * listener. The names requests, tag, cancelable and pendingDismiss are inherited fields, since
 * none are declared here.
 */
public class PaymentNoticeDialog extends BaseDialogFragment implements View.OnClickListener, EventBus.EventListener {
	public VodiTextView titleText;
	public View rootView;
	public View paymentNotificationLayout;
	public View paymentDetailLayout;
	public OrderObject order;
	/**
	 * Set to true only when an order detail result arrives, and reset to false by the next
	 * switchPaymentView call after it shows the detail sheet; while false, switchPaymentView shows
	 * the notice.
	 */
	public boolean detailShown = false;
	/**
	 * Filled only by onReceivedDataFromApi; most of the detail bind helpers skip their work while
	 * it is null.
	 */
	public AccountPurchasedHistory purchaseHistory;
	/**
	 * These three are derived in onReceivedDataFromApi from the history's points and type group. A
	 * Double payment always carries paymentGroup ALL, so helpers that need the real non-point
	 * method re-read the history's type group instead.
	 */
	public PaymentGroupType paymentGroup;
	public NumberPaymentMethod paymentMethod;
	public ProductType productType;
	public AutoResizeTextView amountText;
	public AutoResizeTextView pointText;
	public AutoResizeTextView redeemAmountText;
	public AutoResizeTextView convenienceFeeText;
	public VodiTextView paidTitleText;
	public VodiTextView paidAmountText;
	public AutoResizeTextView paidFeeText;
	/**
	 * Screen width in pixels, cached from SaveData in setupPaymentViews; sizes below scale from a
	 * 1080-pixel design as value * deviceWidth / 1080.
	 */
	public int deviceWidth;
	public PixelatedSimpleDraweeView firstBigImage;
	public ImageViewRecyclable firstSmallImage;
	public PixelatedSimpleDraweeView secondBigImage;
	public ImageViewRecyclable secondSmallImage;
	public PixelatedSimpleDraweeView thirdBigImage;
	public ImageViewRecyclable thirdSmallImage;
	/**
	 * Set by bindImageViews when the e-gift message step is inflated, and null before that, which
	 * onClick checks before expanding.
	 */
	public VodiTextView messageText;
	public VodiTextView expandMessageText;
	public FrameLayout firstImageFrame;
	public FrameLayout secondImageFrame;
	public FrameLayout thirdImageFrame;
	/**
	 * Attachment list rebuilt by bindEgiftSteps in photo, video, post card order, so it holds at
	 * most three entries, one per thumbnail slot.
	 */
	public List<DeliveryMessage> messages = new ArrayList<>();
	public boolean loaded;
	public LinearLayout feeLayout;

	/**
	 * The tag is the class name, which openNotifyScreen uses to find this dialog in the fragment
	 * manager.
	 */
	public PaymentNoticeDialog() {
		super();
		tag = PaymentNoticeDialog.class.getName();
	}

	/**
	 * Returns the live list held by the dialog rather than a copy, so callers see entries that
	 * bindEgiftSteps adds later.
	 */
	public static List getMessages(PaymentNoticeDialog dialog) {
		return dialog.messages;
	}

	/**
	 * Called from onCreateView; caches the root for later lookups and builds the notice. When the
	 * order or its payment status is null, nothing beyond the button wiring is bound, and the
	 * layout's default texts stay.
	 */
	private void setupPaymentViews(View root) {
		deviceWidth = SaveData.getInstance().getDeviceWidth();
		// Both the notice and the detail sheet live in the same inflated view; switchPaymentView
		// shows one and hides the other.
		paymentNotificationLayout = root.findViewById(R.id.common_notification_payment_lay_id);
		paymentDetailLayout = root.findViewById(R.id.payment_history_detail_lay_main_id);
		titleText = (VodiTextView) root.findViewById(R.id.common_notification_payment_title_id);
		VodiTextView paidContentText = (VodiTextView) root.findViewById(R.id.common_notification_payment_content_id);
		VodiButton actionBtn = (VodiButton) root.findViewById(R.id.common_notification_payment_btn_id);
		VodiTextView descriptionTxt = (VodiTextView) root.findViewById(R.id.common_notification_payment_view_detail_id);
		String btnText = getResources().getString(R.string.common_payment_call_support_str);
		// Multiplying before dividing keeps integer precision: on a 720-pixel screen, 145 * 720 /
		// 1080 = 96 pixels (96.67 truncated).
		descriptionTxt.getLayoutParams().height = 145 * deviceWidth / 1080;
		descriptionTxt.setOnClickListener(this);
		actionBtn.setOnClickListener(this);
		rootView = root;

		if (getOrder() != null && getOrder().getPaymentStatus() != null) {
			switch (getOrder().getPaymentStatus()) {
				// Success offers a details button, which onClick routes to the notify screen, and
				// hides the detail link.
				case SUCCESS:
					titleText.setText(getResources().getString(R.string.common_congratulation_title_str));
					actionBtn.setText(getResources().getString(R.string.common_view_details_str));
					descriptionTxt.setVisibility(View.GONE);
					actionBtn.setVisibility(View.VISIBLE);
					break;
				// Every failure status shows the information title, relabels the button as a
				// support call, and shows the detail link that onClick routes by status.
				case FAILED:
				case EXPIRED:
				case RETURN:
				case RETURN_FAIL:
				case VOID:
					titleText.setText(getResources().getString(R.string.common_information_payment_str));
					actionBtn.setText(btnText);
					descriptionTxt.setVisibility(View.VISIBLE);
					actionBtn.setVisibility(View.VISIBLE);
					// A void order also fires the three delete-by-order-id requests through the
					// token SDK; their ids are not stored in requests, so onReceivedDataFromApi
					// ignores any result for them.
					if (getOrder().getPaymentStatus() == PaymentStatus.VOID){
						SdkRegistry.getInstance().getTokens().createDeleteByOrderIdRequest(order.getOrderId());
						SdkRegistry.getInstance().getTokens().createEgiftDeleteByOrderIdRequest(order.getOrderId());
						SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(order.getOrderId());
					}
					break;
				default:
					break;
			}
			// The order's message replaces the content text only when present, and is rendered
			// with a coin icon.
			if (!TextUtils.isEmpty(getOrder().getMessage())) {
				Utils.setTextWithCoinIcon(getActivity(), paidContentText, R.drawable.notification_v_coins_dra, getOrder().getMessage());
			}
			// detailShown is still false on the first build, so this takes the notice branch.
			switchPaymentView(root);
		}

	}

	/**
	 * Shows the pending amount row for eight non-point groups and hides it for any other,
	 * including POINT. It reads the history's own type group rather than paymentGroup, so a Double
	 * payment, whose paymentGroup is ALL, still resolves to its real method.
	 */
	private void updatePendingAmountVisibility(View rootView) {
		PaymentGroupType paymentGroupType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
		if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO
				|| paymentGroupType == PaymentGroupType.CREDIT || paymentGroupType == PaymentGroupType.CASH || paymentGroupType == PaymentGroupType.PAYPAL_ALL
				|| paymentGroupType == PaymentGroupType.INAPPS || paymentGroupType == PaymentGroupType.INAPPS_GG
				|| paymentGroupType == PaymentGroupType.APPLE_PAY) {
			rootView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
		} else {
			rootView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the full amount row. Single uses the payment amount; Double first subtracts the part
	 * covered by points, so 20.00 with 5.00 from points shows 15.00. Crypto groups append the
	 * crypto amount after a symbol string, while the other listed groups show only the fiat
	 * amount; any other group leaves the text view unchanged.
	 */
	private void bindFullAmount(View rootView) {
		AutoResizeTextView fullAmountText = (AutoResizeTextView) rootView.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
		String fullAmount = "";

		switch (paymentMethod) {
			case Single:
				// In Single mode paymentGroup already holds the resolved group, or POINT, so the
				// field is tested directly.
				if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
					fullAmount = Utils.formatAmount(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency();
					String symbol = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
					String paidAmountText = purchaseHistory.getPaymentTypeCode();
					String bitcoinAmountStr = "";
					// With no crypto amount the tail stays empty, and the string ends with the
					// symbol.
					if (!TextUtils.isEmpty(purchaseHistory.getBitcoinAmount())) {
						bitcoinAmountStr = Utils.formatCryptoAmount(purchaseHistory.getBitcoinAmount()) + " " + paidAmountText;
					}
					fullAmount = fullAmount + symbol + bitcoinAmountStr;
					Spannable spannableString = new SpannableString(fullAmount);
					// The span colours only the symbol. With a 9-character amount part, a
					// 3-character symbol and a 10-character crypto part, fullAmount has 22
					// characters, and the span runs from 22 - 10 - 3 = 9 to 22 - 10 = 12.
					spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), (fullAmount.length() - bitcoinAmountStr.length()) - symbol.length(),
							(fullAmount.length() - bitcoinAmountStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fullAmountText.setText(spannableString);
				} else if (paymentGroup == PaymentGroupType.CREDIT || paymentGroup == PaymentGroupType.CASH || paymentGroup == PaymentGroupType.PAYPAL_ALL
						|| paymentGroup == PaymentGroupType.INAPPS || paymentGroup == PaymentGroupType.INAPPS_GG || paymentGroup == PaymentGroupType.APPLE_PAY) {
					fullAmountText.setText(Utils.formatAmount(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency());
				}
				break;

			case Double:
				// paymentGroup is ALL in Double mode, so the real method comes from the history's
				// type group.
				PaymentGroupType tmpGroup = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
				if (tmpGroup == PaymentGroupType.BITCOINS || tmpGroup == PaymentGroupType.CRYPTO) {
					// onReceivedDataFromApi picks Double only when the point amount is non-null
					// and above zero, so the subtraction has a value here.
					fullAmount = Utils.formatAmount(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency();
					String symbol = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
					String paidAmountText = purchaseHistory.getPaymentTypeCode();
					String bitcoinAmountStr = "";
					if (!TextUtils.isEmpty(purchaseHistory.getBitcoinAmount())) {
						bitcoinAmountStr = Utils.formatCryptoAmount(purchaseHistory.getBitcoinAmount()) + " " + paidAmountText;
					}
					fullAmount = fullAmount + symbol + bitcoinAmountStr;
					Spannable spannableString = new SpannableString(fullAmount);
					spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), (fullAmount.length() - bitcoinAmountStr.length()) - symbol.length(),
							(fullAmount.length() - bitcoinAmountStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fullAmountText.setText(spannableString);
				} else if (tmpGroup == PaymentGroupType.CREDIT || tmpGroup == PaymentGroupType.CASH || tmpGroup == PaymentGroupType.PAYPAL_ALL || tmpGroup == PaymentGroupType.INAPPS
						|| tmpGroup == PaymentGroupType.INAPPS_GG || tmpGroup == PaymentGroupType.APPLE_PAY) {
					fullAmountText.setText(Utils.formatAmount(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency());
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Looks up the amount views into fields that bindPaymentAmounts and the sticker branch of
	 * bindProductDetails write, so it must run before both. It then chooses the sections: Single
	 * POINT shows only redeem, Single with any of the other eight listed groups shows only paid,
	 * and Double shows both. Any other combination keeps the layout's visibility.
	 */
	private void bindPaymentLayout(View rootView, NumberPaymentMethod paymentType, PaymentGroupType groupType) {
		amountText = (AutoResizeTextView) rootView.findViewById(R.id.payment_amount_value_id);
		pointText = (AutoResizeTextView) rootView.findViewById(R.id.payment_redeem_point_id);
		redeemAmountText = (AutoResizeTextView) rootView.findViewById(R.id.payment_redeem_amount_value_id);
		convenienceFeeText = (AutoResizeTextView) rootView.findViewById(R.id.payment_redeem_convenience_fee_value_id);
		// Point icon width scales with the screen, for example 46 * 720 / 1080 = 30 pixels on a
		// 720-pixel screen.
		rootView.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = 46 * deviceWidth / 1080;
		paidTitleText = (VodiTextView) rootView.findViewById(R.id.payment_paid_amount_title_id);
		paidAmountText = (VodiTextView) rootView.findViewById(R.id.payment_paid_amount_value_id);
		paidFeeText = (AutoResizeTextView) rootView.findViewById(R.id.payment_paid_convenience_fee_value_id);
		feeLayout = (LinearLayout) rootView.findViewById(R.id.linear_payment_paid_convenience_fee);

		// paymentMethod is assigned on every path through onReceivedDataFromApi before the detail
		// branch can run, so this switch never sees null from that flow.
		switch (paymentType) {
			case Single:
				switch (groupType) {
					case POINT:
						rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
						break;

					case CREDIT:
					case PAYPAL_ALL:
					case BITCOINS:
					case CRYPTO:
					case CASH:
					case INAPPS:
					case INAPPS_GG:
					case APPLE_PAY:
						rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
						rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
						break;

					default:
						break;
				}
				break;

			case Double:
				rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

	/**
	 * Fills the product-specific part of the detail sheet according to the fetched history's
	 * product type. That part is the e-gift steps, a call plan with its recipient, a top-up
	 * recipient and network, or a sticker pack; other types bind nothing.
	 */
	private void bindProductDetails(View rootView) {
		switch (productType) {
			case EGIFT:
				bindEgiftDetails(rootView);
				break;

			case PREMIUMCALL:
				// Errors are logged, and the rest of this product block is skipped.
				try {
					if (purchaseHistory != null) {
						TextView recragedAmount = (TextView) rootView.findViewById(R.id.payment_paid_credit_amount_value_id);
						if (recragedAmount != null) {
							recragedAmount.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
						}
						TextView zippiOut = (VodiTextView) rootView.findViewById(R.id.vodi_out_product_name_id);
						// Unlimited plans relabel the amount as a plan, and append the product
						// description to the group name when a description exists.
						if (SubProductType.isUnlimitedTypeCode(purchaseHistory.getSubProductTypeCode())) {
							String zippiOutPlan = getResources().getString(R.string.plan_amount_str);
							TextView creditId = (VodiTextView) rootView.findViewById(R.id.payment_paid_credit_amount_id);
							if (creditId != null) {
								creditId.setText(zippiOutPlan);
							}
							String productName = purchaseHistory.getProductGroupName();
							zippiOut.setText(TextUtils.isEmpty(purchaseHistory.getProductDescription()) ? productName : productName + " " + purchaseHistory.getProductDescription());
						} else {
							zippiOut.setText(purchaseHistory.getProductGroupName());
						}
						// bindRecipientStep reads rootView and purchaseHistory, both set by this
						// point.
						bindRecipientStep();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case TOPUP:
			case TOPUP_FRIENDS:
			case TOPUP_MYPHONE:
				if (purchaseHistory != null) {
					TextView contactName = (VodiTextView) rootView.findViewById(R.id.topup_payment_success_contact_name_id);
					TextView contactPhone = (VodiTextView) rootView.findViewById(R.id.topup_payment_success_contact_phone_id);
					TextView network = (VodiTextView) rootView.findViewById(R.id.topup_payment_success_country_network_id);
					TextView netwrokName = (VodiTextView) rootView.findViewById(R.id.topup_payment_success_network_id);
					TextView rechargedAmount = (TextView) rootView.findViewById(R.id.topup_confirm_recharge_amount_id);
					PixelatedSimpleDraweeView contactAvatar = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.topup_payment_success_contact_avatar_id);
					// The avatar is square at 127 * deviceWidth / 1080, for example 84 pixels on a
					// 720-pixel screen.
					int deviceWidth = SaveData.getInstance().getDeviceWidth();
					contactAvatar.getLayoutParams().width = 127 * deviceWidth / 1080;
					contactAvatar.getLayoutParams().height = 127 * deviceWidth / 1080;
					// A friend top-up, or a plain top-up with isMySelf 0, shows the contact found
					// by the normalized destination phone with a leading +. The name falls back
					// from the contact's display name (only when its id is positive) to the
					// formatted phone, then to the stored destination name.
					if (purchaseHistory.getProductType() == ProductType.TOPUP_FRIENDS || (purchaseHistory.getProductType() == ProductType.TOPUP && purchaseHistory.getIsMySelf() == 0)) {
						ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
						ContactHelper.loadAvatar(getActivity(), contactAvatar, contactObject);
						String friendName = "";
						if (contactObject != null && contactObject.getId() > 0) {
							friendName = ContactHelper.getDisplayName(contactObject);
						} else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
							friendName = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
						} else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
							friendName = purchaseHistory.getDestName();
						}
						contactName.setText(friendName);
					} else {
						// Own-number top-up retitles step 1 and shows the user's saved name and
						// avatar; a failure to retitle is only logged.
						try {
							((ProductStepView) rootView.findViewById(R.id.topup_step_1_lay_id)).setTitle(getString(R.string.egift_select_contact_myphone_str));
						} catch (Exception e) {
							e.printStackTrace();
						}
						contactName.setText(SaveData.getInstance().getMyName());
						Utils.loadMyAvatar(contactAvatar);

					}
					// The phone shown is the raw phone of the first matching contact detail,
					// otherwise + plus the stored destination phone. With no destination phone the
					// field keeps its layout text.
					if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
						List<ContactInfoDetail> list = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));

						if (list != null && list.size() > 0) {
							contactPhone.setText(list.get(0).getRawPhone());
						} else {
							contactPhone.setText("+" + purchaseHistory.getDestPhone());
						}
					}
					network.setText(purchaseHistory.getCountry());
					netwrokName.setText(purchaseHistory.getProductGroupName());
					rechargedAmount.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
				}
				break;
			// A sticker purchase shows the pack image at 150 * deviceWidth / 1080 square, then the
			// pack name with an item count.
			case STICKER:
				VodiTextView stickerNameText = (VodiTextView) rootView.findViewById(R.id.sticker_confirm_name_id);
				int deviceWidth = SaveData.getInstance().getDeviceWidth();
				PixelatedSimpleDraweeView stickerAvatar = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.sticker_confirm_avatar_logo_id);
				stickerAvatar.getLayoutParams().width = 150 * deviceWidth / 1080;
				stickerAvatar.getLayoutParams().height = 150 * deviceWidth / 1080;
				try {
					// An image load failure is logged, and the name and amount are still bound.
					Utils.loadImage(getActivity(), true, false, false, 0, 0, purchaseHistory.getImageUrl(), 150 * deviceWidth / 1080, 150 * deviceWidth / 1080, stickerAvatar,
							R.drawable.default_sticker_bg , ScalingUtils.ScaleType.FIT_CENTER);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The suffix is built only for a positive item count. It consists of the opening
				// symbol, the count, the singular word for exactly one or the plural word
				// otherwise, and the closing symbol.
				String stickerNameTxt = "";
				if (purchaseHistory.getNumItem() > 0) {
					stickerNameTxt += " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str);
					stickerNameTxt += purchaseHistory.getNumItem() + " ";
					if (purchaseHistory.getNumItem() == 1) {
						stickerNameTxt += getResources().getString(R.string.zpoint_earned_sticker_str);
					} else {
						stickerNameTxt += getResources().getString(R.string.message_add_sticker_str);
					}
					stickerNameTxt += getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
				}
				stickerNameText.setText(purchaseHistory.getPackageName() + stickerNameTxt);

				// bindPaymentAmounts runs later and overwrites this text whenever paymentMethod is
				// set and it reaches its own amount line without throwing.
				amountText.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());

				break;

			default:
				break;
		}
	}

	/**
	 * Toggles between the notice and the detail sheet. While detailShown is false, it shows the
	 * notice, plus the confirm row for the six listed product types. Otherwise it resets the flag,
	 * shows the detail sheet and runs the binders in a fixed order: header, payment view lookups,
	 * pending row, product details, amounts, and full amount.
	 */
	private void switchPaymentView(View root) {
		if (!detailShown) {
			paymentNotificationLayout.setVisibility(View.VISIBLE);
			paymentDetailLayout.setVisibility(View.GONE);

			if (this.order != null && this.order.getProductType() != null) {
				switch (this.order.getProductType()) {
					case EGIFT:
					case PREMIUMCALL:
					case TOPUP:
					case TOPUP_FRIENDS:
					case TOPUP_MYPHONE:
					case STICKER:
						root.findViewById(R.id.common_notification_payment_confirm_lay).setVisibility(View.VISIBLE);
						break;

					default:
						break;
				}

			}
		} else {
			// Because the flag is reset here, a later call without a new result goes back to the
			// notice branch.
			detailShown = false;
			paymentNotificationLayout.setVisibility(View.GONE);
			paymentDetailLayout.setVisibility(View.VISIBLE);

			// Only EXPIRED and RETURN get a status banner; other statuses keep the layout
			// defaults.
			switch (getOrder().getPaymentStatus()) {
				case EXPIRED:
					root.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id).setVisibility(View.VISIBLE);
					root.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_return_id).setVisibility(View.GONE);
					break;
				case RETURN:
					root.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id).setVisibility(View.GONE);
					root.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_return_id).setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			Button doneBtn = (Button) root.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_done_id);
			TextView txtTransactionId = (TextView) root.findViewById(R.id.payment_success_transaction_id_value_id);

			MaxHeightLinearLayout layout = (MaxHeightLinearLayout) root.findViewById(R.id.payment_history_detail_lay_main_id);
			// Caps the sheet at 1.4 times the screen width, for example 1512 pixels on a
			// 1080-pixel screen.
			layout.setMaxHeight((int) (deviceWidth * 1.4));
			doneBtn.setOnClickListener(this);
			titleText.setText(getString(R.string.topmenu_sliding_payment_history_payment_detail_str));
			if (purchaseHistory != null && !TextUtils.isEmpty(purchaseHistory.getTxId())) {
				txtTransactionId.setText(purchaseHistory.getTxId());
			}
			// productType comes from the fetched history set in onReceivedDataFromApi, not from
			// the order.
			showProductHeader(root, productType);
			bindPaymentLayout(root, paymentMethod, paymentGroup);
			updatePendingAmountVisibility(root);
			bindProductDetails(root);
			bindPaymentAmounts();
			bindFullAmount(root);

		}
	}

	/**
	 * Leaves this dialog for the full notify screen. Inside NotifyActivity, it dismisses itself,
	 * hands over the order and a title, and starts the success or failure fragment. From any other
	 * activity, it hides itself, starts NotifyActivity with the order as an extra, and cancels the
	 * default notification.
	 */
	private void openNotifyScreen() {

		String notifyTitle = "";

		// The title depends on product type; TOPUP_FRIENDS, STICKER and any other unlisted type
		// get an empty title.
		if (getActivity() instanceof NotifyActivity) {
			switch (order.getProductType()) {
				case EGIFT:
					notifyTitle = getResources().getString(R.string.common_egift_card_str);
					break;

				case PREMIUMCALL:
					notifyTitle = getResources().getString(R.string.common_zippi_out_str);
					break;

				case TOPUP:
					notifyTitle = getResources().getString(R.string.topup_select_amount_top_friend_title_str);
					break;

				case TOPUP_MYPHONE:
					notifyTitle = getResources().getString(R.string.signup_welcome_topup_myphone_title_str);
					break;
				default:
					break;
			}

			// Without an activity or fragment manager, nothing is dismissed or started.
			if (getActivity() == null || FragmentUtils.getFragmentManager(getActivity()) == null) {
				return;
			}
			// Looks this dialog up by its class-name tag. When it is not registered, the window is
			// dismissed directly, and the inherited pendingDismiss flag is set.
			DialogFragment dialog = (DialogFragment) FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(tag);
			if (dialog != null) {
				dialog.dismiss();
			} else {
				if (getDialog() != null) {
					getDialog().dismiss();
				}
				pendingDismiss = true;
			}
			NotifyActivity atv = (NotifyActivity) getActivity();
			atv.setOrderObject(order);
			atv.setTitlePaymet(notifyTitle);
			// Success opens the success fragment; every other status opens the failure fragment.
			if (order.getPaymentStatus() == PaymentStatus.SUCCESS) {
				atv.startPaymentNotifySuccessFragment(false);
			} else {
				atv.startPaymentFailFragment(false);
			}
		} else {
			// The host must be a BaseActivityWithApplication, or this cast throws
			// ClassCastException.
			hideFromActivity((BaseActivityWithApplication) getActivity());
			Intent i = new Intent(getActivity(), NotifyActivity.class);
			i.putExtra("start_new_notification_pyament", order);
			startActivity(i);
			NotificationUtils.getInstance().cancelDefaultNotification(getActivity());
		}
	}

	/**
	 * Fills the promo row, and the amounts in whichever payment sections bindPaymentLayout made
	 * visible. A runtime exception is logged and stops the remaining binding, leaving already
	 * written texts in place.
	 */
	private void bindPaymentAmounts() {

		try {
			if (purchaseHistory != null) {
				String currency = purchaseHistory.getCurrency();
				// The promo row appears only when a promo code is set and either its discount or
				// its bonus is non-zero.
				if (!TextUtils.isEmpty(purchaseHistory.getPromoCode()) && (purchaseHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0 || purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
					try {
						rootView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
						String promoLabel =  getResources().getString(R.string.common_promo_code_str);
						String promoCodeStr = promoLabel + purchaseHistory.getPromoCode();
						Spannable promoCodeSpanStr = new SpannableString(promoCodeStr);
						promoCodeSpanStr.setSpan(new StyleSpan(Typeface.BOLD), promoLabel.length(), promoCodeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						((VodiTextView) rootView.findViewById(R.id.payment_promo_value_id)).setText(promoCodeSpanStr);

						// A positive bonus is shown as coins with an icon; otherwise the discount
						// is shown. When the amount before the promo plus the discount is
						// negative, the amount before the promo is shown with a minus prefix
						// instead of the discount.
						if (purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
							Utils.setAmountWithIcon(getActivity(),
									((VodiTextView) rootView.findViewById(R.id.payment_promo_amount_value_id)),
									Utils.formatAmount(purchaseHistory.getPromoCodeBonus()),
									R.drawable.vodi_coins_icon_dra, 47, 68);
						} else {
							if (purchaseHistory.getPaymentAmountWithoutPromoCode().add(purchaseHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0)
								((VodiTextView) rootView.findViewById(R.id.payment_promo_amount_value_id)).setText(Utils.formatAmount(purchaseHistory.getPromoCodeDiscount()) + " " + currency);
							else
								((VodiTextView) rootView.findViewById(R.id.payment_promo_amount_value_id)).setText("-" + Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				// Without a payment method only the promo row is bound.
				if (paymentMethod == null) {
					return;
				}

				// The base amount prefers the fee-free payment amount over getAmount, then
				// subtracts any promo discount; for example, 12.00 fee-free with a 2.00 discount
				// shows 10.00.
				BigDecimal fullAmount = purchaseHistory.getAmount();
				if (purchaseHistory.getPaymentAmountWithoutFee() != null) {
					fullAmount = purchaseHistory.getPaymentAmountWithoutFee();
				}

				if (purchaseHistory.getPromoCodeDiscount() != null) {
					fullAmount = fullAmount.subtract(purchaseHistory.getPromoCodeDiscount());
				}

				amountText.setText(Utils.formatAmount(fullAmount) + " " + currency);

				switch (paymentMethod) {
					case Single:
						switch (paymentGroup) {
							case POINT:
								try {
									// A zero or negative point count hides the redeem section, but
									// its texts are still filled.
									if (purchaseHistory.getPoint() != null && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) <=0) {
										rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
									}
									pointText.setText(Utils.formatAmount(purchaseHistory.getPoint()));
									redeemAmountText.setText(Utils.formatAmount(purchaseHistory.getPointAmount()) + " " + currency);
									convenienceFeeText.setText(Utils.formatAmount(purchaseHistory.getPointFee()) + " " + currency);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								break;

							case CREDIT:
								if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
									// Masking asterisks are stripped, and the card info is
									// appended to the method name, both uppercased with the
									// default locale.
									String ccDisplay = purchaseHistory.getDisplayInfo().replace("*", "");
									paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + ccDisplay.toUpperCase(Locale.getDefault()));
								}

								paidAmountText.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
								paidFeeText.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
								break;

							case PAYPAL_ALL:
							case BITCOINS:
							case CRYPTO:
							case CASH:
								// The label defaults to the group's type code in upper case.
								// Crypto groups use the method's display name from
								// ErrorMessageUtils, and cash uses its own method name when
								// present.
								String paymentMethodStr = paymentGroup.getTypeCode().toUpperCase(Locale.getDefault());
								if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
									paymentMethodStr = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
								} else if (paymentGroup == PaymentGroupType.CASH && !TextUtils.isEmpty(purchaseHistory.getPaymentMethod())) {
									paymentMethodStr = purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
								}
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentMethodStr);

								// The amounts are written only when both the fee-free amount and
								// the fee exist; otherwise the layout's texts stay.
								if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
									paidAmountText.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
									paidFeeText.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
								}
								break;

							case INAPPS:
							case INAPPS_GG:
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
								if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
									paidAmountText.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
									paidFeeText.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
								}
								// In-app purchase groups always hide the fee line.
								feeLayout.setVisibility(View.GONE);
							break;

							case APPLE_PAY:
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
								if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
									paidAmountText.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
									paidFeeText.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
								}
							break;

							default:
								break;
						}
						break;

					// Double fills the redeem section with the points part, and the paid section
					// with the remainder: fee-free amount - point amount + point fee. For example,
					// 20.00 - 5.00 + 0.50 = 15.50.
					case Double:
						pointText.setText(Utils.formatAmount(purchaseHistory.getPoint()));
						redeemAmountText.setText(Utils.formatAmount(purchaseHistory.getPointAmount()) + " " + currency);
						convenienceFeeText.setText(Utils.formatAmount(purchaseHistory.getPointFee()) + " " + currency);
						BigDecimal amount = purchaseHistory.getPaymentAmountWithoutFee().subtract(purchaseHistory.getPointAmount());
						if (purchaseHistory.getPointFee() != null) {
							amount = amount.add(purchaseHistory.getPointFee());
						}
						paidAmountText.setText(Utils.formatAmount(amount) + " " + currency);
						paidFeeText.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
						// The paid title follows the history's own group, because paymentGroup is
						// ALL in this mode.
						switch (PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup())) {
							case CREDIT:
								if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
									String ccDisplay = purchaseHistory.getDisplayInfo().replace("*", "");
									paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + ccDisplay.toUpperCase(Locale.getDefault()));
								}
								break;

							case PAYPAL_ALL:
								String paymentType = PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault());
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentType);
								break;

							case BITCOINS:
							case CRYPTO:
								String paymentMethod = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentMethod);
								break;

							case CASH:
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()));
								break;

							case INAPPS:
							case INAPPS_GG:
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
								break;

							case APPLE_PAY:
								paidTitleText.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
								break;

							default:
								break;
						}
						break;

					default:
						break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must be called before the fragment is created; onCreate and setupPaymentViews read it, and
	 * nothing rebuilds the notice if it changes later.
	 */
	public void setOrder(OrderObject object) {
		this.order = object;
	}

	public OrderObject getOrder() {
		return order;
	}

	/**
	 * Routes clicks from the notice buttons, the detail sheet's done button and the e-gift message
	 * views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_notification_payment_btn_id:
				// On the action button, success opens the notify screen, and every failure status
				// requests the voice call permissions with a listener that holds this dialog.
				if (getOrder() != null && getOrder().getPaymentStatus() != null) {
					switch (getOrder().getPaymentStatus()) {
						case SUCCESS:
							openNotifyScreen();
							break;

						case FAILED:
						case EXPIRED:
						case RETURN:
						case RETURN_FAIL:
						case VOID:
							PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new SupportCallPermissionListener(this), true);

							break;

						default:
							break;
					}

				}
				break;

			// On the detail link, an expired order fetches its purchase history to build the
			// detail sheet here, and the other failure statuses open the notify screen. Success
			// does nothing.
			case R.id.common_notification_payment_view_detail_id:
				if (getOrder() != null && getOrder().getPaymentStatus() != null) {
					switch (getOrder().getPaymentStatus()) {
						case EXPIRED:
							refreshOrder();
							break;

						case FAILED:
						case RETURN:
						case RETURN_FAIL:
						case VOID:
							openNotifyScreen();
							break;

						case SUCCESS:
						default:
							break;
					}

				}
				break;

			// Done hides the dialog through the host, which must be a BaseActivityWithApplication.
			case R.id.topmenu_sliding_payment_history_detail_dialog_done_id:
				hideFromActivity((BaseActivityWithApplication) getActivity());
				break;

			// Expanding a message removes its line limit, shows the third thumbnail frame once an
			// image has loaded into it, and hides the expand row.
			case R.id.egift_information_message_id:
			case R.id.egift_expand_message_id:
				if (messageText != null && messageText.getText().length() > 0) {
					messageText.setMaxLines(Integer.MAX_VALUE);
				}
				if (thirdImageFrame != null && thirdBigImage.getDrawable() != null) {
					thirdImageFrame.setVisibility(View.VISIBLE);
				}
				rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	/**
	 * Handles EventBus results. Only ids stored in requests are accepted, and each is handled
	 * once, since it is removed before handling.
	 */
	@Override
	public void onReceivedDataFromApi(int event, Bundle data, int requestId) {

		if (requestId <= 0 || requests == null || requests.get(requestId) == null) {
			return;
		}
		requests.remove(requestId);
		// Results for other events, or under a host that is not a BaseActivityWithApplication, are
		// dropped after removal without dismissing the loading indicator.
		if (getActivity() instanceof BaseActivityWithApplication && event == EventBus.EVENT_ORDER_DETAIL) {
			if (data != null) {
				if (data.containsKey("dataapiresult")) {
					purchaseHistory = (AccountPurchasedHistory) data.getParcelable("dataapiresult");

					// fake contact object
					if (purchaseHistory != null) {
						// Guarantees an attached contact object, using an empty ContactObject when
						// no contact matches the destination phone, so the binders below get a
						// non-null contact.
						if (purchaseHistory.getContactObject() == null) {
							ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
							if (contactObject == null) {
								contactObject = new ContactObject();
							}
							purchaseHistory.setContactObject(contactObject);
						}

						// Positive points and a positive point amount mean points were used. With
						// a POINT group or no group, the mode is Single POINT; with any other
						// group, it is Double with paymentGroup ALL. Without points, the mode is
						// Single with the history's group, or POINT when the group is missing.
						if (purchaseHistory.getPoint() != null && purchaseHistory.getPointAmount() != null
								&& purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) > 0 && purchaseHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
							if (purchaseHistory.getPaymentTypeGroup() != null) {
								if (PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup()) == PaymentGroupType.POINT) {
									paymentMethod = NumberPaymentMethod.Single;
									paymentGroup = PaymentGroupType.POINT;
								} else {
									paymentMethod = NumberPaymentMethod.Double;
									paymentGroup = PaymentGroupType.ALL;
								}
							} else {
								paymentMethod = NumberPaymentMethod.Single;
								paymentGroup = PaymentGroupType.POINT;
							}

						} else {
							paymentMethod = NumberPaymentMethod.Single;
							if (purchaseHistory.getPaymentTypeGroup() != null) {
								paymentGroup = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
							} else {
								paymentGroup = PaymentGroupType.POINT;
							}
						}

						productType = purchaseHistory.getProductType();
						// The flag is set before switchPaymentView so that it takes the detail
						// branch; the isAdded check skips binding while the fragment is detached.
						detailShown = true;
						try {
							if (isAdded() && getActivity() != null) {
								switchPaymentView(rootView);
							}
						} catch (IllegalStateException ex) {
							ex.printStackTrace();
						}
					}
				} else if (data.containsKey("key_message_error")) {
					// An error result shows its message in an alert instead of the detail sheet.
					String messageError = data.getString("key_message_error");
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity((BaseActivityWithApplication) getActivity());
				}
			}

			// Runs for every accepted order detail result, success or error.
			dismissLoading();
		}
	}

	/**
	 * Registers for order detail events here and unregisters in onDestroy, so results arrive only
	 * within that span. Both switch branches set cancelable to true, so any order with a product
	 * type makes the dialog cancelable; with no order or product type the inherited value stays.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(this, EventBus.EVENT_ORDER_DETAIL);
		if (this.order != null && this.order.getProductType() != null) {
			switch (this.order.getProductType()) {
				case EGIFT:
				case PREMIUMCALL:
				case TOPUP:
				case TOPUP_FRIENDS:
				case TOPUP_MYPHONE:
				case STICKER:
					cancelable = true;
					break;

				default:
					cancelable = true;
					break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_notification_payment_dialog_lay, container);
		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		// Builds the notice at once, so setOrder must already have run.
		setupPaymentViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new BackKeyListener bound to this dialog is installed on every resume.
		getDialog().setOnKeyListener(new BackKeyListener(this));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// When the activity is gone or finishing, the base class's dismiss handling is skipped.
		if (getActivity() == null || getActivity().isFinishing()) {
			// activity already gone or finishing
			return;
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.EVENT_ORDER_DETAIL);
	}

	@Override
	public void onStart() {
		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			int width = SaveData.getInstance().getDeviceWidth() - getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2;
			getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		}
		super.onStart();
	}

	/**
	 * Shows one detail header per product type and hides the others; stickers also get their own
	 * header and 10 dp side padding on two rows. TOPUP and unlisted types leave the headers
	 * unchanged, and the add-credit button is styled in every case.
	 */
	public void showProductHeader(View root, ProductType productType) {
		switch (productType) {
			case EGIFT:
				root.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
				root.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
				break;
			case PREMIUMCALL:
				root.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
				root.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
				break;
			case TOPUP_FRIENDS:
				root.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
				root.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
				break;

			case TOPUP_MYPHONE:
				root.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
				root.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
				break;
			case STICKER:
				root.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
				root.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
				root.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
				try {
					root.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
					root.findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case TOPUP:
			default:
				break;
		}
		View zippiOutAddMoneyBtn = root.findViewById(R.id.zippi_out_add_credit_money_tv_id);
		Utils.styleViews(getActivity(), new View[]{zippiOutAddMoneyBtn});
	}

	/**
	 * Runs bindEgiftSteps only when a history exists, logging any error.
	 */
	private void bindEgiftDetails(View root) {
		try {
			if (purchaseHistory != null) {
				bindEgiftSteps(root);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the e-gift detail steps into ProductStepView containers: product with optional
	 * country, recipient, message, and delivery date. It renumbers steps as some are hidden or
	 * shown, and inflates each container fresh before attaching it. A runtime exception is logged,
	 * and the remaining steps stay unbound.
	 */
	private void bindEgiftSteps(View root) {
		try {
			ProductStepView productStepView = (ProductStepView) root.findViewById(R.id.egift_step_1_lay_id);
			ProductStepView productStepView2 = (ProductStepView) root.findViewById(R.id.egift_step_2_lay_id);
			ProductStepView productStepView3 = (ProductStepView) root.findViewById(R.id.egift_step_3_lay_id);
			ProductStepView productStepView4 = (ProductStepView) root.findViewById(R.id.egift_step_4_lay_id);
			ProductStepView productStepView5 = (ProductStepView) root.findViewById(R.id.egift_step_5_lay_id);
			if (purchaseHistory != null) {
				View containProduct = null;

				// The country view is attached only when both the name and the flag URL exist; the
				// product view is then added to the same step.
				if (!TextUtils.isEmpty(purchaseHistory.getCountry()) && !TextUtils.isEmpty(purchaseHistory.getCountryURL())) {
					containProduct = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
					((VodiTextView) containProduct.findViewById(R.id.product_step_contain_name_id)).setText(purchaseHistory.getCountry());
					((VodiTextView) containProduct.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
					// The flag is 160 x 120 in the 1080-pixel design, for example 106 x 80 on a
					// 720-pixel screen.
					int iconWidth = SaveData.getInstance().getDeviceWidth() * 160 / 1080;
					int iconHeight = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
					PixelatedSimpleDraweeView iconView = (PixelatedSimpleDraweeView) containProduct.findViewById(R.id.product_step_contain_icon_id);
					iconView.getLayoutParams().width = iconWidth;
					iconView.getLayoutParams().height = iconHeight;
					Utils.loadImage(getActivity(), true, false, false, 0, 0, purchaseHistory.getCountryURL(), iconWidth, iconHeight, iconView,
							R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
					productStepView.setContainView(containProduct);
				}

				containProduct = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);

				int iconWidth = SaveData.getInstance().getDeviceWidth() * 202 / 1080;
				int iconHeight = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				PixelatedSimpleDraweeView iconView = (PixelatedSimpleDraweeView) containProduct.findViewById(R.id.product_step_contain_icon_id);
				iconView.getLayoutParams().width = iconWidth;
				iconView.getLayoutParams().height = iconHeight;

				if (!TextUtils.isEmpty(purchaseHistory.getProductGroupName())) {
					((VodiTextView) containProduct.findViewById(R.id.product_step_contain_name_id)).setText(purchaseHistory.getProductGroupName());

					try {
						// The full-size image URL is preferred, with the plain image URL as
						// fallback.
						String imageECardUrl = TextUtils.isEmpty(purchaseHistory.getImageFullUrl()) ? purchaseHistory.getImageUrl() : purchaseHistory.getImageFullUrl();
						Utils.loadImage(getActivity(), true, false, false, 0, 0, imageECardUrl, iconWidth, iconHeight, iconView,
								R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_CENTER);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				if (purchaseHistory.getDestAmount() != null) {
					((VodiTextView) containProduct.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
				}

				productStepView.addContainView(containProduct);
				productStepView.setVisibleContainLayout(true);

				String contactName = "";
				String contactPhone = "";
				// isMySelf 1 means the buyer is the recipient: the name is the you string, and the
				// phone is + plus the normalized country code and number. Otherwise, the name
				// falls back from the contact's display name (positive id) to the receiver name,
				// then the receiver id.
				if (purchaseHistory.getIsMySelf() == 1) {
					contactName = getResources().getString(R.string.common_you_str);
					contactPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
				} else {
					if (purchaseHistory != null && purchaseHistory.getContactObject() != null && purchaseHistory.getContactObject().getId() > 0) {
						contactName = ContactHelper.getDisplayName(purchaseHistory.getContactObject());
					} else if (!TextUtils.isEmpty(purchaseHistory.getReceiverName())) {
						contactName = purchaseHistory.getReceiverName();
					} else if (!TextUtils.isEmpty(purchaseHistory.getReceiverId())) {
						contactName = purchaseHistory.getReceiverId();
					}

				}

				// Other recipients get a phone only when a delivery value and a receiver id exist:
				// the first matching contact's raw phone, otherwise + plus the receiver id.
				if (!TextUtils.isEmpty(purchaseHistory.getDelivery()) && purchaseHistory.getIsMySelf() != 1 && !TextUtils.isEmpty(purchaseHistory.getReceiverId())) {
					List<ContactInfoDetail> list = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getReceiverId()));
					if (list != null && list.size() > 0) {
						contactPhone = list.get(0).getRawPhone();
					} else {
						contactPhone = "+" + purchaseHistory.getReceiverId();
					}
				}

				containProduct = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
				productStepView2.setContainView(containProduct);
				productStepView2.setVisibleContainLayout(true);
				((VodiTextView) containProduct.findViewById(R.id.product_step_contain_name_id)).setText(contactName);
				// An empty phone hides the value line rather than showing blank text.
				if (!TextUtils.isEmpty(contactPhone)) {
					((VodiTextView) containProduct.findViewById(R.id.product_step_contain_value_id)).setText(contactPhone);
				} else {
					containProduct.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
				}

				iconWidth = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				iconHeight = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				iconView = (PixelatedSimpleDraweeView) containProduct.findViewById(R.id.product_step_contain_icon_id);
				iconView.getLayoutParams().width = iconWidth;
				iconView.getLayoutParams().height = iconHeight;

				// Own gifts load the user's avatar, and others load the attached contact's avatar
				// at the 127-pixel design size.
				if (purchaseHistory.getIsMySelf() == 1) {
					Utils.loadMyAvatar(iconView);
				} else {
					ContactHelper.loadAvatar(getActivity(), iconView, purchaseHistory.getContactObject(), iconWidth, iconHeight);
				}

				// The list is cleared in place rather than replaced, so a reference obtained
				// through getMessages stays current.
				if (messages == null) {
					messages = new ArrayList<>();
				} else {
					messages.clear();
				}
				String messageTxt = purchaseHistory.getMessage();
				if (!TextUtils.isEmpty(purchaseHistory.getMessagePhotoUrl())) {
					DeliveryMessage deliveryMessage = new DeliveryMessage();
					deliveryMessage.setType(DeliverMessageType.PHOTO);
					deliveryMessage.setMessage(purchaseHistory.getMessagePhotoUrl());
					messages.add(deliveryMessage);
				}
				// A video attachment is represented by its thumbnail URL.
				if (!TextUtils.isEmpty(purchaseHistory.getMessageVideoThumbUrl())) {
					DeliveryMessage deliveryMessage = new DeliveryMessage();
					deliveryMessage.setType(DeliverMessageType.VIDEO);
					deliveryMessage.setMessage(purchaseHistory.getMessageVideoThumbUrl());
					messages.add(deliveryMessage);
				}
				if (!TextUtils.isEmpty(purchaseHistory.getMessagePostCardUrl())) {
					DeliveryMessage deliveryMessage = new DeliveryMessage();
					deliveryMessage.setType(DeliverMessageType.POST_CARD);
					deliveryMessage.setMessage(purchaseHistory.getMessagePostCardUrl());
					messages.add(deliveryMessage);
				}

				// With no text and no attachments, step 3 and its connector line are hidden, and
				// step 4 is numbered 3.
				if (TextUtils.isEmpty(messageTxt) && messages.size() <= 0) {
					productStepView3.setVisibility(View.GONE);
					root.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
					productStepView4.setIconNumber("3");
				} else {
					containProduct = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
					productStepView3.setContainView(containProduct);
					productStepView3.setVisibleContainLayout(true);
					bindImageViews(containProduct);
					if (!TextUtils.isEmpty(messageTxt)) {
						messageText.setText(purchaseHistory.getMessage());
					}
					// Thumbnails are requested at the 70 x 50 design size, for example 46 x 33 on
					// a 720-pixel screen; the frames themselves are sized by resizeImages.
					iconWidth = deviceWidth * 70 / 1080;
					iconHeight = deviceWidth * 50 / 1080;
					// The first two slots are made visible here. The third is loaded but stays
					// hidden until the message is expanded in onClick.
					for (int i = 0; i < messages.size(); i++) {
						if (i == 0) {
							firstImageFrame.setVisibility(View.VISIBLE);
							Utils.loadThumbnail(getActivity(), false, iconWidth, iconHeight, true, messages.get(i).getMessage(), firstBigImage, R.drawable.common_image_default);
							firstSmallImage.setImageResource(Utils.getMessageTypeIcon(messages.get(i).getType()));
						} else if (i == 1) {
							secondImageFrame.setVisibility(View.VISIBLE);
							Utils.loadThumbnail(getActivity(), false, iconWidth, iconHeight, true, messages.get(i).getMessage(), secondBigImage, R.drawable.common_image_default);
							secondSmallImage.setImageResource(Utils.getMessageTypeIcon(messages.get(i).getType()));
						} else if (i == 2) {
							Utils.loadThumbnail(getActivity(), false, iconWidth, iconHeight, true, messages.get(i).getMessage(), thirdBigImage, R.drawable.common_image_default);
							thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(messages.get(i).getType()));
						}
						// The attachment row becomes visible only when at least one attachment
						// exists.
						containProduct.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
					}
					// expand message
					messageText.post(new ExpandLinesRunnable(this, containProduct));
				}

				// The delivery date step exists only for gifts to someone else.
				if (purchaseHistory.getIsMySelf() != 1) {
					containProduct = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
					productStepView5.setContainView(containProduct);
					productStepView5.setVisibleContainLayout(true);
					productStepView5.setVisibility(View.VISIBLE);
					root.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);
					Calendar cal = null;
					// With no date, the label is hidden and the send-now text is shown.
					if (TextUtils.isEmpty(purchaseHistory.getDeliveryDate())) {
						containProduct.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
						((VodiTextView) containProduct.findViewById(R.id.delivery_date_value_id)).setText(getResources().getString(R.string.common_send_now_str));
					} else {
						try {
							// Parses timestamps ending in an RFC 822 offset such as +0700, in
							// Locale.US so parsing does not depend on the device locale. A parse
							// failure leaves cal null, and the value text unset.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
							TimeZone timeZone = DateUtils.parseTimeZone(purchaseHistory.getDeliveryDate(), format);
							Date date = format.parse(purchaseHistory.getDeliveryDate());
							cal = Calendar.getInstance();
							cal.setTime(date);
							if(timeZone != null) {
								cal.setTimeZone(timeZone);
							}
						} catch (ParseException ex) {
							ex.printStackTrace();
						}

						// The date and time are formatted in the zone resolved from the timestamp,
						// then shown as date, a newline, time and zone id.
						if (cal != null && cal.getTimeInMillis() > 0 && cal.getTime() != null) {
							((VodiTextView) containProduct.findViewById(R.id.delivery_date_label_id)).setText(getResources().getString(R.string.common_schedule_to_send_str));
							// The date pattern is trimmed, and both formatters use the device
							// locale.
							String datePattern = DateUtils.getDatePattern(true, false).trim();
							SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
							dateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(cal.getTimeZone(), false)));

							String timePattern =DateUtils.getDatePattern(false, true);
							SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
							timeFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(cal.getTimeZone(), false)));
							String dateText = dateFormat.format(cal.getTime());
							String time = timeFormat.format(cal.getTime());
							((VodiTextView) containProduct.findViewById(R.id.delivery_date_value_id)).setText(dateText + "\n" + time + " " +  DateUtils.getTimeZoneId(cal.getTimeZone(), false));
						}
					}

					// Renumbers after the date step is added. A step 4 that reads 3, because the
					// message step is hidden, becomes 4; one that reads 4 becomes 5, with step 3
					// renumbered 4.
					if (productStepView4.getIconNumber().equals("3")) {
						productStepView4.setIconNumber("4");
					} else if (productStepView4.getIconNumber().equals("4")) {
						productStepView4.setIconNumber("5");
						productStepView3.setIconNumber("4");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills step 2 of the call plan detail with the recipient. Own purchases use the saved name
	 * and number. Otherwise the name falls back from the contact's display name (positive id) to
	 * the destination name, then the formatted destination phone, which is a different order from
	 * the top-up branch.
	 */
	private void bindRecipientStep() {
		try {
			View containProduct = null;
			View txtRecipientStepView = rootView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
			ProductStepView mProductStepView2 = (ProductStepView) rootView.findViewById(R.id.vodi_out_step_2_lay_id);
			if (purchaseHistory != null) {

				txtRecipientStepView.setVisibility(View.VISIBLE);
				String contactName = "";
				String contactPhone = "";
				if (purchaseHistory.getIsMySelf() == 1) {
					contactName = SaveData.getInstance().getMyName();
					contactPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
				} else {
					ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
					if (contactObject != null && contactObject.getId() > 0) {
						contactName = ContactHelper.getDisplayName(contactObject);
					} else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
						contactName = purchaseHistory.getDestName();
					} else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
						contactName = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
					}

					if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
						// The phone is the first matching contact's raw phone, otherwise + plus
						// the normalized destination phone.
						List<ContactInfoDetail> list = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));

						if (list != null && list.size() > 0) {
							contactPhone = list.get(0).getRawPhone();
						} else {
							contactPhone = "+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone());
						}
					}

				}

				containProduct = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
				mProductStepView2.setContainView(containProduct);
				mProductStepView2.setVisibleContainLayout(true);
				((VodiTextView) containProduct.findViewById(R.id.product_step_contain_name_id)).setText(contactName);
				if (!TextUtils.isEmpty(contactPhone)) {
					((VodiTextView) containProduct.findViewById(R.id.product_step_contain_value_id)).setText(contactPhone);
				} else {
					containProduct.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
				}

				int iconWidth = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				int iconHeight = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
				PixelatedSimpleDraweeView iconView = (PixelatedSimpleDraweeView) containProduct.findViewById(R.id.product_step_contain_icon_id);
				iconView.getLayoutParams().width = iconWidth;
				iconView.getLayoutParams().height = iconHeight;

				if (purchaseHistory.getIsMySelf() == 1) {
					Utils.loadMyAvatar(iconView);
				} else {
					// The avatar uses the history's attached contact, which onReceivedDataFromApi
					// always sets, rather than the contact looked up above.
					ContactHelper.loadAvatar(getActivity(), iconView, purchaseHistory.getContactObject(), iconWidth, iconHeight);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sizes all three attachment slots from the 1080-pixel design: 240 x 160 for the main image
	 * and 70 x 50 for the badge. On a 720-pixel screen that gives 160 x 106 and 46 x 33.
	 */
	private void resizeImages() {
		int tmpDeviceWidth = SaveData.getInstance().getDeviceWidth();
		int mainImageWidth = 240 * tmpDeviceWidth / 1080;
		int mainImageHeight = 160 * tmpDeviceWidth / 1080;
		int smallImageWidth = 70 * tmpDeviceWidth / 1080;
		int smallImageHeight = 50 * tmpDeviceWidth / 1080;

		// first
		firstBigImage.getLayoutParams().width = mainImageWidth;
		firstBigImage.getLayoutParams().height = mainImageHeight;
		firstSmallImage.getLayoutParams().width = smallImageWidth;
		firstSmallImage.getLayoutParams().height = smallImageHeight;
		// second
		secondBigImage.getLayoutParams().width = mainImageWidth;
		secondBigImage.getLayoutParams().height = mainImageHeight;
		secondSmallImage.getLayoutParams().width = smallImageWidth;
		secondSmallImage.getLayoutParams().height = smallImageHeight;
		// third
		thirdBigImage.getLayoutParams().width = mainImageWidth;
		thirdBigImage.getLayoutParams().height = mainImageHeight;
		thirdSmallImage.getLayoutParams().width = smallImageWidth;
		thirdSmallImage.getLayoutParams().height = smallImageHeight;
	}

	/**
	 * Requests the order's purchase history when a network is available, and otherwise shows the
	 * no-network message. The request is stored by id so that onReceivedDataFromApi accepts its
	 * result; a null request is not stored, so no result is handled.
	 */
	private void refreshOrder() {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
				Utils.showNoNetworkMessage((BaseActivityWithApplication) getActivity());
			}
			return;
		}
		AppRequest request = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), order.getOrderId());
		if (request != null) {
			requests.put(request.id, request);
		}
	}

	/**
	 * Binds the message and thumbnail views of a freshly inflated message container into fields,
	 * and registers this dialog for the expand clicks; bindEgiftSteps uses these fields right
	 * after.
	 */
	private void bindImageViews(View rootView) {
		try {
			messageText = (VodiTextView) rootView.findViewById(R.id.egift_information_message_id);
			expandMessageText = (VodiTextView) rootView.findViewById(R.id.egift_expand_message_id);
			expandMessageText.setOnClickListener(this);
			messageText.setOnClickListener(this);
			// first
			firstBigImage = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.first_big_image);
			firstSmallImage = (ImageViewRecyclable) rootView.findViewById(R.id.first_small_image);
			// second
			secondBigImage = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.seconds_big_image);
			secondSmallImage = (ImageViewRecyclable) rootView.findViewById(R.id.seconds_small_image);
			// third
			thirdBigImage = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.third_big_image);
			thirdSmallImage = (ImageViewRecyclable) rootView.findViewById(R.id.third_small_image);

			firstImageFrame = (FrameLayout) rootView.findViewById(R.id.frame_first_image);
			secondImageFrame = (FrameLayout) rootView.findViewById(R.id.frame_seconds_image);
			thirdImageFrame = (FrameLayout) rootView.findViewById(R.id.frame_third_image);
			// resize images
			resizeImages();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
