/*
 * Applies a chosen post card to EgiftMessageFragment and closes the picker. Both the dialog the
 * fragment currently holds and the one given at construction are hidden, and the fragment's
 * reference is cleared, so a later selection finds null and skips it.
 */
package app.ui;

import app.ui.dialog.PostCardDialog;

import com.valretia.zippie.entities.PostCardObject;

public class PostCardCallback implements PostCardDialog.PostCardSelectListener {
    public final EgiftMessageFragment activity;
    public final PostCardDialog dialog;

    public PostCardCallback(EgiftMessageFragment activity, PostCardDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPostCardSelected(PostCardObject postCardObject) {
        activity.selectPostCard(postCardObject);
        if (activity.getPostCardDialog() != null) {
            activity.getPostCardDialog().hideFromActivity(activity.mBaseActivity);
            activity.setPostCardDialog(null);
        }
        if (dialog != null) {
            dialog.hideFromActivity(activity.mBaseActivity);
        }
    }
}
