/*
 * Holds the app's custom permission name strings as constants, grouped under a nested holder
 * class.
 */
package app.config;

public final class AppPermissions {
    public static final class Permissions {
        public static final String C2D_MESSAGE = "io.miltec.vodi.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "io.miltec.vodi.permission.MAPS_RECEIVE";
    }
}
