/*
 * Asks the voting dashboard fragment, held by the given data callback, to refresh when run.
 */
package app.ui;

public class VotingDashboardRefreshRunnable implements Runnable {
  public final VotingDataCallback owner;

  public VotingDashboardRefreshRunnable(VotingDataCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    VotingDashboardFragment.triggerRefresh(owner.fragment);
  }
}
