/*
 * Handles sticker download results on the given Looper's thread. Each message carries a
 * StickerDownloadInfo in obj and a result code in what. Package requests use -1 for failure and 2
 * for success; single-sticker requests use -10 and 12. A handled code saves the outcome through
 * the media API, posts a notification and calls manager.finish(data). Any other code or request
 * type does nothing, not even finish. Single-sticker results are skipped when the file name is
 * empty; otherwise they also store a media status in MessageDao.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.api.SdkRegistry;
import app.calllog.db.MessageDao;
import app.notify.NotificationCenter3;
import app.util.StickerRepository;

import com.valretia.zippie.enums.DownLoadRequestEnum;
import com.valretia.zippie.enums.MessageMediaStatusType;

public class DownloadResultHandler extends Handler {
    public final StickerDownloadManager manager;

    public DownloadResultHandler(StickerDownloadManager dm, Looper looper) {
        super(looper);
        manager = dm;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null StickerDownloadInfo. Otherwise the cast or the getRequestType
        // call throws.
        StickerDownloadInfo data = (StickerDownloadInfo) msg.obj;
        if (data.getRequestType() == DownLoadRequestEnum.PACKAGE_STICKER) {
            // -1 = failed, 2 = finished
            switch (msg.what) {
                case -1:
                    NotificationCenter3.getInstance().postNotification(NotificationCenter3.PACKAGE_DOWNLOAD_FAILED,
                            data.getPackageId());
                    // Enabled packages are saved through the backup variant, which also takes
                    // their link. Others are saved by id alone. false records the failure.
                    if (data.isEnabled()) {
                        SdkRegistry.getInstance().getMedia().saveStickerPackageWithBackup(data.getPackageId(), false, data.getLink());
                    } else {
                        SdkRegistry.getInstance().getMedia().saveStickerPackage(data.getPackageId(), false);
                    }
                    manager.finish(data);
                    break;
                case 2:
                    if (data.isEnabled()) {
                        SdkRegistry.getInstance().getMedia().saveStickerPackageWithBackup(data.getPackageId(), true, data.getLink());
                    } else {
                        SdkRegistry.getInstance().getMedia().saveStickerPackage(data.getPackageId(), true);
                    }
                    // Sticker options are reloaded only on success, and before the
                    // PACKAGE_DOWNLOADED notification is posted.
                    StickerRepository.getInstance().loadOptions(true, false);
                    NotificationCenter3.getInstance()
                            .postNotification(NotificationCenter3.PACKAGE_DOWNLOADED,
                                    data.getPackageId());
                    manager.finish(data);
                    break;
            }
        } else if (data.getRequestType() == DownLoadRequestEnum.SINGLE_STICKER) {
            String stickerName = data.getFileName();
            if (!TextUtils.isEmpty(stickerName)) {
                // -10 = failed, 12 = finished
                switch (msg.what) {
                    case -10:
                        SdkRegistry.getInstance().getMedia().saveOwnStickerImage(data.getAccessToken(), data.getPackageId(), false);
                        // The notification payload is packageId + "_" + accessToken, for example
                        // "12_ab". The success path uses the same form.
                        NotificationCenter3.getInstance()
                                .postNotification(NotificationCenter3.SINGLE_DOWNLOAD_FAILED,
                                        data.getPackageId() + "_" + data.getAccessToken());
                        // Update when a status row already exists for this sticker name, insert
                        // otherwise, so a repeated result does not insert a second time.
                        if (MessageDao.getInstance().hasMediaStatus(stickerName)) {
                            MessageDao.getInstance().updateMediaStatus(stickerName, MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode());
                        } else {
                            MessageDao.getInstance().insertMediaStatus(stickerName, MessageMediaStatusType.DOWNLOAD_FAIL.getTypeCode());
                        }
                        manager.finish(data);
                        break;
                    case 12:
                        SdkRegistry.getInstance().getMedia().saveOwnStickerImage(data.getAccessToken(), data.getPackageId(), true);
                        // The success key also goes into the static pendingKeys, which
                        // StickerSyncRunnable clears when it starts.
                        StickerDownloadManager.pendingKeys.add(data.getPackageId() + "_" + data.getAccessToken());
                        NotificationCenter3.getInstance()
                                .postNotification(NotificationCenter3.SINGLE_DOWNLOADED, data.getPackageId() + "_" + data.getAccessToken());
                        if (MessageDao.getInstance().hasMediaStatus(stickerName)) {
                            MessageDao.getInstance().updateMediaStatus(stickerName, MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
                        } else {
                            MessageDao.getInstance().insertMediaStatus(stickerName, MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
                        }
                        manager.finish(data);
                        break;
                }
            }
        }
    }
}
