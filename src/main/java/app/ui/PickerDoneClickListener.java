/*
 * On a tap, hands the AlbumListFragment's selected photos back under CURRENT_PHOTO_KEY and
 * finishes its activity; with no activity attached, the tap is ignored.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

public class PickerDoneClickListener implements View.OnClickListener {
    public final AlbumListFragment picker;

    public PickerDoneClickListener(AlbumListFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v){
        if (picker.mBaseActivity != null) {
            //always return current selected photo
            Intent data = new Intent();
            data.putParcelableArrayListExtra("CURRENT_PHOTO_KEY", AlbumListFragment.getSelectedPhotos(picker));

            // Result code 0 is the platform's RESULT_CANCELED value; the selection travels in the
            // intent whatever the code.
            picker.mBaseActivity.setResult(0, data);
            picker.mBaseActivity.finish();
        }
    }
}
