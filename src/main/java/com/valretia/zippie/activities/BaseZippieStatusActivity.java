/*
 * Gives activities a shared layer for fragment navigation, queued dialogs, loading spinners, the
 * user header (points, status, contest and menu badges) and a rotating top banner. Requests to
 * show or dismiss dialogs and to pop fragments become Messages on a pause-aware handler, which
 * hands them to processMessage; that handler is paused in onPause and resumed in onResume. Header
 * badges read the tracking map and counters kept in SaveData, and broadcasts plus a notification
 * observer trigger refreshes. Lifecycle order matters: onCreate registers receivers and caches the
 * FragmentManager, onStart and onStop add and remove the banner observer, and onDestroy tears the
 * rest down.
 */
package com.valretia.zippie.activities;

import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.BaseStatusDialogFragment;
import app.ui.dialog.RippleProgressDialog;
import app.api.SdkRegistry;
import app.notify.NotificationCenter3;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.handler.AbstractPauseHandler;
import com.valretia.zippie.broadcasts.IANPointChangeReceiver;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.AccountType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class BaseZippieStatusActivity extends SimpleLayoutGameActivity {
    /**
     * Values for Message.what; processMessage switches on them, and any other value is only
     * logged.
     */
    public static final int MSG_SHOW_DIALOG = 0;
    public static final int MSG_POP_FRAGMENT = 1;
    public static final int MSG_POP_NEAREST_FRAGMENT = 2;
    public static final int MSG_DISMISS_DIALOG = 3;

    /**
     * Bundle keys under which the dialog tag and the fragment tag travel in a Message's data.
     */
    public static final String KEY_DIALOG_TAG = "KEY_DIALOG_TAG";
    public static final String KEY_FRAGMENT_TAG = "KEY_FRAGMENT_TAG";

    /**
     * Tags of dialogs that were requested and not yet closed. A tag enters in showDialogFragment
     * and leaves only through the dialog's onCloseDialog listener or the clear in onDestroy, so
     * any second request with the same tag is dropped meanwhile.
     */
    public final HashSet<String> mDialogQueue = new HashSet<String>();
    /**
     * Cached in onCreate and used by every fragment transaction and dialog show or dismiss call,
     * so those need onCreate to have run first.
     */
    public FragmentManager mFragmentManager;
    /**
     * Created while the activity is constructed and holding the activity only weakly; the messages
     * it receives end up in processMessage.
     */
    public BaseAbstractPauseHandler guiHandler = new BaseAbstractPauseHandler(this);
    /**
     * Each spinner is created lazily on first show and reused afterwards; the NotCancel one is
     * marked not cancelable when it is created.
     */
    public RippleProgressDialog mProgressDialog = null;
    public RippleProgressDialog mProgressDialogNotCancel = null;

    /**
     * Timer that re-reads the banner five minutes after a message is shown; cancelled in onPause
     * and replaced on each new show.
     */
    public Timer mTimerPopup;
    /**
     * The last dialog handled by processMessage for each dialog family, kept so onDestroy can hide
     * it.
     */
    public BaseStatusDialogFragment mDialog;
    public BaseDialogFragment mDialogV2;


    /**
     * Observer that refreshes the IAN banner when a banner update notification arrives.
     */
    public NotificationCenter3.NotificationObserver mBannerUpdateReceiver = new NotificationCenter3.NotificationObserver() {
        @Override
        public void didReceivedNotification(int what, Object... obj) {
            // Other notification ids are ignored. getShowIANBanner touches views, so it goes
            // through runOnUIThread, which runs it at once on the main thread and otherwise posts
            // it to mUIHandler.
            if (what == NotificationCenter3.NOTIFICATION_BANNER_UPDATE) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        getShowIANBanner();
                    }
                });
            }
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int typeNotify) {
        }

        @Override
        public Handler getUIHandlerNotificationCenter() {
            // Gives the notification center the handler bound to the main looper.
            return mUIHandler;
        }
    };


    /**
     * Container view id for fragments; it stays 0 until setFragmentContainerId is called.
     */
    public int mContent;
    /**
     * The three receivers are registered in onCreate and unregistered in onDestroy.
     */
    public IANPointChangeReceiver mIANPointChangeReceiver;
    public IntentFilter mIntentFilter;
    public BroadcastReceiver mLanguageChangedReceiver;
    public BroadcastReceiver mCountPointEarnChangeReceiver;

    /**
     * Sequence of the message currently shown in the banner. getShowIANBanner sets it,
     * getShowIANBannerAgain clears it to empty after a delete, and an empty value makes
     * getShowIANBannerAgain do nothing.
     */
    public String mMessageSequence;

    /**
     * Replaces the container's fragment and always adds a back-stack entry: named by tag when
     * addBackStack is true, unnamed otherwise, so every push can be popped back. It throws
     * IllegalStateException before any transaction when called off the main thread; pushFragment
     * avoids that by routing through runOnUIThread.
     */
    private void addFragmentToStack(final Fragment fragment, boolean addBackStack, final String tag) {
        // Check if this is running on UI thread
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Do perform IO operations on the UI thread.");
        }

        long threadId = Thread.currentThread().getId();
        ZippiLog.i("======> BaseActivity - UI thread id: " + Looper.getMainLooper().getThread().getId() + ", thread Id: " + threadId);
        try {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.replace(getFragmentContainerId(), fragment, tag);
            if (addBackStack) {
                ft.addToBackStack(tag);
            } else {
                ft.addToBackStack(null);
            }
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // and executePendingTransactions applies it immediately, so the new fragment is
            // attached when this method returns. Any exception is logged and swallowed.
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            ZippiLog.e("======> BaseActivity - addFragmentToStack: " + e.getMessage());
        }
    }

    /**
     * Returns true, which makes MSG_POP_FRAGMENT pop the back stack itself; a false result sends
     * the pop to handleBackFragment instead.
     */
    public boolean executeInBase() {
        return true;
    }

    /**
     * Does nothing while finishing or when no spinner was ever created; the dismiss is routed
     * through runOnUIThread, and dismissLoadingDialogNotCancel below follows the same rule for the
     * other spinner.
     */
    public void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    public void dismissLoadingDialogNotCancel() {
        if (isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialogNotCancel != null) {
                    mProgressDialogNotCancel.dismiss();
                }
            }
        });
    }

    /**
     * Get the container where the fragment of this activity will be plugged. You must call <code>setFragmentContainerId(int id)</code> before this
     * method can work properly with the id of the container.
     *
     * @return the id of the container able to contain fragment.
     */
    public int getFragmentContainerId() {
        return mContent;
    }

    @Override
    public FragmentManager getFragmentManager() {
        // Falls back to the platform manager until mFragmentManager is set. onCreate fills that
        // field from this very method, so afterwards both paths return the same instance.
        return mFragmentManager == null ? super.getFragmentManager() : mFragmentManager;
    }

    /**
     * Returns the point text view of the current activity's header, or null when it is not shown.
     */
    public VodiTextView getZPointTextView() {
        // Looks in whichever activity the application marks as current, not necessarily this one,
        // and returns the view only when both it and its direct parent are VISIBLE.
        if (ZippieApplication.instance.getCurrentActivity() == null) {
            return null;
        }
        VodiTextView headerView = (VodiTextView) ZippieApplication.instance.getCurrentActivity().findViewById(R.id.common_user_point_header_point_tv_id);
        if (headerView != null && headerView.getVisibility() == View.VISIBLE
                && ((View) headerView.getParent()).getVisibility() == View.VISIBLE)
            return headerView;

        return null;
    }

    /**
     * Empty here; reached from MSG_POP_FRAGMENT only when executeInBase returns false.
     */
    public void handleBackFragment() {
    }

    /**
     * The contest hot badge is hidden once the GIVEAWAYS entry in the tracking map is true, and
     * shown when that entry is false or absent. A null or empty map leaves the badge untouched.
     */
    public void handleContestVodi() {
        Map<String, Boolean> pageList;
        pageList = SaveData.getInstance().getTrackingPageListMap();
        if (pageList != null && pageList.size() > 0) {
            if (pageList.get(PageType.GIVEAWAYS.getTypeCode()) != null && pageList.get(PageType.GIVEAWAYS.getTypeCode())) {
                findViewById(R.id.common_user_contest_hot_iv_id).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.common_user_contest_hot_iv_id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same rule as handleContestVodi, applied to the MENU entry and the top-menu hot icon.
     */
    public void handleMenuVodi() {
        Map<String, Boolean> pageList;
        pageList = SaveData.getInstance().getTrackingPageListMap();
        if (pageList != null && pageList.size() > 0) {
            if (pageList.get(PageType.MENU.getTypeCode()) != null && pageList.get(PageType.MENU.getTypeCode())) {
                findViewById(R.id.topmenu_header_hot_icon_id).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.topmenu_header_hot_icon_id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on the INTENT_COUNT_POINT_EARN_CHANGE broadcast. A positive count is written into the
     * badge and the badge is shown; zero or less hides it. Both views must exist in the current
     * layout.
     */
    public void handleUpdateCountAccount() {
        if (SaveData.getInstance().getCountPointEarn() > 0) {
            ((VodiTextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id)).setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
            findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lays out and fills the points header. Any view lookup may return null, and each step skips a
     * missing view. Margins scale with device width against a 1080 reference: at width 720, -10 *
     * 720 / 1080 is -7200 / 1080, which Java truncates toward zero to -6 pixels.
     */
    public void handleUpdatePointAccount(BigDecimal pointAccount) {
        View  pointHeaderLay = findViewById(R.id.view_user_point_lay);
              VodiTextView  pointHeaderTv = (VodiTextView) findViewById(R.id.common_user_point_header_point_tv_id);
        TextView pointTitleTv = (VodiTextView) findViewById(R.id.common_user_point_manage_title_point_tv_id);
        View userPointTempLay = findViewById(R.id.view_user_point_temp_lay_id);




        if (userPointTempLay != null) {
            Utils.setViewHeightScaled(userPointTempLay, 2);
        }
        if (pointHeaderLay != null) {
            Utils.setViewHeightScaled(pointHeaderLay, 95);
            if (pointHeaderLay.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) pointHeaderLay.getLayoutParams()).topMargin = SaveData.getInstance().getDeviceWidth() * -10 / 1080;
            }
        }
        if (pointHeaderTv != null) {
            pointHeaderTv.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.vcoins_background_dra,null));

            pointHeaderTv.setTextColor(ContextCompat.getColor(this,R.color.point_text_col));
        }
        if (pointTitleTv != null) {
            pointTitleTv.setText(getResources().getString(R.string.common_z_points_str));
            if (pointTitleTv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) pointTitleTv.getLayoutParams()).topMargin = SaveData.getInstance().getDeviceWidth() * -3 / 1080;
            }
        }
        View pointEarnLay = findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id);
        if (pointEarnLay != null && pointEarnLay.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) pointEarnLay.getLayoutParams()).topMargin = SaveData.getInstance().getDeviceWidth() * -10 / 1080;
        }
        View pointHotLay = findViewById(R.id.common_user_point_manage_notification_hot_icon_id);
        if (pointHotLay != null && pointHotLay.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) pointHotLay.getLayoutParams()).topMargin = SaveData.getInstance().getDeviceWidth() * -10 / 1080;
        }


        Map<String, Boolean> pageList;
        pageList = SaveData.getInstance().getTrackingPageListMap();
        // With a non-empty map, a Z_POINTS entry of true shows the earn-count badge when the count
        // is positive and hides the hot icon. Any other value shows the hot icon and hides the
        // earn badge, and does so only when both views exist.
        if (pageList != null && pageList.size() > 0) {
            if (Boolean.TRUE.equals(pageList.get(PageType.Z_POINTS.getTypeCode()))) {
                //update notification
                if (SaveData.getInstance().getCountPointEarn() > 0) {
                    VodiTextView countPoint = (VodiTextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
                    if (countPoint != null) {
                        countPoint.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
                    }
                    if (pointEarnLay != null) {
                        pointEarnLay.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pointEarnLay != null) {
                        pointEarnLay.setVisibility(View.INVISIBLE);
                    }
                }

                if (pointHotLay != null) {
                    pointHotLay.setVisibility(View.INVISIBLE);
                }
            } else {
                if (pointHotLay != null && pointEarnLay != null) {
                    pointHotLay.setVisibility(View.VISIBLE);
                    pointEarnLay.setVisibility(View.INVISIBLE);
                }
            }
            if (pointAccount != null && pointHeaderTv != null) {
                // Displayed points are capped: 1234567 compares greater than 999999, so the header
                // shows the formatted 999999, while 999999 itself is shown as is. The return that
                // follows skips the branch below.
                if (pointAccount.compareTo(new BigDecimal(999999)) > 0) {
                    pointHeaderTv.setText(Utils.formatCurrency(new BigDecimal(999999)));
                } else {
                    pointHeaderTv.setText(Utils.formatCurrency(pointAccount));
                }

            }
            return;
        }

        // Reached when the tracking map is null or empty. The earn badge follows the count, the
        // hot icon is hidden, and the points are shown without the 999999 cap.
        if (SaveData.getInstance().getCountPointEarn() > 0) {
            VodiTextView countPoint = (VodiTextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
            if (countPoint != null) {
                countPoint.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
            }
            if (pointEarnLay != null) {
                pointEarnLay.setVisibility(View.VISIBLE); //show notification earn
            }

        } else {
            if (pointEarnLay != null) {
                pointEarnLay.setVisibility(View.INVISIBLE);
            }
        }

        if (pointHotLay != null) {
            pointHotLay.setVisibility(View.INVISIBLE);
        }
        if (pointAccount != null && pointHeaderTv != null)
            pointHeaderTv.setText(Utils.formatCurrency(pointAccount));
    }

    /**
     * Marks a page as visited, then refreshes the matching header badge. Marking happens only when
     * the network is reported available, and only for a page code already present in the map, so
     * unknown codes never add entries. The map is written back through SaveData whenever the
     * network check passes.
     */
    public void trackingRewardPoint(PageType pageType) {

        boolean isNetWorkAvailable = Utils.isNetworkAvailable(ZippieApplication.instance);

        if (isNetWorkAvailable) {
            //save tracking reward point
            Map<String, Boolean> pageList;
            pageList = SaveData.getInstance().getTrackingPageListMap();

            if (pageList != null && pageList.size() > 0) {
                if (pageList.containsKey(pageType.getTypeCode())) {
                    pageList.put(pageType.getTypeCode(), true);
                }
            }
            SaveData.getInstance().setTrackingPageListMap(pageList);
        }

        if (pageType == null) {
            return;
        }

        // Z_LEVELS, GIVEAWAYS and MENU each refresh their own badge; every other page type only
        // affects the map.
        switch (pageType) {
            case Z_LEVELS:
                handleUpdateVodiStatus();
                break;
            case GIVEAWAYS:
                handleContestVodi();
                break;
            case MENU:
                handleMenuVodi();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the status icon's drawable and size from three inputs: the map's Z_LEVELS entry, the
     * account-status-change flag and the account type. A flagged change uses the larger 62 by 72
     * reference size with the notification drawable; otherwise 60 by 58 with the plain drawable.
     * At width 720 the larger size becomes 720*62/1080 = 41 wide and 720*72/1080 = 48 high.
     * Accounts that are neither gold nor silver keep their current drawable.
     */
    public void handleUpdateVodiStatus() {
        Map<String, Boolean> pageList;
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        boolean isStatusChange = SaveData.getInstance().isAccountStatusChange();
        ImageViewRecyclable vodiStatusIcon = (ImageViewRecyclable) findViewById(R.id.common_header_vodi_status_iv_id);
        VodiTextView vodiStatusName = (VodiTextView) findViewById(R.id.common_header_vodi_status_tv_id);

        pageList = SaveData.getInstance().getTrackingPageListMap();
        if (pageList != null && pageList.size() > 0) {
            // When Z_LEVELS is marked true, the icon follows the change flag and the hot badge is
            // hidden. Otherwise the hot badge is shown, the plain drawable is used and the icon's
            // size is left as it was.
            if (pageList.get(PageType.Z_LEVELS.getTypeCode()) != null && pageList.get(PageType.Z_LEVELS.getTypeCode())) {
                if (isStatusChange) {
                    vodiStatusIcon.getLayoutParams().height = screenWidth * 72 / 1080;
                    vodiStatusIcon.getLayoutParams().width = screenWidth * 62 / 1080;
                    if (Utils.getAccountType((Context) this) == AccountType.GOLD_ACCOUNT) {
                        vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_gold_have_notification_dra));
                    } else if (Utils.getAccountType((Context) this) == AccountType.SILVER_ACCOUNT) {
                        vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_silver_have_notification_dra));
                    }
                } else {
                    vodiStatusIcon.getLayoutParams().height = screenWidth * 58 / 1080;
                    vodiStatusIcon.getLayoutParams().width = screenWidth * 60 / 1080;
                    if (Utils.getAccountType((Context) this) == AccountType.GOLD_ACCOUNT) {
                        vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
                    } else if (Utils.getAccountType((Context) this) == AccountType.SILVER_ACCOUNT) {
                        vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));
                    }
                }
                findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.VISIBLE);

                if (Utils.getAccountType((Context) this) == AccountType.GOLD_ACCOUNT) {
                    vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
                } else if (Utils.getAccountType((Context) this) == AccountType.SILVER_ACCOUNT) {
                    vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));
                }
            }
            // The status name text is set only when the map is non-empty; the fallback below
            // leaves it untouched.
            if (Utils.getAccountType((Context) this) == AccountType.GOLD_ACCOUNT) {
                vodiStatusName.setText(getResources().getString(R.string.common_gold_header_str));
            } else if (Utils.getAccountType((Context) this) == AccountType.SILVER_ACCOUNT) {
                vodiStatusName.setText(getResources().getString(R.string.common_silver_header_str));
            }
            return;
        }

        // A null or empty map gets the same icon choice as the visited case, with the hot badge
        // hidden.
        if (isStatusChange) {
            vodiStatusIcon.getLayoutParams().height = screenWidth * 72 / 1080;
            vodiStatusIcon.getLayoutParams().width = screenWidth * 62 / 1080;
            if (Utils.getAccountType((Context) this) == AccountType.GOLD_ACCOUNT) {
                vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_gold_have_notification_dra));
            } else if (Utils.getAccountType((Context) this) == AccountType.SILVER_ACCOUNT) {
                vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_silver_have_notification_dra));
            }
        } else {
            vodiStatusIcon.getLayoutParams().height = screenWidth * 58 / 1080;
            vodiStatusIcon.getLayoutParams().width = screenWidth * 60 / 1080;
            if (Utils.getAccountType((Context) this) == AccountType.GOLD_ACCOUNT) {
                vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
            } else if (Utils.getAccountType((Context) this) == AccountType.SILVER_ACCOUNT) {
                vodiStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));
            }
        }
        findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.INVISIBLE);
    }

    /**
     * Hide a dialog fragment indicated by its tag
     *
     * @param dialog the dialog fragment to hide
     * @param tag    the tag of the dialog fragment
     */
    public void hideDialogFragment(final BaseStatusDialogFragment dialog, final String tag) {
        // Posts MSG_DISMISS_DIALOG. mDialogQueue is not touched here; the tag is released only
        // when the dialog's close listener fires.
        if (guiHandler != null) {
            Message m = new Message();
            m.what = MSG_DISMISS_DIALOG;
            m.obj = dialog;
            m.getData().putString(KEY_DIALOG_TAG, tag);
            guiHandler.sendMessage(m);
        }
    }

    /**
     * Empty here; reached from MSG_POP_NEAREST_FRAGMENT only with a non-empty tag.
     */
    public void handlePopToNearestFragment(String tag) {
    }

    /**
     * Sizes the contest and status icon groups against a 1080-pixel reference width, each group
     * only when its container is in the layout. At width 720 the 52 badge becomes 720*52/1080 =
     * 37440/1080, truncated to 34 pixels.
     */
    public void initialVodiHeader() {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        if (findViewById(R.id.common_user_contest_icons_lay_id) != null) {
            //contest
            findViewById(R.id.common_user_contest_hot_iv_id).getLayoutParams().height = screenWidth * 52 / 1080;
            findViewById(R.id.common_user_contest_hot_iv_id).getLayoutParams().width = screenWidth * 52 / 1080;
            findViewById(R.id.common_user_contest_cup_iv_id).getLayoutParams().height = screenWidth * 58 / 1080;
            findViewById(R.id.common_user_contest_cup_iv_id).getLayoutParams().width = screenWidth * 58 / 1080;
            findViewById(R.id.common_user_contest_icons_lay_id).getLayoutParams().height = screenWidth * 80 / 1080;
            findViewById(R.id.common_user_contest_icons_lay_id).getLayoutParams().width = screenWidth * 130 / 1080;
        }

        //status
        if (findViewById(R.id.common_header_vodi_status_iv_lay) != null) {
            findViewById(R.id.common_header_vodi_status_hot_id).getLayoutParams().height = screenWidth * 52 / 1080;
            findViewById(R.id.common_header_vodi_status_hot_id).getLayoutParams().width = screenWidth * 52 / 1080;
            findViewById(R.id.common_header_vodi_status_iv_lay).getLayoutParams().height = screenWidth * 80 / 1080;
            findViewById(R.id.common_header_vodi_status_iv_lay).getLayoutParams().width = screenWidth * 111 / 1080;

            findViewById(R.id.common_header_vodi_status_iv_id).getLayoutParams().height = screenWidth * 58 / 1080;
            findViewById(R.id.common_header_vodi_status_iv_id).getLayoutParams().width = screenWidth * 60 / 1080;
        }
    }

    @Override
    public int getLayoutID() {
        // Returns 0 for the layout and render surface ids, and null for the engine options and the
        // scene; this class supplies none of them itself.
        return 0;
    }

    @Override
    public int getRenderSurfaceViewID() {
        return 0;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        return null;
    }

    @Override
    public void onCreateResources() {
    }

    @Override
    public Scene onCreateScene() {
        return null;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Init the receiver to listen when the bonus point is added
        mIANPointChangeReceiver = new IANPointChangeReceiver() {

            // Bonus point changes go to the header points view of the current activity, found
            // through getZPointTextView, and are skipped when that view is hidden or missing.
            @Override
            public void onBonusPointAdd(int point, boolean isScene) {
                // Get the ZPoint text view
                final VodiTextView textView = getZPointTextView();
                if (textView != null) {
                    // Update the point value by +/- value
                    Utils.runOnActivityThread(ZippieApplication.instance, textView, point, isScene);
                }
            }
        };
        // Broadcasts are matched by these action strings; senders must use exactly the same
        // values.
        mIntentFilter = new IntentFilter("INTENT_IAN_BONUS_POINT_CHANGE");
        registerReceiver(mIANPointChangeReceiver, mIntentFilter);

        // When the user changes the default language, the mLanguageChangedReceiver receives this intent and closes the current activity.
        mLanguageChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(mLanguageChangedReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        // Refreshes the earn-count badge whenever the earn count changes.
        mCountPointEarnChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                handleUpdateCountAccount();
            }
        };
        registerReceiver(mCountPointEarnChangeReceiver, new IntentFilter("INTENT_COUNT_POINT_EARN_CHANGE"));
        // Must come after super.onCreate. The field is still null at this point, so
        // getFragmentManager returns the platform manager, which is then cached.
        mFragmentManager = getFragmentManager();
    }

    @Override
    public void onDestroy() {
        // Teardown order: the banner observer is removed, pending handler messages are dropped,
        // dialogs that are not visible are hidden, the activity is cleared from the application,
        // receivers are unregistered, dialog tags are forgotten and main-looper callbacks are
        // removed, all before super.onDestroy.
        NotificationCenter3.getInstance().removeObserverForAll(mBannerUpdateReceiver);
        guiHandler.removeCallbacksAndMessages(null);

        // Only a dialog that is not visible is hidden and released here; a visible one is left as
        // it is.
        if (mDialog != null && !mDialog.isVisible()) {
            mDialog.hideFrom(this);
            mDialog = null;
        }

        if (mDialogV2 != null && !mDialogV2.isVisible()) {
            mDialogV2.hideFromStatusActivity(this);
            mDialogV2 = null;
        }

        ZippieApplication.instance.clearActivity(this);

        if (mIANPointChangeReceiver != null) {
            unregisterReceiver(mIANPointChangeReceiver);
            mIANPointChangeReceiver = null;
        }

        if (mLanguageChangedReceiver != null) {
            // Unregister failures for these two receivers are logged and ignored, and the field
            // stays set when that happens.
            try {
                unregisterReceiver(mLanguageChangedReceiver);
                mLanguageChangedReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCountPointEarnChangeReceiver != null) {
            try {
                unregisterReceiver(mCountPointEarnChangeReceiver);
                mCountPointEarnChangeReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDialogQueue.clear();

        mBannerUpdateReceiver = null;
        // Drops posted runnables, such as banner refreshes queued by runOnUIThread, so they cannot
        // touch views after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the message handler, which onResume resumes. Cancelling the timer stops the
        // five-minute banner refresh; onResume shows the banner again, which schedules a new timer
        // when a message is shown.
        guiHandler.pause();

        if (mTimerPopup != null) {
            mTimerPopup.cancel();
            mTimerPopup = null;
        }

        super.onPause();
    }

    /**
     * Send a message to the handler to pop a fragment off the stack.
     */
    public void onPopFragment() {
        // The lock on the activity covers only building and sending the message; the pop itself
        // happens later in processMessage.
        if (guiHandler != null) {
            synchronized (this) {
                Message m = new Message();
                m.what = MSG_POP_FRAGMENT;
                guiHandler.sendMessage(m);
            }

        }
    }

    /**
     * Send a message to the handler to pop a fragment indicated by the tag. The popped fragment will be a nearest fragment which has the same tag.
     *
     * @param tag the tag of the fragment to pop.
     */
    public void onPopToNearestFragment(String tag) {
        // Null or empty tags are dropped here, and processMessage checks again.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (guiHandler != null) {
            Message m = new Message();
            m.what = MSG_POP_NEAREST_FRAGMENT;
            m.getData().putString(KEY_FRAGMENT_TAG, tag);
            guiHandler.sendMessage(m);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes message handling, refreshes the banner and registers this activity as the
        // application's current one, which getZPointTextView relies on.
        guiHandler.resume();
        getShowIANBanner();
        ZippieApplication.instance.setCurrentActivity(this);
    }

    @Override
    public void onStart() {
        // The observer is added before super.onStart and removed in onStop, so banner
        // notifications arrive only between those calls.
        NotificationCenter3.getInstance().addObserver(mBannerUpdateReceiver, NotificationCenter3.NOTIFICATION_BANNER_UPDATE);
        super.onStart();
    }


    @Override
    public void onStop() {
        // Clears this activity from the application before the banner observer is removed.
        ZippieApplication.instance.clearActivity(this);
        NotificationCenter3.getInstance().removeObserver(mBannerUpdateReceiver, NotificationCenter3.NOTIFICATION_BANNER_UPDATE);

        super.onStop();
    }


    /**
     * Pop a fragment off the stack.
     */
    public void popFragment() {
        // With exactly one back-stack entry left, the activity finishes instead of emptying the
        // container; with more, the top entry is popped; with none, nothing happens. After two
        // pushes, the first call pops back to the first fragment and the second finishes.
        if (!isFinishing()) {
            if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0) {
                if (mFragmentManager.getBackStackEntryCount() == 1) {
                    this.finish();
                } else {
                    mFragmentManager.popBackStack();
                }
            }

        }
    }

    /**
     * Push a new fragment into the stack.
     *
     * @param f      the fragment to load.
     * @param bClear if true, the back stack entry is added under the given tag; otherwise it is added without a name.
     */
    public void pushFragment(final Fragment f, final boolean bClear, final String tag) {
        // Skipped while finishing; the transaction runs on the main thread, at once if the caller
        // is already there.
        if (!isFinishing()) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    addFragmentToStack(f, bClear, tag);
                }
            });
        }
    }

    /**
     * Remove right toolbar and return LinearLayout
     */
    public LinearLayout removeActionRightToolbar() {
        // Clears the right-side action area and returns it for the caller to fill; the layout must
        // contain that view.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.common_action_lay_id);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        return linearLayout;
    }

    /**
     * Run the <code>Runnable</code> on UI thread: directly when already on it, otherwise posted to the UI handler.
     *
     * @param runnable
     */
    public void runOnUIThread(Runnable runnable) {
        // Runs synchronously when already on the main thread, so such callers see the effect
        // before this returns; otherwise the runnable is queued on mUIHandler.
        if (Utils.isMainThread()) {
            ZippiLog.i(":: runOnUIThread already");
            runnable.run();
        } else {
            mUIHandler.post(runnable);
        }

    }

    /**
     * Post the runnable when timeMillis was passed
     *
     * @param runnable
     * @param timeMillis
     */
    public void runOnUIThreadDelay(Runnable runnable, int timeMillis) {
        // Always posts, even from the main thread; the delay is in milliseconds.
        mUIHandler.postDelayed(runnable, timeMillis);
    }

    /**
     * Set the back button of the toolbar to pop the current fragment
     */
    public void setActionLeftToolber() {
        // The back button goes through onPopFragment, so it obeys the same pause-aware handling
        // and back-stack rule as every other pop.
        View view = findViewById(R.id.common_back_lay_id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopFragment();
            }
        });
    }

    /**
     * Set the container id where this activity will plug its fragment content into
     *
     * @param content the container id
     */
    public void setFragmentContainerId(int content) {
        mContent = content;
    }


    /**
     * Get the textView then setText with title
     *
     * @param title
     * @param titleSize if > 0 then setTextSize(titleSize)
     */
    public void setTitleToolbar(String title, float titleSize) {
        // Init title
        VodiTextView textView_title = (VodiTextView) findViewById(R.id.common_title_tv_id);
        // The title view must exist in the layout; setTextSize(float) takes scaled pixels.
        textView_title.setText(title);
        if (titleSize > 0) {
            textView_title.setTextSize(titleSize);
        }

    }

    /**
     * Show a dialog fragment by sending a message to the handler. The dialog fragment will be shown in the UI thread properly and multiple dialog
     * fragments with the same tag are shown just once.
     *
     * @param dialog the dialog fragment to show.
     * @param tag    the tag of the dialog fragment
     */
    public void showDialogFragment(final BaseStatusDialogFragment dialog, final String tag) {
        if (guiHandler != null) {
            // Check and insert happen under one lock, so two calls with the same tag send only one
            // message. The tag stays in the set until the dialog's onCloseDialog fires, so a
            // dialog that never closes blocks its tag until onDestroy clears the set.
            synchronized (mDialogQueue) {
                if (mDialogQueue.contains(tag)) {
                    return;
                }
                mDialogQueue.add(tag);
                Message m = new Message();
                m.what = MSG_SHOW_DIALOG;
                m.obj = dialog;
                m.getData().putString(KEY_DIALOG_TAG, tag);
                guiHandler.sendMessage(m);
            }
        }
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The spinner is built once and reused; later calls only show it again.
                    if (mProgressDialog == null) {
                        mProgressDialog = new RippleProgressDialog(BaseZippieStatusActivity.this);
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                } catch (Exception mException) {
                    ZippiLog.e("Can not show loading dialog due to ::" + mException.toString());
                }

            }
        });
    }

    public void showLoadingDialogNotCancel() {
        if (isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The non-cancelable flag is set only when the spinner is first built and then
                    // holds for every later show.
                    if (mProgressDialogNotCancel == null) {
                        mProgressDialogNotCancel = new RippleProgressDialog(BaseZippieStatusActivity.this);
                        if (mProgressDialogNotCancel != null) {
                            mProgressDialogNotCancel.setCancelableFlag(false);
                        }
                    }
                    if (mProgressDialogNotCancel != null) {
                        mProgressDialogNotCancel.show();
                    }
                } catch (Exception mException) {
                    ZippiLog.e("Can not show loading dialog due to ::" + mException.toString());
                }

            }
        });

    }

    /**
     * @param bool true shows the main header, false shows the search header
     */
    public void showMainOrSearch(boolean bool) {
        // GONE, unlike INVISIBLE, removes the hidden header from layout, so the visible one takes
        // its place.
        if (bool) {
            findViewById(R.id.common_header_base_lay_id).setVisibility(View.VISIBLE);
            findViewById(R.id.common_search_base_lay_id).setVisibility(View.GONE);
        } else {
            findViewById(R.id.common_header_base_lay_id).setVisibility(View.GONE);
            findViewById(R.id.common_search_base_lay_id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * It will automatically push the fragment with the argument and the fragment must be instantiated from the TAG
     *
     * @param tag
     * @param arg
     */
    public void startFragment(String tag, Bundle arg, boolean isClead) {
        // The tag serves as the fragment's class name for Fragment.instantiate and as the
        // transaction tag and back-stack name. The third argument becomes pushFragment's
        // back-stack flag.
        Context context = getApplicationContext();
        Fragment f = Fragment.instantiate(context, tag);
        f.setArguments(arg);
        pushFragment(f, isClead, tag);
    }

    /**
     * Hide a dialog fragment indicated by its tag
     *
     * @param dialog the dialog fragment to hide
     * @param tag    the tag of the dialog fragment
     */
    public void hideDialogFragment(final BaseDialogFragment dialog, final String tag) {
        // Same as the other overload, for the BaseDialogFragment family; processMessage tells the
        // two families apart with instanceof.
        if (guiHandler != null) {
            Message m = new Message();
            m.what = MSG_DISMISS_DIALOG;
            m.obj = dialog;
            m.getData().putString(KEY_DIALOG_TAG, tag);
            guiHandler.sendMessage(m);
        }
    }

    /**
     * Show a dialog fragment by sending a message to the handler. Dialog fragments with the same tag are shown just once.
     *
     * @param dialog the dialog fragment to show.
     * @param tag    the tag of the dialog fragment
     */
    public void showDialogFragment(final BaseDialogFragment dialog, final String tag) {
        // Shares mDialogQueue with the other overload, so a tag in use by either dialog family
        // blocks both.
        if (guiHandler != null) {
            synchronized (mDialogQueue) {
                if (mDialogQueue.contains(tag)) {
                    return;
                }
                mDialogQueue.add(tag);
                Message m = new Message();
                m.what = MSG_SHOW_DIALOG;
                m.obj = dialog;
                m.getData().putString(KEY_DIALOG_TAG, tag);
                guiHandler.sendMessage(m);
            }
        }
    }

    /**
     * Reaches the activity only through a weak reference, so pending messages do not keep a
     * destroyed activity alive.
     */
    private static class BaseAbstractPauseHandler extends AbstractPauseHandler {
        /**
         * Weak references so the handler does not hold on to objects.
         */
        public WeakReference<BaseZippieStatusActivity> mBaseZippieStatusActivityWeakReference;

        public BaseAbstractPauseHandler(BaseZippieStatusActivity base) {
            mBaseZippieStatusActivityWeakReference = new WeakReference<BaseZippieStatusActivity>(base);
        }

        @Override
        public boolean storeMessage(Message message) {
            // Answers true for every message, whatever its what value.
            return true;
        }

        @Override
        public void processMessage(Message message) {
            // Forwards each delivered message to the activity's processMessage.
            mBaseZippieStatusActivityWeakReference.get().processMessage(message);
        }
    }

    /**
     * Handle a <code>Message</code> in this class to handle each event corresponding to the <code>MSG_XXX</code> message id.
     *
     * @param msg
     */
    private void processMessage(Message msg) {
        // The switch keys on the MSG_ constants; each show case stores the dialog in mDialog or
        // mDialogV2 before showing it.
        switch (msg.what) {
            case MSG_SHOW_DIALOG:
                // Any obj that is not a BaseStatusDialogFragment is cast to BaseDialogFragment. The two
                // showDialogFragment overloads are the only senders shown here.
                if (msg.obj instanceof BaseStatusDialogFragment) {
                    mDialog = (BaseStatusDialogFragment) msg.obj;
                    final String tag = msg.getData().getString(KEY_DIALOG_TAG);
                    ZippiLog.i("======> AbstractPauseHandler - processMessage: " + tag);
                    if (mDialog != null) {
                        // Use a listener to detect when the dialog fragment is closed
                        mDialog.setListener(new BaseStatusDialogFragment.DialogListener() {

                            @Override
                            public void onShowDialog() {
                                // Do nothing
                            }

                            @Override
                            public void onCloseDialog() {
                                // Releasing the tag here is what lets a later showDialogFragment
                                // with the same tag go through.
                                mDialogQueue.remove(tag);
                            }
                        });

                        // Show the dialog fragment using FragmentManager and its tag
                        mDialog.show(mFragmentManager, tag);
                    }
                } else {
                    mDialogV2 = (BaseDialogFragment) msg.obj;
                    final String tag = msg.getData().getString(KEY_DIALOG_TAG);
                    ZippiLog.i("======> AbstractPauseHandler - processMessage: " + tag);
                    if (mDialogV2 != null) {
                        // Use a listener to detect when the dialog fragment is closed
                        mDialogV2.setListener(new BaseDialogFragment.DialogListener() {

                            @Override
                            public void onShowDialog() {

                            }

                            @Override
                            public void onCloseDialog() {
                                mDialogQueue.remove(tag);
                            }
                        });

                        // Show the dialog fragment using FragmentManager and its tag
                        mDialogV2.show(mFragmentManager, tag);
                    }
                }
                break;

            case MSG_POP_FRAGMENT:
                // The soft keyboard is hidden before either pop path runs.
                Utils.hideSoftKeyboard(this);

                if (executeInBase()) {
                    // Pops only when more than one entry exists; with one or none the activity
                    // finishes, the same as popFragment.
                    if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 1) {
                        mFragmentManager.popBackStack();

                    } else {
                        finish();
                    }
                } else {
                    handleBackFragment();
                }
                break;
            case MSG_POP_NEAREST_FRAGMENT:
                Utils.hideSoftKeyboard(this);
                String tag = msg.getData().getString(KEY_FRAGMENT_TAG);
                if (TextUtils.isEmpty(tag)) {
                    break;
                }
                handlePopToNearestFragment(tag);
                break;

            case MSG_DISMISS_DIALOG:
                if (msg.obj instanceof BaseStatusDialogFragment) {
                    // mDialog is overwritten with the dialog being dismissed, and dismissByTag
                    // receives the FragmentManager to locate it.
                    mDialog = (BaseStatusDialogFragment) msg.obj;

                    String tagDialog = msg.getData().getString(KEY_DIALOG_TAG);
                    ZippiLog.i("======> AbstractPauseHandler - processMessage MSG_DISMISS_DIALOG: " + tagDialog);
                    mDialog.dismissByTag(mFragmentManager);
                } else {
                    // Any obj that is not of the status family is cast to BaseDialogFragment; the
                    // two hideDialogFragment overloads are the senders shown here.
                    mDialogV2 = (BaseDialogFragment) msg.obj;
                    mDialogV2.dismissByTag(mFragmentManager);
                    String tagDialog = msg.getData().getString(KEY_DIALOG_TAG);
                    ZippiLog.i("======> AbstractPauseHandler - processMessage MSG_DISMISS_DIALOG: " + tagDialog);
                }

                break;

            default:
                ZippiLog.i("======> MainActivity/Handler - Unknown message received: " + msg.what);
        }
    }

    /**
     * Handler bound to the main looper; used by runOnUIThread, runOnUIThreadDelay and the banner
     * observer, and emptied in onDestroy.
     */
    public final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * A TimerTask runs on the Timer's own thread, so it passes the work to the main thread before
     * touching the banner views.
     */
    private class TaskPopup extends TimerTask {
        @Override
        public void run() {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getShowIANBanner();
                }
            });
        }
    }

    /**
     * Shows the banner with the given text and wires both the banner and its close icon to
     * getShowIANBannerAgain. Does nothing when the panel is missing from the layout.
     */
    private void showIANBanner(final String message) {
        View panel = findViewById(R.id.layout_panel_top_id);
        if (panel != null) {
            findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_panel_top_id).setVisibility(View.VISIBLE);
            ((VodiTextView) findViewById(R.id.ian_topmenu_message_content_id)).setText(message);

            findViewById(R.id.ian_topmenu_popup_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShowIANBannerAgain();
                }
            });

            findViewById(R.id.ian_topmenu_remove_icon_lay_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShowIANBannerAgain();
                }
            });

            // Any earlier timer is cancelled before a new one is scheduled, so only one refresh
            // (1000 * 60 * 5 = 300000 ms) is pending at a time.
            if (mTimerPopup != null) {
                mTimerPopup.cancel();
            }
            mTimerPopup = new Timer();
            mTimerPopup.schedule(new TaskPopup(), 1000 * 60 * 5);// 5 minutes
        }
    }

    /**
     * Reads all stored messages and shows the first one that has a content body, remembering its
     * sequence for the later delete. A null or empty list hides the panel; a list in which no
     * message has a body leaves the panel as it was.
     */
    private void getShowIANBanner() {
        View panel = findViewById(R.id.layout_panel_top_id);
        if (panel != null) {
            List<MessageObject> listBannerAlert = SdkRegistry.getInstance().getMedia().getAllMessages();
            if (listBannerAlert != null && listBannerAlert.size() > 0) {
                for (MessageObject messageObject : listBannerAlert) {
                    if (messageObject.getMessageContentBodyObject() != null) {
                        mMessageSequence = messageObject.getMessageContentBodyObject().getSeqSend();
                        showIANBanner(messageObject.getMessageContentBodyObject().getMessageContent());
                        break;
                    }
                }
            } else {
                findViewById(R.id.layout_panel_top_id).setVisibility(View.GONE);
            }
        }
    }

    private void getShowIANBannerAgain() {
        View panel = findViewById(R.id.layout_panel_top_id);
        // An empty sequence means nothing is on show, so repeated clicks never delete twice.
        if (panel != null && !TextUtils.isEmpty(mMessageSequence)) {
            boolean isRemoveSuccess =SdkRegistry.getInstance().getMedia().deleteMessageBySeq(mMessageSequence);
            // The banner is hidden whether or not the delete succeeded. Only on success is the
            // timer stopped and the next message shown; after a failure, a timer still pending can
            // bring a message back when it fires.
            mMessageSequence = "";
            findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.GONE);
            findViewById(R.id.layout_panel_top_id).setVisibility(View.GONE);
            if (isRemoveSuccess) {
                if (mTimerPopup != null) {
                    mTimerPopup.cancel();
                    mTimerPopup = null;
                }

                getShowIANBanner();
            }
        }
    }
}
