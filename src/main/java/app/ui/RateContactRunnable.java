/*
 * Runnable that applies a phone rate result to a keypad fragment: while the fragment is active it
 * hides the progress ripple, re-enables the call layout and, when a rate is present, stores it,
 * looks up a contact by the rate's raw phone and refreshes the display.
 */
package app.ui;

import android.view.View;

import app.util.FragmentUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneRateObject;

public class RateContactRunnable implements Runnable {
    public final KeypadFragment fragment;
    public final PhoneRateObject phoneRate;

    public RateContactRunnable(KeypadFragment keypadFragment, PhoneRateObject phoneRateObject) {
        this.fragment = keypadFragment;
        this.phoneRate = phoneRateObject;
    }

    @Override
    public void run() {
        // When isFragmentActive returns false nothing runs, not even the spinner reset.
        if (FragmentUtils.isFragmentActive(this.fragment)) {
            KeypadFragment.getProgressRipple(this.fragment).setVisibility(View.GONE);
            KeypadFragment.getCallLayout(this.fragment).setEnabled(true);
            if (this.phoneRate != null) {
                KeypadFragment.setPhoneRate(this.fragment, this.phoneRate);
                ContactObject lookupContactByPhone = KeypadFragment.lookupContact(this.fragment, KeypadFragment.getPhoneRate(this.fragment).getRawPhone(), false);
                // A null lookup or an id of 0 or below counts as no match, so an empty
                // ContactObject replaces whatever contact was set before.
                if (lookupContactByPhone == null || lookupContactByPhone.getId() <= 0) {
                    KeypadFragment.setContact(this.fragment, new ContactObject());
                } else {
                    KeypadFragment.setContact(this.fragment, lookupContactByPhone);
                }
                KeypadFragment.refreshDisplay(this.fragment);
            }
        }
    }
}
