/*
 * On show, stores the keyboard height and scrolls the referral screen to its end; on hide,
 * disables skip and queues a focus task on the input.
 */
package app.ui;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.InteractiveScrollView;

public class KeyboardVisibilityListener implements InteractiveScrollView.SoftKeyboardVisibilityChangeListener {

    public final ReferralCodeFragment chatFragment;

    public KeyboardVisibilityListener(ReferralCodeFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onSoftKeyboardHide() {
        ReferralCodeFragment.setSkipEnabled(chatFragment, false);
        // Posted to run 50 ms later on the input view, not inside the hide callback.
        ReferralCodeFragment.getReferralInput(chatFragment).postDelayed(new FocusEditTextTask(this), 50);
    }

    @Override
    public void onSoftKeyboardShow(int keypadHeight) {
        SaveData.getInstance().setHeightKeyboard(keypadHeight);
        ReferralCodeFragment.getScrollView(chatFragment).moveToEnd();
    }
}
