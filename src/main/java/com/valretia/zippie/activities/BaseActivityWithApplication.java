/*
 * Base activity for screens that share one top header (menu, search, edit, points and status
 * areas), a fragment container, loading dialogs, a timed message banner and app-upgrade prompts.
 * Fragment starts, updates, pops and dialog shows are not done directly: the public methods pack
 * them into FragmentTransactionMode messages for guiHandler, and processMessage carries them out
 * while keeping mTagStack in step with the fragment back stack. The lifecycle callbacks register
 * and later drop broadcast receivers, notification observers and the SDK network listener. A
 * static counter of live instances decides whether swipe-back is enabled. Subclasses adapt
 * behaviour by overriding the many empty or default hook methods.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.MessageCenter;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter2;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.RippleProgressDialog;
import app.ui.callback.ContactChangeNotifier;
import app.ui.MessageDetailFragment;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.LocalizedResources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.helper.BaseActivityWithTransition;
import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.handler.AbstractPauseHandler;
import com.valretia.zippie.broadcasts.IANPointChangeReceiver;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.InAppPurchaseOrderPendingObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.AccountType;
import com.valretia.zippie.enums.ActivityState;
import com.valretia.zippie.enums.FragmentTransactionMode;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.UpgradeType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.DelaySearchEditText;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IRegisterListener so onCreate can add each instance (except a CallingActivity) as an
 * SDK network listener; of its callbacks only onRegisterNotifyListener does anything here,
 * reacting to upgrade notices.
 */
public class BaseActivityWithApplication extends BaseActivityWithTransition implements IRegisterListener {

    /**
     * Set once in the constructor from the stack trace, so it names the class whose constructor
     * created this object rather than this base class.
     */
    public final String className;

    static {
        // Runs once when the class is loaded, before any instance exists, so every subclass can
        // load vector drawables from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Bundle key for the fragment tag carried by MSG_POP_NEAREST_FRAGMENT messages; the start and
     * update messages use the literal "FragmentTag" key instead.
     */
    public static final String  KEY_FRAGMENT_TAG        = "KEY_FRAGMENT_TAG";
    /**
     * Bundle key for the dialog tag in MSG_SHOW_DIALOG and MSG_DISMISS_DIALOG messages; the same
     * tag is the entry kept in mDialogQueue.
     */
    public static final String  KEY_DIALOG_TAG          = "KEY_DIALOG_TAG";
    /**
     * Holds the dialog from the latest show or dismiss message; onDestroy hides it through
     * hideFromActivity when it is not visible and then drops the reference.
     */
    public BaseDialogFragment mDialog;

    /**
     * Tags of fragments pushed with a back-stack entry, kept beside the FragmentManager back
     * stack: pushed in checkAndPushFragmentTagToStack, popped in MSG_POP_FRAGMENT and cleared in
     * MSG_CLEAN_FRAGMENT.
     */
    public Stack<String>       mTagStack;
    /**
     * Cached in onCreate; the getFragmentManager override returns it once it is set.
     */
    public FragmentManager   mFragmentManager;

    /**
     * Moves through CREATED, STARTED, RESUMED, PAUSED, STOPPED and DESTROYED as the matching
     * lifecycle callbacks run.
     */
    public ActivityState       mActivityState;
    public SparseArray<AppRequest> mRequestHashMap;

    /**
     * Created and registered in onCreate for the bonus-point broadcast, unregistered and cleared
     * in onDestroy.
     */
    public IANPointChangeReceiver mIANPointChangeReceiver;
    /**
     * The first finishes this screen on a locale change or on an OPEN_MESSAGE_ON_TOP broadcast;
     * the second refreshes the earned-point badge. Both are registered in onCreate and removed in
     * onDestroy.
     */
    public BroadcastReceiver mLanguageChangedReceiver, mCountPointEarnChangeReceiver;
    /**
     * Action bar height measured in onCreate; animateHide slides the header up by exactly this
     * many pixels.
     */
    public int mToolbarHeight;

    /**
     * Latest "key_new_message" flag read by updateFragment and MSG_UPDATE_FRAGMENT; when true and
     * the fragment is a MessageDetailFragment, it is switched into search mode.
     */
    public boolean hasNewMessage;

    /**
     * Fragment container id stored by setFragmentContainerId and read back by
     * getFragmentContainerId.
     */
    public int mContent;

    /**
     * The upgrade prompt currently on screen, if any; checkUpgradeApplication hides it before it
     * can be replaced.
     */
    public BaseDialogFragment mDialogUpgrade;
    /**
     * Last upgrade type acted on; onRegisterNotifyListener re-runs the check only when a different
     * type arrives.
     */
    public UpgradeType mCurrentUpdateType;

    /**
     * Shared by every instance: incremented in onCreate and decremented in onDestroy. A value
     * above 1 means another screen lies underneath, which is when swipe-back is enabled.
     */
    public static int activityCounter;
    public IntentFilter mIntentFilter;

    /**
     * Five-minute timer that brings the message banner back; replaced in showIANBanner and
     * cancelled in onPause and after a banner is acknowledged.
     */
    public Timer mTimerPopup;
    /**
     * Send sequence of the message shown in the banner; "Got it" deletes the message by this value
     * and then empties it.
     */
    public String mMessageSequence;

    /**
     * Lazily created loading dialog that the user may cancel.
     */
    public RippleProgressDialog mProgressDialog;
    /**
     * Lazily created loading dialog marked not cancelable on creation.
     */
    public RippleProgressDialog mProgressDialogNotCancel;

    /**
     * Tags of dialogs that were requested and not yet closed. showDialogFragment skips a tag that
     * is already here, and the close listener set in MSG_SHOW_DIALOG removes it, so each tag has
     * at most one pending dialog.
     */
    public final HashSet<String> mDialogQueue = new HashSet<>();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it; onDestroy removes all its pending work.
     */
    public final Handler mUIHandler = new Handler(Looper.getMainLooper());

    public Handler getUIHandlerInBase() {
        return mUIHandler;
    }

    /**
     * Receives every fragment and dialog transaction message; it is paused in onPause and resumed
     * in onResume, and its messages are carried out by processMessage.
     */
    public BaseAbstractPauseHandler guiHandler = new BaseAbstractPauseHandler(this);


    /**
     * Holds the activity only through a weak reference so pending messages do not keep a destroyed
     * activity reachable.
     */
    private static class BaseAbstractPauseHandler extends AbstractPauseHandler {
        public WeakReference<BaseActivityWithApplication> mBaseActivityWithApplicationWeakReference;

        public BaseAbstractPauseHandler(BaseActivityWithApplication context) {
            mBaseActivityWithApplicationWeakReference = new WeakReference<>(context);
        }
        @Override
        public boolean storeMessage(Message message) {
            // Answers true for every message, whatever its what value.
            return true;
        }

        @Override
        public void processMessage(Message message) {
            // Hands the message to the activity's private processMessage, which does the actual
            // fragment or dialog work.
            mBaseActivityWithApplicationWeakReference.get().processMessage(message);
        }
    }

    /**
     * Observer for banner-update events: added in onStart, removed in onStop and onDestroy, and
     * set to null at the end of onDestroy.
     */
    public NotificationCenter3.NotificationObserver mBannerUpdateReceiver = new NotificationCenter3.NotificationObserver() {
        @Override
        public Handler getUIHandlerNotificationCenter() {
            return mUIHandler;
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
        }

        @Override
        public void didReceivedNotification(int id, Object... args) {
            // Ignores every other event id; a banner update re-reads the stored messages and shows
            // the first one that has a body.
            if (id == NotificationCenter3.EVENT_BANNER_UPDATE) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        getShowIANBanner();
                    }
                });
            }
        }
    };

    public BaseActivityWithApplication() {
        // Frame 0 of a new Throwable is this constructor and frame 1 is its caller, which for a
        // subclass instance is the subclass constructor calling super();
        // MemoryUtil.getSimpleClassName turns that name into the stored value.
        this.className = MemoryUtil.getSimpleClassName(new Throwable().getStackTrace()[1].getClassName());
    }


    /**
     * Finds the running activity that is not paused by reading the framework's private
     * ActivityThread fields through reflection. Returns null when the activity map is missing,
     * when every record is paused, or when any reflection step throws one of the caught
     * exceptions.
     */
    @SuppressLint("PrivateApi")
    public Activity getTopActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object resultActivity = null;

            // The values of this map are the framework's per-activity records; each one is checked
            // for its private paused flag.
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) return null;

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The first record whose paused flag is false wins and the loop stops, so with
                // several unpaused records the map's iteration order decides which is returned.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    resultActivity = activityField.get(activityRecord);
                    break;
                }
            }
            return (Activity) resultActivity;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught reflection exceptions has been printed.
        return null;
    }

    /**
     * Queues MSG_CLEAN_FRAGMENT, which pops the whole back stack and clears mTagStack. Nothing is
     * queued when guiHandler is null.
     */
    public void cleanUpFragments() {
        if (guiHandler != null) {
            // Each sender builds and sends its message while holding this activity's monitor, so
            // concurrent callers go through one at a time.
            synchronized(this) {
                Message msg = new Message();
                msg.what = FragmentTransactionMode.MSG_CLEAN_FRAGMENT.getValue();
                guiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Queues MSG_GO_TO_FRAGMENT with the tag under "FragmentTag"; processMessage ignores an empty
     * tag and otherwise passes it with mTagStack to FragmentUtils.popBackStackTo.
     */
    public void goToFragment(String fragmentTag) {
        if (guiHandler != null) {
            synchronized(this) {
                Message msg = new Message();
                Bundle args = new Bundle();
                args.putString("FragmentTag", fragmentTag);
                msg.what = FragmentTransactionMode.MSG_GO_TO_FRAGMENT.getValue();
                msg.setData(args);
                guiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Queues MSG_GO_TO_ROOT; the empty Bundle is attached but processMessage does not read it for
     * this mode.
     */
    public void goToRoot() {
        if (guiHandler != null) {
            synchronized(this) {
                Message msg = new Message();
                Bundle args = new Bundle();
                msg.what = FragmentTransactionMode.MSG_GO_TO_ROOT.getValue();
                msg.setData(args);
                guiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Copies the stack bottom to top into a list, e.g. a stack with A pushed before B gives [A,
     * B]. A null or empty stack gives null, not an empty list.
     */
    public ArrayList<String> getArrayFromStack(Stack<String> stack) {
        if (stack != null && stack.size() > 0) {
            ArrayList<String> arrayList = new ArrayList<>(stack.size());
            for (int i = 0; i < stack.size(); i++) {
                arrayList.add(stack.get(i));
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Pushes the list in order, so B from [A, B] ends on top and a list from getArrayFromStack
     * turns back into the same stack. Never returns null: a null or empty list gives an empty
     * stack.
     */
    public Stack<String> getStackFromArrayList(ArrayList<String> arrayList) {
        Stack<String> stack = new Stack<>();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                stack.push(arrayList.get(i));
            }
        }
        return stack;
    }

    public Stack<String> getTagStack() {
        return mTagStack;
    }

    public View getTitleToolBarLay() {
        return findViewById(R.id.common_title_lay_id);
    }

    public DelaySearchEditText getSearchTextToolbar() {
        return (DelaySearchEditText) findViewById(R.id.contactlist_search_et_id);
    }

    public View getIconTitleToolbarLay() {
        return findViewById(R.id.common_title_tv_id);
    }

    public View getRemoveSearchTextToolbar() {
        return findViewById(R.id.contactlist_delete_search_lay_id);
    }

    public View getBackSearchToolbar() {
        return findViewById(R.id.contactlist_back_lay_id);
    }

    /**
     * Detaches the click listeners of every header control this screen has; each getter returns
     * null for a view the layout lacks, and those are skipped.
     */
    public void removeListenerButton() {
        if (getMenuButton() != null) {
            getMenuButton().setOnClickListener(null);
        }
        if (getVodiIconLeft() != null) {
            getVodiIconLeft().setOnClickListener(null);
        }
        if (getContestButton() != null) {
            getContestButton().setOnClickListener(null);
        }
        if (getWishListButton() != null) {
            getWishListButton().setOnClickListener(null);
        }
        if (getPromotionButton() != null) {
            getPromotionButton().setOnClickListener(null);
        }
        if (getSearchButton() != null) {
            getSearchButton().setOnClickListener(null);
        }
        if (getUserPointText() != null) {
            getUserPointText().setOnClickListener(null);
        }
        if (getUserPointNotificationCountText() != null) {
            getUserPointNotificationCountText().setOnClickListener(null);
        }
        if (getVodiStatusView() != null) {
            getVodiStatusView().setOnClickListener(null);
        }

        if (getHeaderEditDoneButton() != null) {
            getHeaderEditDoneButton().setOnClickListener(null);
        }
        if (getHeaderEditDeleteButton() != null) {
            getHeaderEditDeleteButton().setOnClickListener(null);
        }
    }

    /**
     * Like the other header getters, returns the view with this id or null when the current layout
     * has none.
     */
    public View getMenuButton() {
        if (findViewById(R.id.topmenu_layout_icon_id) != null) {
            return findViewById(R.id.topmenu_layout_icon_id);
        }
        return null;
    }

    public View getVodiIconLeft() {
        if (findViewById(R.id.top_menu_title_lay_id) != null) {
            return findViewById(R.id.top_menu_title_lay_id);
        }
        return null;
    }

    public View getContestButton() {
        if (findViewById(R.id.topmenu_header_user_contest_id) != null) {
            return findViewById(R.id.topmenu_header_user_contest_id);
        }
        return null;
    }

    public View getWishListButton() {
        if (findViewById(R.id.topmenu_header_user_wishlist_id) != null) {
            return findViewById(R.id.topmenu_header_user_wishlist_id);
        }
        return null;
    }

    public View getPromotionButton() {
        // Besides returning the promotion button, this getter sets the promotion label's text from
        // LocalizedResources built with the default locale and Locale.ENGLISH, so each call
        // rewrites that text.
        if (findViewById(R.id.common_promotion_title_point_tv_id) != null && findViewById(R.id.common_promotion_title_point_tv_id) instanceof VodiTextView) {
            LocalizedResources l = new LocalizedResources(this, Locale.getDefault(), Locale.ENGLISH);
            ((VodiTextView)findViewById(R.id.common_promotion_title_point_tv_id)).setText(l.getLocalizedString(R.string.zpoint_promotion_str));
        }
        if (findViewById(R.id.topmenu_header_promotion_id) != null) {
            return findViewById(R.id.topmenu_header_promotion_id);
        }
        return null;
    }

    public View getSearchButton() {
        if (findViewById(R.id.common_header_search_data_lay_id) != null) {
            return findViewById(R.id.common_header_search_data_lay_id);
        }
        return null;
    }

    public View getUserPointLay() {
        if (findViewById(R.id.topmenu_header_my_point_id) != null) {
            return findViewById(R.id.topmenu_header_my_point_id);
        }
        return null;
    }

    public TextView getUserPointText() {
        if (findViewById(R.id.common_user_point_header_point_tv_id) != null) {
            return (TextView) findViewById(R.id.common_user_point_header_point_tv_id);
        }
        return null;
    }

    public TextView getUserPointNotificationCountText() {
        if (findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id) != null) {
            return (TextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
        }
        return null;
    }

    /**
     * No status view in the base class; subclasses override this, and
     * addListenerForTopMenuVodiStatusButtonClick and removeListenerButton skip it while it is
     * null.
     */
    public View getVodiStatusView() {
        return null;
    }

    /**
     * The on*Click and onTopMenuSearch* methods below are empty hooks that the addListener*
     * methods wire to the header views; subclasses override the ones they need.
     */
    public void onTopMenuWishListButtonClick() {

    }

    public void onTopMenuRaffleButtonClick() {
    }

    public void onSideMenuButtonClick() {

    }

    public void onTopMenuContestButtonClick() {

    }

    public void onTopMenuSearchBackButtonClick() {

    }

    public void onTopMenuSearchDeleteButtonClick() {

    }

    public void onTopMenuPromotionButtonClick() {

    }

    public void onTopMenuSearchEditAction(TextView v, int actionId, KeyEvent event) {
    }

    public void onTopMenuSearchAfterTextChange(CharSequence s) {

    }

    public void onTopMenuSearchBeforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTopMenuSearchTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void onTopMenuSearchButtonClick() {

    }

    public void onTopMenuEditDoneButtonClick() {

    }

    public void onTopMenuVodiStatusButtonClick() {

    }

    public void onTopMenuEditDeleteButtonClick() {

    }

    public void onTopMenuUserPointTextClick() {

    }

    /**
     * The addListener* methods call setOnClickListener straight on the getter result, so each
     * needs its view present in the layout; only the status-view variant checks for null first.
     */
    public void addListenerForTopMenuButton() {
        getMenuButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSideMenuButtonClick();
            }
        });
    }

    public void addListenerForTopMenuContestButtonClick() {
        getContestButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuContestButtonClick();
            }
        });
    }

    public void addListenerForTopMenuPromotionButtonClick() {
        getPromotionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuPromotionButtonClick();
            }
        });
    }

    public void addListenerForTopMenuSearchButton() {
        getSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuSearchButtonClick();
            }
        });
    }

    public void addListenerForTopMenuSearchBackButtonClick() {
        getBackSearchToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuSearchBackButtonClick();
            }
        });
    }

    public void addListenerForTopMenuSearchDeleteButtonClick() {
        getRemoveSearchTextToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuSearchDeleteButtonClick();
            }
        });
    }

    /**
     * Returns early when there is no status view, which is always the case unless a subclass
     * overrides getVodiStatusView.
     */
    public void addListenerForTopMenuVodiStatusButtonClick() {
        if (getVodiStatusView() == null) {
            return;
        }
        getVodiStatusView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuVodiStatusButtonClick();
            }
        });
    }

    public void addListenerForTopMenuUserPointClick() {
        getUserPointLay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuUserPointTextClick();
            }
        });
    }

    public void addListenerForTopMenuWishListButtonClick() {
        getWishListButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuWishListButtonClick();
            }
        });
    }

    /**
     * Forwards editor actions of the search field to onTopMenuSearchEditAction.
     */
    public void addListenerForTopMenuSearchEditActionListener() {
        getSearchTextToolbar().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onTopMenuSearchEditAction(v, actionId, event);
                // Returns true for every action, which tells the platform the action was handled.
                return true;
            }
        });
    }

    public void addListenerForEditHeaderDoneButtonClick() {
        getHeaderEditDoneButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuEditDoneButtonClick();
            }
        });
    }

    public void addListenerForEditHeaderDeleteButtonClick() {
        getHeaderEditDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopMenuEditDeleteButtonClick();
            }
        });
    }

    /**
     * Relays all three TextWatcher callbacks to the matching hooks with their arguments unchanged.
     */
    public void addListenerForTopMenuSearchEditTextChange() {
        getSearchTextToolbar().addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                onTopMenuSearchAfterTextChange(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                onTopMenuSearchBeforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTopMenuSearchTextChanged(s, start, before,count);
            }
        });

    }

    /**
     * Wires every header control in one call; apart from the status view, each view it touches
     * must exist in the current layout.
     */
    public void addListenerForHeaderButton() {
        addListenerForTopMenuButton();
        addListenerForTopMenuSearchButton();
        addListenerForTopMenuSearchBackButtonClick();
        addListenerForTopMenuSearchDeleteButtonClick();
        addListenerForTopMenuSearchEditTextChange();
        addListenerForTopMenuSearchEditActionListener();
        addListenerForTopMenuContestButtonClick();
        addListenerForTopMenuUserPointClick();
        addListenerForTopMenuVodiStatusButtonClick();
        addListenerForTopMenuWishListButtonClick();
        addListenerForTopMenuPromotionButtonClick();
        addListenerForEditHeaderDoneButtonClick();
        addListenerForEditHeaderDeleteButtonClick();
    }

    /**
     * Sizes header icons in proportion to screen width, treating 1080 px as the design width; each
     * block runs only when its container view exists.
     */
    public void initialVodiHeader() {
        int width = Utils.getScreenWidth();
        if (findViewById(R.id.common_user_contest_icons_lay_id) != null) {
            // Integer arithmetic truncates: on a 720 px wide screen 52 * 720 / 1080 = 34.67, so
            // the hot icon becomes 34 px square.
            findViewById(R.id.common_user_contest_hot_iv_id).getLayoutParams().height = (52 * width) / 1080;
            findViewById(R.id.common_user_contest_hot_iv_id).getLayoutParams().width =  (52 * width) / 1080;
            findViewById(R.id.common_user_contest_cup_iv_id).getLayoutParams().height = (58 * width) / 1080;
            findViewById(R.id.common_user_contest_cup_iv_id).getLayoutParams().width =  (58 * width) / 1080;

            findViewById(R.id.common_user_contest_icons_lay_id).getLayoutParams().height = (80 * width) / 1080;
            findViewById(R.id.common_user_contest_icons_lay_id).getLayoutParams().width =  (130 * width) / 1080;
        }

        if (findViewById(R.id.common_header_vodi_status_iv_lay) != null) {
            findViewById(R.id.common_header_vodi_status_hot_id).getLayoutParams().height = (52 * width) / 1080;
            findViewById(R.id.common_header_vodi_status_hot_id).getLayoutParams().width =  (52 * width) / 1080;

            findViewById(R.id.common_header_vodi_status_iv_lay).getLayoutParams().height = (80 * width) / 1080;
            findViewById(R.id.common_header_vodi_status_iv_lay).getLayoutParams().width =  (111 * width) / 1080;

            findViewById(R.id.common_header_vodi_status_iv_id).getLayoutParams().height = (58 * width) / 1080;
            findViewById(R.id.common_header_vodi_status_iv_id).getLayoutParams().width =  (60 * width) / 1080;
        }

        if (findViewById(R.id.topmenu_header_icon_lay) != null) {
            findViewById(R.id.topmenu_header_hot_icon_id).getLayoutParams().height = (52 * width) / 1080;
            findViewById(R.id.topmenu_header_hot_icon_id).getLayoutParams().width =  (52 * width) / 1080;

            findViewById(R.id.topmenu_header_icon_lay).getLayoutParams().height =  (126 * width) / 1080;
            findViewById(R.id.topmenu_header_icon_lay).getLayoutParams().width =  (126 * width) / 1080;
        }
        if (findViewById(R.id.common_user_point_manage_notification_hot_icon_id) != null) {
            findViewById(R.id.common_user_point_manage_notification_hot_icon_id).getLayoutParams().height = (52 * width) / 1080;
            findViewById(R.id.common_user_point_manage_notification_hot_icon_id).getLayoutParams().width =  (52 * width) / 1080;
        }
        if (findViewById(R.id.common_header_search_data_lay_id) != null) {
            findViewById(R.id.common_header_search_data_lay_id).getLayoutParams().width = (146 * width) / 1080;
        }
        if (findViewById(R.id.message_done_id) != null) {
            findViewById(R.id.message_done_id).getLayoutParams().width = (146 * width) / 1080;
        }
    }

    /**
     * Starts with the message banner panel hidden; getShowIANBanner shows it again when a message
     * is stored.
     */
    public void initialBanner() {
        if (findViewById(R.id.layout_panel_top_id) != null) {
            findViewById(R.id.layout_panel_top_id).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the cached e-gift country whose three-letter code matches, ignoring case, so "usa"
     * finds "USA". Returns null for an empty code, a missing, non-list or empty cache, or no
     * match.
     */
    public CountryEGiftObject getCountryEgiftObject(String countryCodeA3) {
        if (TextUtils.isEmpty(countryCodeA3)) {
            return null;
        }
        // The cache is read from "list_egift_country.dat" again on every call; onCreate asks the
        // SDK for a fresh list when it is missing, empty or stale.
        Object listEGiftCountryCache = FileUtils.readObject(ZippieApplication.instance, "list_egift_country.dat");
        if (listEGiftCountryCache != null && listEGiftCountryCache instanceof List<?>) {
            List<?> list = (List<?>) listEGiftCountryCache;
            if (list.size() > 0) {
                // The cached list is cast unchecked, so each element is taken to be a
                // CountryEGiftObject.
                for (CountryEGiftObject object : (List<CountryEGiftObject>) list) {
                    if (countryCodeA3.equalsIgnoreCase(object.getEGiftCountryCodeA3())) {
                        return object;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same cache scan as getCountryEgiftObject, but answers only whether a match exists.
     */
    public boolean isExistEGiftCountryByCountryCodeA3(String countryCodeA3) {
        if (TextUtils.isEmpty(countryCodeA3)) {
            return false;
        }
        Object listEGiftCountryCache = FileUtils.readObject(ZippieApplication.instance, "list_egift_country.dat");
        if (listEGiftCountryCache != null && listEGiftCountryCache instanceof List<?>) {
            List<?> list = (List<?>) listEGiftCountryCache;
            if (list.size() > 0) {
                for (CountryEGiftObject object : (List<CountryEGiftObject>) list) {
                    if (countryCodeA3.equalsIgnoreCase(object.getEGiftCountryCodeA3())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when a cached country matches the code and that entry's isShowDisplayName is also
     * set.
     */
    public boolean isShowNameEGiftCountryByCountryCodeA3(String countryCodeA3) {
        if (TextUtils.isEmpty(countryCodeA3)) {
            return false;
        }
        Object listEGiftCountryCache = FileUtils.readObject(ZippieApplication.instance, "list_egift_country.dat");
        if (listEGiftCountryCache != null && listEGiftCountryCache instanceof List<?>) {
            List<?> list = (List<?>) listEGiftCountryCache;
            if (list.size() > 0) {
                for (CountryEGiftObject object : (List<CountryEGiftObject>) list) {
                    if (countryCodeA3.equalsIgnoreCase(object.getEGiftCountryCodeA3()) && object.isShowDisplayName()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the user's own three-letter country code, taken from SaveData, against the
     * send-supported list.
     */
    public boolean isShowSendMoneyTransferItem() {
        return isShowSendMoneyTransferItem(SaveData.getInstance().getCountryCodeNameV3());
    }

    /**
     * True when the user's own country code appears, ignoring case, in the request-supported list;
     * empty entries are skipped, and any exception is printed and gives false.
     */
    public boolean isShowRequestMoneyTransferItem() {
        try {
            List<String> list = SaveData.getInstance().getUniSupportCountryRequest();
            if (list != null && list.size() > 0) {
                for (String countryCode : list) {
                    if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase(SaveData.getInstance().getCountryCodeNameV3())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans the whole send-supported list without stopping at the first hit and returns true if
     * any non-empty entry equals countryCode ignoring case; a null or empty list gives false.
     */
    public boolean isShowSendMoneyTransferItem(String countryCode) {
        try {
            List<String> list = SaveData.getInstance().getUniSupportCountrySend();
            boolean status = false;
            if (list != null && list.size() > 0) {
                for (String code : list) {
                    if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(countryCode)) {
                        status = true;
                    }
                }
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same scan as the send check, against the request-supported list.
     */
    public boolean isShowRequestMoneyTransferItem(String countryCode) {
        try {
            List<String> list = SaveData.getInstance().getUniSupportCountryRequest();
            boolean status = false;
            if (list != null && list.size() > 0) {
                for (String code : list) {
                    if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(countryCode)) {
                        status = true;
                    }

                }
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs a non-empty code, the user's own country in the send list, and countryCodeA3 in the
     * request list. For example, user in "USA" and target "MEX" pass only if "USA" is
     * send-supported and "MEX" is request-supported.
     */
    public boolean isSendMoneyTransferSupport(String countryCodeA3) {
        return !TextUtils.isEmpty(countryCodeA3) && isShowSendMoneyTransferItem() && isShowRequestMoneyTransferItem(countryCodeA3);
    }

    /**
     * The mirror of isSendMoneyTransferSupport: the user's own country must be in the request list
     * and countryCodeA3 in the send list.
     */
    public boolean isRequestMoneyTransferSupport(String countryCodeA3) {
        return !TextUtils.isEmpty(countryCodeA3) && isShowRequestMoneyTransferItem() && isShowSendMoneyTransferItem(countryCodeA3);

    }

    /**
     * Does nothing on screens without the banner panel. Otherwise it shows the first stored
     * message that has a body, or hides the panel when there are no messages.
     */
    private void getShowIANBanner() {
        if (findViewById(R.id.layout_panel_top_id) != null) {
            List<MessageObject> list = SdkRegistry.getInstance().getMedia().getAllMessages();
            if (list != null && list.size() > 0) {
                for (MessageObject object : list) {
                    // Messages without a body object are skipped; if every message lacks one, the
                    // panel is left as it was.
                    if (object.getMessageContentBodyObject() == null) {
                        continue;
                    }
                    // The sequence is remembered so the "Got it" action can delete this exact
                    // message.
                    mMessageSequence = object.getMessageContentBodyObject().getSeqSend();
                    showIANBanner(object.getMessageContentBodyObject().getMessageContent());
                    break;
                }
            } else {
                findViewById(R.id.layout_panel_top_id).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Runs when "Got it" is tapped: deletes the shown message by its sequence, clears the sequence
     * and hides the banner and its popup. An empty sequence means nothing is shown, so nothing
     * happens.
     */
    private void getShowIANBannerAgain() {
        if (findViewById(R.id.layout_panel_top_id) != null && !TextUtils.isEmpty(mMessageSequence)) {
            boolean status = SdkRegistry.getInstance().getMedia().deleteMessageBySeq(mMessageSequence);
            mMessageSequence = "";
            findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.GONE);
            findViewById(R.id.layout_panel_top_id).setVisibility(View.GONE);
            // Only a successful delete moves on to the next message; after a failed delete the
            // banner stays hidden until the next resume, banner event or timer run.
            if (status) {
                if (mTimerPopup != null) {
                    mTimerPopup.cancel();
                    mTimerPopup = null;
                }
                getShowIANBanner();
            }
        }
    }

    /**
     * Hides the message banner and its popup, where this screen has them.
     */
    public void hideAllChatBoxAndPopup() {
        if (findViewById(R.id.layout_panel_top_id) != null) {
            findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.GONE);
            findViewById(R.id.layout_panel_top_id).setVisibility(View.GONE);
        }
    }

    /**
     * Leaves for the main screen; with clearTop the screens above it close as well.
     */
    public void backToHome(boolean clearTop) {
        Intent intent = new Intent(this, HomeActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // Finishes this screen after starting the main screen, whether or not clearTop is set.
        finish();
    }

    /**
     * Shows the banner with the message text and wires "Got it" to acknowledge it. Both text views
     * are cast to VodiTextView, so the panel's layout must provide them.
     */
    private void showIANBanner(String message) {
        if (findViewById(R.id.layout_panel_top_id) != null) {
            findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_panel_top_id).setVisibility(View.VISIBLE);
            TextView textMessage = (VodiTextView) findViewById(R.id.ian_topmenu_message_content_id);
            TextView textGotIt = (VodiTextView) findViewById(R.id.ian_topmenu_message_got_it_id);
            textMessage.setText(message);
            textGotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShowIANBannerAgain();
                }
            });
            // Any earlier timer is cancelled first, so only one five-minute timer is ever pending
            // for the banner.
            if (mTimerPopup != null) {
                mTimerPopup.cancel();
            }
            mTimerPopup = new Timer();
            // 5 * 60 * 1000 = 300000 ms; after five minutes TaskPopup shows the first stored
            // message again, even if the user has not acknowledged it.
            mTimerPopup.schedule(new TaskPopup(), 5 * 60 * 1000);
        }
    }

    /**
     * Searches the activity ZippieApplication reports as current, which may not be this one, and
     * returns its point text only when both the view and its parent are VISIBLE; otherwise null.
     */
    public VodiTextView getZPointTextView() {
        if (ZippieApplication.instance.getCurrentActivity() == null) {
            return null;
        }
        VodiTextView pointTextView = (VodiTextView) ZippieApplication.instance.getCurrentActivity().findViewById(R.id.common_user_point_header_point_tv_id);
        if (pointTextView != null && pointTextView.getVisibility() == View.VISIBLE && ((View)pointTextView.getParent()).getVisibility() == View.VISIBLE) {
            return pointTextView;
        }
        return null;
    }

    public View getHeaderEditDoneButton() {
        if (findViewById(R.id.message_done_id) != null) {
            return findViewById(R.id.message_done_id);
        }
        return null;
    }

    public View getHeaderEditDeleteButton() {
        if (findViewById(R.id.message_clear_all_id) != null) {
            return findViewById(R.id.message_clear_all_id);
        }
        return null;
    }
    /**
     * @param isShow showMain if true showMain else showSearch
     */
    public void showMainOrSearch(boolean isShow) {
        if (isShow) {
            if (findViewById(R.id.common_header_base_lay_id) != null) {
                findViewById(R.id.common_header_base_lay_id).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.common_search_base_lay_id) != null) {
                findViewById(R.id.common_search_base_lay_id).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.common_header_base_lay_id) != null) {
                findViewById(R.id.common_header_base_lay_id).setVisibility(View.GONE);
            }
            if (findViewById(R.id.common_search_base_lay_id) != null) {
                findViewById(R.id.common_search_base_lay_id).setVisibility(View.VISIBLE);
            }
        }
        if (findViewById(R.id.common_edit_base_lay_id) != null) {
            findViewById(R.id.common_edit_base_lay_id).setVisibility(View.GONE);
        }
    }
    /**
     * @param value set DrawableResource for header logo
     */
    public void setCenterHeaderLogo(int value) {
        if (findViewById(R.id.message_gifphy_certificate_id) != null) {
            ImageViewRecyclable imageViewCertificate = (ImageViewRecyclable) findViewById(R.id.message_gifphy_certificate_id);
            imageViewCertificate.setVisibility(View.VISIBLE);
            imageViewCertificate.setImageResource(value);
        }
    }
    /**
     * @param isEdit shows the edit header if true, else the main header
     */
    public void showEditHeader(boolean isEdit) {
        if (isEdit) {
            if (findViewById(R.id.common_edit_base_lay_id) != null) {
                findViewById(R.id.common_edit_base_lay_id).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.common_header_base_lay_id) != null) {
                findViewById(R.id.common_header_base_lay_id).setVisibility(View.GONE);
            }
            if (findViewById(R.id.common_search_base_lay_id) != null) {
                findViewById(R.id.common_search_base_lay_id).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.common_edit_base_lay_id) != null) {
                findViewById(R.id.common_edit_base_lay_id).setVisibility(View.GONE);
            }
            if (findViewById(R.id.common_header_base_lay_id) != null) {
                findViewById(R.id.common_header_base_lay_id).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.common_search_base_lay_id) != null) {
                findViewById(R.id.common_search_base_lay_id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the left header action area; the cast means the layout must declare it as a
     * LinearLayout.
     */
    public LinearLayout getViewActionLeftToolbar() {
        return (LinearLayout) findViewById(R.id.common_back_lay_id);
    }

    /**
     * The left header action first offers back handling to handleBackKeyPress; only when that
     * returns false is a fragment pop queued.
     */
    public void setActionLeftToolbar() {
        findViewById(R.id.common_back_lay_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackKeyPress()) {
                    onPopFragment();
                }
            }
        });
    }

    public void onActionBack() {

    }

    public void setFragmentContainerId(int id) {
        mContent = id;
    }

    public int getFragmentContainerId() {
        return mContent;
    }

    /**
     * Does nothing without the back icon. The icon is made visible in both modes; edit mode
     * switches to the cinereous button and clear header colour, normal mode to the orange button
     * and normal header colour.
     */
    public void setShowEditButtonLeftToolBar(Boolean isEdit) {
        if (findViewById(R.id.common_back_iv_id) != null) {
            if (isEdit) {
                findViewById(R.id.common_back_iv_id).setVisibility(View.VISIBLE);
                if (findViewById(R.id.common_back_lay_id) != null) {
                    findViewById(R.id.common_back_lay_id).setBackgroundResource(R.drawable.common_button_color_cinereous_dra);
                }
                if (findViewById(R.id.common_header_content_bound_id) != null) {
                    findViewById(R.id.common_header_content_bound_id).setBackgroundResource(R.color.call_log_header_clear_color);
                }
            } else {
                findViewById(R.id.common_back_iv_id).setVisibility(View.VISIBLE);
                if (findViewById(R.id.common_back_lay_id) != null) {
                    findViewById(R.id.common_back_lay_id).setBackgroundResource(R.drawable.common_button_color_orange_dra);
                }
                if (findViewById(R.id.common_header_content_bound_id) != null) {
                    findViewById(R.id.common_header_content_bound_id).setBackgroundResource(R.color.call_log_header_color);
                }
            }
        }
    }

    public LinearLayout getViewActionRightToolbar() {
        return (LinearLayout) findViewById(R.id.common_header_information_iv_lay_id);
    }

    /**
     * Same back logic as the left action: handleBackKeyPress first, otherwise a queued fragment
     * pop.
     */
    public void setActionRightToolbar() {
        findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackKeyPress()) {
                    onPopFragment();
                }
            }
        });
    }

    /**
     * Replaces whatever the right action area holds with the given view.
     */
    public void setActionRightToolBar(ViewGroup view) {
        removeActionRightToolbar().addView(view);
    }

    /**
     * Empties the right action area, which must exist, and returns it so callers can add their own
     * views.
     */
    public LinearLayout removeActionRightToolbar() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.common_action_lay_id);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        return linearLayout;
    }

    /**
     * A size of zero or less keeps the current text size; the status text is hidden, not cleared,
     * when show is false.
     */
    public TextView setStatusToolbar(String status, float size, boolean show) {
        TextView ret = (VodiTextView)findViewById(R.id.common_status_tv_id);
        if (show) {
            ret.setVisibility(View.VISIBLE);
            ret.setText(status);
            if (size > 0) {
                ret.setTextSize(size);
            }
        } else {
            ret.setVisibility(View.GONE);
        }
        return ret;
    }

    /**
     * Shows or hides the right close text together with its container; as with the status text, a
     * size of zero or less keeps the current size.
     */
    public TextView setStatusToolbarRight(String status, float size, boolean show) {
        TextView txtExitToView = (VodiTextView) findViewById(R.id.common_header_information_close_text_id);
        if (show) {
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            txtExitToView.setVisibility(View.VISIBLE);
            txtExitToView.setText(status);
            if (size > 0) {
                txtExitToView.setTextSize(size);

            }
        } else {
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
            txtExitToView.setVisibility(View.GONE);
        }
        return txtExitToView;
    }

    /**
     * Moves the header instantly, while animateHide and animateShow animate the same translation.
     */
    public void setTranslationY(int translationY) {
        if (findViewById(R.id.base_header_id) != null) {
            findViewById(R.id.base_header_id).setTranslationY(translationY);
        }
    }

    /**
     * GONE removes the header from layout, unlike the translation methods, which only move it.
     */
    public void hideMainHeader(boolean isHide) {
        if (isHide) {
            if (findViewById(R.id.base_header_id) != null) {
                findViewById(R.id.base_header_id).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.base_header_id) != null) {
                findViewById(R.id.base_header_id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the title text and hides the centre logo, since setCenterHeaderLogo and a text title
     * take the same spot.
     */
    public void setTitleToolbar(String title, float size) {
        TextView ret = (VodiTextView)findViewById(R.id.common_title_tv_id);
        ret.setText(title);
        if (size > 0) {
            ret.setTextSize(size);
        }
        if (findViewById(R.id.message_gifphy_certificate_id) != null) {
            findViewById(R.id.message_gifphy_certificate_id).setVisibility(View.GONE);
        }
    }


    public void animateHide() {
        if (findViewById(R.id.base_header_id) != null) {
            // Slides the header up by its own height so it leaves the screen, accelerating as it
            // goes; animateShow brings it back to 0 while decelerating.
            findViewById(R.id.base_header_id).animate().translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
        }
    }

    public void animateShow() {
        if (findViewById(R.id.base_header_id) != null) {
            findViewById(R.id.base_header_id).animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }

    /**
     * Skipped while the activity is finishing; otherwise the dismissal runs on the UI thread,
     * inline if already there.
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
     * Creates the cancelable dialog on first use and reuses it afterwards; exceptions from
     * creating or showing it are logged, not thrown.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mProgressDialog == null) {
                        mProgressDialog = new RippleProgressDialog(BaseActivityWithApplication.this);
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                    ZippiLog.e("Can not show loading dialog due to ::" + e.toString());
                }
            }
        });
    }

    /**
     * The non-cancelable flag is set only when the dialog is first created; later calls just show
     * the same instance.
     */
    public void showLoadingDialogNotCancel() {
        if (isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mProgressDialogNotCancel == null) {
                        mProgressDialogNotCancel = new RippleProgressDialog(BaseActivityWithApplication.this);
                        if (mProgressDialogNotCancel != null) {
                            mProgressDialogNotCancel.setCancelableFlag(false);
                        }
                    }
                    if (mProgressDialogNotCancel != null) {
                        mProgressDialogNotCancel.show();
                    }
                } catch (Exception e) {
                    ZippiLog.e("Can not show loading dialog due to ::" + e.toString());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted here and decremented in onDestroy, so onResume and onDestroy can tell whether
        // another screen lies beneath this one.
        activityCounter++;
        // Stored for animateHide, which slides the header up by this height.
        mToolbarHeight = Utils.getActionBarSize(BaseActivityWithApplication.this);
        mRequestHashMap = new SparseArray<AppRequest>();
        mActivityState = ActivityState.CREATED;
        mTagStack = new Stack<String>();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Calling screens never join the SDK network listeners; onDestroy applies the same test
        // when removing, so adds and removes stay paired.
        if (!(BaseActivityWithApplication.this instanceof CallingActivity)) {
            SdkRegistry.getInstance().getNetwork().addListener(BaseActivityWithApplication.this);
        }
        // On a bonus-point broadcast, the current activity's point text, when visible, is handed
        // to Utils.runOnActivityThread with the count and animation flag; without a visible point
        // text the broadcast is ignored.
        mIANPointChangeReceiver = new IANPointChangeReceiver() {

            @Override
            public void onBonusPointAdd(final int count, final boolean showAnimation) {
                final VodiTextView pointText = getZPointTextView();
                if (pointText != null) {
                    Utils.runOnActivityThread(ZippieApplication.instance, pointText, count, showAnimation);
                }
            }
        };
        mIntentFilter = new IntentFilter("INTENT_IAN_BONUS_POINT_CHANGE");
        registerReceiver(mIANPointChangeReceiver, mIntentFilter);
        // One receiver serves two filters. An OPEN_MESSAGE_ON_TOP broadcast finishes every screen
        // except MessageActivity, and any other action delivered here, namely a locale change,
        // finishes this screen.
        mLanguageChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "OPEN_MESSAGE_ON_TOP".equals(intent.getAction())) {
                    if (BaseActivityWithApplication.this instanceof MessageActivity) {
                        ZippiLog.d(" Don't finish Message Activity");
                    } else {
                        BaseActivityWithApplication.this.finish();
                    }
                } else {
                    BaseActivityWithApplication.this.finish();
                }
            }
        };
        // Registered twice with different filters; the single unregisterReceiver call in onDestroy
        // removes both registrations.
        registerReceiver(mLanguageChangedReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerReceiver(mLanguageChangedReceiver, new IntentFilter("OPEN_MESSAGE_ON_TOP"));

        // Any broadcast on this filter re-reads the earned-point count and updates the badge.
        mCountPointEarnChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleUpdateCountAccount();
            }
        };
        registerReceiver(mCountPointEarnChangeReceiver, new IntentFilter("INTENT_COUNT_POINT_EARN_CHANGE"));
        // Called while mFragmentManager is still null, so the override returns the framework
        // manager, which is then cached.
        mFragmentManager = this.getFragmentManager();

        // For egift application
        if (Utils.isNetworkAvailable(ZippieApplication.instance) && !TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())) {
            // The e-gift sync needs a network connection, a stored country code name and its
            // three-letter code from CountryLookup.
            String countryCodeA3 = CountryLookup.findIso3ByCodeName(SaveData.getInstance().getCurrentCountryCodeName() , false);
            if (!TextUtils.isEmpty(countryCodeA3)) {
                Object listEGiftCountryCache = FileUtils.readObject(this, "list_egift_country.dat");
                // Stale when no sync time is stored (zero or less) or the last one is more than
                // Utils.hoursToMillis(6) old.
                boolean shouldSyncEGiftCountry =
                        SaveData.getInstance().getLastTimeGetAvailableEGiftCountry() <= 0 || (System.currentTimeMillis() - (SaveData.getInstance().getLastTimeGetAvailableEGiftCountry())) > Utils.hoursToMillis(6);
                // A refresh is requested when the cache is missing, not a list, empty or stale,
                // and only for a registered user.
                if (listEGiftCountryCache == null || !(listEGiftCountryCache instanceof List<?>) || ((List<?>) listEGiftCountryCache).size() <= 0 || shouldSyncEGiftCountry) {
                    if (SaveData.getInstance().isRegistered()) SdkRegistry.getInstance().getChat().createAvailableEgiftCountryRequest(countryCodeA3, false);
                }
            }
        }

        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                // Pending in-app orders are retried at most once per Utils.hoursToMillis(1), and
                // only when the cached pending list holds at least one order.
                boolean shouldSyncInAppOrderPending =
                        (System.currentTimeMillis() - SaveData.getInstance().getLastSyncInAppOrderPending()) > Utils.hoursToMillis(1);
                Object listInAppPurchaseOrderPendingCache = FileUtils.readObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat");
                if (listInAppPurchaseOrderPendingCache != null && listInAppPurchaseOrderPendingCache instanceof List<?> && ((List<?>) listInAppPurchaseOrderPendingCache).size() > 0 && shouldSyncInAppOrderPending) {
                    // The timestamp is saved before the requests go out, so an exception while
                    // sending still waits out the full interval before the next retry.
                    SaveData.getInstance().setLastSyncInAppOrderPending(System.currentTimeMillis());
                    List<InAppPurchaseOrderPendingObject> inAppPurchaseOrderPendingObjectList = (List<InAppPurchaseOrderPendingObject>) listInAppPurchaseOrderPendingCache;

                    // One continue request per cached order, built from its account id, order id,
                    // transaction id and JSON body.
                    for (InAppPurchaseOrderPendingObject object : inAppPurchaseOrderPendingObjectList) {
                        SdkRegistry.getInstance().getChat().buildMakeOrderInAppContinueRequest(object.getAccountId(), object.getOrderId(), object.getTxId(), object.getJsonBody(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops everything still queued on mUIHandler, such as pending loading-dialog work, so
        // none of it runs after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
        // Each center is told to forget this activity only when the subclass implements that
        // center's observer interface, since only those can have registered.
        if (this instanceof NotificationCenter3.NotificationObserver) {
            NotificationCenter3.getInstance().removeObserverForAll((NotificationCenter3.NotificationObserver) BaseActivityWithApplication.this);
        }
        NotificationCenter3.getInstance().removeObserverForAll(mBannerUpdateReceiver);
        if (this instanceof EventBus.EventListener) {
            EventBus.getInstance().removeListener((EventBus.EventListener) BaseActivityWithApplication.this);
        }
        if (this instanceof NotificationCenter.Observer) {
            NotificationCenter.getInstance().removeObserverForAll((NotificationCenter.Observer) BaseActivityWithApplication.this);
        }
        if (this instanceof UiNotificationCenter.UiObserver) {
            UiNotificationCenter.getInstance().removeObserverForAll((UiNotificationCenter.UiObserver) BaseActivityWithApplication.this);
        }
        if (this instanceof NotificationCenter2.Observer) {
            NotificationCenter2.getInstance().removeObserverFromAll((NotificationCenter2.Observer) BaseActivityWithApplication.this);
        }
        if (this instanceof MessageCenter.MessageObserver) {
            MessageCenter.getInstance().removeObserverFromAll((MessageCenter.MessageObserver) BaseActivityWithApplication.this);
        }

        if (this instanceof NetworkStateCenter.NetworkObserver) {
            NetworkStateCenter.getInstance().removeObserverFromAll((NetworkStateCenter.NetworkObserver) BaseActivityWithApplication.this);
        }

        if (this instanceof ContactChangeNotifier.ContactChangeObserver) {
            ContactChangeNotifier.getInstance().removeObserver((ContactChangeNotifier.ContactChangeObserver) BaseActivityWithApplication.this);
        }
        mActivityState = ActivityState.DESTROYED;
        // On API levels below 19, MemoryUtil also releases fragment memory through the cached
        // manager.
        if (Build.VERSION.SDK_INT < 19) {
            MemoryUtil.releaseFragmentMemory(BaseActivityWithApplication.this, mFragmentManager);
        }
        // After the decrement the count is the number of screens that remain. The unpaused
        // activity found next gets swipe-back only if more than one remains: going from 3 to 2
        // enables it, from 2 to 1 disables it.
        activityCounter--;
        boolean enableSwipe = (activityCounter > 1);
        Activity activity = getTopActivity();
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setEnableSwipeBack(enableSwipe);
            activity.getClass().getSimpleName();
        }
        if (!(BaseActivityWithApplication.this instanceof CallingActivity)) {
            SdkRegistry.getInstance().getNetwork().removeListener(BaseActivityWithApplication.this);
        }
        // Pending fragment and dialog messages are discarded so none of them is carried out on a
        // destroyed activity.
        guiHandler.removeCallbacksAndMessages(null);
        // A dialog that is still visible is left alone; only one that is not visible is hidden and
        // released here.
        if (mDialog != null && !mDialog.isVisible()) {
            mDialog.hideFromActivity(BaseActivityWithApplication.this);
            mDialog = null;
        }
        // Clears this activity from the application's current-activity record, as onStop also
        // does.
        ZippieApplication.instance.clearActivity(BaseActivityWithApplication.this);
        if (mIANPointChangeReceiver != null) {
            unregisterReceiver(mIANPointChangeReceiver);
            mIANPointChangeReceiver = null;
        }
        // Unregistering is wrapped in try/catch; on an exception the field keeps its value.
        if (mLanguageChangedReceiver != null) {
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
        // Clears all pending dialog tags so none carries over.
        mDialogQueue.clear();

        dismissLoadingDialog();
        dismissLoadingDialogNotCancel();

        // The dismiss helpers above return early while the activity is finishing, which is the
        // usual state here, so the dialogs are also dismissed directly and released.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }


        if (mProgressDialogNotCancel != null) {
            mProgressDialogNotCancel.dismiss();
            mProgressDialogNotCancel = null;
        }
        mBannerUpdateReceiver = null;
    }

    @Override
    public void onPause() {
        mActivityState = ActivityState.PAUSED;
        // Pauses the transaction handler before the framework pause, and the pending banner timer
        // is cancelled; onResume resumes the handler and shows the banner again.
        guiHandler.pause();
        if (mTimerPopup != null) {
            mTimerPopup.cancel();
            mTimerPopup = null;
        }
        super.onPause();
    }

    /**
     * Queues MSG_POP_FRAGMENT. Whether it pops a fragment, finishes the activity or defers to
     * handleBackFragment is decided in processMessage.
     */
    public void onPopFragment() {
        if (guiHandler != null) {
            synchronized(this) {
                Message msg = new Message();
                msg.what = FragmentTransactionMode.MSG_POP_FRAGMENT.getValue();
                guiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Empty tags are dropped before any message is built; the tag travels in the message's own
     * data bundle under KEY_FRAGMENT_TAG.
     */
    public void onPopToNearestFragment(String fragmentTag) {
        if (TextUtils.isEmpty(fragmentTag)) {
            return;
        }
        if (guiHandler != null) {
            Message msg = new Message();
            msg.what = FragmentTransactionMode.MSG_POP_NEAREST_FRAGMENT.getValue();
            msg.getData().putString(KEY_FRAGMENT_TAG, fragmentTag);
            guiHandler.sendMessage(msg);
        }
    }

    /**
     * Pushes the tag unless it equals the tag already on top, so adding the same fragment twice in
     * a row records it once: with A then B on the stack, pushing B leaves it unchanged, while
     * pushing A gives A, B, A.
     */
    private void checkAndPushFragmentTagToStack(String fragmentTag) {
        if (mTagStack == null || mTagStack.isEmpty()) {
            mTagStack = new Stack<String>();
            mTagStack.push(fragmentTag);
        } else {
            String lastFragmentTag = mTagStack.peek();
            if (lastFragmentTag != null && !lastFragmentTag.equals(fragmentTag)) {
                mTagStack.push(fragmentTag);
            }
        }
    }

    /**
     * Carries out one queued request. Message values that FragmentTransactionMode does not map are
     * ignored, and the outcome of each mode is logged rather than thrown.
     */
    private void processMessage(Message msg) {
        FragmentTransactionMode mode = FragmentTransactionMode.fromValue(msg.what);
        if (mode == null) {
            return;
        }
        Bundle data;
        String tag = null;
        switch (mode) {

            // Starts a BaseFragment only when it is not already added; the tag and the back-stack,
            // listener and swipe-back flags come from the message bundle, each defaulting to false
            // when absent.
            case MSG_START_FRAGMENT:
                Fragment mFragment = (Fragment) msg.obj;
                if (mFragment != null && mFragment instanceof BaseFragment) {
                    data = msg.getData();
                    if (data != null) {
                        if (!mFragment.isAdded()) {
                            ZippiLog.e(BaseActivityWithApplication.this.getClass().getName() + ":: MSG_START_FRAGMENT fragment is  not already added:: " + mFragment.getClass().getName());
                            if (data.containsKey("FragmentTag")) {
                                tag = data.getString("FragmentTag");
                            }
                            boolean isAddBackStack = false;
                            if (data.containsKey("isAddBackStack")) {
                                isAddBackStack = data.getBoolean("isAddBackStack");
                            }
                            boolean isAddBackStackListener = false;
                            if (data.containsKey("isAddBackStackListener")) {
                                isAddBackStackListener = data.getBoolean("isAddBackStackListener");
                            }
                            boolean isSwipeBack = false;
                            if (data.containsKey("isSwipeBack")) {
                                isSwipeBack = data.getBoolean("isSwipeBack");
                            }
                            try {
                                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                                // With swipe-back the new fragment is added on top and the current
                                // one stays in the container; otherwise replace removes it.
                                if (isSwipeBack) {
                                    ft.add(getFragmentLayoutId(), mFragment, tag);
                                } else {
                                    ft.replace(getFragmentLayoutId(), mFragment, tag);
                                }
                                // The activity is registered as back-stack listener only when that
                                // flag is set and the subclass implements
                                // FragmentManager.OnBackStackChangedListener.
                                if (isAddBackStackListener && BaseActivityWithApplication.this instanceof FragmentManager.OnBackStackChangedListener) {
                                    FragmentManager.OnBackStackChangedListener backStackChangedListener = (FragmentManager.OnBackStackChangedListener) BaseActivityWithApplication.this;
                                    mFragmentManager.addOnBackStackChangedListener(backStackChangedListener);
                                }
                                // Only fragments placed on the back stack get their tag recorded,
                                // which keeps mTagStack matched to back-stack entries.
                                if (isAddBackStack) {
                                    ft.addToBackStack(tag);
                                }
                                if (isAddBackStack) {
                                    checkAndPushFragmentTagToStack(tag);
                                }
                                ft.commit();
                                // Swipe-back is turned off for this activity after a fragment is
                                // added in swipe-back mode.
                                if (isSwipeBack) {
                                    setEnableSwipeBack(false);
                                }
                            } catch (Exception ex) {
                                ZippiLog.e(BaseActivityWithApplication.this.getClass().getName() + ":: processMessage:: MSG_START_FRAGMENT:: due to :: " + ex.toString());
                            }

                        } else {
                            ZippiLog.d(BaseActivityWithApplication.this.getClass().getName() + ":: MSG_START_FRAGMENT fragment is  already added:: " + mFragment.getClass().getName());
                        }
                    }
                }
                break;
            // Updates an existing BaseFragment: records its tag, optionally switches a message
            // detail fragment to search mode, places it if not yet added, then detaches and
            // re-attaches it.
            case MSG_UPDATE_FRAGMENT:
                Fragment updateFragment = (Fragment) msg.obj;
                if (updateFragment != null && updateFragment instanceof BaseFragment) {
                    data = msg.getData();
                    if (data != null) {
                        if (data.containsKey("FragmentTag")) {
                            tag = data.getString("FragmentTag");
                        }
                        hasNewMessage = false;
                        if (data.containsKey("key_new_message")) {
                            hasNewMessage = data.getBoolean("key_new_message");
                        }
                        try {
                            // The tag is pushed before the transaction is built, so it is recorded
                            // even if the commit below throws.
                            checkAndPushFragmentTagToStack(tag);
                            final FragmentTransaction ft = mFragmentManager.beginTransaction();
                            if (hasNewMessage && updateFragment instanceof MessageDetailFragment) {
                                ((MessageDetailFragment) updateFragment).setSearchMode(hasNewMessage);
                            }
                            // A fragment that is not yet added is put into the container first; in
                            // both branches the detach and attach below still run.
                            if (!updateFragment.isAdded()) {
                                ft.replace(getFragmentLayoutId(), updateFragment, tag);
                                ZippiLog.e(BaseActivityWithApplication.this.getClass().getName() + ":: MSG_UPDATE_FRAGMENT fragment is not already added:: " + tag);
                            } else {
                                ZippiLog.e(BaseActivityWithApplication.this.getClass().getName() + ":: MSG_UPDATE_FRAGMENT fragment is already added:: " + tag);
                            }
                            // Detaching and re-attaching in one transaction makes the fragment
                            // tear down and rebuild its view, which shows the updated arguments.
                            ft.detach(updateFragment);
                            ft.attach(updateFragment);
                            ft.commit();
                        } catch (Exception ex) {
                            ZippiLog.e(BaseActivityWithApplication.this.getClass().getName() + ":: processMessage:: MSG_UPDATE_FRAGMENT:: due to :: " + ex.toString());
                        }
                    }
                }

                break;
            // Pops back to and including the first entry, which empties the whole back stack in
            // one call, then clears the tag record to match.
            case MSG_CLEAN_FRAGMENT:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(0);
                    int backStackId = backStackEntry.getId();
                    mFragmentManager.popBackStack(backStackId,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                mTagStack.clear();
                break;
            // Tag-based navigation goes through FragmentUtils.popBackStackTo, which receives
            // mTagStack so both stacks can be moved together.
            case MSG_GO_TO_FRAGMENT:
                data = msg.getData();
                if (data != null) {
                    if (data.containsKey("FragmentTag")) {
                        tag = data.getString("FragmentTag");
                    }
                    if (!TextUtils.isEmpty(tag)) {
                        FragmentUtils.popBackStackTo(this, tag, mTagStack);
                    }
                }
                break;
            case MSG_GO_TO_ROOT:
                FragmentUtils.popToRoot(this);
                break;
            // The keyboard is hidden first. When executeInBase is true and more than one entry
            // exists, the top entry and its tag are popped; with one entry or none,
            // handleBackWhenEmptyStack decides and the activity finishes if it returns false.
            case MSG_POP_FRAGMENT:
                Utils.hideKeyboard(BaseActivityWithApplication.this);
                if (executeInBase()) {
                    if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 1) {
                        mFragmentManager.popBackStack();
                        if (mTagStack != null && !mTagStack.isEmpty()) {
                            mTagStack.pop();
                        }

                        // Called after every base-handled pop so subclasses can refresh their
                        // header or state.
                        handlePopManual();
                    }
                    else {
                        // Finish this activity unless the subclass handles the empty back stack
                        if (!handleBackWhenEmptyStack()) {
                            finish();
                        }
                    }
                } else {
                    // Subclasses that return false from executeInBase take over the back step
                    // entirely.
                    handleBackFragment();
                }

                break;
            case MSG_POP_NEAREST_FRAGMENT:
                Utils.hideKeyboard(BaseActivityWithApplication.this);
                data = msg.getData();
                if (data != null) {
                    if (data.containsKey(KEY_FRAGMENT_TAG)) {
                        tag = data.getString(KEY_FRAGMENT_TAG);
                    }
                    // Leaves processMessage without any action when the message carries no tag.
                    if (TextUtils.isEmpty(tag)) {
                        return;
                    }
                    handlePopToNearestFragment(tag);
                }
                break;
            // Shows the dialog under its tag; the close listener removes that tag from
            // mDialogQueue so the same dialog can be requested again.
            case MSG_SHOW_DIALOG:
                mDialog = (BaseDialogFragment) msg.obj;
                final String tag1 = msg.getData().getString(KEY_DIALOG_TAG);
                ZippiLog.i("======> AbstractPauseHandler - processMessage: " + tag1);
                if (mDialog != null) {
                    mDialog.setListener(new BaseDialogFragment.DialogListener() {

                        @Override
                        public void onShowDialog() {
                        }
                        @Override
                        public void onCloseDialog() {
                            mDialogQueue.remove(tag1);
                        }
                    });
                    mDialog.show(mFragmentManager, tag1);
                }
                break;
            // Dismissal goes through the dialog's dismissByTag; the tag in the bundle is only
            // logged here, and mDialogQueue is cleaned by the close listener, not here.
            case MSG_DISMISS_DIALOG:
                mDialog = (BaseDialogFragment) msg.obj;
                final String tag2 = msg.getData().getString(KEY_DIALOG_TAG);
                ZippiLog.i("======> AbstractPauseHandler - processMessage: " + tag2);
                if (mDialog != null) {
                    mDialog.dismissByTag(mFragmentManager);
                }
                break;
            default:
                ZippiLog.i("======> MainActivity/Handler - Unknown message received: " + msg.what);

                break;
        }
    }

    /**
     * Container view id that MSG_START_FRAGMENT and MSG_UPDATE_FRAGMENT put fragments into; 0
     * here, so screens that start fragments override it.
     */
    public int getFragmentLayoutId() {
        return 0;
    }

    /**
     * True keeps back handling in MSG_POP_FRAGMENT; a subclass returning false gets
     * handleBackFragment instead.
     */
    public boolean executeInBase() {
        return true;
    }

    public void handleBackFragment() {

    }

    public void handlePopManual() {

    }

    public void handlePopToNearestFragment(String fragmentTag) {

    }

    /**
     * Returning true from an override consumes a header back tap, so no fragment pop is queued.
     */
    public boolean handleBackKeyPress() {
        return false;
    }

    /**
     * Returning true from an override stops the activity from finishing when a pop finds one
     * back-stack entry or none.
     */
    public boolean handleBackWhenEmptyStack() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates swipe-back on every resume from the shared counter, since screens above may
        // have been destroyed meanwhile.
        BaseActivityWithApplication.this.setEnableSwipeBack((activityCounter > 1));
        mActivityState = ActivityState.RESUMED;
        // Resuming the handler lets transaction messages through again after onPause paused it.
        guiHandler.resume();
        // Each resume re-reads stored messages, so a banner that was hidden or timed out comes
        // back if a message remains.
        getShowIANBanner();
        // The dialog-style message activity is never recorded as current, so lookups such as
        // getZPointTextView keep finding the screen beneath it.
        if(!(BaseActivityWithApplication.this instanceof ZippieIANDialogActivity)) {
            ZippieApplication.instance.setCurrentActivity(BaseActivityWithApplication.this);
        }
    }

    @Override
    public void onStart() {
        mActivityState = ActivityState.STARTED;
        // Banner updates are observed only between onStart and onStop.
        NotificationCenter3.getInstance().addObserver(mBannerUpdateReceiver, NotificationCenter3.EVENT_BANNER_UPDATE);
        // Every start re-checks the stored upgrade type, so an optional or forced upgrade prompt
        // appears again when the screen returns to the foreground.
        mCurrentUpdateType = SaveData.getInstance().getAppUpgradeType();
        checkUpgradeApplication(mCurrentUpdateType);
        super.onStart();
    }

    @Override
    public void onStop() {
        mActivityState = ActivityState.STOPPED;
        // Clears this activity from the application's current-activity record once it is no longer
        // visible; onResume records it again.
        ZippieApplication.instance.clearActivity(BaseActivityWithApplication.this);
        NotificationCenter3.getInstance().removeObserver(mBannerUpdateReceiver, NotificationCenter3.EVENT_BANNER_UPDATE);
        super.onStop();
    }

    /**
     * Ignores a tag that already has a pending dialog, so calling twice with tag "rate" before the
     * first closes shows one dialog. The check and insert happen under the queue's lock.
     */
    public void showDialogFragment(BaseDialogFragment dialog, String tag) {
        if (guiHandler != null) {
            synchronized (mDialogQueue) {
                if (!mDialogQueue.contains(tag)) {
                    mDialogQueue.add(tag);
                    Message msg = new Message();
                    msg.what = FragmentTransactionMode.MSG_SHOW_DIALOG.getValue();
                    msg.obj = dialog;
                    msg.getData().putString(KEY_DIALOG_TAG, tag);
                    guiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Returns the manager cached in onCreate once it is set, and the framework's otherwise.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return (mFragmentManager == null) ? super.getFragmentManager() : mFragmentManager;
    }

    /**
     * Starts without swipe-back.
     */
    public void startFragment(String className, Bundle args, boolean addBackStack) {
        startFragment(className, args, addBackStack, false);
    }

    /**
     * The class name also serves as fragment tag and back-stack name, and no back-stack listener
     * is added.
     */
    public void startFragment(String className, Bundle args, boolean addBackStack, boolean isSwipeBack) {
        Fragment fr = Fragment.instantiate(getApplicationContext(), className);
        fr.setArguments(args);
        startFragmentInBase(fr, className, addBackStack, false, isSwipeBack);
    }

    /**
     * Re-runs an update for a fragment found by tag that is no longer attached to an activity, and
     * returns true; returns false when no such fragment exists or it is still attached.
     */
    public boolean startCurrentFragment(String tag) {
        Fragment f = getFragmentManager().findFragmentByTag(tag);
        if (f != null && f.getActivity() == null) {
            updateFragment(f, tag);
            return true;
        }
        return false;
    }

    public void startFragmentInBase(Fragment fragment, String name, boolean addBackStack, boolean addBackStackListener) {
        startFragmentInBase(fragment, name, addBackStack, addBackStackListener, false);
    }

    /**
     * The fragment's own arguments bundle is reused when present, so the tag and flags are written
     * into the arguments the fragment itself will read.
     */
    public void startFragmentInBase(Fragment fragment, String name, boolean addBackStack, boolean addBackStackListener, boolean isSwipeBack) {
        if (guiHandler != null) {
            synchronized(this) {
                Message msg = new Message();
                Bundle args = new Bundle();
                if (fragment != null && fragment.getArguments() != null) {
                    args = fragment.getArguments();
                }
                args.putString("FragmentTag", name);
                args.putBoolean("isAddBackStack", addBackStack);
                args.putBoolean("isSwipeBack", isSwipeBack);
                args.putBoolean("isAddBackStackListener", addBackStackListener);
                msg.what = FragmentTransactionMode.MSG_START_FRAGMENT.getValue();
                msg.obj = fragment;
                msg.setData(args);
                guiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Falls back to a fresh bundle when the fragment has no arguments, so the three-argument
     * version always receives a bundle.
     */
    public void updateFragment(Fragment fragment, String name) {
        Bundle args = new Bundle();
        if (fragment != null && fragment.getArguments() != null) {
            args = fragment.getArguments();
        }
        updateFragment(fragment, name, args);
    }
    /**
     * Reads the new-message flag into hasNewMessage when sending, stores the tag under
     * "FragmentTag" in the given bundle and queues MSG_UPDATE_FRAGMENT; processMessage reads the
     * flag again from the same bundle.
     */
    public void updateFragment(Fragment fragment, String name, Bundle args) {
        if (guiHandler != null) {
            synchronized(this) {
                Message msg = new Message();
                hasNewMessage = false;
                if( args.containsKey("key_new_message")){
                    hasNewMessage = args.getBoolean("key_new_message");
                }
                args.putString("FragmentTag", name);
                msg.what = FragmentTransactionMode.MSG_UPDATE_FRAGMENT.getValue();
                msg.obj = fragment;
                msg.setData(args);
                guiHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Shows the points balance in the header: fixes heights and margins, restyles the text, then
     * picks the earned-count badge or the hot marker from the page-tracking map.
     */
    public void handleUpdatePointAccount(BigDecimal vcoins) {
        final View pointLay = findViewById(R.id.view_user_point_lay);
        VodiTextView pointText = (VodiTextView)findViewById(R.id.common_user_point_header_point_tv_id);
        VodiTextView pointTitleText = (VodiTextView)findViewById(R.id.common_user_point_manage_title_point_tv_id);
        View pointTempLay = findViewById(R.id.view_user_point_temp_lay_id);
        if (pointTempLay != null) {
            Utils.setViewHeightScaled(pointTempLay, 2);
        }
        if (pointLay != null) {
            Utils.setViewHeightScaled(pointLay, 95);
            // Margins scale from the device width with 1080 px as design width; unary minus
            // applies first and division truncates toward zero, so 720 px gives -7200 / 1080 = -6.
            if (pointLay.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) pointLay.getLayoutParams()).topMargin = - SaveData.getInstance().getDeviceWidth() * 10 / 1080;
            }
        }
        if (pointText != null) {
            pointText.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.vcoins_background_dra , null));
            pointText.setTextColor(ContextCompat.getColor(BaseActivityWithApplication.this, R.color.point_text_col));
        }
        if (pointTitleText != null) {
            pointTitleText.setText(getResources().getString(R.string.common_z_points_str));
            if (pointTitleText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) pointTitleText.getLayoutParams()).topMargin = SaveData.getInstance().getDeviceWidth() * 3 / 1080;
            }
        }
        View earnKeypad = findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id);
        if (earnKeypad != null && earnKeypad.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) earnKeypad.getLayoutParams()).topMargin = - SaveData.getInstance().getDeviceWidth() * 10 / 1080;
        }
        View hotKeypad = findViewById(R.id.common_user_point_manage_notification_hot_icon_id);
        if (hotKeypad != null && hotKeypad.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) hotKeypad.getLayoutParams()).topMargin = - SaveData.getInstance().getDeviceWidth() * 10 / 1080;
        }
        // Each map entry is keyed by a page type code, and true means that page has been visited.
        Map<String, Boolean> buttonStatusMap = SaveData.getInstance().getTrackingPageListMap();
        if (buttonStatusMap != null && buttonStatusMap.size() > 0) {
            // Visited points page: the earned count is shown when above zero, otherwise hidden,
            // and the hot marker is always hidden.
            if (Boolean.TRUE.equals(buttonStatusMap.get(PageType.Z_POINTS.getTypeCode()))) {
                if (SaveData.getInstance().getCountPointEarn() > 0) {
                    VodiTextView earnKeypadCountTv = (VodiTextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
                    if (earnKeypadCountTv != null) {
                        earnKeypadCountTv.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
                    }
                    if (earnKeypad != null) {
                        earnKeypad.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (earnKeypad != null) {
                        earnKeypad.setVisibility(View.INVISIBLE);
                    }
                }
                if (hotKeypad != null) {
                    hotKeypad.setVisibility(View.INVISIBLE);
                }
            } else {
                // Not yet visited: the hot marker replaces the count badge, but only when both
                // views exist.
                if (hotKeypad != null && earnKeypad != null) {
                    hotKeypad.setVisibility(View.VISIBLE);
                    earnKeypad.setVisibility(View.INVISIBLE);
                }
            }
            if (vcoins != null && pointText != null) {
                // Balances above 999999 are shown as 999999, e.g. 1250000 displays as the
                // formatted 999999; the empty-map branch below shows the value without this cap.
                if (vcoins.compareTo(new BigDecimal(999999)) > 0) {
                    pointText.setText(Utils.formatCurrency(new BigDecimal(999999)));
                } else {
                    pointText.setText(Utils.formatCurrency(vcoins));
                }
            }
        } else {
            // With no tracking data the badge depends only on the earned count, and the hot marker
            // stays hidden.
            if (SaveData.getInstance().getCountPointEarn() > 0) {
                VodiTextView earnKeypadCountTv = (VodiTextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
                if (earnKeypadCountTv != null) {
                    earnKeypadCountTv.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
                }
                if (earnKeypad != null) {
                    earnKeypad.setVisibility(View.VISIBLE);
                }
            } else {
                if (earnKeypad != null) {
                    earnKeypad.setVisibility(View.INVISIBLE);
                }
            }
            if (hotKeypad != null) {
                hotKeypad.setVisibility(View.INVISIBLE);
            }
            if (vcoins != null && pointText != null) {
                pointText.setText(Utils.formatCurrency(vcoins));
            }
        }
    }

    /**
     * Hides the contest hot icon once the giveaways page is marked visited and shows it otherwise;
     * with an empty or missing map the icon is left as it is.
     */
    public void handleContestVodi() {
        Map<String, Boolean> buttonStatusMap = SaveData.getInstance().getTrackingPageListMap();
        if (buttonStatusMap != null && buttonStatusMap.size() > 0) {
            if (buttonStatusMap.get(PageType.GIVEAWAYS.getTypeCode()) != null && buttonStatusMap.get(PageType.GIVEAWAYS.getTypeCode())) {
                findViewById(R.id.common_user_contest_hot_iv_id).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.common_user_contest_hot_iv_id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same rule as handleContestVodi, applied to a menu item view supplied by the caller.
     */
    public void handleContestVodiMenu(View menuContestItem) {
        Map<String, Boolean> buttonStatusMap = SaveData.getInstance().getTrackingPageListMap();
        if (buttonStatusMap != null && buttonStatusMap.size() > 0) {
            if (buttonStatusMap.get(PageType.GIVEAWAYS.getTypeCode()) != null && buttonStatusMap.get(PageType.GIVEAWAYS.getTypeCode())) {
                menuContestItem.setVisibility(View.INVISIBLE);
            } else {
                menuContestItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires the contest hot icon to exist in the layout.
     */
    public void updateIconRewardContest() {
        ((ImageViewRecyclable) findViewById(R.id.common_user_contest_hot_iv_id)).setImageResource(R.drawable.common_hot_vcoin_bottom_icon_dra);

    }

    /**
     * Returns early on screens without the menu hot icon; otherwise it hides the icon once the
     * menu page is marked visited.
     */
    public void handleMenuVodi() {
        if (findViewById(R.id.topmenu_header_hot_icon_id) == null) {
            return;
        }
        Map<String, Boolean> buttonStatusMap = SaveData.getInstance().getTrackingPageListMap();
        if (buttonStatusMap != null && buttonStatusMap.size() > 0) {
            if (buttonStatusMap.get(PageType.MENU.getTypeCode()) != null && buttonStatusMap.get(PageType.MENU.getTypeCode())) {
                findViewById(R.id.topmenu_header_hot_icon_id).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.topmenu_header_hot_icon_id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the page as visited and refreshes its indicator: levels, giveaways or menu.
     */
    public void trackingRewardPoint(PageType pageType) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Map<String, Boolean> buttonStatusMap = SaveData.getInstance().getTrackingPageListMap();
            // Only a page type already present in the map is marked; the map is saved back even
            // when nothing changed.
            if (buttonStatusMap != null && buttonStatusMap.size() > 0 && buttonStatusMap.containsKey(pageType.getTypeCode())) {
                buttonStatusMap.put(pageType.getTypeCode(), true);
            }
            SaveData.getInstance().setTrackingPageListMap(buttonStatusMap);
        }
        if (pageType == null) {
            return;
        }
        // The indicator is refreshed whether or not the network branch updated the map.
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
     * Refreshes the account-level icon and label. Only gold and silver accounts change the
     * drawable or text; other account types keep what is shown.
     */
    public void handleUpdateVodiStatus() {
        int mWidth = Utils.getScreenWidth();
        boolean newMessageNotiUpdateAccount = SaveData.getInstance().isAccountStatusChange();
        ImageViewRecyclable imgVodiStatus = (ImageViewRecyclable)findViewById(R.id.common_header_vodi_status_iv_id);
        VodiTextView vodiStatusText = (VodiTextView)findViewById(R.id.common_header_vodi_status_tv_id);
        Map<String, Boolean> buttonStatusMap = SaveData.getInstance().getTrackingPageListMap();
        if (buttonStatusMap != null && buttonStatusMap.size() > 0) {
            // Visited levels page: a pending account-status change enlarges the icon to 72 x 62 px
            // at 1080 px width and uses the notification variant; otherwise 58 x 60 px with the
            // plain icon. The hot marker is hidden.
            if (buttonStatusMap.get(PageType.Z_LEVELS.getTypeCode()) != null && buttonStatusMap.get(PageType.Z_LEVELS.getTypeCode())) {
                if (newMessageNotiUpdateAccount) {
                    imgVodiStatus.getLayoutParams().height = (72 * mWidth) / 1080;
                    imgVodiStatus.getLayoutParams().width =  (62 * mWidth) / 1080;
                    if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.GOLD_ACCOUNT) {
                        imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_gold_have_notification_dra));
                    } else if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.SILVER_ACCOUNT) {
                        imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_silver_have_notification_dra));
                    }
                } else {
                    imgVodiStatus.getLayoutParams().height = (58 * mWidth) / 1080;
                    imgVodiStatus.getLayoutParams().width =  (60 * mWidth) / 1080;
                    if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.GOLD_ACCOUNT) {
                        imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
                    } else if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.SILVER_ACCOUNT) {
                        imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));
                    }
                }
                findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.VISIBLE);
                if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.GOLD_ACCOUNT) {
                    imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
                } else if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.SILVER_ACCOUNT) {
                    imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));
                }
            }
            // The account label is set only here, when tracking data exists.
            if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.GOLD_ACCOUNT) {
                vodiStatusText.setText(getResources().getString(R.string.common_gold_header_str));
            } else if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.SILVER_ACCOUNT) {
                vodiStatusText.setText(getResources().getString(R.string.common_silver_header_str));
            }
        } else {
            if (newMessageNotiUpdateAccount) {
                imgVodiStatus.getLayoutParams().height = (72 * mWidth) / 1080;
                imgVodiStatus.getLayoutParams().width =  (62 * mWidth) / 1080;
                if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.GOLD_ACCOUNT) {
                    imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_gold_have_notification_dra));
                } else if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.SILVER_ACCOUNT) {
                    imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.vodi_status_silver_have_notification_dra));
                }
            } else {
                imgVodiStatus.getLayoutParams().height = (58 * mWidth) / 1080;
                imgVodiStatus.getLayoutParams().width =  (60 * mWidth) / 1080;
                if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.GOLD_ACCOUNT) {
                    imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.header_status_gold_dra));
                } else if (Utils.getAccountType(BaseActivityWithApplication.this) == AccountType.SILVER_ACCOUNT) {
                    imgVodiStatus.setImageDrawable(getResources().getDrawable(R.drawable.header_status_silver_dra));
                }
            }
            findViewById(R.id.common_header_vodi_status_hot_id).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the earned-point badge with the stored count when it is above zero and hides it
     * otherwise; this is what the count broadcast from onCreate calls.
     */
    public void handleUpdateCountAccount() {
        if (SaveData.getInstance().getCountPointEarn() > 0) {
            VodiTextView earnKeypadCountTv = (VodiTextView)findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
            if (earnKeypadCountTv != null) {
                earnKeypadCountTv.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
            }
            if (findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
            }
        } else {
            if (findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches the points area into credit display: badges are hidden, the height is reset and the
     * title becomes credits. The point and title text views must exist.
     */
    public void handleUpdateCreditAccount(BigDecimal credit, String currencyName) {
        if (findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
            findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
        }
        if (findViewById(R.id.common_user_point_manage_notification_hot_icon_id) != null) {
            findViewById(R.id.common_user_point_manage_notification_hot_icon_id).setVisibility(View.INVISIBLE);
        }
        Utils.setViewHeightScaled(findViewById(R.id.view_user_point_lay), 64);
        VodiTextView pointText = (VodiTextView)findViewById(R.id.common_user_point_header_point_tv_id);
        pointText.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.vodi_credit_amount_bg_dra , null));
        VodiTextView pointTitleText = (VodiTextView)findViewById(R.id.common_user_point_manage_title_point_tv_id);
        pointTitleText.setText(getResources().getString(R.string.credits_header_str));
        if (credit != null && pointText != null) {
            // The amount is followed by a space and the currency name, e.g. a credit of 12.5 with
            // "USD" shows Utils.formatCurrency(12.5) + " USD".
            pointText.setText(Utils.formatCurrency(credit) + " " + currencyName);
        }
    }

    /**
     * Gold accounts get the point colour on the title; every other value gets white text.
     */
    public void setPointColor(boolean isGold) {
        VodiTextView txtTitlePoint = (VodiTextView)findViewById(R.id.common_user_point_manage_title_point_tv_id);
        if (isGold) {
            txtTitlePoint.setTextColor(ContextCompat.getColor(BaseActivityWithApplication.this, R.color.point_text_col));
        } else {
            txtTitlePoint.setTextColor(ContextCompat.getColor(BaseActivityWithApplication.this, R.color.common_text_white_col));
        }
    }

    /**
     * On the main thread the runnable runs at once, before this method returns; from any other
     * thread it is posted to mUIHandler and runs later.
     */
    public void runOnUIThread(Runnable r) {
        if (Utils.isMainThread()) {
            ZippiLog.i(":: runOnUIThread already");
            r.run();
        } else {
            mUIHandler.post(r);
        }
    }

    /**
     * Always posts, even from the main thread, and is dropped if onDestroy clears mUIHandler
     * before the delay ends.
     */
    public void runOnUIThreadDelay(Runnable r, int delayTime) {
        mUIHandler.postDelayed(r, delayTime);
    }

    /**
     * Queues MSG_DISMISS_DIALOG without touching mDialogQueue; the tag is freed when the dialog's
     * close listener fires.
     */
    public void hideDialogFragment(BaseDialogFragment dialog, String tag) {
        if (guiHandler != null) {
            Message msg = new Message();
            msg.what = FragmentTransactionMode.MSG_DISMISS_DIALOG.getValue();
            msg.obj = dialog;
            msg.getData().putString(KEY_DIALOG_TAG, tag);
            guiHandler.sendMessage(msg);
        }
    }

    /**
     * This callback and onRegisterRequestFailed are empty hooks for subclasses.
     */
    @Override
    public void onRegisterRequestFinished(AppRequest requestFinished, Bundle b) {

    }

    @Override
    public void onRegisterRequestFailed(AppRequest requestFailed, Bundle errorData) {

    }

    /**
     * Only ON_UPGRADE is handled; the check moves to the UI thread because the dialogs it may show
     * need it.
     */
    @Override
    public void onRegisterNotifyListener(IRegisterListener.IRegisterListenerType type, final HashMap<String, Object> data) {
        if (type == null) {
            return;
        }
        switch (type) {
            case ON_UPGRADE:
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The map must hold an UpgradeType under "KEY_UPGRATE_TYPE"; a missing
                        // entry ends the check.
                        if (data == null || data.get("KEY_UPGRATE_TYPE") == null) {
                            return;
                        }
                        UpgradeType upgradeType  = (UpgradeType) data.get("KEY_UPGRATE_TYPE");
                        if (upgradeType == null) {
                            return;
                        }
                        // The prompt is refreshed only when the type differs from the last one
                        // acted on, so repeated notices of the same type show nothing new.
                        if (mCurrentUpdateType == null || upgradeType != mCurrentUpdateType) {
                            mCurrentUpdateType = upgradeType;
                            checkUpgradeApplication(upgradeType);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Calling screens never show upgrade prompts. Any earlier prompt is hidden first, so switching
     * between optional and forced leaves only the new one; other types only hide.
     */
    private void checkUpgradeApplication(UpgradeType upgradeType) {
        if (BaseActivityWithApplication.this instanceof CallingActivity) {
            return;
        }
        hideDialogRequireUpgradeApplication();
        switch (upgradeType) {
            case OPTION:
                showDialogOptionUpgradeApplication();
                break;
            case FORCE:
                showDialogForceUpgradeApplication();
                break;
            default:
                break;
        }
    }

    private void hideDialogRequireUpgradeApplication() {
        if (mDialogUpgrade != null) {
            mDialogUpgrade.hideFromActivity(BaseActivityWithApplication.this);
        }
    }

    /**
     * The forced prompt cannot be cancelled; its single button opens the app store and closes the
     * application.
     */
    private void showDialogForceUpgradeApplication() {
        mDialogUpgrade = CustomAlertDialog.newInstance(getString(R.string.app_force_update_dialog_title_str),
                getString(R.string.app_force_update_dialog_content_str),
                getString(R.string.common_update_str));
        mDialogUpgrade.setDialogCancelable(false);
        ((CustomAlertDialog) mDialogUpgrade).setListener(new CustomAlertDialog.AlertListener() {

            @Override
            public void onTapOutSide() {

            }

            @Override
            public void onClickYes() {
                // If the activity is finishing, the tap does nothing.
                if (isFinishing()) {
                    return;
                }
                Utils.openAppStore(BaseActivityWithApplication.this);
                Utils.closeApplication(BaseActivityWithApplication.this);
            }
        });
        mDialogUpgrade.showFromActivity(BaseActivityWithApplication.this);
    }

    /**
     * Optional prompt: confirming opens the app store, while cancelling saves the current time and
     * so postpones the next prompt.
     */
    private void showDialogOptionUpgradeApplication() {
        // Shown when never postponed or when the last postpone is older than 24 hours
        boolean shouldShowDialog = (SaveData.getInstance().getLastTimeUpgrade() == -1) || (System.currentTimeMillis() - (SaveData.getInstance().getLastTimeUpgrade()) > Utils.hoursToMillis(24));
        if (shouldShowDialog) {
            mDialogUpgrade = ConfirmDialog.newInstance(getString(R.string.app_force_update_dialog_title_str),
                    getString(R.string.app_force_update_dialog_content_str),
                    false, getString(R.string.common_update_str),
                    getString(R.string.common_cancel_str));
            ((ConfirmDialog)mDialogUpgrade).setListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onClickConfirmDialogListener(boolean isSend) {
                    // The prompt is hidden first for either answer.
                    mDialogUpgrade.hideFromActivity(BaseActivityWithApplication.this);
                    if (isSend) {
                        if (isFinishing()) {
                            return;
                        }
                        Utils.openAppStore(BaseActivityWithApplication.this);
                    } else {
                        SaveData.getInstance().setLastTimeUpgrade(System.currentTimeMillis());
                    }

                }
            });
            mDialogUpgrade.showFromActivity(BaseActivityWithApplication.this);
        }
    }

    /**
     * Timer task for the banner: the timer runs it on its own background thread.
     */
    private class TaskPopup extends TimerTask {
        public TaskPopup() {
        }

        @Override
        public void run() {
            // Banner views may only be touched on the UI thread, so the refresh is handed to
            // runOnUIThread, which posts it to mUIHandler.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getShowIANBanner();
                }
            });
        }

    }

}
