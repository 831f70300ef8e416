/*
 * Runnable that passes the voting fragment's current vote object back to that fragment's showVote.
 */
package app.ui;

public class UpdateRunnable
        implements Runnable {
    public UpdateRunnable(VotingWebPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        VotingWebPageFragment.showVote(this.owner, VotingWebPageFragment.getVoteObject(this.owner));
    }

    public final VotingWebPageFragment owner;
}
