/*
 * Requests a new layout pass of the preview dialog's photo view, reached through a
 * PhotoLoadListener's target.
 */
package app.ui.dialog;

public class DeferredLayoutRunnable implements Runnable {
    public final PhotoLoadListener target;

    public DeferredLayoutRunnable(PhotoLoadListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        PhotoPreviewDialog.getPhotoView(target.target).requestLayout();
    }
}
