/*
 * Implements StickerDownloadListener by writing each event as a verbose log line, and is used
 * through one lazily created shared instance. Single-sticker events are logged as
 * packageId_stickerId.
 */
package app.download;

import com.valretia.zippie.utils.log.ZippiLog;

public class StickerDownloadLogger implements StickerDownloadListener {

    public static StickerDownloadListener instance;
    /**
     * Class.toString() adds a "class " prefix, so each log line begins with "class
     * app.download.StickerDownloadLogger".
     */
    public static final String TAG = StickerDownloadLogger.class.toString();

    /**
     * Synchronized on the class, so concurrent first calls still create only one logger.
     */
    public synchronized static StickerDownloadListener getInstance() {
        if (instance == null) {
            instance = new StickerDownloadLogger();
        }
        return instance;
    }

    @Override
    public void onStartPackage(String stickerId) {
        ZippiLog.v(TAG + ":: onStartDownloadingPackage-->" + stickerId);
    }

    @Override
    public void onStartSticker(String sticketId, String packageId) {
        ZippiLog.v(TAG + ":: onStartDownloadingSticker-->" + packageId + "_" + sticketId);
    }

    @Override
    public void onSuccessPackage(String packageId) {
        ZippiLog.v(TAG + ":: onSuccessfulDownloadingPackage-->" + packageId);
    }

    @Override
    public void onFailPackage(String packageId) {
        ZippiLog.v(TAG + ":: onFailDownloadPackage-->" + packageId);
    }

    @Override
    public void onSuccessSticker(String sticketId, String packageId) {
        ZippiLog.v(TAG + ":: onSuccessfulDownloadSticker-->" + packageId + "_" + sticketId);
    }

    @Override
    public void onFailSticker(String sticketId, String packageId) {
        ZippiLog.v(TAG + ":: onFailDownloadSticker-->" + packageId + "_" + sticketId);
    }
}
