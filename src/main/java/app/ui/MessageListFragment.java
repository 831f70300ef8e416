/*
 * Shows the user's conversation threads in a list and switches it between four modes: MAIN for
 * browsing, SEARCH for filtering, EDIT for marking threads to delete, and EMPTY. onCreate builds
 * the adapter and registers observers, which onDestroy removes again; the network observer is
 * added and removed in onResume and onPause. loadMessageThread asks the media SDK for the first
 * page, onThreadsLoaded merges or replaces pages and drops banner rows, and updateThreadList hands
 * the result to the adapter and posts a UI refresh. onIncomingMessage updates one matching thread
 * in place and re-sorts the list, and falls back to a full reload when it finds no match. Work
 * that cannot run while the screen is detached, inactive or unselected sets the inherited
 * mReloadUI flag instead, and onResume or setUserVisibleHint runs the load later. The static
 * accessors at the end let the separate listener and task classes reach this fragment's fields and
 * private methods.
 */
package app.ui;

import app.ui.adapter.MessageListAdapter;
import app.api.SdkRegistry;
import app.notify.MessageCenter;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.callback.MessageContentListener;
import app.ui.callback.ToolbarScrollListener;
import app.comparators.MessageThreadDateComparator;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.image.cache.ImageFetcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageThreadBanner;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.Tab;
import com.valretia.zippie.enums.UIMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.TimeUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.valretia.zippie.views.rippleview.RippleView;
import com.inmobi.sdk.InMobiSdk;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the adapter's data listener and item click listener, and as the listener for index
 * selection and message content clicks. The current uiMode decides what a click does and whether
 * the paging scroll listener is attached.
 */
@SuppressLint({ "InflateParams" })
public class MessageListFragment extends BaseFragment implements View.OnClickListener, MessageListAdapter.DataChangeListener, MessageContentListener, IndexSelectListener, KeyedViewListener<MessageThreadObject> {
    // Computed once when the class loads, and the cast truncates: a density of 2.75 gives 41.25,
    // which becomes 41. loadMessageThread also passes this value as the second argument of
    // requestMessageThread.
    public static final int listPadding = (int) (MetricUtils.density * 15.0F);

    // Created in onCreate, so initView and onResume, which use it without a null check, rely on
    // onCreate having run first.
    public MessageListAdapter adapter;

    // Assigned in initView and null before that, which is why setUiMode and setSelected check it
    // first.
    public RecyclerView recyclerView;

    // Built in initView from the layout manager. It is attached to the list only while uiMode is
    // MAIN or EMPTY.
    public ToolbarScrollListener scrollListener;

    // showRippleLoading shows this view, onThreadsLoaded hides it, and onDestroy stops its ripple.
    public RippleView loadingView;

    public LinearLayout emptyLayout;

    // onIndexSelected only toggles the search result panels while this panel is visible.
    public LinearLayout messagePanel;

    // When true, a thread is kept only if its last message has a group id, or if it has no last
    // message or body to check. Banner rows are dropped either way. The flag is also passed to the
    // thread request and to every adapter filter.
    public boolean includeGroups;

    // loadMessageThread resets this to 1. A value above 1 makes onThreadsLoaded append the loaded
    // threads to the current ones. It is saved and restored with the instance state, and the
    // setCurrentPage accessor can change it.
    public int currentPage = 1;

    // Set to MAIN in onCreate. Some methods treat null the same as EMPTY and switch to MAIN when
    // threads arrive.
    public UIMode uiMode;

    // Cleared by refreshMessageDisplay. Besides that it is only saved, restored and read through
    // the static accessor.
    public boolean refreshThreadDisplay;

    // Every path that clears the search field resets this to an empty string first, then writes it
    // into the field.
    public String currentSearchText;

    // True from onCreate until the first onThreadsLoaded call, and kept across instance state
    // restore.
    public boolean created;

    // Gates thread loading on resume and the handling of incoming messages. Set through
    // setSelected and saved with the instance state.
    public boolean selected;

    // Holds the host activity when it implements FragmentActionListener and stays null otherwise,
    // so every use checks for null.
    public FragmentActionListener fragmentListener;

    // Not final because onDestroy sets it to null after unregistering it from every event it was
    // added to.
    public NotificationCenter3.NotificationObserver messageEventListener = new NotificationObserver(this);

    // Registered only between onResume and onPause, for NetworkStateCenter.stateTwo.
    public final NetworkStateCenter.NetworkObserver connectionListener = new MessageListNetworkStateListener(this);

    // Registered in onCreate for EVENT_ID_3 and EVENT_ID_8, and set to null in onDestroy.
    public UiNotificationCenter.UiObserver profileListener = new ContactChangeNotificationListener(this);

    // Registered in onCreate for MessageCenter.messageTypeEight only.
    public final MessageCenter.MessageObserver unreadListener = new MessageCenterReceiver(this);

    private void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    // Returns the toolbar to its main state: the edit header is hidden, the main bar is shown, the
    // contest button is hidden through an event, the search text is cleared with the keyboard
    // closed, and the search button state is taken again from the adapter. It does not change
    // uiMode, so callers set that themselves.
    private void resetHeader() {
        showEditHeader(false);
        showMainOrSearch(true);
        if (getContestButton() != null) {
            sendEventFlag(NotificationCenter3.EVENT_CONTEST_BUTTON_STATE, false);
        }
        if (getSearchTextToolbar() != null && (getSearchTextToolbar() instanceof EditText)) {
            this.currentSearchText = "";
            getSearchTextToolbar().setText(this.currentSearchText);
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
        refreshSearchState();
    }

    // Changes only the toolbar and the keyboard. onTopMenuSearchButtonClick calls this first and
    // then sets uiMode to SEARCH.
    private void showSearch() {
        showMainOrSearch(false);
        sendEventFlag(NotificationCenter3.EVENT_SEARCH_OPEN, true);
        Utils.showKeyboard(mBaseActivity, getSearchTextToolbar(), 500);
        getSearchTextToolbar().setHint(mBaseActivity.getResources().getString(R.string.common_search_str));
    }

    // When the fragment is active it resets paging, runs ToggleFlagRunnable on the UI thread,
    // starts the request and clears the reload flag. Otherwise it only sets mReloadUI, so onResume
    // (when selected) or setUserVisibleHint loads later. The request's return value is not used,
    // so this method only starts the load.
    private void loadMessageThread() {
        if (FragmentUtils.isFragmentActive(this)) {
            ZippiLog.d(MessageListFragment.class.getName() + ":: loadMessageThread");
            // Reset before the request, because onThreadsLoaded checks currentPage to choose
            // between replacing and appending the list.
            this.currentPage = 1;
            runOnUIThread(new ToggleFlagRunnable(this));
            SdkRegistry.getInstance().getMedia().requestMessageThread(0, listPadding, this.includeGroups);
            this.mReloadUI = false;
            return;
        }
        ZippiLog.d(MessageListFragment.class.getName() + ":: loadMessageThread : not active: will load again when this screen is active");
        this.mReloadUI = true;
    }

    // Rebuilds the preview text of each thread's last message with MessageUtil.getTextMessage,
    // refreshes the thread's display name and clears the partner name. Banner rows and null
    // entries are skipped. The flag is cleared at the end even when there is no adapter.
    private void refreshMessageDisplay() {
        if (this.adapter != null) {
            ArrayList<MessageThreadObject> allMessage = this.adapter.getAllMessages();
            if (allMessage != null && !allMessage.isEmpty()) {
                Iterator<MessageThreadObject> it = allMessage.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MessageThreadObject next = it.next();
                    if (!(next instanceof MessageThreadBanner)) {
                        if (next == null) {
                            continue;
                        }
                        MessageObject lastMessageObject = next.getLastMessageObject();
                        if (lastMessageObject != null) {
                            lastMessageObject.setMessageDisplay(MessageUtil.getTextMessage(getActivity(), lastMessageObject, false));
                            next.refreshDisplayName();
                            lastMessageObject.setPartnerName("");
                        }
                    }
                }
            }
            // Only in SEARCH mode with a non-empty query does the adapter also reset its filtered
            // display.
            if (getUiMode() == UIMode.SEARCH && !TextUtils.isEmpty(getSearchTextToolbar().getText().toString())) {
                this.adapter.resetMessageDisplay();
            }
        }
        this.refreshThreadDisplay = false;
    }

    private void showRippleLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    // Needs an attached activity. Without one, the refresh becomes a pending reload instead of
    // being posted.
    private void refreshListOnUi() {
        if (getActivity() == null) {
            this.mReloadUI = true;
            return;
        }
        runOnUIThread(new ConversationStateTask(this));
    }

    public MessageListAdapter getMessageAdapter() {
        return this.adapter;
    }

    public UIMode getUiMode() {
        return this.uiMode;
    }

    public boolean isFragmentSelected() {
        return this.selected;
    }

    // The order matters: the mode is set first so that the scroll listener is attached, then the
    // header is reset, the list refresh is posted, the search button is updated, and the host is
    // told to show the quick bar.
    public void showMainList() {
        setUiMode(UIMode.MAIN);
        resetHeader();
        refreshListOnUi();
        refreshSearchState();
        if (this.fragmentListener != null) {
            this.fragmentListener.onShowOrHideQuickBarFragment(true, MessageListFragment.class.getName());
        }
    }

    // In EDIT mode an active, selected screen neither reloads nor sets the flag, so the threads
    // marked for deletion stay in place. Any other case where it is not both active and selected
    // defers the load.
    public void reloadIfVisible() {
        if (FragmentUtils.isFragmentActive(this) && this.selected) {
            if (this.uiMode != UIMode.EDIT) {
                loadMessageThread();
            }
        } else {
            this.mReloadUI = true;
        }
    }

    // Passes the size of getAllMessages to updateSearchButton, so a size of zero sends the
    // disabled state. Nothing is sent when the adapter or its list is null.
    public void refreshSearchState() {
        if (this.adapter != null && this.adapter.getAllMessages() != null) {
            updateSearchButton(this.adapter.getAllMessages().size());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_list_message_lay;
    }

    @Override
    public void initView(View layout) {
        super.initView(layout);
        // Resets the header before the list views are looked up. This is possible because
        // resetHeader reads only the adapter and the toolbar.
        resetHeader();
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
        this.messagePanel = (LinearLayout) layout.findViewById(R.id.message_listview_list_message_panel);
        this.emptyLayout = (LinearLayout) layout.findViewById(R.id.message_empty_layout_id);
        this.recyclerView = (RecyclerView) layout.findViewById(R.id.message_list_recylerview_id);
        this.adapter.setDataListener(this);
        this.recyclerView.setHasFixedSize(true);
        // The same layout manager is given to PagedScrollListener below, so paging reads positions
        // from the manager the list actually uses.
        VodiLinearLayoutManager glm = new VodiLinearLayoutManager(mBaseActivity);
        this.recyclerView.setLayoutManager(glm);
        this.recyclerView.setAdapter(this.adapter);
        this.scrollListener = new PagedScrollListener(this, glm, getActivity());
        if (this.uiMode == UIMode.MAIN || this.uiMode == UIMode.EMPTY) {
            this.recyclerView.setOnScrollListener(this.scrollListener);
        } else {
            this.recyclerView.setOnScrollListener(null);
        }
        Utils.hideKeyboard(getActivity(), this.recyclerView);
        addListenForTopButton();

        // Scale the "not found" text by the layout scale and the user's text scale
        AppCompatTextView tv = (VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv);
        // Float division, so a resource value of 90 gives a factor of 0.9.
        float scale = mBaseActivity.getResources().getInteger(R.integer.text_scale_percent)/100f;

        double total_scale = Utils.getFontScale((Context) getActivity());
        double current_text_size = ((VodiTextView) mLayoutView.findViewById(R.id.common_not_found_search_tv)).getTextSize();
        // Turns the double product into a float through its string form. For example, a font scale
        // of 1.2 and a text size of 30 px give 36.0. Size is set in pixels because getTextSize
        // returns pixels: 0.9 × 36.0 = 32.4 px.
        float new_text_size = Float.parseFloat(String.valueOf(total_scale * current_text_size));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * new_text_size);

        // Loading View
        this.loadingView = (RippleView) mLayoutView.findViewById(R.id.message_list_loading_view);
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        // Integer math with the multiplication done first, so the ratio does not truncate to zero:
        // a width of 720 gives 180000 / 1080 = 166, and a width of 1080 gives 250. The height uses
        // the same formula, so the loading view is square.
        params.width = SaveData.getInstance().getDeviceWidth() * 250/1080;
        params.height = SaveData.getInstance().getDeviceWidth() * 250/1080;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            this.currentPage = savedInstanceState.getInt("mCurrentPageRequest");
            this.refreshThreadDisplay = savedInstanceState.getBoolean("mIsRefreshThreadDisplay");
            this.currentSearchText = savedInstanceState.getString("mCurrentTextSearch");
            this.created = savedInstanceState.getBoolean("isCreate");
            this.selected = savedInstanceState.getBoolean("mSelected");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement FragmentActionListener, the cast exception is
        // swallowed and the listener stays null.
        super.onAttach(activity);
        try {
            this.fragmentListener = (FragmentActionListener) activity;
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onBackPressed() {
        if (this.uiMode == UIMode.EDIT || this.uiMode == UIMode.SEARCH) {
            setUiMode(UIMode.MAIN);
            resetHeader();
            if (this.adapter != null) {
                this.adapter.getFilter(this.includeGroups).filter("");
            }
            refreshListOnUi();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_done_id:
                setUiMode(UIMode.MAIN);
                refreshListOnUi();
                return;

            case R.id.message_clear_all_id:
                int deleteCounter = 0;
                if (this.adapter != null && this.adapter.getMessages().size() > 0) {
                    Iterator<MessageThreadObject> it = this.adapter.getMessages().iterator();
                    while (it.hasNext()) {
                        if (it.next().isRemove()) {
                            deleteCounter++;
                        }
                    }
                }
                String description;
                if (deleteCounter > 1) {
                    description = getResources().getString(R.string.message_list_delete_item_conversations_str);
                } else {
                    description = getResources().getString(R.string.message_list_delete_one_item_conversations_str);
                }
                final DeleteAvatarDialog dialog = DeleteAvatarDialog.newInstance(getActivity(), getResources().getString(R.string.common_delete_confirmation_str), description, getActivity().getResources().getString(R.string.common_delete_button_str));
                // What happens after confirming is up to DialogResultListener. This method only
                // shows the dialog.
                dialog.setListener(new DialogResultListener(this, dialog));
                dialog.showFromActivity(mBaseActivity);
                return;

            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.uiMode = UIMode.MAIN;
        this.adapter = new MessageListAdapter(getActivity(), new ArrayList<MessageThreadObject>(), this);
        this.adapter.setItemListener(this);
        this.mReloadUI = true;
        this.created = true;
        NotificationCenter3.getInstance().addObserver(messageEventListener, NotificationCenter3.EVENT_MESSAGE_RECEIVED);
        NotificationCenter3.getInstance().addObserver(messageEventListener, NotificationCenter3.EVENT_MESSAGE_SENT);
        NotificationCenter3.getInstance().addObserver(messageEventListener, NotificationCenter3.EVENT_MESSAGE_UPDATED);
        UiNotificationCenter.getInstance().addObserver(profileListener, UiNotificationCenter.EVENT_ID_3);
        MessageCenter.getInstance().addObserver(unreadListener, MessageCenter.messageTypeEight);
        UiNotificationCenter.getInstance().addObserver(profileListener, UiNotificationCenter.EVENT_ID_8);
        NotificationCenter3.getInstance().addObserver(this.messageEventListener, NotificationCenter3.EVENT_CONTACT_CHANGED);
        NotificationCenter3.getInstance().addObserver(this.messageEventListener, NotificationCenter3.EVENT_GROUP_CHANGED);

        // If a put call throws, the trace is printed and InMobiSdk.init still runs, with whatever
        // entries were added.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        InMobiSdk.init(getActivity(), Constants.INMOBI_ACCOUNT_ID, consentObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter3.getInstance().removeObserverForAll(this.messageEventListener);
        UiNotificationCenter.getInstance().removeObserverForAll(this.profileListener);
        MessageCenter.getInstance().removeObserverFromAll(this.unreadListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(this.connectionListener);
        NotificationCenter3.getInstance().removeObserver(this.messageEventListener, NotificationCenter3.EVENT_MESSAGE_RECEIVED);
        NotificationCenter3.getInstance().removeObserver(this.messageEventListener, NotificationCenter3.EVENT_MESSAGE_SENT);
        NotificationCenter3.getInstance().removeObserver(this.messageEventListener, NotificationCenter3.EVENT_MESSAGE_UPDATED);
        UiNotificationCenter.getInstance().removeObserver(this.profileListener, UiNotificationCenter.EVENT_ID_3);
        MessageCenter.getInstance().removeObserver(this.unreadListener, MessageCenter.messageTypeEight);
        UiNotificationCenter.getInstance().removeObserver(this.profileListener, UiNotificationCenter.EVENT_ID_8);
        NotificationCenter3.getInstance().removeObserver(this.messageEventListener, NotificationCenter3.EVENT_CONTACT_CHANGED);
        NotificationCenter3.getInstance().removeObserver(this.messageEventListener, NotificationCenter3.EVENT_GROUP_CHANGED);
        if (this.loadingView != null) {
            this.loadingView.stopRipple();
        }
        this.messageEventListener = null;
        this.profileListener = null;
        if (this.adapter != null) {
            this.adapter.destroyAds();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkStateCenter.getInstance().removeObserver(this.connectionListener, NetworkStateCenter.stateTwo);
    }

    @Override
    public void onResetHomeHeader() {
        if (getActivity() != null) {
            onTopMenuSearchBackButtonClick();
            refreshSearchState();
            if (getContestButton() != null) {
                sendEventFlag(NotificationCenter3.EVENT_CONTEST_BUTTON_STATE, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkStateCenter.getInstance().addObserver(this.connectionListener, NetworkStateCenter.stateTwo);
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
        TimeUtil.updateTimeChanged();
        this.adapter.setScaleFactor(Utils.getFontScale((Context) getActivity()));
        mBaseActivity.handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
        mBaseActivity.handleUpdateVodiStatus();
        mBaseActivity.handleContestVodi();
        mBaseActivity.handleMenuVodi();
        if (this.mReloadUI && this.selected) {
            loadMessageThread();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mCurrentPageRequest", this.currentPage);
            outState.putBoolean("mIsRefreshThreadDisplay", this.refreshThreadDisplay);
            outState.putString("mCurrentTextSearch", this.currentSearchText);
            outState.putBoolean("isCreate", this.created);
            outState.putBoolean("mSelected", this.selected);
        }
    }

    @Override
    public void onShowLoading() {
        super.onShowLoading();
        Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        if (getContestButton() != null) {
            sendEventFlag(NotificationCenter3.EVENT_CONTEST_BUTTON_STATE, false);
        }
    }

    @Override
    public void onTopMenuContestButtonClick() {
        super.onTopMenuContestButtonClick();
    }

    @Override
    public void onTopMenuEditDeleteButtonClick() {
        super.onTopMenuEditDeleteButtonClick();
        int i = 0;
        if (this.adapter != null && this.adapter.getMessages().size() > 0) {
            Iterator<MessageThreadObject> it = this.adapter.getMessages().iterator();
            while (it.hasNext()) {
                if (it.next().isRemove()) {
                    i++;
                }
            }
        }
        final DeleteAvatarDialog dialog = DeleteAvatarDialog.newInstance(getActivity(), getResources().getString(R.string.common_delete_confirmation_str), i > 1 ? getResources().getString(R.string.message_list_delete_item_conversations_str) : getResources().getString(R.string.message_list_delete_one_item_conversations_str), getActivity().getResources().getString(R.string.common_delete_button_str));
        dialog.setListener(new UserPointDismissListener(this, dialog));
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public void onTopMenuEditDoneButtonClick() {
        super.onTopMenuEditDoneButtonClick();
        showEditHeader(false);
        setUiMode(UIMode.MAIN);
        refreshListOnUi();
        resetHeader();
    }

    @Override
    public void onTopMenuSearchAfterTextChange(CharSequence s) {
        super.onTopMenuSearchAfterTextChange(s);
        this.adapter.getFilter(this.includeGroups).filter(s.toString().trim().toLowerCase(Locale.US));
    }

    @Override
    public void onTopMenuSearchBackButtonClick() {
        super.onTopMenuSearchBackButtonClick();
        showMainOrSearch(true);
        if (getSearchTextToolbar() != null && (getSearchTextToolbar() instanceof EditText)) {
            this.currentSearchText = "";
            getSearchTextToolbar().setText(this.currentSearchText);
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
        sendEventFlag(NotificationCenter3.EVENT_SEARCH_TOGGLE, true);
        if (this.adapter == null || this.adapter.getAllMessages().size() <= 0) {
            setUiMode(UIMode.EMPTY);
        } else {
            setUiMode(UIMode.MAIN);
        }
    }

    @Override
    public void onTopMenuSearchBeforeTextChanged(CharSequence s, int start, int count, int after) {
        super.onTopMenuSearchBeforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTopMenuSearchButtonClick() {
        super.onTopMenuSearchButtonClick();
        showSearch();
        sendEventFlag(NotificationCenter3.EVENT_SEARCH_TOGGLE, false);
        setUiMode(UIMode.SEARCH);
    }

    @Override
    public void onTopMenuSearchDeleteButtonClick() {
        super.onTopMenuSearchDeleteButtonClick();
        if (getSearchTextToolbar() != null && (getSearchTextToolbar() instanceof EditText)) {
            this.currentSearchText = "";
            getSearchTextToolbar().setText(this.currentSearchText);
        }
    }

    @Override
    public void onTopMenuSearchTextChanged(CharSequence s, int start, int before, int count) {
        super.onTopMenuSearchTextChanged(s, start, before, count);
        if (!TextUtils.isEmpty(s)) {
            getRemoveSearchTextToolbar().setVisibility(View.VISIBLE);
        } else {
            getRemoveSearchTextToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onTopMenuSearchhEditAction(TextView view, int actionId, KeyEvent event) {
        super.onTopMenuSearchhEditAction(view, actionId, event);
        if (actionId == EditorInfo.IME_ACTION_SEARCH && getSearchTextToolbar() != null) {
            getSearchTextToolbar().clearFocus();
            Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
        }
    }

    @Override
    public void onTopMenuUserPointTextClick() {
        // Records the tap before opening the points screen.
        super.onTopMenuUserPointTextClick();
        MixPanelUtil.trackVCoinsButton(getActivity());
        startActivity(new Intent(getActivity(), UserPointActivity.class));
    }

    @Override
    public void onTopMenuVodiStatusButtonClick() {
        // Records the page view before opening the status screen.
        super.onTopMenuVodiStatusButtonClick();
        trackingRewardPoint(PageType.Z_LEVELS);
        startActivity(new Intent(getActivity(), ZippieStatusActivity.class));
    }

    // Selecting the screen scrolls the list to the top after 100 ms, if the list exists.
    // Deselecting only records the state.
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.recyclerView != null && selected) {
            this.recyclerView.postDelayed(new MessageListScrollToTopRunnable(this), 100);
        }
    }

    // The flag is stored first, so even a deferred load uses the new value later.
    public void setIncludeGroupsAndReload(boolean include) {
        this.includeGroups = include;
        loadMessageThread();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CHAT, SaveData.getInstance().getLastTimeCheckinPageChat());
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_SCREEN_VISIBLE, new Object[]{MessageListFragment.class.getName()});
            if (this.mReloadUI) {
                loadMessageThread();
                Activity activity = getActivity();
                if (activity != null && (activity instanceof HomeActivity)) {
                    ((HomeActivity) activity).updateMessageUnread();
                    return;
                }
                return;
            }
            ArrayList<MessageThreadObject> messageLists = null;
            if (this.adapter != null) {
                messageLists = this.adapter.getAllMessages();
            }
            if (messageLists != null && messageLists.size() > 0) {
                refreshListOnUi();
            } else if (getUiMode() == UIMode.EMPTY) {
                refreshListOnUi();
            }
        }
    }

    // Updates one thread in place when possible. A message with no body, a group title change, a
    // null list or no matching thread falls back to a full reload. When the activity is gone or
    // the screen is not selected, it only marks a reload as pending.
    public void onIncomingMessage(MessageObject message) {
        if (getActivity() != null && this.selected) {
            if (message == null || message.getMessageContentBodyObject() == null) {
                loadMessageThread();
                return;
            }
            ArrayList<MessageThreadObject> oldMessage = this.adapter.getAllMessages();
            if (message.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode() || oldMessage == null) {
                loadMessageThread();
                return;
            }
            int index = -1;
            int unread = 0;
            // Finds the first non-banner thread that matches. A group message matches by the local
            // part of the group id. A one-to-one message matches by the local part of the user id,
            // and only against threads whose last message has no group id. The unread count is
            // then taken from the media store for that id.
            for (int i = 0; i < oldMessage.size(); i++) {
                if (oldMessage.get(i) instanceof MessageThreadBanner) {
                    continue;
                }
                if (!TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
                    if (ContactHelper.getLocalPart(message.getMessageContentBodyObject().getGroupId()).equals(ContactHelper.getLocalPart(oldMessage.get(i).getLastMessageObject().getMessageContentBodyObject().getGroupId()))) {
                        unread = SdkRegistry.getInstance().getMedia().countMessages(ContactHelper.getLocalPart(message.getMessageContentBodyObject().getGroupId()), true);
                        index = i;
                        break;
                    }
                } else if (!TextUtils.isEmpty(message.getUserId()) && ContactHelper.getLocalPart(message.getUserId()).equals(ContactHelper.getLocalPart(oldMessage.get(i).getLastMessageObject().getUserId())) && TextUtils.isEmpty(oldMessage.get(i).getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                    unread = SdkRegistry.getInstance().getMedia().countMessages(ContactHelper.getLocalPart(message.getUserId()), false);
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                MessageThreadObject messageThreadObject = oldMessage.get(index);
                // Fills in a missing contact by looking up the sender's user id, so the row can
                // show a name.
                if (message.getContactObject() == null) {
                    message.setContactObject(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(message.getUserId()));
                }
                messageThreadObject.setLastMessageObject(message);
                messageThreadObject.setUnreadMessageCount(unread);
                // Applies the same banner and group-mode filter as onThreadsLoaded, so both paths
                // give lists with the same rules.
                Iterator<MessageThreadObject> iterator = oldMessage.iterator();
                while (iterator.hasNext()) {
                    MessageThreadObject object = iterator.next();
                    if (this.includeGroups) {
                        if (object instanceof MessageThreadBanner) {
                            iterator.remove();
                        } else if (object.getLastMessageObject() != null && object.getLastMessageObject().getMessageContentBodyObject() != null && TextUtils.isEmpty(object.getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                            iterator.remove();
                        }
                    } else if (object instanceof MessageThreadBanner) {
                        iterator.remove();
                    }
                }
                // Sorts after the in-place update, so the updated thread moves to the position
                // MessageThreadDateComparator gives it.
                Collections.sort(oldMessage, new MessageThreadDateComparator());
                this.adapter.updateData(oldMessage);
                // While a query is active, SEARCH mode updates the filtered rows directly, and
                // EDIT mode reapplies the filter and disables the delete button.
                if (getUiMode() == UIMode.SEARCH && !TextUtils.isEmpty(getSearchTextToolbar().getText().toString())) {
                    this.adapter.updateLastMessage(message, this.adapter.getMessages());
                }
                if (getUiMode() == UIMode.EDIT && !TextUtils.isEmpty(getSearchTextToolbar().getText().toString())) {
                    this.adapter.getFilter(this.includeGroups).filter(getSearchTextToolbar().getText().toString().trim().toLowerCase(Locale.US));
                    if (getEditDeleteButton() != null) {
                        getEditDeleteButton().setEnabled(false);
                    }
                }
                if (getUiMode() == null || getUiMode() == UIMode.EMPTY) {
                    setUiMode(UIMode.MAIN);
                }
                refreshListOnUi();
                return;
            }
            loadMessageThread();
            return;
        }
        this.mReloadUI = true;
    }

    // A null result counts as an empty list, which leads through updateThreadList to the EMPTY
    // mode. A first page replaces the list. A later page keeps the current threads and adds only
    // loaded threads whose partner id is not already present: current [A,B] plus loaded [B,C]
    // gives [A,B,C].
    public void onThreadsLoaded(List<MessageThreadObject> dataList) {
        this.created = false;
        if (getActivity() == null) {
            this.mReloadUI = true;
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        ArrayList<MessageThreadObject> newMessages = new ArrayList<>();
        if (this.currentPage > 1) {
            if (this.adapter.getMessages().size() > 0) {
                // The base list is still empty here, so this copies every current thread. The call
                // below then compares the loaded page against them.
                newMessages.addAll(excludeDuplicates(newMessages, this.adapter.getMessages()));
            }
            newMessages.addAll(excludeDuplicates(newMessages, new ArrayList<MessageThreadObject>(dataList)));
        } else {
            newMessages.addAll(dataList);
            if (this.selected && FragmentUtils.isFragmentActive(this)) {
                // The show animation runs only for a first page on a screen that is selected and
                // active.
                runOnUIThread(new AnimateShowTask(this));
            }
        }
        // Banners are always dropped; in group mode one-to-one threads are dropped too
        Iterator<MessageThreadObject> it = newMessages.iterator();
        while (it.hasNext()) {
            MessageThreadObject object = it.next();
            if (this.includeGroups) {
                if (object instanceof MessageThreadBanner) {
                    it.remove();
                } else if (object.getLastMessageObject() != null && object.getLastMessageObject().getMessageContentBodyObject() != null && TextUtils.isEmpty(object.getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                    it.remove();
                }
            } else if (object instanceof MessageThreadBanner) {
                it.remove();
            }
        }
        updateThreadList(newMessages);
        // The loading view is hidden after the adapter has the new list.
        hideLoading();
    }

    @Override
    public void onDataChanged(Boolean isEmpty) {
        if (isEmpty) {
            setUiMode(UIMode.EMPTY);
            refreshListOnUi();
        }
    }

    // If the list does not exist yet, only the field is set, and initView attaches the listener
    // later by the same rule. The paging scroll listener is detached in SEARCH and EDIT.
    public void setUiMode(UIMode mode) {
        this.uiMode = mode;
        if (this.recyclerView != null) {
            if (mode == UIMode.MAIN || mode == UIMode.EMPTY) {
                this.recyclerView.setOnScrollListener(this.scrollListener);
            } else {
                this.recyclerView.setOnScrollListener(null);
            }
        }
    }

    // Despite the name, this only passes the keyword to adapter.updateGroupName.
    public void filterMessages(String keyword) {
        if (this.adapter != null) {
            this.adapter.updateGroupName(keyword);
        }
    }

    @Override
    public void onItemClick(View view, MessageThreadObject thread) {
        switch (this.uiMode) {
            case MAIN: {
                if (thread == null) {
                    return;
                }
                markAsRead(thread);
                MessageObject lastMessage = thread.getLastMessageObject();
                String groupId = null;
                if (lastMessage.getMessageContentBodyObject() != null) {
                    groupId = lastMessage.getMessageContentBodyObject().getGroupId();
                }
                if (TextUtils.isEmpty(groupId)) {
                    ContactObject contactObject = lastMessage.getContactObject();
                    if (!ContactHelper.isModerator(lastMessage.getUserId()) && TextUtils.isEmpty(contactObject.getFirstName()) && TextUtils.isEmpty(contactObject.getLastName()) && (contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0)) {
                        return;
                    }
                }
                // Only the MAIN path copies the thread's wish-list flag onto the contact before
                // opening the detail screen.
                lastMessage.getContactObject().setWishList(thread.isHasWishList());
                if (this.fragmentListener != null) {
                    this.fragmentListener.onStartNewFragmentMessageListener(MessageDetailFragment.class.getName(), lastMessage, null, false, groupId);
                }
                return;
            }

            case EDIT: {
                // Toggles the thread's delete mark and updates the row background and check icon
                // to match.
                if (!thread.isRemove()) {
                    thread.setIsRemove(true);
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.contact_detail_background_item_click_col));
                    view.findViewById(R.id.message_delete_message_id).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_call_logs_check_dra));
                } else {
                    thread.setIsRemove(false);
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_tranparent_col));
                    view.findViewById(R.id.message_delete_message_id).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_call_logs_uncheck_dra));
                }
                // Stops at the first marked thread. The delete button is enabled when at least one
                // thread is marked and disabled when none is.
                Iterator<MessageThreadObject> it = this.adapter.getMessages().iterator();
                boolean exist = false;
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().isRemove()) {
                            exist = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (exist) {
                    if (getEditDeleteButton() != null) {
                        getEditDeleteButton().setEnabled(true);
                        return;
                    }
                    return;
                } else if (getEditDeleteButton() != null) {
                    getEditDeleteButton().setEnabled(false);
                    return;
                } else {
                    return;
                }
            }

            case SEARCH: {
                // Same as MAIN, except the soft keyboard is hidden before the detail screen opens
                // and the wish-list flag is not copied.
                markAsRead(thread);
                MessageObject lastMessage = thread.getLastMessageObject();
                String groupId = null;
                if (lastMessage.getMessageContentBodyObject() != null) {
                    groupId = lastMessage.getMessageContentBodyObject().getGroupId();
                }
                if (TextUtils.isEmpty(groupId)) {
                    ContactObject contactObject = lastMessage.getContactObject();
                    if (!ContactHelper.isModerator(lastMessage.getUserId()) && TextUtils.isEmpty(contactObject.getFirstName()) && TextUtils.isEmpty(contactObject.getLastName()) && (contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0)) {
                        return;
                    }
                }
                if (this.fragmentListener != null) {
                    Utils.hideSoftInput(getActivity());
                    this.fragmentListener.onStartNewFragmentMessageListener(MessageDetailFragment.class.getName(), lastMessage, null, false, groupId);
                }
                return;
            }

            default:
                return;
        }
    }

    // Keeps the request in the inherited map under its id, but only when the SDK returned one.
    public void requestMessages(String contactId, ArrayList<String> messages, boolean loadMore, boolean isGroup) {
        AppRequest request = SdkRegistry.getInstance().getMedia().requestResponseSeen(contactId, messages, loadMore, isGroup);
        if (request != null) {
            this.mRequestHashMap.put(Integer.valueOf(request.id), request);
        }
    }

    // An empty or null list goes to onDataChanged(true) and the EMPTY mode, but the adapter still
    // receives it below. In EDIT mode delete marks carry over. A loaded thread is marked if a
    // marked current thread has the same last-message user id and either both have no group id or
    // the group ids are equal.
    public void updateThreadList(ArrayList<MessageThreadObject> threadList) {
        if (threadList == null || threadList.size() <= 0) {
            onDataChanged(true);
        } else {
            if (this.adapter.getAllMessages() != null && this.adapter.getAllMessages().size() > 0 && getUiMode() == UIMode.EDIT) {
                for (MessageThreadObject thread : this.adapter.getAllMessages()) {
                    if (!(thread instanceof MessageThreadBanner) && thread.getLastMessageObject() != null) {
                        Iterator<MessageThreadObject> it = threadList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            MessageThreadObject messageThreadObject = it.next();
                            if (thread.isRemove() && thread.getLastMessageObject().getUserId().equals(messageThreadObject.getLastMessageObject().getUserId()) && thread.getLastMessageObject().getMessageContentBodyObject() != null && messageThreadObject.getLastMessageObject().getMessageContentBodyObject() != null) {
                                if (TextUtils.isEmpty(thread.getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                                    if (TextUtils.isEmpty(messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                                        messageThreadObject.setIsRemove(true);
                                    }
                                } else if (!TextUtils.isEmpty(thread.getLastMessageObject().getMessageContentBodyObject().getGroupId()) && thread.getLastMessageObject().getMessageContentBodyObject().getGroupId().equals(messageThreadObject.getLastMessageObject().getMessageContentBodyObject().getGroupId())) {
                                    messageThreadObject.setIsRemove(true);
                                }
                            }
                        }
                    }
                }
            }
            // A null or EMPTY mode becomes MAIN once threads exist, which also attaches the paging
            // scroll listener again.
            if (getUiMode() == null || getUiMode() == UIMode.EMPTY) {
                setUiMode(UIMode.MAIN);
            }
            // In EDIT with a query, the filter is applied again and the delete button is disabled
            // until the user marks a thread again.
            if (getUiMode() == UIMode.EDIT && !TextUtils.isEmpty(getSearchTextToolbar().getText().toString())) {
                this.adapter.getFilter(this.includeGroups).filter(getSearchTextToolbar().getText().toString().trim().toLowerCase(Locale.US));
                if (getEditDeleteButton() != null) {
                    getEditDeleteButton().setEnabled(false);
                }
            }
            if (getActivity() != null) {
                refreshListOnUi();
            } else {
                this.mReloadUI = true;
            }
        }
        this.adapter.updateData(threadList);
        // The search button is updated only when the host is HomeActivity and its selected tab is
        // CHAT.
        if (this.mBaseActivity != null && (this.mBaseActivity instanceof HomeActivity)) {
            HomeActivity mainTab = (HomeActivity) this.mBaseActivity;
            if (mainTab.getSelectedTab() != null && mainTab.getSelectedTab().equals(Tab.CHAT)) {
                refreshSearchState();
            }
        }
    }

    @Override
    public void onIndexSelected(int selectedIndex) {
        if (FragmentUtils.isFragmentActive(this)) {
            if (this.messagePanel.getVisibility() == View.VISIBLE) {
                if (getSearchTextToolbar().getText().toString().trim().isEmpty()) {
                    this.mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                    this.recyclerView.setVisibility(View.VISIBLE);
                } else if (selectedIndex > 0) {
                    this.mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                    this.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    this.mLayoutView.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
                    this.recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    // Returns the items of result, in their order, whose partner id equals none in base. Neither
    // list is changed. Duplicates inside result itself are kept, because each item is only
    // compared with base.
    private ArrayList<MessageThreadObject> excludeDuplicates(ArrayList<MessageThreadObject> base, ArrayList<MessageThreadObject> result) {
        ArrayList<MessageThreadObject> results = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            boolean check = true;
            int j = 0;
            while (true) {
                if (j >= base.size()) {
                    break;
                } else if (result.get(i).getPartnerId().equals(base.get(j).getPartnerId())) {
                    check = false;
                    break;
                } else {
                    j++;
                }
            }
            if (check) {
                results.add(result.get(i));
            }
        }
        return results;
    }

    // Sends read updates only for threads with unread messages, and sets the local unread count to
    // 0 at once. One-to-one threads use the local part of the user id and skip the follow-up
    // requestMessages call for moderators. Group threads use the group id and always make that
    // follow-up call.
    private void markAsRead(MessageThreadObject thread) {
        MessageObject lastMessage = thread.getLastMessageObject();
        if (lastMessage != null) {
            boolean updateReadStatus = false;
            String groupId = null;
            if (lastMessage.getMessageContentBodyObject() != null) {
                groupId = lastMessage.getMessageContentBodyObject().getGroupId();
            }
            if (TextUtils.isEmpty(groupId)) {
                String userId = ContactHelper.getLocalPart(lastMessage.getUserId());
                if (thread.getUnreadMessageCount() > 0) {
                    SdkRegistry.getInstance().getMedia().requestUpdateAllReadStatus(userId, IncomingMessageStatusType.READ.getTypeCode());
                    thread.setUnreadMessageCount(0);
                    updateReadStatus = true;
                }
                if (ContactHelper.isModerator(ContactHelper.getLocalPart(userId))) {
                    updateReadStatus = false;
                }
                if (updateReadStatus) {
                    requestMessages(userId, null, true, false);
                }
            } else if (thread.getUnreadMessageCount() > 0) {
                SdkRegistry.getInstance().getMedia().requestUpdateAllGroupReadStatus(groupId, IncomingMessageStatusType.READ.getTypeCode());
                thread.setUnreadMessageCount(0);
                updateReadStatus = true;
                if (updateReadStatus) {
                    requestMessages(groupId, null, true, true);
                }
            }
        }
    }

    @Override
    public void onMessageContentClick(MessageContentBodyObject contentBody) {
    }

    @Override
    public boolean onItemLongClick(View view, MessageThreadObject thread) {
        switch (this.uiMode) {
            case MAIN:
            case SEARCH:
                thread.setIsRemove(true);
                setUiMode(UIMode.EDIT);
                mBaseActivity.animateShow();
                sendEventFlag(NotificationCenter3.EVENT_SEARCH_TOGGLE, false);
                showEditHeader(true);
                refreshListOnUi();
                break;
            default:
                break;
        }
        return false;
    }

    // Every event posted from here carries the same two-item payload: this class name, then the
    // boolean flag.
    private void sendEventFlag(int eventId, boolean isShow) {
        Object[] objects = {MessageListFragment.class.getName(), Boolean.valueOf(isShow)};
        NotificationCenter3.getInstance().postNotification(eventId, objects);
    }

    // Sends nothing when the toolbar has no search button. A count of 0 sends the disabled state.
    public void updateSearchButton(int itemCount) {
        if (getSearchButton() != null) {
            if (itemCount > 0) {
                sendEventFlag(NotificationCenter3.EVENT_SEARCH_BUTTON_STATE, true);
            } else {
                sendEventFlag(NotificationCenter3.EVENT_SEARCH_BUTTON_STATE, false);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The static accessors below give the listeners and tasks of this screen access to its fields
     * and private methods. The handler, request-map, reload-flag and search-field names each
     * stand for one member of the base fragment.
     */
    public static MessageListAdapter getAdapter(MessageListFragment fragment) { return fragment.adapter; }
    public static FragmentActionListener getFragmentListener(MessageListFragment fragment) { return fragment.fragmentListener; }
    public static boolean isSelected(MessageListFragment fragment) { return fragment.selected; }
    public static boolean isCreated(MessageListFragment fragment) { return fragment.created; }
    public static boolean isIncludeGroups(MessageListFragment fragment) { return fragment.includeGroups; }
    public static boolean isRefreshThreadDisplayOf(MessageListFragment fragment) { return fragment.refreshThreadDisplay; }
    public static int getCurrentPage(MessageListFragment fragment) { return fragment.currentPage; }
    // Together with loadMessageThread and state restore, this is the only way currentPage changes.
    // A value above 1 makes the next onThreadsLoaded append instead of replace.
    public static void setCurrentPage(MessageListFragment fragment, int page) { fragment.currentPage = page; }
    public static int getListPadding() { return listPadding; }
    public static UIMode getUiModeOf(MessageListFragment fragment) { return fragment.uiMode; }
    public static LinearLayout getEmptyLayoutOf(MessageListFragment fragment) { return fragment.emptyLayout; }
    public static LinearLayout getMessagePanelOf(MessageListFragment fragment) { return fragment.messagePanel; }
    public static Handler getUiHandlerOf(MessageListFragment fragment) { return fragment.mUIHandler; }
    public static Handler getUiHandler(MessageListFragment fragment) { return fragment.mUIHandler; }
    public static Handler getHandler(MessageListFragment fragment) { return fragment.mUIHandler; }
    public static HashMap getRequestMap(MessageListFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getPendingRequests(MessageListFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getActiveRequests(MessageListFragment fragment) { return fragment.mRequestHashMap; }
    // Setting true makes the next selected onResume, or the next visible hint, load the threads
    // again.
    public static void setReloadUiFlag(MessageListFragment fragment, boolean reload) { fragment.mReloadUI = reload; }
    public static void setReloadUi(MessageListFragment fragment, boolean reload) { fragment.mReloadUI = reload; }
    public static View getSearchField(MessageListFragment fragment) { return fragment.getSearchTextToolbar(); }
    public static View peekSearchField(MessageListFragment fragment) { return fragment.getSearchTextToolbar(); }
    public static View peekSearchInput(MessageListFragment fragment) { return fragment.getSearchTextToolbar(); }
    public static View peekSearchToolbar(MessageListFragment fragment) { return fragment.getSearchTextToolbar(); }
    public static EditText peekSearchBar(MessageListFragment fragment) { return fragment.getSearchTextToolbar(); }
    public static EditText peekSearchText(MessageListFragment fragment) { return fragment.getSearchTextToolbar(); }
    public static View peekEditDeleteButton(MessageListFragment fragment) { return fragment.getEditDeleteButton(); }
    public static View peekEditButton(MessageListFragment fragment) { return fragment.getEditDeleteButton(); }
    public static void sendEventFlagOf(MessageListFragment fragment, int eventId, boolean isShow) { fragment.sendEventFlag(eventId, isShow); }
    // Like refreshListOnUi itself, this only marks a reload as pending when the activity is gone.
    public static void invokeRefreshListOnUi(MessageListFragment fragment) { fragment.refreshListOnUi(); }
    public static void invokeRefreshMessageDisplay(MessageListFragment fragment) { fragment.refreshMessageDisplay(); }
    public static void invokeLoadMessageThread(MessageListFragment fragment) { fragment.loadMessageThread(); }
    // Shows the ripple view. onThreadsLoaded hides it again.
    public static void invokeShowLoading(MessageListFragment fragment) { fragment.showRippleLoading(); }
}
