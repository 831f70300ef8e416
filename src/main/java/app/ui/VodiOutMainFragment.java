/*
 * Shows a two-column grid of product groups, lets the user narrow it by country, and turns a tap
 * on a product into the next purchase step of the hosting VodiOutProductActivity. onResume
 * requests the promo banner and, when no list is held yet, the product group list.
 * onReceivedDataFromApi handles only replies whose request ids are stored in mRequestHashMap,
 * fills mProductGroups and the country list, and redraws through updateViews, which reapplies the
 * current country through onCountrySelected. onProductClick resets order state on the activity
 * and, for some unlimited products, sends an account-info request whose reply then picks the next
 * fragment. A first-visit intro image comes from external storage or from a path delivered to
 * dataListener, and pendingIntroPath holds that path while the fragment is not active.
 */
package app.ui;

import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter2;
import app.ui.adapter.ProductGridAdapter;
import app.ui.callback.FragmentNavigationListener;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CountryPickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.ImageIntroDialog;
import app.ui.fragment.BaseFragment;
import app.comparators.CountryNameComparator;
import app.api.SdkRegistry;
import app.util.CountryLookup;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.CurrentType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Receives API replies from EventBus, clicks on the country row and picks from
 * CountryPickerDialog. The activity fields are only set when the host is a VodiOutProductActivity,
 * and without that host product taps return at once.
 */
public class VodiOutMainFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener,
    CountryPickerDialog.CountrySelectListener {

    /**
     * Set in onAttach and cleared in onDestroy, so most uses check it for null first.
     */
    public VodiOutProductActivity activity;
    public VodiTextView notFoundText;
    /**
     * Full, unfiltered list from the last main-data reply or from setProductGroups; when it is
     * non-empty, onResume redraws from it instead of requesting the list again.
     */
    public List<ProductGroupObject> mProductGroups;
    /**
     * Groups matching selectedCountry; with no country selected it is the same list object as
     * mProductGroups, not a copy.
     */
    public List<ProductGroupObject> filteredProductGroups;
    public FragmentNavigationListener headerHost;
    /**
     * True from onCreate until the first promo reply arrives, so each onResume requests the banner
     * ad again until one reply has been handled.
     */
    public boolean shouldLoadPromo;
    /**
     * First ad in the promo reply whose location is VODIOUT_HOME; initView and updateViews load
     * its image into the banner.
     */
    public PromoProductAdvertisingObject promoAd;
    /**
     * Forwards grid taps to onProductClick with the adapter position; set to null in onDestroy.
     */
    public ProductGridAdapter.OnItemClickListener adapterListener = new ProductGridAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            onProductClick(position);
        }
    };
    public RelativeLayout countryChooseLayout;
    /**
     * Null means all countries; updateViews passes this value back into onCountrySelected, so a
     * choice survives a reload of the product list.
     */
    public CountryObject selectedCountry;
    public VodiTextView countryText;
    /**
     * Rebuilt by fillCountryFilter from every product list reply and handed to the picker dialog
     * as its choices.
     */
    public List<CountryObject> countries = new ArrayList<>();
    public PixelatedSimpleDraweeView bannerImage;
    public ProductStepView stepView;
    /**
     * Intro image path that arrived while the fragment was not active; showFirstZippiOutIntro
     * shows it on the next onResume instead of looking in storage.
     */
    public String pendingIntroPath;
    /**
     * Expects the image path as the first argument; any other argument shape or an empty path is
     * ignored.
     */
    public NotificationCenter2.Observer dataListener = new NotificationCenter2.Observer() {
        @Override
        public void didReceivedNotification(int id, Object... args) {
            if (args != null && args.length > 0 && args[0] instanceof String) {
                String path = (String) args[0];
                if (!TextUtils.isEmpty(path)) {
                    // Dialogs are only shown while the fragment is active; otherwise the path is
                    // kept for the next resume.
                    if (FragmentUtils.isFragmentActive(VodiOutMainFragment.this)) {
                        showIntroImage(path);
                    }
                    else {
                        pendingIntroPath = path;
                    }
                }
            }
        }
    };

    public NetworkStateCenter.NetworkObserver notifyListener = new NetworkStateCenter.NetworkObserver() {
        @Override
        public void onNetworkStateChanged(int id, boolean isNetworkAvailable) {
        }
    };
    public View countryLine;

    public List<ProductGroupObject> getProductGroups() {
        return mProductGroups;
    }

    /**
     * Binds the views and builds the grid adapter over mProductGroups, which can still be null at
     * this point. The banner and the step view depend on how the activity was started.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        countryLine = view.findViewById(R.id.country_line_id);
        notFoundText = (VodiTextView) view.findViewById(R.id.vodiout_not_found_id);
        countryChooseLayout = (RelativeLayout) view.findViewById(R.id.vodiout_country_choose_lay_id);
        countryText = (VodiTextView) view.findViewById(R.id.vodiout_country_id);
        countryChooseLayout.setOnClickListener(this);
        stepView = (ProductStepView)view.findViewById(R.id.vodi_out_step_1_lay_id);
        bannerImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.vodiout_main_image_id);
        // The banner is sized and loaded only when the flow was not started from a message or
        // contact detail; promoAd can already be set here when the view is rebuilt after a promo
        // reply.
        if (activity!=null && activity.getVodiOutStartType() != VodiOutStartType.MESSAGE_DETAIL && activity.getVodiOutStartType()!= VodiOutStartType.CONTACT_DETAIL ) {
            // Sizes the banner from the 1080 by 600 reference dimensions, the same ratio
            // loadBanner uses for its height.
            Utils.setViewSizeScaled(bannerImage, 1080, 600);
            if (promoAd != null && !TextUtils.isEmpty(promoAd.getImageUrl())) {
                loadBanner(promoAd.getImageUrl());
            }

        }
        int margin = MetricUtils.dpToPx(10);
        // Each cell gets half the device width, for example 540 px on a 1080 px wide device, with
        // a 10 dp margin converted to pixels.
        productAdapter = new ProductGridAdapter(mBaseActivity, mProductGroups, SaveData.getInstance().getDeviceWidth() / 2, margin);
        RecyclerView rc = (RecyclerView) view.findViewById(R.id.vodi_out_main_grid_id);
        rc.setPadding(margin, margin, margin, margin);
        // With nested scrolling off, an enclosing scroll container handles scrolling instead of
        // the grid.
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(productAdapter);
        GridLayoutManager lm = new VodiGridLayoutManager(mBaseActivity, 2);
        rc.setHasFixedSize(false);
        rc.setLayoutManager(lm);
        rc.addItemDecoration(new SpacingItemDecoration(VodiOutMainFragment.this, margin));
        // Every item takes one of the two spans, so each row holds two products.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        productAdapter.setListener(adapterListener);

        // When started from a message or contact detail the step indicator is shown; for a REQUEST
        // flow step 1 is marked active and its edit control hidden.
        if(activity!=null && (activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL) ){
            stepView.setVisibility(View.VISIBLE);
            if(activity.getProductOutSideType()!=null && activity.getProductOutSideType()== ProductOutSideType.REQUEST){
                stepView.setIconBgActive(true);
                stepView.setIconBgActive(true);
                stepView.setTitleActive(true);
                stepView.setIconNumber("1");
                stepView.setVisibleEdit(false);
            }
        }
    }

    /**
     * Checks the tapped product, enforces the contact's country when buying for a contact, resets
     * the activity's order state, then picks the next screen from the product type, its sub-type
     * code, the outside type (REQUEST or not) and the start type. Some branches first send an
     * account request and let onReceivedDataFromApi choose the screen.
     */
    public void onProductClick(int position) {

        if(activity == null){
            return;
        }
        if(productAdapter.getProduct(position) == null) {
            return;
        }

        // Only applies when buying for a contact with a known ISO3 country code. The product's
        // accepted countries must contain that code or "ALL", ignoring case. For example, contact
        // "PHL" with accepted ["USA","PHL"] passes, ["USA"] shows the error and stops, and a null
        // or empty list also fails.
        if(activity.getVodiOutStartType()!=null && (activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL) && activity.getOrderInfoObject()!=null && activity.getOrderInfoObject().getContact()!=null && !TextUtils.isEmpty(activity.getOrderInfoObject().getContact().getCountryCodeA3()) ){

            // The product has to be accepted in the contact's country
            ProductGroupObject product = productAdapter.getProduct(position);
            boolean isFound = false;
            if(product!=null && product.getAcceptedCountry()!=null && product.getAcceptedCountry().size()>0){

                for(String country:product.getAcceptedCountry()){
                    if("ALL".equalsIgnoreCase(country) || activity.getOrderInfoObject().getContact().getCountryCodeA3().equalsIgnoreCase(country)){
                        isFound = true;
                        break;
                    }
                }
            }

            if(!isFound){
                CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.msg_cannot_purchase_product_in_friend_region_str)).showFromActivity(mBaseActivity);
                return;
            }

        }
        // Clears selections on the shared activity so values from an earlier pick are not carried
        // into the new flow.
        activity.setCurrentType(CurrentType.NONE);
        activity.setEditContact(false);
        activity.setContactList(new ArrayList<>());
        // The order object and unlimited account are kept for message and contact starts, because
        // the contact stored in the order info is read again below.
        if (activity.getVodiOutStartType() == null || !(activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL) ) {
            activity.setVodiOutStartType(VodiOutStartType.NONE);
            activity.setOrderInfoObject(new OrderInfoObject());
            activity.setUnlimitedAccountBean(null);
        }
        activity.setListAvaibleProduct(new ArrayList<ProductObject>());
        activity.setSelectProductObject(null);
        activity.setRenewAndActive(false);
        activity.setExpiredProduct(false);
        ProductGroupObject object = productAdapter.getProduct(position);

        // Virtual-number products only show a short toast and go no further.
        if (object.getProductType().equals(ProductType.VIRTUALNUMBER)) {
            Toast.makeText(getActivity(), "VIRTUALNUMBER", Toast.LENGTH_SHORT).show();
        } else {
            String subVodiOutTypeCode = object.getSubProductTypeCode();
            // Products whose sub-type code is not an unlimited code are treated as
            // PREMIUMCALL_STANDARD. The next screen is the request amount screen for REQUEST, the
            // amount screen for message or contact starts, and the main menu otherwise.
            if (!SubProductType.isUnlimitedTypeCode(subVodiOutTypeCode)) {

                activity.setSubProductVodiOutType(SubProductType.PREMIUMCALL_STANDARD);
                activity.updateProductGroupObject(object);
                Bundle bundle = new Bundle();
                bundle.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", object);
                headerHost.updateHeaderTitle(object.getName());
                if(activity.getProductOutSideType()!=null && activity.getProductOutSideType() == ProductOutSideType.REQUEST) {
                    activity.startVodiOutRequestSelectAmountFragment(null);
                }
                else if(activity.getVodiOutStartType()!=null && (activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL) ){
                    activity.startVodiOutSelectAmountFragment(true, false);
                }
                else {
                    activity.startVodiOutMainMenuFragment(true);
                }
            }
            else {
                // The header prefers the product's note and falls back to its name.
                String title = "";
                if (!TextUtils.isEmpty(object.getNote())) {
                    title = object.getNote();
                } else {
                    title = object.getName();
                }
                activity.updateHeaderTitle(title);
                activity.updateProductGroupObject(object);
                activity.setSubProductVodiOutType(SubProductType.fromTypeCode(subVodiOutTypeCode));

                Bundle bundle = new Bundle();
                bundle.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", object);
                // The REQUEST flow needs the network, because it may ask the server for account
                // info before choosing a screen.
                if (activity.getProductOutSideType() != null && activity.getProductOutSideType() == ProductOutSideType.REQUEST) {
                    if(Utils.isNetworkAvailable(ZippieApplication.instance)){
                        // A disabled UNLIMITED_COMBO can't be bought here: its instruction is
                        // shown as HTML when present, and the method returns in either case.
                        if(object.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode() ) && object.isDisabled()){

                            if(!TextUtils.isEmpty(object.getInstruction())){
                                final String close= mBaseActivity.getResources().getString(R.string.common_close_str);
                                HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance("", object.getInstruction(), close, true);
                                dialog.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {


                                    @Override
                                    public void onClickConfirmDialogListener() {

                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDialogDismiss() {
                                        dialog.dismiss();

                                    }
                                });
                                dialog.showFromActivity(mBaseActivity);
                            }
                            return;
                        }

                        // A charged unlimited product with a SKU first fetches account info by SKU
                        // behind a non-cancelable loading dialog. The reply reaches
                        // onReceivedDataFromApi, which picks the next screen.
                        if(object!=null && object.isCharged() && !TextUtils.isEmpty(object.getSku()) && (object.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())|| object.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                        || object.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()) || object.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) ){
                            showLoadingDialogNotCancel();
                            AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfo(object.getSku());
                            if (request != null) {
                                // Storing the request by id is what lets onReceivedDataFromApi
                                // accept the reply; replies to ids not stored are dropped.
                                mRequestHashMap.put(request.id, request);
                            }
                        }

                        else {
                            // Without a charge or a SKU, the request amount screen opens at once
                            // with no account info.
                            activity.startVodiOutRequestSelectAmountFragment(null);

                        }


                    }
                    else {
                        // Offline in the REQUEST flow, the loading dialog is dismissed and a
                        // no-connection warning is shown.
                        if(mBaseActivity != null) {
                            dismissLoadingDialog();
                            Utils.showNoConnectionWarning(mBaseActivity);
                        }
                    }
                }
                else if(activity.getVodiOutStartType()!=null && (activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL) ){

                    // Buying an unlimited product for a contact with at least one phone number:
                    // the account is looked up by the contact's first phone and country before a
                    // screen is chosen.
                    if(object!=null &&  ((object.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())|| object.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                            || object.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()) || object.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode()) )
                            && activity.getOrderInfoObject().getContact()!=null && activity.getOrderInfoObject().getContact().getListPhone()!=null && activity.getOrderInfoObject().getContact().getListPhone().size()>0 ) ){

                        // A disabled combo with a long description shows it and stops; a disabled
                        // combo without a description falls through to the account lookup below.
                        if(object.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode()) && object.isDisabled() && !TextUtils.isEmpty(object.getLongDescription())){

                            final String close= mBaseActivity.getResources().getString(R.string.common_close_str);
                            HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance("", object.getLongDescription(), close, true);
                            dialog.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {


                                @Override
                                public void onClickConfirmDialogListener() {

                                    dialog.dismiss();
                                }

                                @Override
                                public void onDialogDismiss() {
                                    dialog.dismiss();

                                }
                            });
                            dialog.showFromActivity(mBaseActivity);
                            return;
                        }
                        showLoadingDialogNotCancel();
                        // Only COMMON_UNLIMITED and VODIOUT_UNLIMITED send their SKU as the
                        // account id; the other types send an empty string.
                        String AccountUnLimitedId = "";
                        if(object.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode()) || object.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())){
                            AccountUnLimitedId = object.getSku();
                        }
                        AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfoByPhone(activity.getOrderInfoObject().getContact().getListPhone().get(0), activity.getOrderInfoObject().getContact().getCountryCodeA3(), AccountUnLimitedId);

                        if (request != null) {
                            mRequestHashMap.put(request.id, request);
                        }
                    }
                    else {
                        activity.startVodiOutSelectAmountFragment(true, false);
                    }
                }
                else if(object.isCharged() || object.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())  ) {


                    activity.startVodiOutUnLimitedAccountInfo(true);

                }
                else {
                    activity.startVodiOutSelectAmountFragment(true, false);

                }
            }
        }

    }

    /**
     * Both casts depend on the host being a VodiOutProductActivity; the cast to
     * FragmentNavigationListener throws ClassCastException if that activity does not implement it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof VodiOutProductActivity) {
              headerHost = (FragmentNavigationListener) activity;
            this.activity = (VodiOutProductActivity) activity;
        }
    }

    /**
     * Tapping the country row opens the picker with the current country's ISO3 code preselected,
     * or none; the choice comes back through onCountrySelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vodiout_country_choose_lay_id:
                String title = mBaseActivity.getResources().getString(R.string.signup_select_country_str);
                String selectedCountryCode = null;
                if (selectedCountry != null)
                    selectedCountryCode = selectedCountry.getCountryCodeNameV3();
                CountryPickerDialog dialog = CountryPickerDialog.newInstance(title, countries, selectedCountryCode);
                dialog.setListener(this);
                dialog.showFromActivity(mBaseActivity);
                break;
        }
    }

    /**
     * Observers are registered here rather than in onResume, so API replies that arrive while the
     * view is not shown still reach onReceivedDataFromApi.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldLoadPromo = true;
        EventBus.getInstance().addObserver(this, EventBus.EVENT_PROMO_DATA);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_MAIN_DATA);
        EventBus.getInstance().addObserver(this, EventBus.UNLIMITED_GET_ACCOUNT_INFO);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_UNLIMITED_INFO);
        NotificationCenter2.getInstance().addObserver(dataListener, NotificationCenter2.firstId);
        NetworkStateCenter.getInstance().addObserver(notifyListener, NetworkStateCenter.stateOne);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregisters from all notification sources and drops references to the activity and adapter;
     * after this no callback should reach the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter2.getInstance().removeObserverFromAll(dataListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(notifyListener);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_PROMO_DATA);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_MAIN_DATA);
        EventBus.getInstance().removeObserver(this, EventBus.UNLIMITED_GET_ACCOUNT_INFO);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_UNLIMITED_INFO);
        NotificationCenter2.getInstance().removeObserver(dataListener, NotificationCenter2.firstId);
        NetworkStateCenter.getInstance().removeObserver(notifyListener, NetworkStateCenter.stateOne);
        // Setting the listener, host and adapter references to null keeps the singletons and the
        // adapter from holding onto this fragment's activity.
        dataListener = null;
        notifyListener = null;
        headerHost = null;
        activity = null;
        mBaseActivity = null;
        if (productAdapter != null) {
            productAdapter.destroy();
            productAdapter = null;
        }
        adapterListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Handles a reply only when its requestId is stored in mRequestHashMap. The entry is removed
     * first, so a second reply with the same id is ignored. Results come under "dataapiresult" and
     * server errors under "key_message_error".
     */
    @Override
    public void onReceivedDataFromApi(int event, Bundle data, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            // The product list reply rebuilds the country list, replaces mProductGroups with a
            // fresh copy and redraws; the loading dialog is dismissed even when data is null.
            if (event == EventBus.EVENT_MAIN_DATA) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ArrayList<ProductGroupObject> list = data.getParcelableArrayList("dataapiresult");
                        fillCountryFilter(list);
                        // A new list object is built here, so a list passed in earlier through
                        // setProductGroups is not changed.
                        mProductGroups = new ArrayList<>();
                        addVisibleProducts(list, mProductGroups);
                        updateViews();
                    } else if (data.containsKey("key_message_error")) {
                        String error = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(error)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                        }
                    } else {
                        updateViews();
                    }
                }
                dismissLoadingDialogNotCancel();
            } else if (event == EventBus.EVENT_PROMO_DATA) {
                // Any promo reply clears shouldLoadPromo, so the ad is not requested again on
                // later resumes even if no ad matched.
                shouldLoadPromo = false;
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ArrayList<PromoProductAdvertisingObject> list = data.getParcelableArrayList("dataapiresult");
                        if (list != null && list.size() > 0) {
                            for (PromoProductAdvertisingObject ad : list) {
                                if (ad.getLocation() == AdvertisingLocationType.VODIOUT_HOME) {
                                    promoAd = ad;
                                    break;
                                }
                            }
                        }
                       // When no VODIOUT_HOME ad is in the reply and none was kept before, nothing
                       // more happens.
                       if (promoAd == null)
                            return;
                        // The banner is loaded only outside message and contact starts, matching
                        // where initView sizes it.
                        if(activity!=null && activity.getVodiOutStartType() != VodiOutStartType.MESSAGE_DETAIL && activity.getVodiOutStartType()!= VodiOutStartType.CONTACT_DETAIL ) {
                            loadBanner(promoAd.getImageUrl());
                       }


                    }
                }
            } else if (event == EventBus.UNLIMITED_GET_ACCOUNT_INFO) {
                // Account info by SKU: while the fragment is active, REQUEST opens the request
                // amount screen with the info and other flows open the main menu; a null info does
                // nothing.
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        if(FragmentUtils.isFragmentActive(this) && activity!=null) {
                            AccountUnLimitedInfoObject info = data.getParcelable("dataapiresult");
                            if (info != null) {
                                if(activity.getProductOutSideType()!=null && activity.getProductOutSideType() == ProductOutSideType.REQUEST)
                                activity.startVodiOutRequestSelectAmountFragment(info);
                                else{
                                    activity.startVodiOutMainMenuFragment(true);
                                }
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String error = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(error)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                        }
                    }
                }
                dismissLoadingDialogNotCancel();
            } else if (event == EventBus.EVENT_UNLIMITED_INFO) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        if(FragmentUtils.isFragmentActive(this)  && activity!=null) {
                            UnlimitedAccountBean info = data.getParcelable("dataapiresult");
                            if (info != null) {
                                activity.setUnlimitedAccountBean(info);
                            }

                            activity.startVodiOutSelectAmountFragment(true, false);

                        }
                    } else if (data.containsKey("key_message_error")) {
                        String error = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(error)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                        }
                    }
                }
                dismissLoadingDialogNotCancel();
            }
        }
    }


    /**
     * Created in initView and destroyed in onDestroy; onCountrySelected replaces its products on
     * every filter change.
     */
    public ProductGridAdapter productAdapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vodi_out_main_fragment_lay;
    }

    /**
     * Requests the promo ad until one reply has been handled, then either redraws from the held
     * list or requests PREMIUMCALL product groups. It then tries the first-visit intro and the
     * page check-in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldLoadPromo) {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                AppRequest request = SdkRegistry.getInstance().getChat().createProductAdvertisingRequest(AdvertisingLocationType.VODIOUT_HOME);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            }
        }
        if (mProductGroups != null && mProductGroups.size() > 0) {
            updateViews();
        } else {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                showLoadingDialogNotCancel();
                String accountId = SaveData.getInstance().getAccountId();
                // By default products are requested for the user's own number: stored country code
                // plus phone number, normalized.
                String phoneNumber = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                // For REQUEST flows or message and contact starts with a non-empty RCS user id
                // from the message, the order's phone number is used, or else the contact's first
                // phone, so the list fits that recipient.
                if(activity!=null && ( (((activity.getProductOutSideType()!=null && activity.getProductOutSideType() == ProductOutSideType.REQUEST) || (activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL)) && !TextUtils.isEmpty(activity.getRCSUserIdFromMessage()) ))) {
                    if(activity.getProductOutSideType()!=null && activity.getProductOutSideType() == ProductOutSideType.REQUEST) {
                        {}

                    }
                    if( activity.getOrderInfoObject()!=null ){
                        if(!TextUtils.isEmpty(activity.getOrderInfoObject().getPhoneNumber())){
                            phoneNumber = activity.getOrderInfoObject().getPhoneNumber();
                        }
                        else if(activity.getOrderInfoObject().getContact()!=null && activity.getOrderInfoObject().getContact().getListPhone()!=null &&  activity.getOrderInfoObject().getContact().getListPhone().size()>0){
                            phoneNumber = activity.getOrderInfoObject().getContact().getListPhone().get(0);
                        }
                    }
                }
                // Only PREMIUMCALL product groups are requested, whatever product was tapped
                // before.
                ProductType type = ProductType.PREMIUMCALL;
                AppRequest request = SdkRegistry.getInstance().getChat().buildProductGroupListRequest(accountId,phoneNumber, type, null,null, null);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                // Offline with no held list, only a warning is shown and the grid stays as it is.
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        }
        showFirstZippiOutIntro();
        // Passes this page's last check-in time, so the request side can decide whether a check-in
        // is due.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.ZIPPI_OUT, SaveData.getInstance().getLastTimeCheckinPageVodiOut());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps a group when its filter list holds the country's exact ISO3 code (case-sensitive) or
     * "All" in any case; groups with null or empty filters are left out. For example, country
     * "VNM" keeps groups filtered ["All"] or ["VNM"] but not ["vnm"]. A null country shows every
     * group and the all-countries label.
     */
    @Override
    public void onCountrySelected(CountryObject country) {
        filteredProductGroups = new ArrayList<>();
        if (country != null) {
            this.selectedCountry = country;
            // The label changes only when the country has an ISO3 code, but the country is stored
            // and used for filtering in either case.
            if (!TextUtils.isEmpty(country.getCountryCodeNameV3())) {
                countryText.setText(country.getCountryName());
            }

            // mProductGroups must be non-null here; updateViews calls this only with a non-empty
            // list.
            for (ProductGroupObject group : mProductGroups) {
                if (group.getFilterCountry() != null) {
                    List<String> filters = group.getFilterCountry();
                    int n = filters.size();
                    if (n > 0) {
                        for (int j = 0; j < n; j++) {
                            String filterCode = filters.get(j);
                            if (country.getCountryCodeNameV3().equals(filterCode) || filterCode.equalsIgnoreCase("All")) {
                                filteredProductGroups.add(group);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            this.selectedCountry = null;
            countryText.setText(mBaseActivity.getResources().getString(R.string.common_all_country_str));
            filteredProductGroups = mProductGroups;
        }

        // The adapter gets a new list each time, so it never shares mProductGroups or the filtered
        // list.
        ArrayList<ProductGroupObject> list = new ArrayList<>();
        addVisibleProducts(filteredProductGroups, list);
        productAdapter.setProducts(list);
        productAdapter.notifyDataSetChanged();
    }

    public void setProductGroups(List<ProductGroupObject> list) {
        mProductGroups = list;
    }

    /**
     * Copies every group from list into dest and shows the not-found text when list is null or
     * empty, hiding it otherwise.
     */
    private void addVisibleProducts(List<ProductGroupObject> list, List<ProductGroupObject> dest) {
        if (list != null && list.size() > 0) {
            notFoundText.setVisibility(View.GONE);
            dest.addAll(list);
        } else {
            notFoundText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing while the fragment is not active. Reapplies the country filter so a new list
     * respects the earlier choice; banner and country row are hidden for message and contact
     * starts and for an empty list, and an empty list also shows an alert.
     */
    private void updateViews() {
        if(!FragmentUtils.isFragmentActive(this))return;
        if (mProductGroups != null && mProductGroups.size() > 0) {
            onCountrySelected(selectedCountry);
            if(activity!=null && ( activity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || activity.getVodiOutStartType()== VodiOutStartType.CONTACT_DETAIL) ){
                bannerImage.setVisibility(View.GONE);
                countryChooseLayout.setVisibility(View.GONE);
                countryLine.setVisibility(View.GONE);
            }
            else {
                bannerImage.setVisibility(View.VISIBLE);
                countryChooseLayout.setVisibility(View.VISIBLE);
                countryLine.setVisibility(View.VISIBLE);
                if (promoAd == null || TextUtils.isEmpty(promoAd.getImageUrl())) {
                    loadBanner("");
                } else {
                    loadBanner(promoAd.getImageUrl());
                }
            }
        } else {
            bannerImage.setVisibility(View.GONE);
            countryChooseLayout.setVisibility(View.GONE);
            countryLine.setVisibility(View.GONE);
            CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str), getActivity().getResources().getString(R.string.unlimited_no_product_available_str) ).showFromActivity(mBaseActivity);
        }
    }

    /**
     * Collects the countries used in product filters, skipping empty codes, "All" and codes
     * CountryLookup does not know; the hash map drops repeats by ISO3 code. For example, filters
     * ["PHL","All"] and ["PHL","USA"] yield two countries, then sorted by CountryNameComparator.
     */
    private void fillCountryFilter(List<ProductGroupObject> list) {
        HashMap<String, String> hash = new HashMap<>();
        countries = new ArrayList<>();
        for (ProductGroupObject o : list) {
            if (o.getFilterCountry() != null) {
                List<String> filters = o.getFilterCountry();
                int n = filters.size();
                if (n > 0) {
                    for (int j = 0; j < n; j++) {
                        String filterCode = filters.get(j);
                        if (TextUtils.isEmpty(filterCode))
                            continue;
                        if (hash.containsKey(filterCode))
                            continue;

                        if (filterCode.equalsIgnoreCase("All"))
                            continue;

                        CountryObject country = CountryLookup.getCountryByIso3(filterCode);
                        if (country != null) {
                            countries.add(country);
                            hash.put(country.getCountryCodeNameV3(), country.getCountryCodeNameV3());
                        }
                    }
                }
            }
        }
        Collections.sort(countries, new CountryNameComparator());
    }

    /**
     * Width is the device width and height keeps the 1080 by 600 ratio: 1080 px gives 600, 720 px
     * gives 400, with integer division rounding down.
     */
    private void loadBanner(String url) {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        final int priorityVodiOut = 0;
        Utils.loadImageWithCallback(mBaseActivity, true, 0, false, 0, 0, url, (screenWidth * 1080) / 1080, (screenWidth * 600) / 1080, bannerImage, R.drawable.vodiout_banner_main_dra, ScalingUtils.ScaleType.CENTER_CROP, priorityVodiOut);
    }

    /**
     * Shows only paths containing the PREMIUMCALL type code and clears the first-visit flag, so
     * the intro does not appear again.
     */
    private void showIntroImage(String path) {
        if (path.contains(ProductType.PREMIUMCALL.getTypeCode()) && !TextUtils.isEmpty(path)) {
            SaveData.getInstance().setFirstZippiOut(false);
            ImageIntroDialog dialog = ImageIntroDialog.newInstance(ProductType.PREMIUMCALL, path);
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
     * Runs only while the first-visit flag is set. A pending path is shown first; otherwise the
     * cached intro file in external storage is shown, or its download is requested when online.
     */
    private void showFirstZippiOutIntro() {
        if (SaveData.getInstance().isFirstZippiOut()) {
            if (TextUtils.isEmpty(pendingIntroPath)) {
                try {
                    // Without an external storage path an error is shown and the flag stays set,
                    // so the check runs again on the next resume.
                    if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                        CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title), getActivity().getResources().getString(R.string.common_error_external_storage) ).showFromActivity(mBaseActivity);
                        return;
                    } else {
                        File file = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/" + ProductType.PREMIUMCALL.getTypeCode() + "_intro" + ".jpeg");
                        if (file.exists()) {
                            SaveData.getInstance().setFirstZippiOut(false);
                            final ImageIntroDialog dialog = ImageIntroDialog.newInstance(ProductType.PREMIUMCALL, file.toString());
                            dialog.setListener(new ImageIntroDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.showFromActivity(mBaseActivity);

                        } else {
                            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                SdkRegistry.getInstance().getNotifications().requestIntroFirstDownload(ProductType.PREMIUMCALL.getTypeCode());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                showIntroImage(pendingIntroPath);
            }
        }
    }

    /**
     * Lets code holding a fragment reference show an intro image; the same path filter applies.
     */
    public static void showIntroOf(VodiOutMainFragment fragment, String path) {
        fragment.showIntroImage(path);
    }

    /**
     * The stored path is shown on the next onResume, but only while the first-visit flag is still
     * set.
     */
    public static void setPendingIntroPath(VodiOutMainFragment fragment, String path) {
        fragment.pendingIntroPath = path;
    }
}
