/*
 * Callback that hands over the list of contacts chosen for an SMS invite.
 */
package app.ui.callback;

import com.valretia.zippie.entities.ContactObject;

import java.util.ArrayList;

public interface InviteSmsListener {

    public void onInviteSMS(ArrayList<ContactObject> contactObjects);

}
