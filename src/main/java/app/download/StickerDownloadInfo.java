/*
 * Holds everything one sticker download needs and exposes it through the package-task interface
 * that the download runnables read. Each instance builds a package runnable and a single-sticker
 * runnable up front. One of the three init methods then fills the fields and sets requestType.
 * Status codes reported back through setStatus are turned into StickerDownloadManager actions.
 * These go to the singleton manager, which updates its maps and posts the info to its main-thread
 * handler.
 */
package app.download;

import app.ui.adapter.StickerCategoryAdapter;
import app.util.StorageUtils;

import android.content.Context;

import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.DownLoadRequestEnum;
import com.valretia.zippie.sdk.tasks.StickerDownloadRunnableV2;
import com.valretia.zippie.sdk.tasks.StickerPackageDownloadRunnableV2;
import com.valretia.zippie.utils.Utils;

import java.io.File;
import java.io.IOException;

public class StickerDownloadInfo implements StickerPackageDownloadRunnableV2.StickerPackageTask {
    /**
     * Set only by initPackageGif, from the category, and reported through isOverwrite().
     */
    public boolean gif;
    /**
     * Set to true only by initPackageGif. Through isEnabled() it selects the own-sticker directory
     * in getStoragePath and getThumbnailUrl.
     */
    public boolean ownSticker;

    public StickerCategoryBean category;

    public StickerCategoryAdapter.StickerCategoryViewHolder callback;
    public String packageId;

    public DownLoadRequestEnum requestType;

    /**
     * Both runnables are built in field initializers, before any init method has set the fields,
     * so every info carries both whatever its request type.
     */
    public Runnable packageTask = new StickerPackageDownloadRunnableV2(this);
    public Runnable singleTask = new StickerDownloadRunnableV2(this);

    public String link;
    public String name;
    public Context context;

    public String fileName;

    /**
     * Used by StickerDownloadManager.downloadSticker. category must be non-null because its gif
     * flag is read here. Setting ownSticker moves storage to the own-sticker directory.
     */
    public void initPackageGif(String packageName, String packageId, StickerCategoryBean category, Context context) {
        this.name = packageName;
        this.category = category;
        this.gif = category.isGif();
        this.packageId = packageId;
        this.ownSticker = true;
        this.context = context;

        this.requestType = DownLoadRequestEnum.PACKAGE_STICKER;
    }

    /**
     * The first argument is stored as name and the second as packageId, so getPackageId() returns
     * the second.
     */
    public void initPackage(String packageId, String link, StickerCategoryBean category, StickerCategoryAdapter.StickerCategoryViewHolder callback, Context context) {
        this.name = packageId;
        this.category = category;
        this.packageId = link;
        this.callback = callback;
        this.context = context;

        this.requestType = DownLoadRequestEnum.PACKAGE_STICKER;
    }

    /**
     * link becomes the value of getStickerId(). category is not set here, so
     * getPackageName(), getPackageUrl() and getThumbnailUrl() throw
     * for single downloads.
     */
    public void initSingle(String name, String packageId, String link, Context context, String fileName) {
        this.link = link;
        this.context = context;
        this.packageId = packageId;
        this.name = name;
        this.fileName = fileName;

        this.requestType = DownLoadRequestEnum.SINGLE_STICKER;
    }

    public String getLink() {
        return link;
    }

    public void setCallback(StickerCategoryAdapter.StickerCategoryViewHolder callback) {
        this.callback = callback;
    }

    /**
     * Always goes through the singleton from getInstance(), whichever manager created this info.
     */
    public void dispatchAction(int action) {
        StickerDownloadManager.getInstance().handleAction(this, action);
    }

    /**
     * Returns the name field, which holds the first argument of whichever init method ran.
     */
    @Override
    public String getAccessToken() {
        return name;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    @Override
    public boolean isEnabled() {
        return ownSticker;
    }

    @Override
    public boolean isOverwrite() {
        return gif;
    }

    /**
     * When the storage root throws IOException, the exception is printed and an empty string is
     * returned.
     */
    @Override
    public String getStoragePath() {
        try {
            if (isEnabled())
                return StorageUtils.getExternalStoragePath() + "/Vodi/.message/ownstickers/";
            else
                return StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/stickers/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public StickerCategoryBean getCategory() {
        return category;
    }

    /**
     * Payload is not kept: the setter discards its argument and getPayload() returns null.
     */
    @Override
    public void setPayload(byte[] payload) {
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    @Override
    public String getPackageName() {
        return category.getDefaultImage();
    }

    @Override
    public String getPackageUrl() {
        return category.getLink();
    }

    /**
     * Builds a directory path under the same directory getStoragePath picks. It appends the
     * default image's file name with its extension removed and ends in a separator. An IOException
     * yields an empty string.
     */
    @Override
    public String getThumbnailUrl() {
        try {
            if (isEnabled())
                return StorageUtils.getExternalStoragePath() + "/Vodi/.message/ownstickers/" + Utils.removeExtension(Utils.getFileName(category.getDefaultImage())) + File.separator;

            else
                return StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/stickers/" + Utils.removeExtension(Utils.getFileName(category.getDefaultImage())) + File.separator;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setStatus(int status) {
        // Maps the download task status to a manager action
        int action;
        // Raw task codes differ from the action constants. Task status 0 becomes ACTION_START (1)
        // and 1 becomes ACTION_PAUSE (2). -1, -10, 11 and 12 map to the actions of the same value.
        // Any other code, such as 5, becomes ACTION_STOP, which handleAction ignores.
        switch (status) {
            case 0: {
                action = StickerDownloadManager.ACTION_START;
                break;
            }

            case 1:
                action = StickerDownloadManager.ACTION_PAUSE;
                break;

            case 12:
                action = StickerDownloadManager.ACTION_FINISH;
                break;

            case -1:
                action = StickerDownloadManager.ACTION_REMOVE;
                break;

            case 11:
                action = StickerDownloadManager.ACTION_SUCCESS;
                break;

            case -10:
                action = StickerDownloadManager.ACTION_CANCEL_ALL;
                break;

            default:
                action = StickerDownloadManager.ACTION_STOP;
                break;
        }

        dispatchAction(action);
    }

    public void release() {
    }

    /**
     * Only the package runnable is cancelled; a download running through singleTask is not stopped
     * by this call.
     */
    public void cancel() {
        if (packageTask != null)
            ((StickerPackageDownloadRunnableV2)packageTask).cancel();
    }

    @Override
    public void setThread(Thread thread) {
    }

    public Context getContext() {
        return context;
    }

    public String getFileName() {
        return fileName;
    }

    public DownLoadRequestEnum getRequestType() {
        return requestType;
    }

    public Runnable getSingleTask() {
        return singleTask;
    }

    public StickerCategoryAdapter.StickerCategoryViewHolder getCallback() {
        return callback;
    }

    public Runnable getPackageTask() {
        return packageTask;
    }

    @Override
    public String getStickerId() {
        return link;
    }
}
