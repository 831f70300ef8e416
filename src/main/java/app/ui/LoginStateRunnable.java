/*
 * When run, passes the "key_is_login" flag from a map to SelectContactFragment's login state, and
 * does nothing for a null map. The key must hold a Boolean: a missing key unboxes null and throws.
 */
package app.ui;

import java.util.HashMap;

public class LoginStateRunnable implements Runnable {
    public final HashMap loginData;
    public final SelectContactFragment fragment;

    public LoginStateRunnable(SelectContactFragment selectContactFragment, HashMap hashMap) {
        this.fragment = selectContactFragment;
        this.loginData = hashMap;
    }

    @Override
    public void run() {
        if (this.loginData != null) {
            SelectContactFragment.setLoginState(this.fragment, ((Boolean) this.loginData.get("key_is_login")).booleanValue());
        }
    }
}
