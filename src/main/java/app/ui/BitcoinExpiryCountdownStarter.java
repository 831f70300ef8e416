/*
 * Runnable that creates a countdown of remainingMillis with one-second ticks, stores it on the
 * BitcoinDetailFragment and starts it; the timer gets this starter as its owner.
 */
package app.ui;

public class BitcoinExpiryCountdownStarter implements Runnable {
    public final BitcoinDetailFragment fragment;
    public final long remainingMillis;

    public BitcoinExpiryCountdownStarter(BitcoinDetailFragment bitcoinDetailFragment, long remainingMillis) {
        this.fragment = bitcoinDetailFragment;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public void run() {
        BitcoinDetailFragment.setExpireTimer(this.fragment, new BitcoinExpiryCountdownTimer(this, this.remainingMillis, 1000L));
        BitcoinDetailFragment.getExpireTimer(this.fragment).start();
    }
}
