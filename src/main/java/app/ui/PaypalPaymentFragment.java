/*
 * Lets the user pay for an order with PayPal, either once or through a saved PayPal account used
 * for scheduled top-ups, and reports each outcome to the hosting activity through PaymentListener.
 * onCreate reads the order and payment arguments and subscribes to four EventBus events. On the
 * first onResume the amount views are filled and a product quote is requested. The quote reply
 * picks out the simple and future amount beans and then asks for the saved PayPal settings, and
 * that reply fills the list with an extra "add new" row. List clicks either place an order or hand
 * a chosen account to the listener, and PayPal results come back through onActivityResult. Each
 * outgoing request is stored in mRequestHashMap by id, so onReceivedDataFromApi acts only on
 * replies to requests this fragment sent.
 */
package app.ui;

import app.notify.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.PromotionValueType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.SdkRegistry;
import app.parcel.DataRowItem;
import app.ui.adapter.PaypalAccountAdapter;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PayPalHelper;
import app.util.PhoneNumberFormatter;

public class PaypalPaymentFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, EventBus.EventListener {

	/**
	 * Read from the ORDER_INFO_OBJECT argument; only its phone number is used, to build the quote
	 * request.
	 */
	public OrderInfoObject orderInfo;
	public OrderInputPayment orderInput;
	public NumberPaymentMethod paymentMethod;
	public PaymentListener paymentListener;

	/**
	 * Filled from the product-detail reply by payment type. When a type is missing, an empty bean
	 * is created, so both are non-null once that reply has been handled.
	 */
	public ProductDetailPaymentAmountBean simpleAmount;
	public ProductDetailPaymentAmountBean futureAmount;
	/**
	 * Taken from orderInput's amount bean list in onCreate, index 0 for Single and 1 for Double.
	 * Clicks and the future-setup reply then change its payment type and value in place.
	 */
	public ProductDetailPaymentAmountBean selectedAmount;

	public ListView paymentListView;
	public PaypalAccountAdapter paymentAdapter;
	public List<PaymentSettingObject> paymentSettings;
	public View placeholderView;

	public VodiTextView amountValueView;
	public VodiTextView feeView;
	public VodiTextView totalView;
	public LinearLayout discountLayout;
	public VodiTextView discountAmountView;
	public TextView amountLabelView;
	public VodiTextView creditTitleView;
	/**
	 * Taken from the TOPUP_SCHEDULE argument, or NONE when that key is absent. It stays null if
	 * there was no arguments bundle at all.
	 */
	public TopUpSchedule schedule;
	/**
	 * True from onCreate until the first onResume has sent the quote request. Later resumes reload
	 * or redraw the saved-account list instead.
	 */
	public boolean pendingInit;

	/**
	 * Assigned only in onResume, so it is null until the first resume; onDestroy checks it before
	 * stopping the service.
	 */
	public PayPalHelper paypalHelper;
	/**
	 * Saved by startPaypalCheckout and sent back with the PayPal payment id when the payment
	 * confirmation arrives.
	 */
	public String orderId;

	/**
	 * These static getters return the fragment's fields to code that holds a fragment reference.
	 */
	public static ProductDetailPaymentAmountBean getSelectedAmount(PaypalPaymentFragment fragment) {
		return fragment.selectedAmount;
	}

	public static ProductDetailPaymentAmountBean getFutureAmount(PaypalPaymentFragment fragment) {
		return fragment.futureAmount;
	}

	public static OrderInputPayment getOrderInput(PaypalPaymentFragment fragment) {
		return fragment.orderInput;
	}

	public static PaymentListener getPaymentListener(PaypalPaymentFragment fragment) {
		return fragment.paymentListener;
	}

	public static NumberPaymentMethod getPaymentMethod(PaypalPaymentFragment fragment) {
		return fragment.paymentMethod;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.payment_paypal_fragment;
	}

	@Override
	@SuppressLint("InflateParams")
	public void initView(View layoutView) {
		super.initView(layoutView);

		ListView listView = (ListView) layoutView.findViewById(R.id.common_paypal_list_id);
		View view = getActivity().getLayoutInflater().inflate(R.layout.topup_payment_type_header_lay_v2, null);
		// The header is not selectable and takes list position 0, so adapter item n appears at
		// list position n + 1; onItemClick subtracts one for this.
		listView.addHeaderView(view, null, false);

		view.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
		view.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);

		amountLabelView = ((VodiTextView) view
				.findViewById(R.id.common_payment_amount_label_tv));
		creditTitleView = ((VodiTextView) view
				.findViewById(R.id.common_payment_credit_amount_title_id));
		totalView = ((VodiTextView) view
				.findViewById(R.id.common_payment_amount_value_tv));
		feeView = ((VodiTextView) view
				.findViewById(R.id.common_payment_credit_fee_amount_id));
		amountValueView = ((VodiTextView) view
				.findViewById(R.id.common_payment_credit_amount_value_id));

		// The discount views are looked up in the fragment layout rather than the header. Any
		// exception is printed, and the two fields stay null.
		try {
			discountLayout = (LinearLayout) layoutView
					.findViewById(R.id.common_payment_credit_discount_lay_id);
			discountAmountView = (VodiTextView) layoutView
					.findViewById(R.id.common_payment_credit_discount_amount_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Single labels the credit row as the payment amount, Double labels it as the remaining
		// amount; both use the same total label. A null method keeps the layout's own text.
		if (paymentMethod != null) {
			switch (paymentMethod) {
			case Single:
				creditTitleView.setText(getResources().getString(
						R.string.payment_amount_str));
				amountLabelView.setText(getResources().getString(
						R.string.payment_amount_total_payment_str));
				break;
			case Double:
				creditTitleView.setText(getResources().getString(
						R.string.payment_remain_str));
				amountLabelView.setText(getResources().getString(
						R.string.payment_amount_total_payment_str));
				break;
			}
		}

		// The header is added before setAdapter; on older platform versions, adding a header after
		// the adapter is set throws.
		listView.setAdapter(paymentAdapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch reads a PayPalAuthorization extra. It turns the authorization into the
		// future-payment field JSON and sends an add-account request for the future payment value.
		if (requestCode == 1007) {
			if (resultCode == Activity.RESULT_OK) {
				PayPalAuthorization auth = data
						.getParcelableExtra("com.paypal.android.sdk.authorization");
				if (auth != null) {
					try {
						// Only the future field list is used here, since simple is false. Any
						// failure while building or sending the request is printed and dropped.
						AppRequest request = SdkRegistry.getInstance().getChat()
								.buildAddPaypalAccountRequest(SaveData.getInstance()
										.getAccountId(),
										futureAmount.getPaymentValue(),
										buildCreditCardObject(auth, null, false)
										.getExtraData(), false);
						if (request != null) {
							// Storing the id lets onReceivedDataFromApi accept the reply to this
							// request.
							mRequestHashMap.put(request.id, request);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 1005) {
			if (resultCode == Activity.RESULT_OK) {
				// The confirmation is used only when it has a non-empty payment id and a listener
				// is attached; otherwise the result is ignored.
				PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
				if (confirm != null && confirm.getProofOfPayment() != null 
						&& paymentListener != null && !TextUtils.isEmpty(confirm.getProofOfPayment().getPaymentId())) {
					// Used points are taken off the stored balance right away, and the make-order
					// error path adds them back. For example, a balance of 500 with 120 used is
					// saved as 380.
					if (orderInput.getPointUsed() != null) {
						BigDecimal myPoint = new BigDecimal(SaveData
								.getInstance().getYourPoint());
						myPoint = myPoint.subtract(orderInput.getPointUsed());
						SaveData.getInstance().setYourPoint(myPoint.toString());
						paymentListener.onUpdatePointHeaderPayment();
					}
					// The non-cancellable dialog stays up until the make-order reply dismisses it,
					// or until onPause.
					showLoadingDialogNotCancel();
					// Sends back the orderId saved by startPaypalCheckout, together with the
					// PayPal payment id, so the server can finish that order.
					AppRequest request = SdkRegistry.getInstance().getChat()
							.continueMakeOrder(SaveData.getInstance().getAccountId(), orderId,
									confirm.getProofOfPayment().getPaymentId());
					mRequestHashMap.put(request.id, request);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			paymentListener = (PaymentListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_header_back_iv_lay_id:
			if (paymentListener != null) {
				paymentListener.onLeftButtonInPayment();
			}
			break;
		case R.id.common_header_my_point_id:
			MixPanelUtil.trackVCoinsButton(getActivity());
			String title = getResources().getString(R.string.common_confirmation_str);
			String content = getResources().getString(R.string.confirm_close_product_str);
			String leftLabel = getResources().getString(R.string.common_stay_str);
			String rightLabel = getResources().getString(R.string.common_leave_str);

			ConfirmDialog pointsDialog = ConfirmDialog.newInstance(title, content, false, leftLabel, rightLabel);
			pointsDialog.setListener(new PaypalPointsDialogListener(this, pointsDialog));
			pointsDialog.showFromActivity(mBaseActivity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().addListener(this, EventBus.EVENT_PAYMENT_SETTINGS);
		EventBus.getInstance().addListener(this, EventBus.EVENT_PAYPAL_FUTURE_SETUP);
		EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCT_DETAIL);
		EventBus.getInstance().addListener(this, EventBus.EVENT_MAKE_ORDER);

		paymentSettings = new ArrayList<>();
		paymentAdapter = new PaypalAccountAdapter(getActivity(), paymentSettings, false);

		try{
			Bundle b = getArguments();
			if(b != null){
				if(b.containsKey("ORDER_INFO_OBJECT")){
					orderInfo = getArguments().getParcelable(
							"ORDER_INFO_OBJECT");
				}
				if (b.containsKey("ORDER_INPUT_OBJECT")) {
					orderInput = getArguments().getParcelable(
							"ORDER_INPUT_OBJECT");

				}
				if (b.containsKey("START_PAYMENT_METHOD")) {
					paymentMethod = ((NumberPaymentMethod) getArguments()
							.getSerializable("START_PAYMENT_METHOD"));
					// selectedAmount is set only when the bean list is non-empty. Double reads
					// index 1, so for that case the list must hold at least two entries.
					if (orderInput != null
							&& orderInput.getAmountPaymentBean() != null
							&& orderInput.getAmountPaymentBean().size() > 0) {
						switch (paymentMethod) {
						case Single:
							selectedAmount = orderInput.getAmountPaymentBean()
									.get(0);
							break;
						case Double:
							selectedAmount = orderInput.getAmountPaymentBean()
									.get(1);
							break;
						default:
							break;
						}
					}
				}
				// get scheduleType
				if (b.containsKey("TOPUP_SCHEDULE")) {
					schedule = (TopUpSchedule) b.getSerializable("TOPUP_SCHEDULE");
				} else {
					schedule = TopUpSchedule.NONE;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		pendingInit = true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getInstance().removeListener(this, EventBus.EVENT_PAYMENT_SETTINGS);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_PAYPAL_FUTURE_SETUP);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCT_DETAIL);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_MAKE_ORDER);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		if (paypalHelper != null) {
			paypalHelper.stopPayPalService();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 1) {
			if (paymentAdapter.getItem(position - 1) instanceof DataRowItem) {
				DataRowItem item = (DataRowItem) paymentAdapter
						.getItem(position - 1);
				final PaymentSettingObject paymentSetting = (PaymentSettingObject) item.getData();
				// On the "add new" row, NONE places a one-time order at the simple payment value.
				// The scheduled cases start PayPal profile sharing, whose authorization returns to
				// onActivityResult.
				if (paymentSetting.isAddNew()) {
					switch (this.schedule) {
					case NONE:
						if (paymentListener != null) {
							selectedAmount.setPaymentType(PaymentType.PAYPAL_SIMPLE);
							selectedAmount.setPaymentValue(simpleAmount.getPaymentValue());
							paymentListener.onMakeOrder(orderInput, paymentMethod,
									PaymentGroupType.PAYPAL_ALL, simpleAmount.getPaymentValue(), false);
						}
						break;
					case SETUP_NEW:
						paypalHelper.requestProfileSharing(this);
						break;
					case SETUP_FROM_HISTORY:
						paypalHelper.requestProfileSharing(this);
						break;
					case EDIT:
						paypalHelper.requestProfileSharing(this);
						break;
					default:
						break;
					}

				} else {
					// On a saved account, NONE asks for confirmation first, and
					// PaypalFutureConfirmListener acts on the choice with this setting. The
					// scheduled cases switch selectedAmount to the future type and value, attach
					// the setting to orderInput and hand it straight to the listener.
					String content = null;
					switch (this.schedule) {
					case NONE:
						content = getResources().getString(R.string.payment_paypal_make_payment_str);
						String cancelLabel = getResources().getString(android.R.string.cancel).toUpperCase();
						ConfirmDialog dialog = ConfirmDialog.newInstance(
								getResources().getString(R.string.common_confirmation_str), 
								getResources().getString(R.string.payment_paypal_content_confirm_str), 
								false, 
								content, 
								cancelLabel);
						dialog.setListener(new PaypalFutureConfirmListener(this, dialog, paymentSetting));
						dialog.showFromActivity(mBaseActivity);
						break;
					case SETUP_FROM_HISTORY:
						if (paymentListener != null) {
							selectedAmount.setPaymentType(PaymentType.PAYPAL_FUTURE);
							selectedAmount.setPaymentValue(futureAmount.getPaymentValue());
							orderInput.setPaymentSettingObjects(paymentSetting);
							paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.PAYPAL_ALL);
						}
						break;
					case SETUP_NEW:
						if (paymentListener != null) {
							selectedAmount.setPaymentType(PaymentType.PAYPAL_FUTURE);
							selectedAmount.setPaymentValue(futureAmount.getPaymentValue());
							orderInput.setPaymentSettingObjects(paymentSetting);
							paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.PAYPAL_ALL);
						}
						break;
					case EDIT:
						if (paymentListener != null) {
							selectedAmount.setPaymentType(PaymentType.PAYPAL_FUTURE);
							selectedAmount.setPaymentValue(futureAmount.getPaymentValue());
							orderInput.setPaymentSettingObjects(paymentSetting);
							paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.PAYPAL_ALL);
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		dismissLoadingDialog();
		dismissLoadingDialogNotCancel();
	}

	@Override
	public void onReceivedDataFromApi(int actionCode, Bundle b,
			int requestOfId) {
		if (requestOfId > 0 && mRequestHashMap != null
				&& mRequestHashMap.get(requestOfId) != null) {
			mRequestHashMap.remove(requestOfId);
			// The list from the reply is shown, and an "add new" row is appended when the simple
			// value is above zero. That row gets border 1 when saved accounts are present, and
			// border 2 when it is the only row. For example, two saved accounts produce three
			// rows, the last with border 1.
			if (actionCode == EventBus.EVENT_PAYMENT_SETTINGS) {
				if (b != null) {
					if (b.containsKey("dataapiresult")) {
						// The new empty list is replaced at once by the one from the bundle, which
						// may be null.
						paymentSettings = new ArrayList<>();
						paymentSettings = b.getParcelableArrayList("dataapiresult");
						if(paymentSettings != null && paymentSettings.size() > 0){
							if (simpleAmount != null && simpleAmount.getPaymentValue() > 0) {
								PaymentSettingObject paymentSetting = new PaymentSettingObject();
								paymentSetting.setDisplayInfo(getActivity().getResources().getString(R.string.payment_paypal_new_paypal_str));
								paymentSetting.setPaymentValue(simpleAmount.getPaymentValue());
								paymentSetting.setPaymentTypeName(PaymentType.PAYPAL_SIMPLE.getTypeCode());
								paymentSetting.setAddNew(true);
								paymentSetting.setBoder(1);
								paymentSettings.add(paymentSetting);
							}
						}else{
							if (simpleAmount != null && simpleAmount.getPaymentValue() > 0) {
								paymentSettings = new ArrayList<>();
								PaymentSettingObject paymentSetting = new PaymentSettingObject();
								paymentSetting.setDisplayInfo(getActivity().getResources().getString(R.string.payment_paypal_new_paypal_str));
								paymentSetting.setAddNew(true);
								paymentSetting.setPaymentValue(simpleAmount.getPaymentValue());
								paymentSetting.setPaymentTypeName(PaymentType.PAYPAL_SIMPLE.getTypeCode());
								paymentSetting.setBoder(2);
								paymentSettings.add(paymentSetting);
							}
						}
					} else if (b.containsKey("key_message_error")) {
						String error = b.getString("key_message_error");
						if (!TextUtils.isEmpty(error)) {
							showAlertError(error);
						}
					} else {
						if (simpleAmount != null && simpleAmount.getPaymentValue() > 0) {
							paymentSettings = new ArrayList<PaymentSettingObject>();
							PaymentSettingObject paymentSetting = new PaymentSettingObject();
							paymentSetting.setDisplayInfo(getActivity().getResources().getString(R.string.payment_paypal_new_paypal_str));
							paymentSetting.setAddNew(true);
							paymentSetting.setPaymentValue(simpleAmount.getPaymentValue());
							paymentSetting.setPaymentTypeName(PaymentType.PAYPAL_SIMPLE.getTypeCode());
							paymentSetting.setBoder(2);
							paymentSettings.add(paymentSetting);
						}
					}
				}

				// Runs for every settings reply, whatever its content, and closes the dialog
				// opened before the settings request.
				refreshPaymentList();
				dismissLoadingDialog();
			} else if (actionCode == EventBus.EVENT_PAYPAL_FUTURE_SETUP) {
				if (b != null) {
					if (b.containsKey("dataapiresult")) {
						ArrayList<Parcelable> items = b.getParcelableArrayList("dataapiresult");
						if (items != null && items.size() > 0) {
							ResponseResult response = ((ResponseResult) items.get(0));
							if (response.getStatus().equals(ResponseCodeType.SUCCESS)) {
								PaymentSettingObject paymentSetting = ((PaymentSettingObject) items.get(1));
								orderInput.setPaymentSettingObjects(paymentSetting);
								orderInput.setCardObjects(null);
								selectedAmount.setPaymentType(PaymentType.PAYPAL_FUTURE);
								selectedAmount.setPaymentValue(futureAmount.getPaymentValue());
								switch(this.schedule){
								case SETUP_FROM_HISTORY:
									if (paymentListener != null) {
										paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.PAYPAL_ALL);
									}
									break;
								case SETUP_NEW:
									if (paymentListener != null) {
										paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.PAYPAL_ALL);
									}
									break;
								case EDIT:
									if (paymentListener != null) {
										paymentListener.onChangePaymentMethodSchedule(orderInput, paymentMethod, PaymentGroupType.PAYPAL_ALL);
									}
									break;
								}
							} else {
								// A non-success status shows the server messages and closes the
								// loading dialog; orderInput is left unchanged.
								CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), response.getMessages());
								dialog.showFromActivity(mBaseActivity);
								dismissLoadingDialog();
							}
						}
					} else if (b.containsKey("key_message_error")) {
						dismissLoadingDialog();
						String error = b.getString("key_message_error");
						if (!TextUtils.isEmpty(error)) {
							showAlertError(error);
						}
						dismissLoadingDialog();
					} else {
						dismissLoadingDialog();
					}
				}
			} else if (actionCode == EventBus.EVENT_PRODUCT_DETAIL) {
				if (b != null) {
					if (b.containsKey("dataapiresult")) {
						final ProductObject product = b
								.getParcelable("dataapiresult");
						if (product != null
								&& product
								.getProductDetailPaymentAmountBeans() != null
								&& product
								.getProductDetailPaymentAmountBeans()
								.size() > 0) {
							for (ProductDetailPaymentAmountBean item : product
									.getProductDetailPaymentAmountBeans()) {
								if (item.getPaymentType() == PaymentType.PAYPAL_SIMPLE) {
									simpleAmount = item;
								} else if (item.getPaymentType() == PaymentType.PAYPAL_FUTURE) {
									futureAmount = item;
								}
							}

							// An empty bean stands in for a missing type, so later reads of its
							// payment value have an object to read from.
							if (simpleAmount == null) {
								simpleAmount = new ProductDetailPaymentAmountBean();
							}

							if (futureAmount == null) {
								futureAmount = new ProductDetailPaymentAmountBean();
							}

							// Without a network connection only a warning is shown. The loading
							// dialog from the quote request is not closed on this path.
							if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
								Utils.showNoConnectionWarning(mBaseActivity);
							} else {
								showLoadingDialog();
								AppRequest request = SdkRegistry.getInstance().getChat()
										.buildPaymentSettingListRequest(SaveData.getInstance()
												.getAccountId(),
												PaymentGroupType.PAYPAL_ALL
												.getTypeCode(),
												new AppRequest.REQUEST_TYPE_CODE[0]);
								if (request != null) {
									mRequestHashMap.put(request.id, request);
								}
							}
						}
					} else {
						if (b.containsKey("key_message_error")) {
							String error = b
									.getString("key_message_error");
							CustomAlertDialog.newInstance(
									getString(R.string.common_error_title),
									error).showFromActivity(mBaseActivity);
						}
						dismissLoadingDialog();
					}
				}
			} else if (actionCode == EventBus.EVENT_MAKE_ORDER) {
				if (null == getActivity()) {
					return;
				}
				if (b != null) {
					if (b.containsKey("dataapiresult")) {
						ArrayList<Parcelable> info = b.getParcelableArrayList("dataapiresult");
						// The listener is called only when element 0 is a ResponseResult and
						// element 1 is an OrderObject; any other shape is ignored.
						if (info != null && info.size() > 0 && info.get(0) instanceof ResponseResult) {
							ResponseResult responseResult = (ResponseResult) info.get(0);
							if (info.size() > 1 && info.get(1) instanceof OrderObject) {
								OrderObject orderObject = (OrderObject) info.get(1);
								if (paymentListener != null) {
									paymentListener.onMakeOrderResult(orderInput, orderObject, responseResult);
								}
							}
						}
					} else if (b.containsKey("key_message_error")) {
						// Adds back the points taken off before the order was continued, refreshes
						// account info, and updates the header. For example, 380 plus 120 restores
						// 500.
						if (orderInput.getPointUsed() != null) {
							SdkRegistry.getInstance().getNetwork().requestAccountInfo();
							BigDecimal myPoint = new BigDecimal(SaveData
									.getInstance().getYourPoint());
							myPoint = myPoint.add(orderInput.getPointUsed());
							SaveData.getInstance().setYourPoint(
									myPoint.toString());

							if (paymentListener != null) {
								paymentListener.onUpdatePointHeaderPayment();
							}
						}
						String error = b
								.getString("key_message_error");
						CustomAlertDialog.newInstance(
								getString(R.string.common_error_title), error)
								.showFromActivity(mBaseActivity);
					} else {
						if (orderInput.getPointUsed() != null) {
							SdkRegistry.getInstance().getNetwork().requestAccountInfo();
							BigDecimal myPoint = new BigDecimal(SaveData
									.getInstance().getYourPoint());
							myPoint = myPoint.add(orderInput.getPointUsed());
							SaveData.getInstance().setYourPoint(
									myPoint.toString());

							if (paymentListener != null) {
								paymentListener.onUpdatePointHeaderPayment();
							}
						}
					}
				}
				dismissLoadingDialogNotCancel();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paypalHelper = PayPalHelper.getInstance();
		paypalHelper.startPayPalService();
		if (orderInput != null) {
			String currency = "";
			if (orderInput.getProductObject() != null) {
				currency = orderInput.getProductObject().getDisplayCurrency();
			}
			switch (paymentMethod) {
			case Single:
				switch (this.schedule) {
				case NONE:
					// For Single with no schedule, the row shows the product payment amount and
					// the total shows the selected bean's amount.
					this.amountValueView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getPaymentAmount()) 
							+ " " + currency);
					this.totalView.setText(Utils.formatCurrency(selectedAmount.getPaymentAmount()) 
							+ " " + currency);
					break;
				case SETUP_FROM_HISTORY:
					// The scheduled cases show the original amount without fee, and the total is
					// that amount plus the bean fee. For example, 20.00 plus 0.50 gives 20.50.
					// When either value is null, the total keeps its previous text.
					this.amountValueView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()) 
							+ " " + currency);
					if (this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee() != null 
							&& selectedAmount.getFee() != null) {
						this.totalView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee().add(selectedAmount.getFee())) 
								+ " " + currency);
					}
					break;
				case EDIT:
					this.amountValueView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()) 
							+ " " + currency);
					if (this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee() != null 
							&& selectedAmount.getFee() != null) {
						this.totalView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee().add(selectedAmount.getFee())) 
								+ " " + currency);
					}
					break;
				case SETUP_NEW:
					this.amountValueView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee()) 
							+ " " + currency);
					if (this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee() != null 
							&& selectedAmount.getFee() != null) {
						this.totalView.setText(Utils.formatCurrency(this.orderInput.getProductObject().getOriginalPaymentAmountWithoutFee().add(selectedAmount.getFee())) 
								+ " " + currency);
					}
					break;
				}
				break;
			case Double:
				// For Double, the row shows orderInput's remaining amount.
				BigDecimal remainAmount = orderInput.getRemainAmount();
				this.amountValueView.setText(Utils.formatCurrency(remainAmount) 
						+ " " + currency);
				this.totalView.setText(Utils.formatCurrency(selectedAmount.getPaymentAmount()) 
						+ " " + currency);
				break;
			}
			try{
				// For NONE or Double, the row is recomputed as the payment amount minus the fee.
				// DISCOUNT rewards whose payment list contains the selected payment value are
				// added up. Any reward that has a promo code and a negative value changes the
				// title to the remaining label.
				if (this.schedule == TopUpSchedule.NONE || paymentMethod == NumberPaymentMethod.Double) {
					BigDecimal amountValue = selectedAmount.getPaymentAmount();
					if (selectedAmount.getFee() != null) {
						amountValue = amountValue.subtract(selectedAmount.getFee());
					}
					BigDecimal discountAmount = new BigDecimal(0);
					boolean doubleLink = false;
					if (orderInput != null && orderInput.getProductObject() != null) {
						ProductObject product = orderInput.getProductObject();
						if (product.getPromoRewards() != null && product.getPromoRewards().size() > 0) {
							for (PromoRewardDetailObject reward : product.getPromoRewards()) {
								if (reward != null) {
									if (!TextUtils.isEmpty(reward.getPromoCode()) 
											&& reward.getReward() != null 
											&& reward.getReward().compareTo(BigDecimal.ZERO) < 0) {
										doubleLink = true;
									}
									
									if (PromotionValueType.fromTypeCode(reward.getValueType()) == PromotionValueType.DISCOUNT) {
										if (reward.getListPayment() != null && reward.getListPayment().size() > 0) {
											boolean isInsert = false;
											for (Integer paymentVal : reward.getListPayment()) {
												if (paymentVal.intValue() == selectedAmount.getPaymentValue()) {
													isInsert = true;
													break;
												}
											}
											if (isInsert) discountAmount = discountAmount.add(reward.getReward());
										}
									}
								}
							}
						}
					}
					if (doubleLink) {
						this.creditTitleView.setText(getResources().getString(R.string.payment_remain_str));
					}
					// Discounts are negative, so subtracting one adds its size back. For example,
					// 9.50 minus a 0.50 fee gives 9.00, and a discount of -1.00 shows 10.00, with
					// -1.00 in the discount row.
					if (discountAmount != null && discountAmount.compareTo(BigDecimal.ZERO) < 0) {
						this.amountValueView.setText(Utils.formatCurrency(amountValue.subtract(discountAmount)) 
								+ " " + currency);
						this.discountLayout.setVisibility(View.VISIBLE);
						this.discountAmountView.setText(Utils.formatCurrency(discountAmount) 
								+ " " + currency);
					} else {
						this.amountValueView.setText(Utils.formatCurrency(amountValue) 
								+ " " + currency);
						this.discountLayout.setVisibility(View.GONE);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			this.feeView.setText(Utils.formatCurrency(
					selectedAmount.getFee()) + " " + currency);

			// On the first resume the phone number is normalised and the quote is requested. NONE
			// sends the product promo code and fee; the scheduled cases send no promo code and a
			// zero fee. Every case sends a zero discount.
			if (pendingInit) {
				String phoneNumber = "";
				if (orderInfo != null) {
					if(!TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
					phoneNumber = PhoneNumberFormatter.getInstance().normalize(
							PhoneNumberFormatter.getInstance().parse(
									orderInfo.getPhoneNumber()));
				}
				}
				switch (this.schedule) {
				case NONE:
					requestPaymentQuote(orderInput.getProductObject().getProductCode(), 
							orderInput.getProductObject().getPromoCode(), 
							orderInput.getProductObject().getAmount(), 
							orderInput.getProductObject().getFee(),
							new BigDecimal("0"), 
							true, 
							phoneNumber);
					break;
				case SETUP_FROM_HISTORY:
					requestPaymentQuote(orderInput.getProductObject().getProductCode(), 
							null, 
							orderInput.getProductObject().getAmount(), 
							new BigDecimal("0"), 
							new BigDecimal("0"), 
							true, 
							phoneNumber);
					break;
				case EDIT:
					requestPaymentQuote(orderInput.getProductObject().getProductCode(), 
							null, 
							orderInput.getProductObject().getAmount(), 
							new BigDecimal("0"), 
							new BigDecimal("0"), 
							true, 
							phoneNumber);
					break;
				case SETUP_NEW:
					requestPaymentQuote(orderInput.getProductObject().getProductCode(), 
							null, 
							orderInput.getProductObject().getAmount(), 
							new BigDecimal("0"), 
							new BigDecimal("0"), 
							true, 
							phoneNumber);
					break;
				}
				pendingInit = false;
			} else {
				// On later resumes, an empty list triggers a fresh settings request; otherwise the
				// current list is pushed back to the adapter.
				if (this.paymentSettings.size() == 0) {
					showLoadingDialog();
					AppRequest request = SdkRegistry.getInstance().getChat()
							.buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(),
									PaymentGroupType.PAYPAL_ALL
											.getTypeCode(),
									new AppRequest.REQUEST_TYPE_CODE[0]);
					if (request != null) {
						mRequestHashMap.put(request.id, request);
					}
				} else {
					refreshPaymentList();
				}
			}
		}

		// Shows the earned-points badge when the stored count is positive. Otherwise the badge
		// becomes INVISIBLE, so it keeps its place in the layout.
		TextView pointTv = (TextView) mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
		if (SaveData.getInstance().getCountPointEarn() > 0) {
			if (pointTv != null) {
				pointTv.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
			}
			if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
				mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
			}
		} else {
			if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
				mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sends the product-detail request for this product, and its reply leads to the settings
	 * request. purchaseRequest is "1" only when the host activity is one of the three listed types
	 * and reports PURCHASE_REQUEST; otherwise it stays null.
	 */
	public void requestPaymentQuote(String code, String promoCode, BigDecimal amount, BigDecimal fee, BigDecimal discount, boolean recalculate, String phoneNumber) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			showLoadingDialog();
			String purchaseRequest = null;
			if (mBaseActivity != null) {
				if (mBaseActivity instanceof EGiftActivity) {
					if (((EGiftActivity)mBaseActivity).getProductOutSideType() != null 
							&& ((EGiftActivity)mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
						purchaseRequest = "1";
					}
				} else if (mBaseActivity instanceof TopUpActivity) {
					if (((TopUpActivity)mBaseActivity).getProductOutSideType() != null 
							&& ((TopUpActivity)mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
						purchaseRequest = "1";
					}
				} else if (mBaseActivity instanceof VodiOutProductActivity) {
					if (((VodiOutProductActivity)mBaseActivity).getProductOutSideType() != null 
							&& ((VodiOutProductActivity)mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
						purchaseRequest = "1";
					}
				}
			}
			AppRequest request 
			=SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
							SaveData.getInstance().getAccountId(),
							code, 
							promoCode,
							amount, 
							fee,
							discount,
							SaveData.getInstance().getDisplayCurrency(),
							2, 
							0, 
							Locale.getDefault().getLanguage(), 
							phoneNumber, 
							purchaseRequest);
			// The id is stored so that onReceivedDataFromApi accepts the reply.
			if (request != null) {
				mRequestHashMap.put(request.id, request);
			}
		}
	}
	
	/**
	 * Does nothing when FragmentUtils.isFragmentActive returns false, or when the list is null or
	 * empty.
	 */
	private void refreshPaymentList() {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		if (paymentSettings != null && paymentSettings.size() > 0) {
			paymentAdapter.setItems(paymentSettings);
			paymentAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("DefaultLocale")
	private CreditCardObject buildCreditCardObject(PayPalAuthorization auth, PaymentConfirmation confirm, boolean simple) {
		CreditCardObject creditCardObject = new CreditCardObject();
		JSONObject jsonObj = new JSONObject();
		try {
			if (simple) {
				if (simpleAmount.getPaymentFields() != null && simpleAmount.getPaymentFields().size() > 0) {
					for (PaymentFieldObject item : simpleAmount.getPaymentFields()) {
						if (item.getRequired()) {
							if (item.getField().equals("Path-Paypal-PaymentId")) {
								String paymentId = confirm.getProofOfPayment().getPaymentId();
								jsonObj.put(item.getField(), paymentId);
							} else if (item.getField().equals("Path-Paypal-TransactionDesc")) {
								String transactionDesc = confirm.getProofOfPayment().getTransactionId();
								jsonObj.put(item.getField(), transactionDesc);
							}
						}
					}
				}
			} else {
				if (futureAmount.getPaymentFields() != null && futureAmount.getPaymentFields().size() > 0) {
					for (PaymentFieldObject item : futureAmount.getPaymentFields()) {
						if (item.getRequired()) {
							if (item.getField().equals("Path-Paypal-AuthorizationCode")) {
								jsonObj.put(item.getField(), auth.getAuthorizationCode());
							} else if (item.getField().equals("Path-Paypal-CorrelationId")) {
								jsonObj.put(item.getField(), paypalHelper.getClientMetadataId());
							} else if (item.getField().equals("Path-Paypal-TransactionDesc")) {
								// no value is sent for the transaction description
							}
						}
					}
				}
			}
			// A JSONException skips this line, so the object is returned without extra data.
			creditCardObject.setExtraData(jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return creditCardObject;
	}

	/**
	 * Opens PayPal checkout for the selected amount in the display currency, with the product name
	 * and transaction id. The confirmation comes back through onActivityResult, which uses the
	 * orderId saved here.
	 */
	public void startPaypalCheckout(OrderObject orderObject) {
		paypalHelper.startPayment(selectedAmount.getPaymentAmount(), 
				SaveData.getInstance().getDisplayCurrency(),
				orderInput.getProductObject().getProductName(), 
				orderObject.getTxId(), 
				this);
		this.orderId = orderObject.getOrderId();
	}
}
