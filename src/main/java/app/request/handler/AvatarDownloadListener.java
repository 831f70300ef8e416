/*
 * Receives the result of an avatar image download. On success it records the downloaded file as
 * the user's avatar, but only if the saved avatar server URL still equals the URL this listener
 * was built with and the request URL has a non-empty path. In that case the image cache is cleared
 * before the new path is stored. Failures are only logged, and progress is ignored.
 */
package app.request.handler;

import android.text.TextUtils;

import app.download.fetch.DownloadListener;
import app.image.cache.ImageFetcher;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;

public class AvatarDownloadListener implements DownloadListener {
    public final AdvertisingRequestHandler owner;
    public final String avatarUrl;
    public final File avatarFile;

    public AvatarDownloadListener(AdvertisingRequestHandler owner, String avatarUrl, File avatarFile) {
        this.owner = owner;
        this.avatarUrl = avatarUrl;
        this.avatarFile = avatarFile;
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        ZippiLog.v(AdvertisingRequestHandler.TAG + "::onDownloadComplete::" + downloadRequest.getUrl() + "---->" + downloadRequest.getDestinationUri());
        // When the saved avatar server URL has changed since this download started, the equality
        // check fails and the finished file is not recorded.
        if (SaveData.getInstance().getAvatarServer().equals(avatarUrl) && !TextUtils.isEmpty(downloadRequest.getUrl().getPath())) {
            ImageFetcher.getInstance().clearCache();
            SaveData.getInstance().setMyAvatar(avatarFile.toString());
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        ZippiLog.v(AdvertisingRequestHandler.TAG + "::onDownloadFailed::" + downloadRequest.getUrl() + "---->" + downloadRequest.getDestinationUri());
    }

    @Override
    public void onDownloadProgress(DownloadRequest downloadRequest, long soFar, long total, int progress) {

    }
}
