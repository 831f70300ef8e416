/*
 * Drives the voting detail countdown. Each tick advances the fragment's current time, splits the
 * remaining time into days, hours, minutes and seconds, and posts a ticker to the fragment's
 * layout view to display them. On finish, if the fragment is still attached, it resets the expiry
 * view and flips the voting state. A closed round is opened and a new countdown to the round's end
 * date starts, while an open round is closed. Adapter selection controls and vote buttons are then
 * updated to match.
 */
package app.ui;

import android.os.CountDownTimer;

import com.valretia.zippie.enums.VotingRoundType;
import com.valretia.zippie.enums.VotingSelectType;

import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VotingCountdownTimer extends CountDownTimer
{
    /**
     * The runnable that started this timer; its own owner field is the voting detail fragment that
     * every callback updates.
     */
    final VotingCountdownStartRunnable owner;

    public VotingCountdownTimer(VotingCountdownStartRunnable owner, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        try
        {
            if (owner.owner.isAdded() && owner.owner.getActivity() != null)
            {
                VotingDetailFragment.resetExpiresView(owner.owner);
                if (!VotingDetailFragment.isVotingOpen(owner.owner))
                {
                    VotingDetailFragment.setNotVotedYet(owner.owner, true);
                    VotingDetailFragment.setHasSelectedVotes(owner.owner, true);
                    VotingDetailFragment.setVotesComplete(owner.owner, true);
                    // Expects a timestamp with a numeric zone offset such as +0000, parsed with
                    // the US locale so the result does not depend on the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    VotingDetailFragment.setVotingOpen(owner.owner, true);
                    // If parsing fails, the expiry stays 0 and the new countdown is started with
                    // that value.
                    long expiredTime = 0;
                    try
                    {
                        expiredTime = sdf.parse(VotingDetailFragment.getVotingRound(owner.owner).getRoundEndDate()).getTime();
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    VotingDetailFragment.getClosingText(owner.owner).setText(owner.owner.getActivity().getResources().getString(R.string.close_in_str));
                    VotingDetailFragment.applyOpenState(owner.owner, VotingDetailFragment.isVotingOpen(owner.owner));
                    VotingDetailFragment.startCountdown(owner.owner, expiredTime);
                }
                else
                {
                    VotingDetailFragment.setNotVotedYet(owner.owner, false);
                    VotingDetailFragment.setHasSelectedVotes(owner.owner, false);
                    VotingDetailFragment.setVotesComplete(owner.owner, false);
                }

                // Default rounds toggle the default adapter; poll rounds toggle checkboxes only
                // for radio or checkbox select types; other types leave adapters unchanged.
                if (VotingDetailFragment.getVotingRound(owner.owner).getVotingType() == VotingRoundType.DEFAULT.getVotingRoundType())
                {
                    if (VotingDetailFragment.getDefaultAdapter(owner.owner) != null)
                    {
                        VotingDetailFragment.getDefaultAdapter(owner.owner).setVotingOpen(VotingDetailFragment.isNotVotedYet(owner.owner));
                    }
                }
                else if (VotingDetailFragment.getVotingRound(owner.owner).getVotingType() == VotingRoundType.POLL.getVotingRoundType())
                {
                    if (VotingDetailFragment.getVotingRound(owner.owner).getSelectType() == VotingSelectType.RADIO.getSelectType() ||
                            VotingDetailFragment.getVotingRound(owner.owner).getSelectType() == VotingSelectType.CHECKBOX.getSelectType())
                    {
                        if (VotingDetailFragment.getPollAdapter(owner.owner) != null)
                        {
                            VotingDetailFragment.getPollAdapter(owner.owner).setCheckBoxVisible(VotingDetailFragment.isNotVotedYet(owner.owner));
                        }
                    }
                }
                VotingDetailFragment.updateVoteButtons(owner.owner, VotingDetailFragment.hasSelectedVotesOf(owner.owner), VotingDetailFragment.votesCompleteOf(owner.owner));
            }
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.owner.getActivity() == null)
        {
            return;
        }
        try
        {
            // Advances by a fixed 1000 ms regardless of the interval passed to the constructor.
            VotingDetailFragment.setCurrentTime(owner.owner, VotingDetailFragment.getCurrentTime(owner.owner) + 1000);
            // Example: 90061000 ms left gives 90061 s, which is 1 day, 1 hour, 1 minute and 1
            // second.
            long tempSec = millisUntilFinished / 1000;
            int days = (int) (tempSec / 86400);
            int hours = (int) (tempSec / 3600 % 24);
            int minutes = (int) (tempSec / 60 % 60);
            int seconds = (int) (tempSec % 60);
            // The display is updated through the view's message queue rather than inside the tick.
            VotingDetailFragment.getLayoutView(owner.owner).post(new CountdownTicker(this, days, hours, minutes, seconds));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
