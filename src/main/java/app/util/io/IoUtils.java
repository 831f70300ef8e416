/*
 * Copies one stream into another in 8 KB chunks, and closes a resource while swallowing the
 * IOException that close() throws. copy() leaves both streams open, so the caller still owns them
 * and must close them, for example with closeQuietly().
 */
package app.util.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and closing.
 */
public class IoUtils {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the count just read is written, because the last chunk usually fills only part
            // of the buffer.
            out.write(buffer, 0, read);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
