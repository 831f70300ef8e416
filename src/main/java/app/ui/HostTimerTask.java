/*
 * Timer task that, each time it fires, hands a DeferredSyncTask to the host fragment's UI thread.
 */
package app.ui;

import java.util.TimerTask;

public class HostTimerTask extends TimerTask {
	public final MessageDetailFragment host;
	public HostTimerTask(MessageDetailFragment host) {
		this.host = host;
	}
		@Override
		public void run() {
			this.host.runOnUIThread(new DeferredSyncTask(this));
		}
}
