package app.download.fetch.core;

import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;

/**
 * What a finished VodiLoader fetch hands back beside the file: the request that fetched it.
 */
public class DownloadResult {
    public final DownloadRequest request;

    public DownloadResult(DownloadRequest request) {
        this.request = request;
    }
}
