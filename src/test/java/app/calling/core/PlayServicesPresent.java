package app.calling.core;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Play services: the host has none, so the security provider that calls install
 * first counts as installed, as it is on a phone with Play services. Tests that call use it with
 * instrumentedPackages = "com.google.android.gms.security".
 */
@Implements(ProviderInstaller.class)
public class PlayServicesPresent {
    @Implementation
    protected static void installIfNeeded(Context context) {
    }
}
