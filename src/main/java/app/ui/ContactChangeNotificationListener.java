/*
 * Passes two UiNotificationCenter events on to a MessageListFragment. On a contacts change or a
 * message reload, it reloads the message thread list at once if the fragment is active and
 * selected; otherwise it sets a flag on the fragment. The handler these callbacks use comes from
 * the fragment through getUIHandlerContactCenter.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.os.Handler;

import com.valretia.zippie.utils.log.ZippiLog;

public class ContactChangeNotificationListener implements UiNotificationCenter.UiObserver {

	public final MessageListFragment host;

	public ContactChangeNotificationListener(MessageListFragment host) {
		this.host = host;
	}

	@Override
	public void didReceivedNotification(int id, Bundle args) {
		if (id == UiNotificationCenter.CONTACTS_CHANGED) {
			ZippiLog.e(MessageDetailFragment.class.getName()
					+ "  HandleContactChange");
			if (FragmentUtils.isFragmentActive(host) && MessageListFragment.isSelected(host)) {
				MessageListFragment.invokeLoadMessageThread(host);
			} else {
				// A contacts change sets a different flag (setReloadUiFlag) from a message reload
				// (setReloadUi).
				MessageListFragment.setReloadUiFlag(host, true);
			}
		} else if (id == UiNotificationCenter.RELOAD_MESSAGES) {
			if (FragmentUtils.isFragmentActive(host) && MessageListFragment.isSelected(host)) {
				MessageListFragment.invokeLoadMessageThread(host);
			} else {
				MessageListFragment.setReloadUi(host, true);
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int id, Bundle args, int request) {

	}

	@Override
	public Handler getUIHandlerContactCenter() {
		return MessageListFragment.getUiHandler(host);
	}
}
