/*
 * Finishes contact selection according to the owner's select type: for the chat and group types it
 * saves any typed message as a draft, then reports the selection to the host; for SINGLE_CHAT_BACK
 * it pops the current fragment. The holder's owner fragment supplies all state through its static
 * accessors. A null select type does nothing.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.enums.MessageSelectContactType;

public class SelectContactRunnable implements Runnable {

    public final RequestNotificationListener holder;

    public SelectContactRunnable(RequestNotificationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        // Read once; every branch below uses this captured value.
        MessageSelectContactType selectType = holder.owner.selectType;
        if (selectType != null) {
            // Stays empty when the message view is absent, which also skips the draft save below.
            String contentOfEdt = "";
            switch (selectType) {
                case SINGLE_CHAT:
                    if (SelectContactFragment.getMessageEnterView(holder.owner) != null) {
                        contentOfEdt = SelectContactFragment.getMessageEnterView(holder.owner).getText().toString();
                    }

                    // A draft needs both text and a target id; for a single chat the key is the
                    // partner's id.
                    if (!TextUtils.isEmpty(contentOfEdt) && !TextUtils.isEmpty(SelectContactFragment.getPartnerRcsId(holder.owner))) {
                        SelectContactFragment.saveDraftOf(holder.owner, SelectContactFragment.getPartnerRcsId(holder.owner), contentOfEdt);
                    }

                    // The host receives contacts, mode, target id, message objects and the
                    // matching type; with no host, only the draft is kept.
                    if (SelectContactFragment.getHost(holder.owner) != null) {
                        SelectContactFragment.getHost(holder.owner).onFinishSelectContact(SelectContactFragment.getContactObjectList(holder.owner),
                                SelectContactFragment.getMode(holder.owner), SelectContactFragment.getPartnerRcsId(holder.owner), SelectContactFragment.getMessageObjects(holder.owner), MessageSelectContactType.SINGLE_CHAT);
                    }
                    break;

                case GROUP_CREATE:
                    if (SelectContactFragment.getMessageEnterView(holder.owner) != null) {
                        contentOfEdt = SelectContactFragment.getMessageEnterView(holder.owner).getText().toString();
                    }

                    // Group cases key the draft by the full group id instead of the partner id.
                    if (!TextUtils.isEmpty(contentOfEdt) && !TextUtils.isEmpty(SelectContactFragment.getFullGroupId(holder.owner))) {
                        SelectContactFragment.saveDraftOf(holder.owner, SelectContactFragment.getFullGroupId(holder.owner), contentOfEdt);
                    }

                    if (SelectContactFragment.getHost(holder.owner) != null) {
                        // Same report as for a single chat, but with the group id and
                        // GROUP_CREATE.
                        SelectContactFragment.getHost(holder.owner).onFinishSelectContact(SelectContactFragment.getContactObjectList(holder.owner),
                                SelectContactFragment.getMode(holder.owner), SelectContactFragment.getFullGroupId(holder.owner), SelectContactFragment.getMessageObjects(holder.owner), MessageSelectContactType.GROUP_CREATE);
                    }
                    break;

                // Identical to GROUP_CREATE apart from the type passed to the host.
                case GROUP_EXIST:
                    if (SelectContactFragment.getMessageEnterView(holder.owner) != null) {
                        contentOfEdt = SelectContactFragment.getMessageEnterView(holder.owner).getText().toString();
                    }

                    if (!TextUtils.isEmpty(contentOfEdt) && !TextUtils.isEmpty(SelectContactFragment.getFullGroupId(holder.owner))) {
                        SelectContactFragment.saveDraftOf(holder.owner, SelectContactFragment.getFullGroupId(holder.owner), contentOfEdt);
                    }

                    if (SelectContactFragment.getHost(holder.owner) != null) {
                        SelectContactFragment.getHost(holder.owner).onFinishSelectContact(SelectContactFragment.getContactObjectList(holder.owner),
                                SelectContactFragment.getMode(holder.owner), SelectContactFragment.getFullGroupId(holder.owner), SelectContactFragment.getMessageObjects(holder.owner), MessageSelectContactType.GROUP_EXIST);
                    }
                    break;

                case SINGLE_CHAT_BACK:
                    // Going back neither saves a draft nor notifies the host.
                    holder.owner.mBaseActivity.onPopFragment();
                    break;
            }

        }

    }

}
