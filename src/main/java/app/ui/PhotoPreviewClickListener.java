/*
 * Leaves the photo preview on click. In the non-edit state it pops back to the message detail
 * screen inside a MessageActivity, or otherwise finishes the activity with a canceled result. In
 * edit mode it pops the current fragment.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.VodiMediaActivity;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;

public class PhotoPreviewClickListener implements View.OnClickListener {
    public final MessagePhotosPreviewFragmentV2 fragment;


    public PhotoPreviewClickListener(MessagePhotosPreviewFragmentV2 photoFragment) {
        fragment = photoFragment;
    }


    @Override
    public void onClick(View view) {
        if (!fragment.showEditButton) {
            if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof MessageActivity) {
                fragment.mBaseActivity.handlePopToNearestFragment(MessageDetailFragment.class.getName());
            } else if (fragment.mBaseActivity != null) {
                Intent i = new Intent();
                // The current photo selection is still sent back with the RESULT_CANCELED result,
                // under CURRENT_PHOTO_KEY.
                i.putParcelableArrayListExtra("CURRENT_PHOTO_KEY", fragment.mCurrentChosenPhotos);
                fragment.mBaseActivity.setResult(Activity.RESULT_CANCELED, i);
                fragment.mBaseActivity.finish();
            }
        } else {
            // In edit mode the click does nothing unless the activity is a VodiMediaActivity.
            if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof VodiMediaActivity) {
                fragment.mBaseActivity.onPopFragment();
            }
        }
    }
}
