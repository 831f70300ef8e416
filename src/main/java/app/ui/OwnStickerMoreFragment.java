/*
 * Shows sticker categories on a two-page pager, free first and paid second, and keeps the header
 * tabs (text colour, font and indicator bar) in step with the visible page. The first resume, and
 * any resume after a purchase update, requests the category list; when STICKER_CATEGORIES_LOADED
 * arrives, loadCategoryList splits it into free and paid lists and refreshPages, posted to
 * mUIHandler, pushes them into the adapter. Product notifications from NotificationCenter3 start
 * an order through the host activity's PaymentListener. The isReady flag allows one order per
 * resume. Static helpers at the end reach the private methods from outside.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.ui.adapter.OwnStickerPagerAdapter;
import app.ui.callback.PaymentListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.ConstantsStickerType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OwnStickerTabMode;
import com.valretia.zippie.enums.OwnStickerType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OwnStickerMoreFragment extends BaseFragment implements
        View.OnClickListener {

    public OwnStickerPagerAdapter mTabAdapter;
    public VodiViewPager mSeletedViewPager;
    public VodiTextView mLeftTab;
    public VodiTextView mRightTab;
    public View mViewLeftIndicator;
    public View mViewRightIndicator;
    public ArrayList<StickerCategoryBean> freeStickerCategories;
    public ArrayList<StickerCategoryBean> paidStickerCategories;
    /**
     * Kept in step with the page by onPageSelected and onClick, and re-applied to the adapter and
     * header on every onResume.
     */
    public OwnStickerTabMode currentTabMode = OwnStickerTabMode.FREE_OWN_STICKER_TAB;
    /**
     * Cleared when a product notification starts an order and set again only in onResume or
     * setPageReady, so repeated notifications before the user returns start no second order.
     */
    public boolean isReady = true;
    /**
     * Pager index: 0 is the free page and 1 the paid page, the order createTabMode gives.
     */
    public int currentPage = 0;
    public ArrayList<StickerCategoryBean> allCategoryList;
    public PaymentListener orderListener;
    public ProductObject selectedProduct;
    public StickerCategoryBean selectedCategory;
    public OwnStickerActivity mOwnStickerActivity;
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Indexes the enum by page position, so page 1 maps to the second declared constant;
            // that constant must be PAID_OWN_STICKER_TAB for the header to match the order in
            // createTabMode.
            OwnStickerTabMode tabMode = OwnStickerTabMode.values()[position];
            currentTabMode = tabMode;
            updateTabs(currentTabMode);
            if (mTabAdapter != null) {
                mTabAdapter.setTabMode(tabMode);
            }
        }
    };
    /**
     * Set in onCreate and on STICKER_PURCHASE_UPDATED; onResume consumes it to fetch the list
     * once, and otherwise only redraws the pages from the lists already held.
     */
    public boolean needsReload;

    public OwnStickerMoreFragment() {
        super();
    }

    /**
     * The position of each mode in this list is its page index, which onClick and onPageSelected
     * rely on.
     */
    private ArrayList<OwnStickerTabMode> createTabMode() {
        ArrayList<OwnStickerTabMode> freeTabs = new ArrayList<OwnStickerTabMode>();
        freeTabs.add(OwnStickerTabMode.FREE_OWN_STICKER_TAB);
        freeTabs.add(OwnStickerTabMode.PAID_OWN_STICKER_TAB);
        return freeTabs;
    }

    /**
     * Requests every sticker type, not only free ones, and files the request in mRequestHashMap
     * under its id. The lists are filled when STICKER_CATEGORIES_LOADED is received. When offline
     * it warns and redraws the pages from the lists already held. Any exception is printed and
     * swallowed.
     */
    private void getFreeStickerAPI() {
        try {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                showLoadingDialog();
                AppRequest request = null;
                request = SdkRegistry.getInstance().getChat()
                        .getOwnStickersList(SaveData.getInstance().getAccountId(), ConstantsStickerType.ALL.toString());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
                refreshPages();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing unless the fragment is active. The adapter then gets the fixed mode list and
     * both category lists. The page is restored from currentPage without animation, so a data
     * refresh does not move the user to another tab.
     */
    private void refreshPages() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // Own Sticker Tabs
        ArrayList<OwnStickerTabMode> currentTabModes = createTabMode();
        mTabAdapter.setTabModes(currentTabModes);
        mTabAdapter.setFreeCategories(freeStickerCategories);
        mTabAdapter.setPaidCategories(paidStickerCategories);
        mTabAdapter.notifyDataSetChanged();
        mSeletedViewPager.invalidate();
        mSeletedViewPager.setCurrentItem(currentPage, false);

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initialMainHeader();
        RelativeLayout mLeftTabLayout = (RelativeLayout) rootView
                .findViewById(R.id.common_left_tab_id);
        RelativeLayout mRightTabLayout = (RelativeLayout) rootView
                .findViewById(R.id.common_right_tab_id);

        mLeftTab = (VodiTextView) rootView.findViewById(R.id.common_left_tab_text_id);
        mRightTab = (VodiTextView) rootView.findViewById(R.id.common_right_tab_text_id);
        mLeftTab.setText(getResources().getString(R.string.message_free_sticker_header_str));
        mRightTab.setText(getResources().getString(R.string.message_paid_sticker_header_str));

        mViewLeftIndicator = rootView.findViewById(R.id.view_choose_left_tab_id);
        mViewRightIndicator = rootView.findViewById(R.id.view_choose_right_tab_id);

        mLeftTabLayout.setOnClickListener(this);
        mRightTabLayout.setOnClickListener(this);

        mSeletedViewPager = (VodiViewPager) rootView
                .findViewById(R.id.own_sticker_more_template_view_pager);

        // Starts with an empty mode list; the real modes are given only in refreshPages.
        mTabAdapter = new OwnStickerPagerAdapter(mBaseActivity, new ArrayList<OwnStickerTabMode>());
        // With only two pages, a limit of 2 keeps both alive, so switching tabs does not rebuild a
        // page.
        mSeletedViewPager.setOffscreenPageLimit(2);
        mSeletedViewPager.setAdapter(mTabAdapter);
        // Taps on a category inside a page reach a StickerCategoryListener bound to this fragment.
        mTabAdapter.setListener(new StickerCategoryListener(this));
        mSeletedViewPager.addOnPageChangeListener(pageListener);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.own_sticker_more_template_fragment_layout;
    }

    /**
     * Toolbar setup runs only once a base activity is present; without one the header keeps its
     * previous state.
     */
    private void initialMainHeader() {
        if (mBaseActivity != null) {
            showMainOrSearch(true);
            setTitleToolbar(getResources().getString(R.string.message_own_sticker_more_template_title_str),
                    0.0f);
            setStatusToolbar("", 0.0f, false);
            setActionLeftToolbar();
            removeActionRightToolbar();
        }
    }

    /**
     * Both listener fields are set only when the host is an OwnStickerActivity; that activity must
     * also implement PaymentListener, or the cast throws ClassCastException. For other hosts both
     * stay null and startOrder places no order.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OwnStickerActivity) {
            orderListener = (PaymentListener) activity;
            mOwnStickerActivity = (OwnStickerActivity) activity;
        }
    }

    /**
     * Sets the adapter mode and the header directly, then jumps the pager without animation. If
     * the page actually changes, pageListener repeats the same updates for the new position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_tab_id:
                mTabAdapter.setTabMode(OwnStickerTabMode.FREE_OWN_STICKER_TAB);
                currentTabMode = OwnStickerTabMode.FREE_OWN_STICKER_TAB;
                updateTabs(currentTabMode);
                mSeletedViewPager.setCurrentItem(0, false);
                break;

            case R.id.common_right_tab_id:

                mTabAdapter.setTabMode(OwnStickerTabMode.PAID_OWN_STICKER_TAB);
                currentTabMode = OwnStickerTabMode.PAID_OWN_STICKER_TAB;
                updateTabs(currentTabMode);
                mSeletedViewPager.setCurrentItem(1, false);
                break;
        }
    }

    /**
     * Sets needsReload so the first onResume fetches the list. The listeners are registered here
     * and removed in onDestroy, so they outlive view recreation and can update the lists while no
     * view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsReload = true;
        EventBus.getInstance().register(this.eventListener, EventBus.STICKER_CATEGORIES_LOADED);
        EventBus.getInstance().register(this.eventListener, EventBus.STICKER_PURCHASE_UPDATED);
        NotificationCenter3.getInstance().addObserver(this.productListener,
                NotificationCenter3.FREE_STICKER_PRODUCT);
        NotificationCenter3.getInstance().addObserver(this.productListener,
                NotificationCenter3.PAID_STICKER_PRODUCT);
    }

    /**
     * Removes every registration made in onCreate, both by event id and for all ids.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter3.getInstance().removeObserverForAll(productListener);

        EventBus.getInstance().unregister(this.eventListener);
        EventBus.getInstance().unregister(this.eventListener, EventBus.STICKER_CATEGORIES_LOADED);
        EventBus.getInstance().unregister(this.eventListener, EventBus.STICKER_PURCHASE_UPDATED);

        NotificationCenter3.getInstance().removeObserver(this.productListener,
                NotificationCenter3.FREE_STICKER_PRODUCT);
        NotificationCenter3.getInstance().removeObserver(this.productListener,
                NotificationCenter3.PAID_STICKER_PRODUCT);
    }

    /**
     * Detaches the page listener so that a pager being torn down no longer calls back into this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSeletedViewPager != null && pageListener != null) {
            mSeletedViewPager.removeOnPageChangeListener(pageListener);
        }
    }

    /**
     * Clearing both references makes startOrder skip placing an order once the fragment has left
     * its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        orderListener = null;
        mOwnStickerActivity = null;
    }

    /**
     * The first resume fetches and clears needsReload; later resumes only call refreshPages until
     * a purchase update sets the flag again. Each resume re-enables ordering and re-applies
     * currentTabMode to the adapter and the header.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (needsReload) {
            getFreeStickerAPI();
            needsReload = false;
        } else {
            refreshPages();
        }
        if (!isReady) {
            isReady = true;
        }
        if (currentTabMode == OwnStickerTabMode.FREE_OWN_STICKER_TAB) {
            mTabAdapter.setTabMode(OwnStickerTabMode.FREE_OWN_STICKER_TAB);
        } else {

            mTabAdapter.setTabMode(OwnStickerTabMode.PAID_OWN_STICKER_TAB);
        }
        updateTabs(currentTabMode);

    }

    /**
     * Needs an attached activity to resolve the colours; without one, or with a missing view,
     * nothing changes.
     */
    private void highlightTabText(VodiTextView active, VodiTextView inActive) {
        if (getActivity() != null && active != null && inActive != null) {
            active.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.signup_default_none_col));
            inActive.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.common_text_color_gray4_col));
            active.updateSelectedFont(true);
            inActive.updateSelectedFont(false);
        }
    }

    /**
     * Shows the first view and hides the second, so callers pass the active tab's indicator first.
     * INVISIBLE keeps the hidden bar's layout space.
     */
    private void showTabIndicator(View left, View right) {
        if (right != null && left != null) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the mode as a parameter and does not store it, so callers update currentTabMode
     * themselves.
     */
    private void updateTabs(OwnStickerTabMode currentMode) {
        switch (currentMode) {
            case FREE_OWN_STICKER_TAB:
                highlightTabText(mLeftTab, mRightTab);
                showTabIndicator(mViewLeftIndicator, mViewRightIndicator);
                break;

            case PAID_OWN_STICKER_TAB:
                highlightTabText(mRightTab, mLeftTab);
                showTabIndicator(mViewRightIndicator, mViewLeftIndicator);

                break;
            default:
                break;
        }
    }

    /**
     * A null or empty input leaves both lists as they were. The first pass flags each category
     * whose packageId matches a locally set-up template; this changes the beans in the passed list
     * itself. The second pass sorts by type: FREE goes to the free list; PAID, PURCHASE, PENDING
     * and PROCESSING go to the paid list; any other type and every flagged package are left out.
     * For example, FREE, PENDING and a local FREE give one free and one paid entry. Types and
     * template package ids must be non-null.
     */
    private void loadCategoryList(ArrayList<StickerCategoryBean> stickerCategories) {
        if (stickerCategories != null && stickerCategories.size() > 0) {
            // Mark categories already set up locally as templates
            for (OwnStickerCategoryObject categoryObject : SdkRegistry.getInstance().getMedia()
                    .getOwnStickerCategories()) {
                for (StickerCategoryBean category : stickerCategories) {
                    if (categoryObject.getOwnStickerType() == OwnStickerType.SETUP_TEMPLATE
                            && categoryObject.getPackageId().equals(category.getPackageId())) {
                        category.setLocalPackage(true);
                    }
                }
            }
            // Fresh lists replace the old ones on every non-empty load, so stale entries never
            // carry over into the adapter.
            freeStickerCategories = new ArrayList<StickerCategoryBean>();
            paidStickerCategories = new ArrayList<StickerCategoryBean>();
            for (StickerCategoryBean category : stickerCategories) {
                if (!category.isLocalPackage()) {
                    if (category.getType().equals("FREE")) {
                        freeStickerCategories.add(category);
                    } else if (category.getType().equals("PAID")
                            || (category.getType().equals("PURCHASE")
                            || (category.getType().equals("PENDING")
                            || category.getType().equals("PROCESSING")))) {
                        paidStickerCategories.add(category);
                    }
                }
            }
        }
    }

    /**
     * Builds the order from the product and, when a category is selected, a brand made from it,
     * which is also handed to the activity. The order goes out only when both orderListener and
     * mOwnStickerActivity are set, that is, while attached to an OwnStickerActivity. The position
     * argument is passed on unchanged: 0 for free, 1 for paid.
     */
    private void startOrder(ProductObject product, int position) {
        OrderInfoObject orderInfoObject = new OrderInfoObject();
        orderInfoObject.setProduct(product);
        orderInfoObject.setProductType(ProductType.STICKER);
        // Set brand data from the sticker category
        if (selectedCategory != null) {
            ProductGroupObject brandObject = new ProductGroupObject();
            brandObject.setEgLogoUrl(selectedCategory.getDefaultImage());
            brandObject.setName(selectedCategory.getDescription());
            // The brand's description holds the category's item count as text, so 24 items becomes
            // "24".
            brandObject.setDescription(String.valueOf(selectedCategory.getNumItem()));
            orderInfoObject.setBrand(brandObject);
            if (mBaseActivity instanceof OwnStickerActivity) {
                ((OwnStickerActivity) mBaseActivity)
                        .setStickerCategoryBean(selectedCategory);
            }
        }
        if (orderListener != null) {
            if (mOwnStickerActivity != null) {
                mOwnStickerActivity.setOrderInfoObject(orderInfoObject);
                OrderInputPayment bean = new OrderInputPayment();
                ArrayList<ProductDetailPaymentAmountBean> listdata = new ArrayList<>();
                // Only the first Google in-app payment amount is used
                for (int i = 0; i < product.getProductDetailPaymentAmountBeans().size(); i++) {
                    if (product.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType()
                            .equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                        listdata.add(product.getProductDetailPaymentAmountBeans().get(i));
                        break;
                    }

                }
                // If no payment amount has the INAPPS_GG code, an empty list is sent.
                bean.setAmountPaymentBean(listdata);
                bean.setProductObject(product);
                orderListener.onMakeOrder(bean, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG,
                        position,
                        false);
            }
        }
    }

    /**
     * Receives API results for the two events registered in onCreate.
     */
    public final EventBus.EventListener eventListener = new EventBus.EventListener() {
        @Override
        public void onReceivedDataFromApi(int type, Bundle msg, int requestId) {
            switch (type) {
                case EventBus.STICKER_CATEGORIES_LOADED:
                    if (msg != null && msg.getParcelableArrayList("dataapiresult") != null) {
                        // The list is expected to hold StickerCategoryBean items.
                        allCategoryList = msg.getParcelableArrayList("dataapiresult");
                        loadCategoryList(allCategoryList);
                    }
                    // Posted even when the bundle lacks a list, so the pages still redraw from the
                    // old data. Posting runs the adapter update on mUIHandler's thread.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshPages();
                        }
                    });
                    break;
                case EventBus.STICKER_PURCHASE_UPDATED:
                    // Only marks the data as stale; the fetch happens on the next onResume.
                    needsReload = true;
                    break;
                default:
                    break;
            }
        }
    };
    public final NotificationCenter3.NotificationObserver productListener = new NotificationCenter3.NotificationObserver() {
        @Override
        public void didReceivedNotification(int id, Object... args) {
            // The product is the first argument; with no arguments data is null and both cases
            // ignore the notification.
            Object data = args != null && args.length > 0 ? args[0] : null;
            switch (id) {
                case NotificationCenter3.FREE_STICKER_PRODUCT:
                    // The first notification while ready wins; later ones are ignored until
                    // onResume sets isReady again.
                    if (isReady && data != null) {
                        isReady = false;
                        selectedProduct = (ProductObject) data;
                        startOrder(selectedProduct, 0);
                    }
                    break;
                case NotificationCenter3.PAID_STICKER_PRODUCT:
                    if (isReady && data != null) {
                        isReady = false;
                        selectedProduct = (ProductObject) data;
                        // Position 1 marks the order as coming from the paid page.
                        startOrder(selectedProduct, 1);
                    }
                default:
                    break;
            }
        }


        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
        }

        @Override
        public Handler getUIHandlerNotificationCenter() {
            // Hands NotificationCenter3 the fragment's UI handler.
            return mUIHandler;
        }
    };

    public void setNeedsReload(boolean b) {
        this.needsReload = b;
    }

    /**
     * These static helpers take the fragment as their first argument and give outside code access
     * to its fields and private methods.
     */
    public static OwnStickerPagerAdapter getPagerAdapter(OwnStickerMoreFragment fragment) {
        return fragment.mTabAdapter;
    }

    public static VodiViewPager getViewPager(OwnStickerMoreFragment fragment) {
        return fragment.mSeletedViewPager;
    }

    /**
     * Changes only the field; the adapter and header follow at the next onResume or updateTabs
     * call.
     */
    public static void setTabMode(OwnStickerMoreFragment fragment, OwnStickerTabMode tabMode) {
        fragment.currentTabMode = tabMode;
    }

    public static OwnStickerTabMode getTabMode(OwnStickerMoreFragment fragment) {
        return fragment.currentTabMode;
    }

    /**
     * Repaints the header only; it neither moves the pager nor changes currentTabMode.
     */
    public static void selectTab(OwnStickerMoreFragment fragment, OwnStickerTabMode tabMode) {
        fragment.updateTabs(tabMode);
    }

    public static void setCurrentPage(OwnStickerMoreFragment fragment, int page) {
        fragment.currentPage = page;
    }

    public static ArrayList<StickerCategoryBean> getAllCategories(OwnStickerMoreFragment fragment) {
        return fragment.allCategoryList;
    }

    public static void setAllCategories(OwnStickerMoreFragment fragment, ArrayList categories) {
        fragment.allCategoryList = categories;
    }

    /**
     * Replaces the free and paid lists but does not redraw; call refreshPagesFor afterwards to
     * show them.
     */
    public static void applyCategories(OwnStickerMoreFragment fragment, ArrayList<StickerCategoryBean> categories) {
        fragment.loadCategoryList(categories);
    }

    public static void refreshPagesFor(OwnStickerMoreFragment fragment) {
        fragment.refreshPages();
    }

    public static Handler getUiHandler(OwnStickerMoreFragment fragment) {
        return fragment.mUIHandler;
    }

    public static HashMap getRequestMap(OwnStickerMoreFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static void setNeedsLoadFor(OwnStickerMoreFragment fragment, boolean needsReload) {
        fragment.needsReload = needsReload;
    }

    public static boolean isPageReady(OwnStickerMoreFragment fragment) {
        return fragment.isReady;
    }

    /**
     * Setting true allows the next product notification to start an order before any onResume.
     */
    public static void setPageReady(OwnStickerMoreFragment fragment, boolean ready) {
        fragment.isReady = ready;
    }

    public static void setSelectedCategory(OwnStickerMoreFragment fragment, StickerCategoryBean category) {
        fragment.selectedCategory = category;
    }

    public static void setSelectedProduct(OwnStickerMoreFragment fragment, ProductObject product) {
        fragment.selectedProduct = product;
    }

    public static ProductObject getSelectedProductOf(OwnStickerMoreFragment fragment) {
        return fragment.selectedProduct;
    }

    /**
     * Sends an order straight away, without checking or clearing isReady.
     */
    public static void startOrderFor(OwnStickerMoreFragment fragment, ProductObject product, int position) {
        fragment.startOrder(product, position);
    }

    public static void startFragmentFor(OwnStickerMoreFragment fragment, String className, Bundle bundle, boolean backStack) {
        fragment.startFragment(className, bundle, backStack);
    }

}
