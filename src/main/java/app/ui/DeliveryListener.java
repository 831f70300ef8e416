/*
 * Forwards a delivery chosen in the phone-number dialog to MessageDetailFragment.applyDelivery,
 * using the chat fragment held by the owning MessageNotificationListener.
 */
package app.ui;

import app.ui.dialog.EgiftPhoneNumberDialog;

import com.valretia.zippie.entities.DeliveryObject;

public class DeliveryListener implements EgiftPhoneNumberDialog.DeliveryListener {
    public final MessageNotificationListener owner;

    public DeliveryListener(MessageNotificationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDelivery(DeliveryObject deliveryObject) {
        MessageDetailFragment.applyDelivery(owner.chatFragment, deliveryObject);
    }
}
