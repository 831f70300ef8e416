/*
 * Runs the screen where the user picks a mobile operator (product group) and then a top-up amount.
 * `initView` binds the views and builds the step header. Operator groups are then requested by
 * phone number or by country through the chat SDK, and each request is tracked in
 * `mRequestHashMap` by its id. `applyGroupType` and `showAmountList` fill the shared grid, first
 * with groups and then with products. `selectAmount` and `refreshPaymentAmounts` show the cost and
 * reward status for the chosen product, or request payment details first. The fields `products`,
 * `productGroups`, `selectedGroup`, `selectedProduct`, `orderInfo` and `schedule` carry state
 * between these steps, so they must be set before the methods that read them run.
 */
package app.ui.fragment;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter2;
import app.ui.adapter.ProductAmountAdapter;
import app.ui.adapter.ProductGroupAdapter;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.ImageIntroDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base for the amount step. Subclasses supply `reloadData` and `setNextEnabled`. The
 * fragment is both the click listener for the next, edit and schedule-title views and an
 * `EventBus` listener, registered in `onCreate` and removed in `onDestroy`.
 */
public abstract class TopUpAmountFragment extends BaseFragment
        implements View.OnClickListener, EventBus.EventListener {
    /**
     * These view references are bound in `initView` and stay null until then, so the display
     * methods below must not run before the view exists.
     */
    public VodiTextView countryNetworkText, networkText, editButton, selectText, notAmountText;
    public View detailSelectedLayout, contactInfoLayout, aboutDataLayout, contactEditLayout;
    public VodiButton nextButton;
    public GridView amountGrid;
    /**
     * The two adapters share `amountGrid`. `groupAdapter` is attached first in `initView`, and
     * `showAmountList` swaps in `productAdapter` once products are known.
     */
    public ProductAmountAdapter productAdapter;
    public ProductGroupAdapter groupAdapter;
    /**
     * The product list is passed to `productAdapter` when the view is created, where it may still
     * be null. `showAmountList` hands it over again through `setProducts` before it is shown.
     */
    public List<ProductObject> products;
    public List<ProductGroupObject> productGroups;
    /**
     * Starts as `EMPTY`. `showProductGroupDialogWithQuery` reads it to skip the `ALL` request when
     * it is `ALL_BY_COUNTRY`.
     */
    public TopUpGroupType groupType=TopUpGroupType.EMPTY;
    /**
     * The chosen operator group. It supplies the country code for `requestGroupsByType` and the
     * labels in the `SINGLE` case, and it must be non-null for `updateMessageLayout` to act.
     */
    public ProductGroupObject selectedGroup;
    public PixelatedSimpleDraweeView contactAvatar;
    public VodiTextView contactNameText, contactPhoneText;
    public View statusLayout, statusOtherLayout;
    public VodiTextView statusPointText, statusTitleText, statusPointCouldText;
    public View costLayout;
    public VodiTextView costText, originalAmountText;
    /**
     * The product currently chosen, set by `selectAmount` or `setSelectedProduct`.
     * `showAmountList` uses it to reselect the same amount after the list is reloaded.
     */
    public ProductObject selectedProduct;
    public String productCode;
    public OrderInfoObject orderInfo;
    public PaymentListener paymentListener;
    /**
     * Read by the switch in `refreshPaymentAmounts`. It must be non-null before a product is
     * selected, because switching on a null enum throws `NullPointerException`.
     */
    public TopUpSchedule schedule;
    public ScrollView scrollView;
    /**
     * Reset to false in `onResume`.
     */
    public boolean refreshPending;
    /**
     * While set, taps on the group and amount grid are ignored.
     */
    public boolean itemClickDisabled;
    /**
     * Intro image results kept until the next resume. When one is non-empty, `onResume` shows it
     * through `processTopUpResult` instead of asking for the intro to be downloaded. Set through
     * the static setters at the end of the class.
     */
    public String pendingTopupMyPhone, pendingTopupFriend;
    public String extraData;
    public String extraInfo;
    public String flowTag;
    public ProductStepView step1View, step2View, step3View;
    public LinearLayout messageOptionalLayout;
    public View stepLayout;
    public CustomEditTextV2 messageEdit;
    public View messageInfoLayout;
    public View stepContainLayout;
    public View networkContainView;
    public VodiTextView containNameText;
    public VodiTextView containValueText;

    /**
     * Starts true so that the first time the optional message step appears its edit field receives
     * focus. After that, focus is only re-requested while the field already has it.
     */
    public boolean messageFocusPending = true;
    /**
     * Chooses between the "change operator" and "select operator" titles in the operator dialog.
     */
    public boolean isOperatorChange=false;

    /**
     * Index of the tapped amount in `productAdapter`, or -1 before any selection.
     */
    public int selectedIndex = -1;

    public abstract void reloadData();

    public abstract void setNextEnabled(boolean enabled);

    /**
     * Kept in a final field so the same instance that `onCreate` adds for `stateOne` is the one
     * `onDestroy` removes.
     */
    public final NetworkStateCenter.NetworkObserver requestCallback = new RechargeNavigator(this);

    /**
     * Same pairing for `NotificationCenter2` under `firstId`: added in `onCreate`, removed in
     * `onDestroy`.
     */
    public final NotificationCenter2.Observer eventCallback = new TopUpNotificationListener(this);

    @Override
    public int getLayoutResourceId() {
        return R.layout.topup_select_amount_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The step header is built before the other views. When `orderInfo` is already set, this
        // also creates `containNameText` and `containValueText`, which later label updates write
        // to.
        initStepViews(view);

        contactInfoLayout = view.findViewById(R.id.topup_contact_info_lay);

        // Device width is the scale for fixed pixel sizes: size = width × design px / 1080. On a
        // 1080-wide screen the avatar is 75 px; on 720 it is 75×720/1080 = 50; on 800 the integer
        // division gives 60000/1080 = 55.
        int margin = SaveData.getInstance().getDeviceWidth();
        contactAvatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.topup_amount_contact_avatar_id);
        contactAvatar.getLayoutParams().width = margin * 75 / 1080;
        contactAvatar.getLayoutParams().height = margin * 75 / 1080;

        contactNameText = (VodiTextView) view.findViewById(R.id.topup_amount_contact_name_id);
        contactPhoneText = (VodiTextView) view.findViewById(R.id.topup_amount_contact_phone_id);
        countryNetworkText = (VodiTextView) view.findViewById(R.id.topup_amount_country_network_id);
        networkText = (VodiTextView) view.findViewById(R.id.topup_amount_network_id);
        editButton = (VodiTextView) view.findViewById(R.id.topup_edit_button_id);
        // Hidden until `applyGroupType` shows it for a `SINGLE` group with `isChange` set.
        editButton.setVisibility(View.GONE);
        selectText = (VodiTextView) view.findViewById(R.id.topup_amount_select_text_id);
        amountGrid = (GridView) view.findViewById(R.id.topup_amount_grid_id);
        notAmountText = (VodiTextView) view.findViewById(R.id.topup_amount_not_amount_id);
        detailSelectedLayout = view.findViewById(R.id.topup_amount_detail_selected_id);
        aboutDataLayout = view.findViewById(R.id.topup_amount_about_data_id);
        contactEditLayout = view.findViewById(R.id.topup_amount_contact_edit_id);
        nextButton = (VodiButton) view.findViewById(R.id.topup_amount_next_id);
        nextButton.getLayoutParams().height = margin * 145 / 1080;

        statusLayout = view.findViewById(R.id.topup_amount_status_lay_id);
        statusPointText = (VodiTextView) view.findViewById(R.id.topup_amount_status_point_tv_id);
        statusTitleText = (VodiTextView) view.findViewById(R.id.topup_amount_status_title_tv_id);
        statusOtherLayout = view.findViewById(R.id.topup_amount_status_other_lay_id);

        statusPointCouldText = (VodiTextView) view.findViewById(R.id.topup_amount_status_point_could_tv_id);

        // Height and width are scaled separately from the same width, keeping the icon's 76:112
        // proportion on every screen.
        view.findViewById(R.id.topup_amount_status_point_icon_id).getLayoutParams().height = margin * 112 / 1080;
        view.findViewById(R.id.topup_amount_status_point_icon_id).getLayoutParams().width = margin * 76 / 1080;

        view.findViewById(R.id.topup_amount_status_point_could_iv_id).getLayoutParams().height = margin * 78 / 1080;
        view.findViewById(R.id.topup_amount_status_point_could_iv_id).getLayoutParams().width = margin * 54 / 1080;

        costLayout = view.findViewById(R.id.topup_select_amount_cost_lay_id);
        costText = (VodiTextView) view.findViewById(R.id.topup_select_amount_cost_id);
        originalAmountText = (VodiTextView) view.findViewById(R.id.topup_select_original_payment_amount_value_id);
        // The strike-through flag is OR'd into the existing paint flags so other flags stay set.
        // This text shows the undiscounted price crossed out.
        originalAmountText.setPaintFlags(originalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        nextButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // The product adapter is built here but not attached. The grid starts hidden and holds
        // `groupAdapter` until `showAmountList` swaps it.
        productAdapter = new ProductAmountAdapter(getActivity(), products);
        // One item listener serves both adapters, since it stays on the grid whichever adapter the
        // grid currently holds.
        amountGrid.setOnItemClickListener(new PlanItemClickListener(this));
        amountGrid.setVisibility(View.GONE);

        groupAdapter = new ProductGroupAdapter(getActivity(), productGroups);
        amountGrid.setAdapter(groupAdapter);

        // The schedule layout is hidden, yet its title still gets this fragment as click listener.
        view.findViewById(R.id.topup_schedule_recharge_lay).setVisibility(View.GONE);
        view.findViewById(R.id.topup_schedule_recharge_title).setOnClickListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.topup_select_amount_scroll_id);
        // The contact edit row stays hidden until `refreshContactHeader` finds an `orderInfo`.
        contactEditLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the three-step header (recipient, amount, optional message). Every step runs inside a
     * catch of `Exception`, so a failure part-way is only printed and leaves later fields such as
     * `messageEdit` unset. `initView` then continues.
     */
    private void initStepViews(View root) {
        try {
            stepLayout = root.findViewById(R.id.topup_select_amount_step_lay_id);
            messageOptionalLayout = (LinearLayout) root.findViewById(R.id.topup_message_optional_lay_id);
            messageOptionalLayout.setVisibility(View.GONE);

            step1View = (ProductStepView) root.findViewById(R.id.topup_step_1_lay_id);
            step2View = (ProductStepView) root.findViewById(R.id.topup_step_2_lay_id);
            step3View = (ProductStepView) root.findViewById(R.id.topup_step_3_lay_id);

            // Step 1 gets the inactive icon and title style, while steps 2 and 3 below get the
            // active one. `updateMessageLayout` later switches step 2 to inactive.
            step1View.setIconBgActive(false);
            step1View.setTitleActive(false);

            step1View.setTitle(getString(R.string.egift_purchase_send_titile_str));
            step1View.setIconNumber("1");
            step1View.setVisibleEdit(true);

            // In the wish-list purchase flow the recipient cannot be edited, so step 1's edit
            // control is hidden again.
            if(mBaseActivity!=null && mBaseActivity instanceof TopUpActivity && ((TopUpActivity) mBaseActivity).getProductOutSideType() !=null && ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST){
                step1View.setVisibleEdit(false);
            }

            step2View.setIconBgActive(true);
            step2View.setTitleActive(true);

            step2View.setTitle(getString(R.string.select_recharge_amount_str));
            step2View.setIconNumber("2");
            step2View.setVisibleEdit(false);

            step3View.setIconBgActive(true);
            step3View.setTitleActive(true);

            step3View.setTitle(getString(R.string.topup_message_to_friend_str));
            step3View.setIconNumber("3");
            step3View.setVisibleEdit(false);

            messageInfoLayout = root.findViewById(R.id.topup_message_info_lay_id);
            messageInfoLayout.setActivated(false);

            messageEdit = (CustomEditTextV2) root.findViewById(R.id.topup_message_edt_id);

            // Sentence-capitalised, multi-line plain text. This goes together with
            // `setSingleLine(false)` below, so the message can wrap over several lines.
            messageEdit.getEditText().setInputType(
                    InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            messageEdit.getEditText().setEllipsize(TextUtils.TruncateAt.END);
            messageEdit.getEditText().setCursorVisible(true);
            messageEdit.getEditText().setSingleLine(false);

            // The wrapper's error text, label and background are hidden, leaving only the inner
            // `EditText` visible.
            messageEdit.getErrorTextView().setVisibility(View.GONE);
            messageEdit.getTextView().setVisibility(View.GONE);
            messageEdit.setHideTextView(true);
            messageEdit.getBackgroundEditText().setVisibility(View.GONE);

            messageEdit.setOnFocusChangeListenerV2(new EditTextFocusListener(this));

            //step1 view
            if (orderInfo != null) {
                // The recipient summary is only built when `orderInfo` was set before the view was
                // created. Otherwise step 1 hides its content area and the contain texts stay
                // null.
                stepContainLayout = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                step1View.setContainView(stepContainLayout);
                step1View.setVisibleContainLayout(true);

                // The second content view holds the country and operator labels that
                // `applyGroupType` and `showAmountList` fill through `containNameText` and
                // `containValueText`. Those methods null-check these fields for the case where
                // this block was skipped.
                networkContainView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_topup_network_lay, null);
                step1View.addContainView(networkContainView);

                containNameText = (VodiTextView) networkContainView.findViewById(R.id.product_step_contain_name_id);
                containValueText = (VodiTextView) networkContainView.findViewById(R.id.product_step_contain_value_id);

                final int deviceWidth = SaveData.getInstance().getDeviceWidth();

                // The recipient avatar is scaled square at 127/1080 of the width. For the network
                // icon only the width is scaled.
                PixelatedSimpleDraweeView avatar = (PixelatedSimpleDraweeView) stepContainLayout.findViewById(R.id.product_step_contain_icon_id);
                avatar.getLayoutParams().width = deviceWidth * 127 / 1080;
                avatar.getLayoutParams().height = deviceWidth * 127 / 1080;

                ((PixelatedSimpleDraweeView) networkContainView.findViewById(R.id.product_step_contain_icon_id)).getLayoutParams().width = deviceWidth * 127 / 1080;

                ContactObject contact = orderInfo.getContact();
                String displayName = "";
                String phoneNumber = "";

                if (contact != null) {
                    // For the user's own number, the title switches to the my-phone text and the
                    // saved own name is shown. That name is also written into the contact's first
                    // name, so the change is visible wherever this `orderInfo` is used.
                    if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE) {
                        step1View.setTitle(getString(R.string.egift_select_contact_myphone_str));

                        displayName = SaveData.getInstance().getMyName();
                        orderInfo.getContact().setFirstName(SaveData.getInstance().getMyName());

                        Utils.setAvatarImage(avatar);
                    } else {
                        ContactHelper.loadAvatar(getActivity(), avatar, contact,
                                avatar.getLayoutParams().width,
                                avatar.getLayoutParams().height);

                        displayName = ContactHelper.getDisplayName(contact);
                    }

                    // Only the contact's first phone is shown. With no phones, the empty default
                    // is displayed.
                    if (orderInfo.getContact().getListPhone() != null && orderInfo.getContact().getListPhone().size() > 0) {
                        phoneNumber = orderInfo.getContact().getListPhone().get(0);
                    }
                }

                VodiTextView myName = (VodiTextView) stepContainLayout.findViewById(R.id.product_step_contain_name_id);
                myName.setText(displayName);

                VodiTextView phoneMyNumber = (VodiTextView) stepContainLayout.findViewById(R.id.product_step_contain_value_id);
                phoneMyNumber.setText(phoneNumber);

            } else {
                step1View.setVisibleContainLayout(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the groups step according to `type`. `EMPTY` ends loading and shows the country error.
     * `ALL` and `ALL_BY_COUNTRY` label the screen from the first group and open the operator
     * dialog with `isChange` forced true, so even one group opens it. `SINGLE` labels the screen
     * from `selectedGroup` and lets `isChange` decide whether the operator can be changed.
     */
    public void applyGroupType(TopUpGroupType type, boolean isChange, String query) {
        switch (type) {
            case EMPTY:
                dismissLoadingDialog();
                showErrorDialog(getResources().getString(R.string.topup_error_message_country));

                break;
            case ALL_BY_COUNTRY:
            case ALL:
                notAmountText.setVisibility(View.GONE);

                if (aboutDataLayout != null) {
                    aboutDataLayout.setVisibility(View.VISIBLE);
                }

                amountGrid.setVisibility(View.VISIBLE);

                selectText.setText(getString(R.string.topup_select_amount_title_select_product_group_str));

                // With a null or empty group list the grid is still made visible, but no labels
                // are set and no dialog opens.
                if (productGroups != null && productGroups.size() > 0) {
                    countryNetworkText.setText(productGroups.get(0).getCountryName());

                    if (containNameText != null) {
                        containNameText.setText(productGroups.get(0).getCountryName());
                    }

                    // `INVISIBLE` rather than `GONE` keeps the button's space in the layout.
                    editButton.setVisibility(View.INVISIBLE);

                    networkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    networkText.setClickable(false);

                    // Passing true makes the dialog open even when exactly one group exists (see
                    // the size check in `showProductGroupDialogWithQuery`).
                    showProductGroupDialogWithQuery(true, query);
                }
                break;
            case SINGLE:
                notAmountText.setVisibility(View.GONE);

                if (aboutDataLayout != null) {
                    aboutDataLayout.setVisibility(View.VISIBLE);
                }

                amountGrid.setVisibility(View.VISIBLE);

                if (selectedGroup != null) {
                    countryNetworkText.setText(selectedGroup.getCountryName());
                    networkText.setText(selectedGroup.getName());

                    if (containNameText != null) {
                        containNameText.setText(selectedGroup.getCountryName());
                    }

                    if (containValueText != null) {
                        containValueText.setText(selectedGroup.getName());
                    }

                    // Only with `isChange` is the operator text clickable and the edit button
                    // shown. Otherwise the edit button keeps its space but is hidden.
                    if (isChange) {
                        networkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        networkText.setClickable(true);
                        editButton.setVisibility(View.VISIBLE);
                    } else {
                        networkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        networkText.setClickable(false);
                        editButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Shows `message` under the common alert title, attached to the host activity.
     */
    public void showErrorDialog(String message) {
        CustomAlertDialog alertV2 = CustomAlertDialog.newInstance(
                getResources().getString(R.string.common_alert_str),
                message);
        alertV2.showFromActivity(mBaseActivity);
    }

    /**
     * Switches the grid from groups to the amounts of the chosen operator. Detail and cost areas
     * are hidden until a product is selected. Empty country or operator names leave the previous
     * labels in place.
     */
    public void showAmountList(String countryName, String operatorName, boolean isChange) {
        if (isChange) {
            networkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            networkText.setClickable(true);
        } else {
            networkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            networkText.setClickable(false);
        }

        detailSelectedLayout.setVisibility(View.INVISIBLE);
        costLayout.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(countryName)) {
            countryNetworkText.setText(countryName);

            if (containNameText != null) {
                containNameText.setText(countryName);
            }
        }

        if (!TextUtils.isEmpty(operatorName)) {
            networkText.setText(operatorName);

            if (containValueText != null) {
                containValueText.setText(operatorName);
            }
        }

        selectText.setText(getString(R.string.topup_select_amount_title_select_amount_str));

        // From here on, grid taps refer to products rather than groups.
        amountGrid.setAdapter(productAdapter);

        if (products != null && products.size() > 0) {
            notAmountText.setVisibility(View.GONE);
            amountGrid.setVisibility(View.VISIBLE);

            if (aboutDataLayout != null) {
                aboutDataLayout.setVisibility(View.VISIBLE);
            }

            // The column count depends only on the first product's destination currency: "VND"
            // gives 2 columns and anything else gives 3. The group adapter's layout mode is set to
            // the same number.
            if (products.get(0).getDestCurr().equals("VND")) {
                amountGrid.setNumColumns(2);
                groupAdapter.setLayoutMode(2);
            } else {
                amountGrid.setNumColumns(3);
                groupAdapter.setLayoutMode(3);
            }

            productAdapter.setProducts(products);
            // Selection is cleared and Next disabled first, so a stale choice from the previous
            // list cannot stay active when no match is found.
            productAdapter.selectPosition(-1);

            nextButton.setEnabled(false);

            // auto select with match amount
            int index = findProductIndex(selectedProduct);
            // Reselects the earlier amount if the new list has one with the same destination
            // amount. For example, a previous pick of 50 in a list of 10, 20, 50 gives index 2;
            // that row is highlighted, Next is enabled and its cost is shown.
            if (index >= 0) {
                productAdapter.selectPosition(index);

                nextButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);

                refreshPaymentAmounts();

                detailSelectedLayout.setVisibility(View.VISIBLE);

                // Posted to the scroll view so the scroll runs after the newly shown views have
                // been laid out.
                scrollView.post(new ScrollToBottomLaterRunnable(this));
            }

            productAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list shows the "not purchasable" error and hides the grid. The Next
            // button keeps whatever state it had.
            showErrorDialog(getResources().getString(R.string.topup_error_title_product_not_purchagre));

            if (aboutDataLayout != null) {
                aboutDataLayout.setVisibility(View.GONE);
            }

            amountGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the position in `productAdapter` of the first product whose destination amount
     * equals the argument's by `compareTo`. With duplicates, the lowest index wins. Returns -1
     * when the adapter, its list or the argument is null, or when nothing matches.
     */
    public int findProductIndex(ProductObject productObject) {
        if (productAdapter != null && productAdapter.getProducts() != null) {

            if (productObject != null) {
                int index = 0;
                for (ProductObject object : productAdapter.getProducts()) {
                    if (object.getDestAmount().compareTo(productObject.getDestAmount()) == 0) {
                        return index;
                    }

                    index++;
                }
            }
        }

        return -1;
    }

    /**
     * Shows the optional message step, but only when both product and group are set and the host
     * is a `TopUpActivity` in a `REQUEST` or `REQUEST_MY_MOBILE` flow. Any other `TopUpActivity`
     * flow hides it; other host types leave it unchanged.
     */
    public void updateMessageLayout(ProductObject product) {

        if (product != null && selectedGroup != null) {
            if (mBaseActivity instanceof TopUpActivity) {
                if (((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                        && (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST ||
                        ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE)
                        ) {
                    step2View.setIconBgActive(false);
                    step2View.setTitleActive(false);

                    messageOptionalLayout.setVisibility(View.VISIBLE);

                    // The first display, or a field that already has focus, gets focus again after
                    // 100 ms so the view is attached first. The flag is cleared so later calls
                    // only keep existing focus.
                    if (messageFocusPending || messageEdit.getEditText().hasFocus()) {
                        messageFocusPending = false;
                        messageEdit.getEditText().postDelayed(new FocusEditTextRunnable(this), 100);
                    } else {
                        messageInfoLayout.setActivated(false);
                    }
                } else {
                    messageOptionalLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same as `applyGroupType` with an empty search query.
     */
    public void showGroupsByType(TopUpGroupType type, boolean isChange) {
        applyGroupType(type, isChange, "");
    }

    /**
     * Fills the reward area. Gold shows only the earned points. Silver also shows the "you could
     * get" line, built by putting a space plus `amountValue` into the format string, e.g. " 20".
     */
    public void showRewardStatus(boolean isGold, String point, String amountValue) {
        if (isGold) {
            statusLayout.setVisibility(View.VISIBLE);

            statusPointText.setText(point);

            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_gold_str));

            statusOtherLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);

            statusPointText.setText(point);

            String other = String.format(getActivity().getResources().getString(R.string.you_could_get_str), " " + amountValue);

            statusPointCouldText.setText(other);

            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_silver_str));

            statusOtherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the contact header from `orderInfo`. For the user's own number it shows the fixed
     * my-phone label and the saved avatar, and stores the own name as the contact's first name.
     * When there is no phone, the previous phone text stays. The payment listener's header refresh
     * runs even when `orderInfo` is null.
     */
    public void refreshContactHeader() {
        if (orderInfo != null) {
            ContactObject contact = orderInfo.getContact();

            if (contact != null) {
                String displayName = "";

                if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE) {
                    displayName = getResources().getString(R.string.topup_my_phone_str);

                    orderInfo.getContact().setFirstName(SaveData.getInstance().getMyName());

                    Utils.setAvatarImage(contactAvatar);
                } else {
                    displayName = ContactHelper.getDisplayName(contact);

                    // The avatar is loaded as a square, using the view width for both dimensions.
                    ContactHelper.loadAvatar(getActivity(), contactAvatar, contact, contactAvatar.getLayoutParams().width, contactAvatar.getLayoutParams().width);
                }

                contactNameText.setText(displayName);
            }

            if (orderInfo.getContact() != null && orderInfo.getContact().getListPhone() != null && orderInfo.getContact().getListPhone().size() > 0) {
                contactPhoneText.setText(orderInfo.getContact().getListPhone().get(0));
            }

            contactEditLayout.setVisibility(View.VISIBLE);
        }

        if (paymentListener != null) {
            paymentListener.onUpdatePointHeaderPayment();
        }
    }

    /**
     * Shows the cost, reward status and Next label for `selectedProduct`. Nothing happens if the
     * fragment is no longer active or no product is chosen. The account level is kept in step with
     * the product and decides which reward entry counts as earned.
     */
    public void refreshPaymentAmounts() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        if (selectedProduct != null) {
            scrollView.post(new ScrollToBottomDelayedRunnable(this));

            // Level resolution: an empty saved level takes the product's level and saves it,
            // falling back to "SILVER" without saving. A saved level is replaced when the product
            // reports a different non-empty one. For example, saved GOLD and product SILVER stores
            // and uses SILVER.
            String statusLevel = SaveData.getInstance().getAccountLevel();

            if (TextUtils.isEmpty(statusLevel)) {
                if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())) {
                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                    statusLevel = selectedProduct.getStatusLevel();
                } else {
                    statusLevel = "SILVER";
                }
            } else {
                if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())
                        && !selectedProduct.getStatusLevel().equals(statusLevel)) {

                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                    statusLevel = selectedProduct.getStatusLevel();
                }
            }

            // The bottom reward area is shown only when the product has reward entries. It is
            // hidden again for request flows, whose user is not the payer.
            if (selectedProduct.getRewardPoints() != null && selectedProduct.getRewardPoints().size() > 0) {
                if (getView() != null && getView().findViewById(R.id.topup_amount_bottom_lay) != null) {
                    getView().findViewById(R.id.topup_amount_bottom_lay).setVisibility(View.VISIBLE);

                    if (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE ||
                            ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST) {
                        getView().findViewById(R.id.topup_amount_bottom_lay).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.topup_amount_bottom_lay).setVisibility(View.VISIBLE);
                    }
                }

                // The entry whose key equals the level becomes the earned points. The value of the
                // last entry with any other key becomes the "could get" amount. For SILVER with
                // [GOLD:20, SILVER:10], point is 10 and amount is 20. Levels other than GOLD and
                // SILVER show no status.
                if (statusLevel.equals("GOLD")) {
                    String amountTemp = "";
                    String point = "";

                    for (ValueObject valueObject : selectedProduct.getRewardPoints()) {
                        if (valueObject.getKey().equals(statusLevel)) {
                            point = valueObject.getValue();
                        } else {
                            amountTemp = valueObject.getValue();
                        }
                    }

                    showRewardStatus(true, point, amountTemp);
                } else if (statusLevel.equals("SILVER")) {
                    String amountTemp = "";
                    String point = "";

                    for (ValueObject valueObject : selectedProduct.getRewardPoints()) {

                        if (valueObject.getKey().equals(statusLevel)) {
                            point = valueObject.getValue();
                        } else {
                            amountTemp = valueObject.getValue();
                        }
                    }

                    showRewardStatus(false, point, amountTemp);
                }
            } else {
                if (getView() != null && getView().findViewById(R.id.topup_amount_bottom_lay) != null) {
                    getView().findViewById(R.id.topup_amount_bottom_lay).setVisibility(View.GONE);
                }
            }

            costLayout.setVisibility(View.VISIBLE);

            // Hidden by default. Only the `NONE` case below can show it again.
            originalAmountText.setVisibility(View.GONE);

            // `NONE` shows the payment amount and, for request flows, the "request now" label.
            // Every scheduling case shows the original amount without fee in both texts, with the
            // schedule label on Next.
            switch (schedule) {
                case NONE:
                    if (mBaseActivity != null && mBaseActivity instanceof TopUpActivity
                            && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                            && (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST ||
                            ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE)
                            ) {
                        nextButton.setText(getResources().getString(R.string.request_now_str));
                    } else {
                        nextButton.setText(getResources().getString(R.string.common_next_button_str));
                    }

                    costText.setText(Utils.formatCurrency(selectedProduct.getPaymentAmount()) + " " + selectedProduct.getDisplayCurrency());

                    originalAmountText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmount()) + " " + selectedProduct.getDisplayCurrency());

                    // The struck-through original price appears only when both amounts exist and
                    // differ by value. For example, payment 9.50 and original 10.00 shows 10.00
                    // crossed out, while 10.00 against 10.0 does not.
                    if ((selectedProduct.getOriginalPaymentAmount() != null)
                            && (selectedProduct.getPaymentAmount() != null)
                            && selectedProduct.getOriginalPaymentAmount().compareTo(selectedProduct.getPaymentAmount()) != 0) {
                        originalAmountText.setVisibility(View.VISIBLE);
                    } else {
                        originalAmountText.setVisibility(View.GONE);
                    }

                    break;
                case SETUP_FROM_HISTORY:
                    costText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmountWithoutFee()) + " " + selectedProduct.getDisplayCurrency());
                    originalAmountText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmountWithoutFee()) + " " + selectedProduct.getDisplayCurrency());
                    nextButton.setText(getResources().getString(R.string.topup_schedule_select_str));
                    break;
                case SETUP_NEW:
                    costText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmountWithoutFee()) + " " + selectedProduct.getDisplayCurrency());
                    originalAmountText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmountWithoutFee()) + " " + selectedProduct.getDisplayCurrency());
                    nextButton.setText(getResources().getString(R.string.topup_schedule_select_str));
                    break;
                case EDIT:
                    costText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmountWithoutFee()) + " " + selectedProduct.getDisplayCurrency());
                    originalAmountText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmountWithoutFee()) + " " + selectedProduct.getDisplayCurrency());
                    nextButton.setText(getResources().getString(R.string.topup_schedule_select_str));
                    break;
            }
        }
    }

    /**
     * Handles a tap on amount `position`. If the product already carries reward points, the cost,
     * message step and Next button are shown at once. Otherwise the bottom area and Next are
     * hidden and, when online, payment details are requested with the loading dialog shown.
     */
    public void selectAmount(int position) {
        selectedIndex = position;
        detailSelectedLayout.setVisibility(View.VISIBLE);

        productAdapter.selectPosition(position);

        // `productCode` is refreshed from the adapter's item at this position.
        selectedProduct = (ProductObject) productAdapter.getItem(position);

        if (selectedProduct != null) {
            productCode = selectedProduct.getProductCode();

            if (selectedProduct.getPaymentRewardPoint() > 0 && selectedProduct.getRewardPoints() != null
                    && selectedProduct.getRewardPoints().size() > 0) {
                refreshPaymentAmounts();
                updateMessageLayout(selectedProduct);

                nextButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);

                scrollView.post(new ScrollToBottomRunnable(this));
            } else {
                if (getView() != null && getView().findViewById(R.id.topup_amount_bottom_lay) != null) {
                    getView().findViewById(R.id.topup_amount_bottom_lay).setVisibility(View.GONE);
                }

                nextButton.setEnabled(false);
                nextButton.setVisibility(View.GONE);

                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                } else {
                    showLoadingDialog();

                    String phoneContact = "";
                    // Without a non-empty order phone number the request carries an empty phone.
                    if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
                        phoneContact = PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().normalize(orderInfo.getPhoneNumber()));
                    }

                    // request payment amounts info
                    String purchaseFlow = null;

                    // `purchaseFlow` is "1" when any of the three host activity types is in its
                    // `PURCHASE_REQUEST` flow, and null in every other case.
                    if (mBaseActivity != null) {
                        if (mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getProductOutSideType() != null
                                && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            purchaseFlow = "1";
                        } else if (mBaseActivity instanceof TopUpActivity && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                                && ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            purchaseFlow = "1";
                        } else if (mBaseActivity instanceof VodiOutProductActivity && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null
                                && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            purchaseFlow = "1";
                        }
                    }

                    // Requests details for this product with a zero `BigDecimal` and two zero
                    // integers, the saved display currency and the device language code (for
                    // example "en").
                    AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
                            SaveData.getInstance().getAccountId(),
                            selectedProduct.getProductCode(),
                            selectedProduct.getPromoCode(),
                            selectedProduct.getAmount(),
                            selectedProduct.getFee(),
                            new BigDecimal("0"),
                            SaveData.getInstance().getDisplayCurrency(),
                            0,
                            0,
                            Locale.getDefault().getLanguage(),
                            phoneContact,
                            purchaseFlow
                    );

                    if (request != null) {
                        // A null request is not tracked.
                        mRequestHashMap.put(request.id, request);
                    }
                }
            }
        }
    }

    /**
     * The host activity must be a `TopUpActivity`. Any other activity makes the cast fail, and a
     * new `ClassCastException` naming the activity is thrown from attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            paymentListener = (TopUpActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IPaymentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each of the five event registrations and the two observers added here has a matching
        // removal in `onDestroy`, so the singletons stop calling the fragment after it is
        // destroyed.
        super.onCreate(savedInstanceState);

        EventBus.getInstance().addListener(this, EventBus.EVENT_SEARCH_PRODUCT_GROUP);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCTS_BY_PHONE);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PAYMENT_AMOUNT);
        EventBus.getInstance().addListener(this, EventBus.EVENT_INTRO_IMAGE);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PAGE_CHECKIN);

        NotificationCenter2.getInstance().addObserver(eventCallback, NotificationCenter2.firstId);

        NetworkStateCenter.getInstance().addObserver(requestCallback, NetworkStateCenter.stateOne);
    }

    @Override
    public void onDestroy() {
        // Removes everything `onCreate` registered, using the same final callback instances.
        super.onDestroy();

        NotificationCenter2.getInstance().removeObserverFromAll(eventCallback);

        NetworkStateCenter.getInstance().removeObserverFromAll(requestCallback);

        EventBus.getInstance().removeListener(this, EventBus.EVENT_SEARCH_PRODUCT_GROUP);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCTS_BY_PHONE);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PAYMENT_AMOUNT);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_INTRO_IMAGE);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PAGE_CHECKIN);

        NotificationCenter2.getInstance().removeObserver(eventCallback, NotificationCenter2.firstId);

        NetworkStateCenter.getInstance().removeObserver(requestCallback, NetworkStateCenter.stateOne);
    }

    /**
     * Adds nothing to the base pause behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On every resume the contact header is redrawn and a page check-in is made for the current
     * product type. While the first-time flag for that type is still set, a pending intro result
     * is shown, or the intro is requested if none is pending.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshPending = false;

        refreshContactHeader();

        // Without an `orderInfo` or product type, no check-in or intro logic runs.
        if (orderInfo != null && orderInfo.getProductType() != null) {
            if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE) {
                SdkRegistry.getInstance().getRequests().checkinPageIfDue(
                        PageType.RECHARGE_MY_MOBILE,
                        SaveData.getInstance().getLastTimeCheckinPageTopupMyMobile());

                if (SaveData.getInstance().isFirstTopupMe()) {
                    if (TextUtils.isEmpty(pendingTopupMyPhone)) {
                        requestTopUpIntro(ProductType.TOPUP_MYPHONE);
                    } else {
                        processTopUpResult(pendingTopupMyPhone);
                    }
                }
            } else {
                SdkRegistry.getInstance().getRequests().checkinPageIfDue(
                        PageType.RECHARGE_F_MOBILE,
                        SaveData.getInstance().getLastTimeCheckinPageTopupFriend());

                if (SaveData.getInstance().isFirstTopup()) {
                    if (TextUtils.isEmpty(pendingTopupFriend)) {
                        requestTopUpIntro(ProductType.TOPUP);
                    } else {
                        processTopUpResult(pendingTopupFriend);
                    }
                }
            }
        }
    }

    /**
     * Shows the first-use intro for `productType` from a cached image in external storage. With no
     * storage path, an error alert appears instead. When the image file is missing, a download is
     * requested and the first-time flag stays set, so a later resume tries again.
     */
    private void requestTopUpIntro(ProductType productType) {
        try {
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                CustomAlertDialog alertV2 = CustomAlertDialog.newInstance(
                        getActivity().getResources().getString(R.string.common_error_title),
                        getActivity().getResources().getString(R.string.common_error_external_storage));
                alertV2.showFromActivity(mBaseActivity);
            } else {
                // The file name is the type code followed by "_intro.jpeg" in an intro folder
                // under the storage path.
                File localFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/" + productType.getTypeCode() + "_intro.jpeg");

                if (localFile.exists()) {
                    // The first-time flag is cleared before the dialog appears, so the intro is
                    // shown once even if the dialog is dismissed at once. Types other than these
                    // two show nothing.
                    switch (productType) {
                        case TOPUP:
                            SaveData.getInstance().setFirstTopup(false);

                            ImageIntroDialog imageIntroDialog = ImageIntroDialog.newInstance(ProductType.TOPUP, localFile.toString());
                            imageIntroDialog.setListener(new ActivityDismissListener(this, imageIntroDialog));
                            imageIntroDialog.showFromActivity(mBaseActivity);

                            break;
                        case TOPUP_MYPHONE:
                            SaveData.getInstance().setFirstTopupMe(false);

                            imageIntroDialog = ImageIntroDialog.newInstance(ProductType.TOPUP_MYPHONE, localFile.toString());
                            imageIntroDialog.setListener(new SecondDismissListener(this, imageIntroDialog));
                            imageIntroDialog.showFromActivity(mBaseActivity);

                            break;
                    }
                } else {
                    SdkRegistry.getInstance().getNotifications().requestIntroFirstDownload(productType.getTypeCode());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an intro dialog for a downloaded result string, choosing the type by which type code
     * the string contains. The my-phone code is tested first, so a string containing both codes is
     * treated as my-phone. The matching first-time flag is cleared before showing.
     */
    private void processTopUpResult(String topupResult) {
        if (!TextUtils.isEmpty(topupResult)) {
            if (topupResult.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                SaveData.getInstance().setFirstTopupMe(false);

                ImageIntroDialog imageIntroDialog = ImageIntroDialog.newInstance(ProductType.TOPUP_MYPHONE, topupResult);
                imageIntroDialog.setListener(new BaseActivityDismissListener(this, imageIntroDialog));
                imageIntroDialog.showFromActivity(mBaseActivity);
            } else if (topupResult.contains(ProductType.TOPUP.getTypeCode()) && !TextUtils.isEmpty(topupResult)) {
                SaveData.getInstance().setFirstTopup(false);

                ImageIntroDialog imageIntroDialog = ImageIntroDialog.newInstance(ProductType.TOPUP, topupResult);
                imageIntroDialog.setListener(new TopUpIntroDismissListener(this, imageIntroDialog));
                imageIntroDialog.showFromActivity(mBaseActivity);
            }
        }
    }

    /**
     * Requests the product list for `phoneNumber`, showing loading. Offline, only a warning is
     * shown. In request flows where the message carries a user id from `getRCSUserIdFromMessage`,
     * that id is sent in place of the user's own account id.
     */
    public void requestProductsForNumber(String phoneNumber) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            showLoadingDialog();

            String accountId = SaveData.getInstance().getAccountId();

            if (mBaseActivity instanceof TopUpActivity && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                    && (((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST
                    || ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE)
                    && !TextUtils.isEmpty(((TopUpActivity) mBaseActivity).getRCSUserIdFromMessage())) {
                accountId = ((TopUpActivity) mBaseActivity).getRCSUserIdFromMessage();
            }

            // request product for phone number
            AppRequest request = SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(
                    phoneNumber,
                    accountId,
                    null,
                    null,
                    Locale.getDefault().getLanguage(),
                    null);

            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Starts the group search for `type`. `EMPTY` searches by the recipient's phone; `ALL` and
     * `SINGLE` search by the selected group's country code. `ALL_BY_COUNTRY` is not handled and
     * does nothing. The `EMPTY` branch reads `orderInfo` directly, so it must be set.
     */
    public void requestGroupsByType(TopUpGroupType type) {
        switch (type) {
            case EMPTY:
                showLoadingDialog();

                if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE) {
                    // For the user's own number, the first contact phone is normalised and
                    // searched. If there is none, no request is sent.
                    if (orderInfo.getContact() != null && orderInfo.getContact().getListPhone() != null
                            && orderInfo.getContact().getListPhone().size() > 0) {
                        String myPhone = orderInfo.getContact().getListPhone().get(0);

                        if (!TextUtils.isEmpty(myPhone)) {
                            // request product for phone number
                            AppRequest request = SdkRegistry.getInstance().getChat().buildProductSearchRequest(
                                    ProductType.TOPUP,
                                    null,
                                    null,
                                    null,
                                    PhoneNumberFormatter.getInstance().normalize(myPhone),
                                    "SEARCH_PRODUCT_GROUP_METHOD"
                            );

                            if (request != null) {
                                mRequestHashMap.put(request.id, request);
                            }
                        }
                    }
                } else {
                    String recipientPhone = "";

                    // The order's phone number is used as given when present. Otherwise the
                    // contact's first phone is used: a contact with a positive id is looked up and
                    // "+" is prefixed to the stored number, and any other contact's phone is just
                    // normalised.
                    if (!TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
                        recipientPhone = orderInfo.getPhoneNumber();
                    } else if (orderInfo.getContact() != null && orderInfo.getContact().getListPhone() != null
                            && orderInfo.getContact().getListPhone().size() > 0
                            && !TextUtils.isEmpty(orderInfo.getContact().getListPhone().get(0))) {
                        // look up contact info
                        if (orderInfo.getContact().getId() > 0) {
                            List<ContactInfoDetail> contactList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(
                                    PhoneNumberFormatter.getInstance().normalize(orderInfo.getContact().getListPhone().get(0))
                            );

                            if (contactList != null && contactList.size() > 0) {
                                recipientPhone = "+" + contactList.get(0).getPhoneNumber();
                            }
                        } else {
                            recipientPhone = PhoneNumberFormatter.getInstance().normalize(orderInfo.getContact().getListPhone().get(0));
                        }
                    }

                    if (!TextUtils.isEmpty(recipientPhone)) {
                        // request product for phone number
                        AppRequest request = SdkRegistry.getInstance().getChat().buildProductSearchRequest(
                                ProductType.TOPUP,
                                null,
                                null,
                                null,
                                recipientPhone,
                                "SEARCH_PRODUCT_GROUP_METHOD"
                        );

                        if (request != null) {
                            mRequestHashMap.put(request.id, request);
                        }
                    } else {
                        // No usable phone gives the country error and ends loading instead of
                        // sending a request.
                        showErrorDialog(getResources().getString(R.string.topup_error_message_country));
                        dismissLoadingDialog();
                    }
                }
                break;
            case ALL:
            case SINGLE:
                // Without a selected group or country code, the screen falls back to the `EMPTY`
                // error display.
                if (selectedGroup != null && !TextUtils.isEmpty(selectedGroup.getCountryCode())) {
                    showLoadingDialog();

                    // request product for country code
                    AppRequest request = SdkRegistry.getInstance().getChat().buildProductSearchRequest(
                            ProductType.TOPUP,
                            selectedGroup.getCountryCode(),
                            null,
                            null,
                            null,
                            "SEARCH_PRODUCT_GROUP_BY_COUNTRY_METHOD"
                    );

                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } else {
                    dismissLoadingDialog();

                    showGroupsByType(TopUpGroupType.EMPTY, true);
                }
                break;
        }
    }

    /**
     * Same as `showProductGroupDialogWithQuery` with an empty query.
     */
    public void showProductGroupDialog(boolean isChange) {
        showProductGroupDialogWithQuery(isChange, "");
    }
    //Select Operator List
    public void showProductGroupDialogWithQuery(boolean isChange, String query) {
        // Because `&&` binds tighter, this reads (size > 0 and `isChange`) or size > 1. Two or
        // more groups always open the dialog; exactly one opens it only with `isChange`. With
        // none, or one without `isChange`, groups are fetched instead.
        if (productGroups != null &&
                (productGroups.size() > 0 && isChange || productGroups.size() > 1)) {

            // Changing the operator and choosing it the first time use different titles.
            final String title = isOperatorChange ? getString(R.string.change_prepaid_mobile_operator_str) :
                    getString(R.string.topup_select_amount_title_select_product_group_str);

            OperatorSelectDialog operatorSelectDialog = OperatorSelectDialog.newInstance(
                    productGroups,
                    title, query);
            operatorSelectDialog.setListener(new ProductGroupClickListener(this));
            operatorSelectDialog.showFromActivity(mBaseActivity);
        } else {
            // Offline, only the warning is shown and nothing is requested.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }

            // In the by-country mode no further `ALL` search is made when the dialog cannot open.
            if (groupType != TopUpGroupType.ALL_BY_COUNTRY) {
                requestGroupsByType(TopUpGroupType.ALL);
            }
        }
    }

    public void setOperatorChange(boolean operatorChange) {
        isOperatorChange = operatorChange;
    }

    /**
     * The selection read by `showAmountList` for auto-reselection and by `refreshPaymentAmounts`
     * for cost display.
     */
    public ProductObject getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(ProductObject selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public boolean isOperatorChange() {
        return isOperatorChange;
    }

    public OrderInfoObject getOrderInfo() {
        return orderInfo;
    }

    /**
     * Must be called before the view is created for the recipient summary in step 1 to be built.
     */
    public void setOrderInfo(OrderInfoObject orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ProductGroupObject getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(ProductGroupObject selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public List<ProductObject> getProducts() {
        return products;
    }

    /**
     * Set this before calling `showAmountList`, which reads the list directly.
     */
    public void setProducts(List<ProductObject> products) {
        this.products = products;
    }

    public List<ProductGroupObject> getProductGroups() {
        return productGroups;
    }

    public void setProductGroups(List<ProductGroupObject> productGroups) {
        this.productGroups = productGroups;
    }

    public String getFlowTag() {
        return flowTag;
    }

    public void setFlowTag(String flowTag) {
        this.flowTag = flowTag;
    }

    /**
     * These static accessors read or write the given fragment's fields for callers that hold only
     * a fragment reference.
     */
    public static View getMessageInfoLayout(TopUpAmountFragment topUpAmountFragment) {
        return topUpAmountFragment.messageInfoLayout;
    }

    public static void setMessageFocusPending(TopUpAmountFragment topUpAmountFragment, boolean value) {
        topUpAmountFragment.messageFocusPending = value;
    }

    public static void setPendingTopupMyPhone(TopUpAmountFragment topUpAmountFragment, String value) {
        topUpAmountFragment.pendingTopupMyPhone = value;
    }

    public static void setPendingTopupFriend(TopUpAmountFragment topUpAmountFragment, String value) {
        topUpAmountFragment.pendingTopupFriend = value;
    }

    /**
     * Static entry to the private `processTopUpResult` of the given fragment, with the same
     * type-code matching and first-time flag updates.
     */
    public static void processTopUpResult(TopUpAmountFragment topUpAmountFragment, String topupResult) {
        topUpAmountFragment.processTopUpResult(topupResult);
    }
}
