/*
 * Tells whether a Location came from a mock provider by calling Location.isFromMockProvider
 * through a Method looked up by reflection, and answers false below the minimum SDK level.
 */
package app.device.probe;

import android.location.Location;

import com.threatmetrix.TrustDefender.internal.K7;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

public final class MockLocationChecker extends K7 {
    @Nullable
    public static final Method isFromMockProviderMethod = K7.b(Location.class, "isFromMockProvider", new Class[0]);

    public static boolean isMockLocation(Location location) {
        if (SystemInfo.Build.Version.SDK_INT >= SystemInfo.Build.VersionCodes.MOCK_PROVIDER_MIN_SDK) {
            Boolean isMock = (Boolean) K7.a(location, isFromMockProviderMethod);
            // A null result cannot be unboxed, so it falls through to false.
            if (isMock != null) {
                return isMock;
            }
        }
        return false;
    }
}
