/*
 * Describes one download: a source Uri, a destination directory, a file name and a temp file, all
 * copied from a FetchRequestBuilder. FileFetcher reads the Uri, the directory and the name from
 * it.
 */
package app.download.fetch;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.valretia.zippie.sdk.core.network.FetchRequestBuilder;

import java.io.File;

public class FetchTarget {

    public File tempFile;

    public Uri uri;
    public File file;
    public String fileName;

    public FetchTarget(FetchRequestBuilder builder) {
        this.uri = builder.getSource();
        this.file = builder.getDestination();
        this.tempFile = builder.getTempFile();
        // The file name is taken from the builder's tag.
        this.fileName = builder.getTag();
    }

    public static FetchTarget create(@Nullable Uri uri, @Nullable File file) {
        // A null uri yields null instead of a target. A null file is accepted, but FileFetcher
        // then gets no output stream and the download fails.
        return uri == null ? null : FetchRequestBuilder.from(uri)
                .setDestination(file)
                .build();
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public File getTempFile() {
        return tempFile;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FetchTarget)) {
            return false;
        }

        FetchTarget other = (FetchTarget) obj;
        // Only the Uri string is compared, so targets with the same address but different
        // destinations are equal; two null Uris are equal as well.
        return uri == other.uri || (uri != null && other.uri != null && uri.toString().equals(other.uri.toString()));
    }
}
