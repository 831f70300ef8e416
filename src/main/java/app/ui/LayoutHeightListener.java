/*
 * Waits until the blank view in AddContactInputFragment has been laid out with a nonzero height.
 * It then unregisters itself from that view's tree observer and stores the height on the fragment.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public LayoutHeightListener(AddContactInputFragment m) {
        this.owner = m;
    }

    public final AddContactInputFragment owner;

    @Override
    public void onGlobalLayout() {
        // Layout passes that still report a height of zero are ignored, so the listener stays
        // registered until a real height is measured.
        if (AddContactInputFragment.getBlankView(owner).getMeasuredHeight() > 0) {
            AddContactInputFragment.getBlankView(owner).getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);

            AddContactInputFragment.storeMeasuredBlankHeight(owner,
                    AddContactInputFragment.getBlankView(owner).getMeasuredHeight());
        }
    }
}
