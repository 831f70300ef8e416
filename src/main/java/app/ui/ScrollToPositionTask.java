/*
 * Selects the background item at a position and, when smoothScroll is set, scrolls the list so the
 * item sits near the screen's horizontal middle.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;

import com.valretia.zippie.utils.SaveData;

public class ScrollToPositionTask implements Runnable {
    public final ApplyBackgroundFragment owner;
    public final int position;
    public final boolean smoothScroll;

    public ScrollToPositionTask(ApplyBackgroundFragment owner, int position, boolean smoothScroll) {
        this.owner = owner;
        this.position = position;
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void run() {
        // The current position is stored first because the adapter's selection is read back from
        // it.
        ApplyBackgroundFragment.setCurrentPosition(this.owner, this.position);
        ApplyBackgroundFragment.getAdapter(this.owner).setSelectedItem(ApplyBackgroundFragment.getCurrentPosition(this.owner));
        if (this.smoothScroll) {
            LinearLayoutManager layoutManager = ApplyBackgroundFragment.getLayoutManager(this.owner);
            // integer arithmetic before the widening, as in the original layout math
            double halfWidth = SaveData.getInstance().getDeviceWidth() / 2;
            double itemWidth = SaveData.getInstance().getDeviceWidth() * 150 / 1080;
            // The offset is half the screen width minus two thirds of an item's width. On 1080px
            // this gives 540 - 100 = 440; on 720px it gives 360 - 66.67, truncated to 293.
            layoutManager.scrollToPositionWithOffset(this.position, (int) (halfWidth - (itemWidth / 1.5d)));
        }
    }
}
