/*
 * Runnable that handles a contact change for the message-detail fragment; only ADD, EDIT and
 * DELETE act, and other actions are ignored.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.enums.ContactChangeAction;

public class MessageDetailContactChangeRunnable implements Runnable {
  public final MessageDetailFragment messageDetailFragment;
  public final ContactChangeAction action;

  public MessageDetailContactChangeRunnable(MessageDetailFragment fragment, ContactChangeAction action) {
    this.messageDetailFragment = fragment;
    this.action = action;
  }

  @Override public void run() {
    switch (action) {
      case ADD:
      case EDIT:
      case DELETE:
        // The searching flag is set before EVENT_ID_3 is posted. If
        // MessageDetailNotificationListener gets that post while the flag is set, it clears the
        // flag and skips its own refresh. A resumed fragment that has an activity refreshes here;
        // a fragment that isn't resumed is marked active instead.
        MessageDetailFragment.setSearching(messageDetailFragment, true);
        ContactChangeNotifier.getInstance().removeObserver(messageDetailFragment);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
        if (messageDetailFragment.isResumed()) {
          if (messageDetailFragment.getActivity() == null) return;
          messageDetailFragment.refreshContactStatus();
        } else {
          MessageDetailFragment.setActive(messageDetailFragment, true);
        }
        break;
      default:
        break;
    }
  }
}
