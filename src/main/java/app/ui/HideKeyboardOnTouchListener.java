/*
 * On any touch, hides the soft keyboard for the fragment's message field and clears that field's
 * focus.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class HideKeyboardOnTouchListener implements View.OnTouchListener {
	
	public final UnlimitedPlanFragment ownerFragment;
	
	public HideKeyboardOnTouchListener (UnlimitedPlanFragment ownerFragment) {
		this.ownerFragment = ownerFragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The message field and its inner EditText are both checked for null before use.
		if (UnlimitedPlanFragment.getMessageEdit(ownerFragment) != null && UnlimitedPlanFragment.getMessageEdit(ownerFragment).getEditText() != null) {
			Utils.hideKeyboard(ownerFragment.mBaseActivity, UnlimitedPlanFragment.getMessageEdit(ownerFragment).getEditText());
			UnlimitedPlanFragment.getMessageEdit(ownerFragment).getEditText().clearFocus();
		}
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
}
