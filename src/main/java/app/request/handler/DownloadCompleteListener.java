/*
 * Receives the result of a QR code image download. On success, if the request URL has a path, it
 * saves the destination file's path as the stored QR code location. Failures are only logged, and
 * progress is ignored.
 */
package app.request.handler;

import android.text.TextUtils;

import app.download.fetch.DownloadListener;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;

public class DownloadCompleteListener implements DownloadListener {
    public final AdvertisingRequestHandler owner;
    public final File file;
    public DownloadCompleteListener(AdvertisingRequestHandler owner, File file){
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        ZippiLog.v(AdvertisingRequestHandler.TAG + "::onDownloadComplete::"+downloadRequest.getUrl()+"---->"+ downloadRequest.getDestinationUri());
        // The stored value is the path of the file passed in at construction, not the request's
        // destination URI.
        if (!TextUtils.isEmpty(downloadRequest.getUrl().getPath())) {
            SaveData.getInstance().setUrlQrCode(file.toString());
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        ZippiLog.v(AdvertisingRequestHandler.TAG + "::onDownloadFailed::"+downloadRequest.getUrl()+"---->"+ downloadRequest.getDestinationUri());
    }

    @Override
    public void onDownloadProgress(DownloadRequest downloadRequest, long soFar, long total, int progress) {

    }
}
