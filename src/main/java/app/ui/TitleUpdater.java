/*
 * Sets the message detail toolbar title: deep-linked messages show the moderator label for the
 * current message's user id, others the contact's display name, each with a fallback.
 */
package app.ui;

import android.text.TextUtils;

import app.util.ContactHelper;

import io.miltec.vodi.R;

public class TitleUpdater implements Runnable {

    public final MessageDetailFragment fragment;

    public TitleUpdater(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // A deep link takes precedence over a contact object; with neither, the title is left
        // unchanged.
        if(MessageDetailFragment.isFromDeepLink(fragment)){
            String res = ContactHelper.getModeratorLabel(fragment.getActivity(), MessageDetailFragment.getCurrentMessage(fragment).getUserId());
            if (TextUtils.isEmpty(res)) {
                res = fragment.getActivity().getResources().getString(R.string.app_name);
            }
            MessageDetailFragment.setTitleWithSize(fragment, res, 0);
        }

        else if (MessageDetailFragment.getContactObject(fragment) != null) {
            String displayName = ContactHelper.getDisplayName(MessageDetailFragment.getContactObject(fragment));
            if (TextUtils.isEmpty(displayName)) {
                // A contact without a usable display name shows the conversation title instead.
                displayName = MessageDetailFragment.getConversationTitle(fragment);
            }
            MessageDetailFragment.applyToolbarTitle(fragment, displayName, 0);
        }
    }
}
