/*
 * One-shot EventBus listener. On STICKER_DATA it reads a StickerCategoryBean from the
 * "dataapiresult" bundle entry and asks StickerDownloadManager to download that package for the
 * current account. It then unregisters itself. Other event codes are ignored and leave it
 * registered.
 */
package app.download;

import android.os.Bundle;

import app.notify.EventBus;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.SaveData;

public class StickerDataReceiver implements EventBus.EventListener {

    public final StickerSyncRunnable owner;

    public StickerDataReceiver(StickerSyncRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle args, int extra) {
        if (eventCode == EventBus.STICKER_DATA) {
            if (args != null && args.containsKey("dataapiresult")) {
                StickerCategoryBean category = (StickerCategoryBean) args
                        .getParcelable("dataapiresult");
                // A missing bean or package id skips the download, but the listener is still
                // removed below.
                if (category != null && category.getPackageId() != null) {
                    StickerDownloadManager.getInstance()
                            .downloadPackage(SaveData.getInstance().getAccountId(), category.getPackageId(), category,
                                    null, ZippieApplication.instance);
                }
            }
            EventBus.getInstance().removeListener(StickerDataReceiver.this,
                    EventBus.STICKER_DATA);
        }
    }
}
