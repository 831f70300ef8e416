/*
 * Keeps the launcher badge equal to the sum of two unread counts, baseCount and extraCount, and
 * pushes every change through ShortcutBadger. The first setExtraCount fills baseCount once from
 * MessageDao's unread count, and the first setBaseCount fills extraCount once from CallLogDao's;
 * each flag turns false after its one load. Every method does nothing when context is null.
 */
package app.util;

import app.calllog.db.CallLogDao;
import app.calllog.db.MessageDao;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeCounter {
    /**
     * Each loaded flag starts true and means the opposite count has not yet been read from its
     * DAO; resets and clears leave the flags unchanged, so a later set call never reloads.
     */
    public static int baseCount = 0;
    public static int extraCount = 0;
    public static boolean baseLoaded = true;
    public static boolean extraLoaded = true;

    public static void setExtraCount(Context context, int count) {
        if (context != null) {
            extraCount = count;
            if (baseLoaded) {
                baseLoaded = false;
                baseCount = MessageDao.getInstance().getUnreadCount();
            }

            ShortcutBadger.applyCount(context, baseCount + extraCount);
        }
    }

    public static void setBaseCount(Context context, int count) {
        if (context != null) {
            baseCount = count;
            if (extraLoaded) {
                extraLoaded = false;
                extraCount = CallLogDao.getInstance().getUnreadCount();
            }

            ShortcutBadger.applyCount(context, baseCount + extraCount);
        }
    }

    /**
     * The badge is removed rather than shown as 0 when nothing remains; with extraCount 3, a base
     * reset shows 3.
     */
    public static void resetBaseCount(Context context) {
        if (context != null) {
            baseCount = 0;
            if (extraCount == 0) {
                ShortcutBadger.removeCount(context);
            } else {
                ShortcutBadger.applyCount(context, baseCount + extraCount);
            }
        }
    }

    public static void clearAllCounts(Context context) {
        if (context != null) {
            baseCount = 0;
            extraCount = 0;
            ShortcutBadger.removeCount(context);
        }
    }

    public static void clearExtraCount(Context context) {
        if (context != null) {
            extraCount = 0;
            if (baseCount == 0) {
                ShortcutBadger.removeCount(context);
            } else {
                ShortcutBadger.applyCount(context, baseCount + extraCount);
            }
        }
    }
}
