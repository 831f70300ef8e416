package app.core.lib.util.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive, each entry under its file name.
 */
public class TaskExecutor {
    public final String[] files;
    public final String zipFile;

    public TaskExecutor(String[] files, String zipFile) {
        this.files = files;
        this.zipFile = zipFile;
    }

    /**
     * Writes the archive; a file that cannot be read stops it, and what was written stays.
     */
    public boolean execute() {
        byte[] buffer = new byte[8 * 1024];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : files) {
                File file = new File(path);
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
