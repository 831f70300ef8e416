/*
 * Shows the signed-in account's name and avatar above a list of network friends, and switches
 * between an empty-state layout and a list layout by the adapter's item count. onCreate builds the
 * adapter, registers three listeners with the notification centers and reads an optional friend
 * list from the arguments. The first onResume then either puts that list into the adapter or sends
 * a friends request, which is kept in the base fragment's request map. The needsLoad flag makes
 * this first load happen once, and needsReconnectRefresh defers an account-info refresh to the
 * next resume. The static accessors give other classes the fields and the private update methods.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.ui.adapter.InviteNetworkAdapter;
import app.ui.callback.FragmentActionListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountFriendObject;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteNetworkFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout noFriendLayout;
    public LinearLayout haveFriendLayout;
    public InviteNetworkAdapter adapter;
    /**
     * When true, the next onResume reloads the account name and avatar and then clears the flag.
     * It is set only through the static setters.
     */
    public boolean needsReconnectRefresh = false;
    public PixelatedSimpleDraweeView avatar;
    public VodiTextView accountName;
    public VodiTextView subtitleView;
    /**
     * Set in onCreate so that the first onResume loads the friend list. It is cleared after that
     * load, and later resumes only refresh the empty state.
     */
    public boolean needsLoad = false;
    public boolean loaded;
    /**
     * A friend list passed in the arguments under "INVITE_BODY". If it is non-empty it is shown
     * instead of requesting the list over the network.
     */
    public ArrayList<AccountFriendObject> inviteBody;

    /**
     * Stays null when the activity does not implement FragmentActionListener. That null is then
     * what onCreate gives to the adapter.
     */
    public FragmentActionListener host;
    /**
     * The three listeners are registered in onCreate and removed in onDestroy. Each one is bound
     * to this fragment.
     */
    public final NotificationCenter.Observer inviteListener = new NotificationCallbackListener(this);
    public final NetworkStateCenter.NetworkObserver settingsListener = new NetworkStateRefreshListener(this);
    public final NotificationCenter3.NotificationObserver networkListener = new AccountInviteChangeListener(this);

    private void updateAccountInfo() {
        // Reads SaveData only while the fragment is attached to an activity; when detached,
        // nothing changes. It needs initView to have set accountName and avatar.
        SaveData data = (getActivity() != null) ? SaveData.getInstance() : null;
        if (data != null) {
            accountName.setText(data.getMyName());
            Utils.setAvatarImage(avatar);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.invite_zippie_network_fragment_lay;
    }

    /**
     * Shows the list layout when the adapter has at least one item and the empty layout otherwise.
     * Both views come from initView.
     */
    private void updateEmptyState() {
        // Prevent invalid update
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            noFriendLayout.setVisibility(View.GONE);
            haveFriendLayout.setVisibility(View.VISIBLE);
        } else {
            haveFriendLayout.setVisibility(View.GONE);
            noFriendLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar(String title) {
        showMainOrSearch(true);
        setTitleToolbar(title, 0.0F);
        setActionLeftToolbar();
        removeActionRightToolbar();
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Sizes are scaled from the device width against a 1080 reference, using integer division.
        // Example: a width of 720 gives panel heights of 720*320/1080 = 213 and an avatar of
        // 720*210/1080 = 140.
        final int deviceWidth = SaveData.getInstance().getDeviceWidth();
        RecyclerView recyclerView = rootView.findViewById(R.id.invite_znetwork_list_id);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);
        noFriendLayout = rootView.findViewById(R.id.invite_znetwork_no_friend_lay);
        haveFriendLayout = rootView.findViewById(R.id.invite_znetwork_have_friend_id);
        Button inviteButton = rootView.findViewById(R.id.invite_znetwork_button_invite_id);
        LayoutParams leftLayParam = rootView.findViewById(R.id.invite_znetwork_left_lay_id).getLayoutParams();
        leftLayParam.height = (deviceWidth * 320 / 1080);
        LayoutParams rightLayParam = rootView.findViewById(R.id.invite_znetwork_right_lay_id).getLayoutParams();
        rightLayParam.height = (deviceWidth * 320 / 1080);
        avatar = rootView.findViewById(R.id.invite_znetwork_account_avatar_id);
        avatar.getLayoutParams().width = deviceWidth * 210 / 1080;
        avatar.getLayoutParams().height = deviceWidth * 210 / 1080;
        accountName = rootView.findViewById(R.id.invite_znetwork_account_name_id);
        subtitleView = rootView.findViewById(R.id.invite_znetwork_text_2_id);
        // The adapter is created in onCreate, so this relies on onCreate having run first.
        recyclerView.setAdapter(adapter);
        updateAccountInfo();
        inviteButton.setOnClickListener(this);
        // The layout listener gets this fragment and can reach the subtitle through
        // getSubtitleView.
        subtitleView.getViewTreeObserver().addOnGlobalLayoutListener(new InviteTextLayoutListener(this));
        setupToolbar(getResources().getString(R.string.common_z_network_str));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement FragmentActionListener, the cast throws. The
            // exception is swallowed and host stays null.
            host = (FragmentActionListener) activity;
        } catch (Exception e) { // ignore
        }

    }

    /**
     * Shows the loading dialog and sends a friends request for the stored account id. The request
     * is stored in mRequestHashMap, keyed by its id. Without a connection it only shows a warning.
     * Any exception is printed and not rethrown.
     */
    public void requestAccountInvite() {
        try {
            boolean enableNetwork = Utils.isNetworkAvailable(ZippieApplication.instance);
            if (enableNetwork) {
                showLoadingDialog();
                String accountId = SaveData.getInstance().getAccountId();
                AppRequest request = SdkRegistry.getInstance().getRequests().createFriendsRequest(accountId);
                // A null request is not stored.
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invite_znetwork_button_invite_id) {
            // The invite button closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new InviteNetworkAdapter(getActivity(), new ArrayList<AccountFriendObject>(), host);
        NotificationCenter3.getInstance().addObserver(networkListener, NotificationCenter3.networkEventId);
        // The same invite listener is registered for two event ids, so onDestroy has to remove it
        // for both.
        NotificationCenter.getInstance().addObserver(inviteListener, NotificationCenter.VODI_NETWORK_FRIENDS);
        NotificationCenter.getInstance().addObserver(inviteListener, NotificationCenter.EVENT_ID_9);
        NetworkStateCenter.getInstance().addObserver(settingsListener, NetworkStateCenter.stateOne);
        needsLoad = true;
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("INVITE_BODY")) {
                inviteBody = args.getParcelableArrayList("INVITE_BODY");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener is removed from all events and then again from its specific ids.
        NotificationCenter3.getInstance().removeObserverForAll(networkListener);
        NotificationCenter.getInstance().removeObserverForAll(inviteListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(settingsListener);
        NotificationCenter3.getInstance().removeObserver(networkListener, NotificationCenter3.networkEventId);
        NotificationCenter.getInstance().removeObserver(inviteListener, NotificationCenter.VODI_NETWORK_FRIENDS);
        NotificationCenter.getInstance().removeObserver(inviteListener, NotificationCenter.EVENT_ID_9);
        NetworkStateCenter.getInstance().removeObserver(settingsListener, NetworkStateCenter.stateOne);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, passing the stored last check-in time for this page.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.ZIPPI_NETWORK, SaveData.getInstance().getLastTimeCheckinPageInviteVodiNetWork());
        if (needsLoad) {
            // An absent or empty argument list falls through to the network request.
            if (inviteBody != null && inviteBody.size() > 0) {
                if (null != adapter) {
                    adapter.setFriends(inviteBody);
                    adapter.notifyDataSetChanged();
                }
                // The adapter was never null here, since onCreate always assigns it.
                updateEmptyState();
            } else {
                requestAccountInvite();
            }
            // Cleared on both paths, so a failed request is not retried on later resumes.
            needsLoad = false;
        } else {
            // Later resumes recheck the empty state, because the adapter contents may have changed
            // while paused.
            updateEmptyState();
        }
        if (needsReconnectRefresh) {
            updateAccountInfo();
            needsReconnectRefresh = false;
        }
    }

    public boolean isNeedsLoad() {
        return needsLoad;
    }

    public void setNeedsLoad(boolean needsLoad) {
        this.needsLoad = needsLoad;
    }

    public boolean isLoadedFlag() {
        return loaded;
    }

    public void setLoaded(boolean value) {
        loaded = value;
    }

    public static VodiTextView getSubtitleView(InviteNetworkFragment fragment) {
        return fragment.subtitleView;
    }

    public static void refreshAccountInfo(InviteNetworkFragment fragment) {
        fragment.updateAccountInfo();
    }

    public static Handler getUiHandler(InviteNetworkFragment fragment) {
        return fragment.mUIHandler;
    }

    /**
     * These five map accessors all return the same mRequestHashMap.
     */
    public static HashMap getRequestMap(InviteNetworkFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getPendingRequests(InviteNetworkFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMap(InviteNetworkFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMapSecond(InviteNetworkFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMapThird(InviteNetworkFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /** Asks onResume to refresh the account info, for an event that came while inactive. */
    public static void setPendingRefresh(InviteNetworkFragment fragment, boolean pending) {
        fragment.needsReconnectRefresh = pending;
    }

    public static InviteNetworkAdapter getAdapter(InviteNetworkFragment fragment) {
        return fragment.adapter;
    }

    public static void refreshEmptyState(InviteNetworkFragment fragment) {
        fragment.updateEmptyState();
    }

    public static boolean isLoaded(InviteNetworkFragment fragment) {
        return fragment.loaded;
    }

    /**
     * Returns the value it was given, so a call can be used inside an expression.
     */
    public static boolean setNeedsReconnectRefresh(InviteNetworkFragment fragment, boolean value) {
        fragment.needsReconnectRefresh = value;
        return value;
    }

    public static boolean setNeedsLoadFlag(InviteNetworkFragment fragment, boolean value) {
        fragment.needsLoad = value;
        return value;
    }

}
