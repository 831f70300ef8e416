/*
 * Message-center observer for the message list. It supplies the fragment's UI handler for
 * callbacks, drops finished request ids from the active set and passes thread results to a
 * ListDispatcher on the UI thread.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.MessageCenter;

import java.util.ArrayList;

public class MessageCenterReceiver implements MessageCenter.MessageObserver {

	public final MessageListFragment owner;
	
	public MessageCenterReceiver(MessageListFragment owner) {
		this.owner = owner;
	}

	@Override
	public Handler getUIHandlerMessageCenter() {
		return MessageListFragment.getUiHandlerOf(owner);
	}

	@Override
	public void onReceivedDataFromMessageCenter(int type, Bundle data, int requestId) {
		// Only positive ids are tracked, and an id leaves the active set only when the pending map
		// holds it.
		if (requestId > 0 && MessageListFragment.getRequestMap(owner) != null) {
			if (MessageListFragment.getPendingRequests(owner).get(requestId) != null) {
				MessageListFragment.getActiveRequests(owner).remove(Integer.valueOf(requestId));
			}
		}
		if (type == MessageCenter.messageTypeEight && data != null && data.containsKey("MESSAGE_THREAD_RESULTS")) {
			ArrayList objects = data.getParcelableArrayList("MESSAGE_THREAD_RESULTS");
			owner.runOnUIThread(new ListDispatcher(this, objects));
		}
	}
}
