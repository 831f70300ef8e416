/*
 * Runnable that asks the photo view of the load listener's preview dialog to lay itself out again.
 */
package app.ui.dialog;

public class DeferredLayoutTask implements Runnable {
   public final PhotoLoadListener target;

   public DeferredLayoutTask(PhotoLoadListener target) {
      this.target = target;
   }

   @Override
   public void run() {
      PhotoPreviewDialog.getPhotoView(target.target).requestLayout();
   }
}
