/*
 * A static logging facade over Logcat with optional file output, a queue for filtered messages and
 * log observers. Each level method (d, i, w, e, v) first formats the message with
 * createLogMessage. If that level's bit is set in logFilter and logEnabled is true, it writes to
 * Logcat under TAG_LOG and, when file logging is on, appends through the shared writer bout.
 * Otherwise, if flushEnabled is set, the message is queued in messageStore until flushMsg drains
 * it. directoryPath is fixed at class load, so setDirectoryPath must run before enableLogToFile or
 * the WebRTC setup for those files to land in the new folder.
 */
package com.valretia.webrtc.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public final class Logging {
	//Log Filters
	public static final int None = 0;
	/**
	 * Each level is a separate bit, so levels combine with | and are tested with &; for example
	 * Debug | Error = 1 | 8 = 9.
	 */
	public static final int Debug = 1;
	public static final int Info = 1<<1;
	public static final int Warning = 1<<2;
	public static final int Error = 1<<3;
	public static final int Verbose = 1<<4;
	
	public static final String TAG = "Logging";
	/**
	 * Name of the file that enableLogToFile opens inside directoryPath.
	 */
	public static final String LOG_FILE = "debug_VODI_WEBRTC.txt";
	public static final String TAG_LOG = "VODI-WEBRTC-DEBUG";
	/**
	 * Subfolder placed between the storage root and the timestamp folder.
	 */
	public static final String PATH_LOG = "/vodi_webrtc_log";
	
	public static final String WEBRTC_TRACE_FILE = "webrtc-trace.txt";
	public static final String WEBRTC_LOGING_TRACE_FILE =  "webrtc-logging-trace.txt";
	
	/**
	 * Set by the static initializer and replaced by setDirectoryPath; it is read only when a file
	 * path is requested, so changing it does not move an already opened writer.
	 */
	public static String directoryPath;
	/**
	 * Holds already formatted messages that the filter rejected while flushEnabled was set;
	 * guarded by the Logging.class lock and emptied by flushMsg.
	 */
	public static ArrayList<String> messageStore = new ArrayList<String>();
	/**
	 * Starts with all five level bits set (1+2+4+8+16 = 31), so by default only logEnabled decides
	 * whether a level is printed.
	 */
	public static int logFilter  = Logging.Error | Logging.Debug | Logging.Info | Logging.Warning | Logging.Verbose;
	/**
	 * Stays false until enableLog runs, so before that the level methods either queue or drop
	 * every message.
	 */
	public static boolean logEnabled = false;
	/**
	 * Read only by trace(), which ignores logFilter.
	 */
	public static boolean traceEnabled = false;
	public static boolean logToFileEnabled = false;
	public static boolean flushEnabled = false;
	public static boolean threadsEnable = false;
	public static boolean timeStampsEnable = false;
	/**
	 * Baseline in milliseconds of elapsed realtime; createLogMessage prints the time since this
	 * point.
	 */
	public static long startTime;
	
    /**
     * Stays null until enableLogToFile succeeds; toFile writes nothing while it is null.
     */
    public static BufferedWriter bout;
    
    public static interface LoggingEvents {
    	public abstract void onLog(String message);
    }
    
    /**
     * Receivers of notifyLog; every access is synchronized on Logging.class.
     */
    public static List<LoggingEvents> observers = new ArrayList<LoggingEvents>();
    
    public static void addObserver(LoggingEvents observer){
    	synchronized(Logging.class){
			// Null and already registered observers are ignored, so each observer is called at
			// most once per message.
			if(observer != null && !observers.contains(observer)){
    			observers.add(observer);
    		}
		}
    }
    
    public static void notifyLog(String message){
    	synchronized(Logging.class){
			// Observers run on the caller's thread, in registration order, while the class lock is
			// held, and they receive the raw message without the time or thread prefix.
			for(LoggingEvents observer: observers){
    			observer.onLog(message);
    		}
		}
    }
    
    public static void removeObserver(LoggingEvents observer){
    	synchronized(Logging.class){
			if(observer == null){
    			return;
    		}
    		
    		observers.remove(observer);
		}
    }
    
    /**
     * Wall-clock time at class load; it names the timestamp folder, so setDirectoryPath reuses the
     * same folder name under a new root.
     */
    public static long createTime;
    
    static {
		// If reading the storage directory throws, the trace is printed and directoryPath stays
		// null.
		try {
			createTime = System.currentTimeMillis();
			startTime = SystemClock.elapsedRealtime();
			
			//static time, only create once
			directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_LOG + File.separator + getDateTime(createTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void disableLogFilterDebug(){
		// Clears one bit; with the default filter, 31 & ~1 = 30.
		logFilter &= ~(Logging.Debug);		
	}
	
	public static void disableLogFilterError(){
		logFilter &= ~(Logging.Error);		
	}
	
	public static void disableLogFilterInfo(){
		logFilter &= ~(Logging.Info);		
	}
	
	public static void disableLogFilterVerbose(){
		logFilter &= ~(Logging.Verbose);		
	}
	
	public static void disableLogFilterWarning(){
		logFilter &= ~(Logging.Warning);		
	}
	
	public static void enableFlush(){
		// With this set, messages the filter rejects are queued for flushMsg instead of dropped.
		flushEnabled = true;
	}
	
	public static void enableLog(){
		// Turns on both the level methods and trace().
		logEnabled = true;
		traceEnabled = true;
	}
	
	public static void enableLogFilterDebug(){
		logFilter |= (Logging.Debug);		
	}
	
	public static void enableLogFilterError(){		
		logFilter |= (Logging.Error);		
	}
	
	public static void enableLogFilterInfo(){
		logFilter |= (Logging.Info);		
	}
	
	public static void enableLogFilterVerbose(){
		logFilter |= (Logging.Verbose);		
	}
	
	public static void enableLogFilterWarning(){
		logFilter |= (Logging.Warning);		
	}
	
	public static void enableLogThreads(){
		threadsEnable = true;
	}
	
	public static void enableLogTimeStamps(){
		timeStampsEnable = true;
	}
	
	/**Enable logging to VODI file
	 * - debug_VODI_WEBRTC.txt in the log directory
	 */
	public static void enableLogToFile(){
		// The flag is set before the file is opened, so if opening fails, toFile still runs for
		// each message but writes nothing because bout stays null.
		logToFileEnabled = true;
		
		//logging file
		FileWriter fout;
		try {
			// getLogFileJava creates the folder first; FileWriter without append mode truncates an
			// existing file of the same name.
			fout = new FileWriter(getLogFileJava(directoryPath, LOG_FILE));
            bout = new BufferedWriter(fout);
		} catch (IOException e) {
			e.printStackTrace(); 
			// The failure goes through e(), so it is filtered or queued like any other error.
			e(TAG, e.getMessage());
		}
	}
	
	/**Enable logging to WebRTC File
	 * - webrtc-logging-trace.txt in the log directory
	 */
	public static void enableLoggingWebRTC(){		
		//Logging webrtc files
		org.webrtc.Logging.enableTracing(getLogFileJava(directoryPath, WEBRTC_LOGING_TRACE_FILE), EnumSet.of(org.webrtc.Logging.TraceLevel.TRACE_DEFAULT));
		
        //logger debug to console with threads and timestamp
        org.webrtc.Logging.enableLogToDebugOutput(org.webrtc.Logging.Severity.LS_INFO);
        org.webrtc.Logging.enableLogThreads();
        org.webrtc.Logging.enableLogTimeStamps();
	}
	
	/**Get file path for enable tracing webrtc library to file
	 * - webrtc-trace.txt in the log directory
	 */
	public static String getTracingWebRTCFile(){
		// Requesting the path also creates the folder.
		return getLogFileJava(directoryPath, WEBRTC_TRACE_FILE);
	}
	
	public static void storeMsg(String msg){
		synchronized(Logging.class){
			messageStore.add(msg);
		}
	}
	
	public static void flushMsg(){
		synchronized(Logging.class){
		// Each queued entry is prefixed "Delayed Message: " and printed at verbose level, whatever
		// its original level, without checking logFilter or logEnabled.
		if(messageStore != null){
			if(messageStore.size()>0){
				Iterator<String> itr = messageStore.iterator();
				while(itr.hasNext()){
					String msg = "Delayed Message: " + itr.next();
					Log.v(Logging.TAG_LOG, msg);
					if(logToFileEnabled){
						toFile(msg);
					}
				}
				// The queue is emptied only after every entry has been written.
				messageStore.clear();
			}
		}
		}
	}
	
	public static String createLogMessage(String tag, String msg){
		long currentTime = SystemClock.elapsedRealtime() - startTime;
		// With timestamps and thread ids on, the result looks like " [1500] [<date>] [12] Tag:
		// msg", where 1500 is milliseconds since class load; with both off it is " Tag: msg".
		String timeStamp = (timeStampsEnable) ? (" [" + currentTime + "] [" + getDateTime(System.currentTimeMillis())+"]") : ("");
		String threadId = (threadsEnable) ? (" [" + Thread.currentThread().getId() + "]") : ("");
		String tagFilter = timeStamp + threadId + " " + tag + ":";
		msg = tagFilter + " " + msg;
		return msg;
	}
	
	/**
	 * Example: d(TAG, "msg" + "...")
	 */
	public static void d(String tag, String msg){
		// Formatting happens before the filter check, so a queued copy keeps the time at which it
		// was produced; i, e, w and v follow the same steps for their own bit.
		msg = createLogMessage(tag, msg);
		if((logFilter & Logging.Debug) != 0 && logEnabled) {
			Log.d(TAG_LOG, msg);
			if(logToFileEnabled){
				toFile(msg);
			}
		}else if(flushEnabled){
			storeMsg(msg);
		}
	}
	
	public static void i(String tag, String msg){
		msg = createLogMessage(tag, msg);
		if((logFilter & Logging.Info) != 0 && logEnabled) {
			Log.i(TAG_LOG, msg);
			if(logToFileEnabled){
				toFile(msg);
			}
		}else if(flushEnabled){
			storeMsg(msg);
		}
	}
	
	public static void e(String tag, String msg){
		msg = createLogMessage(tag, msg);
		if((logFilter & Logging.Error) != 0 && logEnabled) {
			Log.e(TAG_LOG, msg);
			if(logToFileEnabled){
				toFile(msg);
			}
		}else if(flushEnabled){
			storeMsg(msg);
		}
	}
	
	public static void w(String tag, String msg){
		msg = createLogMessage(tag, msg);
		if((logFilter & Logging.Warning) != 0 && logEnabled) {
			Log.w(TAG_LOG, msg);
			if(logToFileEnabled){
				toFile(msg);
			}
		}else if(flushEnabled){
			storeMsg(msg);
		}
	}
	
	public static void v(String tag, String msg){
		msg = createLogMessage(tag, msg);
		if((logFilter & Logging.Verbose) != 0 && logEnabled) {
			Log.v(TAG_LOG, msg);
			if(logToFileEnabled){
				toFile(msg);
			}
		}else if(flushEnabled){
			storeMsg(msg);
		}
	}
	
	/**
	 * Write message if tracing is enabled, both Log cat & file
	 */
	public static void trace(String tag, String msg){
		// trace() checks neither logFilter nor flushEnabled; when tracing is off the message is
		// dropped.
		if(traceEnabled){
			msg = createLogMessage(tag, msg);
			Log.i(TAG_LOG, msg);
			if(logToFileEnabled){
				toFile(msg);
			}
		}
	}
	
	public static void toFile(String msg) {
		if (bout != null) {
			try {
				// Every line ends in CRLF and is flushed right away, so the file is current even
				// if the process dies.
				bout.write(msg + "\r\n");
				bout.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// Uses Log.e directly rather than e(), which could call toFile again.
				Log.e(TAG_LOG, createLogMessage(TAG, e.getMessage()));
			}
		}
	}
	
	public static String getDateTime(long time){
        // A new formatter is made on each call; the pattern has no characters that are unsafe in
        // file names.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
        Date date = new Date(time);
        return sdfDate.format(date);
    }
	
	public static String getLogFileJava(String directoryPath, String logFileName){
		File directory = new File(directoryPath);
		// The result of mkdirs is not checked; the returned path is built with "/" either way.
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return directoryPath + "/" + logFileName;
	}
	
	/**Change log directory path
	 * @param rootPath - contain directory vodi_webrtc_log
	 * - new directory path: rootPath + /vodi_webrtc_log/yyyy_MM_dd__HH_mm_ss
	 */
	public static void setDirectoryPath(String rootPath){
		// Reuses createTime, so the new folder has the same timestamp name as the default one; it
		// only affects files opened after this call.
		directoryPath = rootPath + PATH_LOG + File.separator + getDateTime(createTime);
	}
	
	public static void d(String tag, String msg, boolean is_server){
		// Observers get the raw message regardless of logFilter and logEnabled; the message then
		// goes through the normal level path.
		if(is_server){
			notifyLog(msg);
		}
		d(tag, msg);
	}
	
	public static void i(String tag, String msg, boolean is_server){
		if(is_server){
			notifyLog(msg);
		}
		i(tag, msg);
	}
	
	public static void e(String tag, String msg, boolean is_server){
		if(is_server){
			notifyLog(msg);
		}
		e(tag, msg);
	}
	
	public static void v(String tag, String msg, boolean is_server){
		if(is_server){
			notifyLog(msg);
		}
		v(tag, msg);
	}
	
	public static void w(String tag, String msg, boolean is_server){
		if(is_server){
			notifyLog(msg);
		}
		w(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable tr){
		// Writes three separate entries: the message, the throwable's own message, then its full
		// stack trace; tr must not be null, because getMessage is called on it.
		e(tag, msg);
		e(tag, tr.getMessage());
		e(tag, getStackTraceString(tr));
	}
	
	public static void w(String tag, String msg, Throwable tr){
		w(tag, msg);
		w(tag, tr.getMessage());
		w(tag, getStackTraceString(tr));
	}
	
	/**
	 * Helper function that prints out the exception with its nested causes.
	 */
    public static String getStackTraceString(Throwable e) {
      // A null throwable gives an empty string, so callers can log the result without a check.
      if (e == null) {
        return "";
      }
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      return sw.toString();
    }
}
