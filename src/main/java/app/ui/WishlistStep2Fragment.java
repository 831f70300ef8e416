/*
 * The four modes each have their own section inside one header view, and their data lives in
 * fields that the helper listener classes read and replace through the static accessors. Each load
 * shows the loading dialog and registers its request id in mRequestHashMap. onReceivedDataFromApi
 * accepts only ids still registered, removes them, and routes the result by event id and, for
 * groups and products, by the activity's current mode. The adapters are built in initView before
 * the first selectMode, because selectMode and the response handler write straight into them. The
 * picks list comes from the activity in onCreate and goes back to it through updateWishlist after
 * each added amount.
 */
package app.ui;

import app.api.SdkRegistry;
import app.feature.messaging.search.SearchItem;
import app.feature.messaging.search.SearchResult;
import app.notify.EventBus;
import app.ui.adapter.EGiftCountryAdapter;
import app.ui.adapter.ProductAmountAdapter;
import app.ui.adapter.SearchHistoryAdapter;
import app.ui.adapter.SearchResultAdapter;
import app.ui.adapter.WishListAmountAdapter;
import app.ui.adapter.WishListProductAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.WishlistCurrentModeSelected;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Step two of building a wishlist: pick what goes into it, e-gift brands by country, a mobile
 * recharge amount by operator, premium call credit, or a page found by a web search. Picks go into
 * the activity's list, which its bottom bar shows; the bar's next button saves this step and
 * opens step 3. Everything above the brand rows sits in the list's header.
 */
public class WishlistStep2Fragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public WishListActivity activity;
    public View rootLayout;
    public LinearLayout headerLayout;
    public ProductStepView stepOneView;
    public RecyclerView step2List;
    public WishListProductAdapter groupAdapter;
    /**
     * Replaced as a whole by setProductGroups instead of being cleared, so the adapter has to be
     * given the new list after each swap.
     */
    public List<ProductGroupObject> productGroups = new ArrayList<>();
    public EGiftCountryAdapter countryAdapter;
    /**
     * Empty while no countries are loaded. Empty together with a null selectedCountry is what
     * makes e-gift mode request them.
     */
    public List<CountryEGiftObject> countries = new ArrayList<>();
    /**
     * Null until a country is picked, and reset to null by reloadCountries.
     */
    public CountryEGiftObject selectedCountry;
    public VodiTextView operatorText;
    /**
     * Operators for mobile recharge. It is filled only by a group response that arrives in
     * recharge mode, and while it is empty, recharge mode asks again.
     */
    public List<ProductGroupObject> topUpGroups = new ArrayList<>();
    /**
     * Operator chosen in the dialog. When it is null, a recharge pick stores empty logo, code and
     * name.
     */
    public ProductGroupObject selectedGroup;
    public TopUpGroupType groupType;
    public ProductAmountAdapter amountAdapter;
    /**
     * Amounts of the chosen operator. The amount grid's selected position indexes into this list.
     */
    public List<ProductObject> topUpProducts = new ArrayList<>();
    public View addButton;
    public WishListAmountAdapter vodiOutAdapter;
    public List<ProductObject> vodiOutProducts = new ArrayList<>();
    /**
     * First premium-call group returned. Once set, selecting VODI_OUT again no longer requests
     * groups.
     */
    public ProductGroupObject premiumGroup;
    public EditText searchEditText;
    public String keyword;
    public SearchHistoryAdapter historyAdapter;
    public SearchResultAdapter resultAdapter;
    /**
     * Picks of this wishlist. updateDetailList and updateVodiOutDetails can replace the reference.
     */
    public List<WishListDetailBean> wishListDetails;
    public WishListBean wishList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.wishlist_create_new_step2_fragment_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a WishListActivity; any other host throws
        // ClassCastException here.
        activity = (WishListActivity) mBaseActivity;
        wishList = activity.getWishlistFinal();
        wishListDetails = activity.getWishListDetailBeans();
        // Responses for these four event ids are the ones onReceivedDataFromApi branches on.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_COUNTRY_LIST);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_PRODUCT_GROUP_LIST);
        EventBus.getInstance().addObserver(this, EventBus.PRODUCT_LIST_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.SEARCH_ENGINE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observers added in onCreate.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rootLayout = view;
        // Inflated with no parent so that it can be handed to groupAdapter as its header below.
        headerLayout = (LinearLayout) LayoutInflater.from(mBaseActivity).inflate(R.layout.wishlist_create_new_step2_header_lay, null);

        // Step 1 is done: its row shows the title, and its edit button goes back to it.
        stepOneView = (ProductStepView) headerLayout.findViewById(R.id.wishlist_step_1_lay_id);
        stepOneView.setIconNumber("1");
        // Reads the title from the draft taken in onCreate, so wishList has to be non-null by now.
        stepOneView.setTitle(wishList.getTitle());
        stepOneView.setVisibleEdit(true);
        stepOneView.getEditView().setOnClickListener(new WishListCreateClickListener(this));
        ProductStepView stepTwoView = (ProductStepView) headerLayout.findViewById(R.id.wishlist_step_2_lay_id);
        stepTwoView.setIconNumber("2");
        stepTwoView.setIconBgActive(true);
        stepTwoView.setTitleActive(true);
        stepTwoView.setTitle(getString(R.string.wishlist_step2_title_str));

        // All four mode buttons go through onClick to selectMode.
        headerLayout.findViewById(R.id.wishlist_mode_egift_id).setOnClickListener(this);
        headerLayout.findViewById(R.id.wishlist_mode_recharge_id).setOnClickListener(this);
        headerLayout.findViewById(R.id.wishlist_mode_vodi_out_id).setOnClickListener(this);
        headerLayout.findViewById(R.id.wishlist_mode_other_id).setOnClickListener(this);

        RecyclerView countryList = (RecyclerView) headerLayout.findViewById(R.id.wishlist_egift_country_id);
        countryList.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        // The adapter starts with the current list. When a response replaces the field,
        // setCountries hands the new list over.
        countryAdapter = new EGiftCountryAdapter(mBaseActivity, countries);
        countryAdapter.setListener(new CountrySelectCallback(this));
        countryList.setAdapter(countryAdapter);
        headerLayout.findViewById(R.id.wishlist_header_country_clear_id).setOnClickListener(new WishlistCountryClearClickListener(this));

        operatorText = (VodiTextView) headerLayout.findViewById(R.id.wishlist_recharge_operator_id);
        operatorText.setOnClickListener(this);
        GridView amountGrid = (GridView) headerLayout.findViewById(R.id.wishlist_recharge_amount_grid_id);
        amountAdapter = new ProductAmountAdapter(mBaseActivity, topUpProducts);
        amountGrid.setAdapter(amountAdapter);
        // Taps on an amount go to WishListItemClickListener, while addButton adds whatever
        // amountAdapter has selected.
        amountGrid.setOnItemClickListener(new WishListItemClickListener(this));
        addButton = headerLayout.findViewById(R.id.wishlist_recharge_add_id);
        addButton.setOnClickListener(this);

        RecyclerView vodiOutList = (RecyclerView) headerLayout.findViewById(R.id.wishlist_vodi_out_amount_rv_id);
        vodiOutList.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        vodiOutAdapter = new WishListAmountAdapter(mBaseActivity, vodiOutProducts);
        vodiOutAdapter.setListener(new WishListAddCallback(this));
        vodiOutList.setAdapter(vodiOutAdapter);

        searchEditText = (EditText) headerLayout.findViewById(R.id.wishlist_search_edt_id);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search. Returning false in every case leaves the
                // action unconsumed, so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is kept in keyword even when empty; runSearch then drops
                    // it.
                    keyword = v.getText().toString().trim();
                    runSearch(WishlistStep2Fragment.this, keyword);
                }
                return false;
            }
        });
        RecyclerView historyList = (RecyclerView) headerLayout.findViewById(R.id.wishlist_search_history_rv_id);
        historyList.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        // Starts from the saved history, and runSearch replaces the items after each search.
        historyAdapter = new SearchHistoryAdapter(mBaseActivity, SaveData.getInstance().getWishListSearchHistory());
        historyAdapter.setItemClickListener(new SearchTextListener(this));
        historyList.setAdapter(historyAdapter);
        RecyclerView resultList = (RecyclerView) headerLayout.findViewById(R.id.wishlist_search_result_rv_id);
        resultList.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        // Results start empty until a SEARCH_ENGINE response fills them.
        resultAdapter = new SearchResultAdapter(mBaseActivity, new ArrayList<SearchItem>());
        resultAdapter.setListener(new WishListSearchResultClickListener(this));
        resultList.setAdapter(resultAdapter);

        step2List = (RecyclerView) view.findViewById(R.id.wishlist_step2_recylerview_id);
        step2List.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        groupAdapter = new WishListProductAdapter(mBaseActivity, productGroups);
        groupAdapter.setHeaderLayout(headerLayout);
        // The adapter gets the picks as well, so that it can tell which brand rows are already in
        // the wishlist.
        groupAdapter.setWishList(wishListDetails);
        groupAdapter.setListener(new WishListAddListener(this));
        step2List.setAdapter(groupAdapter);

        WishlistCurrentModeSelected mode = activity.getCurrentModeSelected();
        // Reopening this step restores the mode last stored in the activity. With none stored,
        // e-gift is shown.
        selectMode(mode == null ? WishlistCurrentModeSelected.EGIFT : mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wishlist_mode_egift_id:
                selectMode(WishlistCurrentModeSelected.EGIFT);
                break;
            case R.id.wishlist_mode_recharge_id:
                selectMode(WishlistCurrentModeSelected.RECHARGE_MOBILE);
                break;
            case R.id.wishlist_mode_vodi_out_id:
                selectMode(WishlistCurrentModeSelected.VODI_OUT);
                break;
            case R.id.wishlist_mode_other_id:
                selectMode(WishlistCurrentModeSelected.OTHER);
                break;
            case R.id.wishlist_recharge_operator_id: {
                // The dialog lists topUpGroups as loaded so far, which is empty before the
                // recharge response arrives.
                OperatorSelectDialog dialog = OperatorSelectDialog.newInstance(topUpGroups, getString(R.string.recharge_mobile_str));
                dialog.setListener(new ProductGroupClickListener(this));
                dialog.showFromActivity(mBaseActivity);
                break;
            }
            case R.id.wishlist_recharge_add_id:
                addTopUpAmount();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the part of the header that belongs to the mode, remembers the mode in the activity,
     * and loads what the part lists when it is still empty.
     */
    private void selectMode(WishlistCurrentModeSelected mode) {
        // Stored first, because the response handler reads the mode from the activity to route
        // group and product lists.
        activity.setCurrentMode(mode);
        headerLayout.findViewById(R.id.wishlist_egift_lay_id).setVisibility(mode == WishlistCurrentModeSelected.EGIFT ? View.VISIBLE : View.GONE);
        headerLayout.findViewById(R.id.wishlist_recharge_lay_id).setVisibility(mode == WishlistCurrentModeSelected.RECHARGE_MOBILE ? View.VISIBLE : View.GONE);
        headerLayout.findViewById(R.id.wishlist_vodi_out_lay_id).setVisibility(mode == WishlistCurrentModeSelected.VODI_OUT ? View.VISIBLE : View.GONE);
        headerLayout.findViewById(R.id.wishlist_other_lay_id).setVisibility(mode == WishlistCurrentModeSelected.OTHER ? View.VISIBLE : View.GONE);
        // Brand rows belong to the e-gift mode only.
        if (mode != WishlistCurrentModeSelected.EGIFT) {
            setProductGroups(this, new ArrayList<ProductGroupObject>());
            // The new empty list has to be passed on, since setProductGroups only swaps the field.
            groupAdapter.setProducts(productGroups);
        }
        // Only the first matching branch runs. For example, e-gift with a picked country always
        // asks again for that country's brands. E-gift with countries loaded but none picked
        // requests nothing, and recharge asks for operators only while topUpGroups is empty.
        if (mode == WishlistCurrentModeSelected.EGIFT && selectedCountry == null && countries.isEmpty()) {
            reloadCountries(this);
        } else if (mode == WishlistCurrentModeSelected.EGIFT && selectedCountry != null) {
            requestEgiftProducts(selectedCountry.getEGiftCountryCodeA3());
        } else if (mode == WishlistCurrentModeSelected.RECHARGE_MOBILE && topUpGroups.isEmpty()) {
            requestGroups(ProductType.TOPUP);
        } else if (mode == WishlistCurrentModeSelected.VODI_OUT && premiumGroup == null) {
            // VODI_OUT asks for groups first. Its response then asks for the products of the first
            // group.
            requestGroups(ProductType.PREMIUMCALL);
        }
    }

    private void requestGroups(ProductType type) {
        // Offline, this only warns: no loading dialog is shown and no request is made.
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        showLoadingDialog();
        // Uses the user's saved country code, not a picked country.
        AppRequest request = SdkRegistry.getInstance().getChat().buildProductGroupRequest(type, SaveData.getInstance().getCountryCodeNameV3(), null);
        if (request != null) {
            // A null request is not registered, so no response is matched to it. Registering the
            // id is what lets onReceivedDataFromApi accept the reply.
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Requests the e-gift brands of a country; they fill the list below the header.
     */
    public void requestEgiftProducts(String countryCodeA3) {
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        showLoadingDialog();
        // Same as requestGroups, except the type is EGIFT and the country code is the one passed
        // in.
        AppRequest request = SdkRegistry.getInstance().getChat().buildProductGroupRequest(ProductType.EGIFT, countryCodeA3, null);
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Adds the picked recharge amount of the chosen operator, once per amount.
     */
    private void addTopUpAmount() {
        int position = amountAdapter.getSelectedPosition();
        // A position of -1, which is set after each product load, or any position outside the list
        // adds nothing.
        if (position < 0 || position >= topUpProducts.size()) {
            return;
        }
        ProductObject product = topUpProducts.get(position);
        WishListDetailBean detail = new WishListDetailBean();
        detail.setCountryCodeA3(product.getCountryCode());
        // With no operator chosen, the logo, code and name are stored as empty strings.
        detail.setImageUrl(selectedGroup == null ? "" : selectedGroup.getEgLogoUrl());
        detail.setProductGroupCode(selectedGroup == null ? "" : selectedGroup.getCode());
        detail.setProductGroupName(selectedGroup == null ? "" : selectedGroup.getName());
        detail.setProductTypeCode(ProductTypeCode.TOPUP.getTypeCode());
        detail.setDestAmount(product.getDestAmount());
        detail.setDestCurrency(product.getDestCurr());
        detail.setProductCode(product.getProductCode());
        detail.setSku(product.getSku());
        wishListDetails.add(detail);
        addButton.setVisibility(View.GONE);
        // The activity then gets the list, the pick count for its bottom bar and a redraw, in that
        // order.
        activity.updateWishlist(wishListDetails);
        activity.showHideBottomWishListItem(wishListDetails.size(), true);
        activity.onReloadBottomHorizontalBar();
    }

    public void showStepHeader() {
        // Only the step-1 row is toggled. WishlistCountryClearClickListener calls this after
        // leaving search.
        stepOneView.setVisibility(View.VISIBLE);
    }

    public void hideStepHeader() {
        stepOneView.setVisibility(View.GONE);
    }

    /**
     * The activity's search box filters the brand rows by name.
     */
    public void filterByText(String text) {
        // The adapter's Filter runs the filtering off the calling thread and publishes later.
        groupAdapter.getFilter().filter(text);
    }

    /**
     * Hands the picks to the wishlist that step 3 sends.
     */
    public void saveWishList() {
        // The draft and the activity both receive the same list reference.
        wishList.setWishListDetails(wishListDetails);
        activity.setWishListDetailBeans(wishListDetails);
    }

    /**
     * An e-gift pick was removed from the bottom bar: the brand rows show their add button again.
     */
    public void updateDetailList(List<WishListDetailBean> details) {
        // The reference is replaced, so later additions from addTopUpAmount go into the new list.
        wishListDetails = details;
        groupAdapter.setWishList(details);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * A recharge pick was removed from the bottom bar: the amount can be picked again.
     */
    public void resetTopUpAmount() {
        // -1 clears the selection, so addTopUpAmount adds nothing until another amount is chosen.
        amountAdapter.setSelectedPosition(-1);
        amountAdapter.notifyDataSetChanged();
        addButton.setVisibility(View.GONE);
    }

    public void updateVodiOutDetails(List<WishListDetailBean> details) {
        // Replaces the picks and redraws the premium-call rows against them.
        wishListDetails = details;
        vodiOutAdapter.setWishListDetails(details);
        vodiOutAdapter.notifyDataSetChanged();
    }

    public void showVodiOutDetail(WishListDetailBean detail) {
        // Marks one pick as selected in the premium-call list and redraws it.
        vodiOutAdapter.setSelectedDetail(detail);
        vodiOutAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle data, int requestId) {
        // Only a positive id that this fragment registered gets past here. The id is removed on
        // first use, so a repeated response is ignored and each request dismisses the loading
        // dialog once.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);
        dismissLoadingDialog();
        if (data == null) {
            return;
        }
        // An error key wins over any result and is shown in an alert. A bundle without the result
        // key just ends the load.
        if (data.containsKey("key_message_error")) {
            CustomAlertDialog.newInstance(getString(R.string.common_error_title), data.getString("key_message_error")).showFromActivity(mBaseActivity);
            return;
        }
        if (!data.containsKey("dataapiresult")) {
            return;
        }
        // Groups and products are routed by the mode stored now, not the mode the request was sent
        // in. Switching modes while a load is running sends its result to the new mode.
        WishlistCurrentModeSelected mode = activity.getCurrentModeSelected();
        if (eventId == EventBus.EVENT_COUNTRY_LIST) {
            List<CountryEGiftObject> list = data.getParcelableArrayList("dataapiresult");
            // A missing list becomes empty, so the adapter and the size check never see null.
            countries = list == null ? new ArrayList<CountryEGiftObject>() : list;
            countryAdapter.setCountries(countries);
            // A single country needs no picking.
            if (countries.size() == 1) {
                // Exactly one country is picked as if tapped. Zero or several countries show the
                // list.
                new CountrySelectCallback(this).onCountrySelected(countries.get(0));
            } else {
                headerLayout.findViewById(R.id.wishlist_header_country_list_lay_id).setVisibility(View.VISIBLE);
            }
        } else if (eventId == EventBus.EVENT_PRODUCT_GROUP_LIST) {
            List<ProductGroupObject> groups = data.getParcelableArrayList("dataapiresult");
            if (groups == null) {
                groups = new ArrayList<>();
            }
            // Recharge keeps the groups for the operator dialog. VODI_OUT keeps only the first and
            // asks for its products at once. Any other mode shows the groups as brand rows.
            if (mode == WishlistCurrentModeSelected.RECHARGE_MOBILE) {
                topUpGroups = groups;
            } else if (mode == WishlistCurrentModeSelected.VODI_OUT) {
                // An empty reply leaves premiumGroup null, so the next VODI_OUT selection asks
                // again.
                if (groups.size() > 0) {
                    premiumGroup = groups.get(0);
                    // Shown again here because startProductRequest does not show the dialog
                    // itself, and the previous one was just dismissed.
                    showLoadingDialog();
                    startProductRequest(this, ProductType.PREMIUMCALL, premiumGroup.getCode());
                }
            } else {
                setProductGroups(this, groups);
                groupAdapter.setProducts(productGroups);
            }
        } else if (eventId == EventBus.PRODUCT_LIST_EVENT) {
            List<ProductObject> products = data.getParcelableArrayList("dataapiresult");
            if (products == null) {
                products = new ArrayList<>();
            }
            // In VODI_OUT the products fill the premium-call list. Any other mode treats them as
            // recharge amounts and resets the amount selection to -1.
            if (mode == WishlistCurrentModeSelected.VODI_OUT) {
                vodiOutProducts = products;
                vodiOutAdapter.setProducts(products);
                vodiOutAdapter.setWishListDetails(wishListDetails);
                vodiOutAdapter.notifyDataSetChanged();
            } else {
                topUpProducts = products;
                amountAdapter.setProducts(products);
                amountAdapter.setSelectedPosition(-1);
                amountAdapter.notifyDataSetChanged();
            }
            // Posted, so the scroll runs after this handler returns.
            step2List.post(new ScrollToEndRunnable(this));
        } else if (eventId == EventBus.SEARCH_ENGINE) {
            SearchResult result = (SearchResult) data.getParcelable("dataapiresult");
            // The items are copied into a new list. A missing result or item list shows no
            // results.
            List<SearchItem> items = result == null || result.getSearchItems() == null ? new ArrayList<SearchItem>() : new ArrayList<SearchItem>(result.getSearchItems());
            resultAdapter.setItems(items);
        }
    }

    /**
     * These static accessors let the listener classes in this package read and replace the
     * fragment's state. The setters only swap references and never notify an adapter.
     */
    public static WishListActivity getWishListActivity(WishlistStep2Fragment owner) {
        return owner.activity;
    }

    public static View getRootLayout(WishlistStep2Fragment owner) {
        return owner.rootLayout;
    }

    public static List<WishListDetailBean> getWishListDetails(WishlistStep2Fragment owner) {
        return owner.wishListDetails;
    }

    public static void setWishListDetails(WishlistStep2Fragment owner, List<WishListDetailBean> details) {
        owner.wishListDetails = details;
    }

    public static WishListBean getWishList(WishlistStep2Fragment owner) {
        return owner.wishList;
    }

    public static WishListProductAdapter getGroupAdapter(WishlistStep2Fragment owner) {
        return owner.groupAdapter;
    }

    public static List<ProductGroupObject> getProductGroups(WishlistStep2Fragment owner) {
        return owner.productGroups;
    }

    public static void setProductGroups(WishlistStep2Fragment owner, List<ProductGroupObject> groups) {
        // Only the field changes. Callers such as WishlistCountryClearClickListener pass the list
        // to groupAdapter afterwards.
        owner.productGroups = groups;
    }

    public static List<CountryEGiftObject> getCountries(WishlistStep2Fragment owner) {
        return owner.countries;
    }

    public static void setSelectedCountry(WishlistStep2Fragment owner, CountryEGiftObject country) {
        owner.selectedCountry = country;
    }

    /**
     * The picked country replaces the country list in the header.
     */
    public static void showSelectedCountry(WishlistStep2Fragment owner, CountryEGiftObject country) {
        ((TextView) owner.headerLayout.findViewById(R.id.wishlist_header_country_name_id)).setText(country.getName());
        // Only the name is set and the list hidden. Showing the selected-country row is left to
        // the caller.
        owner.headerLayout.findViewById(R.id.wishlist_header_country_list_lay_id).setVisibility(View.GONE);
    }

    public static void reloadCountries(WishlistStep2Fragment owner) {
        // Cleared before the network check, so even offline the next e-gift selection counts as
        // having no country.
        owner.selectedCountry = null;
        if (!Utils.isNetworkAvailable(owner.mBaseActivity)) {
            Utils.showNoConnectionWarning(owner.mBaseActivity);
            return;
        }
        owner.showLoadingDialog();
        // Asks for countries based on the user's saved country code.
        AppRequest request = SdkRegistry.getInstance().getChat().createAvailableEgiftCountryRequest(SaveData.getInstance().getCountryCodeNameV3(), true);
        if (request != null) {
            owner.mRequestHashMap.put(request.id, request);
        }
    }

    public static void setSelectedGroup(WishlistStep2Fragment owner, ProductGroupObject group) {
        owner.selectedGroup = group;
    }

    public static void setGroupType(WishlistStep2Fragment owner, TopUpGroupType type) {
        owner.groupType = type;
    }

    public static void refreshSelectedNames(WishlistStep2Fragment owner) {
        // A null operator shows as empty text.
        owner.operatorText.setText(owner.selectedGroup == null ? "" : owner.selectedGroup.getName());
    }

    public static void startProductRequest(WishlistStep2Fragment owner, ProductType type, String groupCode) {
        // Passes the saved country, Android's OS code, the device language and the account id.
        // Unlike the other loaders, it neither checks the network nor shows a loading dialog.
        AppRequest request = SdkRegistry.getInstance().getChat().buildProductListRequest(groupCode, type,
                SaveData.getInstance().getCountryCodeNameV3(), OsType.ANDROID.getTypeCode(),
                Locale.getDefault().getLanguage(), SaveData.getInstance().getAccountId());
        if (request != null) {
            owner.mRequestHashMap.put(request.id, request);
        }
    }

    public static List<ProductObject> getTopUpProducts(WishlistStep2Fragment owner) {
        return owner.topUpProducts;
    }

    public static ProductAmountAdapter getAmountAdapter(WishlistStep2Fragment owner) {
        return owner.amountAdapter;
    }

    public static View getAddButton(WishlistStep2Fragment owner) {
        return owner.addButton;
    }

    public static List<ProductObject> getVodiOutProducts(WishlistStep2Fragment owner) {
        return owner.vodiOutProducts;
    }

    public static WishListAmountAdapter getVodiOutAdapter(WishlistStep2Fragment owner) {
        return owner.vodiOutAdapter;
    }

    public static ProductGroupObject getPremiumGroup(WishlistStep2Fragment owner) {
        return owner.premiumGroup;
    }

    public static RecyclerView getStep2List(WishlistStep2Fragment owner) {
        return owner.step2List;
    }

    public static EditText getSearchEditText(WishlistStep2Fragment owner) {
        return owner.searchEditText;
    }

    public static String getKeyword(WishlistStep2Fragment owner) {
        return owner.keyword;
    }

    public static void setKeyword(WishlistStep2Fragment owner, String keyword) {
        owner.keyword = keyword;
    }

    /**
     * Searches the web for the text and keeps it at the top of the search history.
     */
    public static void runSearch(WishlistStep2Fragment owner, String text) {
        // Null or empty text does nothing, not even a history update.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<String> history = SaveData.getInstance().getWishListSearchHistory();
        // Removing before inserting at index 0 moves a repeat to the top instead of listing it
        // twice. For example, history [a, b] with text b becomes [b, a].
        history.remove(text);
        history.add(0, text);
        // Saved before the network check, so an offline search is still remembered.
        SaveData.getInstance().setWishListSearchHistory(history);
        owner.historyAdapter.setItems(history);
        if (!Utils.isNetworkAvailable(owner.mBaseActivity)) {
            Utils.showNoConnectionWarning(owner.mBaseActivity);
            return;
        }
        owner.showLoadingDialog();
        // The reply comes under SEARCH_ENGINE, and onReceivedDataFromApi hands it to
        // resultAdapter.
        AppRequest request = SdkRegistry.getInstance().getChat().searchEngine(text);
        if (request != null) {
            owner.mRequestHashMap.put(request.id, request);
        }
    }
}
