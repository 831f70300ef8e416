/*
 * Shows the account's premium-call purchase history in a list, or a no-data view with a button
 * that closes the activity. On resume it asks the store behind getTokens() for saved entries when
 * offline, and the chat API when online and nothing is loaded yet. Replies arrive through
 * onReceivedDataFromApi and count only if their id is still in mRequestHashMap. Both kinds of
 * reply are filtered, sorted with AccountPurchasedGroupComparator and linked to contacts by phone
 * number. An API reply also rewrites or clears the saved entries. Tapping an entry opens a detail
 * fragment through the host activity or a detail dialog, chosen by payment group, status and
 * payment data.
 */
package app.ui;

import app.comparators.AccountPurchasedGroupComparator;
import app.notify.EventBus;
import app.api.SdkRegistry;
import app.ui.adapter.PremiumCallHistoryAdapter;
import app.ui.callback.ProductNavigationListener;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PurchaseHistoryDetailDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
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

public class PremiumCallPurchaseHistoryFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * ProductNavigationListener fails there with a ClassCastException. openHistoryItem checks it
     * for null before most navigations.
     */
    public ProductNavigationListener productFragmentNavigator;

    public PremiumCallHistoryAdapter husklyHistoryAdapter;
    /**
     * The working list that the reply handler filters into and that is handed to the adapter.
     * onResume, requestPurchaseHistory and both reply branches all clear or refill this same list.
     */
    public List<AccountPurchasedHistory> histories;

    public RecyclerView historyList;
    public RecyclerView.LayoutManager layoutManager;
    public RelativeLayout noDataLayout;
    public ImageViewRecyclable noDataImage;
    public ProductGroupObject productGroupObject;

    @Override
    public int getLayoutResourceId() {
        return R.layout.premium_call_purchase_history_lay;
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // Both registrations are undone in onDestroy. Without that, the event bus would keep
        // calling a destroyed fragment.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_API_GET_PURCHASE_HISTORY);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_GET_CACHED_PURCHASE_HISTORY);
        //get data
        Bundle data = getArguments();
        histories = new ArrayList<>();
        productGroupObject = new ProductGroupObject();
        // When the argument is missing, the empty ProductGroupObject created just above is kept.
        if (data != null && data.containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
            productGroupObject = data.getParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Offline, the saved entries are requested every time, even if the list already has items.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            requestPurchaseHistory();
            return;
        }

        // Online, the network is called only when nothing is loaded, so coming back to the screen
        // with entries reuses them as they are.
        if (histories == null || histories.size() == 0) {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().buildPurchaseHistoryRequest(SaveData.getInstance().getAccountId(), ProductType.PREMIUMCALL, 0);
            if (request != null) {
                // Recording the id is what lets onReceivedDataFromApi accept the reply. A null
                // request is not tracked, so no reply for it will be handled.
                mRequestHashMap.put(request.id, request);
            }
            return;
        }
        showPurchaseHistory(histories);
    }

    private void requestPurchaseHistory() {
        if (histories == null) {
            histories = new ArrayList<>();
        }
        // The list is emptied before the saved copy is read, so an empty saved copy leaves an
        // empty list and shows the no-data view.
        histories.clear();
        // The loading dialog is shown only while the fragment is attached to an activity.
        if (getActivity() != null) {
            showLoadingDialog();
        }
        AppRequest request = SdkRegistry.getInstance().getTokens().createGetByProductTypeRequest(ProductType.PREMIUMCALL.getTypeCode());
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_API_GET_PURCHASE_HISTORY);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_GET_CACHED_PURCHASE_HISTORY);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            productFragmentNavigator = (ProductNavigationListener) activity;
        }
    }

    private void initNoDataView(View rootView) {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        ((VodiTextView) rootView.findViewById(R.id.zippi_out_purchase_history_nodata_tv_id)).setText(getResources().getString(R.string.zippi_out_no_yippi_out_purchase_history_str));

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.zippi_out_purchase_history_nodata_default_lay_id);
        noDataLayout.setVisibility(RelativeLayout.GONE);

        View layButton = rootView.findViewById(R.id.zippi_out_purchase_history_nodata_button_lay_id);
        // Sizes are scaled from a 1080-pixel reference width using integer maths. For example, a
        // 720-pixel-wide device gets 720 * 145 / 1080 = 96 pixels.
        layButton.getLayoutParams().height = screenWidth * 145 / 1080;
        noDataImage = (ImageViewRecyclable) rootView.findViewById(R.id.zippi_out_purchase_history_nodata_iv_id);

        // Tapping this button finishes the host activity in onClick.
        rootView.findViewById(R.id.zippi_out_purchase_history_nodata_bt_id).setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initNoDataView(rootView);

        historyList = (RecyclerView) rootView.findViewById(R.id.zippi_out_purchase_history_list_id);
        historyList.setHasFixedSize(true);

        layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        historyList.setLayoutManager(layoutManager);

        husklyHistoryAdapter = new PremiumCallHistoryAdapter(getActivity());
        historyList.setAdapter(husklyHistoryAdapter);

        // Row clicks go to a forwarder that holds this fragment.
        husklyHistoryAdapter.setListener(new PremiumCallHistoryClickForwarder(this));
    }

    @Override
    public void onReceivedDataFromApi(int eventID, Bundle data, int reqId) {
        // Replies with a non-positive id or an id not in mRequestHashMap are ignored. Removing the
        // id first means each tracked request is handled at most once.
        if (reqId > 0) {
            if (mRequestHashMap != null && mRequestHashMap.get(reqId) != null) {
                mRequestHashMap.remove(reqId);

                if (eventID == EventBus.EVENT_GET_CACHED_PURCHASE_HISTORY) {
                    if (data != null && data.containsKey("dataapiresult")) {
                        ArrayList<AccountPurchasedHistory> purchasedHistories = data.getParcelableArrayList("dataapiresult");
                        // The list is replaced only when the saved copy has entries. Entries whose
                        // sub-product code counts as unlimited are dropped.
                        if (purchasedHistories != null && purchasedHistories.size() > 0) {
                            histories.clear();
                            for (AccountPurchasedHistory history : purchasedHistories) {
                                if (!SubProductType.isUnlimitedTypeCode(history.getSubProductTypeCode())) {
                                    histories.add(history);
                                }
                            }
                        }

                        if (histories != null && histories.size() > 0) {
                            Collections.sort(histories, new AccountPurchasedGroupComparator());
                            for (AccountPurchasedHistory history : histories) {
                                // Contacts are looked up by "+" followed by the normalised
                                // destination phone. The result is stored on each entry for the
                                // adapter to use.
                                history.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(history.getDestPhone())));
                            }
                        }
                    }

                    // The history is shown and the loading dialog is dismissed here, and again at
                    // the end of the handler.
                    showPurchaseHistory(histories);
                    dismissLoadingDialog();
                } else if (eventID == EventBus.EVENT_API_GET_PURCHASE_HISTORY) {
                    if (data != null) {
                        if (data.containsKey("dataapiresult")) {
                            // Clearing first means an API reply with an empty list leaves nothing
                            // on screen.
                            histories.clear();
                            List<AccountPurchasedHistory> his = data.getParcelableArrayList("dataapiresult");
                            if (his != null && his.size() > 0) {
                                for (AccountPurchasedHistory history : his) {
                                    // Only non-unlimited entries whose group payment type is 0 or
                                    // 1 are kept. These are the two cases openHistoryItem can
                                    // open.
                                    if (!SubProductType.isUnlimitedTypeCode(history.getSubProductTypeCode())
                                            && (history.getGroupPaymentType() == 0 || history.getGroupPaymentType() == 1)) {
                                        // Payment-processing entries are dropped for the
                                        // PAYPAL_SIMPLE, INAPPS and INAPPS_GG methods. Pending
                                        // entries are also dropped for CASH and POINT methods and
                                        // for the BITCOINS and CRYPTO groups. All other statuses
                                        // are kept. So a pending CASH entry is hidden, while the
                                        // same entry in PAYMENT_PROCESSING is listed.
                                        if (history.getStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                            if (!history.getPaymentMethod().equals(PaymentType.PAYPAL_SIMPLE.getTypeCode())
                                                    && !history.getPaymentMethod().equals(PaymentType.INAPPS.getTypeCode())
                                                    && !history.getPaymentMethod().equals(PaymentType.INAPPS_GG.getTypeCode())) {
                                                histories.add(history);
                                            }
                                        } else if (history.getStatus() == PaymentStatus.PENDING) {
                                            if (!history.getPaymentMethod().equals(PaymentType.PAYPAL_SIMPLE.getTypeCode())
                                                    && !history.getPaymentMethod().equals(PaymentType.INAPPS.getTypeCode())
                                                    && !history.getPaymentMethod().equals(PaymentType.INAPPS_GG.getTypeCode())
                                                    && !history.getPaymentMethod().equals(PaymentType.CASH.getTypeCode())
                                                    && !PaymentGroupType.BITCOINS.getTypeCode().equals(history.getPaymentTypeGroup())
                                                    && !PaymentGroupType.CRYPTO.getTypeCode().equals(history.getPaymentTypeGroup())
                                                    && !history.getPaymentMethod().equals(PaymentType.POINT.getTypeCode())) {
                                                histories.add(history);
                                            }
                                        } else {
                                            histories.add(history);
                                        }
                                    }
                                }
                                Collections.sort(histories, new AccountPurchasedGroupComparator());
                                for (AccountPurchasedHistory history : histories) {
                                    history.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(history.getDestPhone())));
                                }

                                // The filtered, sorted list is written back per product type, so a
                                // later offline visit reads the same entries.
                                SdkRegistry.getInstance().getTokens().createInsertByProductTypeRequest(histories, ProductType.PREMIUMCALL.getTypeCode());

                            } else {
                                // An API reply with no entries also removes the saved premium-call
                                // entries.
                                SdkRegistry.getInstance().getTokens().createDeleteByProductTypeRequest(ProductType.PREMIUMCALL.getTypeCode());
                            }

                        } else {
                            // When the reply has no result, the saved copy is reloaded with a new
                            // tracked request. An error message from the reply is shown in an
                            // alert. Without a message, the saved entries are deleted.
                            requestPurchaseHistory();
                            if (data.containsKey("key_message_error")) {
                                String error = data.getString("key_message_error");
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                            } else {
                                SdkRegistry.getInstance().getTokens().createDeleteByProductTypeRequest(ProductType.PREMIUMCALL.getTypeCode());
                            }
                        }
                    }
                }
                // This runs for every tracked reply, including an unknown event id, so the loading
                // dialog is always dismissed once a tracked reply arrives.
                dismissLoadingDialog();
                showPurchaseHistory(histories);
            }
        }
    }

    private void showPurchaseHistory(List<AccountPurchasedHistory> list) {
        // Returns early when the fragment is not active, so no view is touched for a detached
        // fragment.
        if (!FragmentUtils.isFragmentActive(this)) return;
        if (list == null || list.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);

            int screenWidth = SaveData.getInstance().getDeviceWidth();
            // The image is scaled from 1080 pixels. A 720-pixel width gives 720 * 514 / 1080 = 342
            // by 720 * 488 / 1080 = 325.
            noDataImage.getLayoutParams().width = screenWidth * 514 / 1080;
            noDataImage.getLayoutParams().height = screenWidth * 488 / 1080;
            noDataImage.setImageResource(R.drawable.zippi_out_purchase_history_nodata_dra);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);

        // The adapter receives this fragment's own list, and then the whole list is redrawn.
        husklyHistoryAdapter.setHistories(list);
        husklyHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zippi_out_purchase_history_nodata_bt_id:
                if (mBaseActivity != null) {
                    mBaseActivity.finish();
                }
                break;
        }
    }

    /**
     * Opens the entry at the adapter position. Group type 0 is routed by status and payment group.
     * Group type 1 always opens the detail dialog, and any other group type does nothing.
     */
    public void openHistoryItem(int pos) {
        AccountPurchasedHistory history = (AccountPurchasedHistory) husklyHistoryAdapter.getItem(pos);
        if (history == null) return;
        switch (history.getGroupPaymentType()) {
            case 0:
                switch (history.getStatus()) {
                    case PENDING:
                        switch (PaymentGroupType.fromTypeCode(history.getPaymentTypeGroup())) {
                            // A cash entry with a barcode image opens the cashier detail. Failing
                            // that, one with a display or redirect URL opens the non-cashier
                            // detail. Otherwise nothing opens. The return leaves the method
                            // without running the outer breaks.
                            case CASH:
                                if (productFragmentNavigator != null) {
                                    if (!TextUtils.isEmpty(history.getBarCodeImage()))
                                        productFragmentNavigator.startNewProductFragment("topmenu_payment_history_cashier_pending_detail_fragment", history);
                                    else if (!TextUtils.isEmpty(history.getDisplayUrl()) || !TextUtils.isEmpty(history.getRedirectUrl()))
                                        productFragmentNavigator.startNewProductFragment("topmenu_payment_history_no_cashtie_pending_detail_fragment", history);
                                }
                                return;
                            case BITCOINS:
                            case CRYPTO:
                                if (productFragmentNavigator != null)
                                    productFragmentNavigator.startNewProductFragment("topmenu_payment_history_bitcoin_pending_detail_fragment", history);
                                break;
                            default:
                                if (productFragmentNavigator != null)
                                    productFragmentNavigator.startNewProductFragment("topmenu_payment_history_processing_fragment", history);
                                break;
                        }
                        break;
                    // While the payment is processing, only cash and bitcoin or crypto groups open
                    // a screen. Any other group does nothing.
                    case PAYMENT_PROCESSING:
                        switch (PaymentGroupType.fromTypeCode(history.getPaymentTypeGroup())) {
                            case CASH:
                                if (productFragmentNavigator != null) {
                                    if (!TextUtils.isEmpty(history.getBarCodeImage()))
                                        productFragmentNavigator.startNewProductFragment("topmenu_payment_history_cashier_pending_detail_fragment", history);
                                    else if (!TextUtils.isEmpty(history.getDisplayUrl()) || !TextUtils.isEmpty(history.getRedirectUrl()))
                                        productFragmentNavigator.startNewProductFragment("topmenu_payment_history_no_cashtie_pending_detail_fragment", history);
                                }
                                return;
                            case BITCOINS:
                            case CRYPTO:
                                if (productFragmentNavigator != null)
                                    productFragmentNavigator.startNewProductFragment("topmenu_payment_history_bitcoin_pending_detail_fragment", history);
                                break;
                            default:
                                break;
                        }
                        break;
                    case PRODUCT_PROCESSING:
                        if (productFragmentNavigator != null) {
                            productFragmentNavigator.startNewProductFragment("topmenu_payment_history_processing_fragment", history);
                        }
                        break;
                    case CHALLENGE:
                        if (productFragmentNavigator != null) {
                            productFragmentNavigator.startNewProductFragment("topmenu_payment_history_processing_fragment", history);
                        }
                        break;
                    // In Java, the position of default does not affect matching, so EXPIRED below
                    // still reaches its own case. Every status without its own case opens the
                    // processing fragment.
                    default:
                        if (productFragmentNavigator != null) {
                            productFragmentNavigator.startNewProductFragment("topmenu_payment_history_processing_fragment", history);
                        }
                        break;
                    case EXPIRED:
                        // Expired entries open the detail dialog instead of a fragment, whatever
                        // the payment group.
                        PurchaseHistoryDetailDialog.newInstance(history).showFromActivity(mBaseActivity);
                        break;
                }
                break;
            case 1:
                // Group type 1 shows the detail dialog for any status, and only while an activity
                // is attached.
                BaseDialogFragment dialogFragment = PurchaseHistoryDetailDialog.newInstance(history);
                if (getActivity() != null) {
                    dialogFragment.showFromActivity(mBaseActivity);
                }
                break;
        }
    }

}
