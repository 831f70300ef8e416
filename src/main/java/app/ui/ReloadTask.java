/*
 * Reloads the sticker list on the activity held by its ResultNotificationListener when run.
 */
package app.ui;

public class ReloadTask implements Runnable {
    public final ResultNotificationListener owner;

    public ReloadTask(ResultNotificationListener resultNotificationListener) {
        this.owner = resultNotificationListener;
    }

    @Override
    public void run() {
        OwnStickerCameraFragment.displayStickerList(this.owner.activity);
    }
}
