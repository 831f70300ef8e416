/*
 * Two-tab screen for adding a contact, with a phone number tab on the left and a QR scanner tab on
 * the right. The contactType field holds the chosen tab. updateTabs turns it into tab colors,
 * indicators, selected state and an analytics event, and updatePager turns it into pager page 0 or
 * 1. An invite observer is registered in onCreate and removed in onDestroy. SMS invite requests
 * are created through SdkRegistry and kept in mRequestHashMap by id. The static methods at the end
 * let other classes read and write this fragment's fields and call its private layout helpers.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.ui.callback.InviteSmsListener;
import app.ui.callback.ValueListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.TopMenuSlidingAddContactActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

@SuppressLint("DefaultLocale")
public class AddContactFragment extends BaseFragment implements View.OnClickListener, ValueListener, InviteSmsListener {
    public RelativeLayout leftTab;
    public RelativeLayout rightTab;
    public VodiTextView tabTitleText;
    public VodiTextView leftTabText;
    public VodiTextView rightTabText;
    public View leftTabIndicator;
    public View rightTabIndicator;
    public ImageViewRecyclable qrImage;
    public VodiTextView qrDescription;
    public View tabView;

    public VodiViewPager viewPager;
    /**
     * Defaults to the phone tab, so the first updateTabs and updatePager calls in initView select
     * the left tab and page 0.
     */
    public AddContactType contactType = AddContactType.PHONE_NUMBER;

    /**
     * Read only through getPageLimit; initView takes the offscreen page limit from the adapter's
     * count instead.
     */
    public int pageLimit = 2;
    /**
     * Starts as -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, and is replaced through
     * setViewPagerHeight; showPresenterLayout and hidePresenterLayout use it as the pager's full
     * height.
     */
    public int viewPagerHeight = -2;
    /**
     * Set in onAttach only when the host is a TopMenuSlidingAddContactActivity, otherwise left
     * null, and cleared in onDetach, so getHostActivity can return null.
     */
    public TopMenuSlidingAddContactActivity activity;
    public InteractiveScrollView scrollView;

    public QrScannerFragment phoneHelper;
    public AddContactInputFragment presenter;

    /**
     * Set in initView and released in onDestroyView, so the keyboard listener lives only as long
     * as the view.
     */
    public Unregistrar keyboardUnregistrar;
    public KeyboardVisibilityEventListener keyboardListener = new KeyboardVisibilityHandler(this);
    public ViewPager.OnPageChangeListener pageChangeListener = new ContactPageChangeListener(this);
    /**
     * Kept as one final instance so the same object given to addObserver in onCreate is the one
     * removed in onDestroy.
     */
    public final NotificationCenter.Observer requestListener = new InviteNotificationListener(this);

    /**
     * Maps PHONE_NUMBER to page 0 and QR_SCANNER to page 1 with a smooth scroll, and skips the
     * call when the pager is already on that page; any other type leaves the pager as it is.
     */
    private void updatePager() {
        switch (contactType) {
            case PHONE_NUMBER:
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0, true);
                break;

            case QR_SCANNER:
                if (viewPager.getCurrentItem() != 1)
                    viewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Returns true when the back press was used to go from page 1 to page 0, and false on page 0
     * so the caller handles it; contactType is not changed here.
     */
    public boolean handleBackPress() {
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }

        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_add_contact_lay;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        this.qrImage = contentView.findViewById(R.id.add_contact_decription_iv_id);
        Utils.setViewSizeScaled(this.qrImage, 900, 350);

        this.qrImage.setImageDrawable(getResources().getDrawable(R.drawable.about_logo_dra));
        this.qrDescription = contentView.findViewById(R.id.add_contact_decription_id);
        this.tabView = contentView.findViewById(R.id.tab_view_id);
        this.leftTab = contentView.findViewById(R.id.common_left_tab_id);
        this.rightTab = contentView.findViewById(R.id.common_right_tab_id);
        setTabBackground(leftTab);
        setTabBackground(rightTab);
        this.leftTabText = contentView.findViewById(R.id.common_left_tab_text_id);
        this.leftTabText.setText(mBaseActivity.getResources().getText(R.string.top_menu_add_contact_phone_str));
        this.rightTabText = contentView.findViewById(R.id.common_right_tab_text_id);
        this.rightTabText.setText(mBaseActivity.getResources().getText(R.string.top_menu_add_contact_qr_scanner_str));
        this.leftTabIndicator = contentView.findViewById(R.id.view_choose_left_tab_id);
        this.rightTabIndicator = contentView.findViewById(R.id.view_choose_right_tab_id);
        styleTabText(leftTabText);
        styleTabText(rightTabText);
        this.leftTab.setOnClickListener(this);
        this.rightTab.setOnClickListener(this);

        // The returned unregistrar is kept so onDestroyView can remove this listener from the
        // activity.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(mBaseActivity, keyboardListener);
        scrollView = contentView.findViewById(R.id.layout_scroll_id);
        // updateTabs does not touch the pager, so it can run before the pager is looked up; it
        // also sends the tracking event for the starting tab.
        updateTabs();

        this.viewPager = contentView.findViewById(R.id.add_contact_view_pager_id);
        this.viewPager.setAdapter(new AddContactPagerAdapter(this, FragmentUtils.getChildFragmentManagerCompat(this)));
        // Uses the adapter's page count as the offscreen limit, so every page stays alive; with
        // two pages the limit is 2.
        this.viewPager.setOffscreenPageLimit(this.viewPager.getAdapter().getCount());
        this.viewPager.addOnPageChangeListener(pageChangeListener);

        // Must run after the adapter is set, because it reads and changes the pager's current
        // item.
        updatePager();
        // Height work is left to TabLayoutHeightListener, which runs on global layout passes after
        // views have been laid out.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutHeightListener(this));
    }

    /**
     * Shows errorStr in an alert titled with the common alert string; it reads resources through
     * getActivity(), so the fragment must be attached.
     */
    @Override
    public void onPicked(String errorStr) {
        CustomAlertDialog addDialog = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str),
                errorStr);

        addDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Shows the loading dialog first, then builds an invite request for the list with a null first
     * argument. Only a non-null request is stored, keyed by its id.
     */
    @Override
    public void onInviteSMS(ArrayList<ContactObject> list) {
        showLoadingDialog();
        AppRequest requestObject = SdkRegistry.getInstance().getRequests().createInviteFriendRequest(null, list);

        if (requestObject != null) {
            mRequestHashMap.put(requestObject.id, requestObject);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host is another activity type the cast throws, the exception is swallowed and
        // activity stays null.
        try {
            this.activity = (TopMenuSlidingAddContactActivity) activity;
        } catch (Exception ignored) {
        }
    }

    /**
     * contactType is set before updateTabs and updatePager because both read it. Only the left tab
     * also moves the scroll view to its end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_tab_id:
                this.contactType = AddContactType.PHONE_NUMBER;
                scrollView.moveToEnd();
                updateTabs();
                updatePager();
                break;

            case R.id.common_right_tab_id:
                this.contactType = AddContactType.QR_SCANNER;
                updateTabs();
                updatePager();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so invite notifications are received for
        // the fragment's whole life until onDestroy.
        NotificationCenter.getInstance().addObserver(requestListener, NotificationCenter.REFERRAL_INVITE_FRIEND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer from every notification and then from REFERRAL_INVITE_FRIEND in
        // particular.
        NotificationCenter.getInstance().removeObserverForAll(requestListener);
        NotificationCenter.getInstance().removeObserver(requestListener, NotificationCenter.REFERRAL_INVITE_FRIEND);
        // Resets the window to pan mode after onStart switched it to resize; getActivity() must
        // still be non-null here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers a view that was destroyed before initView registered the listener.
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so nothing reads a detached host through getHostActivity.
        this.activity = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resize mode lets the window shrink when the keyboard opens while this screen is started.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the blank view to 0 and shrinks the pager by presenter.getMeasuredBlankHeight().
     * hidePresenterLayout reverses both. The runnable is posted on scrollView 300 ms later, after
     * the height change.
     */
    private void showPresenterLayout(AddContactInputFragment presenter) {
        presenter.setBlankViewHeight(0);
        // Example: with viewPagerHeight 1200 and a measured blank height of 400, the pager's
        // layout height becomes 800.
        viewPager.getLayoutParams().height = viewPagerHeight - presenter.getMeasuredBlankHeight();
        scrollView.postDelayed(new AddContactScrollToEndRunnable(this), 300);
    }

    private void hidePresenterLayout(AddContactInputFragment presenter) {
        // Restores the blank view to its measured height and the pager to viewPagerHeight, which
        // undoes showPresenterLayout.
        presenter.setBlankViewHeight(presenter.getMeasuredBlankHeight());
        viewPager.getLayoutParams().height = viewPagerHeight;
    }

    private void alignTabText(TextView tabView) {
        // Each tab text gets its own ContactTabWrapLayoutListener, which is called on layout
        // passes of that view.
        tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ContactTabWrapLayoutListener(this, tabView));
    }

    private void styleTabText(TextView tabView) {
        alignTabText(tabView);
        // Converts 14 dp to pixels and sets the size in px, so the text has the same physical size
        // on every density.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(14));
    }

    private void setTabHeight(RelativeLayout layout) {
        // Height scales with device width as 155/1080 of it; multiplying before dividing keeps
        // precision, so a 1080 px width gives 155 px and a 720 px width gives 103 px after integer
        // division.
        layout.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 155 / 1080;
        layout.requestLayout();
    }

    private void setTabBackground(RelativeLayout layout) {
        layout.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.message_bg_dialog_col));
    }

    private void updateTabColors(TextView activeTab, TextView inactiveTab) {
        // Returns without change when the fragment is detached or either text view has not been
        // looked up yet.
        if (getActivity() == null || activeTab == null || inactiveTab == null) {
            return;
        }

        activeTab.setTextColor(getActivity().getResources().getColor(R.color.signup_default_none_col));
        inactiveTab.setTextColor(getActivity().getResources().getColor(R.color.common_text_color_gray4_col));
        Utils.applySelectedTextStyle(mBaseActivity, activeTab);
        Utils.applyUnselectedTextStyle(mBaseActivity, inactiveTab);
    }

    private void toggleTabIndicators(View visibleIndicator, View hiddenIndicator) {
        if (hiddenIndicator == null || visibleIndicator == null) return;
        // INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab layout does
        // not shift when switching.
        visibleIndicator.setVisibility(View.VISIBLE);
        hiddenIndicator.setVisibility(View.INVISIBLE);
    }

    private void updateTabs() {
        // Both tabs are cleared first; the QR branch then marks the right tab selected, and the
        // phone branch leaves both unselected.
        this.leftTab.setSelected(false);
        this.rightTab.setSelected(false);
        String tabName = "";

        switch (contactType) {
            case QR_SCANNER:
                tabName = "QR Scanner";
                updateTabColors(rightTabText, leftTabText);
                toggleTabIndicators(rightTabIndicator, leftTabIndicator);
                this.rightTab.setSelected(true);
                break;
            case PHONE_NUMBER:
                tabName = "Phone number";
                updateTabColors(leftTabText, rightTabText);
                toggleTabIndicators(leftTabIndicator, rightTabIndicator);
                break;
        }

        // Any other contact type leaves tabName empty, so no tracking event is sent; every other
        // call sends one, including those from initView and refreshTabs.
        if (!TextUtils.isEmpty(tabName)) {
            MixPanelUtil.trackAddFriendFromSideMenu(getActivity(), tabName);
        }
    }

    /**
     * The static accessors below read or write this fragment's fields for other classes; each
     * setter returns the value it stored.
     */
    public static AddContactInputFragment getPresenter(AddContactFragment fragment) {
        return fragment.presenter;
    }

    public static AddContactInputFragment setPresenter(AddContactFragment fragment, AddContactInputFragment presenter) {
        fragment.presenter = presenter;
        return presenter;
    }

    public static QrScannerFragment getPhoneHelper(AddContactFragment fragment) {
        return fragment.phoneHelper;
    }

    public static ImageViewRecyclable getQrImage(AddContactFragment fragment) {
        return fragment.qrImage;
    }

    public static View getTabView(AddContactFragment fragment) {
        return fragment.tabView;
    }

    public static VodiTextView getQrDescription(AddContactFragment fragment) {
        return fragment.qrDescription;
    }

    public static RelativeLayout getLeftTab(AddContactFragment fragment) {
        return fragment.leftTab;
    }

    public static RelativeLayout getRightTab(AddContactFragment fragment) {
        return fragment.rightTab;
    }

    public static VodiViewPager getViewPager(AddContactFragment fragment) {
        return fragment.viewPager;
    }

    public static int getViewPagerHeight(AddContactFragment fragment) {
        return fragment.viewPagerHeight;
    }

    public static int setViewPagerHeight(AddContactFragment fragment, int height) {
        fragment.viewPagerHeight = height;
        return height;
    }

    public static InteractiveScrollView getScrollView(AddContactFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * Gives other classes access to the private showPresenterLayout and hidePresenterLayout.
     */
    public static void showPresenterLayoutStatic(AddContactFragment fragment, AddContactInputFragment presenter) {
        fragment.showPresenterLayout(presenter);
    }

    public static void hidePresenterLayoutStatic(AddContactFragment fragment, AddContactInputFragment presenter) {
        fragment.hidePresenterLayout(presenter);
    }

    /**
     * Re-runs updateTabs, so it also sends the tracking event again.
     */
    public static void refreshTabs(AddContactFragment fragment) {
        fragment.updateTabs();
    }

    /**
     * Only sets the field; tabs change when refreshTabs is called, and nothing exposed here moves
     * the pager.
     */
    public static AddContactType setContactType(AddContactFragment fragment, AddContactType type) {
        fragment.contactType = type;
        return type;
    }

    public static int getPageLimit(AddContactFragment fragment) {
        return fragment.pageLimit;
    }

    public static QrScannerFragment setPhoneHelper(AddContactFragment fragment, QrScannerFragment helper) {
        fragment.phoneHelper = helper;
        return helper;
    }

    public static TopMenuSlidingAddContactActivity getHostActivity(AddContactFragment fragment) {
        return fragment.activity;
    }

    /**
     * This and the two methods below return the same request map, as a raw HashMap.
     */
    public static HashMap getRequestMap(AddContactFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Sets the layout's height from device width; this is the only way setTabHeight is reached.
     */
    public static void applyTabLayout(AddContactFragment fragment, RelativeLayout layout) {
        fragment.setTabHeight(layout);
    }

    public static HashMap getRequestMapAlt(AddContactFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestMapSecond(AddContactFragment fragment) {
        return fragment.mRequestHashMap;
    }
}
