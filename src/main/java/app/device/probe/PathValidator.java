package app.device.probe;

import java.io.File;

/**
 * Accepts a path only when it names a file that can be read.
 */
public class PathValidator {

    public static boolean isValid(String path) {
        return path != null && new File(path).canRead();
    }
}
