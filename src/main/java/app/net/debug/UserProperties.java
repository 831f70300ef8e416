/*
 * Reads settings once, in the constructor, from user.properties in the given directory into a
 * Properties object. The getters return the stored strings unparsed, so each caller decides what a
 * value such as "true" means.
 */
package app.net.debug;

import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Holds optional properties loaded from a "user.properties" file in the given directory.
 * Each getter returns the raw property value, or null if it is not set.
 */
public class UserProperties {
    /**
     * A public field that other code can change; each getter reads whatever it holds at call time.
     */
    public Properties properties = new Properties();
    /**
     * True whenever the file exists, even if loading it failed; the properties may then be empty
     * or incomplete.
     */
    public boolean userFileExists;

    public UserProperties(String path) {
        // Load custom user properties.
        File file = new File(path, "user.properties");
        // A missing file is not an error: properties stays empty and every getter returns null.
        userFileExists = file.exists();
        if (userFileExists) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                properties.load(fileInputStream);
            } catch (IOException ioe) {
                // Read errors are logged and not rethrown, so the constructor never fails because
                // of I/O.
                ZippiLog.e("Error loading user.properties: " + ioe.toString());
            } finally {
                // Closing in finally releases the stream after success or failure; the null check
                // covers the case where opening the file threw.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getFlushEnabled() {
        return properties.getProperty("flushEnabled");
    }

    public String getLogEnabled() {
        return properties.getProperty("logEnabled");
    }

    public String getLogFilterDebugEnabled() {
        return properties.getProperty("logFilterDebugEnabled");
    }

    public String getLogFilterErrorEnabled() {
        return properties.getProperty("logFilterErrorEnabled");
    }

    public String getLogFilterInfoEnabled() {
        return properties.getProperty("logFilterInfoEnabled");
    }

    public String getLogFilterVerboseEnabled() {
        return properties.getProperty("logFilterVerboseEnabled");
    }

    public String getLogFilterWarningEnabled() {
        return properties.getProperty("logFilterWarningEnabled");
    }

    public String getLogToFileEnabled() {
        return properties.getProperty("logToFileEnabled");
    }

    public String getRemoveStickerPackage() {
        return properties.getProperty("removeStickerPackage");
    }

    public String getShowCallMode() {
        return properties.getProperty("showCallMode");
    }
}
