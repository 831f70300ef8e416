/*
 * Hosts the top-up screen, where the user picks a product group, then a product amount, then
 * either pays or sends a top-up request. Each network call goes through the SdkRegistry services,
 * and the AppRequest it returns is stored by id in the inherited mRequestHashMap. Results come
 * back through onReceivedDataFromApi, which acts only on ids it still holds and branches on the
 * event id: group search, product list, product detail, recharge schedule, common description or
 * account info. The branches update shared selection state (productGroups, products,
 * selectedGroup, selectedProduct, selectedIndex, groupType, schedule). They then call
 * setNextEnabled, which switches the layout between group choice and amount choice. The mode set
 * on TopUpActivity (getTopUpStart, getProductOutSideType) decides which dialog opens and what the
 * next button does.
 */
package app.ui;

import app.comparators.ProductDestAmountComparator;
import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.TopupRecipientDialog;
import app.ui.fragment.TopUpAmountFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends TopUpAmountFragment and reuses its views, adapters and selection fields, overriding the
 * data loading, result handling and button handling for the hosting TopUpActivity.
 */
public class TopUpFragment extends TopUpAmountFragment {
    /**
     * Set in onAttach and cleared in onDetach; it stays null if the host cannot be cast, and then
     * the next button does nothing.
     */
    public TopUpActivity topUpActivity;
    /**
     * Auto-recharge data from the EVENT_RECHARGE_SCHEDULE result; onClick hands a copy of it to
     * the schedule edit screen.
     */
    public RechargeBean rechargeBean;
    /**
     * Read from the selected group in onCreate or set by processTopUpResult; when it is non-empty,
     * onResume loads products for it instead of calling reloadData.
     */
    public String groupCode;
    /**
     * Filled by loadPendingRequest from the activity's message data; onCreate starts it as an
     * empty string.
     */
    public String rcsUserId;
    /**
     * Holds the text last put in the message box, so onResume can restore it; on the next button
     * it is replaced by the trimmed user input.
     */
    public String messageText;
    /**
     * Guards loadRechargeSchedule; only when it is true is the auto-recharge list fetched, and the
     * flag is cleared on first use.
     */
    public boolean initialLoad;


    /**
     * Fetches the prefilled request text for request flows: the "REQUEST_TOPUP_VODI" description
     * when the activity carries an RCS user id, otherwise "REQUEST_TOPUP".
     */
    private void loadPendingRequest() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkDialog(mBaseActivity);
            return;
        }

        //Check pending request
        if (mBaseActivity instanceof TopUpActivity) {
            // Stored in the field as well, so the choice between the two description keys can be
            // read later through getRcsUserIdOf.
            rcsUserId = ((TopUpActivity) mBaseActivity).getRCSUserIdFromMessage();

            if (!TextUtils.isEmpty(rcsUserId)) {
                AppRequest topUpRequest = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "REQUEST_TOPUP_VODI");
                if (topUpRequest != null) {
                    // Registering the id is what lets onReceivedDataFromApi accept the answer; an
                    // untracked id is dropped there.
                    mRequestHashMap.put(topUpRequest.id, topUpRequest);
                }
            } else {
                AppRequest topUpRequest = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "REQUEST_TOPUP");
                if (topUpRequest != null) {
                    mRequestHashMap.put(topUpRequest.id, topUpRequest);
                }
            }
        }
    }

    /**
     * Runs when step 1's edit view is tapped or through proceedTopUpPlan; it reaches group
     * selection either directly or through a recipient dialog.
     */
    private void handleTopUpStart() {
        if (mBaseActivity == null || !(mBaseActivity instanceof TopUpActivity)) {
            return;
        }

        boolean isShowTopupRecipientDialog = false;
        // The recipient question is skipped when the top-up is already for the user's own phone or
        // is a request flow. For example, getTopUpStart() == TOPUP_MYPHONE goes straight to the
        // group dialog.
        if (((TopUpActivity) mBaseActivity).getTopUpStart() == TopUpStart.TOPUP_MYPHONE
                || ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST
                || ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE) {
            isShowTopupRecipientDialog = false;
        } else {
            isShowTopupRecipientDialog = true;
        }

        if (isShowTopupRecipientDialog) {

            // Left button goes to the my-mobile dashboard. Right button keeps this screen and
            // opens group selection in operator-change mode. Each button dismisses the dialog
            // before checking the network.
            final TopupRecipientDialog dialog = TopupRecipientDialog.newInstance();
            dialog.setListener(new TopupRecipientDialog.RecipientDialogListener() {
                @Override
                public void onLeftClicked() {
                    dialog.dismiss();
                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoNetworkDialog(mBaseActivity);
                        return;
                    }
                    ((TopUpActivity) mBaseActivity).startMyMobileDashboardFragment(true);
                }

                @Override
                public void onRightClicked() {
                    dialog.dismiss();
                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoNetworkDialog(mBaseActivity);
                        return;
                    }
                    // Same two calls as the direct branch below, so both ways into group selection
                    // leave the fragment in the same state.
                    setOperatorChange(true);
                    showProductGroupDialog(false);
                }
            });
            dialog.showFromActivity(mBaseActivity);
        } else {
            // Direct path when no recipient choice is needed; the network check comes first so no
            // dialog opens offline.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoNetworkDialog(mBaseActivity);
                return;
            }
            setOperatorChange(true);
            showProductGroupDialog(false);
        }
    }

    /**
     * Picks the first missing piece of data and requests it: groups first, then products for the
     * selected group, otherwise it just redraws from the loaded state.
     */
    @Override
    public void reloadData() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkDialog(mBaseActivity);
            return;
        }

        // No groups yet: fetch them; the EVENT_SEARCH_GROUP result then picks a group or a group
        // type.
        if (productGroups == null || productGroups.size() <= 0) {
            //getProductGroups
            requestGroupsByType(groupType);
        } else {
            // A group with a code but no products loads its products. With products loaded,
            // setNextEnabled(false) shows the amount list. Without a usable group code,
            // setNextEnabled(true) shows group choice.
            if (selectedGroup != null && !TextUtils.isEmpty(selectedGroup.getCode())) {
                if (products == null || products.size() == 0) {
                    requestProductsForNumber(selectedGroup.getCode());
                } else {
                    setNextEnabled(false);
                }
            } else {
                setNextEnabled(true);
            }
            // Request Schedule Recharge
            if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE && schedule == TopUpSchedule.NONE) {
                // Only own-phone top-ups with no schedule mode yet ask for the auto-recharge list,
                // and only in the branch where groups are already loaded.
                loadRechargeSchedule();
            }
        }
    }

    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Hides the schedule row; it returns early when the fragment is not active, and it also skips
     * a missing layout or row.
     */
    public void hideRechargeSchedule() {
        if (!FragmentUtils.isFragmentActive(this))
            return;

        if (mLayoutView != null && mLayoutView.findViewById(R.id.topup_schedule_recharge_lay) != null) {
            mLayoutView.findViewById(R.id.topup_schedule_recharge_lay).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the auto-recharge list once. Every later call, or a call while initialLoad is false,
     * hides the schedule row instead.
     */
    public void loadRechargeSchedule() {
        if (initialLoad) {
            initialLoad = false;
            // A fresh bean is set before the network check, so even an offline attempt drops any
            // earlier schedule data.
            rechargeBean = new RechargeBean();
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoNetworkDialog(mBaseActivity);
                return;
            }

            // The loading dialog shown here is dismissed by the EVENT_RECHARGE_SCHEDULE branch
            // once the answer arrives. Any exception from the SDK call is only printed.
            try {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().listAutoRecharge(SaveData.getInstance().getAccountId());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        } else {
            // A repeat call shows no schedule row.
            hideRechargeSchedule();
        }
    }

    /**
     * Adapts the inherited layout: step indicators on, contact info and the select prompt off, and
     * the edit button hidden until showAmountList shows it again.
     */
    @Override
    public void initView(View v) {
        super.initView(v);

        editButton.setVisibility(View.GONE);
        if (stepLayout != null) {
            stepLayout.setVisibility(View.VISIBLE);
        }
        if (contactInfoLayout != null) {
            contactInfoLayout.setVisibility(View.GONE);
        }
        if (selectText != null) {
            selectText.setVisibility(View.GONE);
        }

        // Tapping step 1 restarts the choice of recipient or operator through handleTopUpStart.
        if (step1View != null) {
            step1View.getEditView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTopUpStart();
                }
            });
        }
    }

    /**
     * Caches the host as a TopUpActivity; a failed cast is caught and printed, leaving
     * topUpActivity null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            topUpActivity = (TopUpActivity) activity;
        } catch (Exception exx) {
            exx.printStackTrace();
        }
    }

    /**
     * Sets every selection field to a non-null default, then applies bundle overrides, so later
     * code can call getCode() on selectedGroup right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so account-info events reach this fragment
        // only while it exists.
        EventBus.getInstance().register(this, EventBus.EVENT_ACCOUNT_INFO);
        rcsUserId = "";
        initialLoad = false;
        // Empty lists and blank objects mean "nothing loaded yet" for reloadData and
        // setNextEnabled. For example, productGroups.size() == 0 makes reloadData request groups.
        productGroups = new ArrayList<>();
        products = new ArrayList<>();
        selectedGroup = new ProductGroupObject();
        selectedProduct = new ProductObject();
        rechargeBean = new RechargeBean();
        schedule = TopUpSchedule.NONE;

        // Get Parameters in Bundle
        try {
            // Any exception while reading the arguments is caught and printed, and the defaults
            // above stay in place.
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                if (bundle.containsKey("OPERATOR_OBJECT_SELECT")) {
                    selectedGroup = bundle.getParcelable("OPERATOR_OBJECT_SELECT");
                }

                // A non-empty product code becomes both flowTag, used once for preselection after
                // the product list loads, and productCode, matched against product detail results.
                if (bundle.containsKey("KEY_PRODUCT_CODE")) {
                    flowTag = bundle.getString("KEY_PRODUCT_CODE", null);
                    if (!TextUtils.isEmpty(flowTag)) {
                        productCode = flowTag;
                    }
                }

                // The order info decides later whether the schedule lookup runs
                // (ProductType.TOPUP_MYPHONE).
                if (bundle.containsKey("ORDER_INFO_OBJECT")) {
                    orderInfo = bundle.getParcelable("ORDER_INFO_OBJECT");
                }
            }
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        // Copied out so onResume can choose between a product request and a full reload.
        groupCode = selectedGroup.getCode();

        // Request flows need the prefilled request text, so the pending description is fetched as
        // soon as the fragment is created.
        if (((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                && (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST
                || ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE
        )) {
            loadPendingRequest();
        }
    }

    /**
     * Unregisters from account events and sets the activity's outside type back to NONE, so a
     * later screen in the same activity does not keep request mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_ACCOUNT_INFO);
        ((TopUpActivity) mBaseActivity).setProductOutSideType(ProductOutSideType.NONE);
    }

    /**
     * Drops the activity reference so no work runs against a detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        topUpActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Single entry point for SDK results. Each result is handled once: its id must still be in
     * mRequestHashMap and is removed before any branch runs.
     */
    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
        // Ids of zero or below are ignored.
        if (requestId <= 0) {
            return;
        }

        // Removing the id first means a repeated delivery of the same result finds no entry and is
        // ignored.
        if (mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            // Group search results carry a "methodid" that tells a plain group search from a
            // by-country search.
            if (eventId == EventBus.EVENT_SEARCH_GROUP) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ArrayList<ProductGroupObject> groupObjects = bundle.getParcelableArrayList("dataapiresult");
                        String methodId = bundle.getString("methodid", "");
                        // Plain search: one group is selected at once and its products are
                        // requested. Several groups set ALL and may trigger the schedule lookup.
                        // Zero groups set EMPTY.
                        if (methodId.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_METHOD")) {
                            if (groupObjects.size() > 0) {
                                productGroups = groupObjects;
                                // A single result needs no choice. For example, one group with
                                // code "X" requests products for "X" and shows the SINGLE layout
                                // with that group already selected.
                                if (groupObjects.size() == 1) {
                                    requestProductsForNumber(groupObjects.get(0).getCode());
                                    selectedGroup = groupObjects.get(0);

                                    groupType = TopUpGroupType.SINGLE;
                                    showGroupsByType(groupType, true);
                                } else {
                                    // With several groups the user must choose, so only the
                                    // schedule lookup or the group view follows here.
                                    groupType = TopUpGroupType.ALL;
                                    // Request Schedule Recharge
                                    if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE && schedule == TopUpSchedule.NONE) {
                                        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                            Utils.showNoNetworkDialog(mBaseActivity);
                                            return;
                                        }

                                        try {
                                            showLoadingDialog();
                                            AppRequest request = SdkRegistry.getInstance().getChat().listAutoRecharge(SaveData.getInstance().getAccountId());
                                            if (request != null) {
                                                mRequestHashMap.put(request.id, request);
                                            }
                                        } catch (Exception exx) {
                                            exx.printStackTrace();
                                        }
                                    } else {
                                        setNextEnabled(true);
                                        dismissLoadingDialog();
                                    }
                                }
                            } else {
                                // An empty result list leaves the earlier productGroups untouched
                                // and shows the EMPTY state.
                                groupType = TopUpGroupType.EMPTY;
                                setNextEnabled(true);
                                dismissLoadingDialog();
                            }
                        } else if (methodId.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_BY_COUNTRY_METHOD")) {
                            if (groupObjects != null && groupObjects.size() > 0) {
                                productGroups = groupObjects;
                                groupType = TopUpGroupType.ALL_BY_COUNTRY;
                            }
                            setNextEnabled(true);
                            hideRechargeSchedule();
                            dismissLoadingDialog();
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                        groupType = TopUpGroupType.EMPTY;
                        showGroupsByType(groupType, false);
                        dismissLoadingDialog();
                    } else {
                        groupType = TopUpGroupType.EMPTY;
                        showGroupsByType(groupType, false);
                        dismissLoadingDialog();
                    }
                }
            } else if (eventId == EventBus.EVENT_PRODUCT_DETAIL) {
                // A product detail result is applied only when its code equals productCode and the
                // adapter row at selectedIndex is a ProductObject; every other case just closes
                // the loading dialog.
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ProductObject productObject = bundle.getParcelable("dataapiresult");
                        if (productObject != null) {
                            // The matching code ties this answer to the product the user picked,
                            // not to an earlier detail request.
                            if (!TextUtils.isEmpty(productCode) && productObject.getProductCode().equals(productCode)) {
                                // Payment fields are copied onto the adapter's own item so the
                                // list row shows the updated prices.
                                if (productAdapter.getItem(selectedIndex) instanceof ProductObject) {
                                    ProductObject mProduct = ((ProductObject) productAdapter.getItem(selectedIndex));
                                    mProduct.setPaymentAmount(productObject.getPaymentAmount());
                                    mProduct.setPaymentRewardPoint(productObject.getPaymentRewardPoint());
                                    mProduct.setRewardPoints(productObject.getRewardPoints());
                                    mProduct.setOriginalPaymentAmount(productObject.getOriginalPaymentAmount());
                                    mProduct.setOriginalPaymentAmountWithoutFee(productObject.getOriginalPaymentAmountWithoutFee());

                                    // selectedProduct then points at the returned object, and the
                                    // payment amounts and message layout are refreshed from it.
                                    selectedProduct = productObject;

                                    refreshPaymentAmounts();

                                    updateMessageLayout(selectedProduct);

                                    nextButton.setEnabled(true);
                                    nextButton.setVisibility(View.VISIBLE);

                                    // Posted so the scroll runs after the pending layout pass and
                                    // reaches the newly shown next button.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                }
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                    }
                }
                // Runs for success, error and an empty bundle alike, so the loading dialog never
                // stays open after a detail result.
                dismissLoadingDialog();
            } else if (eventId == EventBus.EVENT_PRODUCT_LIST) {
                // A new product list clears the current selection, sorts the list with
                // ProductDestAmountComparator, and may start the schedule lookup or the
                // preselection for a purchase request.
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        // The list is replaced as a whole; products that were selected before are
                        // not kept.
                        products = bundle.getParcelableArrayList("dataapiresult");
                        Collections.sort(products, new ProductDestAmountComparator());

                        // selectedIndex -1 with a null selectedProduct marks "no amount chosen",
                        // which hides the bottom layout in setNextEnabled(false).
                        selectedProduct = null;
                        selectedIndex = -1;

                        // Request Schedule Recharge
                        if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE && schedule == TopUpSchedule.NONE) {
                            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                Utils.showNoNetworkDialog(mBaseActivity);
                                dismissLoadingDialog();
                                return;
                            }

                            try {
                                showLoadingDialog();
                                AppRequest request = SdkRegistry.getInstance().getChat().listAutoRecharge(SaveData.getInstance().getAccountId());
                                if (request != null) {
                                    mRequestHashMap.put(request.id, request);
                                }
                            } catch (Exception exx) {
                                exx.printStackTrace();
                            }
                        } else {
                            // Without a schedule lookup the amount list is shown now; otherwise
                            // the EVENT_RECHARGE_SCHEDULE branch shows it.
                            setNextEnabled(false);
                            dismissLoadingDialog();
                        }

                        //Check purchase request flow
                        if (mBaseActivity != null
                                && mBaseActivity instanceof TopUpActivity
                                && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                                && (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST
                                || ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST)
                                && !TextUtils.isEmpty(flowTag)
                        ) {

                            // Purchase request and wish-list flows preselect the product whose
                            // code equals flowTag. For example, flowTag "P2" against codes P1, P2,
                            // P3 calls selectAmount(1).
                            if (products != null) {
                                for (int idx = 0; idx < products.size(); idx++) {
                                    if (flowTag.equals(products.get(idx).getProductCode())) {
                                        // Found
                                        selectAmount(idx);
                                    }
                                }
                            }
                            // Cleared so later list reloads do not preselect the same product
                            // again.
                            flowTag = null;
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            } else if (eventId == EventBus.EVENT_RECHARGE_SCHEDULE) {
                // Stores the schedule result, records in SaveData whether a usable schedule
                // exists, redraws the group or amount view and hides the schedule row. Exceptions
                // are printed and the dialog is still closed.
                try {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            rechargeBean = bundle.getParcelable("dataapiresult");

                            // A schedule counts only when the bean has an amount and a product
                            // code; a bean missing either sets the flag to false.
                            if (rechargeBean != null && rechargeBean.getAmount() != null && !TextUtils.isEmpty(rechargeBean.getProductCode())) {
                                SaveData.getInstance().setScheduleTopUp(true);
                            } else {
                                SaveData.getInstance().setScheduleTopUp(false);
                            }
                        } else {
                            SaveData.getInstance().setScheduleTopUp(false);
                            if (mLayoutView != null
                                    && mLayoutView.findViewById(R.id.topup_schedule_recharge_lay) != null) {
                                mLayoutView.findViewById(R.id.topup_schedule_recharge_lay).setVisibility(View.GONE);
                            }

                            if (bundle.containsKey("key_message_error")) {
                                String errorMsg = bundle.getString("key_message_error");
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                            }
                        }

                        // Same rule as reloadData: a group with a code shows amounts, otherwise
                        // group choice.
                        if (selectedGroup != null && !TextUtils.isEmpty(selectedGroup.getCode())) {
                            setNextEnabled(false);
                        } else {
                            setNextEnabled(true);
                        }
                    }
                    // Runs on every path through this branch, so the schedule row ends up hidden
                    // after any schedule result.
                    hideRechargeSchedule();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                dismissLoadingDialog();
            } else if (eventId == EventBus.EVENT_COMMON_DESCRIPTION) {
                // Only the first description is used. Its content fills the message box with the
                // cursor at the end, and messageText keeps it for onResume.
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ArrayList<CommonDescriptionObject> array = bundle.getParcelableArrayList("dataapiresult");
                        if (array != null && array.size() > 0) {
                            messageText = array.get(0).getContent();
                            if (!TextUtils.isEmpty(messageText)) {
                                messageEdit.getEditText().setText(messageText);
                                messageEdit.getEditText().setSelection(messageText.length());
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                    }
                }
            } else if (eventId == EventBus.EVENT_ACCOUNT_INFO) {
                // An account result saves the account as a contact, moves the activity to the
                // my-mobile dashboard and opens MessageActivity for that contact.
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        AccountObject accountObject = bundle.getParcelable("dataapiresult");
                        if (accountObject != null) {
                            // The empty array is the last argument; the three service values are
                            // passed as the account reports them.
                            SdkRegistry.getInstance().getSettings().saveContact(
                                    accountObject.getRcsUserId(),
                                    accountObject.getPhoneNumber(),
                                    false,
                                    accountObject.getIM(),
                                    accountObject.getVM(),
                                    accountObject.getWS(),
                                    new String[]{}
                            );

                            //To replace by real contact object if found
                            ContactObject contactObject = ContactDataStore.getInstance().getContactByPhone(accountObject.getPhoneNumber());
                            // A contact with id 0 or below counts as not found; the placeholder
                            // carries only the normalized phone number.
                            if (contactObject == null || contactObject.getId() <= 0) {
                                contactObject = new ContactObject();
                                ArrayList<String> list = new ArrayList<>();
                                list.add(PhoneNumberFormatter.getInstance().normalize(accountObject.getPhoneNumber()));
                                contactObject.setListPhone(list);
                            }
                            // The dashboard is switched first, so the activity shows it when
                            // MessageActivity is closed.
                            if (mBaseActivity instanceof TopUpActivity) {
                                ((TopUpActivity) mBaseActivity).startMyMobileDashboardFragment(true);
                            }

                            // Extras: a start code of 4, the resolved or placeholder contact, and
                            // the account's RCS user id.
                            Intent intent = new Intent(getActivity(), MessageActivity.class);
                            intent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 4);
                            intent.putExtra("CONTACT_OBJECT", contactObject);
                            intent.putExtra("key_rcs_user_id", accountObject.getRcsUserId());
                            getActivity().startActivity(intent);
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                    }
                }
                // The next button is enabled again and the loading dialog closed whatever the
                // account result was.
                nextButton.setEnabled(true);
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Restores the message text and keyboard, then loads products for groupCode or falls back to
     * reloadData.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The text is set again because messageText may have been filled while the fragment was
        // paused.
        if (!TextUtils.isEmpty(messageText)) {
            messageEdit.getEditText().setText(messageText);
            messageEdit.getEditText().setSelection(messageText.length());

            // The 100 ms delay lets the restored view take focus before the keyboard is requested;
            // a null InputMethodManager is skipped.
            if (messageEdit.getEditText().hasFocus()) {
                messageEdit.getEditText().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) messageEdit.getEditText()
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(messageEdit.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }, 100);
            }
        }

        // groupCode set: request products only if none are loaded, otherwise show the amount list.
        // No groupCode: reloadData decides.
        if (!TextUtils.isEmpty(groupCode)) {
            if (products == null || products.size() == 0) {
                requestProductsForNumber(groupCode);
            } else {
                setNextEnabled(false);
            }
        } else {
            reloadData();
        }
    }

    /**
     * Only stores the value; the product request for it happens in onResume.
     */
    public void processTopUpResult(String accountNumber) {
        groupCode = accountNumber;
    }

    /**
     * Looks up an account by phone number after the network check; the returned request is tracked
     * like every other.
     */
    private void requestRechargeByCode(String requestCode) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoNetworkDialog(mBaseActivity);
            return;
        }

        showLoadingDialog();
        AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfoByPhone(requestCode);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Opens a plain-text share chooser under request code 1020; the chooser title is the
     * send_request_using_str string.
     */
    private void shareRequestText(String textToShare) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, textToShare);
        startActivityForResult(Intent.createChooser(share, mBaseActivity.getResources().getString(R.string.send_request_using_str)), 1020);
    }

    /**
     * Skips sharing for null or empty text.
     */
    private void shareIfNotEmpty(String shareString) {
        if (!TextUtils.isEmpty(shareString)) {
            shareRequestText(shareString);
        }
    }


    /**
     * Switches the layout. True passes groupType and the selected group code (or null) to
     * applyGroupType. False shows the selected group and its amounts. Inactive fragments are
     * ignored.
     */
    @Override
    public void setNextEnabled(boolean enable) {
        if (!FragmentUtils.isFragmentActive(this))
            return;

        // For example, after the edit button clears selectedGroup in country mode, the code passed
        // here is null.
        if (enable) {
            applyGroupType(groupType, true, selectedGroup != null ? selectedGroup.getCode() : null);
        } else {
            // A non-null selectedGroup fills the country and network labels and opens its amount
            // list.
            if (selectedGroup != null) {
                showCountryAndName(selectedGroup);
                showAmountList(selectedGroup.getCountryName(), selectedGroup.getName(), true);
            }

            // With no chosen product the bottom layout is hidden; otherwise the next button is
            // shown.
            if (selectedProduct == null && mLayoutView != null && mLayoutView.findViewById(R.id.topup_amount_bottom_lay) != null) {
                mLayoutView.findViewById(R.id.topup_amount_bottom_lay).setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the group's country and name into the labels and makes the network label plain and
     * unclickable. It returns early when selectedGroup is null or has no country name.
     */
    public void showCountryAndName(ProductGroupObject groupObject) {
        if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getCountryName())) {
            return;
        }

        countryNetworkText.setText(groupObject.getCountryName());
        if (containNameText != null) {
            containNameText.setText(groupObject.getCountryName());
        }

        if (!TextUtils.isEmpty(selectedGroup.getName())) {
            networkText.setText(groupObject.getName());
            if (containValueText != null) {
                containValueText.setText(groupObject.getName());
            }
        } else {
            networkText.setText("");
            if (containValueText != null) {
                containValueText.setText("");
            }
        }

        networkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        networkText.setClickable(false);
    }

    /**
     * After the base list is drawn, the edit button becomes visible and the next button is hidden
     * until a product is chosen.
     */
    @Override
    public void showAmountList(String countryName, String serviceName, boolean enableClick) {
        super.showAmountList(countryName, serviceName, enableClick);

        editButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Handles three controls: the schedule title (edit the auto-recharge), the edit and network
     * buttons (choose again), and the next button (pay or send the request).
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.topup_schedule_recharge_title && getActivity() != null) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoNetworkDialog(mBaseActivity);
                return;
            }

            // The edit screen gets the bean returned by RechargeBean.copy, not the field itself,
            // and only when a bean exists.
            RechargeBean mRecharge = rechargeBean;
            if (mRecharge != null) {
                RechargeBean duplicateBean = RechargeBean.copy(mRecharge);
                ((TopUpActivity) getActivity()).startScheduleRechargeEditFragment(duplicateBean, TopUpSchedule.EDIT);
            }
        } else if (id == R.id.topup_edit_button_id
                || id == R.id.topup_amount_network_id) {
            if (getActivity() != null) {
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoNetworkDialog(mBaseActivity);
                    return;
                }

                // Outside by-country mode the groups are always fetched again. In by-country mode
                // no request is made: the selection is cleared and group choice is shown from the
                // loaded groups.
                if (groupType != TopUpGroupType.ALL_BY_COUNTRY) {
                    //Always refresh groups
                    requestGroupsByType(groupType);
                } else {
                    // Clears the index, product, list and group together so setNextEnabled(true)
                    // receives a null group code.
                    selectedIndex = -1;
                    nextButton.setVisibility(View.GONE);
                    selectedProduct = null;
                    products = null;
                    selectedGroup = null;
                    setNextEnabled(true);
                    hideRechargeSchedule();
                }
            }
        } else if (id == R.id.topup_amount_next_id) {
            // Needs the cached activity, a chosen product, a chosen group and a TopUpActivity
            // host; when any is missing, the tap does nothing.
            if (topUpActivity != null) {
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoNetworkDialog(mBaseActivity);
                    return;
                }

                if (selectedProduct != null && selectedGroup != null && mBaseActivity instanceof TopUpActivity) {
                    // Non-empty user text gets a line separator appended so the product details
                    // start on a new line. For example, "Hi" becomes "Hi" plus the separator.
                    messageText = messageEdit.getEditText().getText().toString().trim();
                    if (!TextUtils.isEmpty(messageText)) {
                        messageText += System.getProperty("line.separator");
                    }

                    // Built from the operator label, TWO_DOT_SYMBOL, the group name, a line
                    // separator, the amount label, TWO_DOT_SYMBOL, the formatted dest amount and
                    // the dest currency.
                    final String actualBodyMessage = mBaseActivity.getResources().getString(R.string.operator_str)
                            + Constants.TWO_DOT_SYMBOL + " "
                            + selectedProduct.getProductGroupName()
                            + System.getProperty("line.separator")
                            + mBaseActivity.getResources().getString(R.string.topup_schedule_recharge_amount_str)
                            + Constants.TWO_DOT_SYMBOL + " " + Utils.formatAmount(
                            selectedProduct.getDestAmount()) + " "
                            + selectedProduct.getDestCurr();

                    // Request mode sends the user text followed by the body to the RCS user from
                    // the message, then closes the activity with RESULT_OK and that user id.
                    if ((topUpActivity.getProductOutSideType() != null) && (topUpActivity.getProductOutSideType() == ProductOutSideType.REQUEST)) {
                        String recipientId = ((TopUpActivity) mBaseActivity).getRCSUserIdFromMessage();
                        SdkRegistry.getInstance().getMedia().requestTopUpAmount(recipientId,
                                messageText + actualBodyMessage,
                                selectedGroup.getCode(),
                                selectedProduct.getProductCode()
                        );

                        // The caller receives the recipient id under "key_rcs_user_id".
                        Intent intent = new Intent();
                        intent.putExtra("key_rcs_user_id", recipientId);
                        mBaseActivity.setResult(Activity.RESULT_OK, intent);
                        mBaseActivity.finish();
                    } else if ((topUpActivity.getProductOutSideType() != null) && (topUpActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE)) {
                        // Handler() uses the looper of the thread handling the click, so the
                        // request is sent to the loved one after this click returns, with the body
                        // text after the message.
                        Handler mHandler = new Handler();
                        // SendNotificationTask receives this fragment and the body; it can read
                        // the fragment's state through the static accessors below.
                        mHandler.post(new SendNotificationTask(this, actualBodyMessage));
                    } else {
                        // Any other mode continues to the payment confirmation with the chosen
                        // group and product.
                        topUpActivity.startCommonConfirmPaymentFragment(selectedGroup, selectedProduct);
                    }
                }
            }
        }
    }

    /**
     * Sets selections, schedule and group type back to empty defaults for a new order and hides
     * the schedule row. groupCode, messageText and flowTag are left as they are.
     */
    public void resetForOrder(OrderInfoObject _orderInfo) {
        productGroups = new ArrayList<>();
        products = new ArrayList<>();
        selectedGroup = new ProductGroupObject();
        selectedProduct = new ProductObject();
        rechargeBean = new RechargeBean();
        schedule = TopUpSchedule.NONE;
        groupType = TopUpGroupType.EMPTY;
        selectedIndex = -1;
        // Must be set before the next reload, because reloadData and the result branches read
        // orderInfo.getProductType().
        orderInfo = _orderInfo;

        if (mLayoutView != null && mLayoutView.findViewById(R.id.topup_schedule_recharge_lay) != null) {
            mLayoutView.findViewById(R.id.topup_schedule_recharge_lay).setVisibility(View.GONE);
        }
    }

    /**
     * The value that product detail results are matched against.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Static accessors give helper classes such as SendNotificationTask read access to this
     * fragment's fields.
     */
    public static String getRcsUserIdOf(TopUpFragment fragment) {
        return fragment.rcsUserId;
    }

    public static String getMessageTextOf(TopUpFragment fragment) {
        return fragment.messageText;
    }

    public static TopUpActivity getTopUpActivity(TopUpFragment fragment) {
        return fragment.topUpActivity;
    }

    /**
     * This method and getProductGroup both return selectedGroup.
     */
    public static ProductGroupObject getCurrentProductGroup(TopUpFragment fragment) {
        return fragment.selectedGroup;
    }

    public static ProductGroupObject getProductGroup(TopUpFragment fragment) {
        return fragment.selectedGroup;
    }

    public static CustomEditTextV2 getMessageInput(TopUpFragment fragment) {
        return fragment.messageEdit;
    }

    /**
     * Runs the same recipient and operator choice as tapping step 1.
     */
    public static void proceedTopUpPlan(TopUpFragment fragment) {
        fragment.handleTopUpStart();
    }

    public static void shareText(TopUpFragment fragment, String text) {
        fragment.shareRequestText(text);
    }

    /**
     * Passes the number to requestProductsForNumber, the call onResume makes with groupCode.
     */
    public static void requestRecharge(TopUpFragment fragment, String phoneNumber) {
        fragment.requestProductsForNumber(phoneNumber);
    }
}
