/*
 * Lists the user's saved money-transfer sending methods and starts the flow for adding a new one.
 * Each API call is stored in mRequestHashMap by id, and onReceivedDataFromApi acts only on
 * responses whose id is present, for the three event codes registered in onCreate and removed in
 * onDestroy. The summary response fills the adapter, and the name-list response opens
 * AddPaymentMethodDialog, whose choice returns through onMethodChosen. The payment-fields response
 * caches a PaymentTypeObject and re-enters showPaymentMethod, while tapping an existing method
 * goes to onSelected. onResume and showPaymentMethod use activity without a null check, so they
 * rely on the fragment being attached to a MoneyTransferActivity.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.SendingMethodAdapter;
import app.ui.dialog.AddPaymentMethodDialog;
import app.ui.dialog.BankTypeDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferSendingMethodsNameListRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class MoneyTransferPaymentMethodsFragment extends BaseFragment  implements View.OnClickListener, EventBus.EventListener, AddPaymentMethodDialog.OnPaymentMethodListener, SendingMethodAdapter.OnMethodSelectListener {

    public RecyclerView recyclerView;
    public SendingMethodAdapter adapter;
    public LinearLayout addNewLayout;
    /**
     * Starts as an empty response created in onCreate so initView has an object to read, and is
     * replaced by each summary result.
     */
    public MoneyTransferUniTellerSendingMethodsSummaryResp sendingMethodSummary;
    /**
     * Payment fields are fetched once per fragment instance. While this is null, choosing a
     * non-bank method triggers a fetch; once set, it is reused for later choices.
     */
    public PaymentTypeObject paymentTypeObject;
    /**
     * The last method chosen in the add dialog, kept so the payment-fields response can resume
     * with it.
     */
    public String paymentMethod;
    public ScrollView scrollView;
    /**
     * Set in onAttach only when the host is a MoneyTransferActivity, and cleared in onDetach.
     */
    public MoneyTransferActivity activity;

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_payment_methods_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_money_payment_lay_id);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.money_payment_list_id);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new VodiLinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter starts from the placeholder summary; onReceivedDataFromApi later swaps in
        // the fetched methods.
        adapter = new SendingMethodAdapter(activity, sendingMethodSummary.getSendingMethodSummary());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        addNewLayout = (LinearLayout) rootView.findViewById(R.id.money_payment_add_new_id);
        // Fixed height of 62 dp, converted to pixels for the current screen.
        addNewLayout.getLayoutParams().height = MetricUtils.dpFToPx(62f);
        addNewLayout.setOnClickListener(this);
    }


    /**
     * show the bank type picker
     */
    private void showBankAccountDialog() {
        BankTypeDialog bankTypeDialog = BankTypeDialog.newInstance(mBaseActivity);
        bankTypeDialog.setListener(new MoneyTransferVerifyCallback(this, bankTypeDialog));
        bankTypeDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Static accessor for the attached activity. It returns null before onAttach, after onDetach,
     * or when the host is not a MoneyTransferActivity.
     */
    public static MoneyTransferActivity getMoneyTransferActivity(MoneyTransferPaymentMethodsFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onMethodChosen(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        showPaymentMethod(this.paymentMethod, paymentTypeObject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_payment_add_new_id:
                if (activity != null && activity.getMoneyTransferObject() != null) {
                    // Marks the transfer as started from this list before the name list is
                    // requested.
                    activity.getMoneyTransferObject().setIsFromPaymentMethodList(true);
                }
                showLoadingDialog();
                // Stored by id so that onReceivedDataFromApi accepts the response to this call.
                AppRequest req = SdkRegistry.getInstance().getChat().listAddPaymentMethod();
                if (req != null)
                    mRequestHashMap.put(req.id, req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder so initView can build the adapter before any data arrives; onResume checks
        // its list to decide whether to fetch.
        sendingMethodSummary = new MoneyTransferUniTellerSendingMethodsSummaryResp();
        EventBus.getInstance().addListener(this, EventBus.moneyTransferSendingMethodsSummary);
        EventBus.getInstance().addListener(this, EventBus.moneyTransferSendingMethodsNameList);
        EventBus.getInstance().addListener(this, EventBus.moneyTransferPaymentFields);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle data, int requestId) {
        // requestId must be positive and still tracked. Removing it before handling means a
        // repeated delivery for the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (eventCode == EventBus.moneyTransferSendingMethodsSummary) {
                if (data != null && data.containsKey("dataapiresult")) {
                    // A null parcelable or a missing adapter keeps the old list and leaves the
                    // scroll view as onResume left it.
                    sendingMethodSummary = data.getParcelable("dataapiresult");
                    if (sendingMethodSummary != null && adapter != null) {
                        adapter.setSendingMethods(sendingMethodSummary.getSendingMethodSummary());
                        adapter.notifyDataSetChanged();
                        scrollView.setVisibility(View.VISIBLE);
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String message = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(message)) {
                        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                        customAlertDialog.showFromActivity(mBaseActivity);
                    }
                }
                // Dismissed on every path for this event, including a response that has neither
                // key.
                dismissLoadingDialog();
            } else if (eventCode == EventBus.moneyTransferSendingMethodsNameList) {
                if (data != null && data.containsKey("dataapiresult")) {
                    MoneyTransferSendingMethodsNameListRespone sendingMethodsResp = data.getParcelable("dataapiresult");
                    if (sendingMethodsResp != null) {
                        // The dialog reports the chosen method back to onMethodChosen.
                        AddPaymentMethodDialog addPaymentMethodDialog = AddPaymentMethodDialog.newInstance(mBaseActivity, sendingMethodsResp);
                        addPaymentMethodDialog.setListener(this);
                        addPaymentMethodDialog.showFromActivity(mBaseActivity);
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String message = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(message)) {
                        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                        customAlertDialog.showFromActivity(mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            } else if (eventCode == EventBus.moneyTransferPaymentFields) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ArrayList paymentFieldObjectList = data.getParcelableArrayList("dataapiresult");
                        // A null or empty list leaves paymentTypeObject unchanged, so no form
                        // opens.
                        if (paymentFieldObjectList != null && paymentFieldObjectList.size() > 0) {
                            paymentTypeObject = new PaymentTypeObject();
                            paymentTypeObject.setPaymentFieldObjects(paymentFieldObjectList);
                            // Resumes with the method stored by onMethodChosen.
                            showPaymentMethod(paymentMethod, paymentTypeObject);

                        }
                    } else if (data.containsKey("key_message_error")) {
                        String message = data.getString("key_message_error");
                        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), message);
                        customAlertDialog.showFromActivity(mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * open the form for the chosen payment method, loading its payment fields first when they are missing
     */
    private void showPaymentMethod(String paymentMethod, PaymentTypeObject paymentTypeObject) {
        // A null or empty method does nothing.
        if (!TextUtils.isEmpty(paymentMethod)) {
            // Bank accounts skip the field lookup entirely.
            if (paymentMethod.equals(MoneyTransferPaymentMethod.BANK_ACCOUNT.getPaymentMethodValue())) {
                showBankAccountDialog();
            } else {
                // The field is tested here but the parameter is used below; both callers pass the
                // field, so the two refer to the same object.
                if (this.paymentTypeObject != null) {
                    if (paymentMethod.equals(MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue())) {
                        // The first flag is true only for the debit card value; any other non-bank
                        // method passes false, false.
                        activity.setTitleDebitCard(true, false);
                    } else {
                        activity.setTitleDebitCard(false, false);
                    }
                    // The shared cached object is renamed to the current method before it is
                    // handed on, so each choice overwrites the previous name.
                    paymentTypeObject.setPaymentTypeName(paymentMethod);
                    activity.startMoneyTransferAddCreditCardFragment(paymentTypeObject);
                } else {
                    if (!Utils.isNetworkAvailable((Context) mBaseActivity)) {
                        Utils.showNoConnectionWarning(mBaseActivity);
                    } else {
                        // Without a stored country code, no request is sent and no loading dialog
                        // is shown.
                        if (!TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())) {
                            showLoadingDialog();
                            // When the payment-fields event for this id arrives,
                            // onReceivedDataFromApi caches the fields and calls back into this
                            // method with the stored method.
                            AppRequest req = SdkRegistry.getInstance().getChat().requestCreditFields(SaveData.getInstance().getCurrentCountryCodeName());
                            if (req != null)
                                mRequestHashMap.put(req.id, req);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is skipped when no reload is flagged and a list is already loaded. Otherwise
        // the list is hidden, the summary is requested for the saved account with empty extra
        // arguments, and the flag is cleared so later resumes skip the fetch.
        if (!activity.isReloadSelectPayment() && sendingMethodSummary != null && sendingMethodSummary.getSendingMethodSummary() != null) {
            return;
        } else {
            showLoadingDialog();
            scrollView.setVisibility(View.GONE);
            AppRequest req = SdkRegistry.getInstance().getChat().getSendingMethodList(SaveData.getInstance().getAccountId(), "", "");
            if (req != null)
                mRequestHashMap.put(req.id, req);
            activity.setReloadSelectPayment(false);
        }
    }

    @Override
    public void onSelected(MoneyTransferSendingMethodDetailsObject sendingMethodDetails) {
        if (sendingMethodDetails != null) {

            // Wraps the picked details in a fresh response object, which is stored on the transfer
            // object and also passed to the bank account detail fragment.
            MoneyTransferUniTellerAddSendingMethodRespone respone = new MoneyTransferUniTellerAddSendingMethodRespone();
            respone.setSendingMethodDetails(sendingMethodDetails);
            if (activity != null) {
                if (activity.getMoneyTransferObject() != null) {
                    activity.getMoneyTransferObject().setMoneyTransferUniTellerAddSendingMethod(respone);
                    activity.getMoneyTransferObject().setIsFromPaymentMethodList(true);
                }
                // The detail fragment opens even when the transfer object is null, as long as the
                // activity is attached.
                activity.startMoneyTransferDetailBankAccountFragment(respone);
            }
        }
    }
}
