/*
 * Shows what an order costs and lets the user pay for it with points, either the full point price
 * at once or a typed partial amount. Order data comes from the fragment arguments in onCreate. On
 * each resume, refreshAmounts fills in the totals and uses the saved point balance to decide
 * whether the full-point option is available. Every edit to the point field restarts a background
 * countdown, PointCountTask. About two seconds after typing stops, the countdown checks the number
 * and either shows a warning dialog or asks the server what that many points is worth. The server
 * reply comes back through EventBus to onReceivedDataFromApi, which fills pointAmountBean, and the
 * submit buttons pass the finished order to the hosting activity's PaymentListener.
 */
package app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MessageListDialogFragment;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class PaymentRedeemFragment extends BaseFragment implements View.OnClickListener, TextWatcher, EventBus.EventListener {
    /**
     * These int constants have two roles: they are redeemMode values (1 selects the full-point
     * option, 2 the partial option), and they are indexes passed with warning dialogs, where 3
     * appears only for the too-small-input warning.
     */
    private static final int SHOW_INSUFFICIENT_TOP_UP = 1;
    private static final int SHOW_INSUFFICIENT_ADJUST = 2;
    private static final int SHOW_GENERIC_WARNING = 3;

    //duże obszary UI
    public CustomEditTextV2 promoCodeEdit;
    public LinearLayout promoCodeLayout;
    public VodiTextView applyPromoButton;
    public LinearLayout promoValueLayout;
    public VodiTextView promoValueText;
    public Button submitButton;

    //sumy
    public VodiTextView amountValueText;
    public VodiTextView feeText;
    public VodiTextView paymentAmountText;

    //blok pełnych punktów
    public LinearLayout fullPointLayout;
    public RelativeLayout fullPointContainer;
    public ImageViewRecyclable fullPointIcon;
    public VodiTextView pointValueText;

    //blok częściowy
    public LinearLayout partialPointLayout;
    public View partialPointLine;
    public LinearLayout partialPointDetailLayout;
    public ImageViewRecyclable partialPointIcon;
    public CustomEditTextV2 pointInput;
    public EditText pointEditText;
    public LinearLayout pointTotalLayout;
    public RelativeLayout pointInputLayout;
    public RelativeLayout fullPointSubmitLayout;

    public InteractiveScrollView bodyScrollView;

    //zmienne dotyczące stanu
    public int progress;
    /**
     * The option currently selected, SHOW_INSUFFICIENT_TOP_UP or SHOW_INSUFFICIENT_ADJUST, or 0
     * after onPause. onClick uses it to ignore a tap on the option that is already selected.
     */
    public int redeemMode;
    /**
     * Set to true when a point-value request is sent and back to false when its result is applied
     * in onReceivedDataFromApi.
     */
    public boolean pendingRequest;
    /**
     * Set after a partial submit. refreshAmounts reads it to put the chosen point count back into
     * the field, then clears it.
     */
    public boolean pendingInputFill;
    /**
     * Set when a validation warning is shown, so that applyRedeemMode refocuses the point field.
     * Cleared when the field is emptied or an accepted value is entered.
     */
    public boolean warningShown;
    /**
     * True when the saved balance covers the full point price, as computed in refreshAmounts.
     * applyRedeemMode uses it to decide whether to restyle the full option.
     */
    public boolean canRedeemFull;

    //pozostałe
    public String currency = "";
    public PointCountTask countTask;
    public PaymentListener paymentListener;
    public OrderInputPayment orderInput;
    public OrderInfoObject orderInfo;
    /**
     * First entry of the order's payment amount list. It holds the total amount, the fee and the
     * point price for paying in full.
     */
    public ProductDetailPaymentAmountBean amountBean;
    /**
     * The partial redemption being built: the point count and the money value the server returned
     * for it. A fresh bean replaces it whenever the input changes or an order is submitted.
     */
    public ProductDetailPaymentAmountBean pointAmountBean;
    /**
     * The user's saved point balance, read again on every refreshAmounts.
     */
    public BigDecimal userPoints;
    /**
     * Point count sent in the last value request. It is copied into pointAmountBean when the reply
     * arrives, because only the money amount is read from the reply.
     */
    public BigDecimal pendingPoints;

    @Override
    public void initView(View baseView) {
        super.initView(baseView);
        baseView.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
        baseView.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);
        this.fullPointSubmitLayout = baseView.findViewById(R.id.payment_full_point_submit_button_lay);
        Utils.setViewHeightScaled(baseView.findViewById(R.id.payment_input_point_submit_button_id), 145);
        Utils.setViewHeightScaled(baseView.findViewById(R.id.payment_full_point_submit_button_id), 145);
        baseView.findViewById(R.id.payment_full_point_submit_button_id).setOnClickListener(this);

        //sumy
        VodiTextView title = baseView.findViewById(R.id.common_payment_amount_label_tv);
        VodiTextView title2 = baseView.findViewById(R.id.common_payment_credit_amount_title_id);
        amountValueText = baseView.findViewById(R.id.common_payment_amount_value_tv);
        feeText = baseView.findViewById(R.id.common_payment_credit_fee_amount_id);
        paymentAmountText = baseView.findViewById(R.id.common_payment_credit_amount_value_id);
        title2.setText(getResources().getString(R.string.payment_amount_str));
        title.setText(getResources().getString(R.string.payment_amount_total_payment_str));

        //pełne punkty
        this.pointValueText = baseView.findViewById(R.id.redeem_full_point_value_tv);
        this.fullPointLayout = baseView.findViewById(R.id.redeem_full_point_lay);
        fullPointContainer = baseView.findViewById(R.id.redeem_full_point_lay_id);
        fullPointLayout.setOnClickListener(this);

        //częściowe punkty
        this.partialPointLayout = baseView.findViewById(R.id.redeem_partinal_point_lay);
        partialPointLayout.setOnClickListener(this);

        Utils.setViewSizeScaled(baseView.findViewById(R.id.redeem_full_coints_iv_id), 46, 68);
        Utils.setViewSizeScaled(baseView.findViewById(R.id.redeem_partinal_coints_iv_id), 46, 68);
        Utils.setViewHeightScaled(partialPointLayout, 180);
        Utils.setViewHeightScaled(fullPointLayout, 180);

        submitButton = baseView.findViewById(R.id.payment_input_point_submit_button_id);
        submitButton.setOnClickListener(this);

        this.partialPointLine = baseView.findViewById(R.id.redeem_partinal_point_line_id);
        this.partialPointDetailLayout = baseView.findViewById(R.id.redeem_partinal_point_detail_lay);
        Utils.setViewHeightScaled(partialPointDetailLayout, 220);

        this.fullPointIcon = baseView.findViewById(R.id.redeem_full_point_icon_iv);
        this.partialPointIcon = baseView.findViewById(R.id.redeem_partinal_point_icon_id);

        this.pointInput = baseView.findViewById(R.id.redeem_partinal_point_input_point_id);
        this.pointEditText = pointInput.getEditText();
        pointEditText.setPadding(0, 0, 0, 10);

        this.pointTotalLayout = baseView.findViewById(R.id.redeem_partinal_point_detail_total_lay);
        this.pointInputLayout = baseView.findViewById(R.id.redeem_partinal_point_show_input_point_lay);
        this.bodyScrollView = baseView.findViewById(R.id.common_payment_redeem_body_lay);

        // The keyboard-visibility listener receives this fragment so it can reach the scroll view
        // and point field.
        bodyScrollView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardListener(PaymentRedeemFragment.this));

        final TextView zpointText = pointInput.getTextView();
        pointEditText.setGravity(Gravity.CENTER);
        zpointText.setGravity(Gravity.CENTER);
        // Every edit to the point field goes to onTextChanged, which drives the validation
        // countdown.
        pointInput.addTextChangedListener(this);
        pointInput.setOnFocusChangeListenerV2(new SearchFocusListener(PaymentRedeemFragment.this));

        promoCodeEdit = baseView.findViewById(R.id.common_payment_credit_apply_promo_code_id);
        promoCodeLayout = baseView.findViewById(R.id.common_payment_credit_apply_promo_code_lay_id);
        applyPromoButton = baseView.findViewById(R.id.common_payment_credit_apply_promo_code_apply_id);
        Utils.setViewHeightScaled(applyPromoButton, 145);

        // The promo-code controls are bound here but start hidden.
        promoCodeEdit.setVisibility(View.GONE);
        promoCodeLayout.setVisibility(View.GONE);
        applyPromoButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_payment_redeem_fragment_lay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement PaymentListener, the cast fails and the exception
            // is swallowed, so paymentListener stays null. Every call on it in this class checks
            // for null first.
            paymentListener = (PaymentListener) activity;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Header point button: shows a stay-or-leave confirmation, and UserPointDialogListener
            // receives the choice together with the dialog.
            case R.id.common_header_my_point_id:
                MixPanelUtil.trackCloseProduct(getActivity());
                String leftButton = getResources().getString(R.string.common_stay_str);
                String rightButton = getResources().getString(R.string.common_leave_str);
                String message = getResources().getString(R.string.confirm_close_product_str);
                String title = getResources().getString(R.string.common_confirmation_str);
                final ConfirmDialog dialog = ConfirmDialog.newInstance(title, message, false, leftButton, rightButton);
                dialog.setListener(new UserPointDialogListener(this, dialog));
                dialog.showFromActivity(mBaseActivity);
                break;
            case R.id.common_header_back_iv_lay_id:
                if (paymentListener != null) {
                    paymentListener.onLeftButtonInPayment();
                }
                break;
            // Tapping the promo value hides the value row, clears its text and shows the code
            // entry again.
            case R.id.common_payment_credit_promo_value_id:
                promoCodeEdit.setVisibility(View.VISIBLE);
                promoCodeLayout.setVisibility(View.VISIBLE);
                promoValueLayout.setVisibility(View.GONE);
                promoValueText.setText("");
                break;
            case R.id.redeem_full_point_lay:
                // Full-point option tapped. Nothing happens if it is already selected. Otherwise
                // the keyboard is hidden and the input submit button is swapped for the full-point
                // submit button.
                if (redeemMode == SHOW_INSUFFICIENT_TOP_UP) {
                    break;
                }

                if (getActivity() != null) {
                    Utils.hideSoftKeyboard(getActivity());
                }

                submitButton.setVisibility(View.GONE);
                redeemMode = SHOW_INSUFFICIENT_TOP_UP;
                applyRedeemMode(SHOW_INSUFFICIENT_TOP_UP);
                // The countdown is cancelled before the field is cleared. Clearing then reaches
                // onTextChanged with an empty string, which resets the partial state and
                // warningShown without starting a new task.
                cancelCountTask();
                pointEditText.setText("");
                break;
            case R.id.redeem_partinal_point_lay:
                // Partial option tapped. Nothing happens when it is already selected; otherwise
                // applyRedeemMode shows the input area.
                if (redeemMode == SHOW_INSUFFICIENT_ADJUST) {
                    break;
                }

                redeemMode = SHOW_INSUFFICIENT_ADJUST;
                applyRedeemMode(SHOW_INSUFFICIENT_ADJUST);
                break;
            case R.id.payment_input_point_submit_button_id:
                // An empty field does nothing. A non-empty field must hold text that new
                // BigDecimal can parse.
                if (pointEditText.getText() == null || TextUtils.isEmpty(pointEditText.getText().toString())) {
                    break;
                }

                // When the order has several payment amount entries, only the first is kept, so
                // the order carries a single amount line.
                if (orderInput != null && orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size() > 1) {
                    ArrayList<ProductDetailPaymentAmountBean> list = new ArrayList<>();
                    list.add(orderInput.getAmountPaymentBean().get(0));
                    orderInput.setAmountPaymentBean(list);
                }

                BigDecimal enteredPoints = new BigDecimal(pointEditText.getText().toString());

                // Entering exactly the full point price, compared with its int value, counts as a
                // full-point payment. For example, with a price of 500 and an input of 500 this
                // calls onMakeOrder with PaymentGroupType.POINT, just like the full-point button,
                // and disables the input submit button.
                if (enteredPoints.doubleValue() > 0 && enteredPoints.doubleValue() == amountBean.getPaymentAmountPoint().intValue()) {
                    mLayoutView.findViewById(R.id.payment_input_point_submit_button_id).setEnabled(false);
                    if (paymentListener != null) {
                        orderInput.setPointAmount(amountBean.getPaymentAmount());
                        orderInput.setPointUsed(amountBean.getPaymentAmountPoint());
                        paymentListener.onMakeOrder(orderInput, NumberPaymentMethod.Single, PaymentGroupType.POINT, 0, true);
                    }
                } else if (paymentListener != null && pointAmountBean != null && pointAmountBean.getPaymentAmount() != null && amountBean.getPaymentAmount() != null) {
                    orderInput.setPointAmount(pointAmountBean.getPaymentAmount());
                    orderInput.setPointUsed(pointAmountBean.getPaymentAmountPoint());

                    BigDecimal remainAmount = amountBean.getPaymentAmount().subtract(pointAmountBean.getPaymentAmount());
                    orderInput.setRemainAmount(remainAmount);
                    orderInput.setFeeAmount(amountBean.getFee());
                    paymentListener.onStartPaymentWithZpoint(orderInput, orderInfo);
                }

                // pendingInputFill makes the next refreshAmounts restore partial mode.
                // pointAmountBean is replaced so the submitted value is not reused.
                pendingInputFill = true;
                pointAmountBean = new ProductDetailPaymentAmountBean();
                break;
            case R.id.payment_full_point_submit_button_id:
                // The full-point button disables itself on tap; setSubmitEnabled can turn it back
                // on.
                mLayoutView.findViewById(R.id.payment_full_point_submit_button_id).setEnabled(false);
                if (orderInput != null && orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size() > 1) {
                    ArrayList<ProductDetailPaymentAmountBean> list = new ArrayList<>();
                    list.add(orderInput.getAmountPaymentBean().get(0));
                    orderInput.setAmountPaymentBean(list);
                }

                if (paymentListener != null) {
                    orderInput.setPointAmount(amountBean.getPaymentAmount());
                    orderInput.setPointUsed(amountBean.getPaymentAmountPoint());
                    paymentListener.onMakeOrder(orderInput, NumberPaymentMethod.Single, PaymentGroupType.POINT, 0, true);
                }

                pointAmountBean = new ProductDetailPaymentAmountBean();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for point-value results before any request can be made. onDestroy unregisters.
        EventBus.getInstance().register(this, EventBus.CALCULATE_POINT_AMOUNT);

        // Any exception while reading the arguments is only logged, which can leave orderInput,
        // orderInfo or amountBean null.
        try {

            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("ORDER_INPUT_OBJECT")) {
                    if (bundle.getParcelable("ORDER_INPUT_OBJECT") instanceof OrderInputPayment) {
                        orderInput = bundle.getParcelable("ORDER_INPUT_OBJECT");

                        // amountBean is assigned only when the order has at least one payment
                        // amount entry.
                        if (orderInput != null && orderInput.getAmountPaymentBean() != null && orderInput.getAmountPaymentBean().size() > 0) {
                            ProductDetailPaymentAmountBean amountBean = orderInput.getAmountPaymentBean().get(0);
                            this.amountBean = amountBean;
                        }
                    }
                }

                if (bundle.containsKey("ORDER_INFO_OBJECT")) {
                    if (bundle.getParcelable("ORDER_INFO_OBJECT") instanceof OrderInfoObject) {
                        orderInfo = bundle.getParcelable("ORDER_INFO_OBJECT");
                    }
                }
            }

            pendingRequest = false;
            pendingInputFill = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first, then restores ADJUST_PAN, because onResume switched the window to
        // ADJUST_RESIZE.
        EventBus.getInstance().unregister(this, EventBus.CALCULATE_POINT_AMOUNT);
        if (getActivity() != null) {
            Utils.hideSoftKeyboard(getActivity());
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dismissLoadingDialogNotCancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here means that clicks arriving after detach call nothing on the
        // activity.
        this.paymentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the selection, so after returning neither option counts as already selected.
        // refreshAmounts may set partial mode again on resume.
        redeemMode = 0;
        dismissLoadingDialog();
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle data, int id) {
        // Handles only responses whose id is still in mRequestHashMap, which requestRedeem fills.
        // Removing the id before anything else means a second delivery with the same id is
        // ignored.
        if (id <= 0 || mRequestHashMap == null || mRequestHashMap.get(id) == null) {
            return;
        }

        mRequestHashMap.remove(id);

        if (eventCode == EventBus.CALCULATE_POINT_AMOUNT) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    // A result is applied only while the fragment is visible. Otherwise it is
                    // dropped, pendingRequest stays true, and the loading dialog is still
                    // dismissed below.
                    if (isVisible()) {
                        ProductObject productObject = data.getParcelable("dataapiresult");

                        if (productObject != null) {
                            if (pointAmountBean != null) {
                                if (productObject.getPointAmount() != null) {
                                    pointAmountBean.setPaymentAmount(productObject.getPointAmount());
                                }

                                // pendingPoints supplies the count that was sent, so
                                // pointAmountBean ends up with both the point count and its money
                                // value.
                                if (pendingPoints != null) {
                                    pointAmountBean.setPaymentAmountPoint(pendingPoints);
                                }
                            }

                            // Passing false scrolls to the bottom and refocuses the field while
                            // the value rows are shown.
                            refreshPointViews(false);

                            pendingRequest = false;
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    String mess = data.getString("key_message_error");
                    CustomAlertDialog alert = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mess);
                    alert.showFromActivity(mBaseActivity);
                }
            }

            // Runs for success and error replies alike, closing the dialog opened in
            // requestRedeem.
            dismissLoadingDialogNotCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ADJUST_RESIZE lets the keyboard shrink the window so the point field stays reachable;
        // onDestroy switches back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Totals and the full-point option are rebuilt on every resume, so a balance changed
        // elsewhere is picked up.
        refreshAmounts();

        if (mLayoutView != null) {
            TextView earnPoint = mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
            // The earned-point badge shows the saved count only when it is above zero; otherwise
            // it is made INVISIBLE, so it still keeps its space.
            if (SaveData.getInstance().getCountPointEarn() > 0) {
                if (earnPoint != null) {
                    earnPoint.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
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
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        resetPointState();
        if (s.length() > 0) {
            cancelCountTask();
            this.countTask = new PointCountTask(this);
            countTask.execute();
        } else if (s.length() == 0) {
            warningShown = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    public void showErrorMessage(String message) {
        String title = getResources().getString(R.string.common_error_title);
        CustomAlertDialog alert = CustomAlertDialog.newInstance(title, message);
        alert.showFromActivity(mBaseActivity);
    }

    /**
     * Shows the money value of the chosen points and the amount still to pay, or hides both rows
     * when no point count is known yet or the full-point option is selected. When hideKeyboard is
     * false it scrolls to the bottom and focuses the point field after 200 ms; when true it only
     * clears focus.
     */
    private void refreshPointViews(boolean hideKeyboard) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (hideKeyboard) {
            pointInput.getEditText().clearFocus();
        } else {
            bodyScrollView.moveToEnd();
            Utils.focusEditTextDelayed(getActivity(), pointInput.getEditText(), 200);
        }

        pointTotalLayout = mLayoutView.findViewById(R.id.redeem_partinal_point_detail_total_lay);
        pointInputLayout = mLayoutView.findViewById(R.id.redeem_partinal_point_show_input_point_lay);

        if (pointAmountBean != null && pointAmountBean.getPaymentAmountPoint() != null && redeemMode != SHOW_INSUFFICIENT_TOP_UP) {
            AutoResizeTextView inputPointValue = mLayoutView.findViewById(R.id.redeem_partinal_point_show_input_point_value_id);
            inputPointValue.setText(Utils.formatCurrency(pointAmountBean.getPaymentAmount()) + " " + currency);
            // Amount still to pay = order amount minus the value of the points; for example,
            // 100.00 - 40.00 shows 60.00.
            BigDecimal amount = amountBean.getPaymentAmount().subtract(pointAmountBean.getPaymentAmount());
            VodiTextView pointTotalValue = mLayoutView.findViewById(R.id.redeem_partinal_point_detail_total_value_id);
            pointTotalValue.setText(Utils.formatCurrency(amount) + " " + currency);

            pointInputLayout.setVisibility(View.VISIBLE);
            pointTotalLayout.setVisibility(View.VISIBLE);

            submitButton.setText(getResources().getString(R.string.common_confirm_button_str));
            submitButton.setEnabled(true);
        } else {
            pointInputLayout.setVisibility(View.GONE);
            pointTotalLayout.setVisibility(View.GONE);
        }

        // An empty field always leaves the submit button disabled, even if a value was shown
        // above.
        if (TextUtils.isEmpty(pointInput.getEditText().getText().toString())) {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Prefills the point field for a dialog index: the whole balance for SHOW_INSUFFICIENT_TOP_UP,
     * the full point price for SHOW_INSUFFICIENT_ADJUST and an empty field for
     * SHOW_GENERIC_WARNING. Any other index changes nothing. Each setText goes through
     * onTextChanged, so a non-empty prefill starts a new countdown, and the cursor is moved to the
     * end.
     */
    private void fillInputForMode(int mode) {
        String value;
        switch (mode) {
            case PaymentRedeemFragment.SHOW_INSUFFICIENT_TOP_UP:
                value = Utils.formatNumber(userPoints.doubleValue());
                pointEditText.setText(value);
                pointEditText.setSelection(pointEditText.getText().length());
                break;

            case PaymentRedeemFragment.SHOW_INSUFFICIENT_ADJUST:
                value = Utils.formatNumber(amountBean.getPaymentAmountPoint().doubleValue());
                pointEditText.setText(value);
                pointEditText.setSelection(pointEditText.getText().length());
                break;

            case PaymentRedeemFragment.SHOW_GENERIC_WARNING:
                pointEditText.setText("");
                pointEditText.setSelection(pointEditText.getText().length());
                break;

            default:
                break;
        }
    }

    // Waits about two seconds after the last edit, then validates the entered points.
    private static class PointCountTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Held weakly so that the task does not keep the fragment reachable.
         */
        public WeakReference<PaymentRedeemFragment> fragmentRef;
        /**
         * Set in onPreExecute and not cleared in this class, so the loop ends only through the
         * 2000 limit or cancellation.
         */
        public boolean running = false;

        public PointCountTask(PaymentRedeemFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            PaymentRedeemFragment fragment = fragmentRef.get();

            while (running) {
                try {
                    fragment.progress = fragment.progress + 100;
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (fragment.progress >= 2000) {
                    return fragment.progress;
                }

                publishProgress(fragment.progress);

                if (isCancelled()) {
                    break;
                }
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts, so the loop sees running as
            // true.
            running = true;
        }

        @Override
        public void onPostExecute(Integer integer) {
            PaymentRedeemFragment fragment = fragmentRef.get();

            // Nothing is checked if the fragment has been collected, is hidden or has no activity.
            if (fragment == null || !fragment.isVisible()) {
                return;
            }

            if (fragment.getActivity() == null) {
                return;
            }

            if (integer != null) {
                // An empty field clears the partial result and hides the value rows.
                if (TextUtils.isEmpty(fragment.pointEditText.getText().toString())) {
                    fragment.pointAmountBean = new ProductDetailPaymentAmountBean();
                    fragment.refreshPointViews(false);
                } else {
                    BigDecimal inputValue = new BigDecimal(fragment.pointEditText.getText().toString());

                    // Inputs under 10 get the generic warning. From 10 up, the checks run in this
                    // order: above the balance, above the price, equal to the price, and otherwise
                    // a server lookup.
                    if (inputValue.doubleValue() >= 10) {
                        if (inputValue.doubleValue() > fragment.userPoints.doubleValue()) {
                            // More than the balance uses index SHOW_INSUFFICIENT_TOP_UP, unless
                            // the input is also above the price and the balance covers the price,
                            // in which case it uses SHOW_INSUFFICIENT_ADJUST. For example, price
                            // 500, balance 300 and input 400 gives TOP_UP; price 500, balance 550
                            // and input 600 gives ADJUST.
                            int warningMode = SHOW_INSUFFICIENT_TOP_UP;

                            if (inputValue.doubleValue() > fragment.amountBean.getPaymentAmountPoint().doubleValue()
                                    && fragment.userPoints.doubleValue() >= fragment.amountBean.getPaymentAmountPoint().doubleValue()) {
                                warningMode = SHOW_INSUFFICIENT_ADJUST;
                            }

                            fragment.warningShown = true;
                            fragment.resetPointState();

                            String titleStr = fragment.getResources().getString(R.string.common_warning_str);
                            String messageStr = fragment.getResources().getString(R.string.payment_redeem_input_bigger_existing_points_str);
                            fragment.showWarning(titleStr, messageStr, warningMode);
                        } else if (inputValue.doubleValue() > fragment.amountBean.getPaymentAmountPoint().intValue()) {
                            fragment.warningShown = true;
                            fragment.resetPointState();

                            String titleStr = fragment.getResources().getString(R.string.common_warning_str);
                            String messageStr = fragment.getResources().getString(R.string.payment_redeem_input_bigger_current_points_str);
                            fragment.showWarning(titleStr, messageStr, SHOW_INSUFFICIENT_ADJUST);
                        } else if (inputValue.doubleValue() == fragment.amountBean.getPaymentAmountPoint().intValue()) {
                            fragment.warningShown = false;
                            fragment.pointAmountBean = new ProductDetailPaymentAmountBean();
                            fragment.pointAmountBean.setPaymentAmount(fragment.amountBean.getPaymentAmount());
                            fragment.pointAmountBean.setPaymentAmountPoint(fragment.amountBean.getPaymentAmountPoint());
                            fragment.refreshPointViews(false);
                        } else {
                            fragment.warningShown = false;
                            fragment.requestRedeem(inputValue);
                            fragment.pendingPoints = inputValue;
                            fragment.pendingRequest = true;
                            fragment.showZeroValues();
                        }
                    } else {
                        fragment.warningShown = true;

                        String titleStr = fragment.getResources().getString(R.string.common_warning_str);
                        String messageStr = fragment.getResources().getString(R.string.payment_redeem_input_greater_than_zeros_str);
                        fragment.showWarning(titleStr, messageStr, SHOW_GENERIC_WARNING);
                    }
                }
            }

            // Resets progress to 0 so that the next countdown starts from zero.
            fragment.cancelCountTask();
            super.onPostExecute(integer);
        }
    }

    private void refreshAmounts() {
        // Rebuilds the totals and the full-point option from amountBean and the saved balance. It
        // is skipped while the fragment is inactive or has no orderInput.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (orderInput != null) {
            if (orderInput.getProductObject() != null) {
                currency = orderInput.getProductObject().getDisplayCurrency();
            }

            amountValueText.setText(Utils.formatCurrency(amountBean.getPaymentAmount()) + " " + currency);
            // The payment amount row uses the product's own payment amount, while the total row
            // above uses amountBean.
            paymentAmountText.setText(Utils.formatCurrency(orderInput.getProductObject().getPaymentAmount()) + " " + currency);
            feeText.setText(Utils.formatCurrency(amountBean.getFee()) + " " + currency);

            if (amountBean.getPaymentAmountPoint() != null) {
                userPoints = new BigDecimal(SaveData.getInstance().getYourPoint());

                // Compares whole points. For example, a balance of 300 against a price of 500
                // disables and dims the full option and forces partial mode.
                if (userPoints.intValue() >= amountBean.getPaymentAmountPoint().intValue()) {
                    fullPointLayout.setEnabled(true);
                    fullPointLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                    fullPointIcon.setAlpha(1f);
                    fullPointContainer.setAlpha(1f);
                    canRedeemFull = true;
                } else {
                    redeemMode = SHOW_INSUFFICIENT_ADJUST;
                    fullPointLayout.setEnabled(false);
                    fullPointLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.redeem_full_point_background_dra));
                    fullPointIcon.setAlpha(0.3f);
                    fullPointContainer.setAlpha(0.3f);
                    canRedeemFull = false;
                }

                pointValueText.setText(Utils.formatCurrency(amountBean.getPaymentAmountPoint()));
            }

            // After a partial submit, the chosen point count is put back into the field, which
            // runs the checks again through onTextChanged. Otherwise partial mode is applied
            // whenever the balance is below the price.
            if (pointAmountBean != null && pointAmountBean.getPaymentAmountPoint() != null && pendingInputFill) {
                applyRedeemMode(SHOW_INSUFFICIENT_ADJUST);
                pointInput.getEditText().setText(pointAmountBean.getPaymentAmountPoint().toString());
                pointInput.getEditText().setSelection(pointInput.getEditText().length());
                pendingInputFill = false;
            } else if (userPoints.intValue() < amountBean.getPaymentAmountPoint().intValue()) {
                applyRedeemMode(SHOW_INSUFFICIENT_ADJUST);
                pendingInputFill = false;
            }
        }
    }

    /**
     * Styles the two options for the given mode. Values other than SHOW_INSUFFICIENT_TOP_UP and
     * SHOW_INSUFFICIENT_ADJUST change nothing.
     */
    private void applyRedeemMode(int mode) {
        // Full option: highlights it, collapses the partial details and swaps in the full-point
        // submit button.
        if (mode == SHOW_INSUFFICIENT_TOP_UP) {
            pointInput.getEditText().clearFocus();
            fullPointLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.signup_select_item_col));
            partialPointLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            partialPointIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_check_box_none_choose_icon_dra));
            fullPointIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_check_choose_icon_dra));
            partialPointLine.setVisibility(View.VISIBLE);
            partialPointDetailLayout.setVisibility(View.GONE);
            pointInputLayout.setVisibility(View.GONE);
            pointTotalLayout.setVisibility(View.GONE);
            fullPointSubmitLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else if (mode == SHOW_INSUFFICIENT_ADJUST) {
            // After a warning, focus returns to the point field after 250 ms so the value can be
            // corrected.
            if (warningShown) {
                Utils.focusEditTextDelayed(getActivity(), pointEditText, 250);
            }

            fullPointSubmitLayout.setVisibility(View.GONE);
            partialPointLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.signup_select_item_col));

            // The full option is reset to white only when it is available. Otherwise it keeps the
            // disabled background set in refreshAmounts.
            if (canRedeemFull) {
                fullPointLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                fullPointIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_check_box_none_choose_icon_dra));
            }

            partialPointLine.setVisibility(View.GONE);
            partialPointDetailLayout.setVisibility(View.VISIBLE);
            partialPointIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_check_choose_icon_dra));
            submitButton.setText(getResources().getString(R.string.common_confirm_button_str));

            // When a value is already known, the details are shown and the keyboard is dropped;
            // when none is known, the field gets focus for typing.
            if (pointAmountBean != null && pointAmountBean.getPaymentAmount() != null) {
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                refreshPointViews(true);
            } else {
                submitButton.setEnabled(false);
                refreshPointViews(false);
            }
        }
    }

    /**
     * Shows placeholder zeros in both value rows while a point-value request is pending.
     */
    private void showZeroValues() {
        AutoResizeTextView inputPointValue = mLayoutView.findViewById(R.id.redeem_partinal_point_show_input_point_value_id);
        inputPointValue.setText(new BigDecimal("0") + " " + currency);

        VodiTextView pointTotalValue = mLayoutView.findViewById(R.id.redeem_partinal_point_detail_total_value_id);
        pointTotalValue.setText(new BigDecimal("0") + " " + currency);
    }

    private void showWarning(String title, String message, final int index) {
        // Does nothing once the activity is gone or finishing, so no dialog is attached to a
        // closing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        String button = getResources().getString(R.string.common_ok_str);
        final MessageListDialogFragment alert = new MessageListDialogFragment.Builder(title, button).setMessage(message).setWrapHeight(true).show(getActivity());

        // The index is handed to DialogIndexCallback together with the dialog.
        alert.setActionListener(new DialogIndexCallback(PaymentRedeemFragment.this, index, alert));
        alert.showFromActivity(mBaseActivity);
    }

    /**
     * Turns the full-point submit button on or off; a tap on that button disables it.
     */
    public void setSubmitEnabled(boolean visible) {
        mLayoutView.findViewById(R.id.payment_full_point_submit_button_id).setEnabled(visible);
    }

    private void cancelCountTask() {
        // Resets the shared progress counter first so that the next task counts from zero. A task
        // that has already finished is not cancelled.
        progress = 0;

        if (countTask != null && countTask.getStatus() != AsyncTask.Status.FINISHED) {
            countTask.cancel(true);
        }
    }

    /**
     * Drops any partial value, hides the value rows and disables the input submit until a new
     * value passes the checks.
     */
    private void resetPointState() {
        pointAmountBean = new ProductDetailPaymentAmountBean();
        submitButton.setEnabled(false);
        pointInputLayout.setVisibility(View.GONE);
        pointTotalLayout.setVisibility(View.GONE);
    }

    private void requestRedeem(BigDecimal points) {
        // Sends the point-value request for the given count. It does nothing without orderInput or
        // while hidden, and shows a no-connection warning when offline.
        if (orderInput == null) {
            return;
        }

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }

        if (isVisible()) {
            resetPointState();
            showLoadingDialogNotCancel();

            String orderNumber = "";

            // The order's phone number, if present, is parsed and normalized before sending;
            // otherwise an empty string is sent.
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
                String phone = orderInfo.getPhoneNumber();
                orderNumber = PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().parse(phone));
            }

            // "1" marks a purchase started from an outside purchase request
            String outSideType = null;
            // outSideType stays null unless the hosting activity is one of the three checked types
            // and reports ProductOutSideType.PURCHASE_REQUEST.
            if (mBaseActivity != null) {
                if (mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                    outSideType = "1";
                } else if (mBaseActivity instanceof TopUpActivity && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null && ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                    outSideType = "1";
                } else if (mBaseActivity instanceof VodiOutProductActivity && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                    outSideType = "1";
                }
            }
            // The request carries the product code, promo code, amount and fee from the order's
            // product, together with the entered points, the saved display currency and the device
            // language.
            AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(), orderInput.getProductObject().getProductCode(), orderInput.getProductObject().getPromoCode()
                    , orderInput.getProductObject().getAmount(), orderInput.getProductObject().getFee(), points, SaveData.getInstance().getDisplayCurrency(), 2, 0, Locale.getDefault().getLanguage(), orderNumber, outSideType);

            // Storing the request by id is what lets onReceivedDataFromApi accept its reply.
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * These static accessors take the fragment as an argument and return its views and state
     * directly.
     */
    public static InteractiveScrollView getBodyScrollView(PaymentRedeemFragment fragment) {
        return fragment.bodyScrollView;
    }

    public static CustomEditTextV2 getInputLayout(PaymentRedeemFragment fragment) {
        return fragment.pointInput;
    }

    /**
     * Returns 0 after onPause until an option is selected again.
     */
    public static int getRedeemMode(PaymentRedeemFragment fragment) {
        return fragment.redeemMode;
    }

    public static TextView getLabelView(PaymentRedeemFragment fragment) {
        return fragment.pointInput.getTextView();
    }

    public static ProductDetailPaymentAmountBean getPointAmountBean(PaymentRedeemFragment fragment) {
        return fragment.pointAmountBean;
    }

    public static EditText getPointEditText(PaymentRedeemFragment fragment) {
        return fragment.pointEditText;
    }

    public static Button getSubmitButton(PaymentRedeemFragment fragment) {
        return fragment.submitButton;
    }

    /**
     * Lets code outside the class prefill the point field for a dialog index, which also restarts
     * the validation countdown.
     */
    public static void invokeFillInputForMode(PaymentRedeemFragment fragment, int mode) {
        fragment.fillInputForMode(mode);
    }
}
