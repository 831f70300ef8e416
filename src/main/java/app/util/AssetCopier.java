/*
 * Recursively copies a folder from the Android asset tree to a filesystem path. An entry that
 * opens as a stream is written to a file of the same name. An entry that fails to open is treated
 * as a sub-folder: it is created and copied in turn. copyStream does the byte copy and closes both
 * streams.
 */
package app.util;

import app.util.io.IoUtils;

import android.content.res.AssetManager;

import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier extends FileUtils {

    public static void copyAssetsFolder(String srcName, String dstName, AssetManager assets) throws IOException {
        String fileList[] = assets.list(srcName);
        ZippiLog.d("copyAssetsFolder: " + srcName);
        for (String file : fileList) {
            String destination = dstName + File.separator + file;
            String source = srcName + File.separator + file;
            if (srcName.equals("")) source = file;
            InputStream is;
            OutputStream os;
            try {
                is = assets.open(source);
            } catch (IOException e) {
                // not a file: treat the entry as a sub-folder
                new File(destination).mkdir();
                // mkdir creates only one level. The parent already exists because the caller or
                // the enclosing recursion level made it.
                copyAssetsFolder(source, destination, assets);
                continue;
            }
            // If the output file cannot be opened, the input already opened is closed before
            // rethrowing, and the whole copy stops at that entry.
            try {
                os = new FileOutputStream(destination);
            } catch (IOException e) {
                IoUtils.closeQuietly(is);
                throw e;
            }
            copyStream(is, os);
        }
    }

    /**
     * Both streams are closed in the finally block, even when the copy throws, so the caller must
     * not reuse either stream.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            IoUtils.copy(is, os);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }
    }
}
