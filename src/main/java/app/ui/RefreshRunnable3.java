package app.ui;

public class RefreshRunnable3 implements Runnable {
  public final VotingDataCallback owner;

  public RefreshRunnable3(VotingDataCallback owner) {
    this.owner = owner;
  }

  /**
   * Refreshes the dashboard fragment held by the callback's owner.
   */
  @Override
  public void run() {
    VotingDashboardFragment.triggerRefresh(owner.fragment);
  }
}
