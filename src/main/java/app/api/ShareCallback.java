/*
 * Reports the outcome of any share dialog to the helper's listener: success calls onDone, cancel
 * calls onRetry, and an error passes its localized message to onInviteCodeEntered.
 */
package app.api;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareCallback implements FacebookCallback<Sharer.Result> {

    public final FacebookHelper helper;

    public ShareCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Every outcome is dropped when no listener is set at that moment.
        if (helper.getListener() != null) {
            helper.getListener().onDone();
        }
    }

    @Override
    public void onCancel() {
        if (helper.getListener() != null) {
            helper.getListener().onRetry();
        }
    }

    @Override
    public void onError(FacebookException error) {
        if (helper.getListener() != null) {
            helper.getListener().onInviteCodeEntered(error.getLocalizedMessage());
        }
    }
}
