/*
 * Shows sticker packages in a three-page pager with Free, Paid and My tabs, and starts an in-app
 * purchase for a chosen package. On resume it either requests the package list over the network
 * or, when packages are already loaded, rebuilds the pages from them. The list reply, or the
 * offline path, puts the local default package first in allCategories, splits that list into
 * myCategories, freeCategories and paidCategories, and hands these to the StickerTabsPagerAdapter.
 * Tab clicks set tabMode and move the pager, and updateTabHighlight repaints the tabs to match. A
 * product-detail reply for the current product finds its INAPPS_GG amount and passes an order to
 * the hosting activity's PaymentListener.
 */
package app.ui;

import app.ui.adapter.StickerTabsPagerAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter3;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.comparators.StickerCategorySortComparator;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.StickerRepository;
import app.image.cache.ImageFetcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.StickerBean;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.ConstantsStickerType;
import com.valretia.zippie.enums.MessageSortStickerType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StickerTabMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * StickerFragment
 * <p/>
 * This fragment allow users choose add stickers
 *
 */
public class StickerFragment extends BaseFragment implements View.OnClickListener,
        NotificationCenter3.NotificationObserver, EventBus.EventListener {


    /**
     * The hosting activity, cast in onAttach and cleared in onDetach; startPayment sends nothing
     * while it is null.
     */
    public PaymentListener paymentListener;

    public View leftTabIndicator;
    public View centerTabIndicator;
    public View rightTabIndicator;

    /**
     * Added to each new pager in initView and removed again in onDestroyView.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new StickerPageChangeListener(this);

    /**
     * Registered for NetworkStateCenter.stateOne in onCreate and removed in onDestroy.
     */
    public final NetworkStateCenter.NetworkObserver dataListener = new StickerNetworkListener(this);

    public VodiViewPager viewPager;

    public StickerTabsPagerAdapter stickerAdapter;

    public VodiTextView leftTabText;
    public VodiTextView centerTabText;
    public VodiTextView rightTabText;

    /**
     * Selected tab; onCreate sets it from the arguments or the saved preference, and
     * updateTabHighlight switches on it.
     */
    public StickerTabMode tabMode;


    /**
     * Set only when the activity is a ProductActivity, so startPayment sends nothing in other
     * hosts.
     */
    public FragmentNavigationListener productListener;

    /**
     * Full package list from the API with the local default package inserted at index 0;
     * classifyCategories rebuilds the three lists below from it.
     */
    public List<StickerCategoryBean> allCategories = new ArrayList<>();
    public List<StickerCategoryBean> myCategories = new ArrayList<>();
    public List<StickerCategoryBean> freeCategories = new ArrayList<>();
    public List<StickerCategoryBean> paidCategories = new ArrayList<>();

    /**
     * Supplies the logo, name and item count of the order's brand in startPayment.
     */
    public StickerCategoryBean selectedCategory;
    public boolean ready = true;
    /**
     * Product whose detail reply is awaited; replies are matched against it by product code.
     */
    public ProductObject product;

    /**
     * Pager page to open first: 0 Free, 1 Paid, 2 My, the same order as getTabModes.
     */
    public int initialTab = 0;

    /**
     * Reset in initView so each new pager gets initialTab once.
     */
    private boolean initialTabApplied = false;

    public StickerFragment() {
    }

    /**
     * Scans the local options for the one whose name equals the saved default package ID and
     * copies its icon and emojicons into a new category. If none matches, an empty bean with a
     * null package ID is returned; if several match, each match overwrites the fields it sets.
     */
    private StickerCategoryBean buildFreePackageCategory() {


        List<EmojiconOption> emojiconEntities = StickerRepository.getInstance().loadOptions(false, false);

        StickerCategoryBean freePackageCategory = new StickerCategoryBean();

        for (int i = 0; i < emojiconEntities.size(); i++) {
            EmojiconOption option = emojiconEntities.get(i);
            if (option != null && !TextUtils.isEmpty(option.getName()) && option.getName().equals(SaveData.getInstance().getDefaultStickerPackageID())) {
                if (!TextUtils.isEmpty(option.getName()))
                    freePackageCategory.setPackageId(option.getName());


                if (!TextUtils.isEmpty(option.getPathIconNormal())) {
                    freePackageCategory.setActiveImage(option.getPathIconNormal());
                    freePackageCategory.setDefaultImage(option.getPathIconNormal());
                }


                freePackageCategory.setLocalPackage(true);



                freePackageCategory.setDescription("Vodi");
                // The type is a localized string, so classifyCategories files this package as free
                // unless Utils.isOwnedSticker accepts it or the string equals one of the four paid
                // codes.
                freePackageCategory.setType(getActivity().getResources().getString(R.string.message_add_sticker_free_str));

                if (option.getListEmojicon() != null) {
                    // Counts every emojicon, while toStickerBeans may build fewer beans, so the
                    // count can exceed the stickers list.
                    freePackageCategory.setNumItem(option.getListEmojicon().size());
                    freePackageCategory.setStickers(toStickerBeans(option.getListEmojicon()));
                }
            }
        }


        return freePackageCategory;
    }

    /**
     * Emojicons with an empty metadata path are skipped entirely; those whose metadata file does
     * not exist are kept with null metadata.
     */
    private List<StickerBean> toStickerBeans(List<Emojicon> emojiconEntities) {
        List<StickerBean> stickerBeans = new ArrayList<>();
        for (int i = 0; i < emojiconEntities.size(); i++) {
            StickerBean stickerBean = new StickerBean();
            stickerBean.setImages(emojiconEntities.get(i).getListImage());
            if (!TextUtils.isEmpty(emojiconEntities.get(i).getPathMetaData())) {
                File file = new File(emojiconEntities.get(i).getPathMetaData());
                String metaData = null;
                if (file.exists()) {
                    metaData = Emojicon.readFileToString(file.getAbsolutePath());
                }

                stickerBean.setMetadata(metaData);
                stickerBeans.add(stickerBean);
            }
        }
        return stickerBeans;
    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.message_add_sticker_screen_lay;
    }

    /**
     * Any mode other than Free or Paid maps to myCategories; tabMode must be non-null, since
     * switching on a null enum throws NullPointerException.
     */
    private List<StickerCategoryBean> getCurrentCategories() {
        List<StickerCategoryBean> stickerCategoryBeans;
        switch (tabMode) {
            case FREE_STICKER_TAB:
                stickerCategoryBeans = freeCategories;
                break;
            case PAID_STICKER_TAB:
                stickerCategoryBeans = paidCategories;
                break;
            default:
                stickerCategoryBeans = myCategories;
                break;
        }
        return stickerCategoryBeans;
    }

    /* Tab order matches the pager positions 0 | 1 | 2 */
    private ArrayList<StickerTabMode> getTabModes() {
        // The adapter receives this list on every refresh, so onClick's page indices and
        // initialTab depend on this order.
        ArrayList<StickerTabMode> stickerTabModes = new ArrayList<>();
        stickerTabModes.add(StickerTabMode.FREE_STICKER_TAB);
        stickerTabModes.add(StickerTabMode.PAID_STICKER_TAB);
        stickerTabModes.add(StickerTabMode.MY_STICKER_TAB);
        return stickerTabModes;
    }

    /* Puts the local default sticker package first, replacing any copy of it in the list */
    private void addFreePackageAndRefresh() {

        // Stays -1 when no copy of the default package is in the list.
        int  positionRefer= -1;
        StickerCategoryBean freeCategoryClone = buildFreePackageCategory();

        // When no local default package was found, the search is skipped, and the inserted bean
        // has a null package ID, so classifyCategories drops it.
        if(freeCategoryClone != null && freeCategoryClone.getPackageId() !=null){
            int initialCategoriesSize = allCategories.size();

            // Only the first copy is found; for example [A, D, B] with D matching gives
            // positionRefer 1, then [A, B], then [D', A, B] after the insert.
            for(int i=0; i<initialCategoriesSize; i++){

                if(allCategories.get(i) ==null || allCategories.get(i).getPackageId() == null){

                    continue;
                }

                if(allCategories.get(i).getPackageId().equals(freeCategoryClone.getPackageId())){
                    positionRefer = i ;
                    break;
                }
            }
        }

        if(positionRefer !=-1 &&  positionRefer< allCategories.size())
            allCategories.remove(positionRefer);

        freeCategoryClone.setDescription("Vodi");


        allCategories.add(0, freeCategoryClone);



        // Rebuilds before dismissing the loading dialog that loadStickerPackages opened.
        rebuildPages();
        dismissLoadingDialog();

    }

    private void rebuildPages() {
        // Lists are rebuilt before the adapter is refreshed, so the pages never show the previous
        // split.
        classifyCategories();
        refreshAdapter();
        // The first rebuild for a pager selects initialTab; later ones re-select the page shown,
        // without animation, after the adapter's data changed.
        if (!initialTabApplied) {
            initialTabApplied = true;
            viewPager.setCurrentItem(initialTab, false);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
    }

    /**
     * Entries that are null or have a null package ID are dropped. Ownership is tested first, so
     * an owned paid package lands under My, not Paid; other entries need a non-null type, as
     * equals is called on it.
     */
    private void classifyCategories() {
        myCategories.clear();
        freeCategories.clear();
        paidCategories.clear();


        int initialCategoriesSize = allCategories.size();

        for (int i = 0; i < initialCategoriesSize; i++) {

            if (allCategories.get(i) == null || allCategories.get(i).getPackageId() == null) {
                continue;
            }
            if (Utils.isOwnedSticker(allCategories.get(i))) {
                myCategories.add(allCategories.get(i));
                continue;
            }
            if (allCategories.get(i).getType().equals("PURCHASE")
                    || allCategories.get(i).getType().equals("PAID")
                    || allCategories.get(i).getType().equals("PENDING")
                    || allCategories.get(i).getType().equals("PROCESSING")) {
                paidCategories.add(allCategories.get(i));
                continue;
            }
            freeCategories.add(allCategories.get(i));
        }

        // Only the owned list is reordered; free and paid keep the order of allCategories, with
        // the default package first.
        myCategories = Utils.sortOwnedStickers(myCategories);


    }

    /**
     * Sorts in place and returns the same list, ordered by the sort type saved in preferences.
     */
    private List<StickerCategoryBean> sortCategories(List<StickerCategoryBean> stickerCategoryBeans) {
        MessageSortStickerType messageSortStickerType = MessageSortStickerType
                .fromTypeSortSticker(SaveData.getInstance().getTypeSortSticker());
        Collections.sort(stickerCategoryBeans, new StickerCategorySortComparator(messageSortStickerType, getActivity()));
        return stickerCategoryBeans;
    }

    /**
     * Returns the entries of categoriesFull whose package ID matches no entry of categoriesFix, in
     * their original order; with full [A, B, C] and fix [B] it returns [A, C]. Each compared entry
     * needs a non-null package ID.
     */
    private List<StickerCategoryBean> filterNewCategories(List<StickerCategoryBean> categoriesFix, List<StickerCategoryBean> categoriesFull) {
        List<StickerCategoryBean> newCategories = new ArrayList<>();


        for (int i = 0; i < categoriesFull.size(); i++) {

            boolean check = true;
            for (int j = 0; j < categoriesFix.size(); j++) {

                if (categoriesFull.get(i).getPackageId().equals(categoriesFix.get(j).getPackageId())) {

                    check = false;
                }

            }


            if (check) {

                newCategories.add(categoriesFull.get(i));
            }
        }


        return newCategories;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            NotificationCenter3.getInstance().addObserver(this,
                    NotificationCenter3.NOTIFY_PACKAGES_CHANGED);
            NotificationCenter3.getInstance().addObserver(this,
                    NotificationCenter3.NOTIFY_PRODUCTS_CHANGED);

            NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.NOTIFY_PAYMENT_DONE);

            // Throws ClassCastException when the activity is not a PaymentListener; the catch then
            // leaves the field null while the three observers stay registered.
            paymentListener = (PaymentListener) activity;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && activity instanceof ProductActivity) {
            productListener = (FragmentNavigationListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets the mode, repaints, then jumps the pager without animation to the index
        // that getTabModes gives that mode.
        switch (v.getId()) {
            case R.id.common_left_tab_id:
                setTabMode(StickerTabMode.FREE_STICKER_TAB);
                updateTabHighlight();
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.common_center_tab_id:
                setTabMode(StickerTabMode.PAID_STICKER_TAB);
                updateTabHighlight();
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.common_right_tab_id:
                setTabMode(StickerTabMode.MY_STICKER_TAB);
                updateTabHighlight();
                viewPager.setCurrentItem(2, false);
                break;
            default:


        }
    }

    public void setTabMode(StickerTabMode tabMode) {
        this.tabMode = tabMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A true STICKER argument opens the Paid tab; a missing or false value falls back to the
        // saved preference.
        if (bundle == null || !bundle.containsKey("STICKER")) {
            selectInitialTab();
        } else {
            boolean sticker_key = bundle.getBoolean("STICKER");
            if (sticker_key) {
                initialTab = 1;
                setTabMode(StickerTabMode.PAID_STICKER_TAB);
            } else {
                selectInitialTab();
            }
        }

        EventBus.getInstance().addObserver(this, EventBus.API_STICKER_LIST);
        NetworkStateCenter.getInstance().addObserver(dataListener, NetworkStateCenter.stateOne);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        NotificationCenter3.getInstance().removeObserver(this,
                NotificationCenter3.NOTIFY_PACKAGES_CHANGED);
        NotificationCenter3.getInstance().removeObserver(this,
                NotificationCenter3.NOTIFY_PRODUCTS_CHANGED);
        NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.NOTIFY_PAYMENT_DONE);
        paymentListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the avatar placeholder that onResume cleared.
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkStateCenter.getInstance().removeObserver(dataListener, NetworkStateCenter.stateOne);
        EventBus.getInstance().removeObserver(this, EventBus.API_STICKER_LIST);

        EventBus.getInstance().removeObserver(this, EventBus.API_PRODUCT_DETAIL);
        // Also drops the listener from any other network state it was added to.
        NetworkStateCenter.getInstance().removeObserverFromAll(dataListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is added again to the new pager in the next initView.
        if (viewPager != null && pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        // The placeholder is cleared while stickers show and is restored in onStop.
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        super.onResume();
        // An empty list triggers a network load; otherwise the pages are rebuilt from the list
        // already held, keeping the current page.
        if (allCategories == null || allCategories.size() == 0)
            loadStickerPackages();
        else
            rebuildPages();
        updateTabHighlight();
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.STICKER,
                SaveData.getInstance().getLastTimeCheckinPageSticker());
        // Added on each resume and removed only in onDestroy.
        EventBus.getInstance().addObserver(this, EventBus.API_PRODUCT_DETAIL);
        if (!ready) {
            ready = true;
        }

    }

    @Override
    public void didReceivedNotification(int id, Object... args) {

        if (id == NotificationCenter3.NOTIFY_PACKAGES_CHANGED
                || id == NotificationCenter3.NOTIFY_PRODUCTS_CHANGED) {

            if (getActivity() == null) {
                return;
            }
            if (myCategories != null) {
                myCategories.clear();
            }
            if (freeCategories != null) {
                freeCategories.clear();
            }
            if (paidCategories != null) {
                paidCategories.clear();
            }
            classifyCategories();
            refreshAdapter();

        }
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // Hands NotificationCenter3 the fragment's UI handler.
        return mUIHandler;
    }

    @Override
    public void initView(View rootView) {
        RelativeLayout llLeftTab = (RelativeLayout) rootView
                .findViewById(R.id.common_left_tab_id);
        RelativeLayout llCenterTab = (RelativeLayout) rootView
                .findViewById(R.id.common_center_tab_id);
        RelativeLayout llRightTab = (RelativeLayout) rootView
                .findViewById(R.id.common_right_tab_id);

        leftTabText = (VodiTextView) rootView.findViewById(R.id.common_left_tab_text_id);
        leftTabText.setText(mBaseActivity.getResources().getText(R.string.message_free_sticker_header_str));


        centerTabText = (VodiTextView) rootView.findViewById(R.id.common_center_tab_text_id);
        centerTabText.setText(mBaseActivity.getResources().getText(R.string.message_paid_sticker_header_str));


        rightTabText = (VodiTextView) rootView.findViewById(R.id.common_right_tab_text_id);
        rightTabText.setText(mBaseActivity.getResources().getText(R.string.message_my_sticker_header_str));


        leftTabIndicator = rootView.findViewById(R.id.view_choose_left_tab_id);
        centerTabIndicator = rootView.findViewById(R.id.view_choose_center_tab_id);
        rightTabIndicator = rootView.findViewById(R.id.view_choose_right_tab_id);

        rootView.findViewById(R.id.view_line_center_id).setVisibility(View.VISIBLE);
        llCenterTab.setVisibility(View.VISIBLE);


        applyTabTextSize(leftTabText);
        applyTabTextSize(centerTabText);
        applyTabTextSize(rightTabText);

        llLeftTab.setOnClickListener(this);
        llCenterTab.setOnClickListener(this);
        llRightTab.setOnClickListener(this);


        updateTabHighlight();

        viewPager = (VodiViewPager) rootView.findViewById(R.id.message_add_sticker_view_pager);
        // A new pager starts on initialTab, which onCategorySelected sets to the page left.
        initialTabApplied = false;
        // With only three pages, a limit of three keeps all of them created while swiping.
        viewPager.setOffscreenPageLimit(3);

        stickerAdapter = new StickerTabsPagerAdapter(mBaseActivity, new ArrayList<>());
        viewPager.setAdapter(stickerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The adapter reports purchase actions through this callback holding the fragment.
        stickerAdapter.setListener(new StickerPurchaseCallback(this));
    }

    private void applyTabTextSize(TextView tabTextView) {
        // MetricUtils.dpToPx(16) is passed as raw pixels, so the system font scale is not applied.
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
    }


    /**
     * Returns at once when the fragment is not active. Online, it shows the loading dialog and
     * stores the request under its id so onReceivedDataFromApi accepts the reply; offline, it
     * warns and shows only the local default package.
     */
    private void loadStickerPackages() {
        if (!FragmentUtils.isFragmentActive(this))
            return;


        try {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                showLoadingDialog();

                AppRequest sttAppRequest = SdkRegistry.getInstance().getChat()
                        .getNormalStickersList(SaveData.getInstance().getAccountId(), ConstantsStickerType.ALL.toString());
                if (sttAppRequest != null)

                    mRequestHashMap.put(sttAppRequest.id, sttAppRequest);

            } else {

                Utils.showNoConnectionWarning(mBaseActivity);

                addFreePackageAndRefresh();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAdapter() {
        // Before initView creates the adapter, this does nothing and the lists are only held.
        if (stickerAdapter != null) {
            stickerAdapter.setTabModes(getTabModes());
            stickerAdapter.setStickers(freeCategories, paidCategories, myCategories);
            stickerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle requestData, int requestId) {
        // Only replies whose id is still stored are handled; removing the id first makes a second
        // reply with the same id be ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {

            mRequestHashMap.remove(requestId);

            if (type == EventBus.API_STICKER_LIST) {


                if (requestData != null) {
                    if (requestData.containsKey("dataapiresult")) {

                        // The list is replaced by the reply; on an error reply the list held
                        // before is kept and still refreshed below.
                        allCategories = requestData.getParcelableArrayList("dataapiresult");

                    } else if (requestData.containsKey("key_message_error")) {
                        final String message = requestData.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                    }
                }

                if (FragmentUtils.isFragmentActive(this)) {
                    // The refresh also dismisses the loading dialog opened by loadStickerPackages.
                    addFreePackageAndRefresh();
                }
            } else if (type == EventBus.API_PRODUCT_DETAIL) {

                if (requestData != null) {
                    if (requestData.containsKey("dataapiresult")) {
                        ProductObject receivedProduct = requestData.getParcelable("dataapiresult");

                        if (receivedProduct != null && receivedProduct.getProductCode().equals(this.product.getProductCode())) {
                            product = receivedProduct;
                            boolean hasPayment = false;
                            if (this.product != null) {
                                // Only the first INAPPS_GG amount starts a payment; a product
                                // without one shows the cannot-make-payment message.
                                for (int i = 0; i < product.getProductDetailPaymentAmountBeans().size(); i++) {
                                    if (product.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                                        hasPayment = true;
                                        startPayment(product, product.getProductDetailPaymentAmountBeans().get(i).getPaymentValue());
                                        break;
                                    }
                                }
                            }
                            if (!hasPayment) {

                                Utils.showMessage(mBaseActivity, getString(R.string.cannot_make_payment));
                            }
                        }
                    } else if (requestData.containsKey("key_message_error")) {
                        final String message = requestData.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                    }
                }
                // Dismissed for every handled product reply, whether it was a match, an error or
                // another product.
                dismissLoadingDialog();
            }

        }
    }

    private void updateTabHighlight() {

        // A null mode leaves the tabs as they are.
        if (tabMode != null) {
            switch (tabMode) {
                case FREE_STICKER_TAB:
                    highlightTabText(leftTabText, centerTabText, rightTabText);
                    showTabIndicator(leftTabIndicator, centerTabIndicator, rightTabIndicator);
                    break;
                case PAID_STICKER_TAB:
                    highlightTabText(centerTabText, leftTabText, rightTabText);
                    showTabIndicator(centerTabIndicator, leftTabIndicator, rightTabIndicator);
                    break;
                case MY_STICKER_TAB:
                    highlightTabText(rightTabText, centerTabText, leftTabText);
                    showTabIndicator(rightTabIndicator, centerTabIndicator, leftTabIndicator);
                    break;
            }
        }

    }

    /**
     * Callers pass the selected tab first; it gets the highlight colour and selected font, the
     * other two the gray unselected style.
     */
    private void highlightTabText(VodiTextView leftTabText, VodiTextView centerTabText, VodiTextView rightTabText) {
        if (getActivity() == null || leftTabText == null || centerTabText == null || rightTabText == null)
            return;


        leftTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.signup_default_none_col));
        centerTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_text_color_gray4_col));
        rightTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_text_color_gray4_col));

        leftTabText.updateSelectedFont(true);
        centerTabText.updateSelectedFont(false);
        rightTabText.updateSelectedFont(false);
    }

    /**
     * As with highlightTabText, the first view is the selected tab's indicator, the other two are
     * hidden.
     */
    private void showTabIndicator(View leftTabIndicator, View centerTabIndicator, View rightTabIndicator) {
        if (centerTabIndicator == null || leftTabIndicator == null || rightTabIndicator == null)
            return;
        leftTabIndicator.setVisibility(View.VISIBLE);
        centerTabIndicator.setVisibility(View.INVISIBLE);
        rightTabIndicator.setVisibility(View.INVISIBLE);
    }

    private void selectInitialTab() {
        // A saved value of 1 opens the My tab; otherwise Free is selected and initialTab keeps its
        // value, 0 unless set elsewhere.
        if (SaveData.getInstance().getMyStickerFirst() == 1) {
            initialTab = 2;
            setTabMode(StickerTabMode.MY_STICKER_TAB);
        } else {
            setTabMode(StickerTabMode.FREE_STICKER_TAB);
        }
    }

    /**
     * memoryPoint is the INAPPS_GG payment value picked in onReceivedDataFromApi. Brand details
     * come from selectedCategory, with its item count turned into the description string, and the
     * order is sent only when both listeners are set.
     */
    private void startPayment(ProductObject product, int memoryPoint) {
        OrderInfoObject orderInfoObject = new OrderInfoObject();
        orderInfoObject.setProduct(product);
        orderInfoObject.setProductType(ProductType.STICKER);
        if (selectedCategory != null) {
            ProductGroupObject brandObject = new ProductGroupObject();
            brandObject.setEgLogoUrl(selectedCategory.getDefaultImage());
            brandObject.setName(selectedCategory.getDescription());
            brandObject.setDescription(String.valueOf(selectedCategory.getNumItem()));
            orderInfoObject.setBrand(brandObject);
            if (mBaseActivity instanceof ProductActivity) {
                ((ProductActivity) mBaseActivity).setStickerCategoryBean(selectedCategory);
            }
        }
        if (productListener != null && paymentListener != null) {
            productListener.updateOderObject(orderInfoObject);
            OrderInputPayment input = new OrderInputPayment();
            ArrayList<ProductDetailPaymentAmountBean> paymentAmountBeans = new ArrayList<ProductDetailPaymentAmountBean>();
            // Only the first INAPPS_GG amount goes into the order, the same entry whose value
            // arrived as memoryPoint.
            for (int i = 0; i < product.getProductDetailPaymentAmountBeans().size(); i++) {
                if (product.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                    paymentAmountBeans.add(product.getProductDetailPaymentAmountBeans().get(i));
                    break;
                }
            }
            input.setAmountPaymentBean(paymentAmountBeans);
            input.setProductObject(product);
            paymentListener.onMakeOrder(input, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG, memoryPoint, false);
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle requestData, int requestId) {
    }

    /**
     * These static accessors let code outside the fragment read and change its state.
     */
    public static boolean isReady(StickerFragment fragment) {
        return fragment.ready;
    }

    public static void setReady(StickerFragment fragment, boolean ready) {
        fragment.ready = ready;
    }

    public static StickerCategoryBean getSelectedCategory(StickerFragment fragment) {
        return fragment.selectedCategory;
    }

    public static void setSelectedCategory(StickerFragment fragment, StickerCategoryBean selectedCategory) {
        fragment.selectedCategory = selectedCategory;
    }

    public static ProductObject getProduct(StickerFragment fragment) {
        return fragment.product;
    }

    public static void setProduct(StickerFragment fragment, ProductObject product) {
        fragment.product = product;
    }

    public static HashMap getRequestMap(StickerFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static VodiViewPager getViewPager(StickerFragment fragment) {
        return fragment.viewPager;
    }

    public static void setInitialTab(StickerFragment fragment, int initialTab) {
        // Takes effect only when initView creates a new pager, since rebuildPages applies
        // initialTab once per pager.
        fragment.initialTab = initialTab;
    }

    public static void setTabModeFor(StickerFragment fragment, StickerTabMode tabMode) {
        fragment.setTabMode(tabMode);
    }

    public static void updateTabs(StickerFragment fragment) {
        // Repaints tab texts and indicators for the current tabMode without moving the pager.
        fragment.updateTabHighlight();
    }
}
