/*
 * Re-fetches sticker packages that local storage records as downloaded but whose folder is missing
 * from external storage. It first clears pendingKeys, then reads the package ids. For each missing
 * folder it registers a StickerDataReceiver and requests that package's data; the receiver starts
 * the download when the data arrives.
 */
package app.download;

import app.api.SdkRegistry;
import app.calllog.db.LocalStorage;
import app.notify.EventBus;
import app.util.FileUtils;
import app.util.StorageUtils;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.List;

public class StickerSyncRunnable implements Runnable {
    public final StickerDownloadManager manager;

    public StickerSyncRunnable(StickerDownloadManager dm) {
        manager = dm;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        StickerDownloadManager.pendingKeys.clear();
        //get all downloaded sticker packages
        List<String> stickers = LocalStorage.getInstance().getDownloadedStickerPackageIds();
        // Logs how long the query for downloaded package ids took, in milliseconds.
        ZippiLog.v(StickerSyncRunnable.class
                + "::getALlStickerDownload took " + (System.currentTimeMillis() - start) + "ms");
        //get info and download packages that don't exist on the device
        for (int i = 0; i < stickers.size(); i++) {
            try {
                // The folder is the id under the app's stickers path, for example
                // ".../stickersemoji/stickers/42" for id "42". An existing path skips that id.
                if (!FileUtils.exists(StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/stickers/" + stickers.get(i))) {
                    // One new receiver for each missing package. Each removes itself after the
                    // first STICKER_DATA event it gets.
                    EventBus.getInstance().addListener(new StickerDataReceiver(StickerSyncRunnable.this),
                            EventBus.STICKER_DATA);
                    SdkRegistry.getInstance().getChat().getStickerBeanUpdate(SaveData.getInstance().getAccountId(), stickers.get(i));
                }
            } catch (Exception ex) {
                // An exception for one id is logged, and the loop moves on to the next id.
                ZippiLog.v(ex.getMessage());
            }
        }
    }
}
