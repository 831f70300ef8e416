package app.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Paths on the shared storage, where the app keeps its "Vodi" folders.
 */
public class StorageUtils {

    /**
     * The root of the shared storage, or "" while it is not mounted.
     */
    public static String getExternalStoragePath() throws IOException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            throw new IOException("no shared storage");
        }
        return root.getPath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean directoryExists(String path) {
        return path != null && new File(path).isDirectory();
    }
}
