/*
 * Applies a keypad number-filter result to KeypadFragment. It expects a two-element list holding a
 * contact and a phone rate and stores both on the keypad. When no contact is found it locks the
 * call layout, shows progress and starts a background PhoneRateTask for the typed number, with the
 * keypad as listener. Otherwise it unlocks the call layout and hides the progress. The display is
 * refreshed in both cases.
 */
package app.ui;

import android.view.View;
import android.widget.Filter;

import app.download.PhoneRateTask;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneRateObject;

import java.util.List;

public class FilterResultRunnable implements Runnable {

    public FilterResultRunnable(KeypadFragment.NumberFilter numberFilter, List<?> results,
                         CharSequence constraint) {
        this.owner = numberFilter;
        this.results = results;
        this.constraint = constraint;
    }

    public final KeypadFragment.NumberFilter owner;
    public final List<?> results;
    public final CharSequence constraint;


    @Override
    public void run() {

        // A null list or any size other than two leaves the keypad untouched. Element 0 must be a
        // ContactObject and element 1 a PhoneRateObject, or the casts throw ClassCastException.
        if (results != null && results.size() == 2) {
            List<?> topResult = results;
            KeypadFragment.setContact(owner.keypad, (ContactObject) topResult.get(0));
            KeypadFragment.setPhoneRate(owner.keypad, (PhoneRateObject) topResult.get(1));

            if (KeypadFragment.isNoContactFound(owner.keypad)) {
                KeypadFragment.getProgressRipple(owner.keypad).setVisibility(View.VISIBLE);
                KeypadFragment.getCallLayout(owner.keypad).setEnabled(false);

                // The typed number is recorded as the last number before the rate lookup begins.
                KeypadFragment.setLastNumber(owner.keypad, constraint.toString());

                PhoneRateTask phoneRateTask = new PhoneRateTask(constraint.toString());
                phoneRateTask.setListener(owner.keypad);
                // The thread is stored on the keypad before start() is called, so the keypad holds
                // a reference to the running lookup.
                KeypadFragment.setContactThread(owner.keypad, new Thread(phoneRateTask));
                KeypadFragment.getContactThread(owner.keypad).start();

            } else {
                KeypadFragment.getCallLayout(owner.keypad).setEnabled(true);
                KeypadFragment.getProgressRipple(owner.keypad).setVisibility(View.GONE);
            }

            KeypadFragment.refreshDisplay(owner.keypad);
        }
    }
}
