/*
 * Shows the payment step where the user picks a saved card, or adds a new one, to pay for an
 * order. onCreate reads the order, payment method and top-up schedule from the arguments and picks
 * the matching amount bean. initView builds the list header, and onResume fills in the amounts and
 * either refreshes the card list or asks the chat SDK for payment settings. The reply comes
 * through the EventBus into onReceivedDataFromApi, which matches it against mRequestHashMap,
 * filters and completes the settings, and appends an add-new row. A tap on a card row hands the
 * order to the host activity's PaymentListener.
 */
package app.ui;

import app.notify.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.SdkRegistry;
import app.parcel.DataRowItem;
import app.ui.adapter.PaymentMethodAdapter;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.PromotionValueType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, row-click and EventBus listener; the observer added in onCreate is
 * removed again in onDestroy.
 */
public class PaymentSelectCardFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, EventBus.EventListener {
	public ProductType productType = ProductType.NONE;
	/**
	 * Set in onAttach when the host activity implements PaymentListener, otherwise null.
	 */
	public PaymentListener paymentListener;
	/**
	 * Rows shown by cardAdapter; each payment reply replaces the list, and when it is non-empty
	 * onResume reuses it instead of fetching again.
	 */
	public List<PaymentSettingObject> paymentSettings;
	public PaymentMethodAdapter cardAdapter;
	public ListView paymentList;
	/**
	 * Amount bean taken from the order in onCreate: index 0 of its amount list for Single, index 1
	 * for Double.
	 */
	public ProductDetailPaymentAmountBean amountPayment;
	public OrderInputPayment orderInput;
	public VodiTextView creditAmountText;
	public VodiTextView feeAmountText;
	public VodiTextView amountValueText;
	public TextView amountChangeText;
	public VodiTextView discountAmountText;
	public LinearLayout discountLayout;
	public VodiTextView creditTitleText;
	public VodiTextView amountLabelText;
	public ImageViewRecyclable checkIcon;
	public View headerView;
	/**
	 * Starts true in onCreate; while false the card adapter is detached from the list.
	 */
	public boolean changeAmountChecked;
	public NumberPaymentMethod paymentMethod;
	public TopUpSchedule topUpSchedule;

	/**
	 * Ticked shows the checked icon and re-attaches the card adapter; unticked shows the empty
	 * icon and removes the adapter, so the saved-card rows disappear.
	 */
	private void updateCheckState() {
		if (changeAmountChecked) {
			checkIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.checked_icon_dra));
			if (cardAdapter != null)
				paymentList.setAdapter(cardAdapter);
		} else {
			checkIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_checked_icon_dra));
			paymentList.setAdapter(null);
		}
	}

	private void refreshCardList() {
		// Skips the update when the fragment is no longer active, and an empty list leaves the
		// adapter's current rows as they are.
		if (!FragmentUtils.isFragmentActive(this))
			return;
		if (paymentSettings != null && paymentSettings.size() > 0) {
			cardAdapter.setItems(paymentSettings);
			cardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The request is kept in mRequestHashMap by id, because onReceivedDataFromApi drops replies
	 * whose id is not in that map.
	 */
	public void loadPaymentSettings(PaymentGroupType paymentGroupType) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			showLoadingDialog();
			AppRequest tempReq = SdkRegistry.getInstance().getChat()
					.buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(), paymentGroupType.getTypeCode());
			if (tempReq != null) {
				mRequestHashMap.put(tempReq.id, tempReq);
			}
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public void initView(View aView) {
		super.initView(aView);
		paymentList = (ListView) aView.findViewById(R.id.common_payment_select_card_list_id);

		// Inflated without a parent and added as a non-selectable header, so list position 0 is
		// this header and adapter rows start at position 1.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.topup_payment_type_header_lay_v2, null);
		paymentList.addHeaderView(headerView, null, false);

		checkIcon = (ImageViewRecyclable) headerView.findViewById(R.id.common_payment_confirm_amount_change_iv_id);
		amountChangeText = (TextView) headerView.findViewById(R.id.common_payment_amount_change_tv_id);

		headerView.findViewById(R.id.common_payment_confirm_amount_change_lay_id).setOnClickListener(this);
		headerView.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);
		amountLabelText = (VodiTextView) headerView.findViewById(R.id.common_payment_amount_label_tv);
		creditTitleText = (VodiTextView) headerView.findViewById(R.id.common_payment_credit_amount_title_id);
		amountValueText = (VodiTextView) headerView.findViewById(R.id.common_payment_amount_value_tv);
		feeAmountText = (VodiTextView) headerView.findViewById(R.id.common_payment_credit_fee_amount_id);
		creditAmountText = (VodiTextView) headerView.findViewById(R.id.common_payment_credit_amount_value_id);
		// The discount views are looked up in the fragment root rather than in the header.
		discountLayout = (LinearLayout) aView.findViewById(R.id.common_payment_credit_discount_lay_id);
		discountAmountText = (VodiTextView) aView.findViewById(R.id.common_payment_credit_discount_amount_id);
		// Both methods label the total the same way; they differ in the credit title, remaining
		// amount for Double and plain amount for Single.
		if (paymentMethod != null) {
			switch (paymentMethod) {
			case Double:
				creditTitleText.setText(getResources().getString(R.string.payment_remain_str));
				amountLabelText.setText(getResources().getString(R.string.payment_amount_total_payment_str));
				break;
			case Single:
				creditTitleText.setText(getResources().getString(R.string.payment_amount_str));
				amountLabelText.setText(getResources().getString(R.string.payment_amount_total_payment_str));
				break;
			default:
				break;
			}
		}

		// cardAdapter is null when onCreate could not build it; then neither an adapter nor the
		// row-click listener is attached.
		if (cardAdapter != null) {
			paymentList.setAdapter(cardAdapter);
			paymentList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a PaymentListener makes the cast throw, and the catch leaves
			// paymentListener null.
			paymentListener = (PaymentListener) activity;
		} catch (Exception e) {
			// Host activity does not implement PaymentListener
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_back_iv_lay_id:
			if (paymentListener != null)
				paymentListener.onLeftButtonInPayment();
			break;
		case R.id.common_header_my_point_id:
			MixPanelUtil.trackVCoinsButton(getActivity());
			// Leaving is confirmed through a dialog whose buttons are handled by
			// UserPointConfirmListener.
			ConfirmDialog aDialog = ConfirmDialog.newInstance(
					getResources().getString(R.string.common_confirmation_str),
					getResources().getString(R.string.confirm_close_product_str), false,
					getResources().getString(R.string.common_stay_str),
					getResources().getString(R.string.common_leave_str));
			aDialog.setListener(new UserPointConfirmListener(this, aDialog));
			aDialog.showFromActivity(mBaseActivity);
			break;
		case R.id.common_payment_confirm_amount_change_lay_id:
			// Flips the change-amount tick and then shows or hides the card list to match.
			if (changeAmountChecked) {
				changeAmountChecked = false;
			} else {
				changeAmountChecked = true;
			}
			updateCheckState();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().addObserver(this, EventBus.PAYMENT_EVENT);
		// The change-amount box starts ticked, so the card list is visible by default.
		changeAmountChecked = true;
		try {
			Bundle aBundle = getArguments();
			if (aBundle != null) {
				// The order has to be read before the payment method, because choosing the amount
				// bean indexes into the order's amount list.
				if (aBundle.containsKey("ORDER_INPUT_OBJECT")) {
					orderInput = getArguments().getParcelable("ORDER_INPUT_OBJECT");
				}
				if (aBundle.containsKey("START_PAYMENT_METHOD")) {
					paymentMethod = (NumberPaymentMethod) getArguments()
							.getSerializable("START_PAYMENT_METHOD");
					switch (paymentMethod) {
					case Double:
						amountPayment = orderInput.getAmountPaymentBean().get(1);
						break;
					case Single:
						amountPayment = orderInput.getAmountPaymentBean().get(0);
						break;
					default:
						break;
					}
				}
				if (aBundle.containsKey("TOPUP_SCHEDULE")) {
					topUpSchedule = (TopUpSchedule) aBundle.getSerializable("TOPUP_SCHEDULE");
				} else {
					// Without a schedule argument the top-up schedule is NONE, which onResume
					// treats as a plain one-off payment.
					topUpSchedule = TopUpSchedule.NONE;
				}
				if (aBundle.containsKey("PRODUCT_OBJECT")) {
					productType = ProductType.fromTypeCode(aBundle.getString("PRODUCT_OBJECT"));
				}
			}
			paymentSettings = new ArrayList<PaymentSettingObject>();
			// If no amount bean was picked, getPaymentTypeName throws, the catch swallows it and
			// cardAdapter stays null.
			cardAdapter = new PaymentMethodAdapter(getActivity(), this.paymentSettings, true, amountPayment.getPaymentTypeName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeObserver(this, EventBus.PAYMENT_EVENT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view, so adapter items are shifted by one
		if (position > 1) {
			if (cardAdapter.getItem(position - 1) instanceof DataRowItem) {
				DataRowItem aItem = (DataRowItem) cardAdapter.getItem(position - 1);
				PaymentSettingObject anObject = (PaymentSettingObject) aItem.getData();
				// The add-new row opens the fields form for a new credit card; any other row
				// stores its setting on the order and goes on to credit submission.
				if (anObject.isAddNew()) {
					paymentListener.onStartSubmitPaymentFields(orderInput, paymentMethod, topUpSchedule,
							"COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT");
				} else {
					orderInput.setPaymentSettingObjects(anObject);
					paymentListener.onStartSubmitPaymentCredit(orderInput, paymentMethod, topUpSchedule);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissed on pause so a loading dialog for a pending request does not outlive the
		// visible screen.
		dismissLoadingDialog();
	}

	@Override
	public void onReceivedDataFromApi(int eventId, Bundle aBundle, int requestId) {
		// Replies with a non-positive id, or with an id this fragment did not put in
		// mRequestHashMap, are ignored.
		if (requestId <= 0)
			return;
		if (mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
			return;
		// Removing the id means a repeated reply for the same request is not handled twice.
		mRequestHashMap.remove(requestId);
		if (eventId == EventBus.PAYMENT_EVENT) {
			if (aBundle != null) {
				if (aBundle.containsKey("dataapiresult")) {
					List<PaymentSettingObject> tmpList = aBundle
							.getParcelableArrayList("dataapiresult");
					paymentSettings = new ArrayList<PaymentSettingObject>();
					// Only a CREDIT amount bean keeps results, and only settings with the bean's
					// payment value; for any other group the list stays empty.
					if (PaymentGroupType.fromTypeCode(amountPayment.getPaymentGroupType()) == PaymentGroupType.CREDIT) {
						for (PaymentSettingObject paymentSettingObject : tmpList) {
							if (paymentSettingObject.getPaymentValue() == amountPayment.getPaymentValue()) {
								paymentSettings.add(paymentSettingObject);
							}
						}
					}

					// Fills in display data that a credit setting lacks from its field objects.
					for (PaymentSettingObject paymentSetting : paymentSettings) {
						if (paymentSetting.getTypeGroup() == PaymentGroupType.CREDIT) {
							if (TextUtils.isEmpty(paymentSetting.getFullName())) {
								for (PaymentFieldObject bean : paymentSetting.getFieldObjects()) {
									// If several name fields exist, the last one wins.
									if (bean.getField().equals("Path-Card-Name")) {
										paymentSetting.setFullName(bean.getSelectValue());
									}
								}
							}
							// Builds "month/year" from the field values, e.g. "07" and "2027" give
							// "07/2027"; with neither field present the expiry becomes an empty
							// string.
							if (TextUtils.isEmpty(paymentSetting.getExpiredDate())) {
								String temExpireDate = "";
								for (PaymentFieldObject bean : paymentSetting.getFieldObjects()) {
									if (bean.getField().equals("Path-Card-ExpireMonth")) {
										temExpireDate += bean.getSelectValue();
									}
								}
								for (PaymentFieldObject bean : paymentSetting.getFieldObjects()) {
									if (bean.getField().equals("Path-Card-ExpireYear")) {
										temExpireDate += "/" + bean.getSelectValue();
									}
								}
								paymentSetting.setExpiredDate(temExpireDate);
							}
						}
					}
				} else {
					// An error reply leaves paymentSettings unchanged and only shows the message
					// when it is non-empty.
					if (aBundle.containsKey("key_message_error")) {
						String error = aBundle.getString("key_message_error");
						if (!TextUtils.isEmpty(error)) {
							showAlertError(error);
						}
					}
				}
			}

			// The add-new row is appended whenever the bean has payment fields, even after an
			// error reply, so a card can still be added.
			if (amountPayment != null && amountPayment.getPaymentFields() != null
					&& amountPayment.getPaymentFields().size() > 0) {
				// The border value tells the row apart: 1 when it follows existing cards, 2 when
				// it is the only row in a fresh list.
				if (paymentSettings != null && paymentSettings.size() > 0) {
					PaymentSettingObject aSetting = new PaymentSettingObject();
					aSetting.setDisplayInfo(getActivity().getResources().getString(R.string.custom_select_card_add_str));
					aSetting.setPaymentValue(amountPayment.getPaymentValue());
					aSetting.setPaymentTypeName(amountPayment.getPaymentTypeName());
					aSetting.setAddNew(true);
					aSetting.setBoder(1);
					paymentSettings.add(aSetting);
				} else {
					paymentSettings = new ArrayList<PaymentSettingObject>();
					PaymentSettingObject aSetting = new PaymentSettingObject();
					aSetting.setDisplayInfo(getActivity().getResources().getString(R.string.custom_select_card_add_str));
					aSetting.setAddNew(true);
					aSetting.setPaymentValue(amountPayment.getPaymentValue());
					aSetting.setPaymentTypeName(amountPayment.getPaymentTypeName());
					aSetting.setBoder(2);
					paymentSettings.add(aSetting);
				}
			}
			// Refreshes the list and closes the loading dialog opened in loadPaymentSettings.
			refreshCardList();
			dismissLoadingDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (orderInput != null) {
			String currency = orderInput.getProductObject().getDisplayCurrency();
			switch (paymentMethod) {
			case Single:
				switch (topUpSchedule) {
				// A plain payment shows the product's payment amount as credit and the bean's
				// amount as total.
				case NONE:
					creditAmountText.setText(Utils.formatCurrency(orderInput.getProductObject().getPaymentAmount())
							+ " " + currency);
					amountValueText.setText(
							Utils.formatCurrency(amountPayment.getPaymentAmount()) + " " + currency);
					break;
				// Edited and history schedules show the original amount without fee and add the
				// bean's fee for the total, e.g. 20.00 plus 1.50 shows 21.50.
				case EDIT:
				case SETUP_FROM_HISTORY:
					creditAmountText.setText(
							Utils.formatCurrency(orderInput.getProductObject().getOriginalPaymentAmountWithoutFee())
									+ " " + currency);
					amountValueText.setText(Utils
							.formatCurrency(
									orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()
											.add(amountPayment.getFee()))
							+ " " + currency);
					break;
				case SETUP_NEW:
					creditAmountText.setText(
							Utils.formatCurrency(orderInput.getProductObject().getOriginalPaymentAmountWithoutFee())
									+ " " + currency);
					amountValueText.setText(Utils
							.formatCurrency(
									orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()
											.add(amountPayment.getFee()))
							+ " " + currency);
					break;

				default:
					break;
				}
				break;
			case Double:
				// A Double payment shows the order's remaining amount as credit and the bean's
				// amount as total.
				BigDecimal remainAmount = orderInput.getRemainAmount();
				creditAmountText.setText(Utils.formatCurrency(remainAmount) + " " + currency);
				amountValueText.setText(Utils.formatCurrency(amountPayment.getPaymentAmount()) + " " + currency);
				break;

			default:
				break;
			}
			try {
				// For NONE schedules or Double payments the credit text set above is replaced by
				// the bean amount net of fee, adjusted by discounts.
				if (topUpSchedule == TopUpSchedule.NONE || paymentMethod == NumberPaymentMethod.Double) {
					BigDecimal totalAmount = amountPayment.getPaymentAmount();
					if (amountPayment.getFee() != null) {
						// E.g. an amount of 21.50 with a fee of 1.50 gives 20.00.
						totalAmount = totalAmount.subtract(amountPayment.getFee());
					}
					BigDecimal discountAmount = new BigDecimal(0);
					if (orderInput != null && orderInput.getProductObject() != null) {
						ProductObject aProduct = orderInput.getProductObject();
						boolean isPromoCode = false;
						if (aProduct.getPromoRewards() != null && aProduct.getPromoRewards().size() > 0) {
							for (PromoRewardDetailObject reward : aProduct.getPromoRewards()) {
								if (reward != null) {
									if (!TextUtils.isEmpty(reward.getPromoCode()) && reward.getReward() != null
											&& reward.getReward()
													.compareTo(BigDecimal.ZERO) < 0) {
										// Any reward with a promo code and a negative value
										// switches the credit title to the remaining-amount label.
										isPromoCode = true;
									}
									if (PromotionValueType
											.fromTypeCode(reward.getValueType()) == PromotionValueType.DISCOUNT) {
										if (reward.getListPayment() != null && reward.getListPayment().size() > 0) {
											for (Integer paymentValue : reward.getListPayment()) {
												// The break stops at the first matching payment
												// value, so each DISCOUNT reward is added at most
												// once.
												if (paymentValue == amountPayment.getPaymentValue()) {
													discountAmount = discountAmount.add(reward.getReward());
													break;
												}
											}
										}
									}
								}
							}
						}
						if (isPromoCode) {
							creditTitleText.setText(getResources().getString(R.string.payment_remain_str));
						}
					}
					// Only a negative sum counts as a discount; e.g. a total of 20.00 with
					// discount -5.00 shows 25.00 as credit and -5.00 in the discount row.
					if (discountAmount != null && discountAmount.compareTo(BigDecimal.ZERO) < 0) {
						creditAmountText.setText(
								Utils.formatCurrency(totalAmount.subtract(discountAmount)) + " " + currency);
						discountLayout.setVisibility(View.VISIBLE);
						discountAmountText.setText(Utils.formatCurrency(discountAmount) + " " + currency);
					} else {
						creditAmountText.setText(Utils.formatCurrency(totalAmount) + " " + currency);
						discountLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			feeAmountText.setText(Utils.formatCurrency(amountPayment.getFee()) + " " + currency);
			// The first resume finds the list built empty in onCreate and fetches settings for the
			// bean's group; later resumes reuse the loaded rows.
			if (this.paymentSettings != null && this.paymentSettings.size() > 0) {
				refreshCardList();
			} else {
				loadPaymentSettings(PaymentGroupType.fromTypeCode(amountPayment.getPaymentGroupType()));
			}
		}
		if (amountPayment != null) {
			// The change-amount rows are shown only when the bean allows changing the amount, with
			// the charged amount formatted compactly next to the USD label.
			if (amountPayment.isChangeAmount()) {
				headerView.findViewById(R.id.common_payment_amount_change_lay_id).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.common_payment_confirm_amount_change_lay_id).setVisibility(View.VISIBLE);
				if (amountPayment.getChargedAmount() != null) {
					amountChangeText.setText(Utils.formatCompactNumber(amountPayment.getChargedAmount()) + " "
							+ getActivity().getResources().getString(R.string.common_usd_str));
				}
			} else {
				headerView.findViewById(R.id.common_payment_amount_change_lay_id).setVisibility(View.GONE);
				headerView.findViewById(R.id.common_payment_confirm_amount_change_lay_id).setVisibility(View.GONE);
			}
			// Reapplies the tick state so the icon and the card adapter match changeAmountChecked
			// after a resume.
			updateCheckState();
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.payment_select_card_fragment_lay;
	}
}
