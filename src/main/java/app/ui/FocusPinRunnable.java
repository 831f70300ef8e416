/*
 * Runnable that, when run, opens the soft keyboard for the EditText inside
 * UnlimitedPlanFragment.getMessageEdit of the held fragment, then requests focus on that same
 * message field.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class FocusPinRunnable implements Runnable {

    public final UnlimitedPlanFragment mInputLayoutHolder;

    public FocusPinRunnable(UnlimitedPlanFragment inputLayoutHolder) {
        this.mInputLayoutHolder = inputLayoutHolder;
    }

    @Override
    public void run() {
        Utils.showKeyboard(mInputLayoutHolder.mBaseActivity, UnlimitedPlanFragment.getMessageEdit(mInputLayoutHolder).getEditText());
        UnlimitedPlanFragment.getMessageEdit(mInputLayoutHolder).requestFocus();
    }
}
