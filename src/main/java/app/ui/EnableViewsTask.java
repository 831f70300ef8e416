/*
 * Runnable that re-enables the send and save buttons on the sticker template review screen, which
 * it reaches through the listener's owner.
 */
package app.ui;

public class EnableViewsTask implements Runnable {

	public final ImageLoadNotificationListener owner;
	
	public EnableViewsTask(ImageLoadNotificationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		OwnStickerTemplateReviewFragment.getSendButton(owner.owner).setEnabled(true);
		OwnStickerTemplateReviewFragment.getSaveButtonView(owner.owner).setEnabled(true);
	}

}
