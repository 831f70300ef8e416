package com.valretia.zippie.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;

import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Memory figures and caller names for the app's debug logs, and the installed-package lookup for
 * the wallet list.
 */
public class MemoryUtil {

    public enum MemoryUnit {
        Bytes, Kilobytes, Megabytes, Gigabytes
    }

    /** Bytes in one unit: 1, 1024, 1024^2 or 1024^3. */
    public static long getUnitBytes(MemoryUnit unit) {
        return 1L << (10 * unit.ordinal());
    }

    /** "Class.method:line" of the code that calls this. */
    public static String getCallerLocation() {
        return describe(new Throwable().getStackTrace(), 1);
    }

    public static String describe(StackTraceElement[] stack, int index) {
        if (stack.length <= index) {
            return "";
        }
        StackTraceElement caller = stack[index];
        return getSimpleClassName(caller.getClassName()) + "." + caller.getMethodName() + ":" + caller.getLineNumber();
    }

    /** Used, free and maximum heap of this process, in megabytes. */
    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        long mb = getUnitBytes(MemoryUnit.Megabytes);
        long used = (runtime.totalMemory() - runtime.freeMemory()) / mb;
        return String.format(Locale.US, "heap used: %d MB, free: %d MB, max: %d MB", used, runtime.freeMemory() / mb, runtime.maxMemory() / mb);
    }

    /** The name after the last dot, without an inner class part: "a.b.C$1" gives "C". */
    public static String getSimpleClassName(String className) {
        if (className == null) {
            return "";
        }
        String name = className.substring(className.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }

    /** Logs the current stack, marked with tag; with appOnly, only the app's own frames. */
    public static void logStackTraceFor(String tag, boolean appOnly) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder builder = new StringBuilder("stack trace for ").append(tag);
        for (int i = 1; i < stack.length; i++) {
            String className = stack[i].getClassName();
            if (appOnly && !(className.startsWith("app.") || className.startsWith("com.valretia."))) {
                continue;
            }
            builder.append("\n    at ").append(stack[i]);
        }
        ZippiLog.d(builder.toString());
    }

    public static void logAppStackTrace(boolean appOnly) {
        logStackTraceFor(describe(new Throwable().getStackTrace(), 1), appOnly);
    }

    /**
     * Removes the fragments that the manager still holds, so that their views can be collected
     * with the finishing activity.
     */
    public static void releaseFragmentMemory(Activity activity, FragmentManager fragmentManager) {
        if (fragmentManager == null || activity == null) {
            return;
        }
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.isEmpty()) {
                return;
            }
            android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The packages of the comma-separated list that are installed and enabled, in list order.
     * Returns null when the package manager can't be asked.
     */
    public static ArrayList<String> getInstalledUserPackages(Context context, String packageList) {
        if (context == null || TextUtils.isEmpty(packageList)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        ArrayList<String> installed = new ArrayList<>();
        for (String packageName : packageList.split(",")) {
            packageName = packageName.trim();
            if (packageName.isEmpty()) {
                continue;
            }
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                if (info.enabled) {
                    installed.add(packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    /** The items joined with commas, as the wallet list is given. */
    public static String join(ArrayList<String> items) {
        return TextUtils.join(",", items);
    }
}
