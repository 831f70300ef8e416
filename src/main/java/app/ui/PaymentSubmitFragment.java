/*
 * Shows the chosen card and the amount breakdown, collects the card's security code, and submits a
 * credit-card payment through the hosting activity's PaymentListener. onCreate reads the order
 * input, payment method, amount bean and top-up schedule from the arguments. initView builds the
 * CVV field and labels from those fields, and onResume fills in the card name, logo, credit, fee
 * and discount amounts. Text changes enable the submit button only while the CVV is at least the
 * card type's length, and on submit the encrypted CVV goes into the payment setting before the
 * schedule picks the listener call. The typed CVV is cleared on every pause.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.PromotionValueType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.SecurityCodeEditText;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;

import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;
import app.util.CryptoHelper;
import app.util.FragmentUtils;

/**
 * Fragment for entering the card security code and submitting the payment.
 */
@SuppressLint("ClickableViewAccessibility")
public class PaymentSubmitFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

	/**
	 * Card settings taken from the order input; on submit it receives the hex-encoded encrypted
	 * CVV before the listener is called.
	 */
	public PaymentSettingObject paymentSetting;
	public PixelatedSimpleDraweeView cardImageView;
	
	public VodiTextView cardNameText;
	
	public VodiTextView creditAmountValueText;
	public VodiTextView feeAmountText;

	public VodiTextView amountValueText;
	public TextView amountChangeText;
	public ImageViewRecyclable amountChangeIcon;
	public View confirmAmountChangeLayout;
	public View amountChangeLayout;
	public View creditInfoLayout;
	
	public VodiTextView discountAmountText;
	public LinearLayout discountLayout;
	
	public PaymentListener paymentListener;

	/**
	 * Single or Double, read from START_PAYMENT_METHOD; it picks the amount bean and decides which
	 * labels and amounts are shown.
	 */
	public NumberPaymentMethod paymentMethod;

	/**
	 * Whether the amount-change confirmation is ticked. It starts true in onCreate, flips on each
	 * tap, and shows or hides the credit info.
	 */
	public boolean amountChangeChecked;

	public OrderInputPayment orderInput;

	/**
	 * Amount entry picked from the order input's list: index 0 for Single, and index 1 for Double
	 * only when the list has at least two entries; otherwise it stays null.
	 */
	public ProductDetailPaymentAmountBean amountBean;

	/**
	 * Selects the submit button text, the amounts shown in onResume and the listener call made on
	 * submit; readArguments sets NONE when the argument is absent.
	 */
	public TopUpSchedule topUpSchedule;

	public TextView amountLabelText;

	public ProductType productType = ProductType.NONE;

	/**
	 * Required CVV length, read from the SecurityCodeEditText after its type is set;
	 * afterTextChanged compares the typed length against it.
	 */
	public int cvvLength;
	public SecurityCodeEditText cvvEditText;
	/**
	 * True until the first onResume, which uses it to focus the CVV field only once.
	 */
	public boolean firstResume;

	public InteractiveScrollView submitCardScroll;
	public VodiTextView creditAmountTitleText;

	public PaymentSubmitFragment() {
		
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.payment_submit_fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the arguments are read, so the confirmation starts ticked.
		amountChangeChecked = true;
		// If the arguments are missing or parsing throws, the fields not yet read keep their
		// defaults, so topUpSchedule and paymentMethod can stay null.
		try {
			Bundle arguments = getArguments();
			if(arguments != null) {
				readArguments(arguments);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		firstResume = true;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);

		CustomEditTextV2 cvvViewText = (CustomEditTextV2)view.findViewById(R.id.payment_input_cvv_code_id);
		cardImageView = view.findViewById(R.id.payment_card_iv_id);
		Utils.setViewSizeScaled(cardImageView, 156, 104);
		cardNameText = view.findViewById(R.id.payment_card_tv_id);

		// The security-code field is created in code and placed inside the custom field. Its type
		// comes from the amount bean's payment type, so the getLength call below matches that
		// card.
		cvvEditText = new SecurityCodeEditText(getActivity());
		if (amountBean != null && amountBean.getPaymentType() != null) {
			cvvEditText.setType(amountBean.getPaymentType());
		}
		cvvLength = cvvEditText.getLength();
		cvvViewText.setEditText(cvvEditText);

		// Padding is scaled from a 1080-pixel reference width with integer division: a
		// 720-pixel-wide device gets 720*10/1080 = 6 pixels at top and bottom.
		cvvViewText.getEditText().setPadding(0,SaveData.getInstance().getDeviceWidth() * 10 / 1080,0,
				SaveData.getInstance().getDeviceWidth() * 10 / 1080);

		// Numeric password input masks the code while still showing a number pad.
		cvvViewText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		cvvEditText.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		cvvViewText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		cvvEditText.addTextChangedListener(this);
		cvvEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_add_card_question_icon, 0);

		cvvEditText.setOnTouchListener(new CvvInfoTouchListener(this, cvvEditText));
		
		view.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
		view.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);
		
		amountLabelText = view.findViewById(R.id.common_payment_amount_label_tv);
		creditAmountTitleText = view.findViewById(R.id.common_payment_credit_amount_title_id);
		amountValueText = view.findViewById(R.id.common_payment_amount_value_tv);
		amountChangeText = view.findViewById(R.id.common_payment_amount_change_tv_id);
		confirmAmountChangeLayout = view.findViewById(R.id.common_payment_confirm_amount_change_lay_id);
		amountChangeIcon = view.findViewById(R.id.common_payment_confirm_amount_change_iv_id);

		confirmAmountChangeLayout.setOnClickListener(this);
		amountChangeLayout = view.findViewById(R.id.common_payment_amount_change_lay_id);
		
		creditInfoLayout = view.findViewById(R.id.all_payment_credit_info_lay);

		feeAmountText = view.findViewById(R.id.common_payment_credit_fee_amount_id);
		creditAmountValueText = view.findViewById(
				R.id.common_payment_credit_amount_value_id);

		discountLayout = view.findViewById(R.id.common_payment_credit_discount_lay_id);
		discountAmountText = view.findViewById(R.id.common_payment_credit_discount_amount_id);
	
		// Single labels the credit row as the payment amount and Double as the remaining amount;
		// both use the same total label. A null method leaves the layout's own text.
		if(paymentMethod != null) {
			switch (paymentMethod) {
			case Single:
				creditAmountTitleText.setText(getResources().getString(R.string.payment_amount_str));
				amountLabelText.setText(getResources().getString(R.string.payment_amount_total_payment_str));
				break;
			case Double:
				creditAmountTitleText.setText(getResources().getString(R.string.payment_remain_str));
				amountLabelText.setText(getResources().getString(R.string.payment_amount_total_payment_str));
				break;
			default:
				break;
			}
		}

		Button submitButton = view.findViewById(R.id.payment_submit_button_id);
		Utils.setViewHeightScaled(submitButton, 145);
		// Only the button text depends on the schedule here: EDIT and SETUP_FROM_HISTORY share the
		// update label, and SETUP_NEW gets the set-up label.
		if(topUpSchedule != null) {
			switch (topUpSchedule) {
			case NONE:
				submitButton.setText(getResources().getString(R.string.common_payment_submit));
				break;
			case EDIT:
				submitButton.setText(getResources().getString(R.string.topup_select_amount_update_str));
				break;
			case SETUP_FROM_HISTORY:
				submitButton.setText(getResources().getString(R.string.topup_select_amount_update_str));
				break;
			case SETUP_NEW:
				submitButton.setText(getResources().getString(R.string.topup_setup_schedule_button_str));
				break;
			default:
				break;
			}
		}
		submitButton.setOnClickListener(this);
		Utils.setViewHeightScaled(view.findViewById(R.id.payment_credit_info_lay), 160);
		Utils.setViewHeightScaled(view.findViewById(R.id.payment_input_cvv_code_lay), 192);
		Utils.applyRegularFont(getActivity(), cvvViewText.getTextView(), cvvEditText);
		submitCardScroll = view.findViewById(R.id.common_payment_submit_card_lay);
		submitCardScroll.setOnSoftKeyboardVisibilityChangeListener(new PaymentSubmitKeyboardScrollListener(this));

	}

	/**
	 * Looks the button up in the layout on each call, because no reference to it is kept.
	 */
	public void setSubmitButtonEnabled(boolean b) {
		mLayoutView.findViewById(R.id.payment_submit_button_id).setEnabled(b);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Activities that do not implement PaymentListener leave this null, and each listener
			// call in this class checks for null first.
			paymentListener = (PaymentListener) activity;
		} catch (Exception e) {
			//NOT SUPPORT
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_back_iv_lay_id:
			if(paymentListener != null) {
				paymentListener.onLeftButtonInPayment();
			}
			break;
		case R.id.common_header_my_point_id:
			MixPanelUtil.trackVCoinsButton(getActivity());
			// A tap on the point header asks the user to stay or leave;
			// PaymentUserPointLeaveListener handles the answer.
			final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
					getResources().getString(R.string.confirm_close_product_str), false, getResources().getString(R.string.common_stay_str), getResources().getString(R.string.common_leave_str));
			confirmDialog.setListener(new PaymentUserPointLeaveListener(this, confirmDialog));
			confirmDialog.showFromActivity(mBaseActivity);
			break;
		case R.id.common_payment_confirm_amount_change_lay_id:
			if(amountChangeChecked) {//uncheck
				amountChangeChecked = false;
			} else {//check
				amountChangeChecked = true;
			}
			// Refreshes the icon and the credit info visibility so they match the flipped flag.
			updateCreditCheckIcon(amountChangeChecked);
			break;
		case R.id.payment_submit_button_id:
			if(paymentListener != null) {
				try {
				// Disabling first makes further taps do nothing while submitting. Only the NONE
				// path turns the button back on here, and only on Lollipop or later.
				mLayoutView.findViewById(R.id.payment_submit_button_id).setEnabled(false);
					String cvvViewStr = cvvEditText.getText().toString();
						final String intCrypto = "AES_KEY_16_CHARS";
					// CryptoHelper AES-encrypts the CVV with a fixed key string, and the result is
					// stored in the payment setting as hex, so the listener calls receive the
					// order input rather than the typed code.
					byte[] sourceBytes = CryptoHelper.getInstance().aesEncrypt(cvvViewStr, intCrypto);
					String mType = CryptoHelper.getInstance().toHex(sourceBytes);
					paymentSetting.setCvvCode(mType);
					// topUpSchedule is set in readArguments, which must have run. Any exception
					// while encrypting or dispatching is printed and swallowed, and the button
					// then stays disabled until the CVV text changes again.
					switch (topUpSchedule) {
					case NONE:
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
							mLayoutView.findViewById(R.id.payment_submit_button_id).setEnabled(true);
						}
						paymentListener.onMakeOrder(orderInput, paymentMethod, PaymentGroupType.CREDIT, 0, true);
						break;
					case EDIT:
						paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.CREDIT);
						break;
					case SETUP_FROM_HISTORY:
						paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.CREDIT);
						break;
					case SETUP_NEW:
						paymentListener.onConfirmPaymentSetUpAutoRecharge(orderInput);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * When ticked, shows the checked icon and the credit info. When unticked, shows the empty icon
	 * and removes the credit info from the layout with GONE.
	 */
	private void updateCreditCheckIcon(boolean mAmountChangeChecked) {
		
		if(mAmountChangeChecked) {
			amountChangeIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.checked_icon_dra));
			creditInfoLayout.setVisibility(View.VISIBLE);
		} else {
			amountChangeIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_checked_icon_dra));
			creditInfoLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The payment method is read only when the order input has at least one amount entry. For
	 * example, a Double method with a one-entry list leaves amountBean null, and a Single method
	 * with an empty list leaves the method itself null.
	 */
	public void readArguments(Bundle bundle) {
		
		if(bundle.containsKey("ORDER_INPUT_OBJECT")) {
			orderInput = (OrderInputPayment) getArguments().getParcelable("ORDER_INPUT_OBJECT");
			paymentSetting = orderInput.getPaymentSettingObjects();
		}
		
		//read payment method
		//get amount bean
		
		if(orderInput !=null && orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size()>0) {
			if(bundle.containsKey("START_PAYMENT_METHOD")) {
				paymentMethod = (NumberPaymentMethod) getArguments().getSerializable("START_PAYMENT_METHOD");
				switch (paymentMethod) {
				case Single:
					amountBean = orderInput.getAmountPaymentBean().get(0);
					break;
				case Double:
					if(orderInput.getAmountPaymentBean().size()>1) {
						amountBean = orderInput.getAmountPaymentBean().get(1);
					}
					break;
				default:
					break;
				}
			}
		}
		
		// A missing schedule is treated as a plain payment.
		if(bundle.containsKey("TOPUP_SCHEDULE")) {
			topUpSchedule = (TopUpSchedule) bundle.getSerializable("TOPUP_SCHEDULE");
		} else {
			topUpSchedule = TopUpSchedule.NONE;
		}
		if (bundle.containsKey("PRODUCT_OBJECT")) {
			// PRODUCT_OBJECT holds a type code string that is mapped to a ProductType, not a
			// parcelable object.
			productType = ProductType.fromTypeCode(bundle
					.getString("PRODUCT_OBJECT"));
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that no callbacks reach an activity the fragment has left.
		paymentListener = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resize mode lets the layout shrink above the keyboard while this screen is shown;
		// onDestroy switches back to pan.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		String currency = "";
		if(orderInput != null) {
			if(orderInput.getProductObject() != null) {
				currency = orderInput.getProductObject().getDisplayCurrency();
			}
			if(paymentSetting != null) {
				if(!TextUtils.isEmpty(paymentSetting.getDisplayInfo())) {
					// Asterisks are removed from the masked card display, and the MasterCard and
					// American Express type codes are swapped for localized names. Other type
					// names are shown as they come.
					String paymentInfo = paymentSetting.getDisplayInfo().replace("*", "");
					String mPaymentType = paymentSetting.getPaymentTypeName();
					if(mPaymentType.equals(PaymentType.MASTER_CARD.getTypeCode())) {
						mPaymentType = getActivity().getResources().getString(R.string.card_type_master_str);
					} else if(mPaymentType.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
						mPaymentType = getActivity().getResources().getString(R.string.card_type_amex_str);
					}
					cardNameText.setText(mPaymentType+" "+paymentInfo);
				}
				Utils.loadImage(getActivity(), true,false, false, 0f, 0, paymentSetting.getLogo(), cardImageView.getLayoutParams().width,
						cardImageView.getLayoutParams().height, cardImageView, R.drawable.payment_icon_box, ScalingUtils.ScaleType.CENTER_INSIDE);
			}
			// For Single with NONE, the credit row shows the product's payment amount and the
			// total shows the bean's amount. For the schedule cases, the total is the amount
			// without fee plus the bean's fee, so 10.00 plus a 0.50 fee shows 10.50. Double shows
			// the order's remaining amount.
			switch (paymentMethod) {
			case Single:
				switch (topUpSchedule) {
				case NONE:
					creditAmountValueText.setText(Utils.formatCurrency(orderInput.getProductObject().getPaymentAmount())
							+ " " + currency);
					amountValueText.setText(Utils.formatCurrency(amountBean.getPaymentAmount()) + " " + currency);
					break;
				case EDIT:
				case SETUP_FROM_HISTORY:
					creditAmountValueText.setText(Utils.formatCurrency(orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()) + " " + currency);
					if(orderInput.getProductObject().getOriginalPaymentAmountWithoutFee() != null
							&& amountBean.getFee() != null) {
						BigDecimal amount = orderInput.getProductObject().getOriginalPaymentAmountWithoutFee().add(amountBean.getFee());
						amountValueText.setText(Utils.formatCurrency(amount) + " " + currency);
					}
					break;
				case SETUP_NEW:
					creditAmountValueText.setText(Utils.formatCurrency(orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()) + " " + currency);
					if(orderInput.getProductObject().getOriginalPaymentAmountWithoutFee() != null
							&& amountBean.getFee() != null) {
						BigDecimal amount = orderInput.getProductObject().getOriginalPaymentAmountWithoutFee().add(amountBean.getFee());
						amountValueText.setText(Utils.formatCurrency(amount) + " " + currency);
					}
					break;
				default:
					break;
				}
				break;
			case Double:
				BigDecimal remain = orderInput.getRemainAmount();
				creditAmountValueText.setText(Utils.formatCurrency(remain) + " " + currency);
				amountValueText.setText(Utils.formatCurrency(amountBean.getPaymentAmount()) + " " + currency);
				break;
			default:
				break;
			}
			
			try {
				// For plain payments and for Double, the credit row is worked out again as the
				// bean amount minus the fee, replacing what the switch above set. For example, an
				// amount of 20 with a fee of 1 gives a credit of 19.
				if(topUpSchedule == TopUpSchedule.NONE || paymentMethod == NumberPaymentMethod.Double) {
					BigDecimal credit = amountBean.getPaymentAmount();
					if(amountBean.getFee() != null) {
						credit = credit.subtract(amountBean.getFee());
					}

					boolean isShowRemain = false;
					BigDecimal totalDiscount = new BigDecimal(0);
					if(orderInput != null && orderInput.getProductObject() != null) {
						// A reward with a promo code and a negative value relabels the credit row
						// as remaining. A DISCOUNT reward whose payment list contains the bean's
						// payment value adds its reward into totalDiscount once, because the inner
						// loop stops at the first match.
						if(orderInput.getProductObject().getPromoRewards() != null
								&& orderInput.getProductObject().getPromoRewards().size()>0) {
							ProductObject mObject = orderInput.getProductObject();
							for (PromoRewardDetailObject rewardObject: mObject.getPromoRewards()) {
								if(rewardObject != null) {
									if(!TextUtils.isEmpty(rewardObject.getPromoCode()) && rewardObject.getReward() != null
											&& (rewardObject.getReward().compareTo(BigDecimal.ZERO)< 0)) {
										isShowRemain = true;
									}

									//check discount
									if(PromotionValueType.fromTypeCode(rewardObject.getValueType()) ==PromotionValueType.DISCOUNT
											&& rewardObject.getListPayment() != null && rewardObject.getListPayment().size()>0) {
										for(Integer mValue : rewardObject.getListPayment()) {
											if(mValue == amountBean.getPaymentValue()) {
												totalDiscount = totalDiscount.add(rewardObject.getReward());
												break;
											}
										}
									}
								}
							}
						}
					}
					
					if(isShowRemain) {
						creditAmountTitleText.setText(getResources().getString(R.string.payment_remain_str));
					}
					
					// Discounts are negative, so subtracting one raises the credit shown: a credit
					// of 19 with totalDiscount -2 shows 21, and the discount row shows -2.
					if(totalDiscount != null && totalDiscount.compareTo(BigDecimal.ZERO)<0) {
						creditAmountValueText.setText(Utils.formatCurrency(credit.subtract(totalDiscount))+ " " + currency);
						discountLayout.setVisibility(View.VISIBLE);
						discountAmountText.setText(Utils.formatCurrency(totalDiscount)+" "+currency);
					} else {
						creditAmountValueText.setText(Utils.formatCurrency(credit) + " " + currency);
						discountLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Errors in this block are printed and skipped, leaving the amounts the switch
				// above set.
				e.printStackTrace();
			}
			
			// The fee row is set whatever the schedule or method is.
			feeAmountText.setText(Utils.formatCurrency(amountBean.getFee()) 
					+ " "+ currency);
		}
		
		// E-gift and top-up hosts refresh the point header through the listener. Other hosts show
		// the earned-point count from SaveData, and hide the badge with INVISIBLE when that count
		// is zero or less, so its space is kept.
		if(getActivity() != null && (getActivity() instanceof EGiftActivity || getActivity() instanceof TopUpActivity)) {
			if(paymentListener != null) {
				paymentListener.onUpdatePointHeaderPayment();
			}
		} else {
			TextView countPointEarnText = (VodiTextView) mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
			if(SaveData.getInstance().getCountPointEarn()>0) {
				if(countPointEarnText != null) {
					countPointEarnText.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));	
				}
				if(mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id)!=null){
					mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
				}
			} else {
				if(mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id)!=null){
					mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// The amount-change notice appears only when the bean flags a changed amount, and the
		// charged amount is shown in compact form with the USD label.
		if(amountBean != null && amountBean.isChangeAmount()) {
			amountChangeLayout.setVisibility(View.VISIBLE);
			 if(amountBean.getChargedAmount() != null) {
				 amountChangeText.setText(Utils.formatCompactNumber(amountBean.getChargedAmount()) 
						 +" "+getActivity().getResources().getString(R.string.common_usd_str));
			 } 
			 
			 // While a fragment tagged COMMON_SELECT_CARD_PAYMENT_FRAGMENT is present, the
			 // confirmation tick is hidden, but the icon and credit info still follow
			 // amountChangeChecked.
			 if(FragmentUtils.getFragmentManager((Activity) mBaseActivity).findFragmentByTag(
					 "COMMON_SELECT_CARD_PAYMENT_FRAGMENT") != null) {
				confirmAmountChangeLayout.setVisibility(View.GONE);
			 } else {
				 confirmAmountChangeLayout.setVisibility(View.VISIBLE);
			 }
			 updateCreditCheckIcon(amountChangeChecked);
		} else {
			amountChangeLayout.setVisibility(View.GONE);
		}

		// Focus is requested after a 300 ms delay and only on the first resume, so coming back to
		// the screen does not refocus the field.
		if(firstResume) {
			firstResume = false;
			Utils.focusEditTextDelayed(getActivity(), cvvEditText, 300);
		}

	}
	
	
	/**
	 * Empties the field in place, and does nothing before initView has created the field.
	 */
	public void clearCvvInput() {
		if(cvvEditText != null && cvvEditText.getEditableText() != null) {
			cvvEditText.getEditableText().clear();
		}
	}
	

	public static InteractiveScrollView getSubmitCardScroll(PaymentSubmitFragment fragment) {
		return fragment.submitCardScroll;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Because the code is cleared on pause, it must be typed again after leaving the screen;
		// any loading dialog is dismissed as well.
		clearCvvInput();
		dismissLoadingDialog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(getActivity() != null) {
			Utils.hideSoftKeyboard(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(getActivity() != null) {
			// Puts back the pan mode that onResume replaced with resize.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enables submit once the input reaches cvvLength and disables it again when digits are
		// deleted. For example, with cvvLength 4, three digits keep submit disabled and the fourth
		// enables it.
		if(cvvEditText.getText().length() >= cvvLength){
			mLayoutView.findViewById(R.id.payment_submit_button_id).setEnabled(true);
		}else{
			mLayoutView.findViewById(R.id.payment_submit_button_id).setEnabled(false);
		}
	}
}
