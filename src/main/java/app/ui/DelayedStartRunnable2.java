package app.ui;

public class DelayedStartRunnable2 implements Runnable {

        public final VotingDetailFragment owner;
        public final long durationMillis;

        public DelayedStartRunnable2(VotingDetailFragment owner, long durationMillis) {
            this.owner = owner;
            this.durationMillis = durationMillis;
        }

        @Override
        public void run() {
            // Creates a timer for durationMillis that ticks every 1000 ms, stores it on the owner,
            // then starts it.
            VotingDetailFragment.setCountDownTimer(owner,
                    new VotingCountdownTimer(this, this.durationMillis, 1000L));
            VotingDetailFragment.getCountDownTimer(owner).start();
        }
    }
