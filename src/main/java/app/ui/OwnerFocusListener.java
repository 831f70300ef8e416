package app.ui;

import android.view.View;

public class OwnerFocusListener implements View.OnFocusChangeListener {

    public final InputLayoutHolder target;

    public OwnerFocusListener(InputLayoutHolder target) {
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus activates the info layout and marks the edit as focused. Losing focus
        // deactivates the layout and clears focus from the edit.
        if (hasFocus) {
            InputLayoutHolder.getMessageInfoLayout(target).setActivated(true);
            InputLayoutHolder.getMessageEdit(target).setOnFocusMessage(true);
        } else {
            InputLayoutHolder.getMessageInfoLayout(target).setActivated(false);
            InputLayoutHolder.getMessageEdit(target).clearFocus();
        }
        // The pending flag always mirrors the new focus state. The edit's text view is hidden
        // either way.
        InputLayoutHolder.setMessageFocusPending(target, hasFocus);
        InputLayoutHolder.getMessageEdit(target).getTextView().setVisibility(android.view.View.GONE);
    }
}
