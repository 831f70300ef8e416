/*
 * Removes the background of the owner's unlimited-info layout when run with clear set; with clear
 * false, running it changes nothing.
 */
package app.ui;

public class BackgroundClearRunner implements Runnable {
    
    public final UnlimitedSelectedPlanFragment owner;
    public final boolean clear;
    
    public BackgroundClearRunner(UnlimitedSelectedPlanFragment owner, boolean clear) {
        this.owner = owner;
        this.clear = clear;
    }
    
    @Override
    public void run() {
        if (clear) {
            // A resource id of 0 removes the current background rather than loading a drawable.
            UnlimitedSelectedPlanFragment.getUnlimitedInfoLayout(owner).setBackgroundResource(0);
        }
    }
}
