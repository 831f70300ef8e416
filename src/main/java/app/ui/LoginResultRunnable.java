/*
 * Reads the "key_is_login" flag from a result map and passes it to the contact detail fragment's
 * presence refresh; a null map is skipped.
 */
package app.ui;

import java.util.HashMap;

public class LoginResultRunnable implements Runnable {
    public final ContactDetailFragment fragment;
    public final HashMap loginData;

    public LoginResultRunnable(ContactDetailFragment fragment, HashMap loginData) {
        this.fragment = fragment;
        this.loginData = loginData;
    }

    @Override
    public void run() {
        if (loginData != null) {
            boolean isLogin = (boolean) loginData.get("key_is_login");
            fragment.refreshPresenceIfNeeded(isLogin);
        }
    }
}
