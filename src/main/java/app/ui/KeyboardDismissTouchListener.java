/*
 * Hides the soft keyboard when a drag moves across the attached view, using the input method
 * service from the fragment's activity.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardDismissTouchListener implements View.OnTouchListener {
	public final MoneyTransferEditBankAccountFragment fragment;
	public KeyboardDismissTouchListener(MoneyTransferEditBankAccountFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only move events hide the keyboard; taps and other actions leave it alone.
		if(event != null && event.getAction() == MotionEvent.ACTION_MOVE){
			InputMethodManager imm = (InputMethodManager) fragment.mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isAcceptingText()){
				imm.hideSoftInputFromWindow(view.getWindowToken(),0);
			}
		}
		// Returning false leaves the event unconsumed, so the view still scrolls or handles it
		// normally.
		return false;
	}
}
