/*
 * Handles the buttons of the empty-state dialog on the My eGift card screen. The upload-card and
 * buy-for-yourself buttons each build a ContactObject for the current user from the stored phone
 * number. They pass it, with a gift type, to the owner fragment's listener. The view-archive
 * button asks the owner's activity to open the archived card list, and the request-friend button
 * only closes the dialog. The owner and the dialog are fixed at construction, and the owner's
 * listener and activity are read through its static accessors.
 */
package app.ui;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.CardDetailType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.utils.SaveData;

import app.ui.dialog.EmptyActionDialogFragment;

import java.util.ArrayList;

/**
 * Button handler for the empty-state dialog on MyEgiftCardMainFragment. Every button hides the dialog
 * first, so the dialog closes even when nothing else happens.
 */
public class ArchiveDialogListener implements EmptyActionDialogFragment.EmptyActionListener {
    public final MyEgiftCardMainFragment owner;
    public final EmptyActionDialogFragment dialog;

    public ArchiveDialogListener(MyEgiftCardMainFragment owner, EmptyActionDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onUploadCardClick() {
        dialog.hideFromActivity(this.owner.mBaseActivity);
        ContactObject contactObject = new ContactObject();
        // The first name is filled with the stored phone number and the last name is left empty,
        // so the receiver is identified only by that number, which is also the single entry in the
        // phone list.
        contactObject.setFirstName(SaveData.getInstance().getPhoneNumber());
        contactObject.setLastName("");
        ArrayList<String> phones = new ArrayList<>();
        phones.add(SaveData.getInstance().getPhoneNumber());
        contactObject.setListPhone(phones);
        // With no listener on the owner, the contact is built but nothing is sent. The gift type
        // is updated before the action is dispatched, with 2 and the fragment's class name as the
        // other arguments.
        if (MyEgiftCardMainFragment.getListenerFrom(this.owner) != null) {
            MyEgiftCardMainFragment.getListenerFrom(this.owner).onUpdateEgiftType(EGiftType.YOURSELF_UPLOAD_CARD, null);
            MyEgiftCardMainFragment.getListenerFrom(this.owner).onActionEgiftListener(contactObject, null, 2, MyEgiftCardMainFragment.class.getName());
        }

    }

    @Override
    public void onRequestFriendClick() {
        dialog.hideFromActivity(this.owner.mBaseActivity);
    }

    @Override
    public void onBuyYourselfClick() {
        dialog.hideFromActivity(this.owner.mBaseActivity);
        ContactObject contactObject = new ContactObject();
        contactObject.setFirstName(SaveData.getInstance().getPhoneNumber());
        contactObject.setLastName("");
        ArrayList<String> phones = new ArrayList<>();
        phones.add(SaveData.getInstance().getPhoneNumber());
        contactObject.setListPhone(phones);
        if (MyEgiftCardMainFragment.getListenerFrom(this.owner) != null) {
            // Same flow as the upload-card button, differing only in the YOURSELF gift type.
            MyEgiftCardMainFragment.getListenerFrom(this.owner).onUpdateEgiftType(EGiftType.YOURSELF, null);
            MyEgiftCardMainFragment.getListenerFrom(this.owner).onActionEgiftListener(contactObject, null, 2, MyEgiftCardMainFragment.class.getName());
        }

    }

    @Override
    public void onViewArchiveClick() {
        dialog.hideFromActivity(this.owner.mBaseActivity);
        // Opening the archive is skipped when the owner has no activity; the dialog is already
        // hidden either way.
        if (MyEgiftCardMainFragment.getActivityFrom(this.owner) != null) {
            MyEgiftCardMainFragment.getActivityFrom(this.owner).startMyCardArchiveFragment(null, CardDetailType.ArchivedList);
        }
    }
}
