/*
 * Static helpers that find the home-screen app and report which app is in the foreground.
 * isLauncherRunning resolves the default home package once and caches it in launcherPackageName.
 * It then compares that package with the top running task's package from getProcess. A usage-stats
 * variant instead picks the package with the latest last-used time in a recent window.
 */
package com.valretia.zippie.views;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Various methods used to check the native Launcher present on the device.
 */
public class LauncherUtil {

    /**
     * Window for the usage-stats query: 3600 * 1000 * 13 = 46,800,000 ms.
     */
    public static final int USAGE_STATS_QUERY_TIMEFRAME = 3600 * 1000 * 13; // 13 hours
    /**
     * Set by isLauncherRunning on first use and not refreshed there afterwards.
     */
    public static String launcherPackageName = null;

    /**
     * Returns the package names of all activities that answer a HOME intent, or null rather than
     * an empty list when none match. A package appears once per matching activity, so the list can
     * hold duplicates.
     */
    public static List<String> getAllTheLauncherPackageName(final Context context) {

        // get default launcher
        Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> homePackageList = pm.queryIntentActivities(localIntent, 0);

        if (homePackageList.size() == 0)
            return null;
        List<String> packNameList = new ArrayList<>();
        for (int i = 0; i < homePackageList.size(); i++) {
            packNameList.add(homePackageList.get(i).activityInfo.packageName);
        }

        return packNameList;
    }

    @SuppressWarnings("deprecation")
    public static String getForegroundProcess(final Context context) throws Exception {
        final ActivityManager activitymanager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task; its first entry is the one on top.
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = activitymanager.getRunningTasks(1);

        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.getPackageName();
        } else {
            return null;
        }
    }

    /**
     * Retrieves the foreground activity from the usage stats of the last 13 hours.
     * Opens the usage access settings when no package could be determined.
     *
     * @return The package name of the current foreground activity.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getForegroundProcessV21(final Context context) throws Exception {
        String currentApp = null;

        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // Daily buckets overlapping the last 13 hours; each entry carries a package's last-used
        // time.
        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - USAGE_STATS_QUERY_TIMEFRAME, time);
        if (appList != null) {
            // Keyed by last-used time, so lastKey() gives the most recently used package; entries
            // with equal times overwrite each other.
            SortedMap<Long, UsageStats> tratata = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : appList) {
                tratata.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!tratata.isEmpty()) {
                UsageStats resultStats = tratata.get(tratata.lastKey());
                currentApp = resultStats.getPackageName();
            } else {
                // An empty result returns null without opening settings.
                return null;
            }
        }

        if (currentApp == null) {
            // Reached when the usage-stats query returned null; sends the user to the usage access
            // settings screen.
            context.startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }

        return currentApp;
    }

    /**
     * This returns the package name of the default Launcher based on user preferences.
     */
    public static String getHomeLauncherPackageName(final Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the HOME intent to the launcher set as default.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.activityInfo.packageName;
    }

    /**
     * Retrieves package name of the current foreground activity.
     *
     * @return The current running activity package name.
     */
    public static String getProcess(final Context context) throws Exception {
        // Uses the running-tasks lookup, not the usage-stats one.
        return getForegroundProcess(context);
    }

    public static boolean isLauncherRunning(final Context context) {

        boolean isRunning;

        if (launcherPackageName == null) {
            launcherPackageName = getHomeLauncherPackageName(context);
        }

        try {
            isRunning = launcherPackageName.equals(getProcess(context));
        } catch (Exception e) {
            e.printStackTrace();
            isRunning = false;
        }

        return isRunning;
    }
}
