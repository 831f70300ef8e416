/*
 * Opens the soft keyboard for the verification-code input of the sign-up screen, as a Runnable
 * that can run once the input view is ready.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class ShareRunner implements Runnable {
    
    public final SignUpVerifyCodeFragment owner;
    
    public ShareRunner(SignUpVerifyCodeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        Utils.showKeyboard(owner.mBaseActivity, SignUpVerifyCodeFragment.getCodeInput(owner));
    }
}
