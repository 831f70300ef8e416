package app.call.linphone;

import org.linphone.core.Reason;

/**
 * Interface for callback from Linphone manager
 */
public interface LinphoneCoreListener {
  /**
   * Callbacks from the Linphone manager for registration and call lifecycle.
   */
  void onRegistered();

  void onCallError(Reason reason);

  void onCallConnected();

  void onCallReleased();

  void onCallEnded();

  void onUnregistered();
}
