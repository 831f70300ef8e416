package app.ui.adapter;

public class DeferredUpdateRunnable implements Runnable {

	public final MessageListAdapter.AdListener task;

	public DeferredUpdateRunnable(MessageListAdapter.AdListener task) {
		this.task = task;
	}

	@Override
	public void run() {
		// When run, redraws the banners of the AdListener's placement id on its owner.
		MessageListAdapter.postLoadAd(this.task.owner, this.task.placementId);
	}
}
