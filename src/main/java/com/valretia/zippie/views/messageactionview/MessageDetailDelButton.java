/*
 * Backspace-style button that asks a delegate to delete once per tap and repeatedly while held. A
 * press starts a chain of delayed runnables; each run calls onDelete and reschedules itself
 * sooner, until release or a new press ends the chain.
 */
package com.valretia.zippie.views.messageactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

public class MessageDetailDelButton extends VodiTextView {
	public boolean backspacePressed;
	public boolean backspaceOnce;
	public MessageDetailDelButtonDelegate mMessageDetailDelButtonDelegate;
	private int backspaceChain;

	public MessageDetailDelButton(Context context) {
		super(context);
	}

	public MessageDetailDelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageDetailDelButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each delay is 100 ms shorter than the last, down to a floor of 50: 350, 250, 150, 50, 50 ms.
	 * A runnable that captured an older chain value, or that runs after release, ends the chain.
	 */
	private void postBackspaceRunnable(final int time) {
		final int chain = backspaceChain;
		Utils.runDelayed(new Runnable() {
			@Override
			public void run() {
				if (!backspacePressed || chain != backspaceChain) {
					return;
				}
				// The haptic tap plays only when the delegate reports that it deleted something.
				if (mMessageDetailDelButtonDelegate!=null && mMessageDetailDelButtonDelegate.onDelete()){
					performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
				}
				backspaceOnce = true;
				postBackspaceRunnable(Math.max(50, time - 100));
			}

		}, time);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backspacePressed = true;
			backspaceOnce = false;
			// Incrementing the counter makes any runnables left over from earlier presses stop.
			backspaceChain++;
			postBackspaceRunnable(350);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			backspacePressed = false;
			// A quick tap, released before the first repeat, deletes once here; after any repeat,
			// the release adds no further delete.
			if (!backspaceOnce) {
				if (mMessageDetailDelButtonDelegate!=null && mMessageDetailDelButtonDelegate.onDelete()){
					performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
				}
			}
		}
		super.onTouchEvent(event);
		// Returns true in every case, so this view keeps receiving the later events of the
		// gesture.
		return true;
	}

	public void setOnMessageDetailDelButtonDelegate(MessageDetailDelButtonDelegate messageDetailDelButtonDelegate) {
		this.mMessageDetailDelButtonDelegate = messageDetailDelButtonDelegate;
	}

	public interface MessageDetailDelButtonDelegate {
		boolean onDelete();
	}
}
