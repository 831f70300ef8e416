/*
 * Reacts to notification-center events for a contact or group detail screen, reading and writing
 * the host fragment's state through its static accessors. Plain notifications cover a
 * group-settings event, arrival of group info for the current partner, and a block-state change.
 * API notifications carry group info keyed by user id and the results of two kinds of tracked
 * requests. Those results are matched against the host's request map by task id before the block
 * label and add-more button are updated.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.util.ContactHelper;
import app.ui.dialog.CustomAlertDialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.utils.MessageUtil;

import io.miltec.vodi.R;

/**
 * Routes group-setting and block-state notifications to the AddFriendFragment it was built
 * with.
 */
public class ContactDetailNotificationListener implements UiNotificationCenter.UiObserver {
	/**
	 * The fragment whose state every callback reads and updates.
	 */
	public final AddFriendFragment host;

	public ContactDetailNotificationListener(AddFriendFragment fragment) {
		host = fragment;
	}

	@Override
	public void didReceivedNotification(int id, Bundle args) {
		// When the host is busy this event only clears the busy flag; otherwise the UI is marked
		// for reload and, for a non-group contact, group info is looked up from the partner id's
		// local part first.
		if (id == UiNotificationCenter.EVENT_ID_3) {
			if (AddFriendFragment.isBusy(host)) {
				AddFriendFragment.setBusy(host, false);
			} else {
				AddFriendFragment.setReloadUI2(host, true);
				if (!AddFriendFragment.isGroup(host)) {
					AddFriendFragment.setGroup(host, SdkRegistry.getInstance().getContacts()
							.getGroupInfo(ContactHelper.getLocalPart(AddFriendFragment.getPartnerId(host))));
				}
				// The settings are refreshed at once only when the fragment is visible, resumed
				// and attached; otherwise only the reload flag records the change.
				if (host.isVisible() && host.isResumed() && host.getActivity() != null) {
					AddFriendFragment.refreshGroupSettings(host);

				}

			}
		} else if (id == UiNotificationCenter.EVENT_ID_4) {
			// Group info is taken only when the result carries data and its group id equals the
			// local part of the partner id; an empty or different id is ignored.
			if (args.containsKey("dataapiresult")) {
				final String groupId = args.getString("key_group_id");

				if (!TextUtils.isEmpty(groupId)
						&& groupId.equals(ContactHelper.getLocalPart(AddFriendFragment.getPartnerId(host)))) {
					AddFriendFragment.setGroupInfo(host, args
							.getParcelableArrayList("dataapiresult"));
					// The follow-up refresh is handed to the host's UI-thread runner rather than
					// run inline.
					host.runOnUIThread(new AccountRefreshTask(this));
				}
			}
		} else if (id == UiNotificationCenter.EVENT_ID_9) {
			// Only a one-to-one contact with an attached activity is updated: blocked shows the
			// unblock label in the muted colour and hides the add-more button, unblocked shows the
			// block label in red and shows the button.
			if (!AddFriendFragment.isGroup(host) && host.getActivity() != null) {
				if (MessageUtil.isBlockCheck(AddFriendFragment.getPartnerId(host))) {
					AddFriendFragment.getBlockText(host).setText(
							host.getActivity().getResources().getString(R.string.contact_detail_unblock_contact_str));
					AddFriendFragment.getLayoutView(host).findViewById(R.id.message_detail_add_more_btn_id)
							.setVisibility(View.GONE);
					AddFriendFragment.getBlockText(host).setTextColor(ContextCompat.getColor(host.getActivity(), R.color.signup_default_none_col));
				} else {
					AddFriendFragment.getBlockText(host).setText(
							host.getActivity().getResources().getString(R.string.contact_detail_block_contact_str));
					AddFriendFragment.getLayoutView2(host).findViewById(R.id.message_detail_add_more_btn_id)
							.setVisibility(View.VISIBLE);
					AddFriendFragment.getBlockText(host).setTextColor(ContextCompat.getColor(host.getActivity(), R.color.common_button_red_color));
				}
			}
		}
	}

	/**
	 * Handles results that carry a task id; events not listed here are ignored.
	 */
	@Override
	public void didReceivedNotificationAPI(int id, Bundle args, int taskId) {
		if (id == UiNotificationCenter.EVENT_ID_18) {
			if (args.containsKey("dataapiresult")) {
				String rcsUserId = args.getString("key_rcs_user_id");
				// Same matching as for group info above, but on the user id; on a match the list
				// and settings are refreshed and the loading dialog dismissed.
				if (!TextUtils.isEmpty(rcsUserId)
						&& rcsUserId.equals(ContactHelper.getLocalPart(AddFriendFragment.getPartnerId(host)))) {
					AddFriendFragment.setGroupInfo(host, args
							.getParcelableArrayList("dataapiresult"));
					host.runOnUIThread(new RefreshListRunnable(this));
					AddFriendFragment.refreshGroupSettings(host);
					host.dismissLoadingDialog();
				}
			}
		} else if (id == UiNotificationCenter.EVENT_ID_22) {
			// Only a positive task id found in the host's request map is handled, and its entry is
			// then removed.
			if (taskId > 0 && AddFriendFragment.getRequestMap6(host) != null
					&& AddFriendFragment.getRequestMap7(host).get(taskId) != null) {
				AddFriendFragment.getRequestMap8(host).remove(Integer.valueOf(taskId));
				host.dismissLoadingDialog();
				if (!AddFriendFragment.isGroup(host)) {
					// The label and button change only when the result lists user ids; IS_BLOCKED
					// then picks between the same two states as the block-state event.
					if (args != null && args.containsKey("KEY_RCS_USER_ID_LIST")) {
						if (args.getBoolean("IS_BLOCKED")) {
							AddFriendFragment.getBlockText(host).setText(
									host.getActivity().getResources()
											.getString(R.string.contact_detail_unblock_contact_str));
							AddFriendFragment.getLayoutView3(host).findViewById(R.id.message_detail_add_more_btn_id)
									.setVisibility(View.GONE);
							AddFriendFragment.getBlockText(host).setTextColor(ContextCompat.getColor(host.getActivity(), R.color.signup_default_none_col));
						} else {
							AddFriendFragment.getBlockText(host).setText(
									host.getActivity().getResources()
											.getString(R.string.contact_detail_block_contact_str));
							AddFriendFragment.getLayoutView4(host).findViewById(R.id.message_detail_add_more_btn_id)
									.setVisibility(View.VISIBLE);
							AddFriendFragment.getBlockText(host).setTextColor(ContextCompat.getColor(host.getActivity(), R.color.common_button_red_color));
						}
						// An error message in the result is also shown in an alert under the
						// common error title, after the label has been updated.
						if (args.containsKey("key_message_error")) {
							String message = args.getString("key_message_error");
							final CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(host
									.getString(R.string.common_error_title), message);
							customAlertDialog.showFromActivity(host.mBaseActivity);
						}
					}
				}
			}
		} else if (id == UiNotificationCenter.EVENT_ID_23) {
			// Handled exactly like the previous event: same request-map check and removal, then
			// the same label, button and error-alert updates.
			if (taskId > 0 && AddFriendFragment.getRequestMap9(host) != null
					&& AddFriendFragment.getRequestMap10(host).get(taskId) != null) {
				AddFriendFragment.getRequestMap11(host).remove(Integer.valueOf(taskId));
				host.dismissLoadingDialog();
				if (!AddFriendFragment.isGroup(host)) {
					if (args != null && args.containsKey("KEY_RCS_USER_ID_LIST")) {
						if (args.getBoolean("IS_BLOCKED")) {
							AddFriendFragment.getBlockText(host).setText(
									host.getActivity().getResources()
											.getString(R.string.contact_detail_unblock_contact_str));
							AddFriendFragment.getLayoutView5(host).findViewById(R.id.message_detail_add_more_btn_id)
									.setVisibility(View.GONE);
							AddFriendFragment.getBlockText(host).setTextColor(ContextCompat.getColor(host.getActivity(), R.color.signup_default_none_col));
						} else {
							AddFriendFragment.getBlockText(host).setText(
									host.getActivity().getResources()
											.getString(R.string.contact_detail_block_contact_str));
							AddFriendFragment.getLayoutView6(host).findViewById(R.id.message_detail_add_more_btn_id)
									.setVisibility(View.VISIBLE);
							AddFriendFragment.getBlockText(host).setTextColor(ContextCompat.getColor(host.getActivity(), R.color.common_button_red_color));
						}
						if (args.containsKey("key_message_error")) {
							String message = args.getString("key_message_error");
							final CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(host
									.getString(R.string.common_error_title), message);
							customAlertDialog.showFromActivity(host.mBaseActivity);
						}
					}
				}
			}
		}
	}

	/**
	 * Hands out the host fragment's own handler rather than creating one.
	 */
	@Override
	public Handler getUIHandlerContactCenter() {
		return AddFriendFragment.getUIHandler(host);
	}

}
