/*
 * Switches an e-gift message fragment into delivery-date mode on click: it sets the mode, shows
 * the result state and hides step 3, then hides the keyboard, clears focus and deactivates the
 * message info layout so message typing stops while the date is picked.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.enums.EgiftMessageMode;
import com.valretia.zippie.utils.Utils;

public class DeliveryDateClickListener implements View.OnClickListener {
    public final EgiftMessageFragment owner;

    public DeliveryDateClickListener(final EgiftMessageFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        EgiftMessageFragment.setMessageMode(owner, EgiftMessageMode.DELIVERY_DATE);
        EgiftMessageFragment.showResultStateStatic(owner);
        EgiftMessageFragment.hideStep3Static(owner);
        Utils.hideKeyboard(owner.mBaseActivity, EgiftMessageFragment.getMessageEditText(owner).getEditText());
        EgiftMessageFragment.getMessageEditText(owner).clearFocus();
        EgiftMessageFragment.getMessageInfoLayout(owner).setActivated(false);
    }
}
