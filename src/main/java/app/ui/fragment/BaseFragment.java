/*
 * Serves as the shared base for the app's screen fragments: it inflates the layout a subclass
 * names, keeps a reference to the hosting BaseActivityWithApplication, and forwards toolbar,
 * header, dialog and navigation requests to that activity. Subclasses override the empty header
 * and menu callbacks and may call the badge helpers. Those helpers read the page-visit map in
 * SaveData to show or hide hint icons, and resize header images in proportion to the device width.
 * mBaseActivity is set in onAttach and again in onActivityCreated, so the delegating methods
 * without a null check work only while attached. A main-looper Handler runs UI work, and onDestroy
 * cancels its pending posts after unregistering the fragment from each notification center whose
 * observer interface it implements.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.helper.BaseActivityWithTransition;
import com.raltaria.helper.SwipeBackFragment;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.AccountType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.DelaySearchEditText;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.cache.BitmapImageCache;

import app.notify.EventBus;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter2;
import app.notify.NotificationCenter3;
import app.notify.MessageCenter;
import app.notify.NetworkStateCenter;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;
import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the transition activity's result listener, so startActivityForResult can hand this
 * fragment to the host as the receiver for onFragmentResult.
 */
public abstract class BaseFragment extends SwipeBackFragment implements BaseActivityWithTransition.onFragmentResultListener {
    /**
     * Host activity, cast from getActivity() in both onAttach(Activity) and onActivityCreated; it
     * is null before attach, and the cast throws ClassCastException if the host is another
     * activity type.
     */
    public BaseActivityWithApplication mBaseActivity;
    /**
     * Layout inflated by onCreateView whenever getLayoutId() returns 0, which is the default in
     * this class.
     */
    public abstract int             getLayoutResourceId();
    /**
     * Root of the inflated layout; every header and badge helper below looks up its views through
     * it, so those helpers must run after onCreateView.
     */
    public          View               mLayoutView;
    /**
     * Created empty in each onCreate, so it is null before that; nothing in this class reads or
     * fills it.
     */
    public          HashMap<Integer, AppRequest> mRequestHashMap;
    /**
     * Stored and returned only by setReloadUI and isReloadUI; this class takes no action on the
     * flag itself.
     */
    public          boolean            mReloadUI;
    /**
     * Generic slot filled through setObject; when it holds a BitmapImageCache, onDestroy clears
     * that cache.
     */
    public Object mObject;
    /**
     * While true, each onResume forwards a back press to the host activity; onDestroy resets it to
     * false.
     */
    public boolean mWaitingPop = false;

    /**
     * Bound to the main looper whatever thread constructs the fragment, so posted work always runs
     * on the UI thread; onDestroy removes every pending callback and message on it.
     */
    public final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Default left-button action pops one fragment through backFragment.
     */
    public void onLeftButtonTap() {
        backFragment();
    }

    public void onRightButtonTap() {

    }

    /**
     * Empty hooks for header, search, edit and menu events; subclasses override only the ones they
     * use.
     */
    public void onTopMenuSearchButtonClick(){
    }

    public void onTopMenuWishListButtonClick(){

    }

    public void onTopMenuContestButtonClick(){

    }

    public void onTopMenuSearchBeforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTopMenuSearchTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void onTopMenuSearchAfterTextChange(CharSequence s) {

    }

    public void onTopMenuSearchhEditAction(TextView textView,  int actionId, KeyEvent event){

    }

    public void onTopMenuSearchBackButtonClick(){

    }

    public void onTopMenuSearchDeleteButtonClick(){

    }
    public void onTopMenuEditDoneButtonClick(){

    }

    public void onTopMenuEditDeleteButtonClick(){

    }

    public void onSideMenuButtonClick(){

    }

    public void onTopMenuUserPointTextClick(){

    }

    public  void onResetUiFragment(){

    }
    public void onTopMenuVodiStatusButtonClick(){

    }
    public void onResetHomeHeader(){

    }

    /**
     * Plain delegate to the host with no null check, so it requires the fragment to be attached;
     * the same holds for the other unchecked delegates below.
     */
    public void removeListenerButton() {
        mBaseActivity.removeListenerButton();
    }

    public void setActionLeftToolbar() {
        mBaseActivity.setActionLeftToolbar();
    }

    public void removeActionRightToolbar() {
        mBaseActivity.removeActionRightToolbar();
    }

    public void setActionRightToolbar() {
        mBaseActivity.setActionRightToolbar();
    }

    /**
     * Passes a caller-built group to the host toolbar, such as one made by getViewGroup.
     */
    public void setActionRightToolBar(ViewGroup viewGroup) {
        mBaseActivity.setActionRightToolBar(viewGroup);
    }

    public void centerHeaderCenterLogo(int resource) {
        mBaseActivity.setCenterHeaderLogo(resource);
    }

    /**
     * Returns null instead of throwing while the fragment is detached, so callers must check the
     * result.
     */
    public DelaySearchEditText getSearchTextToolbar() {
        if (mBaseActivity != null) {
            return mBaseActivity.getSearchTextToolbar();
        }
        return null;
    }


    public View getContestButton() {
        if (mBaseActivity != null) {
            return mBaseActivity.getContestButton();
        }
        return null;
    }

    public View getWishListButton() {
        if (mBaseActivity != null) {
            return mBaseActivity.getWishListButton();
        }
        return null;
    }

    public View getVodiStatusView(){
        return mBaseActivity.getVodiStatusView();
    }

    public View getVodiIconLeft() {
        return mBaseActivity.getVodiIconLeft();
    }

    public void showEditHeader(boolean hasShow){
        mBaseActivity.showEditHeader(hasShow);
    }

    public View getEditDeleteButton() {
        return mBaseActivity.getHeaderEditDeleteButton();
    }

    public View getEditDoneButton() {
        return mBaseActivity.getHeaderEditDoneButton();
    }

    public void addListenerForEditDoneButton(){
        mBaseActivity.addListenerForEditHeaderDoneButtonClick();
    }

    public void addListenerForEditDeleteButton(){
        mBaseActivity.addListenerForEditHeaderDeleteButtonClick();
    }
    public void addListenForTopButton(){
        mBaseActivity.addListenerForHeaderButton();
    }

    public View getSearchButton() {
        if (mBaseActivity != null) {
            return mBaseActivity.getSearchButton();
        }
        return null;
    }

    public View getRemoveSearchTextToolbar() {
        return mBaseActivity.getRemoveSearchTextToolbar();
    }

    public View getBackSearchToolbar() {
        return mBaseActivity.getBackSearchToolbar();
    }

    public View getMenuButton() {
        return mBaseActivity.getMenuButton();
    }

    public void hideMainHeader(boolean hideMainHeader) {
        mBaseActivity.hideMainHeader(hideMainHeader);
    }

    public View getIconTitleToolbarLay() {
        return mBaseActivity.getIconTitleToolbarLay();
    }

    public View getTitleToolBarLay() {
        return mBaseActivity.getTitleToolBarLay();
    }

    public View getViewActionRightToolbar() {
        return mBaseActivity.getViewActionRightToolbar();
    }

    public View getViewActionLeftToolbar() {
        return mBaseActivity.getViewActionLeftToolbar();
    }

    public TextView getUserPointText() {
        return mBaseActivity.getUserPointText();
    }

    public TextView getUserPointNotificationCountText() {
        return mBaseActivity.getUserPointNotificationCountText();
    }

    public void setTitleToolbar(String titleToolbar, float scale) {
        mBaseActivity.setTitleToolbar(titleToolbar, scale);
    }

    public void setShowEditButtonOnLeftToolBar(boolean hasShow) {
        mBaseActivity.setShowEditButtonLeftToolBar(hasShow);
    }

    /**
     * Does nothing while detached rather than throwing.
     */
    public void setStatusToolbar(String statusToolbar, float scale, boolean isNotShowHint) {
        if (mBaseActivity != null) {
            mBaseActivity.setStatusToolbar(statusToolbar, scale, isNotShowHint);
        }
    }

    public void setStatusToolbarRight(String statusToolbarRight, float scale, boolean shouldShowRightText) {
        if (mBaseActivity != null) {
            mBaseActivity.setStatusToolbarRight(statusToolbarRight, scale, shouldShowRightText);
        }
    }

    public void showMainOrSearch(boolean isShowSearch) {
        if (mBaseActivity != null) {
            mBaseActivity.showMainOrSearch(isShowSearch);
        }
    }

    /**
     * Returns without showing anything when detached; the dialog title comes from the common alert
     * string and the host is cast to BaseActivityWithApplication.
     */
    public void showAlertError(String error) {
        if (getActivity() == null) return;
        CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), error).showFromActivity((BaseActivityWithApplication) getActivity());
    }

    /**
     * Each loading-dialog helper returns early when detached and otherwise casts the host to
     * BaseActivityWithApplication, so the host must be that type.
     */
    public void showLoadingDialog() {
        if (getActivity() == null) return;
        ((BaseActivityWithApplication) getActivity()).showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (getActivity() == null) return;
        ((BaseActivityWithApplication) getActivity()).dismissLoadingDialog();
    }

    public void showLoadingDialogNotCancel() {
        if (getActivity() == null) return;
        ((BaseActivityWithApplication) getActivity()).showLoadingDialogNotCancel();
    }

    /**
     * Called from onCreateView right after inflation and before the root is made clickable; the
     * default does nothing.
     */
    public void initView(View view) {
    }

    /**
     * Default returns false, reporting the back press as not handled by this fragment.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called from onAttach(Context), and also from onAttach(Activity) on SDK levels below 23.
     */
    public void onAttachContext(Context context) {
    }

    public void dismissLoadingDialogNotCancel() {
        if (getActivity() == null) return;
        ((BaseActivityWithApplication) getActivity()).dismissLoadingDialogNotCancel();
    }

    /**
     * Updates the point badges from the saved page-visit map. When the map has entries and
     * Z_POINTS is marked true, the earn badge shows SaveData's count if above zero (count 3 gives
     * text "3" and a visible layout) and the hot icon is hidden. When that entry is missing or
     * false, the hot icon shows and the earn layout is hidden. A null or empty map follows the
     * visited path. The header total is set only for a non-null amount, otherwise the old text
     * stays.
     */
    public void handleUpdatePointAccount(BigDecimal mCurrencyAccount) {
        Map<String, Boolean> pageTrackingMap = SaveData.getInstance().getTrackingPageListMap();
        if ((pageTrackingMap != null) && (pageTrackingMap.size() > 0)) {
            // The null check guards the Boolean unboxing in the comparison, so a missing Z_POINTS
            // key falls to the else branch instead of throwing.
            if ((pageTrackingMap.get(PageType.Z_POINTS.getTypeCode()) != null && (pageTrackingMap.get(PageType.Z_POINTS.getTypeCode()) == true))
                    && pageTrackingMap.get(PageType.Z_POINTS.getTypeCode())) {
                if (SaveData.getInstance().getCountPointEarn() > 0) {
                    ((VodiTextView) mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id)).setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
                    if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                        mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                        mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
                    }
                }

                mLayoutView.findViewById(R.id.common_user_point_manage_notification_hot_icon_id).setVisibility(View.INVISIBLE);
            } else {
                mLayoutView.findViewById(R.id.common_user_point_manage_notification_hot_icon_id).setVisibility(View.VISIBLE);

                if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                    mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
                }
            }


            // Header total is formatted by Utils.formatCurrency and written only when the amount
            // is not null.
            VodiTextView bastPointHeader=(VodiTextView)mLayoutView.findViewById(R.id.common_user_point_header_point_tv_id);
            if (mCurrencyAccount != null) {
                bastPointHeader.setText(Utils.formatCurrency(mCurrencyAccount));
            }

        } else {

            // Null or empty map: the earn badge follows the saved count and the hot icon stays
            // hidden.
            if (SaveData.getInstance().getCountPointEarn() > 0) {
                ((VodiTextView) mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id)).setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
                if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                    mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
                }
            } else {
                if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                    mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);

                }
            }

            mLayoutView.findViewById(R.id.common_user_point_manage_notification_hot_icon_id).setVisibility(View.INVISIBLE);
            VodiTextView bastPointHeader=(VodiTextView)mLayoutView.findViewById(R.id.common_user_point_header_point_tv_id);
            if (mCurrencyAccount != null) {
                bastPointHeader.setText(Utils.formatCurrency(mCurrencyAccount));
            }

        }
    }

    /**
     * Refreshes the account status icon and label. Icon size scales from a 1080-pixel-wide
     * reference with integer division: on a 720-wide device a pending status change gives 48 by 41
     * pixels (720*72/1080, 720*62/1080), otherwise 38 by 40. Only the gold and silver account
     * types change the drawable, so any other type keeps the current image.
     */
    public void handleUpdateVodiStatus() {
        int width = SaveData.getInstance().getDeviceWidth();
        // A pending status change selects the larger notification drawables and their size.
        boolean isHaveUpdate = SaveData.getInstance().isAccountStatusChange();
        ImageViewRecyclable imageViewRecyclable = (ImageViewRecyclable) mLayoutView.findViewById(R.id.common_header_vodi_status_iv_id);
        VodiTextView vodiTextView = (VodiTextView) mLayoutView.findViewById(R.id.common_header_vodi_status_tv_id);

        Map<String, Boolean> pageTrackingMap = SaveData.getInstance().getTrackingPageListMap();
        if ((pageTrackingMap != null) && (pageTrackingMap.size() > 0)) {
            // Z_LEVELS visited: size and drawable follow the change flag and the hot icon is
            // hidden. Not visited: the hot icon shows and only the base drawable is set, with the
            // size left as it was.
            if ((pageTrackingMap.get(PageType.Z_LEVELS.getTypeCode()) != null && (pageTrackingMap.get(PageType.Z_LEVELS.getTypeCode()) == true))
                    && pageTrackingMap.get(PageType.Z_LEVELS.getTypeCode())) {

                if (isHaveUpdate) {
                    imageViewRecyclable.getLayoutParams().height = width * 72 / 1080;
                    imageViewRecyclable.getLayoutParams().width = width * 62 / 1080;

                    if (Utils.getAccountType(getActivity()) == AccountType.GOLD_ACCOUNT) {
                        imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_gold_have_notification_dra));

                    } else if (Utils.getAccountType(getActivity()) == AccountType.SILVER_ACCOUNT) {
                        imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_silver_have_notification_dra));

                    }
                } else {
                    imageViewRecyclable.getLayoutParams().height = width * 58 / 1080;
                    imageViewRecyclable.getLayoutParams().width = width * 60 / 1080;
                    if (Utils.getAccountType(getActivity()) == AccountType.GOLD_ACCOUNT) {
                        imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
                    } else if (Utils.getAccountType(getActivity()) == AccountType.SILVER_ACCOUNT) {
                        imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));

                    }
                }

                mLayoutView.findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.INVISIBLE);

            } else {
                mLayoutView.findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.VISIBLE);
                if (Utils.getAccountType(getActivity()) == AccountType.GOLD_ACCOUNT) {
                    imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));

                } else if (Utils.getAccountType(getActivity()) == AccountType.SILVER_ACCOUNT) {
                    imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));

                }
            }

            // The gold or silver label is set only when the tracking map has entries; the null or
            // empty branch leaves the text unchanged.
            if (Utils.getAccountType(getActivity()) == AccountType.GOLD_ACCOUNT) {
                vodiTextView.setText(getResources().getString(R.string.common_gold_header_str));
            } else if (Utils.getAccountType(getActivity()) == AccountType.SILVER_ACCOUNT) {
                vodiTextView.setText(getResources().getString(R.string.common_silver_header_str));
            }

        } else {

            // Null or empty map: same sizing and drawables as the visited case, and the hot icon
            // hidden.
            if (isHaveUpdate) {
                imageViewRecyclable.getLayoutParams().height = width * 72 / 1080;
                imageViewRecyclable.getLayoutParams().width = width * 62 / 1080;

                if (Utils.getAccountType(getActivity()) == AccountType.GOLD_ACCOUNT) {
                    imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_gold_have_notification_dra));
                } else if (Utils.getAccountType(getActivity()) == AccountType.SILVER_ACCOUNT) {
                    imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_silver_have_notification_dra));
                }
            } else {
                imageViewRecyclable.getLayoutParams().height = width * 58 / 1080;
                imageViewRecyclable.getLayoutParams().width = width * 60 / 1080;
                if (Utils.getAccountType(getActivity()) == AccountType.GOLD_ACCOUNT) {
                    imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));

                } else if (Utils.getAccountType(getActivity()) == AccountType.SILVER_ACCOUNT) {
                    imageViewRecyclable.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));

                }
            }
            mLayoutView.findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Zero here makes onCreateView inflate getLayoutResourceId(); a subclass returning a non-zero
     * id gets its layout placed inside mSwipeBackLayout instead.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    public void setReloadUI(boolean reload) {
        mReloadUI = reload;
    }

    public boolean isReloadUI() {
        return mReloadUI;
    }

    /**
     * Each call returns a new LinearLayout, wrap-content wide and match-parent tall, using
     * FrameLayout params so it fits a FrameLayout parent.
     */
    public ViewGroup getViewGroup() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Inflates with the host activity as context and no parent, so the caller must add the view
     * somewhere; the FrameLayout params make it wrap its width and fill its parent's height.
     */
    public View createActionRightView(int layout) {
        View rightView = View.inflate(mBaseActivity, layout, null);
        rightView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return rightView;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    /**
     * Does nothing when detached or hosted by another activity type; otherwise asks the host to
     * pop one fragment.
     */
    public void backFragment() {
        if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
            ((BaseActivityWithApplication) getActivity()).onPopFragment();
        }
    }

    /**
     * Zero or negative counts do nothing; a count of 3 calls backFragment three times, each a
     * separate pop request to the host.
     */
    public void backManyFragment(int number) {
        if (number > 0) {
            for (int i = 0; i < number; i++) {
                backFragment();
            }
        }
    }

    /**
     * No-op by default; subclasses take whatever tags they need.
     */
    public void setListener(Object... tag) {
    }

    public void onShowLoading() {

    }

    /**
     * Routes the launch through the host cast to BaseActivityWithTransition, so the fragment must
     * be attached to that activity type.
     */
    @Override
    public void startActivity(Intent intent) {
        ((BaseActivityWithTransition) getActivity()).startActivity(intent);
    }

    /**
     * Passes this fragment as the onFragmentResultListener for the request, tying the result to
     * onFragmentResult below.
     */
    @Override
    public void startActivityForResult(Intent intent, int i) {
        ((BaseActivityWithTransition) getActivity()).startActivityForResult(intent, i, this);
    }

    /**
     * Empty by default; override to handle results of requests made with startActivityForResult.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Shorthand that starts the named fragment with the wait-pop flag off.
     */
    public void startFragment(String className, Bundle bundle, boolean backStack) {
        startFragment(className, bundle, backStack, false);
    }

    /**
     * Hands class name, arguments, back-stack choice and wait-pop flag to the host; requires
     * mBaseActivity to be set.
     */
    public void startFragment(String className, Bundle bundle, boolean backStack, boolean setWaitPop) {
        mBaseActivity.startFragment(className, bundle, backStack, setWaitPop);
    }

    public void actionBack() {
        mBaseActivity.onActionBack();
    }

    /**
     * Scales the header icons from a 1080-pixel-wide reference using SaveData's device width, so a
     * 1440-wide screen turns 52 into 69 (1440*52/1080, truncated) and 126 into 168. Each group is
     * resized only when its container view exists in this layout, so layouts without that header
     * part are skipped; only LayoutParams fields are written.
     */
    public void initialVodiHeader() {
        int width = SaveData.getInstance().getDeviceWidth();
        if (mLayoutView.findViewById(R.id.common_user_contest_icons_lay_id) != null) {
            mLayoutView.findViewById(R.id.common_user_contest_hot_iv_id).getLayoutParams().height = width * 52 / 1080;
            mLayoutView.findViewById(R.id.common_user_contest_hot_iv_id).getLayoutParams().width = width * 52 / 1080;
            mLayoutView.findViewById(R.id.common_user_contest_cup_iv_id).getLayoutParams().height = width * 58 / 1080;
            mLayoutView.findViewById(R.id.common_user_contest_cup_iv_id).getLayoutParams().width = width * 58 / 1080;

            mLayoutView.findViewById(R.id.common_user_contest_icons_lay_id).getLayoutParams().height = width * 80 / 1080;
            mLayoutView.findViewById(R.id.common_user_contest_icons_lay_id).getLayoutParams().width = width * 130 / 1080;
        }
        if (mLayoutView.findViewById(R.id.common_header_vodi_status_iv_lay) != null) {
            mLayoutView.findViewById(R.id.common_header_vodi_status_hot_id).getLayoutParams().height = width * 52 / 1080;
            mLayoutView.findViewById(R.id.common_header_vodi_status_hot_id).getLayoutParams().width = width * 52 / 1080;

            mLayoutView.findViewById(R.id.common_header_vodi_status_iv_lay).getLayoutParams().height = width * 80 / 1080;
            mLayoutView.findViewById(R.id.common_header_vodi_status_iv_lay).getLayoutParams().width = width * 111 / 1080;
            mLayoutView.findViewById(R.id.common_header_vodi_status_iv_id).getLayoutParams().height = width * 58 / 1080;
            mLayoutView.findViewById(R.id.common_header_vodi_status_iv_id).getLayoutParams().width = width * 60 / 1080;

        }

        if (mLayoutView.findViewById(R.id.topmenu_header_icon_lay) != null) {
            mLayoutView.findViewById(R.id.topmenu_header_hot_icon_id).getLayoutParams().height = width * 52 / 1080;
            mLayoutView.findViewById(R.id.topmenu_header_hot_icon_id).getLayoutParams().width = width * 52 / 1080;

            mLayoutView.findViewById(R.id.topmenu_header_icon_lay).getLayoutParams().height = width * 126 / 1080;
            mLayoutView.findViewById(R.id.topmenu_header_icon_lay).getLayoutParams().width = width * 126 / 1080;

        }

        if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_hot_icon_id) != null) {
            mLayoutView.findViewById(R.id.common_user_point_manage_notification_hot_icon_id).getLayoutParams().height = width * 52 / 1080;
            mLayoutView.findViewById(R.id.common_user_point_manage_notification_hot_icon_id).getLayoutParams().width = width * 52 / 1080;

        }

    }

    /**
     * Boolean.TRUE.equals treats a missing GIVEAWAYS entry as not visited and shows the hot icon;
     * a null or empty map leaves the icon as it is.
     */
    public void handleContestVodi() {
        Map<String, Boolean> pageTrackingMap = SaveData.getInstance().getTrackingPageListMap();
        if ((pageTrackingMap != null) && (pageTrackingMap.size() > 0)) {
            if (Boolean.TRUE.equals(pageTrackingMap.get(PageType.GIVEAWAYS.getTypeCode()))) {
                mLayoutView.findViewById(R.id.common_user_contest_hot_iv_id).setVisibility(View.INVISIBLE);
            } else {
                mLayoutView.findViewById(R.id.common_user_contest_hot_iv_id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the menu hot icon once MENU is marked true; a missing or false entry shows it, and a
     * null or empty map changes nothing.
     */
    public void handleMenuVodi() {
        Map<String, Boolean> pageTrackingMap = SaveData.getInstance().getTrackingPageListMap();
        if ((pageTrackingMap != null) && (pageTrackingMap.size() > 0)) {
            if ((pageTrackingMap.get(PageType.MENU.getTypeCode()) != null) && (pageTrackingMap.get(PageType.MENU.getTypeCode()))) {
                mLayoutView.findViewById(R.id.topmenu_header_hot_icon_id).setVisibility(View.INVISIBLE);
            } else {
                mLayoutView.findViewById(R.id.topmenu_header_hot_icon_id).setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Marks a page as visited and refreshes its badge. Marking happens only while the network is
     * available and only for keys already in the map: with {MENU=false} and MENU the map becomes
     * {MENU=true} and is written back, while unknown keys are never added. The map is written back
     * even when null or empty. The badge refresh runs even offline, and only MENU has one here.
     */
    public void trackingRewardPoint(PageType pageType) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // Mark the page as visited in the saved tracking map
            Map<String, Boolean> pageTrackingMap = SaveData.getInstance().getTrackingPageListMap();
            if ((pageTrackingMap != null) && (pageTrackingMap.size() > 0)) {
                if (pageType != null && pageTrackingMap.containsKey(pageType.getTypeCode())) {
                    pageTrackingMap.put(pageType.getTypeCode(), true);
                }
            }

            SaveData.getInstance().setTrackingPageListMap(pageTrackingMap);
        }
        // A null page type returns here, since a switch on a null enum would throw
        // NullPointerException.
        if (pageType == null) {
            return;
        }

        switch (pageType) {
            case MENU:
                handleMenuVodi();
                break;

            default:
                break;


        }

    }

    public Handler getUIHandlerInBase() {
        return mUIHandler;
    }

    /**
     * Removes only queued copies of this runnable; one already run inline by runOnUIThread cannot
     * be cancelled.
     */
    public void cancelRunOnUIThread(Runnable runnable) {
        if (runnable != null) mUIHandler.removeCallbacks(runnable);
    }

    /**
     * On the main thread the runnable runs at once and synchronously; from any other thread it is
     * queued on mUIHandler and runs later.
     */
    public void runOnUIThread(Runnable runnable) {
        if (Utils.isMainThread()) {
            ZippiLog.i(":: runOnUIThread already");
            runnable.run();
        } else {
            mUIHandler.post(runnable);
        }
    }

    /**
     * Always queues, even on the main thread; the delay is in milliseconds, and onDestroy drops
     * the post if it is still pending.
     */
    public void runOnUIThreadDelay(Runnable runnable, long delay) {
        mUIHandler.postDelayed(runnable, delay);
    }

    /**
     * With mWaitingPop set, returning to this fragment immediately sends a back press to the host;
     * nothing happens when the fragment is detached.
     */
    public void onResume() {
        super.onResume();
        if (mWaitingPop) {
            Activity mActivity = getActivity();
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestHashMap = new HashMap<>();
        // Stack frame 0 is this method and frame 1 its caller, so a subclass onCreate that calls
        // super logs that subclass's simple name.
        ZippiLog.i("====> className: " + MemoryUtil.getSimpleClassName(new Throwable().getStackTrace()[1].getClassName()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default path: the layout is inflated against the container without attaching,
        // initialised, made clickable and returned as the fragment view.
        if (getLayoutId() == 0) {
            mLayoutView = inflater.inflate(getLayoutResourceId(), container, false);
            initView(mLayoutView);

            // A clickable root consumes touches that land on it, so they do not pass through to
            // views underneath.
            mLayoutView.setClickable(true);

            return mLayoutView;
        } else {
            // Non-zero getLayoutId path: inflated with no parent, added into mSwipeBackLayout only
            // while that layout is empty, and the inherited rootView is returned rather than
            // mLayoutView.
            mLayoutView = inflater.inflate(getLayoutId(), null);
            initView(mLayoutView);
            mLayoutView.setClickable(true);

            if (mSwipeBackLayout.getChildCount() == 0) {
                mSwipeBackLayout.addView(mLayoutView);
            }
            return rootView;
        }
    }

    /**
     * Teardown in order: leaves each notification center whose observer interface this subclass
     * implements, clears the wait-pop flag, clears a BitmapImageCache held in mObject and drops
     * this fragment's shared-cache entry, then cancels queued UI work.
     */
    public void onDestroy() {
        super.onDestroy();

        // Unregister from every notification center this fragment observes
        if (this instanceof NotificationCenter3.NotificationObserver) {
            NotificationCenter3.getInstance().removeObserverForAll((NotificationCenter3.NotificationObserver) BaseFragment.this);
        }

        if (this instanceof EventBus.EventListener) {
            EventBus.getInstance().unregister((EventBus.EventListener) BaseFragment.this);
        }

        if (this instanceof NotificationCenter.Observer) {
            NotificationCenter.getInstance().removeObserverForAll((NotificationCenter.Observer) BaseFragment.this);
        }

        if (this instanceof UiNotificationCenter.UiObserver) {
            UiNotificationCenter.getInstance().removeObserverForAll((UiNotificationCenter.UiObserver) BaseFragment.this);
        }

        if (this instanceof NotificationCenter2.Observer) {
            NotificationCenter2.getInstance().removeObserverFromAll((NotificationCenter2.Observer) BaseFragment.this);
        }

        if (this instanceof MessageCenter.MessageObserver) {
            MessageCenter.getInstance().removeObserverFromAll((MessageCenter.MessageObserver) BaseFragment.this);
        }

        if (this instanceof NetworkStateCenter.NetworkObserver) {
            NetworkStateCenter.getInstance().removeObserverFromAll((NetworkStateCenter.NetworkObserver) BaseFragment.this);
        }

        if (this instanceof ContactChangeNotifier.ContactChangeObserver) {
            ContactChangeNotifier.getInstance().removeObserver((ContactChangeNotifier.ContactChangeObserver) BaseFragment.this);
        }

        mWaitingPop = false;

        if (mObject instanceof BitmapImageCache) {
            ((BitmapImageCache) mObject).clearCache();

            BitmapImageCache.getInstance().removeFragmentCache(BaseFragment.this);
            ZippiLog.i("======> onDestroy - this: " + BaseFragment.this.getClass().getSimpleName());

        }

        // A null token removes every pending callback and message, including runOnUIThreadDelay
        // posts, so none run after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets mBaseActivity by casting getActivity(), which throws ClassCastException for other host
     * types; below SDK 23 it also calls onAttachContext.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivityWithApplication) getActivity();
        if (activity != null && Build.VERSION.SDK_INT < 23) {
            onAttachContext(activity);
        }
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    /**
     * Assigns mBaseActivity again from the current host once the activity has been created.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBaseActivity = (BaseActivityWithApplication) getActivity();
    }

}
