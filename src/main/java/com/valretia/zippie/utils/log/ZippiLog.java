/*
 * Holds one process-wide logging state in static fields and routes each message to Logcat, a text
 * file, a pending list or nowhere. init must run first: it sets the log folder, applies flag
 * overrides from UserProperties and opens the file writer when file logging is on. The level
 * methods (d, e, i, v, w) build a "J | time | package | text" line and check the level bit in
 * logFilter together with logEnabled. Messages that fail the check are queued when flushEnabled is
 * set and replayed later by flushMsg.
 */
package com.valretia.zippie.utils.log;

import app.calllog.db.LocalStorage;
import app.net.debug.ToastTask;
import app.net.debug.UserProperties;
import app.util.DateUtils;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valretia.zippie.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class ZippiLog {

/*
        The log is divided into five levels: Verbose , Debug , Info , Warning , Error

 */
    public static final String TAG = "VODI-DEBUG";
    /**
     * Base of the log file name. getLogFileJava adds an underscore, a timestamp and ".txt" to it.
     */
    public static final String LOG_FILE = "debug" + "_" + "ZIPPI" + "_" + "J";
    /**
     * Each level is a separate bit, so several levels can be combined in logFilter. None has no
     * bit set.
     */
    public static final int None = 0;
    public static final int Debug = 0x01;
    public static final int Info = 0x02;
    public static final int Warning = 0x04;
    public static final int Error = 0x08;
    public static final int Verbose = 0x10;

    /**
     * Bitmask of the levels that get printed. 31 is 0x1F, so all five bits start set: Debug 1 +
     * Info 2 + Warning 4 + Error 8 + Verbose 16.
     */
    public static int logFilter = 31;
    /**
     * These static flags start false, so nothing is printed, written or queued until init or a
     * broadcast turns them on.
     */
    public static boolean flushEnabled;
    public static boolean logEnabled;
    public static boolean traceEnabled;

    public static boolean logToFileEnabled;
    public static boolean traceToFileEnabled;

    /**
     * Messages held back for flushMsg. Only flushMsg empties it.
     */
    public static ArrayList<String> messageStore = new ArrayList<>();
    /**
     * Only init opens this writer. While it is null, tofile writes nothing, so turning file
     * logging on after init does not produce a file.
     */
    public static BufferedWriter bout = null;
    public static String packageName;

    public static String path;

    /**
     * Must run before any output is expected. packageName stays null until this runs, so earlier
     * messages show "null" in their package field.
     */
    public static void init(Context context, String path) {
        packageName = context.getPackageName();
        //Update the folder store log file
        setLogPath(path);
        UserProperties userProperties = new UserProperties(getLogPath(context));

        // Each property below works the same way: only the exact strings "true" or "false" change
        // a setting. A null value or any other text leaves the current value as it was.
        if (userProperties.getLogToFileEnabled() != null) {
            if (userProperties.getLogToFileEnabled().equals("true")) {
                enableLogToFile();
            } else if (userProperties.getLogToFileEnabled().equals("false")) {
                disableLogToFile();
            }
        }

        if (userProperties.getLogEnabled() != null) {
            if (userProperties.getLogEnabled().equals("true")) {
                enableLog();
            } else if (userProperties.getLogEnabled().equals("false")) {
                disableLog();
            }
        }

        if (userProperties.getLogFilterDebugEnabled() != null) {
            if (userProperties.getLogFilterDebugEnabled().equals("true")) {
                enableLogFilterDebug();
            } else if (userProperties.getLogFilterDebugEnabled().equals("false")) {
                disableLogFilterDebug();
            }
        }

        if (userProperties.getLogFilterInfoEnabled() != null) {
            if (userProperties.getLogFilterInfoEnabled().equals("true")) {
                enableLogFilterInfo();
            } else if (userProperties.getLogFilterInfoEnabled().equals("false")) {
                disableLogFilterInfo();
            }
        }

        if (userProperties.getLogFilterWarningEnabled() != null) {
            if (userProperties.getLogFilterWarningEnabled().equals("true")) {
                enableLogFilterWarning();
            } else if (userProperties.getLogFilterWarningEnabled().equals("false")) {
                disableLogFilterWarning();
            }
        }

        if (userProperties.getLogFilterErrorEnabled() != null) {
            if (userProperties.getLogFilterErrorEnabled().equals("true")) {
                enableLogFilterError();
            } else if (userProperties.getLogFilterErrorEnabled().equals("false")) {
                disableLogFilterError();
            }
        }

        if (userProperties.getLogFilterVerboseEnabled() != null) {
            if (userProperties.getLogFilterVerboseEnabled().equals("true")) {
                enableLogFilterVerbose();
            } else if (userProperties.getLogFilterVerboseEnabled().equals("false")) {
                disableLogFilterVerbose();
            }
        }

        if (userProperties.getFlushEnabled() != null) {
            if (userProperties.getFlushEnabled().equals("true")) {
                enableFlush();
            } else if (userProperties.getFlushEnabled().equals("false")) {
                disableFlush();
            }
        }

        // If the properties name a sticker package that LocalStorage has downloaded, its folder
        // under external storage is deleted (when it exists) and the package record is removed.
        // The record is removed even if getting the path throws.
        if(userProperties.getRemoveStickerPackage()!= null && !TextUtils.isEmpty(userProperties.getRemoveStickerPackage())) {
            String idStick = userProperties.getRemoveStickerPackage();
            if(LocalStorage.getInstance().isStickerPackageDownloaded(idStick)) {
                try {
                    String localPath = StorageUtils.getExternalStoragePath() + "/.message/stickersemoji/stickers/" + idStick;
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LocalStorage.getInstance().deleteStickerPackage(idStick);
                d(" alex ngo remove old package by user config");
            }
        }
        // Checked only after the properties are applied, so a "true" there opens a file in this
        // run. FileWriter is opened without append, and the timestamped name gives a new file each
        // time init runs.
        if (logToFileEnabled) {
            try {
                FileWriter writer = new FileWriter(getLogFileJava(context));
                bout = new BufferedWriter(writer);
            } catch (IOException e) {
                e.printStackTrace();
                e(e.getMessage());

            }
        }
    }







    /**
     * Clears one bit and leaves the others alone. For example, disabling Debug turns 31 into 31 &
     * ~1 = 30.
     */
    public static void disableLogFilterVerbose() {
        logFilter &= ~Verbose;
    }

    public static void disableLogFilterDebug() {
        logFilter &= ~Debug;
    }

    public static void disableLogFilterInfo() {
        logFilter &= ~Info;
    }

    public static void disableLogFilterWarning() {
        logFilter &= ~Warning;
    }

    public static void disableLogFilterError() {
        logFilter &= ~Error;
    }

    public static void disableFlush() {
        flushEnabled = false;
    }

    /**
     * Sets one bit. Calling it when the bit is already set changes nothing.
     */
    public static void enableLogFilterVerbose() {
        logFilter |= Verbose;
    }

    public static void enableLogFilterDebug() {
        logFilter |= Debug;
    }

    public static void enableLogFilterInfo() {
        logFilter |= Info;
    }

    public static void enableLogFilterWarning() {
        logFilter |= Warning;
    }

    public static void enableLogFilterError() {
        logFilter |= Error;
    }

    public static void enableFlush() {
        flushEnabled = true;
    }

    /**
     * Turns off trace output as well as the level methods. Messages can still be queued if
     * flushEnabled is set.
     */
    public static void disableLog() {
        logEnabled = false;
        traceEnabled = false;
    }

    public static void enableLog() {
        // Disabled By Default enable to start seeing output
        logEnabled = true;
        traceEnabled = true;
    }

    public static void disableLogToFile() {
        logToFileEnabled = false;
        traceToFileEnabled = false;
    }

    /**
     * Only sets flags. It does not open bout.
     */
    public static void enableLogToFile() {
        logToFileEnabled = true;
        traceToFileEnabled = true;
    }

    //This is to return the log file if log to file is enabled
    public static String getLogFileJava(Context context) {
        File file = new File(getLogPath(context) + "/LOG");
        if (!file.exists()) {
            file.mkdirs();
        }
        return getLogPath(context) + "/LOG" + "/" + LOG_FILE + "_" + getDateTime() + ".txt";
    }

    public static String getLogPath(Context context) {
        // The context is ignored. This returns null until setLogPath has been called.
        return path;
    }

    public static void setLogPath(String path) {
        ZippiLog.path = path;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTime() {
        // Gives year_month_day__hour_minute_second, with a double underscore between date and
        // time. A new formatter is made on each call, so no formatter instance is shared.
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

   /* This sends a log to the output, or stores it for a later flush
    * when its level is filtered out.

    */

   public static void d(String val) {
        // Prints when the Debug bit is set and logEnabled is true. Otherwise it queues the message
        // if flushEnabled is set, and if not, the message is dropped. e, i, v and w follow the
        // same pattern for their own bit.
        String msg = "J | " + DateUtils.formatTimestamp(System.currentTimeMillis()) + " | " + packageName + " | " + val;
        if (((logFilter & Debug) != 0) && logEnabled) {
            Log.d(TAG, msg);
            if (logToFileEnabled) {
                tofile(msg);
            }

        }  else if (flushEnabled) {
            storeMsg(msg);
        }

    }

    public static void dAndToast(String msg) {
        // The toast is gated on its own by logEnabled, so it can appear even when the Debug bit is
        // cleared.
        d(msg);
        toast(msg);
    }

    public static void e(String val) {
        String msg = "J | " + DateUtils.formatTimestamp(System.currentTimeMillis()) + " | " + packageName + " | " + val;
        if (((logFilter & Error) != 0) && logEnabled) {
            Log.e(TAG, msg);
            if (logToFileEnabled) {
                tofile(msg);
            }


        }
        else if (flushEnabled) {
            storeMsg(msg);
        }
    }

    public static void eAndToast(String msg) {
        e(msg);
        toast(msg);
    }

    public static void enter(String val) {
        // Both enter and exit go through v, so they are controlled by the Verbose bit.
        v("ENTER - " + val);
    }

    public static void exit(String val) {
        v("EXIT - " + val);
    }

    /**
     * Synchronized on the class, like storeMsg, so messages are not added while the list is
     * iterated and cleared. Replayed messages are printed at verbose level whatever logFilter and
     * logEnabled say.
     */
    public static synchronized void flushMsg() {
        if (messageStore != null) {
            if (messageStore.size() > 0) {
                Iterator<String> iterator = messageStore.iterator();
                while (iterator.hasNext()) {
                    String msg = "Delayed Message: " + iterator.next();
                    Log.v(TAG, msg);
                    if (logToFileEnabled) {
                        tofile(msg);
                    }
                }
                messageStore.clear();
            }
        }
    }

    public static void i(String val) {
        String msg = "J | " + DateUtils.formatTimestamp(System.currentTimeMillis()) + " | " + packageName + " | " + val;
        if (((logFilter & Info) != 0) && logEnabled) {
            Log.i(TAG, msg);
            if (logToFileEnabled) {
                tofile(msg);
            }
        } else if (flushEnabled) {
            storeMsg(msg);
        }
    }

    public static void iAndToast(String msg) {
        i(msg);
        toast(msg);
    }

    public static synchronized void storeMsg(String val) {
        messageStore.add(val);
    }

    //This send a toast to the screen
    public static void toast(String msg) {
        // Checks logEnabled only, not logFilter. The toast is posted through
        // Utils.runOnStageQueue.
        if (logEnabled) {
            Utils.runOnStageQueue(new ToastTask(msg));
        }
    }

    //This adds data to the file
    public static void tofile(String val) {
        // Flushes after every line so the file stays current. A write failure is reported with
        // Log.e directly instead of e(), which would call tofile again.
        if (bout != null) {
            try {
                bout.write(val + "\r\n");
                bout.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "J | " + DateUtils.formatTimestamp(System.currentTimeMillis()) + " | " + packageName + " | " + e.getMessage());
            }
        }
    }

    public static void trace(String val) {
        // Uses traceEnabled and ignores logFilter. The line has no package name.
        if (traceEnabled) {
            String time = DateUtils.formatTimestamp(System.currentTimeMillis());
            Log.i(TAG, "J | " + time + " | " + val);
            if (logToFileEnabled) {
                tofile("J | " + time + " | " + val);
            }
        }
    }

    public static void v(String val) {
        String msg = "J | " + DateUtils.formatTimestamp(System.currentTimeMillis()) + " | " + packageName + " | " + val;
        if (((logFilter & Verbose) != 0) && logEnabled) {
            Log.v(TAG, msg);
            if (logToFileEnabled) {
                tofile(msg);
            }
        }  else if (flushEnabled) {
            storeMsg(msg);
        }
    }

    public static void vAndToast(String msg) {
        v(msg);
        toast(msg);
    }

    public static void w(String val) {
        // If the Warning bit is cleared, warnings are queued (or dropped) just like the other
        // levels.
        String msg = "J | " + DateUtils.formatTimestamp(System.currentTimeMillis()) + " | " + packageName + " | " + val;
        if (((logFilter & Warning) != 0) && logEnabled) {
            Log.w(TAG, msg);
            if (logToFileEnabled) {
                tofile(msg);
            }
         } else if (flushEnabled) {
            storeMsg(msg);
        }
    }

    public static void wAndToast(String msg) {
        w(msg);
        toast(msg);
    }

}
