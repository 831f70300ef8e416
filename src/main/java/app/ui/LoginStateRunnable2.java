package app.ui;

import java.util.HashMap;

public class LoginStateRunnable2 implements Runnable {
    public final MessageDetailFragment target;
    public final HashMap extras;

    public LoginStateRunnable2(MessageDetailFragment target, HashMap extras) {
        this.target = target;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (null != extras) {
            // The map must hold a Boolean under this key; a missing entry fails when unboxing.
            boolean isLogin = (Boolean) extras.get("key_is_login");
            MessageDetailFragment.setLoading(target, isLogin);
        }
    }
}
