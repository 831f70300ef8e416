/*
 * Links the purchase-contact screen to the UI notification center, whose handler is the fragment's
 * own UI handler. A plain EVENT_ID_3 either clears a one-shot suppress flag or marks the UI for
 * reload and reloads contacts. An API response is handled only when its sequence id is pending in
 * the fragment's request map, and it is removed from the map before the response is read. An
 * EVENT_ID_12 response stores the returned contacts, then either sets up the header or fills the
 * contact list.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valretia.zippie.enums.CurrentType;
import com.valretia.zippie.enums.VodiOutStartType;

import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class PurchaseContactNotificationListener implements UiNotificationCenter.UiObserver {
    public final PurchaseContactFragment owner;

    public PurchaseContactNotificationListener(PurchaseContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return PurchaseContactFragment.getUIHandler(owner);
    }

    @Override
    public void didReceivedNotification(int id, Bundle args) {
        if (id == UiNotificationCenter.EVENT_ID_3) {
            // The suppress flag skips exactly one refresh and is cleared here, so the next
            // EVENT_ID_3 reloads as usual.
            if (PurchaseContactFragment.isSuppressRefresh(owner)) {
                PurchaseContactFragment.setSuppressRefresh(owner, false);
            } else {
                PurchaseContactFragment.setReloadUI12(owner, true);
                owner.dismissLoadingDialog();
                // The reload flag is set and the loading dialog dismissed even when the fragment
                // is not active; only the contact request waits on that.
                if (FragmentUtils.isFragmentActive(owner)) {
                    PurchaseContactFragment.requestContactsFor(owner);
                }
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle responseBundle, int searchSeqId) {
        // Ids of zero or below, and ids not in the map, are ignored, so responses to other
        // requests pass through untouched.
        if (searchSeqId > 0 && PurchaseContactFragment.getRequestMap(owner) != null && PurchaseContactFragment.getRequestMap(owner).get(searchSeqId) != null) {
            PurchaseContactFragment.getRequestMap(owner).remove(Integer.valueOf(searchSeqId));
            if (id == UiNotificationCenter.EVENT_ID_12) {
                // Without the VodiOut activity the response is dropped and the loading dialog
                // stays open.
                if (PurchaseContactFragment.getVodiOutActivity(owner) == null) {
                    return;
                }
                ArrayList messages = new ArrayList<>();
                if (responseBundle.containsKey("CONTACTS")) {
                    messages = responseBundle.getParcelableArrayList("CONTACTS");
                }
                // A missing or empty contact list keeps the contacts stored before.
                if (!(messages == null || messages.size() <= 0 || PurchaseContactFragment.getVodiOutActivity(owner) == null)) {
                    PurchaseContactFragment.setContacts(owner, messages);
                }
                // The header branch runs when not buying for friends and either the screen was not
                // started from contact detail, message detail or friends, or a contact is already
                // selected; otherwise the adapter gets the stored contacts.
                if (PurchaseContactFragment.getCurrentType(owner) != CurrentType.PURCHASE_FOR_FRIENDS && ((PurchaseContactFragment.getVodiOutActivity(owner).getVodiOutStartType() != VodiOutStartType.CONTACT_DETAIL && PurchaseContactFragment.getVodiOutActivity(owner).getVodiOutStartType() != VodiOutStartType.MESSAGE_DETAIL && PurchaseContactFragment.getVodiOutActivity(owner).getVodiOutStartType() != VodiOutStartType.FRIENDS_VODIOUT) || PurchaseContactFragment.getSelectedContact(owner) != null)) {
                    if (PurchaseContactFragment.getSelectedContact(owner) == null) {
                        // The step layout is GONE without a selected contact and VISIBLE with one.
                        PurchaseContactFragment.getHeaderLayout(owner).findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.GONE);
                    } else {
                        PurchaseContactFragment.getHeaderLayout(owner).findViewById(R.id.purchase_select_contact_step_lay_id).setVisibility(View.VISIBLE);
                    }
                    PurchaseContactFragment.getNewRecipientButton(owner).hide();
                } else {
                    PurchaseContactFragment.getContactAdapter(owner).setContacts(PurchaseContactFragment.getContacts(owner));
                }
                owner.dismissLoadingDialog();
            }
        }
    }
}
