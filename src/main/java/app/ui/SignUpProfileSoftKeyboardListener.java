/*
 * Saves the soft keyboard's height when the keyboard appears, but only while the owner fragment is
 * attached, then scrolls the owner's scroll view to its end.
 */
package app.ui;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.InteractiveScrollView;

public class SignUpProfileSoftKeyboardListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {
    /**
     * Whether this fragment has an activity decides if the height is saved.
     */
    public final KeyboardAwareFragment2 owner;

    public SignUpProfileSoftKeyboardListener(KeyboardAwareFragment2 keyboardAwareFragment) {
        this.owner = keyboardAwareFragment;
    }

    @Override
    public void onSoftKeyboardShow(int keyboardHeight) {
        // Keyboard height is saved only while attached. The scroll below runs regardless.
        if(owner.getActivity() != null){
            SaveData.getInstance().setHeightKeyboard(keyboardHeight);
        }
        KeyboardAwareFragment2.getScrollView(owner).moveToEnd();
    }

    /**
     * Hiding the keyboard needs no action.
     */
    @Override
    public void onSoftKeyboardHide() {
    }
}
