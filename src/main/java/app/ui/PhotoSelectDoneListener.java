/*
 * Ends photo selection when the done control is clicked.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valretia.zippie.activities.MessageActivity;

public class PhotoSelectDoneListener implements View.OnClickListener {
  public final AllPhotosFragment albumDetailFragment;

  public PhotoSelectDoneListener(AllPhotosFragment albumDetailFragment) {
    this.albumDetailFragment = albumDetailFragment;
  }

  @Override public void onClick(View v) {
    AllPhotosFragment fragment = albumDetailFragment;
    // Inside a MessageActivity the back stack is popped to the nearest MessageDetailFragment.
    if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof MessageActivity) {
      fragment.mBaseActivity.handlePopToNearestFragment(MessageDetailFragment.class.getName());
    } else if (fragment.mBaseActivity != null) {
      // Any other host finishes, and the selected photos go back under CURRENT_PHOTO_KEY with the
      // result code RESULT_CANCELED. With no activity, nothing happens.
      Intent data = new Intent();
      data.putParcelableArrayListExtra("CURRENT_PHOTO_KEY",
          AllPhotosFragment.getSelectedPhotos(fragment));
      fragment.mBaseActivity.setResult(Activity.RESULT_CANCELED, data);
      fragment.mBaseActivity.finish();
    }
  }
}
