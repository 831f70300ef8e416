package app.ui;

public class TimerStarter implements Runnable {
    public final IncomingCallFragment incomingFragment;

    public final long internal;

    public TimerStarter(IncomingCallFragment incomingCallFragment, long j) {
        this.incomingFragment = incomingCallFragment;
        this.internal = j;
    }

    @Override
    public void run() {
        // Replaces the fragment's timer with a fresh one that ticks every 1000 ms for the stored
        // duration.
        IncomingCallFragment.setCountDownTimer(this.incomingFragment, new CustomMillisCountDown(this, this.internal, 1000L));
        IncomingCallFragment.getCountDownTimer(this.incomingFragment).start();
    }

}
