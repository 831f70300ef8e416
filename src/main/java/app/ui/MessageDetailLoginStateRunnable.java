/*
 * Runnable that copies the login flag from an extras map into the fragment's loading state; a null
 * map does nothing.
 */
package app.ui;

import java.util.HashMap;

public class MessageDetailLoginStateRunnable implements Runnable {
    public final MessageDetailFragment target;
    public final HashMap extras;

    public MessageDetailLoginStateRunnable(MessageDetailFragment target, HashMap extras) {
        this.target = target;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (null != extras) {
            // The map must hold a Boolean under key_is_login, since a missing value unboxes null
            // and throws NullPointerException.
            boolean isLogin = (Boolean) extras.get("key_is_login");
            MessageDetailFragment.setLoading(target, isLogin);
        }
    }
}
