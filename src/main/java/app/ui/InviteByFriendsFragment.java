/*
 * Drives the invite-friends screen: the referral code row, a friends-network row with its count, a
 * more-info link and a share button, each handing its action to the host activity. The friend list
 * is loaded at most once per instance through a network request kept in the fragment's request
 * map, or read from a cached file when offline. Listener and task classes update this screen only
 * through the static accessors at the end. Account notifications are observed from onCreate to
 * onDestroy, network state from onResume to onPause, and the paused flag blocks clicks outside
 * that window.
 */
package app.ui;

import app.api.FacebookHelper;
import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.SocialContactListener;
import app.ui.fragment.BaseFragment;
import app.util.FileUtils;
import app.util.FragmentUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
import com.valretia.zippie.entities.AccountFriendObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class InviteByFriendsFragment extends BaseFragment implements View.OnClickListener{

    public RelativeLayout networkLayout;
    /**
     * Doubles as a loaded marker: loadInvites does nothing once this text is non-empty.
     */
    public VodiTextView networkPeopleText;

    public AutoResizeTextView referralCodeText;
    public VodiTextView moreInfoText;
    public ViewGroup avatarContainer;
    public CardView cardView;
    /**
     * Handed to the network fragment on click. Offline it comes from the cached file; otherwise it
     * is set through setFriendList.
     */
    public ArrayList<AccountFriendObject> friendList;
    /**
     * Saved and restored under the key "mSelected". onResume loads invites only while it is true.
     */
    public boolean selected;
    /**
     * Starts true, so clicks are ignored until the first onResume sets it false.
     */
    public boolean paused = true;
    /**
     * Set only when the host activity implements FragmentActionListener. Otherwise it stays null,
     * which is why every use is null-checked.
     */
    public FragmentActionListener listener;
    public RippleView loadingView;
    /**
     * Set true as soon as a network request is issued, even if creating it returned null. The
     * offline path leaves it false, so the next resume or visibility change tries again.
     */
    public boolean invitesLoaded;
    public final String pageTag = "SIGNUP";

    /**
     * Registered for NetworkStateCenter.stateOne only between onResume and onPause.
     */
    public final NetworkStateCenter.NetworkObserver friendsListener = new InviteCheckinNetworkStateListener(this);
    /**
     * Registered in onCreate for four NotificationCenter codes and removed in onDestroy.
     */
    public final NotificationCenter.Observer accountListener = new InviteListNotificationListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.INVITE_FRIEND, SaveData.getInstance().getLastTimeCheckinPageInviteFriend());
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_SCREEN_VISIBLE, new Object[]{InviteByFriendsFragment.class.getName()});

            if (FragmentUtils.isFragmentActive(this) && !invitesLoaded) {
                loadInvites();
            }
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null){
            outState.putBoolean("mSelected", selected);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            selected = savedInstanceState.getBoolean("mSelected");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        avatarContainer = (ViewGroup) view.findViewById(R.id.invite_list_avatar_id);
        cardView = (CardView) view.findViewById(R.id.invite_card_view_id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, MetricUtils.dpToPx(190));
        int margin = (int) mBaseActivity.getResources().getDimension(R.dimen.egift_margin_16_dim);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);

        networkLayout = (RelativeLayout) view.findViewById(R.id.invite_vodi_network_layout_id);
        networkPeopleText = (VodiTextView) view.findViewById(R.id.invite_vodi_network_people_id);
        referralCodeText = (AutoResizeTextView) view.findViewById(R.id.invite_friend_referral_code_tv_id);
        moreInfoText = (VodiTextView) view.findViewById(R.id.invite_more_info_content_id);
        // The second string is wrapped in a font tag so that part renders in orange. Html.fromHtml
        // with a mode flag exists only from API 24 (N), hence the version branch below.
        String moreInfoTxt = mBaseActivity.getResources().getString(R.string.invite_more_info_content_str)
                + " <font color='#ef6c00'>"
                + mBaseActivity.getResources().getString(R.string.invite_more_info_str) + "</font>";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            moreInfoText.setText(Html.fromHtml(moreInfoTxt, Html.FROM_HTML_MODE_COMPACT));
        } else {
            moreInfoText.setText(Html.fromHtml(moreInfoTxt));
        }
        view.findViewById(R.id.invite_friend_referral_code_lay_id).setOnClickListener(this);
        view.findViewById(R.id.invite_friends_app_button_id).setOnClickListener(this);
        moreInfoText.setOnClickListener(this);
        networkLayout.setOnClickListener(this);

        loadingView = (RippleView) mLayoutView.findViewById(R.id.invite_friend_loading_view);
        ViewGroup.LayoutParams params1 = loadingView.getLayoutParams();
        params1.width = SaveData.getInstance().getDeviceWidth()
                * 250 / 1080;
        params1.height = SaveData.getInstance().getDeviceWidth()
                * 250 / 1080;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (FacebookHelper.getInstance() != null
                && FacebookHelper.getInstance().getCallbackManager() != null)
            FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            listener = (FragmentActionListener) context;
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {

        if (paused) {
            return;
        }

        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            switch (v.getId()) {
                case R.id.invite_friend_referral_code_lay_id:
                    if(listener != null)
                        listener.onStartNewFragmentInviteListener("INVITE_EDIT_REFERRAL_CODE_FRAGMENT", null, null);
                    break;
                case R.id.invite_vodi_network_layout_id:
                    if(listener != null)
                        listener.onStartNewFragmentInviteListener(InviteNetworkFragment.class.getName(), friendList, null);
                    break;
                case R.id.invite_more_info_content_id:
                    if(listener != null)
                        listener.onStartNewFragmentInviteListener("INVITE_MORE_DETAIL_FRAGMENT", null, null);
                    break;
                case R.id.invite_friends_app_button_id:
                    if (listener != null) {
                        listener.onShareContent();
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (v.getId() == R.id.invite_vodi_network_layout_id) {
                if (listener != null) {
                    if (friendList != null && friendList.size() > 0)
                        listener.onStartNewFragmentInviteListener(InviteNetworkFragment.class.getName(), friendList, null);
                }
            } else {
                hideKeyboard();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.invite_by_friends_fragment_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().addObserver(accountListener, NotificationCenter.ACCOUNT_POINT_CHANGED);
        NotificationCenter.getInstance().addObserver(accountListener, NotificationCenter.VODI_STATUS_CHANGED);
        NotificationCenter.getInstance().addObserver(accountListener, NotificationCenter.VODI_NETWORK_FRIENDS);
        NotificationCenter.getInstance().addObserver(accountListener, NotificationCenter.REFERRAL_FRIEND_DIRECT);
        mBaseActivity.handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserverForAll(accountListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(friendsListener);
        // clear callback if needed
        if (FacebookHelper.getInstance().getListener() != null) {
            String name = FacebookHelper.getInstance().getListener().getClass().getName();
            if (!TextUtils.isEmpty(name) && name.equals(InviteByFriendsFragment.class.getName()))
                FacebookHelper.getInstance().setListener((SocialContactListener) null);
        }

        NotificationCenter.getInstance().removeObserver(accountListener, NotificationCenter.VODI_STATUS_CHANGED);
        NotificationCenter.getInstance().removeObserver(accountListener, NotificationCenter.ACCOUNT_POINT_CHANGED);

        if(loadingView != null){
            loadingView.stopRipple();
        }
    }

    @Override
    public void onPause() {
        // Marks the screen paused before dropping the network observer, so clicks stop
        // immediately.
        super.onPause();
        paused = true;
        NetworkStateCenter.getInstance().removeObserver(friendsListener, NetworkStateCenter.stateOne);
    }

    @Override
    public void onResetHomeHeader() {
        if(this.getActivity() == null) return;
        this.resetTopMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateCenter.getInstance().addObserver(friendsListener, NetworkStateCenter.stateOne);
        paused = false;
        String referralCode = SaveData.getInstance().getReferralCode();
        if(!TextUtils.isEmpty(referralCode)) {
            referralCodeText.setText(referralCode);
        }
        if(listener != null)
            listener.onShowOrHideQuickBarFragment(true, InviteByFriendsFragment.class.getName());
        mBaseActivity.handleUpdateVodiStatus();
        mBaseActivity.handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_SCREEN_VISIBLE, new Object[]{InviteByFriendsFragment.class.getName()});

        if (FragmentUtils.isFragmentActive(this) && selected && !invitesLoaded) {
            loadInvites();
        }
    }

    @Override
    public void onTopMenuContestButtonClick() {
        super.onTopMenuContestButtonClick();
    }

    @Override
    public void onTopMenuSearchAfterTextChange(CharSequence sequence) {
        super.onTopMenuSearchAfterTextChange(sequence);
    }

    @Override
    public void onTopMenuSearchBackButtonClick() {
        super.onTopMenuSearchBackButtonClick();
    }

    @Override
    public void onTopMenuSearchBeforeTextChanged(CharSequence sequence, int start, int count, int after) {
        super.onTopMenuSearchBeforeTextChanged(sequence, start, count, after);
    }

    @Override
    public void onTopMenuSearchButtonClick() {
        super.onTopMenuSearchButtonClick();
    }

    @Override
    public void onTopMenuSearchDeleteButtonClick() {
        super.onTopMenuSearchDeleteButtonClick();
    }

    @Override
    public void onTopMenuSearchTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTopMenuSearchTextChanged(sequence, start, before, count);
    }

    @Override
    public void onTopMenuSearchhEditAction(TextView view, int actionId, KeyEvent event) {
        super.onTopMenuSearchhEditAction(view, actionId, event);
    }

    @Override
    public void onTopMenuUserPointTextClick() {
        super.onTopMenuUserPointTextClick();
        MixPanelUtil.trackVCoinsButton(getActivity());
        startActivity(new Intent(getActivity(), UserPointActivity.class));
    }

    @Override
    public void onTopMenuVodiStatusButtonClick() {
        super.onTopMenuVodiStatusButtonClick();
        trackingRewardPoint(PageType.Z_LEVELS);
        startActivity(new Intent(getActivity(), ZippieStatusActivity.class));
    }

    /**
     * Shows the main header instead of search. It hides the search and contest buttons through
     * events, each sent only when that button exists.
     */
    private void resetTopMenu() {
        showMainOrSearch(true);
        if(this.getSearchButton() != null)
        sendFragmentEvent(NotificationCenter3.SEARCH_BUTTON_VISIBLE, false);

        if(this.getContestButton() != null)
        sendFragmentEvent(NotificationCenter3.CONTEST_BUTTON_VISIBLE, false);
    }

    /**
     * Builds the argument array as {sender class name, visibility flag}.
     */
    private void sendFragmentEvent(int code, boolean status) {
        Object[] args = new Object[] { InviteByFriendsFragment.class.getName(), status };
        NotificationCenter3.getInstance().postNotification(code, args);
    }

    /**
     * Despite its name, this only shows the no-connection dialog.
     */
    private void hideKeyboard() {
        Utils.createNoConnectionDialog(mBaseActivity);
    }

    /**
     * Runs only while networkPeopleText is empty. Online, it shows the loading view, creates a
     * friends request for the stored account id and keeps a non-null request in mRequestHashMap
     * under its id. Offline, it reads the cached list from "list_invite.dat" and, if still
     * attached to an activity, posts InviteNetworkCountUpdater to the UI thread. Any exception,
     * such as a failed file read or cast, is printed and swallowed.
     */
    public void loadInvites() {
        if (TextUtils.isEmpty(networkPeopleText.getText().toString())) {
            try {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    showLoadingView();
                    AppRequest accountFriendRequest = SdkRegistry.getInstance().getRequests().createFriendsRequest(SaveData.getInstance().getAccountId());
                    if (accountFriendRequest != null) {
                        mRequestHashMap.put(accountFriendRequest.id, accountFriendRequest);
                    }
                    invitesLoaded = true;
                } else {
                    friendList = (ArrayList<AccountFriendObject>) FileUtils.readObject(ZippieApplication.instance,
                            "list_invite.dat");
                    if(getActivity() == null) return;
                    runOnUIThread(new InviteNetworkCountUpdater(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoadingView() {
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridge so helper classes can reach the private buildContact.
     */
    public static ContactObject buildContactFor(InviteByFriendsFragment that, String urlAvatar, String firstName) {
        return that.buildContact(urlAvatar, firstName);
    }

    /**
     * An empty or null avatar URL or first name leaves that field unset on the new contact.
     */
    private ContactObject buildContact(String urlAvatar, String firstName) {
        ContactObject contact = new ContactObject();
        if (!TextUtils.isEmpty(urlAvatar))
            contact.setURLAvatar(urlAvatar);
        if (!TextUtils.isEmpty(firstName))
            contact.setFirstName(firstName);

        return contact;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The static accessors below give the listeners and tasks of this screen access to its fields
     * and private methods. Every request-map name is the fragment's one request map.
     */
    public static ArrayList<AccountFriendObject> getFriendList(InviteByFriendsFragment fragment) { return fragment.friendList; }
    public static void setFriendList(InviteByFriendsFragment fragment, ArrayList friends) { fragment.friendList = friends; }
    public static VodiTextView getNetworkPeopleText(InviteByFriendsFragment fragment) { return fragment.networkPeopleText; }
    public static RelativeLayout getNetworkLayout(InviteByFriendsFragment fragment) { return fragment.networkLayout; }
    /**
     * Returns the same view as getNetworkLayout.
     */
    public static RelativeLayout getNetworkPeopleLayout(InviteByFriendsFragment fragment) { return fragment.networkLayout; }
    public static ViewGroup getAvatarContainer(InviteByFriendsFragment fragment) { return fragment.avatarContainer; }
    /**
     * Writing false lets the next resume or visibility change call loadInvites again.
     */
    public static void setInvitesLoaded(InviteByFriendsFragment fragment, boolean loaded) { fragment.invitesLoaded = loaded; }
    public static void showLoadingViewStatic(InviteByFriendsFragment fragment) { fragment.showLoadingView(); }
    public static void hideLoadingViewStatic(InviteByFriendsFragment fragment) { fragment.hideLoadingView(); }
    public static HashMap getRequestHashMap(InviteByFriendsFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getRequestHashMapForGet(InviteByFriendsFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getRequestHashMapForRemove(InviteByFriendsFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getRequestMapExtra(InviteByFriendsFragment fragment) { return fragment.mRequestHashMap; }
}
