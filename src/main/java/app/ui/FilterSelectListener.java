/*
 * Records the filter a user taps for the photo selected in the preview, keyed by that photo's
 * path. It then applies the filter to that photo and highlights the tapped item in the strip.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.adapters.FilterHorizontalImageAdapter;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;

public class FilterSelectListener implements FilterHorizontalImageAdapter.ItemClickListener {
    public final MessagePhotosPreviewFragmentV2 fragment;

    public FilterSelectListener(MessagePhotosPreviewFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int index) {
        // A selected position at or past the end of the chosen photos, such as 3 with three
        // photos, would break the get calls below, so the tap is ignored.
        if (fragment.mCurrentSelectImagePosition >= fragment.mCurrentChosenPhotos.size()) {
            return;
        }
        if (fragment.mMapCurrentFilter.get(fragment.mCurrentChosenPhotos.get(fragment.mCurrentSelectImagePosition).path) != null) {
            fragment.mMapCurrentFilter.remove(fragment.mCurrentChosenPhotos.get(fragment.mCurrentSelectImagePosition).path);
        }
        // The map then holds one filter index per path, the latest one tapped.
        fragment.mMapCurrentFilter.put(fragment.mCurrentChosenPhotos.get(fragment.mCurrentSelectImagePosition).path, index);
        fragment.applyCurrentFilter(fragment.mCurrentChosenPhotos.get(fragment.mCurrentSelectImagePosition).path, false);
        fragment.mFilterHorizontalImageAdapter.setSelectedItem(index);
    }
}
