/*
 * Shows a searchable list of e-gift brands for one destination country, lets the user pick a
 * brand, and then fetches that brand's amounts to show in a selection dialog. onCreate subscribes
 * to the EventBus events and builds the adapter, and initView wires the RecyclerView to it.
 * onResume settles the country code from the activity's order object, then either reuses the
 * current brand list or requests a new one; with no country known it first looks up the contact's
 * account by phone. Each outgoing request is stored in mRequestHashMap under its id, and
 * onReceivedDataFromApi handles a reply only while its id is still there. Static accessors at the
 * end let the separate listener classes reach fields and private methods.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.ProductDestAmountComparator;
import app.notify.EventBus;
import app.notify.NotificationCenter2;
import app.ui.adapter.BrandProductAdapter;
import app.ui.callback.EgiftListener;
import app.ui.callback.IndexSelectListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EGiftSelectAmountDialog;
import app.ui.dialog.ImageIntroDialog;
import app.ui.dialog.WishListDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.StorageUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as click handler for the country box in the step view, as the adapter's callback through
 * IndexSelectListener, and as the EventBus listener whose replies arrive in onReceivedDataFromApi.
 */
public class EGiftBrandFragment extends BaseFragment implements View.OnClickListener, IndexSelectListener, EventBus.EventListener {
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced as a whole by each non-empty brand reply; onResume compares the country code of its
     * first item with the current one to decide whether a new request is needed.
     */
    public List<ProductGroupObject> brandList;
    public BrandProductAdapter adapter;
    public EgiftListener listener;
    public String searchKeyword;
    public ProductStepView stepView;
    public View containView;
    public String countryCode;
    /**
     * Set only through the static setIntroUrl; when non-empty on a first e-gift visit, onResume
     * shows the intro from this address instead of from a cached file.
     */
    public String introUrl;
    /**
     * selectedBrand is the last tapped available brand; selectedWishBrand is the brand whose code
     * is used to filter wish lists, reset to null in onCreate.
     */
    public ProductGroupObject selectedBrand,selectedWishBrand;
    /**
     * Must be set, together with selectedBrand, for a product description reply to reach the
     * listener.
     */
    public ProductObject selectedProduct;
    /**
     * Device height minus soft navigation height, computed in onCreate before initView uses it.
     */
    public int contentHeight;
    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_brand_fragment_lay;
    }

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);
        // Runs before the list setup; it hides the step view and, when country data is present,
        // inflates the country box into it.
        initStepView(mLayoutView);
        View noResultLayout = mLayoutView.findViewById(R.id.egift_brand_no_result_id);
        ViewGroup.LayoutParams layoutParams = noResultLayout.getLayoutParams();
        // Sizes the no-result area to 8% of the usable height, for example 1920 - 120 = 1800
        // pixels gives (int)(1800 * 0.08) = 144.
        layoutParams.height=(int) (contentHeight * 0.08);
        recyclerView = mLayoutView.findViewById(R.id.egift_brand_list_product_id);
        recyclerView.setHasFixedSize(true);
        layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter already exists here because onCreate, which runs before the view is built,
        // calls initAdapter.
        recyclerView.setAdapter(adapter);
        Utils.attachTouchListenerToRecycler(getActivity(), recyclerView);
        // Brand taps are routed through ProductGroupListener, which is given this fragment.
        adapter.setListener(new ProductGroupListener(this));
        // Starts with the list visible and the no-result area hidden until a reply says otherwise.
        showBrandList(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of these seven subscriptions is matched by a removeListener in onDestroy; adding an
        // event here without removing it there would leave the fragment subscribed after it is
        // gone.
        EventBus.getInstance().addListener(this, EventBus.EVENT_ACCOUNT_INFO);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCT_GROUP_LIST);
        EventBus.getInstance().addListener(this, EventBus.EVENT_EGIFT_BRAND_LIST);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCT_LIST);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCT_DESCRIPTION);
        EventBus.getInstance().addListener(this, EventBus.EVENT_WISH_LISTS);
        EventBus.getInstance().addListener(this, EventBus.EVENT_CREATE_WISH_LIST);
        // eventReceiver is an instance field initialised at construction, so it already exists
        // when onCreate registers it.
        NotificationCenter2.getInstance().addObserver(this.eventReceiver, NotificationCenter2.firstId);
        // Created before initAdapter because the adapter is built with this list object.
        this.brandList = new ArrayList<>();
        this.selectedWishBrand=null;
        // Example: a device height of 1920 with a 120-pixel navigation bar gives a contentHeight
        // of 1800.
        contentHeight=SaveData.getInstance().getDeviceHeight()- SaveData.getInstance().getDeviceSoftNavigationHeight();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer from every id and then also from firstId explicitly, mirroring the
        // registration in onCreate.
        NotificationCenter2.getInstance().removeObserverFromAll(this.eventReceiver);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_ACCOUNT_INFO);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCT_GROUP_LIST);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_EGIFT_BRAND_LIST);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCT_LIST);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCT_DESCRIPTION);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_WISH_LISTS);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_CREATE_WISH_LIST);
        NotificationCenter2.getInstance().removeObserver(this.eventReceiver, NotificationCenter2.firstId);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The contact's three-letter country code wins; the order's e-gift country is used only if
        // the code is still empty afterwards, and with neither the previous value of countryCode
        // stays.
        OrderInfoObject mOrderInfoObject = ((EGiftActivity) getActivity()).getEgiftObject();
        if (getActivity() != null && mOrderInfoObject != null) {
            if (mOrderInfoObject.getContact() != null && !TextUtils.isEmpty(mOrderInfoObject.getContact().getCountryCodeA3())) {
                setCountryCode(mOrderInfoObject.getContact().getCountryCodeA3());
            }
            if (TextUtils.isEmpty(getCountryCode()) && mOrderInfoObject.getCountryEGiftObject() != null) {
                setCountryCode(mOrderInfoObject.getCountryEGiftObject().getEGiftCountryCodeA3());
            }
        }
        // When the cached list belongs to the current country it is only re-shown and re-filtered,
        // with no network call; otherwise a stale non-empty list is cleared and shown empty before
        // a new request.
        if (this.brandList != null && this.brandList.size() != 0 && this.brandList.get(0).getCountryCode().equals(getCountryCode())) {
            refreshBrandList();
        } else {
            if (this.brandList != null && this.brandList.size() > 0) {
                this.brandList = new ArrayList<>();
                refreshBrandList();
            }
            // With no country yet, the account lookup reply (EVENT_ACCOUNT_INFO) sets the country
            // and then calls requestEgiftProducts itself.
            if (TextUtils.isEmpty(getCountryCode())) {
                requestContactLookup();
            } else {
                requestEgiftProducts();
            }
        }
        // On a first e-gift visit the intro is shown from introUrl if set, otherwise from a cached
        // image under external storage; when that file is missing a download is requested and the
        // first-visit flag stays set, so a later resume tries again.
        if (SaveData.getInstance().isFirstEgift()){
            if (!TextUtils.isEmpty(introUrl)){
                showEgiftIntro(introUrl);
            } else{
                try {
                    if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                        // Without an external storage path no intro can be read, so an error
                        // dialog is shown and the flag is left unchanged.
                        CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title), getActivity().getResources().getString(R.string.common_error_external_storage)).showFromActivity(mBaseActivity);
                    } else {
                        File imgFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/" + ProductType.EGIFT.getTypeCode() + "_intro.jpeg");
                        if (imgFile.exists()) {
                            ImageIntroDialog dialog = ImageIntroDialog.newInstance(ProductType.EGIFT, imgFile.toString());
                            dialog.setListener(new ImageIntroDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.showFromActivity(mBaseActivity);
                            // Cleared only after the cached image is shown, so the intro appears
                            // once per install path.
                            SaveData.getInstance().setFirstEgift(false);
                        } else {
                            SdkRegistry.getInstance().getNotifications().requestIntroFirstDownload(ProductType.EGIFT.getTypeCode());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the stored point balance in the activity, converted to BigDecimal from the value
        // SaveData returns.
        if(getActivity()!=null && getActivity() instanceof EGiftActivity){
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement EgiftListener the cast fails, the exception is
            // swallowed and listener stays null; refreshBrandList checks for that before calling
            // it.
            this.listener = (EgiftListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches the activity after detach.
        this.listener = null;
    }

    /**
     * Builds the adapter on the shared brandList, the device width and, when hosted by
     * EGiftActivity, its order object and gift type; otherwise the order is null and the type
     * defaults to TOFRIEND_CONTACT.
     */
    private void initAdapter() {
        final int deviceWidth = SaveData.getInstance().getDeviceWidth();
        OrderInfoObject mOrderInfoObject = null;
        EGiftType mEGiftType = EGiftType.TOFRIEND_CONTACT;
        if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity) {
            mOrderInfoObject = ((EGiftActivity) mBaseActivity).getEgiftObject();
            mEGiftType = ((EGiftActivity) mBaseActivity).getGiftType();
        }
        adapter = new BrandProductAdapter(getActivity(), brandList, deviceWidth, mOrderInfoObject, mEGiftType);
        // Registers this fragment as the adapter's callback; as an IndexSelectListener it receives
        // onIndexSelected, which switches between the list and the not-found panel.
        adapter.setCallback(this);
    }

    /**
     * Pushes the current brandList into the adapter and redraws it, doing nothing once the
     * fragment is no longer active.
     */
    public void refreshAdapter() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        this.adapter.setProductList(this.brandList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Shows the list and applies the current search keyword when there are brands, else shows the
     * no-result area; skipped entirely once the fragment is inactive.
     */
    private void refreshBrandList() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (this.brandList != null && this.brandList.size() > 0) {
            showBrandList(true);
            // While searching, the title is updated instead of redrawing the full list, since the
            // filter call below decides what is shown.
            if (!TextUtils.isEmpty(searchKeyword)) {
                this.adapter.setProductList(brandList);
                if (this.listener != null) {
                    listener.updateTitleSearch(searchKeyword);
                }
            } else {
                this.adapter.setProductList(brandList);
                this.adapter.notifyDataSetChanged();
            }
            // Runs in both branches, so the list is re-filtered with the stored keyword even when
            // it is null or empty.
            this.adapter.getFilter().filter(searchKeyword);
        } else {
            showBrandList(false);
        }
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * Without network any loading dialog is closed and a warning shown; otherwise a product group
     * request for the e-gift type and current country is sent, and its reply is handled under
     * EVENT_PRODUCT_GROUP_LIST or EVENT_EGIFT_BRAND_LIST.
     */
    public void requestEgiftProducts() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (getActivity() != null) {
                dismissLoadingDialog();
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        } else {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().buildProductGroupRequest(ProductType.EGIFT, getCountryCode(), null);
            if (request != null) {
                // Storing the id is what lets onReceivedDataFromApi accept the reply; a request
                // not stored here is ignored when it returns.
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    private void requestContactLookup() {
        // Needs an order with a contact whose phone list is non-empty and whose first entry is
        // non-null; only that first phone is looked up, and if any part is missing nothing is sent
        // and the country stays empty.
        if (getActivity() != null && ((EGiftActivity) getActivity()).getEgiftObject() != null
                && ((EGiftActivity) getActivity()).getEgiftObject().getContact() != null
                && ((EGiftActivity) getActivity()).getEgiftObject().getContact().getListPhone() != null
                && !((EGiftActivity) getActivity()).getEgiftObject().getContact().getListPhone().isEmpty()
                && ((EGiftActivity) getActivity()).getEgiftObject().getContact().getListPhone().get(0) != null) {
            try {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfoByPhone(((EGiftActivity) getActivity()).getEgiftObject().getContact().getListPhone().get(0));
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a getWishlistList request for the stored user id; the reply is handled under
     * EVENT_WISH_LISTS, which filters against selectedWishBrand.
     */
    private void requestAccountInfo() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getWishlistList(SaveData.getInstance().getRCSUserId());
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the country box registers this fragment as click listener, and only when
        // initStepView allows the country to be changed.
        if (v.getId() == R.id.product_step_contain_id) {
            openCountrySelection();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
        // Replies with a non-positive id or an id this fragment did not store are ignored;
        // removing the id before handling means a second delivery of the same reply is dropped.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            // Both brand-list events are handled alike; an empty or null list shows the no-result
            // area but leaves the previous brandList in place, and the loading dialog is closed in
            // every case.
            if (eventId == EventBus.EVENT_PRODUCT_GROUP_LIST || eventId == EventBus.EVENT_EGIFT_BRAND_LIST) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<ProductGroupObject> listProducts = bundle.getParcelableArrayList("dataapiresult");
                        if (listProducts == null || listProducts.size() <= 0) {
                            showBrandList(false);
                        } else {
                            this.brandList = listProducts;
                            refreshBrandList();
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String mError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError).showFromActivity(
                                mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            } else if (eventId == EventBus.EVENT_ACCOUNT_INFO) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult") && (bundle.getParcelable("dataapiresult") instanceof AccountObject)) {
                        AccountObject mAccountInfo = (AccountObject) bundle.getParcelable("dataapiresult");
                        if (mAccountInfo != null && mAccountInfo.getCountryCodeNameV3() != null) {
                            setCountryCode(mAccountInfo.getCountryCodeNameV3());
                            // Reached only when hosted by EGiftActivity with an order object;
                            // otherwise the country code is still set and products are still
                            // requested.
                            if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getEgiftObject() != null) {
                                ((EGiftActivity) mBaseActivity).getEgiftObject().setCountryEGiftObject(mBaseActivity.getCountryEgiftObject(mAccountInfo.getCountryCodeNameV3()));
                                ((EGiftActivity) mBaseActivity).getEgiftObject().setCountryEGiftObjectPrevious(((EGiftActivity) mBaseActivity).getEgiftObject().getCountryEGiftObject());
                                if (this.adapter != null) {
                                    this.adapter.setOrderInfo(((EGiftActivity) mBaseActivity).getEgiftObject());
                                    this.adapter.notifyDataSetChanged();
                                }
                            }
                            requestEgiftProducts();
                            // Returns before dismissLoadingDialog so the loading dialog stays up
                            // for the product request just sent.
                            return;
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String mError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError).showFromActivity(
                                mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            } else if (eventId == EventBus.EVENT_PRODUCT_LIST) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<ProductObject> mList = bundle.getParcelableArrayList("dataapiresult");
                        if (mList != null) {
                            // Sorted with ProductDestAmountComparator before the dialog is built
                            // from mList.
                            Collections.sort(mList, new ProductDestAmountComparator());
                            // converse to list of string:
                            List<String> listAmount = new ArrayList<>();
                            for (ProductObject anMList : mList) {
                                listAmount.add(Utils.formatCurrency(anMList.getDestAmount()) + " " + anMList.getDestCurr());
                            }
                            dismissLoadingDialog();
                            EGiftSelectAmountDialog dialog;
                            ProductOutSideType      mProductOutSideType        = ProductOutSideType.NONE;
                            if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getProductOutSideType() != null) {
                                mProductOutSideType = ((EGiftActivity) mBaseActivity).getProductOutSideType();
                            }
                            // For REQUEST the dialog variant with the schedule title and the
                            // selected brand is used; every other type, including NONE when the
                            // activity gives none, gets the plain dialog.
                            if(mProductOutSideType == ProductOutSideType.REQUEST) {
                                dialog = EGiftSelectAmountDialog.newInstance(mList, getResources().getString(R.string.topup_schedule_select_str), selectedBrand);
                            }else {
                                dialog = EGiftSelectAmountDialog.newInstance(mList);
                            }
                            // The chosen amount is handled by EgiftProductSelectListener, which is
                            // given this fragment.
                            dialog.setListener(new EgiftProductSelectListener(this));
                            dialog.showFromActivity(mBaseActivity);
                        } else {
                            dismissLoadingDialog();
                        }
                    } else {
                        if (bundle.containsKey("key_message_error")) {
                            String mError = bundle.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError).showFromActivity((BaseActivityWithApplication) getActivity());
                        }
                        dismissLoadingDialog();
                    }
                }
            } else if (eventId == EventBus.EVENT_PRODUCT_DESCRIPTION) {
                // The description is used only while the fragment is active, but the loading
                // dialog is closed either way.
                if (FragmentUtils.isFragmentActive(this)) {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            List<CommonDescriptionObject> mList = bundle.getParcelableArrayList("dataapiresult");
                            if (mList != null && mList.size() > 0) {
                                CommonDescriptionObject mDescription = mList.get(0);
                                if (mDescription != null && !TextUtils.isEmpty(mDescription.getContent())) {
                                    if(selectedProduct!=null && selectedBrand!=null) {
                                        // Forwards the selected product and description text with
                                        // the action code 8 and an empty string.
                                        listener.onActionEgiftListener(selectedProduct, mDescription.getContent(), 8, "");
                                    }
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String mError = bundle.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError).showFromActivity(mBaseActivity);
                        }
                    }
                }
                dismissLoadingDialogNotCancel();
            }
            else if (eventId == EventBus.EVENT_WISH_LISTS) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ArrayList<WishListBean> mList = bundle.getParcelableArrayList("dataapiresult");
                        // Example: with selectedWishBrand code C, a list whose details include C
                        // is left out, a list with other codes or with no details is kept, and
                        // null entries are skipped; with no selectedWishBrand every non-null list
                        // is kept.
                        ArrayList<WishListBean> listData=new ArrayList<>();
                        // keep only the wish lists that do not already contain the selected brand
                        if (mList != null && mList.size() > 0) {
                            for(WishListBean aIndex:mList){
                                if(aIndex!=null){
                                    if(aIndex.getWishListDetails()!=null && aIndex.getWishListDetails().size()>0){
                                        boolean isFinded=false;
                                        for(WishListDetailBean aIndexDetail:aIndex.getWishListDetails()){
                                            if(aIndexDetail!=null) {
                                                if (selectedWishBrand != null && !TextUtils.isEmpty(aIndexDetail.getProductGroupCode()) && aIndexDetail.getProductGroupCode().equals(selectedWishBrand.getCode())) {
                                                    isFinded = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if(!isFinded){
                                            listData.add(aIndex);
                                        }
                                    } else{
                                        listData.add(aIndex);
                                    }

                                }
                            }
                        }
                        // The dialog opens even when every list was filtered out, given an empty
                        // list.
                        final WishListDialog dialog = WishListDialog.newInstance(listData);
                        // WishListCallback receives both this fragment and the dialog.
                        dialog.setListener(new WishListCallback(this, dialog));
                        dialog.showFromActivity(mBaseActivity);

                    } else if (bundle.containsKey("key_message_error")) {
                        String mError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError).showFromActivity(mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            } else if (eventId == EventBus.EVENT_CREATE_WISH_LIST) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ResponseResult mResponseResult = bundle.getParcelable("dataapiresult");
                        // Only status code 1 shows the created message; any other code or a null
                        // result shows nothing.
                        if (mResponseResult != null && mResponseResult.getStatusCode()==1) {
                            CustomAlertDialog dialog = CustomAlertDialog.newInstance("",mBaseActivity.getResources().getString(R.string.created_wishlist_str));
                            dialog.showFromActivity(mBaseActivity);
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String mError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError).showFromActivity(mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Ignores positions whose item is not a ProductGroupObject and brands marked unavailable;
     * selectedBrand is still set in the unavailable case.
     */
    public void onBrandSelected(int position) {
        if(adapter.getItem(position) instanceof ProductGroupObject){
            selectedBrand = (ProductGroupObject) adapter.getItem(position);
        } else {

            return;
        }
        if (selectedBrand!=null && !selectedBrand.isAvailable()){
            return;
        }
        if(selectedBrand!=null) {
            //mixpanel
            try {
                JSONObject mDetails = new JSONObject();
                mDetails.put(MixPanelUtil.PropertyName.BrandName.getKey(), selectedBrand.getName());
                mDetails.put(MixPanelUtil.PropertyName.ProductID.getKey(), selectedBrand.getCode());
                mDetails.put(MixPanelUtil.PropertyName.CountryOfUserPhone.getKey(), SaveData.getInstance().getCountryCodeNameV3());
                MixPanelUtil.sendEvent(getActivity(), mDetails, MixPanelUtil.EventName.EGiftBrandViewed.getKey(), true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // In the upload-card flow the brand is stored on the order and passed under
            // KEY_PRODUCT_GROUP to the upload screen instead of loading amounts; every other flow
            // requests the brand's product list.
            if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getGiftType()!=null && ((EGiftActivity) mBaseActivity).getGiftType() == EGiftType.YOURSELF_UPLOAD_CARD && ((EGiftActivity) mBaseActivity).getEgiftObject()!=null) {
                ((EGiftActivity) mBaseActivity).getEgiftObject().setBrand(selectedBrand);
                Utils.hideSoftKeyboard(mBaseActivity);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("KEY_PRODUCT_GROUP", selectedBrand);
                ((EGiftActivity) mBaseActivity).startUploadPhysicalCardImageFragment(mBundle);
            }
            else {
                requestProductList(selectedBrand.getCode());
            }
        }
    }

    /**
     * Requests the products of one brand group; the reply arrives as EVENT_PRODUCT_LIST and opens
     * the amount dialog.
     */
    public void requestProductList(String productGroupCode) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
        } else {
            try {
                showLoadingDialog();
                String mPhoneNumber = SaveData.getInstance().getAccountId();
                // For REQUEST with a non-empty user id from the activity, that id replaces the
                // stored account id sent with the request.
                if(mBaseActivity != null && mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST) {
                    if(!TextUtils.isEmpty(((EGiftActivity) mBaseActivity).getRCSUserId())) mPhoneNumber = ((EGiftActivity) mBaseActivity).getRCSUserId();
                }

                // The device language is sent so the reply can match it.
                AppRequest request = SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(productGroupCode, mPhoneNumber, null, null, Locale.getDefault().getLanguage(), null);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Keeps the keyword for later refreshes and filters at once; requires the adapter built in
     * onCreate.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
        this.adapter.getFilter().filter(keyword);
    }

    /**
     * Clearing brandList in place leaves it empty, so when the screen resumes onResume finds no
     * cached brands and requests them for the newly chosen country.
     */
    private void openCountrySelection() {
        if (this.mBaseActivity != null && this.mBaseActivity instanceof EGiftActivity) {
            this.brandList.clear();
            this.adapter.setProductList(this.brandList);
            this.adapter.notifyDataSetChanged();
            ((EGiftActivity) mBaseActivity).startSelectCountryFragment(true);
        }
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Shows the intro only when the address contains the e-gift type code, clearing the
     * first-visit flag first so it is not shown again.
     */
    private void showEgiftIntro(String url){
        if (url.contains(ProductType.EGIFT.getTypeCode()) && !TextUtils.isEmpty(url)) {
            SaveData.getInstance().setFirstEgift(false);
            final ImageIntroDialog dialog = ImageIntroDialog.newInstance(ProductType.EGIFT, url);
            dialog.setListener(new ImageIntroDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            });
            dialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Any exception while building the step view is printed and swallowed, which can leave the
     * view only partly set up.
     */
    private void initStepView(View mLayoutView) {
        try {
            stepView = mLayoutView.findViewById(R.id.egift_step_lay_id);
            stepView.setVisibility(View.GONE);
            stepView.setIconBgActive(true);
            stepView.setTitleActive(true);
            stepView.setTitle(getString(R.string.message_item_egift_title));
            stepView.setIconNumber("1");
            stepView.setVisibleEdit(false);
            OrderInfoObject mOrderInfoObject;
            EGiftType mEGiftType;
            if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity) {
                mOrderInfoObject = ((EGiftActivity) mBaseActivity).getEgiftObject();
                mEGiftType = ((EGiftActivity) mBaseActivity).getGiftType();
            } else {
                stepView.setVisibleContainLayout(false);
                return;
            }
            // Without an order, its e-gift country or a gift type, the country box stays hidden.
            if (mOrderInfoObject == null || mOrderInfoObject.getCountryEGiftObject() == null || mEGiftType == null) {
                stepView.setVisibleContainLayout(false);
                return;
            }
            stepView.setVisibleContainLayout(true);
            containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
            stepView.setContainView(containView);
            ((VodiTextView) this.containView.findViewById(R.id.product_step_contain_name_id)).setText(mOrderInfoObject.getCountryEGiftObject().getName());
            // The country is fixed (no icon, not clickable) for YOURSELF, for
            // YOURSELF_FROM_OUTSIDE with a non-null type other than REQUEST, and for
            // TOFRIEND_BIRTHDAY when the activity does not allow a country update; all other cases
            // make the box open country selection.
            if (mEGiftType == EGiftType.YOURSELF || (mEGiftType == EGiftType.YOURSELF_FROM_OUTSIDE && ((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() != ProductOutSideType.REQUEST) || (mEGiftType == EGiftType.TOFRIEND_BIRTHDAY && !((EGiftActivity) mBaseActivity).isUpdateCountryFromBirthday()) ) {
                ((VodiTextView) this.containView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
                ((VodiTextView) this.containView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawablePadding(0);
                containView.findViewById(R.id.product_step_contain_id).setClickable(false);
            } else {
                containView.findViewById(R.id.product_step_contain_id).setOnClickListener(this);
            }
            // Scales a 160 by 120 icon from a 1080-pixel-wide reference; a 720-pixel screen gives
            // 720*160/1080 = 106 and 720*120/1080 = 80, multiplying first so the integer division
            // loses less.
            final int width = SaveData.getInstance().getDeviceWidth() * 160 / 1080;
            final int height = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
            PixelatedSimpleDraweeView imageView = this.containView.findViewById(R.id.product_step_contain_icon_id);
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
            Utils.loadImage(mBaseActivity, true, false, false, 0f, 0, mOrderInfoObject.getCountryEGiftObject().getEGiftCountryUrl(), width, height, imageView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * With no keyword, or only whitespace, the list is always shown; with a keyword and zero
     * matching items, the not-found panel and step view replace the list.
     */
    @Override
    public void onIndexSelected(int totalItem) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (searchKeyword == null || searchKeyword.trim().isEmpty()) {
            mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            stepView.setVisibility(View.GONE);
        } else {
            if (totalItem > 0) {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                stepView.setVisibility(View.GONE);
            } else {
                mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                stepView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space in the layout while it is hidden.
     */
    public void showBrandList(boolean show) {
        if (!show) {
            mLayoutView.findViewById(R.id.egift_brand_list_product_id).setVisibility(View.INVISIBLE);
            mLayoutView.findViewById(R.id.egift_brand_no_result_id).setVisibility(View.VISIBLE);
        } else {
            mLayoutView.findViewById(R.id.egift_brand_list_product_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.egift_brand_no_result_id).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Observer created at construction and registered in onCreate; ProjectionNotificationListener
     * is given this fragment.
     */
    public final NotificationCenter2.Observer eventReceiver = new ProjectionNotificationListener(this);

    /**
     * A local activity reference hides the field here; a request is sent only with network and a
     * non-empty title, and its reply arrives as EVENT_CREATE_WISH_LIST.
     */
    private void submitWishList(WishListBean item) {
        final BaseActivityWithApplication mBaseActivity = (BaseActivityWithApplication) getActivity();
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        if(item!=null && !TextUtils.isEmpty(item.getTitle())) {
            try {
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().createWishlistRequest(SaveData.getInstance().getAccountId(), item);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a wish list with exactly one detail entry; with a null group that entry is left
     * unfilled but still added, and the title is set either way.
     */
    private WishListBean buildWishList(String wishTitle, ProductGroupObject productGroupObject) {
        WishListBean mWishListBean = new WishListBean();
        List<WishListDetailBean> listDetail = new ArrayList<>();
        WishListDetailBean wishListDetailBean = new WishListDetailBean();
        if (productGroupObject != null) {
            wishListDetailBean.setCountryCodeA3(productGroupObject.getCountryCode());
            wishListDetailBean.setProductGroupCode(productGroupObject.getCode());
            // Always tagged with the e-gift product type code, whatever the group.
            wishListDetailBean.setProductTypeCode(ProductTypeCode.EGIFT.getTypeCode());
            wishListDetailBean.setProductGroupName(productGroupObject.getName());
            wishListDetailBean.setImageUrl(productGroupObject.getEgLogoUrl());
        }
        listDetail.add(wishListDetailBean);
        mWishListBean.setWishListDetails(listDetail);
        mWishListBean.setTitle(wishTitle);
        return mWishListBean;
    }


    public ProductGroupObject getSelectedWishBrand() {
        return selectedWishBrand;
    }

    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods.
     */
    public static ProductGroupObject getSelectedWishBrand(EGiftBrandFragment fragment) { return fragment.selectedWishBrand; }
    public static void setSelectedWishBrand(EGiftBrandFragment fragment, ProductGroupObject brand) { fragment.selectedWishBrand = brand; }
    public static ProductGroupObject getSelectedBrand(EGiftBrandFragment fragment) { return fragment.selectedBrand; }
    public static void setSelectedProduct(EGiftBrandFragment fragment, ProductObject product) { fragment.selectedProduct = product; }
    public static void setIntroUrl(EGiftBrandFragment fragment, String url) { fragment.introUrl = url; }
    public static EgiftListener getListener(EGiftBrandFragment fragment) { return fragment.listener; }
    public static HashMap getRequestHashMap(EGiftBrandFragment fragment) { return fragment.mRequestHashMap; }
    /**
     * Set selectedWishBrand before calling this, since the wish-list reply is filtered against its
     * value when it arrives.
     */
    public static void requestAccountInfoFor(EGiftBrandFragment fragment) { fragment.requestAccountInfo(); }
    public static void openCountrySelectionFor(EGiftBrandFragment fragment) { fragment.openCountrySelection(); }
    public static void showEgiftIntroFor(EGiftBrandFragment fragment, String url) { fragment.showEgiftIntro(url); }
    public static void submitWishListFor(EGiftBrandFragment fragment, WishListBean item) { fragment.submitWishList(item); }
    public static WishListBean buildWishListFor(EGiftBrandFragment fragment, String title, ProductGroupObject brand) { return fragment.buildWishList(title, brand); }
}
