/*
 * Looks up the local part of the conversation key through ContactHelper and passes it to the
 * message-detail screen as the updated contact.
 */
package app.ui;

import app.util.ContactHelper;

public class ValueApplier implements Runnable {
    
    public final MessageDetailFragment owner;
    
    public ValueApplier(MessageDetailFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.onContactUpdated(ContactHelper.getLocalPart(MessageDetailFragment
                .getConversationKey(owner)));
    }
}
