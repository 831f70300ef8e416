/*
 * Runs after each download ends. It lowers the active count by one, then starts the head of the
 * pending list if fewer than three downloads are still active.
 */
package app.download;

public class QueueDrainRunnable implements Runnable {

    public final FileLoader loader;

    public QueueDrainRunnable(FileLoader fl) {
        loader = fl;
    }

    @Override
    public void run() {
        FileLoader.decrementActive(loader);
        if (!FileLoader.getPendingTasks(loader).isEmpty()) {
            DownloadTask task = (DownloadTask) FileLoader.getPendingTasks(loader).get(0);
            // With 3 active and one just finished, the count drops to 2. One pending task then
            // starts, and the count is back to 3.
            if (FileLoader.getActiveCount(loader) < 3) {
                DownloadTask wants = (DownloadTask) FileLoader.getPendingTasks(loader).poll();
                if (wants != null) {
                    FileLoader.incrementActive(loader);
                    wants.start();
                }
            }
        }
    }
}
