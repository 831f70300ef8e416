/*
 * Binds to the advertising-identifier service in the com.google.android.gms package and reads the
 * identifier string through a raw Binder transaction. The bind method a(P.a_2) has to be called
 * first. Its connection callback stores the binder and releases a one-shot latch that both classes
 * share. a(int) waits on that latch for the given milliseconds before it queries. A timeout, an
 * interrupt or any exception ends in null.
 */
package app.device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.threatmetrix.TrustDefender.internal.D2;
import com.threatmetrix.TrustDefender.internal.P;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AdIdClient implements D2.c_2 {

    public static final String logTag = DebugLog.tagFor(AdIdClient.class);

    @Nonnull
    public final CountDownLatch connectedLatch = new CountDownLatch(1);
    @Nonnull
    public final AdIdServiceConnection serviceConnection = new AdIdServiceConnection(connectedLatch);


    @Override
    public final boolean a(@Nonnull P.a_2 context) {
        Intent adServiceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        adServiceIntent.setPackage("com.google.android.gms");
        // Returns whether binding started; the binder itself arrives later on the connection
        // callback.
        return context.a.bindService(adServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public final String a(int awaitTimeoutInMS) {
        try {
            // await returns false when the timeout passes first, which skips straight to the null
            // result.
            if (connectedLatch.await(awaitTimeoutInMS, TimeUnit.MILLISECONDS)) {
                // The field is re-read after the wait because onServiceDisconnected may have
                // cleared it in the meantime.
                IBinder binder = serviceConnection.binder;
                return (binder != null) ? (AdIdServiceConnection.queryAdvertisingId(binder)) : null;
            }
        } catch (InterruptedException e) {
            // nothing to do here
        } catch (Exception e) {
            DebugLog.log(logTag, e.toString());
        }

        return null;
    }

    static final class AdIdServiceConnection implements ServiceConnection {
        @Nullable
        public volatile IBinder binder = null;
        public final CountDownLatch connectedLatch;

        public AdIdServiceConnection(CountDownLatch connectedLatch) {
            this.connectedLatch = connectedLatch;
        }

        @Nullable
        public static String queryAdvertisingId(@Nonnull IBinder serviceBinder) {
            Parcel serviceData = Parcel.obtain();
            Parcel serviceReply = Parcel.obtain();

            try {
                serviceData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                serviceBinder.transact(1, serviceData, serviceReply, 0);
                // Rethrows any exception the service wrote into the reply, so a failed call never
                // reads a bogus string.
                serviceReply.readException();

                return serviceReply.readString();
            } catch (Exception e) {
                getLogTag();
            } finally {
                // Both parcels go back to the pool on success and on failure alike.
                serviceReply.recycle();
                serviceData.recycle();
            }
            return null;
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, @Nullable IBinder binder) {
            // A null binder leaves the latch closed, so the waiting caller simply times out.
            if (binder != null) {
                this.binder = binder;
                connectedLatch.countDown();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            binder = null;
        }
    }

    public static String getLogTag() {
        return logTag;
    }
}
