/*
 * Shows the account's top-up purchase history in a RecyclerView, with an empty-state image and
 * text when there are no records. On resume it requests the history from the server, or from a
 * local store through the tokens service when offline. Replies arrive in onReceivedDataFromApi and
 * are handled only if their request id is in mRequestHashMap. Server history is filtered by status
 * and payment method, sorted, matched to saved contacts, stored locally and then drawn by
 * updateHistoryView. When a payment settings list arrives, the held RechargeBean opens either the
 * schedule-edit screen or the payment-type screen.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.AccountPurchasedGroupComparator;
import app.notify.EventBus;
import app.ui.adapter.MobileRechargeHistoryAdapter;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import app.ui.dialog.CustomAlertDialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileRechargeHistoryFragment extends BaseFragment implements EventBus.EventListener {
    public RecyclerView historyList;
    public View noDataLayout;
    public VodiTextView noDataText;
    public ProductType productType;
    /**
     * The adapter gets this list in onCreate. PAYMENT_HISTORY_EVENT replaces the reference, while
     * ACCOUNT_PURCHASED_HISTORY_EVENT clears and refills it in place, so updateHistoryView hands
     * the current list back with setHistories.
     */
    public List<AccountPurchasedHistory> histories;
    public MobileRechargeHistoryAdapter adapter;
    public ImageViewRecyclable noDataImage;
    public TopUpActivity topUpActivity;
    /**
     * Set to true only when a RECHARGE_EVENT reply arrives. Together with reloadRequired it picks
     * one of the three paths in onResume.
     */
    public boolean historyLoaded;
    public boolean reloadRequired; // required to load history.
    /**
     * The recharge to repeat. Its payment setting id is compared against each entry of a received
     * settings list, and its price fields are copied by startTopUpPayment.
     */
    public RechargeBean rechargeBean;
    public List<PaymentSettingObject> paymentSettings;
    /**
     * Set to true once a settings list reply carrying data arrives. Other classes read it through
     * isSettingsLoaded.
     */
    public boolean settingsLoaded;

    @Override
    public int getLayoutResourceId() {
        return R.layout.my_mobile_recharge_history_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        historyList = (RecyclerView) rootView.findViewById(R.id.my_mobile_recharge_history_list_id);
        historyList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new VodiLinearLayoutManager(this.mBaseActivity);
        historyList.setLayoutManager(layoutManager);

        noDataLayout = rootView.findViewById(R.id.my_mobile_recharge_history_no_data_lay_id);
        noDataText = (VodiTextView) rootView.findViewById(R.id.common_no_data_result_have_button_tv_id);
        noDataImage = (ImageViewRecyclable) rootView.findViewById(R.id.common_no_data_result_have_button_iv_id);
        // The shared no-data layout has a button that this screen hides.
        rootView.findViewById(R.id.common_no_data_result_have_button_btn_id).setVisibility(View.GONE);

        // Both views start hidden, and the first updateHistoryView call decides which one to show.
        noDataLayout.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        noDataText.setText(getActivity().getResources().getString(R.string.topup_no_purchase_record_str));

        Utils.setViewSizeScaled(noDataImage, 332, 301);

        noDataImage.setImageResource(R.drawable.zippi_out_purchase_history_nodata_dra);

        // The adapter is built in onCreate, so it must exist before initView runs, or setListener
        // would fail.
        historyList.setAdapter(adapter);
        adapter.setListener(new PaymentHistoryCallback(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity is not a TopUpActivity, topUpActivity stays null. onAttach runs
        // before onCreate, so the adapter built there receives this value.
        try {
            this.topUpActivity = (TopUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        historyLoaded = false;
        reloadRequired = true;
        settingsLoaded = false;
        productType = ProductType.TOPUP;
        histories = new ArrayList<AccountPurchasedHistory>();
        paymentSettings = new ArrayList<>();
        rechargeBean = new RechargeBean();
        adapter = new MobileRechargeHistoryAdapter(topUpActivity, histories, productType);
        // Observers live from onCreate to onDestroy, so replies can still arrive while the view is
        // gone. updateHistoryView checks FragmentUtils.isFragmentActive for that case.
        EventBus.getInstance().addObserver(this, EventBus.ACCOUNT_PURCHASED_HISTORY_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.PAYMENT_HISTORY_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.PAYMENT_SETTINGS_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.RECHARGE_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.PAYMENT_SETTING_LIST_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().removeObserver(this, EventBus.ACCOUNT_PURCHASED_HISTORY_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.PAYMENT_HISTORY_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.PAYMENT_SETTINGS_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.RECHARGE_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.PAYMENT_SETTING_LIST_EVENT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.topUpActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until a recharge reply sets historyLoaded, every resume reloads the full history. After
        // that, a resume only redraws, unless setReloadRequired(true) asked for a refetch by
        // productType.
        if (!historyLoaded) {
            loadPurchaseHistory();
        } else if (reloadRequired) {
            loadByProductType(productType);
        } else {
            updateHistoryView();
        }
    }

    @Override
    public void onReceivedDataFromApi(int notificationType, Bundle bundle, int requestId) {

        // Only replies to requests this fragment registered are handled. Ids of zero or below are
        // ignored. The entry is removed first, so a second notification with the same id does
        // nothing.
        if (requestId > 0) {
            if (mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
                mRequestHashMap.remove(requestId);

                if (notificationType == EventBus.PAYMENT_HISTORY_EVENT) {
                    if (bundle != null && bundle.containsKey("dataapiresult")) {
                        // The list is replaced without the status filter applied to
                        // ACCOUNT_PURCHASED_HISTORY_EVENT. If the bundle holds no list, histories
                        // becomes null, and updateHistoryView then shows the empty state.
                        histories = bundle.getParcelableArrayList("dataapiresult");

                        if (histories != null && histories.size() > 0) {
                            Collections.sort(histories, new AccountPurchasedGroupComparator());

                            for (AccountPurchasedHistory item : histories) {
                                ContactObject object = new ContactObject();
                                // Contacts are looked up by the normalized destination number with
                                // a leading "+". The result, whatever it is, is stored on the item
                                // for the adapter.
                                String phone = "+" + PhoneNumberFormatter.getInstance().normalize(item.getDestPhone());
                                item.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone(phone));
                            }
                        }

                        updateHistoryView();
                    }
                    // Runs whether or not the bundle carried a result, so the loading dialog from
                    // the request is always closed.
                    dismissLoadingDialog();
                } else if (notificationType == EventBus.RECHARGE_EVENT) {
                    // Both flags change on any recharge reply, success or error. Later resumes
                    // then only redraw.
                    historyLoaded = true;
                    reloadRequired = false;

                    if (bundle != null && bundle.containsKey("dataapiresult")) {
                        AccountPurchasedHistory item = (AccountPurchasedHistory) bundle.getParcelable("dataapiresult");
                        // A reply item with a non-empty order id counts as a completed recharge,
                        // and SaveData.isCanSetUpAutoRecharge(1) is called only then.
                        if (item != null && !TextUtils.isEmpty(item.getOrderId())) {
                            SaveData.getInstance().isCanSetUpAutoRecharge(1);
                        }
                    } else if (bundle != null && bundle.containsKey("key_message_error")) {
                        String errorMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg)
                                .showFromActivity(mBaseActivity);
                    }

                    // The redraw is posted to the calling thread's looper and runs after the
                    // current dispatch. RefreshRunnable checks again that the fragment is still
                    // active.
                    new Handler().post(new RefreshRunnable(this));
                } else if (notificationType == EventBus.ACCOUNT_PURCHASED_HISTORY_EVENT) {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            // Cleared in place, not reassigned, so the adapter's reference sees
                            // the refill.
                            this.histories.clear();
                            List<AccountPurchasedHistory> temp = bundle.getParcelableArrayList("dataapiresult");
                            if (temp != null && temp.size() > 0) {

                                for (AccountPurchasedHistory item : temp) {
                                    if (item != null) {
                                        try {
                                            // Only items with a non-null status and group payment
                                            // type 0 or 1 are kept. PAYMENT_PROCESSING items need
                                            // a payment method that is not PAYPAL_SIMPLE, INAPPS
                                            // or INAPPS_GG. PENDING or CHALLENGE items also
                                            // exclude CASH, POINT and the BITCOINS and CRYPTO
                                            // groups. Any other status is kept whatever its
                                            // method. For example, a PENDING CASH item is dropped,
                                            // while a PAYMENT_PROCESSING CASH item is kept.
                                            if (item.getStatus() != null &&
                                                    (item.getGroupPaymentType() == 0 || item.getGroupPaymentType() == 1)) {
                                                if (item.getStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                                    if (!TextUtils.isEmpty(item.getPaymentMethod()) &&
                                                            !item.getPaymentMethod().equals(PaymentType.PAYPAL_SIMPLE.getTypeCode()) &&
                                                            !item.getPaymentMethod().equals(PaymentType.INAPPS.getTypeCode()) &&
                                                            !item.getPaymentMethod().equals(PaymentType.INAPPS_GG.getTypeCode())) {
                                                        this.histories.add(item);
                                                    }

                                                } else if (item.getStatus() == PaymentStatus.PENDING || item.getStatus() == PaymentStatus.CHALLENGE) {
                                                    if (!TextUtils.isEmpty(item.getPaymentMethod())
                                                            && !item.getPaymentMethod().equals(PaymentType.PAYPAL_SIMPLE.getTypeCode())
                                                            && !item.getPaymentMethod().equals(PaymentType.INAPPS.getTypeCode())
                                                            && !item.getPaymentMethod().equals(PaymentType.INAPPS_GG.getTypeCode())
                                                            && !item.getPaymentMethod().equals(PaymentType.CASH.getTypeCode())
                                                            && !PaymentGroupType.BITCOINS.getTypeCode().equals(item.getPaymentTypeGroup())
                                                            && !PaymentGroupType.CRYPTO.getTypeCode().equals(item.getPaymentTypeGroup())
                                                            && !item.getPaymentMethod().equals(PaymentType.POINT.getTypeCode())) {
                                                        this.histories.add(item);
                                                    }
                                                } else {
                                                    this.histories.add(item);
                                                }

                                            }
                                        } catch (Exception e) {
                                            // An exception while checking one item skips only that
                                            // item, and the loop goes on.
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                Collections.sort(this.histories, new AccountPurchasedGroupComparator());

                                for (AccountPurchasedHistory item : this.histories) {
                                    String phone = "+" + PhoneNumberFormatter.getInstance().normalize(item.getDestPhone());
                                    ContactObject contact = SdkRegistry.getInstance().getSettings().findContactByPhone(phone);
                                    item.setContactObject(contact);
                                }

                                // The filtered, sorted list with contacts attached is written to
                                // the local store.
                                SdkRegistry.getInstance().getTokens().createInsertAllRequest(this.histories);
                            } else {
                                // An empty or missing server list clears the locally stored
                                // entries.
                                SdkRegistry.getInstance().getTokens().createDeleteAllRequest();
                            }
                        } else {
                            // A reply without data falls back to the local store. It then shows
                            // the error message, or clears the store when no error text came back.
                            requestHistories();
                            if (bundle.containsKey("key_message_error")) {
                                String errorMsg = bundle.getString("key_message_error");
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg)
                                        .showFromActivity(mBaseActivity);
                            } else {
                                SdkRegistry.getInstance().getTokens().createDeleteAllRequest();
                            }
                        }
                    }
                    // Redraws and closes the dialog even when the bundle is null.
                    updateHistoryView();
                    dismissLoadingDialog();
                } else if (notificationType == EventBus.PAYMENT_SETTING_LIST_EVENT) {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            settingsLoaded = true;
                            // Replaces the settings list, which getPaymentSettings exposes.
                            paymentSettings = bundle.getParcelableArrayList("dataapiresult");

                            // Pairs with showLoadingDialogNotCancel in loadPaymentSettings.
                            dismissLoadingDialogNotCancel();
                            if (paymentSettings != null && paymentSettings.size() > 0) {
                                for (int i = 0; i < paymentSettings.size(); i++) {
                                    // Stops at the first setting whose id equals the recharge's
                                    // saved payment setting id and opens the schedule-edit screen.
                                    // If no setting matches or the list is empty, the payment-type
                                    // screen opens instead.
                                    if (rechargeBean != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null
                                            && rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId() != null
                                            && rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId().equals(paymentSettings.get(i).getId())) {
                                        topUpActivity.startScheduleRechargeEditFragment(this.rechargeBean, TopUpSchedule.SETUP_FROM_HISTORY);
                                        return;
                                    }
                                }

                                startTopUpPayment(this.rechargeBean);
                            } else {
                                startTopUpPayment(this.rechargeBean);
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            // hide progress bar
                            dismissLoadingDialogNotCancel();
                            // Only a non-empty error text is shown. The dialog is closed in either
                            // case.
                            String errorMessage = bundle.getString("key_message_error");
                            if (!TextUtils.isEmpty(errorMessage))
                                showAlertError(errorMessage);
                        }
                    }
                }
            }
        }
    }

    private void updateHistoryView() {
        // Returns when the fragment is no longer active, so views found in initView are not
        // touched after the fragment has left.
        if (!FragmentUtils.isFragmentActive(this))
            return;

        if (histories != null && histories.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);

            // Passes the current reference, because PAYMENT_HISTORY_EVENT may have swapped the
            // list the adapter was built with.
            adapter.setHistories(histories);
            adapter.notifyDataSetChanged();

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);

            noDataImage.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        }
    }

    private void loadPurchaseHistory() {
        // When offline, it warns and reads the local store instead. When online, it sends a server
        // request for this account and productType and registers its id so the reply is accepted.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            requestHistories();
        } else {
            try {
                AppRequest request;
                showLoadingDialog();

                request = SdkRegistry.getInstance().getChat().buildPurchaseHistoryRequest(SaveData.getInstance().getAccountId(), productType, 0);
                if (request != null)
                    mRequestHashMap.put(request.id, request);

            } catch (Exception e) {
                // A failure while building the request is printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    private void loadPaymentSettings() {
        // When offline it only warns: no request is sent, and settingsLoaded stays unchanged.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        try {
            showLoadingDialogNotCancel();
            // Requests settings of every payment group for the recharge request type. The reply
            // comes back as PAYMENT_SETTING_LIST_EVENT.
            AppRequest request = SdkRegistry.getInstance().getChat()
                    .buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(), PaymentGroupType.ALL.getTypeCode(),
                            new AppRequest.REQUEST_TYPE_CODE[]{AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE});
            if (request != null)
                mRequestHashMap.put(request.id, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors take the fragment as a parameter and read its fields or call its
     * private methods on its behalf.
     */
    public static TopUpActivity getTopUpActivity(MobileRechargeHistoryFragment fragment) {
        return fragment.topUpActivity;
    }

    public static boolean isSettingsLoaded(MobileRechargeHistoryFragment fragment) {
        return fragment.settingsLoaded;
    }

    public static void requestPaymentSettings(MobileRechargeHistoryFragment fragment) {
        fragment.loadPaymentSettings();
    }

    public static List<PaymentSettingObject> getPaymentSettings(MobileRechargeHistoryFragment fragment) {
        return fragment.paymentSettings;
    }

    /**
     * Returns the live list, not a copy, and the same list as getHistoryItems.
     */
    public static List<AccountPurchasedHistory> getHistories(MobileRechargeHistoryFragment fragment) {
        return fragment.histories;
    }

    public static List<AccountPurchasedHistory> getHistoryItems(MobileRechargeHistoryFragment fragment) {
        return fragment.histories;
    }

    /**
     * Only shows the given view and hides the list. noDataText and noDataImage are left untouched.
     */
    public void showEmptyView(View emptyView) {
        emptyView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
    }

    public static View getEmptyView(MobileRechargeHistoryFragment fragment) {
        return fragment.noDataLayout;
    }

    public static void notifyHistoryChanged(MobileRechargeHistoryFragment fragment) {
        fragment.updateHistoryView();
    }

    public static ProductType getProductType(MobileRechargeHistoryFragment fragment) {
        return fragment.productType;
    }

    public static void refreshHistoryView(MobileRechargeHistoryFragment fragment) {
        fragment.updateHistoryView();
    }

    public static void startPaymentFor(MobileRechargeHistoryFragment fragment, RechargeBean rechargeBean) {
        fragment.startTopUpPayment(rechargeBean);
    }

    /**
     * Setting this to true makes the next resume, once history is loaded, refetch through
     * loadByProductType instead of only redrawing.
     */
    public void setReloadRequired(boolean reloadRequired) {
        this.reloadRequired = reloadRequired;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    /**
     * Works like loadPurchaseHistory for the given type, but shows no warning when offline. The
     * offline fallback reads entries for the productType field, not for the argument.
     */
    public void loadByProductType(ProductType _productType) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            requestHistories();
        } else {
            try {
                AppRequest request;
                showLoadingDialog();
                request = SdkRegistry.getInstance().getChat().buildPurchaseHistoryRequest(SaveData.getInstance().getAccountId(), _productType, 0);

                if (request != null)
                    mRequestHashMap.put(request.id, request);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestHistories() {
        if (histories == null)
            histories = new ArrayList<AccountPurchasedHistory>();

        // The list is emptied before the reply arrives. The loading dialog is shown only while the
        // fragment is attached to an activity.
        histories.clear();
        if (getActivity() != null)
            showLoadingDialog();

        // Asks the local store for entries with productType's type code. The id is registered like
        // a server request.
        AppRequest request = SdkRegistry.getInstance().getTokens().createGetByProductTypeRequest(productType.getTypeCode());

        if (request != null)
            mRequestHashMap.put(request.id, request);
    }

    /**
     * Holds the fragment and redraws it only if it is still active when the posted task runs.
     */
    private static class RefreshRunnable implements Runnable {
        private final MobileRechargeHistoryFragment historyFragment;

        public RefreshRunnable(MobileRechargeHistoryFragment historyFragment) {
            this.historyFragment = historyFragment;
        }

        @Override
        public void run() {
            if (!FragmentUtils.isFragmentActive(historyFragment))
                return;

            historyFragment.updateHistoryView();
        }
    }

    private void startTopUpPayment(RechargeBean rechargeBean) {
        // Copies the recharge's price, product, currency, group and country into a new
        // ProductObject for the payment screen.
        ProductObject payObject = new ProductObject();
        payObject.setAmount(rechargeBean.getAmount());
        payObject.setProductCode(rechargeBean.getProductCode());
        payObject.setFee(rechargeBean.getConvenienceFee());
        payObject.setCurrentcy(rechargeBean.getCurrency());
        payObject.setDestAmount(rechargeBean.getDestAmount());
        payObject.setDestCurr(rechargeBean.getDestCurrency());
        payObject.setProductGroupName(rechargeBean.getProductGroup());
        payObject.setCountry(rechargeBean.getCountry());

        // The instanceof check is false for null, so nothing opens when the host is not a
        // TopUpActivity.
        if (topUpActivity instanceof TopUpActivity) {
            topUpActivity.startCommonPaymentTypeFragment(TopUpSchedule.SETUP_FROM_HISTORY, payObject, rechargeBean);
        }
    }
}
