/*
 * Reacts to soft-keyboard visibility changes for an AddContactFragment through its static
 * accessors. When the first pager page is current and a presenter exists, opening the keyboard
 * shows the presenter layout and closing it hides that layout again.
 */
package app.ui;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class KeyboardVisibilityHandler implements KeyboardVisibilityEventListener {

    public final AddContactFragment chatScreen;

    public KeyboardVisibilityHandler(final AddContactFragment addContactFragment) {
        this.chatScreen = addContactFragment;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            if (AddContactFragment.getViewPager(chatScreen).getCurrentItem() == 0 && AddContactFragment.getPresenter(chatScreen) != null) {
                AddContactFragment.showPresenterLayoutStatic(chatScreen, AddContactFragment.getPresenter(chatScreen));
            }
            // Runs on every keyboard open, whichever page is current and whether or not a
            // presenter exists.
            AddContactFragment.getScrollView(chatScreen).moveToEnd();
        } else {
            if (AddContactFragment.getViewPager(chatScreen).getCurrentItem() == 0 && AddContactFragment.getPresenter(chatScreen) != null) {
                AddContactFragment.hidePresenterLayoutStatic(chatScreen, AddContactFragment.getPresenter(chatScreen));
            }
        }
    }

}
