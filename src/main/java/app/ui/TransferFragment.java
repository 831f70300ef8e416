/*
 * Shows and edits one scheduled automatic top-up, which arrives as a RechargeBean in the fragment
 * arguments, and sends setup, detail, cancel and product lookup requests through the SDK chat
 * client. The incoming bean (rechargeBean) drives what the screen shows, while editBean is a
 * field-by-field working copy that user choices change and that the submit request sends. Each
 * request is stored in mRequestHashMap under its id, and onReceivedDataFromApi handles only
 * replies whose id is still in that map, branching on the EventBus event id. Picking an operator
 * triggers an amount lookup, picking an amount or day updates the beans and the submit button, and
 * a successful submit or cancel closes the screen through enterScheduleMode or exitScheduleMode.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.comparators.ProductDestAmountComparator;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.ui.dialog.TopUpAmountSheet;
import app.ui.fragment.TopUpScheduleBaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Listens on the EventBus for five event ids. Those ids are registered in onCreate and
 * unregistered in onDestroy, so both lists must change together.
 */
public class TransferFragment extends TopUpScheduleBaseFragment implements EventBus.EventListener {

    /**
     * Set true when an operator or amount is picked outside EDIT mode, and reset to false in
     * onCreate. In this file it is only read through isDataLoadedOf.
     */
    public boolean dataLoaded;

    /**
     * Schedule taken from the fragment arguments. refreshViews renders from this bean, not from
     * editBean.
     */
    public RechargeBean rechargeBean;
    /**
     * Working copy that is filled from rechargeBean in onCreate, changed by the pickers and the
     * detail reply, and sent whole by the submit request.
     */
    public RechargeBean editBean;
    /**
     * Passed unchanged as the update argument of the setup request. In this file only
     * setUpdateFlag writes it.
     */
    public boolean updateFlag;
    /**
     * Remembers whether submit should be enabled, so onResume can restore the button after the
     * view is rebuilt.
     */
    public boolean submitEnabled;

    /**
     * Subscribes to the events, defaults the mode to EDIT and builds editBean from the argument
     * bean before any view work happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens here rather than in onResume, so replies still reach this fragment
        // while it is paused, until onDestroy.
        EventBus.getInstance().register(this, EventBus.SCHEDULE_SUBMIT_EVENT);
        EventBus.getInstance().register(this, EventBus.SCHEDULE_DETAIL_EVENT);
        EventBus.getInstance().register(this, EventBus.SCHEDULE_CANCEL_EVENT);
        EventBus.getInstance().register(this, EventBus.PRODUCT_AMOUNTS_EVENT);
        EventBus.getInstance().register(this, EventBus.PRODUCT_GROUPS_EVENT);
        // EDIT is the fallback when the arguments carry no TOPUP_SCHEDULE entry or reading them
        // throws.
        scheduleMode = TopUpSchedule.EDIT;
        // editBean is created even without arguments, so the click handlers and pickers always
        // have an object to write into.
        editBean = new RechargeBean();
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("RECHARGE_BEAN")) {
                    // The parcel is read back from the arguments as a bean separate from editBean,
                    // so the two can diverge afterwards.
                    rechargeBean = bundle.getParcelable("RECHARGE_BEAN");

                    // Cleared before copying, so editBean.setUpdate below also copies false.
                    // onResume then refreshes locally instead of fetching details, unless
                    // something sets the flag again later.
                    rechargeBean.setUpdate(false);

                    // Field-by-field copy: object-valued fields such as the payment setting object
                    // and the payment info are shared by reference, not duplicated.
                    editBean.setDay(rechargeBean.getDay());
                    editBean.setProductGroupCode(rechargeBean.getProductGroupCode());
                    editBean.setProductGroup(rechargeBean.getProductGroup());
                    editBean.setAmount(rechargeBean.getAmount());
                    editBean.setCost(rechargeBean.getCost());

                    editBean.setRechargePaymentInfo(rechargeBean.getRechargePaymentInfo());
                    editBean.setCountry(rechargeBean.getCountry());
                    editBean.setConvenienceFee(rechargeBean.getConvenienceFee());
                    editBean.setCurrency(rechargeBean.getCurrency());
                    editBean.setDestAmount(rechargeBean.getDestAmount());
                    editBean.setDestCurrency(rechargeBean.getDestCurrency());

                    editBean.setLastNumber(rechargeBean.getLastNumber());
                    editBean.setNextChargeDate(rechargeBean.getNextChargeDate());
                    editBean.setOperator(rechargeBean.getOperator());

                    editBean.setPaymentScheduleObject(rechargeBean.getPaymentScheduleObject());
                    editBean.setPaymentSettingObject(rechargeBean.getPaymentSettingObject());
                    editBean.setPaymentTotal(rechargeBean.getPaymentTotal());
                    editBean.setPaymentType(rechargeBean.getPaymentType());
                    editBean.setUpdate(rechargeBean.isUpdate());
                    editBean.setPaymentTypeValue(rechargeBean.getPaymentTypeValue());
                    editBean.setPaymentTypeGroup(rechargeBean.getPaymentTypeGroup());
                    editBean.setCurrentTime(rechargeBean.getCurrentTime());

                    editBean.setPhoneNumber(rechargeBean.getPhoneNumber());
                    editBean.setProductCode(rechargeBean.getProductCode());
                }

                // Overrides the EDIT default. The value must deserialize to TopUpSchedule, or the
                // cast throws and the catch below swallows it.
                if (bundle.containsKey("TOPUP_SCHEDULE")) {
                    scheduleMode = (TopUpSchedule) bundle.getSerializable("TOPUP_SCHEDULE");
                }
            }
        } catch (Exception e) {
            // Any failure while reading arguments is only logged, leaving whatever fields were set
            // before the throw.
            e.printStackTrace();
        }

        // Starts every new instance with nothing chosen yet, whatever the arguments held.
        dataLoaded = false;
    }

    /**
     * Unregisters the same five ids that onCreate registered, so the bus holds no listener for a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.SCHEDULE_SUBMIT_EVENT);
        EventBus.getInstance().unregister(this, EventBus.SCHEDULE_DETAIL_EVENT);
        EventBus.getInstance().unregister(this, EventBus.SCHEDULE_CANCEL_EVENT);
        EventBus.getInstance().unregister(this, EventBus.PRODUCT_AMOUNTS_EVENT);
        EventBus.getInstance().unregister(this, EventBus.PRODUCT_GROUPS_EVENT);
    }

    /**
     * Only defers to the base class. The pending requests stay in mRequestHashMap.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the screen, so the detail fetch below repeats each time rechargeBean
     * is flagged for update.
     */
    @Override
    public void onResume() {
        super.onResume();
        // SETUP_FROM_HISTORY always allows submit and records that in submitEnabled. Other modes
        // restore the button from submitEnabled, which onDaySelected and an EDIT-mode choice set.
        if (scheduleMode != null && scheduleMode == TopUpSchedule.SETUP_FROM_HISTORY) {
            submitButton.setEnabled(true);
            setSubmitEnabled(true);
        } else {
            if (isSubmitEnabled()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        // A flagged bean triggers a server detail fetch, and the detail reply handler calls
        // refreshViews. Otherwise the views are refreshed at once from local data.
        if (rechargeBean.isUpdate()) {
            // Without a connection this returns after showing the warning, so refreshViews is
            // skipped on this resume.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }
            try {
                showLoadingDialog();
                // The request carries the account id, product code, OS code, currency, payment
                // type value and schedule day. Its reply is matched later by request id.
                AppRequest request = SdkRegistry.getInstance().getChat().createProductDetailAutoRechargeRequest(
                        SaveData.getInstance().getAccountId(),
                        rechargeBean.getProductCode(),
                        OsType.ANDROID.getTypeCode(),
                        rechargeBean.getCurrency(),
                        rechargeBean.getPaymentTypeValue(),
                        rechargeBean.getDay());

                // Storing the request under its id is what lets onReceivedDataFromApi accept the
                // reply. A null request is not stored, and any later reply to it is ignored.
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            refreshViews();
        }
    }

    /**
     * Routes taps on the schedule rows and the submit button. Most rows only act when the host is
     * a TopUpActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a ProductObject from editBean, so the payment-type screen sees the amounts
            // and currencies the user has chosen here, not the stored ones.
            case R.id.topup_schedule_select_payment_method_lay_id:
                ProductObject productObject = new ProductObject();
                productObject.setAmount(editBean.getAmount());
                productObject.setProductCode(editBean.getProductCode());
                productObject.setFee(editBean.getConvenienceFee());
                productObject.setCurrentcy(editBean.getCurrency());
                productObject.setDestAmount(editBean.getDestAmount());
                productObject.setDestCurr(editBean.getDestCurrency());
                productObject.setProductGroupName(editBean.getProductGroup());
                productObject.setCountry(editBean.getCountry());

                // Passes the current mode and the original rechargeBean along with the product, so
                // the next screen receives both.
                if (getActivity() instanceof TopUpActivity)
                    ((TopUpActivity) getActivity()).startCommonPaymentTypeFragment(scheduleMode, productObject, rechargeBean);
                break;
            // Sends editBean as the new schedule. The loading dialog is dismissed by the
            // SCHEDULE_SUBMIT_EVENT branch of onReceivedDataFromApi, or right here if building the
            // request throws.
            case R.id.topup_schedule_submit_id:
                // The connection check comes before showLoadingDialog, so an offline tap never
                // leaves a spinner up.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }
                try {
                    showLoadingDialog();
                    // The display currency comes from SaveData rather than the bean, and
                    // updateFlag tells the request whether it is an update.
                    AppRequest request1 = SdkRegistry.getInstance().getChat().createSetupAutoRechargeRequest(
                            SaveData.getInstance().getAccountId(),
                            OsType.ANDROID.getTypeCode(), editBean, updateFlag, SaveData.getInstance().getDisplayCurrency());
                    if (request1 != null) {
                        mRequestHashMap.put(request1.id, request1);
                    }
                } catch (Exception e) {
                    // Building the request failed, so no reply will come. The dialog must be
                    // closed here or it would stay up.
                    dismissLoadingDialog();
                    e.printStackTrace();
                }
                break;
            // Shows a fixed explanation of the convenience fee with an empty title and a single
            // acknowledge button.
            case R.id.topup_schedule_view_convenient_fee_title_id: {
                CustomAlertDialog alertDialog = CustomAlertDialog.newInstance("",
                        mBaseActivity.getResources().getString(R.string.topup_schedule_convenient_fee_detail_str),
                        mBaseActivity.getResources().getString(R.string.common_ian_panel_got_it_str));
                alertDialog.showFromActivity(mBaseActivity);
            }
            break;
            // Loads amounts for the group currently held in editBean. The list appears when
            // PRODUCT_AMOUNTS_EVENT arrives.
            case R.id.topup_schedule_select_amount_lay_id:
                if (getActivity() instanceof TopUpActivity)
                    loadProductAmounts(editBean.getProductGroupCode());
                break;

            // Opens the day picker preselected with editBean's current day.
            case R.id.topup_schedule_select_day_lay_id:
                if (getActivity() instanceof TopUpActivity)
                    ((TopUpActivity) getActivity()).showBottomSheetDay(editBean.getDay());
                break;

            // Starts an operator search. The picker opens only when the matching
            // PRODUCT_GROUPS_EVENT reply arrives.
            case R.id.topup_schedule_mobile_operator_lay_id:
                if (getActivity() instanceof TopUpActivity) {
                    searchProductGroups();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles every SDK reply. position1 is the request id, and replies are accepted only for
     * requests this fragment stored. The bundle holds either dataapiresult on success or
     * key_message_error on failure.
     */
    @Override
    public void onReceivedDataFromApi(int id, Bundle data, int position1) {
        // Ids of zero or below, ids not in the map, and a missing map all end here without
        // touching the UI or the loading dialog.
        if (position1 > 0 && mRequestHashMap != null) {
            AppRequest request1 = mRequestHashMap.get(position1);
            if (request1 != null) {
                // Removing the entry means a second delivery for the same id is dropped by the
                // check above.
                mRequestHashMap.remove(position1);
            } else {
                return;
            }
        } else {
            return;
        }

        // Setup reply. Success shows a confirmation whose button closes the screen, and failure
        // shows the server's message or a fixed fallback text.
        if (id == EventBus.SCHEDULE_SUBMIT_EVENT) {
            if (data != null) {
                // A ResponseResult can carry a non-success status even when the call itself came
                // back, so both outcomes are checked here.
                if (data.containsKey("dataapiresult")) {
                    ResponseResult responseResult = data.getParcelable("dataapiresult");
                    if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                        HtmlConfirmDialog alertDialog1 = HtmlConfirmDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                getResources().getString(R.string.topup_payment_schedule_success_message_str),
                                getResources().getString(R.string.common_ian_panel_got_it_str),
                                false);

                        // Only the confirm button leaves the screen. Dismissing the dialog any
                        // other way keeps the user on it.
                        alertDialog1.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onClickConfirmDialogListener() {
                                // The dialog is closed before enterScheduleMode pops this
                                // fragment.
                                alertDialog1.dismiss();
                                enterScheduleMode();
                            }

                            @Override
                            public void onDialogDismiss() {
                            }
                        });
                        alertDialog1.showFromActivity(mBaseActivity);
                    } else {
                        // An empty or null server message falls back to the generic failure
                        // string.
                        String message = responseResult.getMessages();
                        if (!TextUtils.isEmpty(message)) {
                            CustomAlertDialog alertDialog1 = CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str)
                                    , message);
                            alertDialog1.showFromActivity(mBaseActivity);
                        } else {
                            CustomAlertDialog alertDialog1 = CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str)
                                    , getResources().getString(R.string.topup_payment_schedule_fail_message_str));
                            alertDialog1.showFromActivity(mBaseActivity);
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    // A transport or API error carries only text, which is shown under the common
                    // error title.
                    String mError = data.getString("key_message_error");
                    CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError);
                    alertDialog.showFromActivity(mBaseActivity);
                }
            }

            // Runs for every setup reply, including a null bundle, so the spinner opened at submit
            // always closes.
            dismissLoadingDialog();
        } else if (id == EventBus.SCHEDULE_DETAIL_EVENT) {
            if (data != null) {
                try {
                    if (data.containsKey("dataapiresult")) {
                        RechargeBean detailRechargeBean = data.getParcelable("dataapiresult");
                        // A detail bean without a cost is ignored, leaving editBean unchanged.
                        if (detailRechargeBean != null && detailRechargeBean.getCost() != null) {
                            // Total is cost plus the convenience fee, or cost alone when the
                            // server sends no fee. For example, a cost of 10.00 with a fee of 0.50
                            // gives a total of 10.50. A null fee also leaves editBean's existing
                            // fee in place.
                            BigDecimal fee = new BigDecimal("0");
                            BigDecimal total;
                            if (detailRechargeBean.getConvenienceFee() != null) {
                                fee = detailRechargeBean.getConvenienceFee();
                                editBean.setConvenienceFee(fee);
                                total = detailRechargeBean.getCost().add(fee);
                            } else {
                                total = detailRechargeBean.getCost();
                            }
                            // Cost is written in both branches, after the fee decision.
                            editBean.setCost(detailRechargeBean.getCost());

                            editBean.setPaymentTotal(total);
                            editBean.setDay(detailRechargeBean.getDay());

                            // Marks the working copy as up to date with the server.
                            editBean.setUpdate(false);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String mError = data.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs even on error or unparsable data, so the screen always reflects whatever
            // rechargeBean now holds.
            refreshViews();
            dismissLoadingDialog();
        } else if (id == EventBus.SCHEDULE_CANCEL_EVENT) {
            if (data != null) {
                try {
                    if (data.containsKey("dataapiresult")) {
                        ResponseResult responseResult = data.getParcelable("dataapiresult");
                        if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                            HtmlConfirmDialog alertDialog1 = HtmlConfirmDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                    getResources().getString(R.string.topup_payment_schedule_cancel_message_str),
                                    getResources().getString(R.string.common_ian_panel_got_it_str),
                                    false);

                            // As with setup, only the confirm button leaves the screen, here
                            // clearing the schedule flag.
                            alertDialog1.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClickConfirmDialogListener() {
                                    alertDialog1.dismiss();
                                    exitScheduleMode();
                                }

                                @Override
                                public void onDialogDismiss() {
                                }
                            });
                            alertDialog1.showFromActivity(mBaseActivity);

                        } else {
                            // Falls back to the cancel-specific error text when the server sends
                            // none.
                            String message = responseResult.getMessages();
                            if (!TextUtils.isEmpty(message)) {
                                CustomAlertDialog alertDialog1 = CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str)
                                        , message);
                                alertDialog1.showFromActivity(mBaseActivity);
                            } else {
                                CustomAlertDialog alertDialog1 = CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str)
                                        , getResources().getString(R.string.topup_payment_schedule_cancel_error_message_str));
                                alertDialog1.showFromActivity(mBaseActivity);
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String mError = data.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Closes the spinner opened by the delete confirmation's request.
            dismissLoadingDialog();
        } else if (id == EventBus.PRODUCT_AMOUNTS_EVENT) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    // An empty or null list shows nothing and only closes the spinner below.
                    List<ProductObject> products = data.getParcelableArrayList("dataapiresult");
                    if (products != null && products.size() > 0) {
                        // The sort runs in place on the reply's list before it is handed to the
                        // sheet.
                        Collections.sort(products, new ProductDestAmountComparator());

                        String title = mBaseActivity.getResources().getString(R.string.topup_select_amount_title_select_amount_str);
                        TopUpAmountSheet productSheet = TopUpAmountSheet.newInstance(mBaseActivity, products, title);
                        // The listener captures editBean and the mode at tap time, so a change of
                        // mode before the pick affects only the later branch.
                        productSheet.setListener(new TopUpAmountSheet.OnAmountSelectedListener() {
                            @Override
                            public void onAmountSelected(ProductObject product) {
                                if (product != null) {
                                    // The chosen product replaces every price-related field in
                                    // editBean, including the next charge date, which is taken
                                    // from the product's purchase date.
                                    editBean.setProductCode(product.getProductCode());
                                    // Cost and amount both take the product amount, so a fresh
                                    // pick has no separate cost until a detail reply sets one.
                                    editBean.setCost(product.getAmount());
                                    editBean.setAmount(product.getAmount());
                                    editBean.setConvenienceFee(product.getFee());
                                    editBean.setCountry(product.getCountry());
                                    editBean.setDestAmount(product.getDestAmount());
                                    editBean.setDestCurrency(product.getDestCurr());
                                    editBean.setCurrency(product.getCurrentcy());
                                    editBean.setNextChargeDate(product.getPurchaseDate());
                                    // Total is amount plus fee when a fee exists, so an amount of
                                    // 20 with a fee of 1 gives 21, and with no fee it gives 20.
                                    BigDecimal amount = product.getAmount();
                                    BigDecimal total;
                                    if (product.getFee() != null) {
                                        total = amount.add(product.getFee());
                                    } else {
                                        total = amount;
                                    }
                                    editBean.setPaymentTotal(total);

                                    // Marks editBean as changed by the user.
                                    editBean.setUpdate(true);

                                    // In EDIT mode a pick immediately enables submit and records
                                    // it for onResume. Other modes only record that data is
                                    // loaded.
                                    if (scheduleMode ==
                                            TopUpSchedule.EDIT) {
                                        setSubmitEnabled(true);
                                        submitButton.setEnabled(true);
                                    } else {
                                        dataLoaded = true;
                                    }
                                }

                                // Called even when product is null.
                                refreshViews();
                            }

                            // Closing the sheet without a pick changes nothing.
                            public void onProductDismiss() {
                            }
                        });
                        productSheet.showFromActivity(mBaseActivity);
                    }
                } else if (data.containsKey("key_message_error")) {
                    String mError = data.getString("key_message_error");
                    CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError);
                    alertDialog.showFromActivity(mBaseActivity);
                }
            }

            dismissLoadingDialog();
        } else if (id == EventBus.PRODUCT_GROUPS_EVENT) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    List<ProductGroupObject> results = data.getParcelableArrayList("dataapiresult");
                    // A missing methodid defaults to an empty string, which never matches, so no
                    // null check is needed.
                    String methodId = data.getString("methodid", "");
                    // The tag compare ignores case and must match the method string passed by
                    // searchProductGroups.
                    if (methodId.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_METHOD") && results != null && results.size() > 0) {
                        showProductGroupPicker(results);
                    }
                } else if (data.containsKey("key_message_error")) {
                    String mError = data.getString("key_message_error");
                    CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError);
                    alertDialog.showFromActivity(mBaseActivity);
                }
            }

            dismissLoadingDialog();
        }
    }

    /**
     * Shows the operator list with the current rechargeBean group preselected. A pick switches the
     * group and immediately asks for that group's amounts.
     */
    private void showProductGroupPicker(final List<ProductGroupObject> operators) {
        // The preselection uses rechargeBean, so after a pick below it reflects the new code on
        // the next open.
        OperatorSelectDialog operatorSelectDialog = OperatorSelectDialog.newInstance(operators,
                getString(R.string.topup_select_amount_title_select_product_group_str), rechargeBean.getProductGroupCode());
        operatorSelectDialog.setListener(new OperatorSelectDialog.OnProductGroupListener() {
            @Override
            public void onItemClick(ProductGroupObject operatorObject) {
                if (operatorObject != null) {
                    // Both beans get the new group code. rechargeBean's amount is reset to zero
                    // because the old amount belongs to the previous operator.
                    rechargeBean.setProductGroupCode(operatorObject.getCode());
                    // refreshViews would then show zero for this bean's amount until another
                    // refresh source replaces it.
                    rechargeBean.setAmount(new BigDecimal("0"));
                    editBean.setOperator(operatorObject.getName());
                    try {
                        editBean.setProductGroupCode(operatorObject.getCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editBean.setProductGroup(operatorObject.getName());
                    // Same enabling rule as the amount pick: EDIT enables submit at once, other
                    // modes only mark data as loaded.
                    if (scheduleMode == TopUpSchedule.EDIT) {
                        setSubmitEnabled(true);
                        submitButton.setEnabled(true);
                    } else {
                        dataLoaded = true;
                    }
                    // Chains into the amount lookup, so choosing an operator is followed by the
                    // amount sheet when that reply arrives.
                    if (getActivity() instanceof TopUpActivity)
                        loadProductAmounts(operatorObject.getCode());
                }
            }

            // Dismissing the picker leaves both beans as they were.
            public void onProductGroupDismiss(ProductGroupObject operatorObject) {

            }
        });
        operatorSelectDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Asks for confirmation before cancelling the schedule. The left button sends the cancel
     * request, and the right one does nothing.
     */
    public void showDeleteConfirmation() {
        String update_txt = getResources().getString(R.string.common_delete_button_str);
        // The platform's cancel label is upper-cased to match the other button's style.
        String cancel_txt = getResources().getString(android.R.string.cancel).toUpperCase();

        // The false argument is passed through to ConfirmDialog along with both button labels.
        final ConfirmDialog alertFragment = ConfirmDialog.newInstance(getString(R.string.common_confirm_str),
                getString(R.string.top_up_update_schedule_str),
                false, update_txt, cancel_txt);

        // Dispatches on which button was pressed to the two helper methods declared in this
        // listener.
        alertFragment.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClickConfirmDialogListener(boolean isYesButton) {
                if (isYesButton) {
                    onActionLeftClick();
                } else {
                    onActionRightClick();
                }
            }

            // Sends the cancel request for rechargeBean's product code. Its reply goes through
            // onReceivedDataFromApi by request id.
            public void onActionLeftClick() {
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }

                try {
                    // Second connectivity check against the activity context. Its else branch is
                    // reached only if the connection drops between the two checks.
                    if (Utils.isNetworkAvailable(mBaseActivity)) {
                        showLoadingDialog();
                        // Cancels by account id and product code only. The schedule day and
                        // payment details are not sent.
                        AppRequest request1 = SdkRegistry.getInstance().getChat().cancelAutoRecharge(
                                SaveData.getInstance().getAccountId(),
                                rechargeBean.getProductCode());
                        if (request1 != null) {
                            mRequestHashMap.put(request1.id, request1);
                        }
                    } else {
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                getString(R.string.common_no_data_avaiable_str));
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                } catch (Exception e) {
                    // No request was sent, so the spinner has to be closed here.
                    dismissLoadingDialog();
                    e.printStackTrace();
                }
            }

            // Pressing the other button leaves the schedule untouched.
            public void onActionRightClick() {
            }
        });
        alertFragment.showFromActivity(mBaseActivity);
    }

    /**
     * Applies a chosen day to both beans, shows it with an ordinal suffix and enables submit.
     */
    public void onDaySelected(int day) {
        // the schedule day of month is capped at 28
        if (day >= 28) {
            day = 28;
        }
        rechargeBean.setDay(day);
        editBean.setDay(day);
        // Builds HTML such as 28<sup><small>suffix</small></sup>, so the ordinal suffix from
        // DateUtils is drawn raised and smaller after the number.
        String dateStr = day + "<sup><small>" + DateUtils.getDaySuffix(day) + "</small></sup> ";
        selectDayValue.setText(Html.fromHtml(dateStr));
        // Any day choice enables submit in every mode, and records it for onResume.
        setSubmitEnabled(true);
        submitButton.setEnabled(true);
    }

    /**
     * Asks for top-up product groups for the user's own stored phone number. The reply is handled
     * by the PRODUCT_GROUPS_EVENT branch.
     */
    public void searchProductGroups() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        showLoadingDialog();

        // Joins the stored country code and number, normalizes the result and prefixes a plus
        // sign. The string is then normalized again before sending.
        String phoneCode = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        String formattedNumber = PhoneNumberFormatter.getInstance().normalize(phoneCode);
        // The final argument tags the request, and the reply handler opens the picker only for
        // that tag.
        AppRequest request1 = SdkRegistry.getInstance().getChat().buildProductSearchRequest(ProductType.TOPUP, null,
                null, null, formattedNumber, "SEARCH_PRODUCT_GROUP_METHOD");
        if (request1 != null) {
            mRequestHashMap.put(request1.id, request1);
        }
    }

    /**
     * Requests the amounts for one product group, with the device language for localized results.
     * A null request leaves the spinner up, because no reply will reach this fragment.
     */
    public void loadProductAmounts(String productGroupCode) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }

        showLoadingDialog();
        // The language comes from the default locale, so a device set to English sends "en".
        AppRequest request1 = SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(productGroupCode, SaveData.getInstance().getAccountId(), (String) null, (String) null, Locale.getDefault().getLanguage(), (String) null);
        if (request1 != null) {
            mRequestHashMap.put(request1.id, request1);
        }
    }

    /**
     * Redraws every row from rechargeBean. Mode decides the explanation row and button label, and
     * the payment group decides how the payment method is shown.
     */
    private void refreshViews() {
        // Returns when the fragment is not active, because async replies can arrive after its
        // views are gone.
        if (!FragmentUtils.isFragmentActive(this)) return;

        mobileOperatorExplainText.setVisibility(View.VISIBLE);
        mobileOperatorExplainLine.setVisibility(View.VISIBLE);
        mobileOperatorLayout.setVisibility(View.VISIBLE);
        mobileOperatorLine.setVisibility(View.VISIBLE);
        mobileOperatorValue.setText(rechargeBean.getProductGroup());
        // Default label for EDIT and other modes. SETUP_FROM_HISTORY overrides it below.
        submitButton.setText(getResources().getString(R.string.topup_select_amount_update_str));

        // Only setup-from-history explains which operator is used, with the group name filled into
        // the localized template.
        if (scheduleMode == TopUpSchedule.SETUP_FROM_HISTORY) {
            mobileOperatorExplainText.setVisibility(View.VISIBLE);
            mobileOperatorExplainLine.setVisibility(View.VISIBLE);
            submitButton.setText(getResources().getString(R.string.topup_setup_schedule_button_str));

            String explanation = String.format(getResources().getString(R.string.topup_schedule_mobile_operator_explanation_str),
                    rechargeBean.getProductGroup());
            mobileOperatorExplainText.setText(explanation);
        } else {
            mobileOperatorExplainText.setVisibility(View.GONE);
            mobileOperatorExplainLine.setVisibility(View.GONE);
        }

        // The destination amount and currency win when both are present. Otherwise the source
        // amount and currency are shown.
        String amount_str = Utils.formatCurrency(rechargeBean.getAmount()) + " " + rechargeBean.getCurrency();

        // An empty destination currency also falls back, so a bean with a dest amount but no
        // currency shows the source amount.
        if (rechargeBean.getDestAmount() != null && !TextUtils.isEmpty(rechargeBean.getDestCurrency())) {
            amount_str = Utils.formatCurrency(rechargeBean.getDestAmount()) + " " + rechargeBean.getDestCurrency();
        }

        selectAmountValue.setText(amount_str);
        costValue.setText(Utils.formatCurrency(rechargeBean.getCost()) + " " + rechargeBean.getCurrency());
        convenientFeeValue.setText(Utils.formatCurrency(rechargeBean.getConvenienceFee()) + " " + rechargeBean.getCurrency());
        // Total shown is amount plus fee, such as 20 plus 1 giving 21, or amount alone when the
        // fee is null.
        BigDecimal cost = rechargeBean.getAmount();
        BigDecimal amount = null;
        if (rechargeBean.getConvenienceFee() != null) {
            amount = rechargeBean.getAmount().add(rechargeBean.getConvenienceFee());
        } else {
            amount = cost;
        }

        totalPaymentValue.setText(Utils.formatCurrency(amount) + " " + rechargeBean.getCurrency());

        // Only CREDIT and PAYPAL_ALL change the payment row. Other groups leave its previous text.
        switch (PaymentGroupType.fromTypeCode(rechargeBean.getPaymentTypeGroup())) {
            case CREDIT:
                // Prefers the saved payment setting. The card-info fields on the bean are used
                // only when no setting object exists.
                PaymentSettingObject paymentSettingObject = rechargeBean.getPaymentSettingObject();
                String lastNumberStr = "";
                String cardTypeStr = "";

                if (paymentSettingObject != null) {
                    // Asterisks are stripped from the masked display info, so only the visible
                    // digits remain after the card type.
                    if (!TextUtils.isEmpty(rechargeBean.getPaymentSettingObject().getDisplayInfo())) {
                        lastNumberStr = rechargeBean.getPaymentSettingObject().getDisplayInfo().replace("*", "");
                    }

                    if (!TextUtils.isEmpty(rechargeBean.getPaymentSettingObject().getPaymentTypeName())) {
                        cardTypeStr = rechargeBean.getPaymentSettingObject().getPaymentTypeName();
                    }

                    // Codes for MasterCard and American Express are replaced by localized names,
                    // and other card codes are shown as they are.
                    if (cardTypeStr.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                        cardTypeStr = getActivity().getResources().getString(R.string.card_type_master_str);
                    } else if (cardTypeStr.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                        cardTypeStr = getActivity().getResources().getString(R.string.card_type_amex_str);
                    }

                    paymentMethodValue.setText(cardTypeStr + " " + lastNumberStr);
                } else if (rechargeBean.getRechargePaymentInfo() != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null) {
                    // In this fallback, the row text is set only when a payment type exists. A
                    // last number alone changes nothing.
                    if (rechargeBean.getLastNumber() != null) {
                        lastNumberStr = rechargeBean.getLastNumber().replace("*", "");
                    }
                    if (rechargeBean.getPaymentType() != null) {
                        cardTypeStr = rechargeBean.getPaymentType();

                        if (cardTypeStr.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                            cardTypeStr = getActivity().getResources().getString(R.string.card_type_master_str);
                        } else if (cardTypeStr.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                            cardTypeStr = getActivity().getResources().getString(R.string.card_type_amex_str);
                        }

                        paymentMethodValue.setText(cardTypeStr + " " + lastNumberStr);
                    }
                }
                break;
            // PayPal shows the group's type code itself as the row text.
            case PAYPAL_ALL:
                paymentMethodValue.setText(PaymentGroupType.PAYPAL_ALL.getTypeCode());
                break;
            default:
                break;
        }

        // Days of 28 or more are shown as 28, matching the cap in onDaySelected.
        int day = rechargeBean.getDay();
        if (day < 28) {
            day = rechargeBean.getDay();
        } else {
            day = 28;
        }

        String dateStr = "" + day + "<sup><small>" + DateUtils.getDaySuffix(day) + "</small></sup> ";
        selectDayValue.setText(Html.fromHtml(dateStr));

        // View.post queues the task on the UI thread's message queue, so it runs after this method
        // returns rather than during it.
        scrollView.post(new TransferScrollToTopTask(TransferFragment.this));
    }

    /**
     * Records that a schedule now exists, tells the dashboard or history screen to update, and
     * pops this screen.
     */
    private void enterScheduleMode() {
        SaveData.getInstance().setScheduleTopUp(true);

        // The saved flag is already set before this early return, so it persists even if
        // navigation is skipped.
        if (FragmentUtils.getFragmentManager(getActivity()) == null) return;

        // The dashboard is preferred. History is told to reload only when no dashboard fragment is
        // found under its tag.
        Fragment fragment = getFragmentManager().findFragmentByTag(TopUpDashboardFragment.class.getName());
        if (fragment != null && fragment instanceof TopUpDashboardFragment) {
            ((TopUpDashboardFragment) fragment).setAutoRechargeSelected(true);
        } else {
            fragment = getFragmentManager().findFragmentByTag(MobileRechargeHistoryFragment.class.getName());
            if (fragment != null && fragment instanceof MobileRechargeHistoryFragment) {
                MobileRechargeHistoryFragment historyFragment = (MobileRechargeHistoryFragment) fragment;
                historyFragment.setReloadRequired(true);
            }
        }

        // Tells an existing payment success screen, if one is present, that no further top-up
        // request is needed.
        fragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
        if (fragment != null && fragment instanceof OrderPaymentSuccessFragment) {
            ((OrderPaymentSuccessFragment) fragment).setTopUpRequestNeeded(false);
        }

        ((TopUpActivity) getActivity()).actionBackFragment();
    }

    /**
     * Clears the saved schedule flag, reselects the dashboard's auto-recharge state if the
     * dashboard exists, and pops this screen.
     */
    private void exitScheduleMode() {
        SaveData.getInstance().setScheduleTopUp(false);

        // As in enterScheduleMode, the flag is saved before this check.
        if (FragmentUtils.getFragmentManager(getActivity()) == null) return;

        // Unlike enterScheduleMode, this looks up the manager through FragmentUtils, and no
        // history or success fragment is notified.
        Fragment fragment = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(TopUpDashboardFragment.class.getName());
        if (fragment != null && fragment instanceof TopUpDashboardFragment) {
            ((TopUpDashboardFragment) fragment).setAutoRechargeSelected(true);
        }

        ((TopUpActivity) getActivity()).actionBackFragment();
    }

    /**
     * Static accessors that read or act on a given fragment's state. Each dereferences its
     * argument, so a null fragment throws.
     */
    public static boolean isDataLoadedOf(TransferFragment scheduleFragment) {
        return scheduleFragment.dataLoaded;
    }

    public static RechargeBean getEditBeanOf(TransferFragment scheduleFragment) {
        return scheduleFragment.editBean;
    }

    public static TopUpSchedule getScheduleOf(TransferFragment scheduleFragment) {
        return scheduleFragment.scheduleMode;
    }

    public static ScrollView getScrollViewOf(TransferFragment scheduleFragment) {
        return scheduleFragment.scrollView;
    }

    public static RechargeBean getRechargeBeanOf(TransferFragment scheduleFragment) {
        return scheduleFragment.rechargeBean;
    }

    public static HashMap getRequestHashMapOf(TransferFragment scheduleFragment) {
        return scheduleFragment.mRequestHashMap;
    }

    public static void enterScheduleModeOf(TransferFragment scheduleFragment) {
        scheduleFragment.enterScheduleMode();
    }

    public static void exitScheduleModeOf(TransferFragment scheduleFragment) {
        scheduleFragment.exitScheduleMode();
    }

    /**
     * Returns the value it stores, so callers can assign and test in one expression.
     */
    public static boolean setDataLoadedOf(TransferFragment scheduleFragment, boolean loaded) {
        scheduleFragment.dataLoaded = loaded;
        return loaded;
    }

    /**
     * Plain accessors for the two beans. Setting a bean does not redraw the views.
     */
    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    public RechargeBean getEditBean() {
        return editBean;
    }

    public void setEditBean(RechargeBean editBean) {
        this.editBean = editBean;
    }

    /**
     * Read only when the setup request is built in onClick.
     */
    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    /**
     * Consulted by onResume to restore the submit button state.
     */
    public boolean isSubmitEnabled() {
        return submitEnabled;
    }

    public void setSubmitEnabled(boolean submitEnabled) {
        this.submitEnabled = submitEnabled;
    }
}
