/*
 * Maps the three Facebook login outcomes onto listener calls: success passes the access token,
 * cancel asks for a refresh, and an error passes its localized message to onNameEntered.
 */
package app.api;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class LoginCallback implements FacebookCallback<LoginResult> {

    public final FacebookHelper helper;

    public LoginCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(LoginResult result) {
        if (helper.getListener() != null) {
            helper.getListener().onAccessTokenReceived(result.getAccessToken());
        }
    }

    @Override
    public void onCancel() {
        // Each outcome is dropped when no listener is set at that moment.
        if (helper.getListener() != null) {
            helper.getListener().onRefresh();
        }
    }

    @Override
    public void onError(FacebookException error) {
        if (helper.getListener() != null) {
            helper.getListener().onNameEntered(error.getLocalizedMessage());
        }
    }
}
