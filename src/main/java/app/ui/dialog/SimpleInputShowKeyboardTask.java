package app.ui.dialog;

import android.view.inputmethod.InputMethodManager;

public class SimpleInputShowKeyboardTask implements Runnable
{
    public final DialogShowListener owner;
    public final InputMethodManager inputMethodManager;

    public SimpleInputShowKeyboardTask(DialogShowListener owner, InputMethodManager inputMethodManager)
    {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run()
    {
        // The input field is looked up when this runs, not when the task is created.
        this.inputMethodManager.showSoftInput(SimpleInputDialog.getInputField(this.owner.fragment).getEditTextCurrent(), InputMethodManager.SHOW_IMPLICIT);
    }
}
