/*
 * Runs one iterate() on the owning scheduler's manager's mLc, and skips the call while mLc is
 * null.
 */
package app.call.linphone;

public class LinphoneIterateTask implements Runnable {

  public final LinphoneIterateScheduler owner;

  public LinphoneIterateTask(LinphoneIterateScheduler owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.manager.mLc != null) {
      owner.manager.mLc.iterate();
    }
  }
}
