/*
 * Touch listener for SendMoneyDialog that hides the amount input's keyboard on every touch action.
 * It returns false so the touched view still handles the event.
 */
package app.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class EditTextTouchListener implements View.OnTouchListener {
    public final SendMoneyDialog fragment;
    
    public EditTextTouchListener(SendMoneyDialog dialog) {
        this.fragment =dialog;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Utils.hideKeyboard(fragment.getActivity(), SendMoneyDialog.getAmountInput(fragment).getEditText());
        return false;
    }
}
