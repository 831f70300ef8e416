/*
 * Lets the user pick a plan from a grid of products and send it, with a message, as a request to
 * the user identified by the activity's RCS user id. onCreate registers for API events and asks
 * the SDK for a description text whose type depends on the product group; the request is tracked
 * by id in mRequestHashMap so onReceivedDataFromApi can match the reply and copy its content into
 * the message field. initView builds the product grid and the two step headers, and
 * refreshPlanViews enables the next button and updates the optional message step. A click on the
 * next button sends the request and finishes the activity with the target user id. The static
 * accessors give code holding this fragment read and write access to its state.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.ProductAdapter;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseUnlimitedPlanFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.List;

public class UnlimitedPlanFragment extends BaseUnlimitedPlanFragment implements EventBus.EventListener {
    public ProductAdapter amountAdapter;
    public RecyclerView amountList;
    public String description;
    public LinearLayout optionalLayout;
    /**
     * Base spacing in pixels from 10 dp: list side and bottom padding, a third of it as top
     * padding, and passed to each ProductAdapter.
     */
    public final int paddingPx = MetricUtils.dpToPx(10);
    public PaymentListener listener;
    public ProductStepView stepTwoView;
    /**
     * Index of the chosen product, -1 while nothing is selected; loadPlans resets it.
     */
    public int selectedIndex = -1;
    public FragmentNavigationListener productListener;
    public CustomEditTextV2 messageEdit;
    public View messageInfoLayout;
    public VodiTextView nextButton;
    /**
     * True until the optional step is first shown, so the message field gets focus on that first
     * reveal.
     */
    public boolean messageFocusPending = true;

    /**
     * Sends one description request when the network is up, showing a non-cancelable loading
     * dialog that onReceivedDataFromApi dismisses once the matching reply arrives.
     */
    private void requestPlanDetails() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            showLoadingDialogNotCancel();
            // The request type follows the sub product type of the selected group
            String requestType = "REQUEST_VODIOUT";
            // REQUEST_VODIOUT stays when the group is missing, has no code or has a non-unlimited
            // code; an unlimited code maps to its own type, and any unlimited type not listed
            // below falls to REQUEST_UNLIMITED_MEXICO.
            if (this.productActivity.getProductGroupObject() != null && !TextUtils.isEmpty(this.productActivity.getProductGroupObject().getSubProductTypeCode()) && SubProductType.isUnlimitedTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode())) {
                if (SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.PINOY_UNLIMIT) {
                    requestType = "REQUEST_UNLIMITED_PINOY";
                } else if (SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.COMMON_UNLIMITED) {
                    requestType = "REQUEST_UNLIMITED_COMMON";
                } else if (SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.VODIOUT_UNLIMITED) {
                    requestType = "REQUEST_UNLIMITED_VODIOUT";
                } else if (SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.UNLIMITED_SMART) {
                    requestType = "REQUEST_UNLIMITED_SMART";
                } else if (SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.UNLIMITED_COMBO) {
                    requestType = "REQUEST_UNLIMITED_COMBO";
                } else {
                    requestType = "REQUEST_UNLIMITED_MEXICO";
                }
            }
            AppRequest requestPlan = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), requestType);
            // Only a non-null request is stored by its id; replies whose id is not in the map are
            // ignored by onReceivedDataFromApi.
            if (requestPlan != null) {
                this.mRequestHashMap.put(Integer.valueOf(requestPlan.id), requestPlan);
            }
        } else {
            Utils.showNoConnectionWarning(this.mBaseActivity);
        }
    }

    /**
     * Shows the optional message step only inside a VodiOutProductActivity whose outside type is
     * REQUEST; any other outside type hides it. Does nothing for a null product, before initView
     * has set optionalLayout, or in any other activity.
     */
    private void updateOptionalStep(ProductObject productObject) {
        if (productObject == null || this.optionalLayout == null) {
            return;
        }
        if (this.mBaseActivity instanceof VodiOutProductActivity) {
            if (((VodiOutProductActivity) this.mBaseActivity).getProductOutSideType() == null || ((VodiOutProductActivity) this.mBaseActivity).getProductOutSideType() != ProductOutSideType.REQUEST) {
                this.optionalLayout.setVisibility(View.GONE);
                return;
            }
            // Step one is set inactive, its edit control shown and the drawables on its name
            // cleared; tapping the step or its edit control goes to the listeners set next.
            this.stepView.setIconBgActive(false);
            this.stepView.setTitleActive(false);
            this.stepView.setVisibleEdit(true);
            ((VodiTextView) this.containLayout.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.containLayout.findViewById(R.id.product_step_contain_id).setOnClickListener(new ClickListener(this));
            this.stepView.getEditView().setOnClickListener(new UnlimitedPlanEditClickListener(this));
            this.optionalLayout.setVisibility(View.VISIBLE);
            // Focus is posted 100 ms later on the first reveal or when the field already has
            // focus, and the method returns before messageInfoLayout is touched; otherwise the
            // info layout is deactivated.
            if (this.messageFocusPending || this.messageEdit.getEditText().hasFocus()) {
                this.messageFocusPending = false;
                this.messageEdit.getEditText().postDelayed(new FocusPinRunnable(this), 100);
                return;
            }
            this.messageInfoLayout.setActivated(false);
        }
    }

    /**
     * Runs only while the fragment is active and the product list is non-empty; an empty or null
     * list leaves the views unchanged. It passes false to refreshPlanViews, so the next button is
     * not enabled here and only the optional step is updated.
     */
    private void refreshProductList() {
        if (FragmentUtils.isFragmentActive(this)) {
            List<ProductObject> list = this.availableProducts;
            if (list != null && list.size() > 0) {
                this.headerLayout.setVisibility(View.VISIBLE);
                this.amountAdapter.setProducts(this.availableProducts);
                this.amountAdapter.notifyDataSetChanged();
                refreshPlanViews(false);
                this.termsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadPlans() {
        // Clears the selection and builds a fresh adapter over availableProducts, passing the
        // group's sub product type code, or null when there is no group.
        this.selectedIndex = -1;
        this.amountAdapter = new ProductAdapter(this.availableProducts, this.productActivity.getProductGroupObject() != null ? this.productActivity.getProductGroupObject().getSubProductTypeCode() : null, this.mBaseActivity, this.paddingPx);
    }

    @Override
    public void showPlans() {
        refreshProductList();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        this.nextButton = (VodiTextView) view.findViewById(R.id.unlimited_select_plan_next_btn_id);
        // Button height scales with the device width at 145 per 1080: a 1080-pixel width gives
        // 145, a 720-pixel width gives 96 after integer division.
        this.nextButton.getLayoutParams().height = (SaveData.getInstance().getDeviceWidth() * 145) / 1080;
        this.nextButton.setOnClickListener(this);
        this.amountList = (RecyclerView) view.findViewById(R.id.unlimited_recycler_view_list_amount_id);
        RecyclerView recyclerView = this.amountList;
        int padding = this.paddingPx;
        // Top padding is a third of the side padding, e.g. 30 pixels of padding gives a top of 10.
        recyclerView.setPadding(padding, padding / 3, padding, padding);
        this.amountList.setHasFixedSize(true);
        this.amountList.setNestedScrollingEnabled(false);
        // Column count by sub product type: three for PREMIUMCALL_STANDARD, one for
        // UNLIMITED_COMBO, two for any other code or when the group or its code is missing.
        VodiGridLayoutManager vodiGridLayoutManager = (this.productActivity.getProductGroupObject() == null || this.productActivity.getProductGroupObject().getSubProductTypeCode() == null) ? new VodiGridLayoutManager(this.mBaseActivity, 2) : SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.PREMIUMCALL_STANDARD ? new VodiGridLayoutManager(this.mBaseActivity, 3) : SubProductType.fromTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.UNLIMITED_COMBO ? new VodiGridLayoutManager(this.mBaseActivity, 1) : new VodiGridLayoutManager(this.mBaseActivity, 2);
        // This later call overrides the earlier setHasFixedSize(true), so the list ends up not
        // fixed in size.
        this.amountList.setHasFixedSize(false);
        this.amountList.setLayoutManager(vodiGridLayoutManager);
        this.amountList.addItemDecoration(new AmountItemDecoration(this));
        this.amountAdapter = new ProductAdapter(this.availableProducts, this.productActivity.getProductGroupObject() != null ? this.productActivity.getProductGroupObject().getSubProductTypeCode() : null, this.mBaseActivity, this.paddingPx);
        this.amountList.setAdapter(this.amountAdapter);
        this.amountAdapter.setClickListener(new ProductSelectListener(this));
        this.scrollView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        this.optionalLayout = (LinearLayout) view.findViewById(R.id.vodi_out_step_optional_lay_id);
        this.optionalLayout.setVisibility(View.GONE);
        this.stepTwoView = (ProductStepView) view.findViewById(R.id.vodi_out_step_2_lay_id);
        this.messageInfoLayout = view.findViewById(R.id.vodi_out_message_info_lay_id);
        this.messageInfoLayout.setActivated(false);
        this.messageEdit = (CustomEditTextV2) view.findViewById(R.id.vodi_out_message_edt_id);
        // The message field accepts multi-line text with sentence capitalisation; its error, label
        // and background views are hidden so only the edit text shows.
        this.messageEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.messageEdit.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        this.messageEdit.getEditText().setCursorVisible(true);
        this.messageEdit.getEditText().setSingleLine(false);
        this.messageEdit.getErrorTextView().setVisibility(View.GONE);
        this.messageEdit.getTextView().setVisibility(View.GONE);
        this.messageEdit.setHideTextView(true);
        this.messageEdit.getBackgroundEditText().setVisibility(View.GONE);
        this.messageEdit.setOnFocusChangeListenerV2(new OwnerFocusListener(this));
        // Both step headers start active with their edit controls hidden; updateOptionalStep later
        // turns step one inactive.
        this.stepView.setIconBgActive(true);
        this.stepView.setTitleActive(true);
        this.stepView.setIconNumber("1");
        this.stepView.setVisibleEdit(false);
        this.stepTwoView.setIconBgActive(true);
        this.stepTwoView.setTitleActive(true);
        this.stepTwoView.setTitle(getString(R.string.topup_message_to_friend_str));
        this.stepTwoView.setIconNumber("2");
        this.stepTwoView.setVisibleEdit(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // productListener is set only for a VodiOutProductActivity; listener is set for any
        // activity implementing PaymentListener, and a failed cast is caught and printed, leaving
        // listener unchanged.
        if (activity != null && (activity instanceof VodiOutProductActivity)) {
            this.productListener = (FragmentNavigationListener) activity;
        }
        try {
            this.listener = (PaymentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        String productDescription = "";
        // Acts only for the next button when a product is selected and the activity and its group
        // exist; other clicks only reach the base class.
        if (id == R.id.unlimited_select_plan_next_btn_id && this.productActivity != null && this.selectedProduct != null && this.productActivity.getProductGroupObject() != null) {
            // For unlimited codes the group's note is used as the name when it is non-empty, else
            // the group's name; other codes always use the name.
            String name = SubProductType.isUnlimitedTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) ? !TextUtils.isEmpty(this.productActivity.getProductGroupObject().getNote()) ? this.productActivity.getProductGroupObject().getNote() : this.productActivity.getProductGroupObject().getName() : this.productActivity.getProductGroupObject().getName();
            if (SubProductType.isUnlimitedTypeCode(this.productActivity.getProductGroupObject().getSubProductTypeCode()) && !TextUtils.isEmpty(this.selectedProduct.getDescription())) {
                productDescription = this.selectedProduct.getDescription();
            }
            String descriptionText = productDescription;
            String rCSUserIdFromMessage = this.productActivity.getRCSUserIdFromMessage();
            // The amount is sent as the string of its double value, e.g. 10 becomes "10.0"; the
            // typed message text goes along with the group and product codes.
            SdkRegistry.getInstance().getMedia().requestSendVodiOutRequest(rCSUserIdFromMessage, this.messageEdit.getEditText().getText().toString(), this.productActivity.getProductGroupObject().getCode(), this.selectedProduct.getProductCode(), this.productActivity.getProductGroupObject().getEgLogoUrl(), name, descriptionText, String.valueOf(this.selectedProduct.getDestAmount().doubleValue()), String.valueOf(this.selectedProduct.getDestCurr()), this.selectedProduct.getSku(), this.productActivity.getProductGroupObject().getSubProductTypeCode());
            Intent intent = new Intent();
            intent.putExtra("key_rcs_user_id", rCSUserIdFromMessage);
            // -1 is Activity.RESULT_OK; the caller receives the target user id under
            // key_rcs_user_id.
            this.productActivity.setResult(-1, intent);
            this.productActivity.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration here is paired with removal in onDestroy, so API events reach the fragment
        // for its whole lifetime.
        EventBus.getInstance().addListener(this, EventBus.EVENT_DATA_API);
        // The description request is skipped while the product activity is unset;
        // requestPlanDetails also checks the network again itself.
        if (this.productActivity != null) {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                requestPlanDetails();
            } else {
                Utils.showNoConnectionWarning(this.mBaseActivity);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.EVENT_DATA_API);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle bundle, int requestId) {
        // Only tracked request ids above zero are handled; anything else is ignored, including a
        // repeat reply for an id already removed.
        if (requestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(Integer.valueOf(requestId)) != null) {
            if (eventType == EventBus.EVENT_DATA_API) {
                // The id is removed before the views are touched, so each request is answered at
                // most once, and the loading dialog is dismissed even when the fragment is no
                // longer active or the bundle is null.
                this.mRequestHashMap.remove(Integer.valueOf(requestId));
                if (FragmentUtils.isFragmentActive(this) && bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List parcelableArrayList = bundle.getParcelableArrayList("dataapiresult");
                        if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                            // Only the first result is read; its content is kept in description
                            // for onResume and written to the message field with the cursor at the
                            // end.
                            CommonDescriptionObject commonDescriptionObject = (CommonDescriptionObject) parcelableArrayList.get(0);
                            if (commonDescriptionObject != null && !TextUtils.isEmpty(commonDescriptionObject.getContent())) {
                                this.description = commonDescriptionObject.getContent();
                                if (!TextUtils.isEmpty(this.description)) {
                                    this.messageEdit.getEditText().setText(commonDescriptionObject.getContent());
                                    this.messageEdit.getEditText().setSelection(commonDescriptionObject.getContent().length());
                                }
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        // An error message from the API is shown in an alert instead.
                        String string = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), string).showFromActivity(this.mBaseActivity);
                    }
                }
                dismissLoadingDialogNotCancel();
            } else {
                // Other event types for a tracked id go to the base class and keep the id in the
                // map.
                super.onReceivedDataFromApi(eventType, bundle, requestId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After each resume a fetched description replaces the field's text and puts the cursor at
        // its end; focus is posted again only if the field already has it.
        if (!TextUtils.isEmpty(this.description)) {
            this.messageEdit.getEditText().setText(this.description);
            this.messageEdit.getEditText().setSelection(this.description.length());
            if (this.messageEdit.getEditText().hasFocus()) {
                this.messageEdit.getEditText().postDelayed(new FocusPinRunnable(this), 100);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void refreshPlanViews(boolean enabled) {
        // This method only enables the next button, never disables it, and only when a product is
        // selected and the caller passes true.
        if (this.selectedProduct != null && enabled) {
            this.nextButton.setEnabled(true);
            this.nextButton.setVisibility(View.VISIBLE);
        }
        updateOptionalStep(this.selectedProduct);
    }

    @Override
    public int getPlanLayoutId() {
        // Layout resource for the selected plan section.
        return R.layout.request_vodi_out_selected_plan_lay;
    }

    /**
     * Static accessors give code holding a fragment reference read and write access; each setter
     * returns the value it assigns.
     */
    public static int getSelectedIndex(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.selectedIndex;
    }

    public static int setSelectedIndex(UnlimitedPlanFragment unlimitedPlanFragment, int selectedIndex) {
        unlimitedPlanFragment.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static ProductAdapter getAmountAdapter(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.amountAdapter;
    }

    public static View getMessageInfoLayout(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.messageInfoLayout;
    }

    public static VodiOutProductActivity getProductActivity(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.productActivity;
    }

    public static VodiOutProductActivity getProductActivityAlt(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.productActivity;
    }

    public static ProductObject getSelectedProduct(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.selectedProduct;
    }

    public static ProductObject setSelectedProduct(UnlimitedPlanFragment unlimitedPlanFragment, ProductObject productObject) {
        unlimitedPlanFragment.selectedProduct = productObject;
        return productObject;
    }

    /**
     * Returns the same selectedProduct as getSelectedProduct, as do the other Alt getters.
     */
    public static ProductObject getSelectedProductAlt(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.selectedProduct;
    }

    public static VodiTextView getNextButton(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.nextButton;
    }

    /**
     * Calls purchaseProduct on the given fragment.
     */
    public static void refreshDescription(UnlimitedPlanFragment unlimitedPlanFragment) {
        unlimitedPlanFragment.purchaseProduct();
    }

    public static ProductObject getSelectedProductAlt2(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.selectedProduct;
    }

    public static ProductObject getSelectedProductAlt3(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.selectedProduct;
    }

    public static CustomEditTextV2 getMessageEdit(UnlimitedPlanFragment unlimitedPlanFragment) {
        return unlimitedPlanFragment.messageEdit;
    }

    public static boolean setMessageFocusPending(UnlimitedPlanFragment unlimitedPlanFragment, boolean messageFocusPending) {
        unlimitedPlanFragment.messageFocusPending = messageFocusPending;
        return messageFocusPending;
    }
}
