/*
 * Shows the account's purchase history in a list, with a no-data panel and a product-type filter
 * dialog. Loading goes through loadHistoryByType: with a network it sends a server history
 * request, and without one requestHistory asks the local token store for all saved rows; each
 * request id is kept in mRequestHashMap. Replies come back through onReceivedDataFromApi for the
 * three EventBus events registered in onCreate and removed in onDestroy, and only replies whose id
 * is still tracked are handled. Server rows are filtered by status and payment method, sorted,
 * matched to contacts, written back to the local store and drawn by updateHistoryView. Tapping a
 * row opens a detail screen on the host activity, chosen by group and status.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.AccountPurchasedGroupComparator;
import app.notify.EventBus;
import app.parcel.DataRowItem;
import app.ui.adapter.PaymentFilterAdapter;
import app.ui.adapter.PaymentHistoryAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.MessageListDialogFragment;
import app.ui.dialog.PurchaseHistoryDetailDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopMenuSlidingPaymentHistoryFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    /**
     * Host activity, set in onAttach only when the host is a TopMenuSlidingPaymentInfoActivity;
     * for any other host it stays null, which showFilterDialog checks for.
     */
    TopMenuSlidingPaymentInfoActivity activity;

    private RecyclerView recyclerView;
    private PaymentHistoryAdapter historyAdapter;
    /**
     * Rows currently held for display; a local reply replaces the list object outright, while a
     * server reply clears it and refills it.
     */
    private List<AccountPurchasedHistory> historyList;
    private RelativeLayout noDataLayout;
    private ImageViewRecyclable noDataImage;
    private TextView noDataText;
    private Button noDataButton;
    private RelativeLayout noDataButtonLayout;
    private PaymentFilterAdapter productTypeAdapter;
    /**
     * Current filter choice; it starts as ALL in onCreate and goes back to ALL on a forced refresh
     * in onResume and in resetWithHistory. The no-data text and the target of the no-data button
     * both depend on it.
     */
    private ProductType selectedProductType;

    /**
     * When set, the next onResume drops both cached lists, resets the filter to ALL and reloads
     * from scratch.
     */
    boolean needsRefresh;
    /**
     * Output of HistoryFilter; onResume shows it for a non-ALL type while it is non-empty.
     */
    private List<AccountPurchasedHistory> filteredHistoryList;
    private HistoryFilter filter;
    /**
     * Menu modes read from the saved circle-menu data in onCreate, without duplicates; they decide
     * which types the filter dialog offers.
     */
    private List<TopMenuSelectedMode> selectedModes;


    /**
     * Built on first use and reused afterwards, so every caller shares one filter instance.
     */
    public Filter getHistoryFilter() {
        if (filter == null) filter = new HistoryFilter();
        return filter;
    }

    /**
     * Marks the current type in the filter adapter before the dialog is built so the list opens
     * with it selected; nothing happens when the host is missing or finishing.
     */
    public void showFilterDialog() {
        if (activity != null && !activity.isFinishing()) {
            productTypeAdapter.setSelectedType(selectedProductType);
            MessageListDialogFragment dialog = new MessageListDialogFragment.Builder(getString(R.string.topmenu_sliding_payment_history_filter_str), null)
                    .setAdapter(productTypeAdapter)
                    .setWrapHeight(true)
                    .setTransparentSelector(true)
                    .setNoDivider(true)
                    .show(activity);
             // The click listener keeps the dialog so it can dismiss it once a different type is
             // picked.
             dialog.setItemClickListener(new ProductTypeClickListener(dialog));
             dialog.showFromActivity(activity);

        }
    }


    /**
     * Binds the no-data views and the list; historyAdapter was built in onCreate, so it must exist
     * before this runs.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        int deviceWidth = SaveData.getInstance().getDeviceWidth();

        noDataLayout = (RelativeLayout) view.findViewById(R.id.topmenu_sliding_payment_history_lay_id);
        noDataImage = (ImageViewRecyclable) view.findViewById(R.id.topmenu_sliding_payment_nodata_iv_id);
        noDataText = (TextView) view.findViewById(R.id.topmenu_sliding_payment_nodata_tv_id);
        noDataButton = (Button) view
                .findViewById(R.id.topmenu_sliding_payment_history_nodata_bt_id);
        noDataButtonLayout = (RelativeLayout) view.findViewById(R.id.topmenu_sliding_payment_nodata_button_lay_id);
        // Scales the button bar from a 1080-wide design: on a 720 px wide device, 145 * 720 / 1080
        // = 96 px. Multiplying before the integer division keeps precision.
        noDataButtonLayout.getLayoutParams().height = (145 * deviceWidth / 1080);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_payment_history_id);
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
        noDataButton.setOnClickListener(this);
        historyAdapter.setItemClickListener(new PaymentItemClickListener());

    }

    /**
     * Clears the held rows and asks the local token store for every saved row; its reply arrives
     * as EVENT_LOCAL_PURCHASE_HISTORY. The loading dialog is shown only while the fragment is
     * attached to an activity.
     */
    private void requestHistory() {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyList.clear();
        if (getActivity() != null) {
            showLoadingDialog();
        }
        AppRequest request = SdkRegistry.getInstance().getTokens().createGetAllRequest();
        if (request != null) {
            // Tracking the id is what lets onReceivedDataFromApi accept the matching reply; an
            // untracked reply is ignored.
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * A host of any other type makes the cast throw, the exception is swallowed, and activity
     * keeps its previous value.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (TopMenuSlidingPaymentInfoActivity) activity;
        } catch (Exception e) {
        }
    }

    /**
     * The no-data button opens the purchase screen for the selected type; ALL and
     * MISS_UNIVERSE_VOTE hide the button in updateHistoryView and fall to default here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topmenu_sliding_payment_history_nodata_bt_id) {
            Intent intent;
            switch (selectedProductType) {
                case PREMIUMCALL:
                    if (getActivity() != null) {
                        intent = new Intent(getActivity(), VodiOutProductActivity.class);
                        startActivity(intent);
                    }
                    break;
                // Opens the same screen as TOPUP_FRIENDS, told apart only by the IS_MYSELF extra.
                case TOPUP_MYPHONE:
                    if (getActivity() != null) {
                        intent = new Intent(getActivity(), TopUpActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IS_MYSELF", true);
                        startActivity(intent);
                    }
                    break;
                case TOPUP_FRIENDS:
                    if (getActivity() != null) {
                        intent = new Intent(getActivity(), TopUpActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                // The product screen gets the STICKER flag plus the sticker type code as
                // PRODUCT_OBJECT.
                case STICKER:
                    if (getActivity() != null) {
                        intent = new Intent(getActivity(), ProductActivity.class);
                        intent.putExtra("STICKER", true);
                        intent.putExtra("PRODUCT_OBJECT", ProductType.STICKER.getTypeCode());
                        startActivity(intent);
                    }
                    break;
                case EGIFT:
                    if (getActivity() != null) {
                        intent = new Intent(getActivity(), EGiftActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers for the three history events before any request is sent, then builds selectedModes
     * and both adapters, which initView and the filter dialog rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.EVENT_PURCHASE_HISTORY);
        EventBus.getInstance().register(this, EventBus.EVENT_LOCAL_PURCHASE_HISTORY);
        EventBus.getInstance().register(this, EventBus.EVENT_PURCHASE_HISTORY_FINISHED);

        selectedModes = new ArrayList<>();
        // Each saved code is mapped through toSelectedMode; the TOPUP_MYPHONE code and any unknown
        // code both give TOPUP_YOURSELF, so the contains check keeps only one such entry.
        List<String> typeList = SaveData.getInstance().getCircleMenuData(false);
        if (typeList != null && typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                TopMenuSelectedMode mode = toSelectedMode(typeList.get(i));
                if (!selectedModes.contains(mode))
                    selectedModes.add(toSelectedMode(typeList.get(i)));
            }
        } else {
            // With nothing saved, all six modes are used in this order, which is also the order
            // the filter dialog lists them after ALL.
            selectedModes.add(TopMenuSelectedMode.TOPUP_YOURSELF);
            selectedModes.add(TopMenuSelectedMode.ZIPPI_OUT);
            selectedModes.add(TopMenuSelectedMode.TOPUP_FRIEND);
            selectedModes.add(TopMenuSelectedMode.EGIFT);
            selectedModes.add(TopMenuSelectedMode.STICKER);
            selectedModes.add(TopMenuSelectedMode.MISS_UNIVERSE_VOTE);
        }

        historyList = new ArrayList<>();
        selectedProductType = ProductType.ALL;
        // Both adapters take the activity from onAttach, which runs before onCreate; it is null
        // when the host is another activity type.
        historyAdapter = new PaymentHistoryAdapter(activity, historyList, selectedProductType);
        productTypeAdapter = new PaymentFilterAdapter(activity, buildProductTypeFilter(), selectedProductType);

    }

    
    /**
     * Removes the same three registrations made in onCreate, so the bus stops calling this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_PURCHASE_HISTORY);
        EventBus.getInstance().unregister(this, EventBus.EVENT_LOCAL_PURCHASE_HISTORY);
        EventBus.getInstance().unregister(this, EventBus.EVENT_PURCHASE_HISTORY_FINISHED);
    }

    
    @Override
    public void onReceivedDataFromApi(int type, Bundle bundle, int requestId) {
    	// A reply is handled only if its id is positive and was tracked by this fragment; the id
    	// is removed first, so a repeated reply with the same id is ignored.
    	if(requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null){
    		mRequestHashMap.remove(requestId);
        // Local store reply: the parcelled list replaces historyList outright, then it is sorted
        // and each row is tied to a contact.
        if (type == EventBus.EVENT_LOCAL_PURCHASE_HISTORY) {
            if (bundle != null && bundle.containsKey("dataapiresult")) {
                // historyList becomes null when the bundle holds no list under this key;
                // updateHistoryView then shows the no-data panel.
                historyList = bundle.getParcelableArrayList("dataapiresult");
                if(historyList != null && historyList.size()>0){
                    Collections.sort(historyList, new AccountPurchasedGroupComparator());
                    for (AccountPurchasedHistory it : historyList) {
                        ContactObject contact = new ContactObject();
                        // The new ContactObject is overwritten at once; the row gets whatever the
                        // lookup by the normalized phone with a leading plus returns.
                        contact = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(it.getDestPhone()));
                        it.setContactObject(contact);
                    }
                }
                updateHistoryView(historyList);
            }
            dismissLoadingDialog();
        } else if (type == EventBus.EVENT_PURCHASE_HISTORY_FINISHED) {
            dismissLoadingDialog();
        } else if (type == EventBus.EVENT_PURCHASE_HISTORY) {
            if (bundle != null) {

                // A data key means the server call succeeded; without it the else branch treats
                // the reply as a failure.
                if (bundle.containsKey("dataapiresult")) {
                    historyList.clear();
                    List<AccountPurchasedHistory> data = bundle.getParcelableArrayList("dataapiresult");

                    if (data != null && data.size() > 0) {
                        for (AccountPurchasedHistory purchasedHistory : data) {
                            if (purchasedHistory != null) {
                                try {
                                    if (purchasedHistory.getStatus() != null) {
                                        // Only rows with a status and group payment type 0 or 1
                                        // are kept; openPaymentDetail handles only these two
                                        // groups.
                                        if (purchasedHistory.getGroupPaymentType() == 0
                                                || purchasedHistory.getGroupPaymentType() == 1) {

                                            // Unfinished payments made in-app, via PayPal, cash, crypto or points are left out
                                            if (purchasedHistory.getStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                                // A PAYMENT_PROCESSING row is kept only when its
                                                // payment method is non-empty and is none of
                                                // PAYPAL_SIMPLE, INAPPS and INAPPS_GG.
                                                if (!TextUtils.isEmpty(purchasedHistory.getPaymentMethod())) {
                                                    if (!purchasedHistory.getPaymentMethod().equals(PaymentType.PAYPAL_SIMPLE.getTypeCode()) && !purchasedHistory.getPaymentMethod().equals(PaymentType.INAPPS.getTypeCode())
                                                            && !purchasedHistory.getPaymentMethod().equals(PaymentType.INAPPS_GG.getTypeCode())) {
                                                        historyList.add(purchasedHistory);
                                                    }

                                                }
                                            } else {

                                                // PENDING and CHALLENGE rows need a non-empty method
                                                // and are dropped for the same three methods plus
                                                // CASH and POINT, and for the BITCOINS and CRYPTO
                                                // payment groups. Any other status is kept with no
                                                // method check.
                                                if (purchasedHistory.getStatus() == PaymentStatus.PENDING
                                                        || purchasedHistory.getStatus() == PaymentStatus.CHALLENGE) {
                                                    if (!TextUtils.isEmpty(purchasedHistory.getPaymentMethod())) {
                                                        if (!purchasedHistory.getPaymentMethod().equals(PaymentType.PAYPAL_SIMPLE.getTypeCode())
                                                                && !purchasedHistory.getPaymentMethod().equals(PaymentType.INAPPS.getTypeCode())
                                                                && !purchasedHistory.getPaymentMethod().equals(PaymentType.INAPPS_GG.getTypeCode())
                                                                && !purchasedHistory.getPaymentMethod().equals(PaymentType.CASH.getTypeCode())
                                                                && !purchasedHistory.getPaymentTypeGroup().equals(PaymentGroupType.BITCOINS.getTypeCode())
                                                                && !purchasedHistory.getPaymentTypeGroup().equals(PaymentGroupType.CRYPTO.getTypeCode())
                                                                && !purchasedHistory.getPaymentMethod().equals(PaymentType.POINT.getTypeCode())

                                                                ) {
                                                            historyList.add(purchasedHistory);
                                                        }
                                                    }
                                                } else {
                                                    historyList.add(purchasedHistory);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception from one row, for example a null payment group
                                    // reaching equals, drops only that row and the loop goes on.
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Sorting runs after filtering, then each kept row is tied to a contact,
                        // and the list is written to the local store so an offline load later
                        // returns the same rows.
                        Collections.sort(historyList, new AccountPurchasedGroupComparator());
                        for (AccountPurchasedHistory it : historyList) {
                            ContactObject contact = new ContactObject();
                            contact = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(it.getDestPhone()));
                            it.setContactObject(contact);
                        }
                        // The insert request is not tracked, so no reply for it is handled by this
                        // fragment.
                        SdkRegistry.getInstance().getTokens().createInsertAllRequest(historyList);
                    } else {
                        // An empty server list clears the local store.
                        SdkRegistry.getInstance().getTokens().createDeleteAllRequest();
                    }

                } else {
                    // On failure the locally saved rows are requested; an error message is shown
                    // when the reply carries one, otherwise a delete-all request is sent to the
                    // local store.
                    requestHistory();
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(mBaseActivity);
                    } else {
                        SdkRegistry.getInstance().getTokens().createDeleteAllRequest();
                    }
                }

            }
            // Draws whatever historyList holds now; after a failure requestHistory has just
            // cleared it, so the no-data panel shows until the local reply arrives.
            updateHistoryView(historyList);
            dismissLoadingDialog();
        }
    	}
    }

    @Override
    public void onResume() {
        super.onResume();
        // A forced refresh resets the filter to ALL and reloads; otherwise held rows are redrawn
        // and only an empty list triggers a reload.
        if (needsRefresh) {
            needsRefresh = false;
            historyList = new ArrayList<>();
            filteredHistoryList = new ArrayList<>();
            selectedProductType = ProductType.ALL;
            loadHistoryByType(selectedProductType);
        } else {
            if (historyList != null && historyList.size() != 0) {
                // ALL shows the full list; another type reuses the cached filtered list and runs
                // the filter only when that is empty, and the filter just stores its result
                // without drawing it.
                if (selectedProductType.equals(ProductType.ALL)) {
                    updateHistoryView(historyList);
                } else {
                    if (filteredHistoryList != null && filteredHistoryList.size() > 0) {
                        updateHistoryView(filteredHistoryList);
                    } else {
                        getHistoryFilter().filter(selectedProductType.getTypeCode());
                    }
                }
            } else {
                // No held rows: reload using the current type, which is not necessarily ALL.
                loadHistoryByType(selectedProductType);
            }
        }
    }

    /**
     * Forwards each adapter row click with its adapter position to openPaymentDetail.
     */
    class PaymentItemClickListener implements PaymentHistoryAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            openPaymentDetail(position);
        }
    }

    class ProductTypeClickListener implements MessageListDialogFragment.ItemClickListener {
        private MessageListDialogFragment dialog;

        public ProductTypeClickListener(MessageListDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClickItemListView(Object object, int position) {
            ProductType item = (ProductType) object;
            if (item != selectedProductType) {
                selectedProductType = item;
                historyAdapter.setProductType(selectedProductType);
                updateHistoryView(filterByType(selectedProductType));
                dialog.dismiss();
            }
        }
    }

    /**
     * Android runs performFiltering off the main thread; it ignores the constraint and reads
     * historyList and selectedProductType from the fragment. For ALL it returns an empty list, not
     * the full one. Example: type STICKER over rows [STICKER, EGIFT, STICKER] gives two rows and
     * count 2.
     */
    private class HistoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (selectedProductType != null) {
                List<AccountPurchasedHistory> temp = new ArrayList<>();
                switch (selectedProductType) {
                    case ALL:
                        break;
                    default:
                        for (AccountPurchasedHistory history : historyList) {
                            // Compares ProductType values directly, whereas filterByType compares
                            // their type codes.
                            if (history.getProductType().equals(selectedProductType)) {
                                temp.add(history);
                            }
                        }
                        break;
                }
                results.count = temp.size();
                results.values = temp;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null) {
                filteredHistoryList = (List<AccountPurchasedHistory>) results.values;
            }
        }
    }

    /**
     * ALL always comes first, then one type per selected mode in the same order. Example: modes
     * [EGIFT, STICKER] give [ALL, EGIFT, STICKER]. onCreate removes duplicate modes before this
     * runs, so no type repeats.
     */
    private List<ProductType> buildProductTypeFilter() {
        List<ProductType> list = new ArrayList<>();
        list.add(ProductType.ALL);
        if(selectedModes != null && selectedModes.size()>0){
            for(int i =0;i<selectedModes.size();i++){
                if(selectedModes.get(i).equals(TopMenuSelectedMode.EGIFT)){
                    list.add(ProductType.EGIFT);
                } else if(selectedModes.get(i).equals(TopMenuSelectedMode.TOPUP_FRIEND)){
                    list.add(ProductType.TOPUP_FRIENDS);
                }else if(selectedModes.get(i).equals(TopMenuSelectedMode.TOPUP_YOURSELF)){
                    list.add(ProductType.TOPUP_MYPHONE);
                } else if(selectedModes.get(i).equals(TopMenuSelectedMode.ZIPPI_OUT)){
                    list.add(ProductType.PREMIUMCALL);
                }else if(selectedModes.get(i).equals(TopMenuSelectedMode.STICKER)){
                    list.add(ProductType.STICKER);
                } else if(selectedModes.get(i).equals(TopMenuSelectedMode.MISS_UNIVERSE_VOTE)){
                    list.add(ProductType.MISS_UNIVERSE_VOTE);
                }
            }
        }

        return list;
    }
    
    /**
     * Resets the adapter to ALL and shows the given rows directly, leaving historyList,
     * filteredHistoryList and the no-data panel as they are.
     */
    public void resetWithHistory(List<AccountPurchasedHistory> historyList) {
        selectedProductType = ProductType.ALL;
        historyAdapter.setProductType(selectedProductType);
        historyAdapter.setPurchasedHistories(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Update view
     *
     * @param list
     */
    private void updateHistoryView(List<AccountPurchasedHistory> list) {
        // Skipped while the fragment is not active, since its views may no longer be usable.
        if (!FragmentUtils.isFragmentActive(this)) return;
        // A null or empty list shows the no-data panel sized from a 1080-wide design: on a 720 px
        // device the image is 514 * 720 / 1080 = 342 by 488 * 720 / 1080 = 325 px. Its text and
        // button depend on the selected type.
        if (list == null || list.size() == 0) {
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            noDataImage.getLayoutParams().width = (514 * deviceWidth / 1080);
            noDataImage.getLayoutParams().height = (488 * deviceWidth / 1080);
            noDataImage.setImageResource(R.drawable.zippi_out_purchase_history_nodata_dra);
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            if (selectedProductType != null) {
                switch (selectedProductType) {
                    case PREMIUMCALL:
                        noDataText.setText(getResources().getString(R.string.zippi_out_no_yippi_out_purchase_history_str));
                        noDataButton.setText(getResources().getString(R.string.zippi_out_no_yippi_out_purchase_history_button_str));
                        noDataButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case TOPUP_MYPHONE:
                        noDataText.setText(getResources().getString(R.string.topup_me_no_purchase_history_str));
                        noDataButton.setText(getResources().getString(R.string.topup_me_no_purchase_history_button_str));
                        noDataButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case TOPUP_FRIENDS:
                        noDataText.setText(getResources().getString(R.string.topup_friend_no_purchase_history_str));
                        noDataButton.setText(getResources().getString(R.string.topup_friend_no_purchase_history_button_str));
                        noDataButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case STICKER:
                        noDataText.setText(getResources().getString(R.string.sticker_no_purchase_history_str));
                        noDataButton
                                .setText(getResources().getString(R.string.zippi_sticker_store_yippi_out_purchase_history_button_str));
                        noDataButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case EGIFT:
                        noDataText.setText(getResources().getString(R.string.egift_title_no_egift_purchase_history_str));
                        noDataButton.setText(getResources().getString(R.string.egift_no_purchase_history_button_str));
                        noDataButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case MISS_UNIVERSE_VOTE:
                        noDataText.setText(getResources().getString(R.string.voting_no_purchase_history_str));
                        // Voting and ALL have no purchase action here, so the button bar is
                        // hidden; onClick does nothing for them either.
                        noDataButtonLayout.setVisibility(View.GONE);
                        break;
                    case ALL:
                        noDataText.setText(getResources().getString(R.string.zippi_out_no_purchase_record_str));
                        noDataButtonLayout.setVisibility(View.GONE);
                        break;
                }
            }

        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A non-empty list hides the panel and is handed to the adapter, which then redraws in
            // full.
            historyAdapter.setPurchasedHistories(list);
            historyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Codes match case-insensitively. TOPUP_MYPHONE and any unmatched code both give
     * TOPUP_YOURSELF, and the generic TOPUP code gives TOPUP_FRIEND; a null type throws.
     */
    private TopMenuSelectedMode toSelectedMode(String type) {
        if (type.equalsIgnoreCase(ProductType.TOPUP_MYPHONE.getTypeCode())) {
            return TopMenuSelectedMode.TOPUP_YOURSELF;
        } else if (type.equalsIgnoreCase(ProductType.TOPUP.getTypeCode())) {
            return TopMenuSelectedMode.TOPUP_FRIEND;
        } else if (type.equalsIgnoreCase(ProductType.EGIFT.getTypeCode())) {
            return TopMenuSelectedMode.EGIFT;
        } else if (type.equalsIgnoreCase(ProductType.PREMIUMCALL.getTypeCode())) {
            return TopMenuSelectedMode.ZIPPI_OUT;
        } else if (type.equalsIgnoreCase(ProductType.STICKER.getTypeCode())) {
            return TopMenuSelectedMode.STICKER;
        } else if (type.equalsIgnoreCase(ProductType.MISS_UNIVERSE_VOTE.getTypeCode())) {
            return TopMenuSelectedMode.MISS_UNIVERSE_VOTE;
        } else {
            return TopMenuSelectedMode.TOPUP_YOURSELF;
        }
    }


    public boolean getNeedsRefresh() {
        return needsRefresh;
    }

    /**
     * Takes effect only at the next onResume.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Without a network the type is ignored and the local store is asked for every row; with one,
     * a server request is built for the saved account id and this type.
     */
    public void loadHistoryByType(ProductType type) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            requestHistory();
        } else {
            try {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().buildPurchaseHistoryRequest(SaveData.getInstance().getAccountId(), type, 0);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ALL returns historyList itself, not a copy; other types return a new list of rows whose type
     * code equals the given one. Example: STICKER over [STICKER, EGIFT] gives one row.
     */
    private List<AccountPurchasedHistory> filterByType(ProductType type) {
        if (type.equals(ProductType.ALL)) {
            return historyList;
        }
        List<AccountPurchasedHistory> list = new ArrayList<>();
        for (AccountPurchasedHistory history : historyList) {
            if (history.getProductType().getTypeCode().equals(type.getTypeCode())) {
                list.add(history);
            }
        }
        return list;
    }

    /**
     * Only DataRowItem rows wrapping an AccountPurchasedHistory open anything. Group 0 routes by
     * status, group 1 always opens the detail dialog, and other groups do nothing.
     */
    public void openItemDetail(int position) {
        openPaymentDetail(position);
    }

    private void openPaymentDetail(int position) {
        // Items that are not DataRowItem are ignored; the wrapped data is cast to
        // AccountPurchasedHistory.
        if (historyAdapter.getItem(position) instanceof DataRowItem) {
            AccountPurchasedHistory purchasedHistory = (AccountPurchasedHistory) ((DataRowItem) historyAdapter.getItem(position)).getData();

            if (purchasedHistory != null) {
                int groupPaymentType = purchasedHistory.getGroupPaymentType();
                switch (groupPaymentType) {
                    case 0:
                        // Group 0 routes by status: for processing and pending rows, cash with a
                        // barcode opens the cashier screen, cash with a display or redirect URL
                        // opens the no-cash screen, and cash with neither opens nothing.
                        switch (purchasedHistory.getStatus()) {
                            case PAYMENT_PROCESSING:
                                switch (PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup())) {
                                    case CASH:
                                        if (!TextUtils.isEmpty(purchasedHistory.getBarCodeImage())) {
                                            activity.startPaymentPendingCashierDetailFragment(purchasedHistory);
                                        } else if (!TextUtils.isEmpty(purchasedHistory.getDisplayUrl()) || !TextUtils.isEmpty(purchasedHistory.getRedirectUrl())) {
                                            activity.startPaymentPendingNoCashTieDetailFragment(purchasedHistory);
                                        }
                                        break;
                                    // BITCOINS and CRYPTO share one pending screen; every other
                                    // payment group opens the processing screen.
                                    case BITCOINS:
                                    case CRYPTO:
                                        activity.startPaymentPendingBitCoinDetailFragment(purchasedHistory);
                                        break;
                                    default:
                                        activity.startPaymentHistoryProcessingFragment(purchasedHistory);
                                        break;
                                }
                                break;
                            // PENDING follows exactly the same routing as PAYMENT_PROCESSING.
                            case PENDING:
                                switch (PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup())) {
                                    case CASH:
                                        if (!TextUtils.isEmpty(purchasedHistory.getBarCodeImage())) {
                                            activity.startPaymentPendingCashierDetailFragment(purchasedHistory);
                                        } else if (!TextUtils.isEmpty(purchasedHistory.getDisplayUrl()) || !TextUtils.isEmpty(purchasedHistory.getRedirectUrl())) {
                                            activity.startPaymentPendingNoCashTieDetailFragment(purchasedHistory);
                                        }
                                        break;
                                    case BITCOINS:
                                    case CRYPTO:
                                        activity.startPaymentPendingBitCoinDetailFragment(purchasedHistory);
                                        break;
                                    default:
                                        activity.startPaymentHistoryProcessingFragment(purchasedHistory);
                                        break;
                                }
                                break;
                            // EXPIRED opens the same detail dialog as group 1; CHALLENGE,
                            // PRODUCT_PROCESSING and every other status open the processing
                            // screen.
                            case EXPIRED:
                                PurchaseHistoryDetailDialog.newInstance(purchasedHistory).showFromActivity(activity);
                                break;
                            case CHALLENGE:
                                activity.startPaymentHistoryProcessingFragment(purchasedHistory);
                                break;
                            case PRODUCT_PROCESSING:
                                activity.startPaymentHistoryProcessingFragment(purchasedHistory);
                                break;
                            default:
                                activity.startPaymentHistoryProcessingFragment(purchasedHistory);
                                break;
                        }
                        break;
                    case 1:
                        PurchaseHistoryDetailDialog.newInstance(purchasedHistory).showFromActivity(activity);
                        break;
                }
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_payment_history_lay;
    }

    /**
     * Static helpers expose private state to outside callers. setSelectedProductType changes only
     * the field; the adapter's type and the drawn list change only through other calls.
     */
    public static PaymentHistoryAdapter getHistoryAdapter(TopMenuSlidingPaymentHistoryFragment fragment) {
        return fragment.historyAdapter;
    }

    public static ProductType getSelectedProductType(TopMenuSlidingPaymentHistoryFragment fragment) {
        return fragment.selectedProductType;
    }

    public static void setSelectedProductType(TopMenuSlidingPaymentHistoryFragment fragment, ProductType selectedProductType) {
        fragment.selectedProductType = selectedProductType;
    }

    /**
     * Returns historyList itself for ALL, as filterByType does.
     */
    public static List getFilteredByType(TopMenuSlidingPaymentHistoryFragment fragment, ProductType type) {
        return fragment.filterByType(type);
    }

    /**
     * Goes through updateHistoryView, so nothing happens while the fragment is inactive.
     */
    public static void showHistoryList(TopMenuSlidingPaymentHistoryFragment fragment, List list) {
        fragment.updateHistoryView(list);
    }
}
