/*
 * Callbacks for the start, success and failure of whole sticker packages and of single stickers
 * within a package.
 */
package app.download;

public interface StickerDownloadListener {

    void onStartPackage(String stickerId);
    void onStartSticker(String sticketId, String packageId);
    void onSuccessPackage(String packageId);
    void onFailPackage(String packageId);
    void onSuccessSticker(String sticketId, String packageId);
    void onFailSticker(String sticketId, String packageId);
}
