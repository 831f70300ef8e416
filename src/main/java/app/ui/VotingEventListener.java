package app.ui;

import com.valretia.zippie.entities.VotingEventObject;

import app.ui.adapter.DashboardPagerAdapter;

/**
 * Passes the chosen voting event from the dashboard pager to VotingDashboardFragment to open.
 */
public class VotingEventListener implements DashboardPagerAdapter.OnVotingEventClickListener {
    public final VotingDashboardFragment owner;

    public VotingEventListener(VotingDashboardFragment ew1) {
        this.owner = ew1;
    }

    @Override
    public void onEventSelected(VotingEventObject event) {
        VotingDashboardFragment.openVotingEvent(owner, event);
    }
}
