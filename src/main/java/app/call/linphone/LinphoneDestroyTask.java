/*
 * Runnable that calls LinphoneManager.destroy() wherever it is posted.
 */
package app.call.linphone;

import com.valretia.zippie.calling.impl.client.linphone.LinphoneManager;

public final class LinphoneDestroyTask implements Runnable {

  @Override
  public void run() {
    LinphoneManager.destroy();
  }
}
