/*
 * Hosts the points screens in one activity: a main points fragment plus web-page description
 * fragments, all placed in the container named by getFragmentLayoutId through the inherited
 * startFragmentInBase and onPopFragment. A shared header holds the title, back key, status,
 * contest, search option and point views. updateHeaderPointManage resets and reshapes that header
 * whenever onBackStackChanged reads a new top tag into mCurrentTag, and mCurrentTag in turn
 * decides whether back finishes the activity or pops a fragment. Launch extras pick the first
 * fragment, while header clicks and the listener callbacks open further fragments or other
 * screens. A saved-state flag makes any recreated instance relaunch itself fresh instead of
 * restoring.
 */
package com.valretia.zippie.activities;

import app.ui.callback.FragmentActionListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.InviteByFriendsFragment;
import app.ui.UserPointFragment;
import app.ui.WebPageFragment;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.YippsType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Most of the overridden callbacks below are empty; only the invite listener, onShowHeader and the
 * back-related methods act. The header views are fields assigned in onCreate and initView, so
 * nothing that touches them may run before onCreate.
 */
public class UserPointActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentActionListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Header views shared by every fragment screen; updateHeaderPointManage switches their
     * visibility for each tag.
     */
    public RelativeLayout              mZPointPointHeader_rl;
    public LinearLayout                mStatustHeader_rl, mInviteFriendListSearch_lay;
    public LinearLayout                mUserContest;
    public VodiTextView                mPointManageHeaderPoint_tv, mTitleTv;
    public LinearLayout                mKeyBack;
    /**
     * Tag of the top back-stack entry. Within this class it is written only by onBackStackChanged,
     * and it stays null until that first runs, which sends actionBackFragment to the default back
     * handling.
     */
    public String                      mCurrentTag;
    /**
     * Whole header row; onShowHeader always shows it and the search option click hides it.
     */
    public View                        mHeaderLay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_manage);
        getWindow().setBackgroundDrawable(null);

        initialBanner();

        mTitleTv = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
        mPointManageHeaderPoint_tv = (VodiTextView) findViewById(R.id.common_user_point_header_point_tv_id);
        mInviteFriendListSearch_lay = (LinearLayout) findViewById(R.id.common_header_option_lay_id);
        ImageViewRecyclable mInviteFriendListSearch_iv = (ImageViewRecyclable) findViewById(R.id.common_header_option_iv_id);
        mInviteFriendListSearch_iv.setVisibility(View.VISIBLE);
        mInviteFriendListSearch_iv.setImageResource(R.drawable.common_search_dra);
        mPointManageHeaderPoint_tv.setVisibility(View.GONE);
        mKeyBack = (LinearLayout) findViewById(R.id.common_header_back_iv_lay_id);
        mHeaderLay = findViewById(R.id.point_manager_header_lay_id);
        mHeaderLay.setVisibility(View.VISIBLE);
        // Set only when the launch extra opens a description fragment, so that the main points
        // fragment is not also started.
        boolean isStartNewFragment = false;

        // reset count point
        SaveData.getInstance().setCountPointEarn(0);
        // initView must run before updateHeaderPointManage below, because that method uses the
        // status and my-point views assigned there; mKeyBack and mTitleTv are assigned above for
        // the same reason.
        initView();

        // The stored point value is formatted as currency into the point text, which stays hidden
        // until the add-credit tag shows it.
        if (!TextUtils.isEmpty(String.valueOf(SaveData.getInstance().getYourPoint()))) {
            mPointManageHeaderPoint_tv.setText(Utils.formatCurrency(new BigDecimal(SaveData.getInstance().getYourPoint())));
        }

        // The header starts in the main-screen layout before any fragment exists, since
        // onBackStackChanged has not fired yet.
        updateHeaderPointManage(UserPointFragment.class.getName());
        mKeyBack.setOnClickListener(this);
        mInviteFriendListSearch_lay.setOnClickListener(this);

        Bundle bundle = savedInstanceState;
        // A non-null saved state means the activity was recreated. onSaveInstanceState writes
        // onRestartUserPoint whenever it gets a bundle, so this instance relaunches a fresh
        // activity with CLEAR_TOP and finishes, and no fragment is started here.
        if (bundle != null) {
            dismissLoadingDialog();

            if (bundle.containsKey("onRestartUserPoint")) {
                Intent intent = new Intent(this, UserPointActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {

            Intent intent = getIntent();
            bundle = intent.getExtras();
            Bundle arguments = null;

            if (bundle != null) {
                if (bundle.containsKey("START_USER_POINT_FORM_NOTIFICATION")) {
                    String action = bundle.getString("START_USER_POINT_FORM_NOTIFICATION");
                    if (!TextUtils.isEmpty(action)) {
                        action.equals("START_USER_POINT_FORM_NOTIFICATION");
                    }
                }
                // The launch code chooses the first screen. Codes 0, 2 and 3 are forwarded
                // unchanged as arguments to the main points fragment, code 1 opens the
                // previous-month winners description instead, and any other value leaves arguments
                // null. For example, code 2 yields a bundle holding
                // START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY = 2 that is passed to
                // UserPointFragment.
                if (bundle.containsKey("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY")) {
                    int action = bundle.getInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY");

                    if (action == 0) {
                        arguments = new Bundle();
                        arguments.putInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY", 0);

                    } else if (action == 1) {

                        // The header is set before the fragment starts; the title text itself
                        // comes from startCommonDescriptionFragment.
                        updateHeaderPointManage("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL");
                        startCommonDescriptionFragment("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL", true);
                        isStartNewFragment = true;
                    } else if (action == 2) {

                        arguments = new Bundle();
                        arguments.putInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY", 2);

                    } else if (action == 3) {

                        arguments = new Bundle();
                        arguments.putInt("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY", 3);

                    }
                }
            }
            // Also reached when the intent has no extras, which gives the main fragment null
            // arguments.
            if (!isStartNewFragment) {
                startUserPointMainFragment(true, arguments);
            }
        }
    }

    /**
     * Looks up the contest, my-point and status views and sends their clicks to onClick. The
     * contest view is hidden when giveaways are disabled; updateHeaderPointManage shows it again
     * only for the main tag, and only while giveaways are enabled.
     */
    private void initView() {
        mZPointPointHeader_rl = (RelativeLayout) findViewById(R.id.common_header_my_point_id);
        mStatustHeader_rl = (LinearLayout) findViewById(R.id.common_header_status_lay_id);

        mUserContest = (LinearLayout) findViewById(R.id.common_header_user_contest_id);

        if (!SaveData.getInstance().isEnableGiveAways()) {
            mUserContest.setVisibility(View.GONE);
        }
        mUserContest.setOnClickListener(this);

        mZPointPointHeader_rl.setVisibility(View.GONE);
        mStatustHeader_rl.setVisibility(View.VISIBLE);

        mZPointPointHeader_rl.setOnClickListener(this);
        mStatustHeader_rl.setOnClickListener(this);

        initialVodiHeader();
        handleUpdateVodiStatus();
    }

    /**
     * Walks up the superclass chain to the class whose simple name is Activity, reads its private
     * mFragments field, and calls noteStateNotSaved on that object by reflection. If no such
     * superclass exists, getSuperclass eventually returns null. The resulting NullPointerException
     * is only printed, like a missing field or method. Called from onSaveInstanceState before the
     * superclass saves state.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            Method noteStateNotSavedMethod = fragmentMgr.getClass().getDeclaredMethod("noteStateNotSaved");
            noteStateNotSavedMethod.invoke(fragmentMgr);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the fragment already registered under the class-name tag, so repeated calls do not
     * create a second instance. The given bundle, possibly null, replaces its arguments either
     * way.
     */
    public void startUserPointMainFragment(boolean isAddToBackStack, Bundle bundle) {
        Fragment fragment = getFragmentManager().findFragmentByTag(UserPointFragment.class.getName());

        if (fragment == null) {
            fragment = new UserPointFragment();
        }
        fragment.setArguments(bundle);
        startFragment(fragment, UserPointFragment.class.getName(), isAddToBackStack);
    }

    /**
     * push new fragment on to the stack
     *
     * @param fragment
     *            fragment to be added on to
     * @param tag
     *            name of the fragment
     * @param isAddToBackStack
     *            push to the back stack or not
     */
    private void startFragment(Fragment fragment, String tag, boolean isAddToBackStack) {
        // Nothing is started once the activity is finishing, for example after onCreate has
        // relaunched it.
        if (!this.isFinishing() && fragment != null) {
            startFragmentInBase(fragment, tag, true, isAddToBackStack);
        }

    }

    /**
     * Resets every header view to a baseline, then adjusts it per tag. The baseline hides the
     * point text, my-point block, contest view and back spacer, and shows the status view and back
     * key. A tag with no branch falls to the last case, which hides the title and back key and
     * shows the spacer; INVITE_MORE_DETAIL_FRAGMENT, sent here by onBackStackChanged, is such a
     * tag. Most branches only change visibility, so a title text set earlier stays.
     */
    private void updateHeaderPointManage(String currentTag) {
        mPointManageHeaderPoint_tv.setVisibility(View.GONE);
        mZPointPointHeader_rl.setVisibility(View.GONE);
        mStatustHeader_rl.setVisibility(View.VISIBLE);
        findViewById(R.id.common_header_user_contest_id).setVisibility(View.GONE);
        findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
        mKeyBack.setVisibility(View.VISIBLE);

        // The main screen is the only case that can show the contest view, and it also refreshes
        // the status view.
        if (currentTag.equals(UserPointFragment.class.getName())) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(getResources().getString(R.string.common_z_points_str));
            if (SaveData.getInstance().isEnableGiveAways()) {
                mUserContest.setVisibility(View.VISIBLE);
                handleContestVodi();
            }
            handleUpdateVodiStatus();
        } else if (currentTag.equals("USER_POINT_YOUR_ZPOINT_SCREEN")) {
            mTitleTv.setVisibility(View.VISIBLE);

        } else if (currentTag.equals("USER_POINT_HISTORY_SCREEN")) {
            mTitleTv.setVisibility(View.VISIBLE);
        } else if (currentTag.equals("USER_POINT_FRIEND_PENDINGS_SCREEN")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(getResources().getString(R.string.user_point_friend_network_level_str));
        } else if (currentTag.equals("USER_POINT_FRIEND_SIGN_UP_SCREEN")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(getResources().getString(R.string.user_point_friend_network_level_str));
        } else if (currentTag.equals("USER_POINT_INVITE_HISTORY_DETAIL_SCREEN")) {
            mTitleTv.setVisibility(View.VISIBLE);
        } else if (currentTag.equals("USER_POINT_FRIEND_NETWORK_MAIN_SCREEN")) {
            mTitleTv.setVisibility(View.VISIBLE);

            mStatustHeader_rl.setVisibility(View.GONE);

        } else if (currentTag.equals("TAG_ZPOINT_INVITE_FRIEND_NETWORK")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mZPointPointHeader_rl.setVisibility(View.GONE);

            mStatustHeader_rl.setVisibility(View.GONE);

        } else if (currentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT")) {
            // Add-credit is the only tag that shows both the point text and the my-point block.
            mPointManageHeaderPoint_tv.setVisibility(View.VISIBLE);

            mTitleTv.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
            mZPointPointHeader_rl.setVisibility(View.VISIBLE);
            mTitleTv.setText(getResources().getString(R.string.zippi_out_add_credit_title_str));
        } else if (currentTag.equals("INVITE_BY_TWITTER_FRAGMENT")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mInviteFriendListSearch_lay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            mInviteFriendListSearch_lay.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        } else if (currentTag.equals("INVITE_SIGN_UP_FRAGMENT")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        } else if (currentTag.equals("USERPOINT_ZPOINTS")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        } else if (currentTag.equals("USERPOINT_PROMOTION")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        } else if (currentTag.equals("INVITE_MY_REFERAL_CODE")) {
            mTitleTv.setVisibility(View.VISIBLE);
            // Only this tag hides the search option again after the Twitter invite screen has
            // shown it.
            mInviteFriendListSearch_lay.setVisibility(View.GONE); // reset
        } else if (currentTag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        } else if (currentTag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
            mTitleTv.setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.GONE);
            mKeyBack.setVisibility(View.GONE);
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
            mStatustHeader_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header title for the five known tags. It then reuses a fragment already under that
     * tag, or creates a WebPageFragment whose INVITE_CONTENT argument is the tag itself, so one
     * string both names the fragment and selects its content. An unknown tag still gets a fragment
     * but leaves the title unchanged.
     */
    public void startCommonDescriptionFragment(String tag, boolean isAddToBackStack) {
        if (tag.equals("INVITE_MY_REFERAL_CODE")) {
            mTitleTv.setText(getResources().getString(R.string.invite_friend_header_title_str));
        } else if (tag.equals("USERPOINT_ZPOINTS")) {
            mTitleTv.setText(getResources().getString(R.string.zpoint_guide_str));
        } else if (tag.equals("USERPOINT_PROMOTION")) {
            mTitleTv.setText(getResources().getString(R.string.zpoint_promotion_str));
        } else if (tag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS")) {
            mTitleTv.setText(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str));
        } else if (tag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
            mTitleTv.setText(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str));
        }
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new WebPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("INVITE_CONTENT", tag);
            fragment.setArguments(bundle);
        }
        startFragment(fragment, tag, isAddToBackStack);
    }

    /**
     * action click back of fragment, finish on the main screen or pop to back fragment.
     */
    public void actionBackFragment() {
        // Back finishes the activity on the main fragment, and on the winners page opened from a
        // message, because onCreate starts that page as the first fragment. Any other tag pops one
        // fragment.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(UserPointFragment.class.getName()) || mCurrentTag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
                finish();
            } else {
                backFragment();
            }
        } else {
            // no current tag, fall back to default back handling

            try {
                // With no tag yet, the platform back handling runs; if it throws, the activity is
                // finished instead.
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }

    }

    public void backFragment() {
        onPopFragment();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment under the current top tag gets the result, and only if it is an
        // invite-by-friends or main points fragment.
        Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
        if (fragment != null) {
            if (fragment instanceof InviteByFriendsFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);

            } else if (fragment instanceof UserPointFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);

            }
        }
    }

    /**
     * This and the empty callbacks below make those listener events do nothing in this activity.
     */
    @Override
    public void popToNearestFragment(String tag) {
    }

    @Override
    public void onActionFragmentContactListener(String tag, Object object, int fromType) {

    }

    @Override
    public void onActionFragmentCallLogsListener(String tag, CallLogObject callLogObject, boolean isCallPhone, int fromType) {
    }

    @Override
    public void startZippiOutChildFragmentListener(int backFlag, Object value, CountryObject foCountries) {

    }

    @Override
    public void onShowOrHideQuickBarFragment(boolean isShow, String tag) {

    }

    @Override
    public void onPhotoEntryListener(PhotoEntry photoEntry, boolean isFromCamera) {

    }

    @Override
    public void onVideoEntryListener(String videoPath) {

    }

    @Override
    public void onReloadMessageList(boolean isVisiblePage) {
    }

    @Override
    public void onLeftButtonTap() {

    }

    /**
     * Does nothing; the header point text is filled only once, in onCreate.
     */
    public void updatePointHeader(BigDecimal zPoint) {

    }

    @Override
    public void onShareContent() {

    }

    @Override
    public void onGoHome() {

    }

    @Override
    public void onShowHeader(boolean showOrHide) {
        // The header is shown whatever the flag says; showOrHide only enables or disables the
        // point text.
        mHeaderLay.setVisibility(View.VISIBLE);
        if (showOrHide)
            mPointManageHeaderPoint_tv.setEnabled(true);
        else {
            mPointManageHeaderPoint_tv.setEnabled(false);
        }
    }

    @Override
    public void onStartSelectContactQuickPhoto(String tag, List<MessageObject> listSelected) {

    }

    @Override
    public void onStartNewFragmentMessageListener(String actionName, Object value, Object secondValue, boolean isFromContactDetail, String callPhone) {

    }

    @Override
    public void onStartNewFragmentContactListener(String actionName, ContactObject contactObject, Object value, Map<String, Object> infoDetail) {

    }

    @Override
    public void onStartNewFragmentInviteListener(String actionName, Object value, Object secondValue) {
        // These five tags open a description page with isAddToBackStack false, while
        // INVITE_MAIN_FRAGMENT behaves like the header back key. Any other action name is ignored.
        if (actionName.equals("USERPOINT_ZPOINTS") || actionName.equals("INVITE_MY_REFERAL_CODE") || actionName.equals("USERPOINT_PROMOTION")
                || actionName.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS") || actionName.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
            startCommonDescriptionFragment(actionName, false);
        } else if (actionName.equals("INVITE_MAIN_FRAGMENT")) {
            actionBackFragment();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.common_header_back_iv_lay_id:
            actionBackFragment();
            break;

        case R.id.common_header_user_contest_id:

            // Switches the existing main fragment to its promotion tab and brings it forward;
            // nothing happens if that fragment has not been created.
            trackingRewardPoint(PageType.GIVEAWAYS);

            Fragment fragment = getFragmentManager().findFragmentByTag(UserPointFragment.class.getName());
            if (fragment != null) {
                if (fragment instanceof UserPointFragment) {
                    ((UserPointFragment) fragment).selectTab(YippsType.YIPPS_PROMOTION);
                    goToFragment(UserPointFragment.class.getName());
                }
            }

            break;

        case R.id.common_header_my_point_id:
            MixPanelUtil.trackVCoinsButton(this);

            trackingRewardPoint(PageType.Z_POINTS);

            // Confirmation with stay and leave buttons. A callback with isNo false hides the
            // dialog and opens the earned tab on the main fragment; isNo true only hides it. Both
            // paths return early if the application context is null.
            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str), getResources().getString(R.string.confirm_close_product_str), false,
                    getResources().getString(R.string.common_stay_str), getResources().getString(R.string.common_leave_str));
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onClickConfirmDialogListener(boolean isNo) {
                    if (!isNo) {
                        if (getApplicationContext() == null)
                            return;
                        confirmDialog.hideFromActivity(UserPointActivity.this);

                        Fragment fragment = getFragmentManager().findFragmentByTag(UserPointFragment.class.getName());
                        if (fragment != null) {
                            if (fragment instanceof UserPointFragment) {
                                ((UserPointFragment) fragment).selectTab(YippsType.YIPPS_EARNED);
                                goToFragment(UserPointFragment.class.getName());
                            }
                        }

                    } else {
                        if (getApplicationContext() == null)
                            return;
                        confirmDialog.hideFromActivity(UserPointActivity.this);
                    }
                }
            });
            confirmDialog.showFromActivity(this);

            break;
        case R.id.common_header_status_lay_id:
            trackingRewardPoint(PageType.Z_LEVELS);
            // Opens the status screen with CLEAR_TOP and finishes this activity, so back does not
            // return here.
            if (getApplicationContext() == null)
                return;

            Intent intent = new Intent(getApplicationContext(), ZippieStatusActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
        case R.id.common_header_option_lay_id:
            // The search option hides the whole header row; onShowHeader is what shows it again.
            mHeaderLay.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same tag-based logic as the header back key.
        actionBackFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The contest view state is refreshed on every resume, not only when the main tag is
        // shown.
        handleContestVodi();
    }

    @Override
    public void onBackStackChanged() {
        // With an empty back stack the index is -1, so getBackStackEntryAt throws and the catch
        // finishes the activity; popping the last entry therefore closes the screen.
        try {
            // name of the top entry of the back stack
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();

            // An entry added without a name yields null, and the header is then left as it was.
            if (mCurrentTag == null) {
                return;
            }
            // update the header for the current fragment tag
            if (mCurrentTag.equals(UserPointFragment.class.getName())) {
                updateHeaderPointManage(UserPointFragment.class.getName());
            } else if (mCurrentTag.equals("USER_POINT_YOUR_ZPOINT_SCREEN")) {
                updateHeaderPointManage("USER_POINT_YOUR_ZPOINT_SCREEN");
            } else if (mCurrentTag.equals("USER_POINT_HISTORY_SCREEN")) {
                updateHeaderPointManage("USER_POINT_HISTORY_SCREEN");
            } else if (mCurrentTag.equals("USER_POINT_FRIEND_PENDINGS_SCREEN")) {
                updateHeaderPointManage("USER_POINT_FRIEND_PENDINGS_SCREEN");
            } else if (mCurrentTag.equals("USER_POINT_FRIEND_SIGN_UP_SCREEN")) {
                updateHeaderPointManage("USER_POINT_FRIEND_SIGN_UP_SCREEN");
            } else if (mCurrentTag.equals("USER_POINT_INVITE_HISTORY_DETAIL_SCREEN")) {
                updateHeaderPointManage("USER_POINT_INVITE_HISTORY_DETAIL_SCREEN");
            } else if (mCurrentTag.equals("USER_POINT_FRIEND_NETWORK_MAIN_SCREEN")) {
                updateHeaderPointManage("USER_POINT_FRIEND_NETWORK_MAIN_SCREEN");
            } else if (mCurrentTag.equals("TAG_ZPOINT_INVITE_FRIEND_NETWORK")) {
                updateHeaderPointManage("TAG_ZPOINT_INVITE_FRIEND_NETWORK");
            } else if (mCurrentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT")) {
                updateHeaderPointManage("ZIPPI_OUT_FRAGMENT_ADD_CREDIT");
            } else if (mCurrentTag.equals("INVITE_BY_TWITTER_FRAGMENT")) {
                updateHeaderPointManage("INVITE_BY_TWITTER_FRAGMENT");
            } else if (mCurrentTag.equals("INVITE_SIGN_UP_FRAGMENT")) {
                updateHeaderPointManage("INVITE_SIGN_UP_FRAGMENT");
            } else if (mCurrentTag.equals("INVITE_MORE_DETAIL_FRAGMENT")) {
                updateHeaderPointManage("INVITE_MORE_DETAIL_FRAGMENT");
            } else if (mCurrentTag.equals("INVITE_MY_REFERAL_CODE")) {
                updateHeaderPointManage("INVITE_MY_REFERAL_CODE");
            } else if (mCurrentTag.equals("USERPOINT_ZPOINTS")) {
                updateHeaderPointManage("USERPOINT_ZPOINTS");
            } else if (mCurrentTag.equals("USERPOINT_PROMOTION")) {
                // USERPOINT_PROMOTION is passed on as USERPOINT_ZPOINTS. Both branches in
                // updateHeaderPointManage set the same visibility, so the header comes out
                // identical.
                updateHeaderPointManage("USERPOINT_ZPOINTS");
            } else if (mCurrentTag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS")) {
                updateHeaderPointManage("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS");
            } else if (mCurrentTag.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
                updateHeaderPointManage("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL");
            }

        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate checks this flag to relaunch instead of restoring. The reflective
        // noteStateNotSaved call is made before super, so it precedes the framework's own state
        // saving.
        if (outState != null) {
            outState.putBoolean("onRestartUserPoint", true);
        }
        invokeFragmentManagerNoteStateNotSaved();
        super.onSaveInstanceState(outState);
    }

    public void showErrorDialog(String message) {
        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), message);
        alertDialog.showFromActivity(this);
    }

    public void reloadUserPoint() {
        // Refreshes the main fragment only when the current activity has no ZPoint text view and a
        // status image view is found; in every other case it returns without refreshing. The
        // current activity is cast without a check, so it must be a BaseActivityWithApplication.
        final Object activity = ZippieApplication.instance.getCurrentActivity();
        BaseActivityWithApplication mActivity = ((BaseActivityWithApplication) activity);
        if (mActivity.getZPointTextView() != null)
            return;
        if (Utils.findStatusImageView() == null)
            return;
        // The fragment is looked up by container id, the same id getFragmentLayoutId returns,
        // rather than by tag.
        final Fragment fragment = getFragmentManager().findFragmentById(R.id.point_manage_fl_id);
        if (fragment != null && fragment instanceof UserPointFragment) {
            ((UserPointFragment) fragment).refreshPointsDisplay();
        }
    }

    
    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is neither stored nor passed to super; only
        // FragmentUtils.releaseApplication runs.
        FragmentUtils.releaseApplication(this);
    }

    @Override
    public int getFragmentLayoutId() {
        // Container that holds the fragments; reloadUserPoint looks up the main fragment by this
        // same id.
        return R.id.point_manage_fl_id;
    }
}
