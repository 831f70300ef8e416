/*
 * On each timer tick, hands a new LinphoneIterateTask to Utils.runOnStageQueue rather than
 * iterating on the timer thread itself.
 */
package app.call.linphone;

import com.valretia.zippie.calling.impl.client.linphone.LinphoneManager;
import com.valretia.zippie.utils.Utils;

import java.util.TimerTask;

public class LinphoneIterateScheduler extends TimerTask {
  public final LinphoneManager manager;

  public LinphoneIterateScheduler(LinphoneManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    Utils.runOnStageQueue(new LinphoneIterateTask(this));
  }
}
