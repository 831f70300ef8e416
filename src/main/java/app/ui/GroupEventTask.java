/*
 * Dispatches one notification, identified by an event code with its argument array, to the message
 * list fragment reached through the observer's own owner field. Sent and updated messages reload
 * that list when it is visible. A group change first clears placeholder names, then renames the
 * matching row or reloads, and then redraws the list. A contact change only redraws. A received
 * message is handed on when the first argument is a MessageObject, and any other code does
 * nothing.
 */
package app.ui;

import app.notify.NotificationCenter3;
import app.util.FragmentUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageThreadBanner;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

public class GroupEventTask implements Runnable {
    /**
     * Its owner field is the fragment that every branch passes to MessageListFragment.getAdapter
     * and calls reload or incoming-message handlers on.
     */
    public final NotificationObserver owner;
    public final int eventCode;
    /**
     * May be null or empty, so the branches that read index 0 check the length first.
     */
    public final Object[] eventArgs;

    public GroupEventTask(final NotificationObserver observer, final int code, final Object[] args) {
        this.owner = observer;
        this.eventCode = code;
        this.eventArgs = args;
    }

    @Override
    public void run() {
        if (eventCode == NotificationCenter3.EVENT_MESSAGE_SENT
                || eventCode == NotificationCenter3.EVENT_MESSAGE_UPDATED
            ) {
            owner.owner.reloadIfVisible();
            return;
        } else if (eventCode == NotificationCenter3.EVENT_GROUP_CHANGED) {
            // These guards run in this order so the adapter and the activity are only touched
            // while the fragment is active. Without them the resource lookup below could fail on a
            // detached fragment.
            if (!FragmentUtils.isFragmentActive(owner.owner)) {
                return;
            }

            if (MessageListFragment.getAdapter(owner.owner) == null) {
                return;
            }

            if (owner.owner.getActivity() == null
                    || owner.owner.getActivity().isFinishing()) {
                return;
            }

            ZippiLog.e("Got GROUP_MEMBER_LOADED");
            // A row counts as a placeholder when its display name is null or equals this localized
            // string.
            String emptyGroupName = owner.owner.getActivity().getResources()
                    .getString(R.string.message_empty_group_str);

            // clear the placeholder name of empty groups
            for (MessageThreadObject item : MessageListFragment
                    .getAdapter(owner.owner).getMessages()) {

                // Banner rows are never renamed.
                if (item instanceof MessageThreadBanner) {
                    continue;
                }

                // Example: a row named null or named exactly the placeholder string gets "", while
                // a row named "Team" keeps its name. Null rows are skipped.
                if (item == null
                        || (item.getDisplayName() != null
                        && !item.getDisplayName().equals(emptyGroupName))) {
                    continue;
                }

                item.setDisplayName("");
                ZippiLog.e("update empty group name to update UI");
            }

            // a renamed group's row takes its stored name; a group with no row yet, such as one
            // just named in the share flow, comes from the store
            if (eventArgs != null && eventArgs.length > 0 && !MessageListFragment.getAdapter(owner.owner).updateGroupName((String) eventArgs[0])) {
                owner.owner.reloadIfVisible();
            }
            // Runs after both the rename path and the reload path, so blanked names and a renamed
            // row are both redrawn.
            MessageListFragment.getAdapter(owner.owner).notifyDataSetChanged();
            return;
        } else if (eventCode == NotificationCenter3.EVENT_CONTACT_CHANGED) {
            if (!FragmentUtils.isFragmentActive(owner.owner)) {
                return;
            }

            if (MessageListFragment.getAdapter(owner.owner) == null) {
                return;
            }

            MessageListFragment.getAdapter(owner.owner).notifyDataSetChanged();
            return;
        } else if (eventCode == NotificationCenter3.EVENT_MESSAGE_RECEIVED) {

            if (eventArgs == null || eventArgs.length <= 0
                    || !(eventArgs[0] instanceof MessageObject)) {
                return;
            }

            // The cast is safe here only because of the instanceof check above.
            owner.owner.onIncomingMessage((MessageObject) eventArgs[0]);
            return;
        }
    }
}
