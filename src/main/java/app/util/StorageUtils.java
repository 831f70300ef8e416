package app.util;

import android.os.Environment;

import java.io.File;

/**
 * Paths on the shared storage, where the app keeps its "Vodi" folders.
 */
public class StorageUtils {

    /**
     * The root of the shared storage, or "" while it is not mounted.
     */
    public static String getExternalStoragePath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean directoryExists(String path) {
        return path != null && new File(path).isDirectory();
    }
}
