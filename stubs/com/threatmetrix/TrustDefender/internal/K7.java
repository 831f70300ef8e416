// Stand-in for ThreatMetrix's internal class K7 (fraud check, not served): the reflection helpers that the probes extend; each gives null where Java's reflection fails.
package com.threatmetrix.TrustDefender.internal;

import java.lang.reflect.Method;

public class K7 {

    /**
     * Names of the platform classes that probes look up.
     */
    public static class O {
        public static final String STAT_FS = "android.os.StatFs";
    }

    public static Class<?> a(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Method b(Class<?> type, String name, Class<?>[] parameterTypes) {
        if (type == null) {
            return null;
        }
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    public static Object a(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object a(Class<?> type, Class<?>[] parameterTypes, Object[] args) {
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(parameterTypes).newInstance(args);
        } catch (Exception e) {
            return null;
        }
    }
}
