/*
 * Handles the answer of a confirm dialog about a message member on the add-friend screen. On OK,
 * and only when the member has a contact object and a non-empty phone number, it stores the
 * plus-prefixed number as the fragment's pending text. It then opens the insert-contact screen and
 * registers the fragment as a contact-change observer. The dialog is hidden on either answer.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.ui.callback.ContactChangeNotifier;
import app.util.ContactHelper;

import android.text.TextUtils;

import com.valretia.zippie.entities.MessageMemberObject;

public class MessageMemberConfirmListener implements ConfirmDialog.ConfirmListener {

    public final ConfirmDialog dialog;
    public final MessageMemberObject member;
    public final AddFriendFragment owner;

    public MessageMemberConfirmListener(AddFriendFragment owner, MessageMemberObject member, ConfirmDialog dialog) {
        this.owner = owner;
        this.member = member;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOK) {
        if (isOK) {
            // A member without a contact object or phone number gets no action beyond closing the
            // dialog.
            if (member.getContactObject() != null && !TextUtils.isEmpty(member.getPhoneNumber())) {
                String location = member.getPhoneNumber();

                // Adds a leading plus when it is missing, so "84901234567" becomes "+84901234567".
                if (!location.startsWith("+")) {
                    location = "+" + location;
                }

                AddFriendFragment.setPendingText(owner, location);
                ContactHelper.insertContactIntent("", location, owner.getActivity(), 1011);
                // Registering the fragment here lets a contact change after the insert screen be
                // reported back to it. ContactPermissionRunnable can later remove such an
                // observer.
                ContactChangeNotifier.getInstance().addObserver(owner);
            }
        }
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
