/*
 * Reads the login flag from a result map and passes it to the add-friend screen's group-info
 * request; a null map does nothing.
 */
package app.ui;

import java.util.HashMap;

public class LoginStateUpdater implements Runnable {
    
    public final AddFriendFragment owner;
    public final HashMap data;
    
    public LoginStateUpdater(AddFriendFragment owner, HashMap data) {
        this.owner = owner;
        this.data = data;
    }
    
    @Override
    public void run() {
        if (data != null) {
            // Unboxing throws NullPointerException if the key is missing, and ClassCastException
            // if its value is not a Boolean.
            boolean isLogin = (Boolean) data.get("key_is_login");
            AddFriendFragment.requestGroupInfo(owner, isLogin);
        }
    }
}
