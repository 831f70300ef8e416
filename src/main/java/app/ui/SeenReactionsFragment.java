/*
 * Lists who has seen a sent message and lets the user open each viewer's contact or chat. The seen
 * list comes from the arguments, and onCreate registers two observers that onDestroy removes
 * again. Those observers and their runnables reach back into the fragment through the static
 * accessors to set the user id, set reload flags or refresh the list. A refresh reads the stored
 * seen rows for the first entry's send sequence and gives them to the adapter if any were found.
 * onResume runs one refresh when mReloadUI is set.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.adapter.SeenReactionsAdapter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class SeenReactionsFragment extends BaseFragment
        implements SeenReactionsAdapter.SeenActionListener, ContactChangeNotifier.ContactChangeObserver {

    /**
     * Rows taken from the arguments in onCreate; may be null. This is also the list the adapter
     * starts with.
     */
    public ArrayList<MessageSeenObject> seenList;
    public SeenReactionsAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Set only through setUserId, and reported as the text of the ADD change event.
     */
    public String userId;
    /**
     * Set and read by other classes through setReloadPending and isReloadPending; onResume does
     * not check it.
     */
    public boolean reloadPending;

    /**
     * Registered for EVENT_ID_3 in onCreate, then removed and set to null in onDestroy.
     */
    public UiNotificationCenter.UiObserver seenListener = new SeenReactionsNotificationListener(this);

    /**
     * Registered for EVENT_SEEN_USERS in onCreate, then removed and set to null in onDestroy.
     */
    public NotificationCenter3.NotificationObserver contactListener = new SeenUsersNotificationListener(this);

    // accessors used by the observer, runnable and dialog listener classes
    public static String setUserId(SeenReactionsFragment fragment, String userId) {

        fragment.userId = userId;
        // Returns the value passed in, so a caller can assign it and use it in one expression.
        return userId;
    }

    public static void refreshSeenResults(SeenReactionsFragment fragment) {

        fragment.refreshSeenResults();
    }

    /**
     * Returns the base fragment's UI handler. getHandler and getUIHandler below return the same
     * handler.
     */
    public static Handler getUiHandler(SeenReactionsFragment fragment) {

        return fragment.mUIHandler;
    }

    public static Handler getHandler(SeenReactionsFragment fragment) {

        return fragment.mUIHandler;
    }

    public static boolean isReloadPending(SeenReactionsFragment fragment) {

        return fragment.reloadPending;
    }

    public static boolean setReloadUI(SeenReactionsFragment fragment, boolean reloadUI) {

        // Writes the base-class flag that onResume checks, which is separate from reloadPending.
        fragment.mReloadUI = reloadUI;
        return reloadUI;
    }

    public static boolean setReloadPending(SeenReactionsFragment fragment, boolean reloadPending) {

        fragment.reloadPending = reloadPending;
        return reloadPending;
    }

    @Override
    public int getLayoutResourceId() {

        return R.layout.seen_reactions_lay;
    }

    @Override
    public void onAction(ContactObject obj, boolean isRcs) {

        if (!isRcs) {
            // Only the first listed phone number is used, and a contact with no phone numbers is
            // ignored.
            if (obj != null && obj.getListPhone() != null && obj.getListPhone().size() > 0) {
                String phone = obj.getListPhone().get(0);
                // A number without a leading plus gets one before the lookup; for example, 123
                // becomes +123.
                if (!phone.startsWith("+")) {
                    phone = "+" + phone;
                }
                ContactObject object = SdkRegistry.getInstance().getSettings().findContactByPhone(phone);
                // An id above zero opens that saved contact's detail screen. Otherwise, a yes/no
                // dialog asks whether to add the contact, and ContactPhoneDialogListener handles
                // the answer.
                if (object != null && object.getId() > 0) {
                    Utils.openContactDetail(mBaseActivity, object);
                } else {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                            getActivity().getResources().getString(R.string.common_confirmation_str),
                            getActivity().getResources().getString(R.string.invite_znetwork_confirm_add_contact_str), false,
                            getActivity().getResources().getString(R.string.common_yes_str),
                            getActivity().getResources().getString(R.string.common_no_str));
                    confirmDialog.setListener(new ContactPhoneDialogListener(this,obj,confirmDialog));
                    confirmDialog.showFromActivity(mBaseActivity);
                }
            }

        } else {
            // For an RCS viewer, the chat screen opens with a new message object that carries the
            // RCS user id and the contact the settings return for it.
            if (obj != null && !TextUtils.isEmpty(obj.getRcsUserid())) {
                String userId = obj.getRcsUserid();
                if (!TextUtils.isEmpty(userId)) {
                    MessageObject object = new MessageObject();
                    ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(userId);
                    object.setContactObject(contact);
                    object.setUserId(userId);
                    Utils.openMessageScreen(mBaseActivity, object);
                }
            }
        }
    }

    @Override
    public void onContactChanged(ContactChangeAction action, Object... args) {

        if (action == null) {
            return;
        }
        // Only ADD is acted on, by running the setup runnable on the UI thread; any other action,
        // and null, is ignored.
        switch (action) {
            case ADD:
                runOnUIThread(new DeferredSetupRunnable(this));
                break;
            default:
                break;
        }
    }

    private void initialMainHeader() {

        setTitleToolbar(getString(R.string.seen_reactions_str), 0);
        setStatusToolbar("", 0, false);
        setActionLeftToolbar();
        removeActionRightToolbar();
    }

    @Override
    public void initView(View v) {

        super.initView(v);

        initialMainHeader();

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_seen_reactions_list);
        // Tells the recycler that changes to its items do not change the size of the list view
        // itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given seenList as set in onCreate, which may be null.
        adapter = new SeenReactionsAdapter(mBaseActivity, seenList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void refreshSeenResults() {

        // A null or empty seen list skips the refresh. The first entry's send sequence keys the
        // lookup, and an empty or null result keeps the rows already shown instead of clearing
        // them.
        if (seenList != null && seenList.size() > 0) {
            List list = MessageDao.getInstance().getMessageSeenList(seenList.get(0).getSeqSend());
            if (list != null && list.size() > 0) {
                adapter.setMessages(list);
            }
        }
    }

    @Override
    public ContactChangeEvent getChangeInfo() {

        // Describes this screen's interest as an ADD change for the current userId, which is null
        // until setUserId runs.
        ContactChangeEvent contactEvent = new ContactChangeEvent();
        contactEvent.setAction(ContactChangeAction.ADD);
        contactEvent.setText(userId);
        return contactEvent;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than in view setup, so both observers stay in place from
        // onCreate until onDestroy.
        UiNotificationCenter.getInstance().addObserver(seenListener, UiNotificationCenter.EVENT_ID_3);
        NotificationCenter3.getInstance().addObserver(contactListener, NotificationCenter3.EVENT_SEEN_USERS);

        Bundle args = getArguments();
        if (args != null) {
            seenList = args.getParcelableArrayList("MESSAGE_LIST_SEEN_RESULTS");
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Each observer is removed from all events, then from its own event, before the fields are
        // set to null.
        NotificationCenter3.getInstance().removeObserverForAll(contactListener);
        UiNotificationCenter.getInstance().removeObserverForAll(seenListener);
        UiNotificationCenter.getInstance().removeObserver(seenListener, UiNotificationCenter.EVENT_ID_3);
        NotificationCenter3.getInstance().removeObserver(contactListener, NotificationCenter3.EVENT_SEEN_USERS);

        seenListener = null;
        contactListener = null;
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Refreshes once for a flagged change, then clears the flag so later resumes do not reload
        // again.
        if (mReloadUI) {
            refreshSeenResults();
            mReloadUI = false;
        }
    }

    public static void reloadSeenResults(SeenReactionsFragment fragment) {
        // Another static way to reach refreshSeenResults, with the same behaviour as
        // refreshSeenResults above.
        fragment.refreshSeenResults();
    }

    public static void setNeedsReload(SeenReactionsFragment fragment, boolean reload) {
        // Calls the base class's one-argument setReloadUI, not the static two-argument form above,
        // which writes mReloadUI directly.
        fragment.setReloadUI(reload);
    }

    public static Handler getUIHandler(SeenReactionsFragment fragment) {
        return fragment.mUIHandler;
    }
}
