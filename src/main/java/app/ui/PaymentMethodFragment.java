/*
 * Runs a checkout screen that lists payment methods for an order, applies a promo code, and hands
 * the chosen method to the host activity through PaymentListener. Arguments fill orderInput,
 * orderInfo and the mode flags. onResume sends a payment-preview request, and
 * onReceivedDataFromApi turns the returned product into the list and resolves the promo reward.
 * For scheduled top-ups it sends an auto-recharge request instead, and EVENT_PAYMENT_SCHEDULE
 * results rebuild the list with each method's convenience fee. Row taps reach selectPaymentBean,
 * which stores the bean in orderInput and branches by payment group type; responses whose request
 * id is not in mRequestHashMap are dropped.
 */
package app.ui;

import app.ui.fragment.BaseFragment;
import app.notify.EventBus;
import app.api.SdkRegistry;
import app.parcel.DataRowItem;
import app.ui.adapter.PaymentMethodGroupAdapter;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PaymentScheduleObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.entities.RecentProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles its own list-row taps, button taps and bus events; its fields are public and are also
 * reachable through the static accessors at the end.
 */
public class PaymentMethodFragment
    extends BaseFragment
    implements
    AdapterView.OnItemClickListener,
    View.OnClickListener,
    EventBus.EventListener {

  public VodiTextView pointAmountTv;
  public VodiTextView creditAmountTv;
  public ListView paymentListView;
  public VodiTextView feeAmountTv;
  public VodiTextView discountAmountTv;
  public VodiTextView promoValueTv;
  public VodiTextView promoAmountTv;
  public LinearLayout discountLayout;
  public LinearLayout feeLayout;
  public LinearLayout redeemPointLayout;
  public LinearLayout promoCodeLayout;
  public VodiTextView promoApplyTv;
  public LinearLayout promoLayout;
  public CustomEditTextV2 promoEdit;
  public VodiTextView pointTitleTv;

  /**
   * Host activity cast in onAttach and cleared in onDetach; it is null when the host does not
   * implement PaymentListener, so any call site without a null check assumes an attached host.
   */
  public PaymentListener listener;
  public PaymentMethodGroupAdapter paymentAdapter;

  /**
   * Single or Double; on each choice Single replaces the order's payment list, while Double keeps
   * the first bean and swaps the second (see selectPaymentBean).
   */
  public NumberPaymentMethod paymentMethod;
  /**
   * NONE for a one-off purchase; any other value hides the promo row, sends the preview without
   * promo code and fee, and builds the list from schedule results.
   */
  public TopUpSchedule topUpSchedule = TopUpSchedule.NONE;

  public OrderInputPayment orderInput;
  public OrderInfoObject orderInfo;
  public List<ProductDetailPaymentAmountBean> paymentList;
  /**
   * Points applied to the order, sent with previews and on submit; refreshPaymentList zeroes it
   * whenever the list contains a POINT entry.
   */
  public BigDecimal pointUsed;
  public String promoCode;
  /**
   * Set only through the static setters; redeemPoint copies this and paymentAmountPoint onto the
   * order's first bean.
   */
  public BigDecimal paymentAmount;
  public BigDecimal paymentAmountPoint;
  /**
   * Amount left to pay in Double mode; the header shows it when positive and shows 0 otherwise.
   */
  public BigDecimal remainAmount;
  public BigDecimal feeAmount;
  public BigDecimal discountAmount;
  /**
   * Last non-group row tapped; submitCredit, submitPaymentFields, changePaymentMethod and
   * redeemPoint read it without a null check, so they need a prior tap.
   */
  public ProductDetailPaymentAmountBean selectedPayment;

  public View submitLayout;
  public View headerView;
  public VodiTextView amountLabelTv;
  public VodiTextView amountValueTv;
  /**
   * True once the tapped method appears in a payment promo reward; selection then waits for a
   * fresh preview, and the zero-reward dialog is suppressed. Only loadArguments, and onResume when
   * resetLoadFlag is set, clear it.
   */
  public boolean promoApplied;
  /**
   * Set by refreshPaymentList after it draws a non-empty list; while false, onResume requests a
   * new preview instead of redrawing.
   */
  public boolean listLoaded;
  /**
   * Kept from onCreate so that reloadArguments can run loadArguments again later.
   */
  public Bundle arguments;
  public String receiverId;
  /**
   * Copied from the host in onResume; when true, the next preview response clears it here and in
   * the host, and onResume requests a fresh preview with promo state reset.
   */
  public boolean resetLoadFlag;

  /**
   * Returns the fragment to an unloaded Single state with a new empty list and adapter;
   * orderInput, the promo code and the amounts keep their values.
   */
  public void resetState() {
    paymentList = new ArrayList<>();
    paymentAdapter = new PaymentMethodGroupAdapter(getActivity(), paymentList, true);
    listLoaded = false;
    topUpSchedule = TopUpSchedule.NONE;
    setPaymentMethod(NumberPaymentMethod.Single);
  }

  /**
   * Does nothing when the fragment was created without arguments.
   */
  public void reloadArguments() {
    if (arguments != null) {
      loadArguments(arguments);
    }
  }

  /**
   * Attached to the promo edit text in initView.
   */
  public TextWatcher textWatcher = new EmptyCheckTextWatcher(this);

  /**
   * Binds views, installs the header and adapter, and sets the initial hidden and disabled state.
   * The payment method and topUpSchedule must already be set, as loadArguments does from onCreate,
   * because they choose the amount label and the promo visibility.
   */
  @SuppressLint("InflateParams") @Override public void initView(View v) {
    super.initView(v);

    paymentListView = (ListView) v.findViewById(R.id.topup_payment_listview_payment_method_id);
    headerView = getActivity().getLayoutInflater()
        .inflate(R.layout.topup_payment_type_header_lay_v2, null);
    submitLayout = v.findViewById(R.id.common_button_text_submit_lay_id);
    VodiTextView submitTv = (VodiTextView) v.findViewById(R.id.common_button_text_submit_id);
    Utils.setViewHeightScaled(submitTv, 145);
    submitLayout.setOnClickListener(this);
    // The header is added before setAdapter, which older platform versions require, and it is
    // marked not selectable; it shifts adapter rows down by one position, which onItemClick undoes
    // with position - 1.
    paymentListView.addHeaderView(headerView, null, false);
    submitLayout.setVisibility(View.GONE);
    headerView.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.GONE);

    amountLabelTv = (VodiTextView) headerView.findViewById(R.id.common_payment_amount_label_tv);
    amountValueTv = (VodiTextView) headerView.findViewById(R.id.common_payment_amount_value_tv);
    amountValueTv.setText("");

    // Single labels the header amount as the payment amount and Double as the remaining amount; no
    // other value sets the label.
    switch (getPaymentMethod()) {
      case Single:
        amountLabelTv.setText(getResources().getString(R.string.payment_amount_str));
        break;
      case Double:
        amountLabelTv.setText(getResources().getString(R.string.payment_remain_str));
        break;
    }

    paymentListView.setAdapter(paymentAdapter);
    paymentListView.setOnItemClickListener(this);

    promoEdit = (CustomEditTextV2) v.findViewById(R.id.common_payment_credit_apply_promo_code_id);
    promoLayout = (LinearLayout) v.findViewById(R.id.common_payment_credit_apply_promo_code_lay_id);
    promoApplyTv =
        (VodiTextView) v.findViewById(R.id.common_payment_credit_apply_promo_code_apply_id);
    Utils.setViewHeightScaled(promoApplyTv, 145);
    // The same prompt, upper-cased in the default locale, goes into the inner edit text's hint,
    // the text view's text and hint, and the widget's own hint.
    promoEdit.getEditText()
        .setHint(mBaseActivity.getResources()
            .getString(R.string.common_apply_promo_code_str)
            .toUpperCase(Locale.getDefault()));
    promoEdit.getTextView()
        .setText(mBaseActivity.getResources()
            .getString(R.string.common_apply_promo_code_str)
            .toUpperCase(Locale.getDefault()));
    promoEdit.getTextView()
        .setHint(mBaseActivity.getResources()
            .getString(R.string.common_apply_promo_code_str)
            .toUpperCase(Locale.getDefault()));
    promoEdit.setEditTextHint(mBaseActivity.getResources()
        .getString(R.string.common_apply_promo_code_str)
        .toUpperCase(Locale.getDefault()));

    promoApplyTv.setOnClickListener(this);

    // The promo entry is shown only for one-off purchases; loadArguments applies the same rule
    // when the views already exist.
    if (topUpSchedule == TopUpSchedule.NONE) {
      promoEdit.setVisibility(View.VISIBLE);
      promoLayout.setVisibility(View.VISIBLE);
      promoApplyTv.setVisibility(View.VISIBLE);
    } else {
      promoEdit.setVisibility(View.GONE);
      promoLayout.setVisibility(View.GONE);
      promoApplyTv.setVisibility(View.GONE);
    }

    promoCodeLayout =
        (LinearLayout) v.findViewById(R.id.common_payment_credit_promo_code_lay_id);
    promoValueTv =
        (VodiTextView) v.findViewById(R.id.common_payment_credit_promo_value_id);
    promoAmountTv =
        (VodiTextView) v.findViewById(R.id.common_payment_credit_promo_amount_id);

    redeemPointLayout = (LinearLayout) v.findViewById(R.id.common_payment_credit_redeem_point_lay_id);
    pointTitleTv = (VodiTextView) v.findViewById(R.id.common_payment_credit_redeem_point_title_id);
    pointAmountTv =
        (VodiTextView) v.findViewById(R.id.common_payment_credit_redeem_point_amount_id);
    creditAmountTv = (VodiTextView) v.findViewById(R.id.common_payment_credit_amount_value_id);
    ((VodiTextView) v.findViewById(R.id.common_payment_credit_amount_title_id)).setText(
        getResources().getString(R.string.payment_amount_str));
    feeLayout = (LinearLayout) v.findViewById(R.id.common_payment_credit_fee_lay_id);
    feeAmountTv = (VodiTextView) v.findViewById(R.id.common_payment_credit_fee_amount_id);
    discountLayout = (LinearLayout) v.findViewById(R.id.common_payment_credit_discount_lay_id);
    discountAmountTv =
        (VodiTextView) v.findViewById(R.id.common_payment_credit_discount_amount_id);

    promoValueTv.setOnClickListener(this);

    // Every summary section starts hidden; the fee id hidden here is the same view bound to
    // feeLayout above.
    promoCodeLayout.setVisibility(View.GONE);
    redeemPointLayout.setVisibility(View.GONE);
    v.findViewById(R.id.common_payment_credit_id).setVisibility(View.GONE);
    v.findViewById(R.id.common_payment_credit_fee_lay_id).setVisibility(View.GONE);
    v.findViewById(R.id.common_payment_credit_sub_order_payment_lay_id).setVisibility(View.GONE);
    // Apply starts disabled; in this class only the no-network path in onClick and
    // setPromoButtonEnabledStatic enable it again.
    setPromoButtonEnabled(false);

    if (promoEdit != null) {
      promoEdit.getEditText().addTextChangedListener(textWatcher);
      // Calling setText on an empty field fires the watcher registered just above, so its handling
      // runs once for the initial empty text.
      if (TextUtils.isEmpty(promoEdit.getEditText().getText())) {
        promoEdit.getEditText().setText("");
      }
    }

    promoEdit.setOnTouchListener(new ShowKeyboardTouchListener(this));
  }

  /**
   * A host that does not implement PaymentListener makes the cast throw; the exception is
   * swallowed and listener stays null.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      listener = (PaymentListener) activity;
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Dispatches by view id to the promo removal, promo apply and submit paths; any other id falls
   * through and does nothing.
   */
  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      // Tapping the shown promo value asks the user to confirm removal;
      // ConfirmDialogResultListener receives the outcome.
      case R.id.common_payment_credit_promo_value_id:
        ConfirmDialog dialog = ConfirmDialog.newInstance(
            getResources().getString(R.string.remove_promo_code_str), getResources().getString(
                R.string.remove_promo_code_content_str), false,
            getResources().getString(R.string.common_remove_str),
            getResources().getString(android.R.string.cancel).toUpperCase());
        dialog.setListener(new ConfirmDialogResultListener(PaymentMethodFragment.this, dialog));
        dialog.showFromActivity(mBaseActivity);
        break;
      case R.id.common_payment_credit_apply_promo_code_apply_id:

        try {

          // Apply is disabled before any work so that repeated taps do not send duplicate
          // requests; here it is turned back on only when there is no network.
          setPromoButtonEnabled(false);
          promoCode = promoEdit.getEditText().getText().toString();

          if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            setPromoButtonEnabled(true);
            return;
          }

          // This local variable shadows the field. It holds the normalized order phone number when
          // one is present, otherwise the e-gift delivery receiver id, otherwise an empty string.
          String receiverId = "";
          if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
            receiverId = PhoneNumberFormatter.getInstance()
                .normalize(PhoneNumberFormatter.getInstance().parse(orderInfo.getPhoneNumber()));
          }
          if (TextUtils.isEmpty(receiverId) && mBaseActivity instanceof EGiftActivity
              && ((EGiftActivity) mBaseActivity).getEgiftObject() != null
              && ((EGiftActivity) mBaseActivity).getEgiftObject()
              .getDeliveryObject() != null) {
            receiverId = ((EGiftActivity) mBaseActivity).getEgiftObject()
                .getDeliveryObject()
                .getReceiverId();
          }

          // Sends payment value 0, as onResume does, rather than a selected method's value; any
          // exception here, such as from a null orderInput, is printed and the tap has no effect.
          requestPaymentPreview(orderInput.getProductObject().getProductCode(), promoCode,
              orderInput.getProductObject().getAmount(),
              orderInput.getProductObject().getFee(), pointUsed, 0, receiverId);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.common_button_text_submit_lay_id:

        try {

          // Reduces the order to one bean: the first existing one, or otherwise a POINT entry from
          // the list. With several POINT entries the last one wins because the loop does not stop;
          // with neither, the bean list is left unchanged.
          if (orderInput != null
              && orderInput.getAmountPaymentBean() != null
              && orderInput.getAmountPaymentBean()
              .size() > 0) {

            ArrayList<ProductDetailPaymentAmountBean> amountPaymentArray = new ArrayList<>();
            amountPaymentArray.add(orderInput.getAmountPaymentBean()
                .get(0));
            orderInput.setAmountPaymentBean(amountPaymentArray);
          } else if (paymentList != null
              && paymentList.size() > 0) {
            for (ProductDetailPaymentAmountBean productDetailPaymentAmountBean : paymentList) {
              if (PaymentGroupType.fromTypeCode(productDetailPaymentAmountBean.getPaymentGroupType())
                  == PaymentGroupType.POINT) {
                ArrayList<ProductDetailPaymentAmountBean> amountPaymentArray = new ArrayList<>();
                amountPaymentArray.add(productDetailPaymentAmountBean);
                orderInput.setAmountPaymentBean(amountPaymentArray);
              }
            }
          }

          // Submission goes ahead for a null or non-negative pointUsed and disables the button
          // against a second submit; a negative value does nothing and leaves the button enabled.
          if (pointUsed == null || pointUsed.compareTo(BigDecimal.ZERO) >= 0) {
            submitLayout.setEnabled(false);

            if (listener != null) {

              // A negative amount on the first bean is raised to zero before ordering, so -2.50
              // becomes 0; a non-null bean list is assumed to have an element.
              if (orderInput.getAmountPaymentBean() != null
                  && orderInput.getAmountPaymentBean()
                  .get(0)
                  .getPaymentAmount() != null
                  && orderInput.getAmountPaymentBean()
                  .get(0)
                  .getPaymentAmount()
                  .compareTo(BigDecimal.ZERO) < 0) {
                orderInput.getAmountPaymentBean()
                    .get(0)
                    .setPaymentAmount(BigDecimal.ZERO);
              }

              orderInput.setPointAmount(orderInput.getProductObject()
                  .getPointAmount());
              // A null pointUsed is sent as 0, and when no points are used the fee is set to 0.
              orderInput.setPointUsed(pointUsed == null ? new BigDecimal(0) : pointUsed);
              if (orderInput.getPointUsed()
                  .compareTo(BigDecimal.ZERO) <= 0) {
                orderInput.setFeeAmount(new BigDecimal(0));
              }

              // This path always reports a Single order paid by POINT, whatever paymentMethod
              // holds.
              listener.onMakeOrder(orderInput, NumberPaymentMethod.Single, PaymentGroupType.POINT,
                  0, true);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        break;
    }
  }

  /**
   * Registers for both bus events, paired with onDestroy, and sets default amounts and promo
   * state. It then loads the arguments, which may override the payment method, the schedule and
   * the point, remain and fee amounts.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_PREVIEW);
    EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_SCHEDULE);

    setPaymentMethod(NumberPaymentMethod.Single);
    promoCode = "";
    pointUsed = new BigDecimal(0);
    paymentAmount = new BigDecimal(0);
    remainAmount = new BigDecimal(0);
    feeAmount = new BigDecimal(0);
    discountAmount = new BigDecimal(0);
    promoApplied = false;
    listLoaded = false;
    receiverId = "";
    resetLoadFlag = false;

    try {
      arguments = getArguments();
      if (arguments != null) {
        loadArguments(arguments);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Records an analytics event for reaching checkout, with leave-before-submit set to YES and an
    // undefined transaction status.
    try {
      JSONObject propertyValues = new JSONObject();
      propertyValues.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(), "YES");
      propertyValues.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(),
          MixPanelUtil.PropertyName.Undefined.getKey());
      MixPanelUtil.sendEvent(getActivity(), propertyValues,
          MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
    } catch (Exception ev) {
      ev.printStackTrace();
    }

    // Without arguments, paymentList is still null at this point, so the adapter starts with null
    // items.
    paymentAdapter = new PaymentMethodGroupAdapter(getActivity(), paymentList, true);
  }

  /**
   * Unregisters the same two events registered in onCreate.
   */
  @Override public void onDestroy() {
    super.onDestroy();

    EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_PREVIEW);
    EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_SCHEDULE);
  }

  /**
   * Clears listener so that no callback reaches a detached host; later calls guarded by a null
   * check are skipped.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position counts the header as 0, so position - 1 is the adapter index; positions 0 and 1 are
    // ignored. For example, position 3 reads adapter item 2.
    if (position > 1) {
      if ((paymentAdapter.getItem(position - 1) instanceof DataRowItem)) {
        DataRowItem paymentTypeItem =
            (DataRowItem) paymentAdapter.getItem(position - 1);

        if (paymentTypeItem != null) {
          // Group rows only expand or collapse their children; only leaf rows become
          // selectedPayment.
          if (((ProductDetailPaymentAmountBean) paymentTypeItem.getData()).isGroup()) {
            paymentAdapter.toggleChildDetail(
                (ProductDetailPaymentAmountBean) paymentTypeItem.getData());
          } else {
            selectedPayment = ((ProductDetailPaymentAmountBean) paymentTypeItem.getData());

            // Checks whether any payment promo reward lists the tapped method's payment value; the
            // inner break leaves the value loop and the outer break leaves the reward loop.
            // promoApplied is only ever set here, so it stays true from an earlier match.
            if(orderInput != null && orderInput.getProductObject() != null && orderInput.getProductObject().getPromoPaymentRewards() != null && orderInput.getProductObject().getPromoPaymentRewards().size() > 0) {

              for(PromoRewardDetailObject promoRewardDetailObject : orderInput.getProductObject().getPromoPaymentRewards()) {

                if(promoRewardDetailObject != null) {

                  if(promoRewardDetailObject.getListPayment() != null && promoRewardDetailObject.getListPayment().size() > 0) {

                    for(int i = 0; i < promoRewardDetailObject.getListPayment().size(); i++) {

                      if(selectedPayment.getPaymentValue() == promoRewardDetailObject.getListPayment().get(i)) {
                        promoApplied = true;
                        break;
                      }
                    }

                    if(promoApplied) {
                      break;
                    }
                  }

                }
              }
            }

            // Without a matching reward the method is used at once. With one, a preview for that
            // method is requested first, and the response handler selects the bean with the same
            // payment value from the refreshed product.
            if(!promoApplied) {
              selectPaymentBean(selectedPayment);
            } else {

              String receiverId = "";
              if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
                receiverId = PhoneNumberFormatter.getInstance()
                    .normalize(PhoneNumberFormatter.getInstance().parse(orderInfo.getPhoneNumber()));
              }
              if (TextUtils.isEmpty(receiverId) && mBaseActivity instanceof EGiftActivity
                  && ((EGiftActivity) mBaseActivity).getEgiftObject() != null
                  && ((EGiftActivity) mBaseActivity).getEgiftObject()
                  .getDeliveryObject() != null) {
                receiverId = ((EGiftActivity) mBaseActivity).getEgiftObject()
                    .getDeliveryObject()
                    .getReceiverId();
              }

              requestPaymentPreview(orderInput.getProductObject().getProductCode(), promoCode,
                  orderInput.getProductObject().getAmount(),
                  orderInput.getProductObject().getFee(), pointUsed,
                  selectedPayment.getPaymentValue(), receiverId);
            }
          }
        }
      }
    }
  }

  /**
   * Handles only responses to requests this fragment recorded; each id is removed on arrival, so a
   * repeated delivery is ignored.
   */
  @Override public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
    if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
      mRequestHashMap.remove(requestId);
      if (eventId == EventBus.EVENT_PAYMENT_PREVIEW) {
        // On the first preview response after onResume saw the host's reset flag, the flag is
        // cleared for whichever of the four host types is present.
        if (resetLoadFlag) {
          resetLoadFlag = false;
          if (mBaseActivity instanceof TopUpActivity) {
            ((TopUpActivity) mBaseActivity).setResetLoadDataBackOrder(false);
          } else if (mBaseActivity instanceof EGiftActivity) {
            ((EGiftActivity) mBaseActivity).setResetLoadDataBackOrder(false);
          } else if (mBaseActivity instanceof VodiOutProductActivity) {
            ((VodiOutProductActivity) mBaseActivity).setResetLoadDataBackOrder(false);
          } else if (mBaseActivity instanceof ProductActivity) {
            ((ProductActivity) mBaseActivity).setResetLoadDataBackOrder(false);
          }
        }

        if (bundle != null) {
          if (bundle.containsKey("dataapiresult")) {

            ProductObject productObject =
                bundle.getParcelable("dataapiresult");
            if (productObject != null) {
              orderInput.setProductObject(productObject);

              // paymentList is replaced by an empty list here; the filtered methods go to
              // updatePaymentLists instead.
              paymentList = new ArrayList<>();
              List<ProductDetailPaymentAmountBean> availablePayments =
                  new ArrayList<>();
              List<RecentProductDetailPaymentAmountBean> recentPayments =
                  new ArrayList<>();
              if (orderInput.getProductObject() != null) {
                if (orderInput.getProductObject().getProductDetailPaymentAmountBeans() != null
                    && orderInput.getProductObject().getProductDetailPaymentAmountBeans().size()
                    > 0) {
                  // CREDIT methods are kept only when they carry payment fields, and every other
                  // group type is kept. For example, [CREDIT without fields, CASH, CREDIT with 2
                  // fields] keeps CASH and the second CREDIT.
                  for (ProductDetailPaymentAmountBean paymentBean : orderInput.getProductObject()
                      .getProductDetailPaymentAmountBeans()) {
                    if (PaymentGroupType.fromTypeCode(paymentBean.getPaymentGroupType())
                        == PaymentGroupType.CREDIT && paymentBean.getPaymentFields() != null
                        && paymentBean.getPaymentFields().size() > 0) {
                      availablePayments.add(paymentBean);
                    } else if (PaymentGroupType.fromTypeCode(paymentBean.getPaymentGroupType())
                        != PaymentGroupType.CREDIT) {
                      availablePayments.add(paymentBean);
                    }
                  }
                }
                if (orderInput.getProductObject()
                    .getRecentProductDetailPaymentAmountBean() != null
                    && orderInput.getProductObject()
                    .getRecentProductDetailPaymentAmountBean()
                    .size() > 0) {
                  recentPayments =
                      orderInput.getProductObject()
                          .getRecentProductDetailPaymentAmountBean();
                }
              }

              // For one-off purchases the filtered lists are shown, or loading ends when none
              // remain. Schedule modes instead send an auto-recharge request for the product and
              // leave the loading dialog open.
              switch (topUpSchedule) {
                case NONE:
                  if (availablePayments.size() > 0) {
                    updatePaymentLists(availablePayments, recentPayments);
                  } else {
                    dismissLoadingDialog();
                  }

                  break;
                case SETUP_FROM_HISTORY:
                case EDIT:

                  // Without a network the warning is shown and the loading dialog is closed; the
                  // return also skips the promo-reward handling and the refresh below.
                  if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    dismissLoadingDialog();
                    return;
                  }

                  try {
                    showLoadingDialog();

                    // Same schedule request as SETUP_NEW.
                    AppRequest paymentRequest =
                        SdkRegistry.getInstance()
                            .getChat()
                            .createProductDetailAutoRechargeRequest(
                                SaveData.getInstance()
                                    .getAccountId(),
                                orderInput.getProductObject()
                                    .getProductCode(),
                                OsType.ANDROID.getTypeCode(),
                                SaveData.getInstance()
                                    .getDisplayCurrency(),
                                -1);

                    // The id goes into mRequestHashMap so that the matching response passes the
                    // check at the top of this method.
                    if (paymentRequest != null) {
                      mRequestHashMap.put(paymentRequest.id,
                          paymentRequest);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  break;
                case SETUP_NEW:
                  if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    // As in the branch above, the loading dialog is closed before returning.
                    dismissLoadingDialog();
                    return;
                  }

                  try {
                    showLoadingDialog();

                    AppRequest paymentRequest =
                        SdkRegistry.getInstance()
                            .getChat()
                            .createProductDetailAutoRechargeRequest(
                                SaveData.getInstance()
                                    .getAccountId(),
                                orderInput.getProductObject()
                                    .getProductCode(),
                                OsType.ANDROID.getTypeCode(),
                                SaveData.getInstance()
                                    .getDisplayCurrency(),
                                -1);

                    if (paymentRequest != null) {
                      mRequestHashMap.put(paymentRequest.id,
                          paymentRequest);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  break;
              }

              // Looks for the reward whose non-empty code equals promoCode, ignoring case, so
              // "save10" matches "SAVE10"; a null promoCode matches nothing. A product with no
              // rewards at all clears the stored code and amount.
              PromoRewardDetailObject promoRewardDetailObject = null;

              if (productObject.getPromoRewards() != null
                  && productObject.getPromoRewards().size() > 0) {
                for (PromoRewardDetailObject reward : productObject.getPromoRewards()) {
                  if (!TextUtils.isEmpty(reward.getPromoCode())) {

                    if (reward.getPromoCode().equalsIgnoreCase(promoCode)) {
                      promoRewardDetailObject = reward;
                      break;
                    }
                  }
                }
              } else {
                promoCode = "";
                orderInput.getProductObject().setPromoCode(promoCode);
                orderInput.getProductObject().setPromoAmountInput(new BigDecimal(0));
              }

              // A reward of exactly zero clears the code and amount and, unless a promo-payment
              // tap is pending, shows the reward's message with a retry button. A non-zero reward,
              // for example 5, is stored as the promo amount input. No match clears the code.
              if (promoRewardDetailObject != null) {
                if (promoRewardDetailObject.getReward().compareTo(BigDecimal.ZERO) == 0) {
                  promoCode = "";
                  orderInput.getProductObject().setPromoCode(promoCode);
                  orderInput.getProductObject().setPromoAmountInput(new BigDecimal(0));

                  if(!promoApplied) {
                    ConfirmDialog invalidPromoCodeDialog =
                        ConfirmDialog.newInstance("",
                            promoRewardDetailObject.getMessage(), true, mBaseActivity.getResources()
                                .getString(R.string.try_again_button_str)
                                .toUpperCase(Locale.getDefault()), "");
                    invalidPromoCodeDialog.setListener(new ConfirmDialogAmountListener(PaymentMethodFragment.this, invalidPromoCodeDialog));
                    invalidPromoCodeDialog.showFromActivity(mBaseActivity);
                  }
                } else {
                  orderInput.getProductObject().setPromoCode(promoCode);
                  orderInput.getProductObject()
                      .setPromoAmountInput(promoRewardDetailObject.getReward());
                }
              } else {
                promoCode = "";
                orderInput.getProductObject().setPromoCode(promoCode);
                orderInput.getProductObject().setPromoAmountInput(new BigDecimal(0));
              }

              // When a promo payment was tapped, the new bean with the same payment value is
              // selected, which continues that tap; if none matches, nothing more happens.
              // Otherwise the summary refresh is posted.
              if(promoApplied && availablePayments.size() > 0) {

                for(ProductDetailPaymentAmountBean productDetailPaymentAmountBean : availablePayments) {

                  if(productDetailPaymentAmountBean != null && productDetailPaymentAmountBean.getPaymentValue() == selectedPayment.getPaymentValue()) {
                    selectPaymentBean(productDetailPaymentAmountBean);
                    break;
                  }
                }

              } else {
                postRefresh();
              }
            } else {
              dismissLoadingDialog();
            }
          } else if (bundle.containsKey("key_message_error")) {
            // A server error message is shown in an alert before the loading dialog closes.
            String errorMsg = bundle.getString("key_message_error");
            CustomAlertDialog
                .newInstance(
                    getString(R.string.common_error_title),
                    errorMsg)
                .showFromActivity(mBaseActivity);

            dismissLoadingDialog();
          } else {
            dismissLoadingDialog();
          }
        }
      } else if (eventId == EventBus.EVENT_PAYMENT_SCHEDULE) {
        // Rebuilds both lists from the product's beans, keeping only methods whose payment value
        // appears in a schedule entry and setting each kept bean's fee to that entry's convenience
        // fee. Output follows schedule order, and a value listed twice adds its bean twice.
        if (bundle != null) {
          if (bundle.containsKey("dataapiresult")) {

            // The result is cast to RechargeBean without a check, so a different parcelable stored
            // under this key throws.
            List<PaymentScheduleObject> scheduleObjectList =
                ((RechargeBean) bundle.getParcelable(
                    "dataapiresult")).getPaymentScheduleObject();
            // An empty schedule list only closes the loading dialog and keeps the current list.
            if (scheduleObjectList != null && scheduleObjectList.size() > 0) {
              List<ProductDetailPaymentAmountBean> paymentMethodObjectList =
                  new ArrayList<>();
              List<RecentProductDetailPaymentAmountBean> recentPayments =
                  new ArrayList<>();

              for (PaymentScheduleObject scheduleObject : scheduleObjectList) {

                if (orderInput != null && orderInput.getProductObject() != null) {

                  if (orderInput.getProductObject()
                      .getRecentProductDetailPaymentAmountBean() != null) {

                    List<RecentProductDetailPaymentAmountBean> recentList = orderInput
                        .getProductObject()
                        .getRecentProductDetailPaymentAmountBean();
                    for (RecentProductDetailPaymentAmountBean productDetailPaymentAmountBean : recentList) {
                      if (scheduleObject.getPaymentTypeValue()
                          == productDetailPaymentAmountBean.getPaymentValue()) {
                        productDetailPaymentAmountBean.setFee(scheduleObject.getConvenienceFee());
                        recentPayments.add(productDetailPaymentAmountBean);
                      }
                    }
                  }

                  if (orderInput.getProductObject()
                      .getProductDetailPaymentAmountBeans() != null) {

                    List<ProductDetailPaymentAmountBean> productDetailPaymentAmountBeanList =
                        orderInput.getProductObject()
                            .getProductDetailPaymentAmountBeans();
                    for (ProductDetailPaymentAmountBean productDetailPaymentAmountBean : productDetailPaymentAmountBeanList) {
                      if (scheduleObject.getPaymentTypeValue()
                          == productDetailPaymentAmountBean.getPaymentValue()) {
                        productDetailPaymentAmountBean.setFee(scheduleObject.getConvenienceFee());
                        paymentMethodObjectList.add(productDetailPaymentAmountBean);
                      }
                    }
                  }
                }
              }

              updatePaymentLists(paymentMethodObjectList, recentPayments);
              dismissLoadingDialog();
            } else {
              dismissLoadingDialog();
            }
          } else if (bundle.containsKey("key_message_error")) {
            dismissLoadingDialog();
            String errorMsg = bundle.getString("key_message_error");
            CustomAlertDialog
                .newInstance(
                    getString(R.string.common_error_title),
                    errorMsg)
                .showFromActivity(mBaseActivity);
          }
        }
      }
    }
  }

  /**
   * Runs on every return to the screen. It syncs the reset flag from the host, then requests or
   * redraws the list, updates the points header, and finally either requests a new preview (on
   * reset) or posts a summary refresh.
   */
  @Override
  public void onResume() {
    super.onResume();

    if (mBaseActivity instanceof TopUpActivity) {
      resetLoadFlag = ((TopUpActivity) mBaseActivity).isResetLoadDataBackOrder();
    } else if (mBaseActivity instanceof EGiftActivity) {
      resetLoadFlag = ((EGiftActivity) mBaseActivity).isResetLoadDataBackOrder();
    } else if (mBaseActivity instanceof VodiOutProductActivity) {
      resetLoadFlag = ((VodiOutProductActivity) mBaseActivity).isResetLoadDataBackOrder();
    } else if (mBaseActivity instanceof ProductActivity) {
      resetLoadFlag = ((ProductActivity) mBaseActivity).isResetLoadDataBackOrder();
    }

    // In Single mode the order's chosen methods are cleared every time, so a method picked before
    // leaving must be picked again; orderInput must be non-null here.
    switch (getPaymentMethod()) {
      case Single:
        orderInput.setAmountPaymentBean(new ArrayList<ProductDetailPaymentAmountBean>());
        break;
      case Double:
        break;
    }

    // The first preview uses the order's stored promo code. Schedule modes send no promo code and
    // a zero fee, and only Double sends the current pointUsed.
    if (!listLoaded) {
      if (orderInput != null
          && orderInput.getProductObject() != null) {

        promoCode = orderInput.getProductObject().getPromoCode();

        // Unlike onClick, this sets the field, so the reset request at the end of this method
        // reuses the value.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
          receiverId = PhoneNumberFormatter.getInstance()
              .normalize(PhoneNumberFormatter.getInstance().parse(orderInfo.getPhoneNumber()));
        }
        if (TextUtils.isEmpty(receiverId) && mBaseActivity instanceof EGiftActivity
            && ((EGiftActivity) mBaseActivity).getEgiftObject() != null
            && ((EGiftActivity) mBaseActivity).getEgiftObject()
            .getDeliveryObject() != null) {
          receiverId = ((EGiftActivity) mBaseActivity).getEgiftObject()
              .getDeliveryObject()
              .getReceiverId();
        }

        switch (getPaymentMethod()) {
          case Single:
            switch (topUpSchedule) {
              case NONE:
                requestPaymentPreview(orderInput.getProductObject().getProductCode(), promoCode,
                    orderInput.getProductObject().getAmount(),
                    orderInput.getProductObject().getFee(), new BigDecimal("0"), 0,
                    receiverId);

                break;
              case SETUP_NEW:
              case SETUP_FROM_HISTORY:
              case EDIT:
                //For topup schedule only
                requestPaymentPreview(orderInput.getProductObject().getProductCode(), null,
                    orderInput.getProductObject().getAmount(),
                    new BigDecimal("0"), new BigDecimal("0"), 0, receiverId);
                break;
            }
            break;
          case Double:
            requestPaymentPreview(orderInput.getProductObject().getProductCode(),
                orderInput.getProductObject().getPromoCode(),
                orderInput.getProductObject().getAmount(),
                orderInput.getProductObject().getFee(), pointUsed, 0, receiverId);

            break;
        }
      }
    } else {
      // When the list is already loaded, it is redrawn from paymentList without a request.
      refreshPaymentList(paymentList);
    }

    // E-gift, top-up and out-product hosts update the points header through the listener. Other
    // hosts show the earned-point count in this layout, or hide it with INVISIBLE, keeping its
    // space, when the count is zero or less.
    if (getActivity() != null && (getActivity() instanceof EGiftActivity
          || getActivity() instanceof TopUpActivity
          || getActivity() instanceof VodiOutProductActivity)) {
      if (listener != null) {
        listener.onUpdatePointHeaderPayment();
      }
    } else {
      TextView pointTv = (TextView) mLayoutView.findViewById(
          R.id.common_user_point_manage_notification_earn_point_tv_id);
      if (SaveData.getInstance().getCountPointEarn() > 0) {
        if (pointTv != null) {
          pointTv.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
        }

        if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id)
            != null) {
          mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id)
              .setVisibility(View.VISIBLE);
        }
      } else {
        if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id)
              != null) {
          mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id)
              .setVisibility(View.INVISIBLE);
        }
      }
    }

    // A reset drops any pending promo-payment selection and requests a fresh preview with the
    // stored promo code and current points; in one resume this and the not-loaded branch above can
    // both send a request.
    if(resetLoadFlag) {
      promoApplied = false;
      if (orderInput != null && orderInput.getProductObject() != null) {

        requestPaymentPreview(orderInput.getProductObject().getProductCode(),
            orderInput.getProductObject().getPromoCode(),
            orderInput.getProductObject().getAmount(),
            orderInput.getProductObject().getFee(), pointUsed, 0, receiverId);
      }
    } else {
      postRefresh();
    }
  }

  /**
   * Needs non-null selectedPayment and listener, and acts only when the order already has a bean.
   * The != test compares BigDecimal references, so the amounts are copied unless the bean holds
   * the very same object as paymentAmountPoint.
   */
  private void redeemPoint() {

    if(orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size() > 0) {

      ProductDetailPaymentAmountBean productDetailPaymentAmountBean = orderInput.getAmountPaymentBean().get(0);
      if(productDetailPaymentAmountBean.getPaymentAmountPoint() != paymentAmountPoint) {
        productDetailPaymentAmountBean.setPaymentAmount(paymentAmount);
        productDetailPaymentAmountBean.setPaymentAmountPoint(paymentAmountPoint);
      }

      listener.onStartRedeemZpoint(orderInput, selectedPayment.getPaymentValue(),
          topUpSchedule);
    }
  }

  /**
   * Builds a payment setting from the selected method's display info, name, logo URL, payment
   * value and setting id, clears the card objects, and passes the order on; selectedPayment and
   * listener must be non-null.
   */
  private void submitCredit() {

    PaymentSettingObject paymentSettingObject = new PaymentSettingObject();
    paymentSettingObject.setDisplayInfo(
        selectedPayment.getDisplayInfo());
    paymentSettingObject.setPaymentTypeName(
        selectedPayment.getPaymentTypeName());
    paymentSettingObject.setLogo(
        selectedPayment.getPaymentUrl());
    paymentSettingObject.setPaymentValue(
        selectedPayment.getPaymentValue());
    paymentSettingObject.setId(
        selectedPayment.getPaymentSettingId());
    this.orderInput.setPaymentSettingObjects(paymentSettingObject);
    this.orderInput.setCardObjects(null);
    listener.onStartSubmitPaymentCredit(orderInput, getPaymentMethod(), topUpSchedule);
  }

  /**
   * Unlike submitCredit, this skips silently when no listener is attached.
   */
  private void submitPaypal() {
    if (listener != null) {
      listener.onStartPaypalPayment(orderInput, getPaymentMethod(), topUpSchedule);
    }
  }

  /**
   * The disabled state is shown at 60% opacity, and enabling restores full opacity.
   */
  private void setPromoButtonEnabled(boolean v) {
    if (v) {
      promoApplyTv.setEnabled(true);
      promoApplyTv.setAlpha(1f);
    } else {
      promoApplyTv.setEnabled(false);
      promoApplyTv.setAlpha(0.6f);
    }
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.common_payment_type_lay;
  }

  /**
   * Returns only when the fragment is inactive and no listener is attached; either one alone lets
   * the refresh through. PaymentSummaryUpdater runs 300 ms later on a Handler tied to the calling
   * thread's looper, and only when the order has a product.
   */
  private void postRefresh() {

    if (!FragmentUtils.isFragmentActive(PaymentMethodFragment.this) && listener == null) {
      return;
    }

    if (orderInput != null && orderInput.getProductObject() != null) {
      new Handler().postDelayed(
          new PaymentSummaryUpdater(PaymentMethodFragment.this),
          PostRefreshDelay);
    }
  }

  private static final long PostRefreshDelay = 300; // ms

  /**
   * Skips inactive fragments and null or empty lists, so listLoaded becomes true only after a
   * non-empty list is drawn.
   */
  private void refreshPaymentList(List<ProductDetailPaymentAmountBean> list) {
    if (!FragmentUtils.isFragmentActive(PaymentMethodFragment.this)) {
      return;
    }

    if (list != null && list.size() > 0) {

      // Any entry whose group type matches PaymentType.POINT's code, ignoring case, zeroes
      // pointUsed and feeAmount; every entry must have a non-null group type.
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i)
            .getPaymentGroupType()
            .equalsIgnoreCase(PaymentType.POINT.getTypeCode())) {
          pointUsed = BigDecimal.ZERO;
          feeAmount = BigDecimal.ZERO;
        }
      }

      // The currency falls back to an empty string when the order has no product, so amounts then
      // show with no suffix.
      final String currency;
      if (orderInput.getProductObject() != null) {
        currency = orderInput.getProductObject().getDisplayCurrency();
      } else {
        currency = "";
      }

      paymentAdapter.setCurrencySymbol(currency);
      paymentAdapter.setItems(list);
      paymentAdapter.notifyDataSetChanged();
      listLoaded = true;

      // One-off purchases show the product's payment amount, and every schedule mode shows the
      // original amount without fee. Double shows remainAmount when it is above zero and 0
      // otherwise, so -1.20 shows 0; it needs a non-empty order bean list.
      switch (getPaymentMethod()) {
        case Single:
          switch (topUpSchedule) {
            case NONE:
              amountValueTv.setText(Utils.formatCurrency(
                  orderInput.getProductObject()
                      .getPaymentAmount()) + " " + currency);
              break;
            case SETUP_FROM_HISTORY:
            case EDIT:
              amountValueTv.setText(Utils.formatCurrency(
                  orderInput.getProductObject()
                      .getOriginalPaymentAmountWithoutFee()) + " " + currency);
              break;
            case SETUP_NEW:
              amountValueTv.setText(Utils.formatCurrency(
                  orderInput.getProductObject()
                      .getOriginalPaymentAmountWithoutFee()) + " " + currency);
              break;
          }
          break;
        case Double:
          if (orderInput.getAmountPaymentBean() != null
              && orderInput.getAmountPaymentBean()
              .get(0) != null) {

            if (remainAmount != null && remainAmount.compareTo(BigDecimal.ZERO) > 0) {
              amountValueTv.setText(Utils.formatCurrency(remainAmount) + " " + currency);
            } else {
              amountValueTv.setText(
                  Utils.formatCurrency(new BigDecimal(0)) + " " + currency);
            }
          }
          break;
      }
    }
  }

  public NumberPaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  public void setPaymentMethod(NumberPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  /**
   * Only shows a warning when there is no network. Otherwise it shows the loading dialog and
   * records the request so that onReceivedDataFromApi accepts the response.
   */
  public void requestPaymentPreview(String productCode, String promoCode, BigDecimal amount,
      BigDecimal fee, BigDecimal pointUsed, int paymentValue, String receiverId) {
    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
      Utils.showNoConnectionWarning(mBaseActivity);
      return;
    }

    // Negative payment values are sent as 0, the same value used when no method is chosen.
    if (paymentValue <= 0) {
      paymentValue = 0;
    }

    showLoadingDialog();

    String isPOProduct = null;
    if (mBaseActivity != null) {
      // && binds tighter than ||, so this reads as three host checks. An e-gift, top-up or
      // out-product host whose outside type is PURCHASE_REQUEST sends "1", and every other host
      // sends null.
      if ((mBaseActivity instanceof EGiftActivity &&
          ((EGiftActivity) mBaseActivity).getProductOutSideType() != null
          && ((EGiftActivity) mBaseActivity).getProductOutSideType()
          == ProductOutSideType.PURCHASE_REQUEST) || (mBaseActivity instanceof TopUpActivity)
          && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null
          && ((TopUpActivity) mBaseActivity).getProductOutSideType()
          == ProductOutSideType.PURCHASE_REQUEST ||(mBaseActivity instanceof VodiOutProductActivity)
          && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null
          && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType()
          == ProductOutSideType.PURCHASE_REQUEST) {
        isPOProduct = "1";
      }
    }

    AppRequest paymentRequest =
        SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
            SaveData.getInstance().getAccountId(),
            productCode, promoCode,
            amount, fee, pointUsed,
            SaveData.getInstance().getDisplayCurrency(),
            2, paymentValue, Locale.getDefault().getLanguage(), receiverId, isPOProduct);

    if (paymentRequest != null) {
      mRequestHashMap.put(paymentRequest.id, paymentRequest);
    }
  }

  /**
   * Records the bean in the order, then routes on whether it is an already used method and on its
   * group type; group types without a case do nothing.
   */
  private void selectPaymentBean(ProductDetailPaymentAmountBean paymentBean) {
    // Single replaces the list with this bean alone. Double keeps index 0 and replaces any second
    // entry, so [A, B] plus C gives [A, C] and [A] plus C also gives [A, C]; Double needs an
    // existing list.
    switch (getPaymentMethod()) {
      case Single:
        ArrayList<ProductDetailPaymentAmountBean> amountPaymentArray = new ArrayList<>();
        amountPaymentArray.add(paymentBean);
        orderInput.setAmountPaymentBean(amountPaymentArray);
        break;
      case Double:
        ArrayList<ProductDetailPaymentAmountBean> amountPaymentArray1 =
            orderInput.getAmountPaymentBean();
        if (amountPaymentArray1.size() > 1) {
          amountPaymentArray1.remove(1);
        }
        amountPaymentArray1.add(paymentBean);
        orderInput.setAmountPaymentBean(amountPaymentArray1);
        break;
    }

    if (paymentBean.isUsed()) {
      PaymentGroupType paymentGroupType =
          PaymentGroupType.fromTypeCode(paymentBean.getPaymentGroupType());
      switch (paymentGroupType) {
        // A used CASH method places the order at once, but only when it has a payment setting id
        // and a listener.
        case CASH:
          if (!TextUtils.isEmpty(paymentBean.getPaymentSettingId())

              && listener != null) {

            listener.onMakeOrder(orderInput, getPaymentMethod(),
                paymentGroupType, 0, true);
          }
          break;
        case POINT:
          switch (getPaymentMethod()) {
            case Single:

              // Points are redeemed only when the stored balance parses to a value above zero;
              // otherwise an alert explains that there are no points. Double mode calls
              // onLeftButtonTap instead.
              if (new BigDecimal(SaveData.getInstance().getYourPoint()).doubleValue() > 0) {

                redeemPoint();
              } else {
                CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
                    getResources().getString(R.string.payment_content_no_point_dialog_str))
                    .showFromActivity(mBaseActivity);
              }
              break;
            case Double:

              onLeftButtonTap();
              break;
          }
          break;
        // A used PAYPAL_ALL method goes through changePaymentMethod, which asks for confirmation
        // on one-off purchases or changes the schedule's method when it has a setting id.
        case PAYPAL_ALL:
          changePaymentMethod(paymentGroupType, true);
          break;
        // A used CREDIT method is submitted directly via submitCredit, while a new one (below)
        // asks the host to select credit details.
        case CREDIT:
          submitCredit();
          break;
        // A kept BANK method is confirmed and ordered; a new one opens its form (below).
        case BANK:
          changePaymentMethod(paymentGroupType, true);
          break;
      }
    } else {
      PaymentGroupType paymentGroupType =
          PaymentGroupType.fromTypeCode(paymentBean.getPaymentGroupType());
      switch (paymentGroupType) {
        case CASH:
          // CASH with input fields opens the field form, and CASH without fields places the order
          // directly.
          if (paymentBean.getPaymentFields() != null && paymentBean.getPaymentFields().size() > 0) {
            // Submit field
            submitPaymentFields("COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT");
          } else {
            if (listener != null) {

              listener.onMakeOrder(orderInput, getPaymentMethod(),
                  paymentGroupType, 0, true);
            }
          }

          break;
        case POINT:
          switch (getPaymentMethod()) {
            case Single:

              if (new BigDecimal(
                  SaveData.getInstance().getYourPoint()).doubleValue() > 0) {

                redeemPoint();
              } else {
                CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
                    getResources().getString(R.string.payment_content_no_point_dialog_str))
                    .showFromActivity(mBaseActivity);
              }
              break;
            case Double:

              onLeftButtonTap();
              break;
          }
          break;
        // BITCOINS and CRYPTO are handled only when not used; a used bean of these types does
        // nothing.
        case BITCOINS:
        case CRYPTO:

          if (listener != null) {
            listener.onMakeOrder(orderInput, getPaymentMethod(),
                paymentGroupType, 0, true);
          }
          break;
        case PAYPAL_ALL:
          submitPaypal();
          break;
        case CREDIT:

          if (listener != null) {
            listener.onStartSelectPaymentCredit(orderInput,
                getPaymentMethod(), topUpSchedule);
          }
          break;
        // submitPaymentFields checks selectedPayment's fields rather than this bean's, and does
        // nothing when they are missing or empty.
        case BANK:
          submitPaymentFields("COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT");
          break;
      }
    }
  }

  /**
   * Returns when the fragment is detached; otherwise it queues PaymentGroupTask with both lists
   * through Utils.runOnStageQueue.
   */
  private void updatePaymentLists(List<ProductDetailPaymentAmountBean> availablePayments,
      List<RecentProductDetailPaymentAmountBean> recentPayments) {
    if (getActivity() == null) {
      return;
    }

    Utils.runOnStageQueue(
        new PaymentGroupTask(PaymentMethodFragment.this, availablePayments, recentPayments));
  }

  /**
   * One-off purchases ask for confirmation and leave the outcome to PaymentConfirmListener.
   * Schedule modes call the listener directly, but only with clickRedeem true and a selected
   * method that has a payment setting id, and they need a non-null listener.
   */
  private void changePaymentMethod(PaymentGroupType paymentGroupType, boolean clickRedeem) {
    switch (topUpSchedule) {
      case NONE:
        String okMsg = getResources().getString(R.string.payment_paypal_make_payment_str);
        String cancelMsg = getResources().getString(android.R.string.cancel).toUpperCase();
        ConfirmDialog dialog = ConfirmDialog.newInstance(
            getResources().getString(R.string.common_confirmation_str),
            getResources().getString(R.string.payment_paypal_content_confirm_str), false, okMsg,
            cancelMsg);
        dialog.setListener(
            new PaymentConfirmListener(PaymentMethodFragment.this, dialog,
                paymentGroupType));
        dialog.showFromActivity(mBaseActivity);
        break;
      case SETUP_FROM_HISTORY:
      case EDIT:
        if (clickRedeem && !TextUtils.isEmpty(selectedPayment.getPaymentSettingId())) {
          listener.onChangePaymentMethodSchedule(orderInput, getPaymentMethod(),
              paymentGroupType);
        }
        break;
      case SETUP_NEW:
        if (clickRedeem && !TextUtils.isEmpty(selectedPayment.getPaymentSettingId())) {
          listener.onChangePaymentMethodSchedule(orderInput, getPaymentMethod(),
              paymentGroupType);
        }
        break;
    }
  }

  public boolean isListLoaded() {
    return listLoaded;
  }

  public void setListLoaded(boolean listLoaded) {
    this.listLoaded = listLoaded;
  }

  /**
   * Does nothing without a listener or when the selected method has no payment fields; the tag is
   * passed through unchanged.
   */
  private void submitPaymentFields(String dialogTag) {
    if (listener != null && selectedPayment.getPaymentFields() != null
        && selectedPayment.getPaymentFields().size() > 0) {
      listener.onStartSubmitPaymentFields(orderInput, getPaymentMethod(), topUpSchedule, dialogTag);
    }
  }

  /**
   * Rebuilds order state from a bundle, starting with a fresh order, info, list and adapter and
   * with the promo and loaded flags cleared. Key presence is checked on args but values are read
   * from getArguments(), so both must be the same bundle, as they are in onCreate and
   * reloadArguments.
   */
  public void loadArguments(Bundle args) {
    orderInput = new OrderInputPayment();
    paymentList = new ArrayList<>();
    paymentAdapter = new PaymentMethodGroupAdapter(getActivity(), paymentList, true);
    orderInfo = new OrderInfoObject();
    promoApplied = false;
    listLoaded = false;

    if (args.containsKey("ORDER_INFO_OBJECT")) {
      orderInfo = getArguments().getParcelable("ORDER_INFO_OBJECT");
    }

    if (args.containsKey("ORDER_INPUT_OBJECT")) {
      orderInput = getArguments().getParcelable("ORDER_INPUT_OBJECT");

      // Missing point, remain and fee amounts default to 0; an order with pointUsed null and fee
      // 1.50 gives pointUsed 0 and feeAmount 1.50.
      pointUsed =
          orderInput.getPointUsed() != null ? orderInput.getPointUsed() : new BigDecimal(0);
      remainAmount =
          orderInput.getRemainAmount() != null ? orderInput.getRemainAmount()
              : new BigDecimal(0);

      feeAmount =
          orderInput.getFeeAmount() != null ? orderInput.getFeeAmount() : new BigDecimal(0);
    }

    if (args.containsKey("START_PAYMENT_METHOD")) {
      setPaymentMethod((NumberPaymentMethod) args.getSerializable("START_PAYMENT_METHOD"));
    }

    if (args.containsKey("TOPUP_SCHEDULE")) {
      topUpSchedule = (TopUpSchedule) getArguments().getSerializable("TOPUP_SCHEDULE");
      if(topUpSchedule == TopUpSchedule.NONE) {
        // Touches the promo views only after initView has bound them; otherwise initView applies
        // the same rule from topUpSchedule.
        if (promoEdit != null && promoApplyTv != null && promoLayout != null) {
          promoEdit.setVisibility(View.VISIBLE);
          promoLayout.setVisibility(View.VISIBLE);
          promoApplyTv.setVisibility(View.VISIBLE);
        }
      } else {
        if (promoEdit != null && promoApplyTv != null && promoLayout != null) {
          promoEdit.setVisibility(View.GONE);
          promoLayout.setVisibility(View.GONE);
          promoApplyTv.setVisibility(View.GONE);
        }
      }
    }

    // The close button is shown only when more than zero points are already applied.
    if (listener != null) {
      listener.onUpdatePointHeaderPayment();
      if (pointUsed.compareTo(BigDecimal.ZERO) > 0) {
        listener.showButtonClose(true);
      } else {
        listener.showButtonClose(false);
      }
    }
  }

  /**
   * These static accessors and setters read and write this fragment's fields through an instance
   * argument. Several return the same view; all five container and section getters below return
   * mLayoutView.
   */
  public static OrderInputPayment getOrderInput(PaymentMethodFragment fragment) {
    return fragment.orderInput;
  }

  public static OrderInfoObject getOrderInfo(PaymentMethodFragment fragment) {
    return fragment.orderInfo;
  }

  public static BigDecimal getPointUsed(PaymentMethodFragment fragment) {
    return fragment.pointUsed;
  }

  public static String getPromoCode2(PaymentMethodFragment fragment) {
    return fragment.promoCode;
  }

  public static PaymentListener getListener(PaymentMethodFragment fragment) {
    return fragment.listener;
  }

  public static ProductDetailPaymentAmountBean getSelectedPayment(PaymentMethodFragment fragment) {
    return fragment.selectedPayment;
  }

  public static List getPaymentList(PaymentMethodFragment fragment) {
    return fragment.paymentList;
  }

  public static CustomEditTextV2 getPromoEditText(PaymentMethodFragment fragment) {
    return fragment.promoEdit;
  }

  public static TopUpSchedule getTopUpSchedule(PaymentMethodFragment fragment) {
    return fragment.topUpSchedule;
  }

  public static LinearLayout getPromoCodeLayout(PaymentMethodFragment fragment) {
    return fragment.promoCodeLayout;
  }

  public static LinearLayout getPointLayout(PaymentMethodFragment fragment) {
    return fragment.redeemPointLayout;
  }

  /**
   * getRedeemTitle, getRedeemLayout and getRedeemDivider return the promo input widget, its layout
   * and the apply button.
   */
  public static View getRedeemTitle(PaymentMethodFragment fragment) {
    return fragment.promoEdit;
  }

  public static View getRedeemLayout(PaymentMethodFragment fragment) {
    return fragment.promoLayout;
  }

  public static View getRedeemDivider(PaymentMethodFragment fragment) {
    return fragment.promoApplyTv;
  }

  public static View getCreditContainer(PaymentMethodFragment fragment) {
    return fragment.mLayoutView;
  }

  public static View getFeeContainer(PaymentMethodFragment fragment) {
    return fragment.mLayoutView;
  }

  public static View getSubOrderContainer(PaymentMethodFragment fragment) {
    return fragment.mLayoutView;
  }

  public static View getCreditSection(PaymentMethodFragment fragment) {
    return fragment.mLayoutView;
  }

  public static View getSubOrderSection(PaymentMethodFragment fragment) {
    return fragment.mLayoutView;
  }

  /**
   * Returns the list header view inflated in initView.
   */
  public static View getCreditLineContainer(PaymentMethodFragment fragment) {
    return fragment.headerView;
  }

  public static VodiTextView getAmountLabel(PaymentMethodFragment fragment) {
    return fragment.amountLabelTv;
  }

  public static VodiTextView getAmountText(PaymentMethodFragment fragment) {
    return fragment.amountValueTv;
  }

  public static View getConfirmButton(PaymentMethodFragment fragment) {
    return fragment.submitLayout;
  }

  public static VodiTextView getTotalText(PaymentMethodFragment fragment) {
    return fragment.creditAmountTv;
  }

  public static LinearLayout getFeeLayout(PaymentMethodFragment fragment) {
    return fragment.feeLayout;
  }

  public static VodiTextView getFeeText(PaymentMethodFragment fragment) {
    return fragment.feeAmountTv;
  }

  public static LinearLayout getDiscountLayout(PaymentMethodFragment fragment) {
    return fragment.discountLayout;
  }

  public static VodiTextView getDiscountText(PaymentMethodFragment fragment) {
    return fragment.discountAmountTv;
  }

  public static PaymentMethodGroupAdapter getPaymentMethodAdapter(PaymentMethodFragment fragment) {
    return fragment.paymentAdapter;
  }

  public static VodiTextView getPromoAmountText(PaymentMethodFragment fragment) {
    return fragment.promoAmountTv;
  }

  public static VodiTextView getPromoCodeText(PaymentMethodFragment fragment) {
    return fragment.promoValueTv;
  }

  public static VodiTextView getPointAmountText(PaymentMethodFragment fragment) {
    return fragment.pointAmountTv;
  }

  public static VodiTextView getPointRedeemText(PaymentMethodFragment fragment) {
    return fragment.pointTitleTv;
  }

  /**
   * Sets the code that later previews and the promo-reward lookup use.
   */
  public static void setPromoCode2(PaymentMethodFragment fragment, String promoCode) {
    fragment.promoCode = promoCode;
  }

  /**
   * redeemPoint picks up these two values when it updates the order's first bean.
   */
  public static void setPaymentAmount(PaymentMethodFragment fragment, BigDecimal paymentAmount) {
    fragment.paymentAmount = paymentAmount;
  }

  public static void setPaymentAmountPoint(PaymentMethodFragment fragment, BigDecimal paymentAmountPoint) {
    fragment.paymentAmountPoint = paymentAmountPoint;
  }

  public static void setPromoButtonEnabledStatic(PaymentMethodFragment fragment, boolean enabled) {
    fragment.setPromoButtonEnabled(enabled);
  }

  /**
   * Runs refreshPaymentList, including its active-fragment and non-empty checks.
   */
  public static void updatePaymentListStatic(PaymentMethodFragment fragment, List<ProductDetailPaymentAmountBean> list) {
    fragment.refreshPaymentList(list);
  }
}
