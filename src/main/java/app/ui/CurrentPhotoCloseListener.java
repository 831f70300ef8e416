/*
 * Closes the current photo screen. Inside a message activity it pops back to the nearest message
 * detail fragment. In any other non-null host it returns the photo list as a cancelled result and
 * finishes. With no host activity it does nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valretia.zippie.activities.MessageActivity;

import java.util.ArrayList;

public class CurrentPhotoCloseListener implements View.OnClickListener {
    public final VideoAlbumSendFragment owner;

    public CurrentPhotoCloseListener(VideoAlbumSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.mBaseActivity != null && owner.mBaseActivity instanceof MessageActivity) {
            owner.mBaseActivity.handlePopToNearestFragment(MessageDetailFragment.class.getName());
        } else if (owner.mBaseActivity != null) {
            Intent intent = new Intent();
            // The photos are copied into a new ArrayList because putParcelableArrayListExtra takes
            // that type. The caller can still read them under "CURRENT_PHOTO_KEY" even though the
            // result code is RESULT_CANCELED.
            intent.putParcelableArrayListExtra("CURRENT_PHOTO_KEY", new ArrayList<>(owner.photos));
            owner.mBaseActivity.setResult(Activity.RESULT_CANCELED, intent);
            owner.mBaseActivity.finish();
        }
    }
}
