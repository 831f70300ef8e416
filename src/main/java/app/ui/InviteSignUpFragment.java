/*
 * Shows the friends returned by a referral-friend request of type SIGNUP, and lets the user chat
 * with each one or add them as a contact. onCreate reads INVITE_BODY, builds the friend list and
 * adapter, and registers the two notification listeners. initView then attaches that adapter to
 * the RecyclerView, so onCreate must run first. onResume either redraws the cached list or shows
 * the loading dialog and sends a new request, keeping it in the request map. onDestroy unregisters
 * every observer and drops the listener references.
 */
package app.ui;

import app.ui.adapter.InviteFriendAdapter;
import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.notify.UiNotificationCenter;
import app.ui.dialog.ConfirmDialog;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.FriendInfoObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteSignUpFragment extends BaseFragment implements InviteFriendAdapter.InviteActionListener, ContactChangeNotifier.ContactChangeObserver
{
	public InviteFriendAdapter adapter;
	public List<FriendInfoObject> friends;
	/**
	 * Sent as the type argument of the referral request in onResume.
	 */
	public final String signUpType = "SIGNUP";
	/**
	 * Stays 0 when the arguments carry no INVITE_BODY, and is passed unchanged to the referral
	 * request.
	 */
	public int inviteBody;
	public boolean isLoading;
	/**
	 * Only set through setKeyword, so getChangeInfo may copy a null keyword into its event.
	 */
	public String keyword;
	
	@Override
	public int getLayoutResourceId()
	{
		return R.layout.invite_zippie_friend_sign_up_fragment_lay;
	}
	
	/**
	 * Hands the current list to the adapter and redraws every row, and does nothing before
	 * onCreate has built the adapter.
	 */
	private void refreshAdapter()
	{
		if(adapter != null)
		{
			adapter.setFriends(friends);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void initialMainHeader()
	{
		//-- setting title, status, right and left button of ActionBar
		//-- initial status of all action bar button
		showMainOrSearch(true);
		setTitleToolbar(getActivity().getResources().getString(R.string.invite_zippie_friend_sign_up_header_title_str), 0.0F);
		//-- setting status header
		setStatusToolbar("", 0.0F, false);
		//-- action left
		setActionLeftToolbar();
		//-- action right
		removeActionRightToolbar();
	}
	
	@Override
	public void initView(View root)
	{
		super.initView(root);
		initialMainHeader();
		RecyclerView recycleView = (RecyclerView) root.findViewById(R.id.invite_zippie_friends_sign_up_list_id);
		recycleView.setHasFixedSize(true);
		VodiLinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recycleView.setLayoutManager(mLayoutManager);
        // The adapter is created in onCreate, so this throws NullPointerException if initView runs
        // first.
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
	}
	
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//-- handle the result on a background thread
		try
		{
			// Each result starts a new thread that carries only the request code, because
			// resultCode and data are not passed on. A failure to start the thread is printed, not
			// thrown.
			new Thread(new ActivityResultTask(this, requestCode)).start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public ContactChangeEvent getChangeInfo()
	{
		// Always reports an ADD action with the current keyword, whatever changed.
		ContactChangeEvent eventInfo = new ContactChangeEvent();
		//-- mark this action as ADD
		eventInfo.setAction(ContactChangeAction.ADD);
		//-- setting keyword
		eventInfo.setText(keyword);
		return eventInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//-- incoming data
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			if(bundle.containsKey("INVITE_BODY"))
			{
				inviteBody = bundle.getInt("INVITE_BODY");
			}
		}
		
		// Created before the adapter, so the adapter starts from this empty list.
		friends = new ArrayList<FriendInfoObject>();
		//-- add observer into notification
        NotificationCenter.getInstance().addObserver(contactListener, NotificationCenter.REFERRAL_FRIEND_DIRECT);
        UiNotificationCenter.getInstance().addObserver(friendListener, UiNotificationCenter.EVENT_ID_3);
        // Built after both listeners are registered, and from getActivity(), which must be
        // non-null at this point.
        adapter = new InviteFriendAdapter(getActivity(), friends, false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		//-- remove observer from notification
        NotificationCenter.getInstance().removeObserverForAll(contactListener);
        UiNotificationCenter.getInstance().removeObserverForAll(friendListener);
		NotificationCenter.getInstance().removeObserver(contactListener, NotificationCenter.REFERRAL_FRIEND_DIRECT);
        UiNotificationCenter.getInstance().removeObserver(friendListener, UiNotificationCenter.EVENT_ID_3);
		ContactChangeNotifier.getInstance().removeObserver(this);
		// The fields are nulled only after all the removals above, so each removal call still
		// receives the registered object.
		contactListener = null;
		friendListener = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reuses the loaded list only when no reload is requested and the list has items. For
		// example, returning with 3 friends and mReloadUI false just redraws. An empty list sends
		// a new request on every resume.
		if(!mReloadUI && friends != null && friends.size() > 0)
	    	refreshAdapter();
		else
		{
			showLoadingDialog();
	    	//-- send request to get list here
			AppRequest request = SdkRegistry.getInstance().getRequests().createReferralFriendRequest(SaveData.getInstance().getAccountId(), signUpType, inviteBody);
			// A null request is not tracked, but the loading dialog stays shown and the reload
			// flag is still cleared.
			if (request != null)
			{
				mRequestHashMap.put(request.id, request);
			}
			// Cleared so that a later resume reuses the list once it holds items.
			mReloadUI = false;
		}
	}

	@Override
	public void onAction(FriendInfoObject user, boolean isChat)
	{
		if(isChat)
		{
			// A user without an RCS id cannot open a chat, so the tap is ignored.
			if(user == null || TextUtils.isEmpty(user.getRCSUserId()))
				return;
			String rcsUserId = user.getRCSUserId();
			if(!TextUtils.isEmpty(rcsUserId))
			{
				// The message carries the contact found by RCS id together with the same id as its
				// user, which is what Utils.openChat is given.
				MessageObject message = new MessageObject();
				message.setContactObject(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(rcsUserId));
				message.setUserId(rcsUserId);
				Utils.openChat(mBaseActivity, message);
			}
		}
		else
		{
			//-- add new friend/contact
			if(user == null)
				return;
			String phoneNumber = user.getPhoneNumber();
			if(phoneNumber == null)
				return;
			//-- check if this number has country code or not?
			if(!phoneNumber.startsWith("+"))
				phoneNumber = "+" + phoneNumber;
			// The number gets a leading "+" before the search, so 84123 is looked up as +84123.
			ContactObject contact = SdkRegistry.getInstance().getSettings().findContactByPhone(phoneNumber);
			// Only a found contact with a positive id counts as existing and is opened. Otherwise
			// the user is asked to confirm adding one.
			if(contact != null && contact.getId() > 0)
			{
				Utils.openContact(mBaseActivity, contact);
			}
			else
			{
				//-- add contact
				ConfirmDialog dialog = ConfirmDialog.newInstance(getActivity().getResources().getString(R.string.common_confirmation_str),
						getActivity().getResources().getString(R.string.invite_znetwork_confirm_add_contact_str),
	                    false, getActivity().getResources().getString(R.string.common_yes_str), getActivity().getResources().getString(R.string.common_no_str));
	            // The listener gets the fragment, the tapped user and the dialog itself.
	            dialog.setListener(new FriendInviteConfirmListener(InviteSignUpFragment.this, user, dialog));
	            dialog.showFromActivity(mBaseActivity);
			}
		}
	}
	
	/**
	 * Created during construction, before onCreate registers it, and set to null by onDestroy.
	 */
	public UiNotificationCenter.UiObserver friendListener = new ContactCenterNotificationListener(this);
	
	public NotificationCenter.Observer contactListener = new ApiNotificationListener(this);

	@Override
	public void onContactChanged(ContactChangeAction action, Object... extras)
	{
		if(action == null)
			return;
		switch (action)
		{
		// Only ADD reacts, by passing a SignupTask to runOnUIThread. Every other action is
		// ignored.
		case ADD:
			runOnUIThread(new SignupTask(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Public route to the private refreshAdapter.
	 */
	public void refreshAdapterOf() {
		refreshAdapter();
	}

	/**
	 * The static accessors below give the listeners and tasks of this screen access to its fields.
	 * Every request-map name is the fragment's one request map, and both reload names its reload
	 * flag.
	 */
	public static boolean isLoadingOf(InviteSignUpFragment fragment) { return fragment.isLoading; }
	public static void setLoading(InviteSignUpFragment fragment, boolean loading) { fragment.isLoading = loading; }
	public static int getInviteBody(InviteSignUpFragment fragment) { return fragment.inviteBody; }
	public static void setKeyword(InviteSignUpFragment fragment, String keyword) { fragment.keyword = keyword; }
	public static Handler getUIHandler(InviteSignUpFragment fragment) { return fragment.mUIHandler; }
	public static void setReloadUIFlag(InviteSignUpFragment fragment, boolean reload) { fragment.mReloadUI = reload; }
	public static void setReloadUI11(InviteSignUpFragment fragment, boolean reload) { fragment.mReloadUI = reload; }
	public static HashMap getRequestMap(InviteSignUpFragment fragment) { return fragment.mRequestHashMap; }
	public static HashMap getPendingRequests(InviteSignUpFragment fragment) { return fragment.mRequestHashMap; }
	public static HashMap getRequestTable(InviteSignUpFragment fragment) { return fragment.mRequestHashMap; }
	public static HashMap getRequestLog(InviteSignUpFragment fragment) { return fragment.mRequestHashMap; }
	public static HashMap getRequestCache(InviteSignUpFragment fragment) { return fragment.mRequestHashMap; }
}
