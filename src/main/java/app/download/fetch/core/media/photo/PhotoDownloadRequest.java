package app.download.fetch.core.media.photo;

import app.file.upload.FileUploader;
import app.image.cache.ImageFetcher;
import app.parcel.FileAttachment;

import android.net.Uri;
import android.text.TextUtils;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

import java.io.File;
import java.io.IOException;

/**
 * The full photo of a chat message. Its address is asked of the file transfer service by the
 * message's seqSend and group just before the download; the photo is stored in the image cache
 * under fileName.
 */
public class PhotoDownloadRequest extends DownloadRequest {
    public final String fileName;
    public final String groupId;
    public final String seqSend;

    public PhotoDownloadRequest(String fileName, String groupId, String seqSend) {
        super(null);
        this.fileName = fileName;
        this.groupId = groupId;
        this.seqSend = seqSend;
        setDestinationUri(Uri.fromFile(new File(ImageFetcher.getImageCacheDir(), fileName)));
        setResumable(true);
    }

    @Override
    public void prepare() throws Exception {
        FileAttachment attachment = FileUploader.fetchFileTransfer(seqSend, groupId == null ? "" : groupId);
        if (attachment == null || TextUtils.isEmpty(attachment.getLink())) {
            throw new IOException("No file transfer for message " + seqSend);
        }
        url = Uri.parse(attachment.getLink());
    }
}
