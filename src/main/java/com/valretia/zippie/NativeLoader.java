/*
 * Loads the app's native library once per process by trying, in order, the installed native
 * library directory through ReLinker, a copy previously extracted into the app's files/lib folder,
 * a fresh extraction of the .so from the APK for the device ABI, and finally a plain ReLinker
 * call. The volatile nativeLoaded flag is the shared state. initNativeLibs is synchronized and
 * returns at once when the flag is set, and each successful load path sets it, loadFromZip
 * included.
 */
package com.valretia.zippie;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.valretia.zippie.utils.log.ZippiLog;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Load the native library
 */

public class NativeLoader {

	public final static String LIB_NAME = "nativelib.6";
	public final static String LIB_SO_NAME = "lib" + LIB_NAME + ".so";
	public final static String LOCALE_LIB_SO_NAME = "lib" + LIB_NAME + "loc" + ".so";
	public final static int LIB_VERSION = 6;

	/**
	 * Set to true only after a System.load or ReLinker call returns without an Error.
	 */
	public static volatile boolean nativeLoaded = false;



	// region Load from library path
	public static File getNativeLibraryDir(Context context) {
		File f = null;
		if (context != null) {
			try {
				// The directory path is read through reflection on ApplicationInfo's public
				// nativeLibraryDir field, and any failure falls through to the dataDir/lib guess
				// below.
				Field field = ApplicationInfo.class.getField("nativeLibraryDir");
				f = new File((String) field.get(context.getApplicationInfo()));
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
		if (f == null) {
			ApplicationInfo info = context.getApplicationInfo();
			f = new File(info.dataDir, "lib");
		}
		// A path that does not exist or is not a directory yields null, so the caller skips the
		// installed-library attempt.
		if (f != null && f.isDirectory()) {
			return f;
		}
		return null;
	}
	// endregion

	// region Prepare Native Library
	public synchronized static void initNativeLibs(Context context) {
		if (nativeLoaded) {
			return;
		}
		try {
			String folder = null;
			try {
				if (Build.CPU_ABI.equalsIgnoreCase("arm64-v8a")) {
					folder = "arm64-v8a";
				} else if (Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
					folder = "armeabi-v7a";
				} else if (Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
					folder = "armeabi";
				} else if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
					folder = "x86";
				} else if (Build.CPU_ABI.equalsIgnoreCase("mips")) {
					folder = "mips";
				} else {
				    folder = "armeabi";
					ZippiLog.e("Unsupported arch: " + Build.CPU_ABI);
				}
			} catch (Exception e) {
				e.printStackTrace();
				folder = "armeabi";
			}
			// The JVM architecture overrides the ABI choice. For example, an os.arch of "i686"
			// forces "x86" even when CPU_ABI named an ARM variant.
			String javaArch = System.getProperty("os.arch");
			if (javaArch != null && javaArch.contains("686")) {
				folder = "x86";
			}

			File destFile = getNativeLibraryDir(context);
			if (destFile != null && (new File(destFile, LIB_SO_NAME).exists())) {
				ZippiLog.e("Load normal lib");
				try {
					ReLinker.loadLibrary(ZippieApplication.instance, LIB_NAME);
					nativeLoaded = true;
					return;
				} catch (Error error) {
					error.printStackTrace();
				}
			}
			// The extracted copy keeps the LOCALE_LIB_SO_NAME file name, so it never collides with
			// the installed library's name.
			File destLocalFile = new File(context.getFilesDir(), "lib");
			destLocalFile.mkdirs();
			destLocalFile = new File(destLocalFile, LOCALE_LIB_SO_NAME);
			if (destLocalFile.exists()) {
				try {
					ZippiLog.e("Load local lib");
					System.load(destLocalFile.getAbsolutePath());
					nativeLoaded = true;
					return;
				} catch (Error e) {
					e.printStackTrace();
					// A copy that fails to load is deleted, so the APK extraction below writes a
					// fresh file at the same path.
					destLocalFile.delete();
				}
			}
			ZippiLog.e("Library not found, arch = " + folder);
			// check in apk
			if (loadFromZip(context, new File(context.getFilesDir(), "lib"), destLocalFile, folder)) {
				return;
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		// Reached after any thrown failure above or when extraction did not load. An Error here is
		// only logged, and nativeLoaded stays false.
		try {
			ReLinker.loadLibrary(ZippieApplication.instance, LIB_NAME);
			nativeLoaded = true;
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	public static boolean loadFromZip(Context context, File destLocalFolder, File destLocalFile, String folder) {
		ZipFile zipFile = null;
		InputStream stream = null;
		try {

			// clear previously extracted files
			try{
				// Every file in the folder is deleted, the target file included, so no partial
				// earlier copy remains.
				File[] arr = destLocalFolder.listFiles();
				if(arr != null && arr.length > 0) {
					for (int i = 0; i < arr.length; i++) {
						arr[i].delete();
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

			zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
			// The entry path is built from the ABI folder. For example, "arm64-v8a" gives
			// "lib/arm64-v8a/libnativelib.6.so".
			ZipEntry entry = zipFile.getEntry("lib/" + folder + "/" + LIB_SO_NAME);
			if (entry == null) {
				throw new Exception("Unable to find file in apk:" + "lib/" + folder + "/" + LIB_NAME);
			}
			stream = zipFile.getInputStream(entry);

			FileOutputStream fos = new FileOutputStream(destLocalFile);
			try {
				int len;
				byte[] buf = new byte[4096];
				// The copy runs in 4096-byte chunks until read returns zero or -1, yielding the
				// thread between writes.
				while ((len = stream.read(buf)) > 0) {
					Thread.yield();
					fos.write(buf, 0, len);
				}
			} finally {
				fos.close();
			}
			// The file is made readable and executable for all users and writable for the owner
			// before it is loaded.
			destLocalFile.setReadable(true, false);
			destLocalFile.setExecutable(true, false);
			destLocalFile.setWritable(true);
			try {
				System.load(destLocalFile.getAbsolutePath());
				nativeLoaded = true;
			} catch (Error error) {
				error.printStackTrace();
			}
			// Returns true only if the written file loaded. Otherwise the caller goes on to its
			// final ReLinker attempt.
			return nativeLoaded;
		} catch (Exception e) {
			// Missing entries and I/O failures end here. The finally block closes both handles,
			// and the method returns false.
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	// endregion
}
