package app.ui;

import com.valretia.zippie.entities.VotingEventObject;

import app.ui.adapter.DashboardPagerAdapter;

/**
 * Passes the chosen voting event from the dashboard pager to TextLayoutFragment to open.
 */
public class VotingEventListener implements DashboardPagerAdapter.OnVotingEventClickListener {
    public final TextLayoutFragment owner;

    public VotingEventListener(TextLayoutFragment ew1) {
        this.owner = ew1;
    }

    @Override
    public void onEventSelected(VotingEventObject event) {
        TextLayoutFragment.openVotingEvent(owner, event);
    }
}
