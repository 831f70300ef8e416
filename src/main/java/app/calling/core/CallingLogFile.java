/*
 * Writes timestamped lines to a text file for call logging. The constructor creates the log folder
 * under external storage, adds a no-media marker and opens the file. Each line is prefixed with
 * the milliseconds since the last CallingLogFile was created and the wall-clock time. It is
 * flushed at once. After a failed open or after close(), writes are silently skipped.
 */
package app.calling.core;

import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type Call log.
 */
public class CallingLogFile {
    public static final String LOG_TAG = "CallingLogFile";
    public static final String LOG_DIR_NAME = ".call_log";
    public FileWriter fileWriter = null;
    public BufferedWriter bufferedWriter = null;
    /**
     * Static, so every instance shares it; each constructor resets it, and all open logs then
     * measure elapsed time from the newest one.
     */
    public static long startElapsedMillis = 0;
    public String fileName;
    public String filePath;

    /**
     * Instantiates a new Call log.
     *
     * @param fileName the file name
     */
    public CallingLogFile(String fileName) {
        this.fileName = fileName;
        startElapsedMillis = SystemClock.elapsedRealtime();
        try {
            String logPathStorage = StorageUtils.getExternalStoragePath() + "/Vodi" + File.separator + LOG_DIR_NAME;
            filePath = buildLogFilePath(logPathStorage, fileName);
            Utils.createNoMediaFile(logPathStorage);
            // FileWriter with only a path overwrites any existing file of the same name rather
            // than appending.
            fileWriter = new FileWriter(filePath);
            bufferedWriter = new BufferedWriter(fileWriter);
        } catch (IOException e) {
            e.printStackTrace();
            ZippiLog.e(LOG_TAG + ": " + e.getMessage());
            close();
        }
    }

    private String buildLogFilePath(String rootDir, String fileName) throws IOException {
        File dir = new File(rootDir);
        // Creates missing parent folders. It fails with IOException only when the folder is absent
        // and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create dir");
        }
        // Example: fileName "abc" gives rootDir + "/abc.txt".
        return rootDir + "/" + fileName + ".txt";
    }

    private String formatLine(String line) {
        // Example: 1500 ms after construction the prefix starts " [1500]", followed by the
        // wall-clock time as yyyy_MM_dd__HH_mm_ss in brackets and then the message.
        String tag = " [" + (SystemClock.elapsedRealtime() - startElapsedMillis) + "]";
        tag += " [" + formatTimestamp(System.currentTimeMillis()) + "]";
        return tag + " " + line;
    }

    /**
     * Close.
     */
    public void close() {
        try {
            if (bufferedWriter != null) {
                // The buffered writer is closed first so its buffer reaches the file. Nulling each
                // writer makes later close() calls no-ops and makes writeLine stop.
                bufferedWriter.close();
                bufferedWriter = null;
            }
            if (fileWriter != null) {
                fileWriter.close();
                fileWriter = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ZippiLog.e(LOG_TAG + ": " + e.getMessage());
        }
    }

    /**
     * Gets file path.
     *
     * @return the file path
     */
    public String getFilePath() {
        return filePath;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTimestamp(long milisectionds) {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
        java.util.Date date = new Date(milisectionds);
        return formatter.format(date);
    }

    /**
     * Writes a log message to the log file.
     * <p>
     * The message to be logged will be automatically formatted
     * with some additional info about current time and elapsed time.
     *
     * @param message the text which should be logged to file
     */
    public void writeLine(String message) {
        if (bufferedWriter == null) {
            return;
        }
        try {
            // Lines end with CRLF whatever the platform's line separator is.
            String text = formatLine(message) + "\r\n";
            bufferedWriter.write(text);
            // Flushing each line puts it on disk right away, so the log survives a crash at the
            // cost of one write per line.
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ZippiLog.e(LOG_TAG + ": " + e.getMessage());
        }
    }

    /**
     * Gets file name.
     *
     * @return the file name
     */
    public String getFileName() {
        return fileName;
    }
}
