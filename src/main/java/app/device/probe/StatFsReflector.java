/*
 * Reports a filesystem's block size and block count through android.os.StatFs getters held as
 * static Method fields, which are set once when the class loads. Each getter tries the
 * long-returning variant first, then the int-returning one widened to long, and returns 0 when
 * neither yields a value.
 */
package app.device.probe;

import com.threatmetrix.TrustDefender.internal.K7;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Reads android.os.StatFs values through reflection, preferring the long-returning
 * getters and falling back to the int-returning ones.
 */
public class StatFsReflector extends K7 {
    public static final String TAG = DebugLog.tagFor(StatFsReflector.class);
    public static final Class<?> statFsClass = a(O.STAT_FS);
    public static final Method blockSizeMethod = b(statFsClass, "getBlockSize", new Class[0]);
    public static final Method blockSizeLongMethod = b(statFsClass, "getBlockSizeLong", new Class[0]);
    public static final Method availableBlocksMethod = b(statFsClass, "getAvailableBlocks", new Class[0]);
    public static final Method availableBlocksLongMethod = b(statFsClass, "getAvailableBlocksLong", new Class[0]);
    public static final Method blockCountMethod = b(statFsClass, "getBlockCount", new Class[0]);
    public static final Method blockCountLongMethod = b(statFsClass, "getBlockCountLong", new Class[0]);
    @Nullable
    public final Object statFs;

    public StatFsReflector(String str) {
        // statFs is final, so both branches must assign it; with no StatFs class there is no
        // instance to build.
        if (statFsClass == null) {
            this.statFs = null;
        } else {
            this.statFs = a(statFsClass, new Class[]{String.class}, new Object[]{str});
        }
    }

    public final long getBlockSize() {
        Long l;
        Method method = blockSizeLongMethod;
        // A null handle or a null result falls through to the int getter instead of returning.
        if (!(method == null || (l = (Long) a(this.statFs, method)) == null)) {
            return l.longValue();
        }
        Method method2 = blockSizeMethod;
        if (method2 != null) {
            Integer num = (Integer) a(this.statFs, method2);
            if (num != null) {
                // The int is widened, so 4096 becomes 4096L; values beyond the int range can only
                // arrive through the long getter.
                return (long) num.intValue();
            }
        }
        // A 0 here means neither getter answered, which callers cannot tell apart from a real
        // zero.
        return 0;
    }

    public final long getBlockCount() {
        Long l;
        Method method = blockCountLongMethod;
        // Same order as getBlockSize: the long getter first, then the int one.
        if (!(method == null || (l = (Long) a(this.statFs, method)) == null)) {
            return l.longValue();
        }
        Method method2 = blockCountMethod;
        if (method2 != null) {
            Integer num = (Integer) a(this.statFs, method2);
            if (num != null) {
                return (long) num.intValue();
            }
        }
        return 0;
    }
}
