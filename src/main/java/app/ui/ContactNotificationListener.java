/*
 * Reacts only to the contacts-changed notification for a keypad fragment. If the fragment's flag
 * is set, the notification is swallowed and the flag cleared. Otherwise an active fragment
 * refilters its list with the dialed number at once, and an inactive one is marked to reload its
 * UI later.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.os.Handler;

public class ContactNotificationListener implements UiNotificationCenter.UiObserver {
  public final KeypadFragment fragment;

  public ContactNotificationListener(KeypadFragment contactPicker) {
    this.fragment = contactPicker;
  }

  @Override
  public void didReceivedNotification(int id, Bundle param) {
    if (id == UiNotificationCenter.CONTACTS_CHANGED) {
      if (KeypadFragment.isZippieFlag(fragment)) {
        KeypadFragment.setZippieFlag(fragment, false);
      } else {
        if (FragmentUtils.isFragmentActive(fragment)) {
          fragment.getFilter().filter(KeypadFragment.getDialedNumber(fragment));
        } else {
          KeypadFragment.setReloadUI6(fragment, true);
        }
      }
    }
  }

  @Override
  public Handler getUIHandlerContactCenter() {
    return KeypadFragment.getUiHandler(fragment);
  }

  @Override
  public void didReceivedNotificationAPI(int id, Bundle param, int hashCodeEvent) {
  }
}
