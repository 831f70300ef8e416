/*
 * Wraps the platform FingerprintManager. getManager returns it only on API 23 or later with
 * USE_FINGERPRINT granted. getFingerprintStatus reads hardware and enrollment from it, and
 * startAuthentication runs one scan whose callbacks reach the listener. A helper holds at most one
 * running scan in cancellationSignal, and starting again cancels the earlier scan first.
 */
package com.valretia.zippie.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.valretia.zippie.ZippieApplication;

/**
 * Asks the device's fingerprint reader to confirm the user and tells the listener how it went.
 * getFingerprintStatus gives -1 when a reader is there with fingerprints enrolled, 1 when a reader
 * is there with none enrolled, and 0 when there is no usable reader.
 */
public class FingerprintHelper {

    /**
     * The values are not ordered by readiness (ready is -1, unavailable 0), so compare them by
     * equality, never by sign.
     */
    public static final int STATUS_READY = -1;
    public static final int STATUS_NOT_ENROLLED = 1;
    public static final int STATUS_UNAVAILABLE = 0;

    public interface FingerprintListener {
        void onAuthenticated();

        void onHelp(String message);

        void onError(String message);

        void onFailed();

        void onUnavailable();
    }

    public final FingerprintListener listener;
    /**
     * Set while a scan runs and cleared by cancelAuthentication; null means there is nothing to
     * cancel.
     */
    public CancellationSignal cancellationSignal;

    public FingerprintHelper(FingerprintListener listener) {
        this.listener = listener;
    }

    public static FingerprintHelper create(FingerprintListener listener) {
        return new FingerprintHelper(listener);
    }

    @SuppressWarnings("deprecation")
    public static FingerprintManager getManager() {
        Context context = ZippieApplication.instance;
        // The SDK check must run before checkSelfPermission, which exists only from API 23. A
        // missing application context, an older API or a missing permission each give null.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static int getFingerprintStatus() {
        FingerprintManager manager = getManager();
        if (manager == null || !manager.isHardwareDetected()) {
            return STATUS_UNAVAILABLE;
        }
        return manager.hasEnrolledFingerprints() ? STATUS_READY : STATUS_NOT_ENROLLED;
    }

    @SuppressWarnings("deprecation")
    public void startAuthentication() {
        FingerprintManager manager = getManager();
        // A missing reader, or a reader with no enrolled finger, gives onUnavailable and starts no
        // scan.
        if (manager == null || getFingerprintStatus() != STATUS_READY) {
            if (listener != null) {
                listener.onUnavailable();
            }
            return;
        }
        // Stops any earlier scan before a new signal replaces it. The cancel error that the old
        // scan then reports is dropped below.
        cancelAuthentication();
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (listener != null) {
                    listener.onAuthenticated();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (listener != null) {
                    listener.onHelp(String.valueOf(helpString));
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Cancel errors are dropped so that cancelAuthentication or a restart does not
                // reach the listener as an error.
                if (listener != null && errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    listener.onError(String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, null);
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
