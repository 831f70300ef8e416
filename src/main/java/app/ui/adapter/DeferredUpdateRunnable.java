package app.ui.adapter;

public class DeferredUpdateRunnable implements Runnable {

	public final MessageListAdapter.AdListener task;

	public DeferredUpdateRunnable(MessageListAdapter.AdListener task) {
		this.task = task;
	}

	@Override
	public void run() {
		// When run, passes the AdListener's placement id to setSearchText on its owner.
		MessageListAdapter.setSearchText(this.task.owner, MessageListAdapter.AdListener.getPlacementId(task));
	}
}
