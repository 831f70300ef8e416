/*
 * Saves the message pop-up preference for a chat when its toggle changes. It builds a
 * TranslateConversation keyed by the local part of the partner id, then calls
 * saveTranslateConversation if a record already exists for that id, or otherwise passes the record
 * to isTranslateConversationSaved.
 */
package app.ui;

import app.api.SdkRegistry;
import app.util.ContactHelper;

import android.widget.CompoundButton;

import com.valretia.zippie.entities.TranslateConversation;

public class ConversationPopupToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AddFriendFragment host;

    public ConversationPopupToggleListener(AddFriendFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TranslateConversation conversation = new TranslateConversation();
        conversation.setConversationId(ContactHelper.getLocalPart(host.getPartnerId()));
        conversation.setShowMessagePopUp(isChecked);
        if (SdkRegistry.getInstance().getMedia().hasTranslateConversation(ContactHelper.getLocalPart(host.getPartnerId()))) {//exist
            SdkRegistry.getInstance().getMedia().saveTranslateConversation(conversation);
        } else {//new
            SdkRegistry.getInstance().getMedia().isTranslateConversationSaved(conversation);
        }
    }
}
