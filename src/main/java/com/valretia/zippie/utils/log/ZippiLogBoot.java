/*
 * A broadcast receiver that lets an intent change ZippiLog's static settings while the app is
 * running. The intent's action string is matched against the constants below without regard to
 * case. The first match calls the matching enable, disable or flush method. Any other action is
 * ignored, and a missing action produces a warning. Because ZippiLog keeps its state in static
 * fields, each change applies to the whole process until another broadcast or init changes it.
 */
package com.valretia.zippie.utils.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ZippiLogBoot extends BroadcastReceiver {

    /**
     * Each setting has an enable and a disable action. There is no separate trace action: the log
     * actions switch trace output along with the rest.
     */
    public static final String ACTION_DISABLE_LOG_FILTER_VERBOSE =
            "com.lunextelecom.zippie.disableLogFilterVerbose";
    public static final String ACTION_ENABLE_LOG_FILTER_VERBOSE =
            "com.lunextelecom.zippie.enableLogFilterVerbose";

    public static final String ACTION_DISABLE_LOG_FILTER_DEBUG =
            "com.lunextelecom.zippie.disableLogFilterDebug";
    public static final String ACTION_ENABLE_LOG_FILTER_DEBUG =
            "com.lunextelecom.zippie.enableLogFilterDebug";

    public static final String ACTION_ENABLE_LOG_FILTER_INFO =
            "com.lunextelecom.zippie.enableLogFilterInfo";
    public static final String ACTION_DISABLE_LOG_FILTER_INFO =
            "com.lunextelecom.zippie.disableLogFilterInfo";

    public static final String ACTION_ENABLE_LOG_FILTER_WARNING =
            "com.lunextelecom.zippie.enableLogFilterWarning";
    public static final String ACTION_DISABLE_LOG_FILTER_WARNING =
            "com.lunextelecom.zippie.disableLogFilterWarning";

    public static final String ACTION_ENABLE_LOG_FILTER_ERROR =
            "com.lunextelecom.zippie.enableLogFilterError";
    public static final String ACTION_DISABLE_LOG_FILTER_ERROR =
            "com.lunextelecom.zippie.disableLogFilterError";

    public static final String ACTION_ENABLE_LOG =
            "com.lunextelecom.zippie.enableLog";
    public static final String ACTION_DISABLE_LOG =
            "com.lunextelecom.zippie.disableLog";

    public static final String ACTION_ENABLE_LOG_TO_FILE =
            "com.lunextelecom.zippie.enableLogToFile";
    public static final String ACTION_DISABLE_LOG_TO_FILE =
            "com.lunextelecom.zippie.disableLogToFile";

    public static final String ACTION_ENABLE_FLUSH =
            "com.lunextelecom.zippie.enableFlush";
    public static final String ACTION_DISABLE_FLUSH =
            "com.lunextelecom.zippie.disableFlush";

    public static final String ACTION_FLUSH_MESSAGE  =
            "com.lunextelecom.zippie.flushMessage";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action != null) {
            // equalsIgnoreCase means an action sent in different letter case still matches.
            if (action.equalsIgnoreCase(ACTION_ENABLE_LOG_FILTER_VERBOSE)) {
                ZippiLog.enableLogFilterVerbose();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG_FILTER_VERBOSE)) {
                ZippiLog.disableLogFilterVerbose();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_LOG_FILTER_DEBUG)) {
                ZippiLog.enableLogFilterDebug();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG_FILTER_DEBUG)) {
                ZippiLog.disableLogFilterDebug();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_LOG_FILTER_INFO)) {
                ZippiLog.enableLogFilterInfo();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG_FILTER_INFO)) {
                ZippiLog.disableLogFilterInfo();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_LOG_FILTER_WARNING)) {
                ZippiLog.enableLogFilterWarning();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG_FILTER_WARNING)) {
                ZippiLog.disableLogFilterWarning();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_LOG_FILTER_ERROR)) {
                ZippiLog.enableLogFilterError();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG_FILTER_ERROR)) {
                ZippiLog.disableLogFilterError();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_LOG)) {
                ZippiLog.enableLog();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG)) {
                ZippiLog.disableLog();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_LOG_TO_FILE)) {
                // Only sets the flags. The file writer is opened only by ZippiLog.init, so no file
                // appears unless it was already open.
                ZippiLog.enableLogToFile();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_LOG_TO_FILE)) {
                ZippiLog.disableLogToFile();
            } else if (action.equalsIgnoreCase(ACTION_ENABLE_FLUSH)) {
                ZippiLog.enableFlush();
            } else if (action.equalsIgnoreCase(ACTION_DISABLE_FLUSH)) {
                ZippiLog.disableFlush();
            } else if (action.equalsIgnoreCase(ACTION_FLUSH_MESSAGE)) {
                // Replays and clears the queued messages even if logging is disabled.
                ZippiLog.flushMsg();
            }


        } else {
            // Goes through ZippiLog.w, so it appears only when the Warning bit and logEnabled are
            // both set. Otherwise it is queued if flushing is enabled.
            ZippiLog.w("BOOTSIHOME action is null");
        }
    }

}
