/*
 * Touch handler for a drawable inside an EditText: a tap on the drawable shows a dialog with the
 * CVV instruction text over the fragment's base activity.
 */
package app.ui;

import android.view.MotionEvent;
import android.widget.EditText;

import app.ui.callback.DrawableClickListener;
import app.ui.dialog.CvvInstructionDialog;
import io.miltec.vodi.R;

public class CvvHelpTouchListener extends DrawableClickListener
{
	public final AbstractAddCardFragment fragment;

	public CvvHelpTouchListener(final AbstractAddCardFragment cardPaymentFragment, final EditText editText)
	{
		super(editText);

		// inject
		this.fragment = cardPaymentFragment;
	}

	@Override
	public boolean onDrawableClick(MotionEvent event)
	{
		// Only the ACTION_UP event opens the dialog; every other action of the touch is ignored.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			CvvInstructionDialog
				.newInstance(fragment.getResources().getString(R.string.cvv_code_instruction_str))
				.showFromActivity(fragment.mBaseActivity);
		}

		// Returns false for every event, including the one that opened the dialog.
		return false;
	}
}
