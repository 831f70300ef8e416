/*
 * Runnable that logs a message, then smooth-scrolls the owner HomeFragment's carousel to that
 * fragment's stored carousel position.
 */
package app.ui;

import com.valretia.zippie.utils.log.ZippiLog;

public class ResetSelectRunnable implements Runnable {

	public final HomeFragment owner;

	public ResetSelectRunnable(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ZippiLog.e("==== smoothScrollToPosition resetSelectItem");
		HomeFragment.getCarousel(this.owner).smoothScrollToPosition(HomeFragment.getCarouselPosition(this.owner), false);
	}
}
