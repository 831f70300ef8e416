/*
 * Turns group-chat actions (create, leave, invite, kick, rename, join) into AppRequest objects
 * with a Bundle of parameters, sends them through sendRequest, and returns each request to the
 * caller at once. handleRequest routes each request type to the matching ChatService handler.
 * Answers come back later through handleResult, which looks the request up by id in SdkRegistry
 * and tells every registered GroupChatListener. Events that no request here started, such as
 * members joining, leaving or renaming a group, come from EventDispatcher through
 * onMainHandlerNotifyListener. The listener list is shared by these paths and guarded by the
 * instance lock.
 */
package app.api;

import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.request.RequestDispatcher;
import app.request.handler.ChatService;
import app.event.EventDispatcher;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupChatManager extends RequestDispatcher implements
		MainHandlerListener {

	public interface GroupChatListener {
		void onKickPeople(final AppRequest request, Bundle data);

		void onInviteMorePeople(final AppRequest request, Bundle data);

		void onGroupLeft(final AppRequest request, Bundle data);

		void onGroupCreated(final AppRequest request, final Bundle data);

		void onNewMemberJoinedGroup(final AppRequest request, final Bundle data);

		public void onChangeGroupName(boolean success, String groupId,
				String groupName, String sendSeq);
	}

	/**
	 * Registers with EventDispatcher so that group events reach onMainHandlerNotifyListener;
	 * onStart undoes this registration.
	 */
	public GroupChatManager() {
		EventDispatcher.getInstance().addListener(this);
	}

	/**
	 * addListener does no duplicate or null check, so a listener added twice gets every callback
	 * twice; the loops below skip null entries.
	 */
	public List<GroupChatListener> listeners = new ArrayList<GroupChatListener>();

	public synchronized void addListener(GroupChatListener listener) {
		listeners.add(listener);
	}

	/**
	 * Compares by identity (==), not equals, and walks the whole list, so every copy of the
	 * listener is removed.
	 */
	public void removeListener(GroupChatListener listener) {
		synchronized (this) {
			if (listener == null || listeners == null) {
				return;
			}
			Iterator<GroupChatListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				GroupChatListener obj = iterator.next();
				if (obj != null && obj == listener) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Passes on the DAO's isGroupEmpty answer for the group unchanged.
	 */
	public boolean isMucAvailable(String groupID) {
		return MessageDao.getInstance().isGroupEmpty(groupID);
	}

	/**
	 * The returned request is only sent, not finished; its answer arrives later in handleResult
	 * and is passed to listeners as onGroupCreated.
	 */
	public AppRequest createGroupChat(String groupName,
			String myUsernameOnThisGroup,
			ArrayList<ContactObject> memberContactToAdd) {
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_MUC,
				AppRequest.REQUEST_TYPE_CODE.REQ_MUC_CREATE_GROUP_CHAT);

		Bundle data = new Bundle();
		data.putString("groupName", groupName);
		data.putString("nickName",
				myUsernameOnThisGroup);
		data.putParcelableArrayList("groupMembers",
				memberContactToAdd);

		sendRequest(request, data, true);
		return request;
	}

	public AppRequest leaveGroupChat(String rcsGroupId,
			String myUsernameOnThisGroup) {
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_MUC,
				AppRequest.REQUEST_TYPE_CODE.REQ_MUC_LEAVE_GROUP_CHAT);

		Bundle data = new Bundle();
		data.putString("groupName", rcsGroupId);
		data.putString("nickName",
				myUsernameOnThisGroup);

		sendRequest(request, data, true);
		return request;
	}

	public List<MessageMemberObject> getGroupMembers(String groupId) {
		return GroupMemberDao.getInstance().getGroupMembers(groupId);
	}

	/**
	 * Unlike create and invite, the group id goes under the "groupId" key here.
	 */
	public AppRequest kickGroupMembers(String rcsGroupId,
			ArrayList<ContactObject> contacts) {
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_MUC,
				AppRequest.REQUEST_TYPE_CODE.REQ_MUC_KICK_GROUP_CHAT);

		Bundle data = new Bundle();
		data.putString("groupId", rcsGroupId);
		data.putParcelableArrayList("groupMembers", contacts);

		sendRequest(request, data, true);
		return request;
	}

	/**
	 * Kicks one member, named by its RCS user id, out of the group.
	 */
	public AppRequest kickPeopleInGroup(String rcsGroupId, String memberRcsUserId) {
		// Only the RCS user id is set on the contact, which is wrapped in a one-element list for
		// kickGroupMembers.
		ContactObject member = new ContactObject();
		member.setRcsUserid(memberRcsUserId);
		ArrayList<ContactObject> members = new ArrayList<>();
		members.add(member);
		return kickGroupMembers(rcsGroupId, members);
	}

	public AppRequest inviteToGroupChat(String rcsGroupId,
			ArrayList<ContactObject> memberContactToAdd) {
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_MUC,
				AppRequest.REQUEST_TYPE_CODE.REQ_MUC_INVITE_GROUP_CHAT);

		Bundle data = new Bundle();
		data.putString("groupName", rcsGroupId);
		data.putParcelableArrayList("groupMembers",
				memberContactToAdd);

		sendRequest(request, data, true);
		return request;
	}

	/**
	 * A null request or a type with no case here is ignored. Each case gets the ChatService
	 * singleton through the application instance.
	 */
	@Override
	public void handleRequest(AppRequest request, Bundle data) {
		if (request == null) {
			return;
		}

		switch (request.requestType) {
		case REQ_MUC_CREATE_GROUP_CHAT: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleCreateGroupChat(request, data);
			break;
		}
		case REQ_MUC_LEAVE_GROUP_CHAT: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleLeaveGroupChat(request, data);
			break;
		}
		case REQ_MUC_INVITE_GROUP_CHAT: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleInviteGroupChat(request, data);
			break;
		}
		case REQ_MUC_CHANGE_GROUP_NAME_CHAT: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleChangeGroupName(request, data);
			break;
		}
		case REQ_MUC_JOIN_GROUP: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleJoinGroup(request, data);
			break;
		}
		case REQ_MUC_KICK_GROUP_CHAT: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleKickGroupChat(request, data);
			break;
		}
		case REQ_MUC_LEAVE_GROUP_WHEN_KICKED: {
			ChatService.getInstance(ZippieApplication.instance)
					.handleLeaveGroupWhenKicked(request, data);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Each answer is matched to its request by id. handleResult has no case for REQ_MUC_JOIN_GROUP
	 * or REQ_MUC_LEAVE_GROUP_WHEN_KICKED, so those answers reach no listener.
	 */
	@Override
	public synchronized void handleResult(int requestID, Bundle data) {
		// removePendingRequest takes the request out of the registry, so a second result with the
		// same id finds null and is dropped.
		AppRequest currentPendingRequest = SdkRegistry.getInstance()
				.removePendingRequest(requestID);
		// An answer with no "status" entry is dropped before any status is stored and before any
		// listener hears of it.
		if (currentPendingRequest == null || data == null
				|| data.getSerializable("status") == null) {
			return;
		}

		// Stores the status on the request so listeners can read it from the request they receive.
		currentPendingRequest.status = (AppRequest.REQUEST_STATUS) data
				.getSerializable("status");

		// Callback
		switch (currentPendingRequest.requestType) {
		case REQ_MUC_CREATE_GROUP_CHAT:
			if (listeners != null) {
				for (GroupChatListener listener : listeners) {
					if (listener != null) {
						listener.onGroupCreated(currentPendingRequest, data);
					}
				}
			}
			break;

		case REQ_MUC_LEAVE_GROUP_CHAT:
			if (listeners != null) {
				for (GroupChatListener listener : listeners) {
					if (listener != null) {
						listener.onGroupLeft(currentPendingRequest, data);
					}
				}
			}
			break;

		case REQ_MUC_INVITE_GROUP_CHAT:
			if (listeners != null) {
				for (GroupChatListener listener : listeners) {
					if (listener != null) {
						listener.onInviteMorePeople(currentPendingRequest, data);
					}
				}
			}
			break;
		case REQ_MUC_CHANGE_GROUP_NAME_CHAT: {
			// Name, group id and sequence are read from the result bundle, not from the request
			// that was sent.
			String groupName = data
					.getString("groupName");
			String rcsGroupId = data
					.getString("groupId");
			String seqId = data
					.getString("send_seq");
			if (listeners != null) {
				for (GroupChatListener listener : listeners) {
					if (listener != null) {
						// Success is true only for STATUS_FINISHED; any other status, for example
						// a failure status, reports false with the same values.
						if (currentPendingRequest.status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
							listener.onChangeGroupName(true, rcsGroupId,
									groupName, seqId);
						} else {
							listener.onChangeGroupName(false, rcsGroupId,
									groupName, seqId);
						}
					}
				}
			}
			break;
		}

		case REQ_MUC_KICK_GROUP_CHAT: {
			if (listeners != null) {
				for (GroupChatListener listener : listeners) {
					if (listener != null) {
						listener.onKickPeople(currentPendingRequest, data);
					}
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Empties the listener list and unregisters from EventDispatcher, so this instance gets no
	 * more group events unless it registers again.
	 */
	@Override
	public synchronized void onStart() {
		listeners.clear();
		EventDispatcher.getInstance().removeListener(this);
	}

	/**
	 * These events are not answers to a request sent from here, so listeners receive a null
	 * request. This method is synchronized.
	 */
	@Override
	public synchronized void onMainHandlerNotifyListener(
			MainHandlerListenerType typeRequest, HashMap<String, Object> data) {
		switch (typeRequest) {
		// nickName is always copied, even when null; groupId is copied only when present. No
		// request started this event, so listeners get a null request.
		case MUC_MEMBERS_HAVE_LEFT: {
			Bundle bundle = new Bundle();
			bundle.putString("nickName",
					(String) data.get("nickName"));
			if (data.get("groupId") != null) {
				bundle.putString("groupId",
						(String) data.get("groupId"));
			}
			for (GroupChatListener listener : listeners) {
				if (listener != null) {
					listener.onGroupLeft(null, bundle);
				}
			}
			break;
		}
		case MUC_MEMBERS_HAVE_JOINED: {
			Bundle bundle = new Bundle();
			bundle.putString("groupId",
					(String) data.get("groupId"));
			// The cast unboxes the value, so an event without "isYou" throws NullPointerException
			// here.
			bundle.putBoolean("isYou",
					(Boolean) data.get("isYou"));
			for (GroupChatListener listener : listeners) {
				if (listener != null) {
					listener.onNewMemberJoinedGroup(null, bundle);
				}
			}
			break;
		}
		// Renames made by others count as successful and carry an empty string as the sequence,
		// since no request of ours is behind them.
		case MUC_MEMBERS_CHANGE_GROUP_NAME:
			for (GroupChatListener listener : listeners) {
				if (listener != null) {
					listener.onChangeGroupName(true,
							(String) data.get("groupId"),
							(String) data.get("groupName"),
							"");
				}
			}
			break;

		default:
			break;
		}
	}

	public MessageGroupObject getGroupInfo(String groupId) {
		return GroupMemberDao.getInstance().getGroup(groupId);
	}

	/**
	 * TextUtils.isEmpty catches both null and empty names; then nothing is sent and null is
	 * returned, so callers must check for null. isGroupInviteChange goes under the "isCreate" key.
	 */
	public AppRequest changeGroupName(String rcsGroupId, String newGroupName,
			boolean isGroupInviteChange, String sendSeq) {

		if (TextUtils.isEmpty(newGroupName)) {
			return null;
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_MUC,
				AppRequest.REQUEST_TYPE_CODE.REQ_MUC_CHANGE_GROUP_NAME_CHAT);
		Bundle data = new Bundle();
		data.putString("groupId", rcsGroupId);
		data.putString("groupName", newGroupName);
		data.putBoolean("isCreate",
				isGroupInviteChange);
		data.putString("send_seq", sendSeq);

		sendRequest(request, data, true);
		return request;
	}

	/**
	 * joinGroup calls joinGroupSince with -1 (no history time), which calls joinGroupFull with
	 * needSendRequest true.
	 */
	public AppRequest joinGroup(String rcsGroupId, boolean forceAll,
			boolean addToBookmark) {
		return joinGroupSince(rcsGroupId, forceAll, addToBookmark, -1L);
	}

	public AppRequest joinGroupSince(String rcsGroupId, boolean forceAll,
			boolean addToBookmark, long historySince) {
		return joinGroupFull(rcsGroupId, forceAll, addToBookmark, historySince,
				true);
	}

	public AppRequest joinGroupFull(String rcsGroupId, boolean forceAll,
			boolean addToBookmark, long historySince, boolean needSendRequest) {
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_MUC,
				AppRequest.REQUEST_TYPE_CODE.REQ_MUC_JOIN_GROUP);

		Bundle data = new Bundle();
		data.putString("key_group_id", rcsGroupId);
		data.putBoolean("key_always_get_member_id", forceAll);
		data.putBoolean("KEY_GROUP_ADD_BOOKMARK", addToBookmark);
		// A negative time leaves the key out: joinGroup's -1 adds nothing, while 0 or any later
		// time is sent as KEY_GROUP_SINCE_TIME.
		if (historySince >= 0) {
			data.putLong("KEY_GROUP_SINCE_TIME", historySince);
		}
		// needSendRequest becomes sendRequest's third argument, which every other builder in this
		// class sets to true.
		sendRequest(request, data, needSendRequest);

		return request;
	}

}
