/*
 * Watches layout passes of the add-contact screen. Whenever the given tab label wraps onto more
 * than one line, it reapplies the tab layout to both the left and right tabs; a single-line label
 * leaves both tabs unchanged.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ContactTabWrapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddContactFragment owner;

    public ContactTabWrapLayoutListener(AddContactFragment fragment, TextView textView) {
        owner = fragment;
        this.textView = textView;
    }

    public final TextView textView;

    @Override
    public void onGlobalLayout() {
        if (textView.getLineCount() > 1) {
            AddContactFragment.applyTabLayout(owner, AddContactFragment.getLeftTab(owner));
            AddContactFragment.applyTabLayout(owner, AddContactFragment.getRightTab(owner));
        }
    }
}
