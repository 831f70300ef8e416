/*
 * Sizes the handwriting pen once from the toolbar's circle after the first usable layout, then
 * detaches itself.
 */
package app.ui;

import android.view.ViewTreeObserver;

public class CircleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final HandWriteFragment owner;

	public CircleLayoutListener(HandWriteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		if (owner.getActivity() == null ||
				owner.toolbarView == null ||
				owner.toolbarView.getViewTreeObserver() == null)
			return;

		// Removed before sizing so later layouts do not reset the pen; the early return above
		// keeps the listener attached for the next pass.
		owner.toolbarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		//Find circle radius
		int radius = (int) (owner.toolbarView.getCircleRadius() * 0.9F);
		//Stroke radius is half of the reduced circle radius
		HandWriteFragment.setStrokeRadius(owner, (int) (radius * 50f / 100));
		// With a circle radius of 40, the lines above give 36 after the 0.9 factor and a stroke
		// radius of 18, which is passed here and then doubled to a paint width of 36.
		owner.toolbarView.updateSelectStrokeRadius(HandWriteFragment.
				getStrokeRadius(owner));
		//Draw Pen
		HandWriteFragment.getDrawingView(owner).changePaintStrokeWidth
				(HandWriteFragment.getStrokeRadius(owner) * 2);
		//Set progress for size
		HandWriteFragment.getProgressBar(owner).setProgress(50);
	}
}
