/*
 * Creates a countdown timer for the given duration that ticks once every 1000 ms, stores it on the
 * voting detail fragment, then starts it, so the fragment holds the running timer.
 */
package app.ui;

public class VotingCountdownStartRunnable implements Runnable {

        public final VotingDetailFragment owner;
        public final long durationMillis;

        public VotingCountdownStartRunnable(VotingDetailFragment owner, long durationMillis) {
            this.owner = owner;
            this.durationMillis = durationMillis;
        }

        @Override
        public void run() {
            VotingDetailFragment.setCountDownTimer(owner,
                    new VotingCountdownTimer(this, this.durationMillis, 1000L));
            VotingDetailFragment.getCountDownTimer(owner).start();
        }
    }
