/*
 * Shares one Google Play services location client across the app and passes its events on to a
 * list of observers. The constructor builds the client and a high-accuracy request. Callers then
 * call connect(), and onConnected tells every observer that the client is connected.
 * requestLocationUpdates starts fused updates and hands observers the last known location. Each
 * later fix reaches them through onLocationChanged. Suspension and connection failure are not
 * forwarded.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker  implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * tracker.
     */
    public static volatile LocationTracker instance;
    public LocationRequest locationRequest;
    public GoogleApiClient googleApiClient;
    public List<LocationObserver> observers = new ArrayList<>();

    public LocationTracker() {
        googleApiClient = new GoogleApiClient.Builder(ZippieApplication.instance)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Updates are asked for every 5000 ms, and delivered no faster than every 1000 ms.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000 * 5);
        locationRequest.setFastestInterval(1000);
    }


    public static LocationTracker getInstance() {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void disconnect() {
        // Disconnecting is skipped unless the client exists and is connected.
        if((googleApiClient!=null)&&googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public boolean isConnected() {
        return googleApiClient.isConnected();
    }

    public void requestLocationUpdates() {
        try {
            // Returns quietly only when neither the fine nor the coarse permission is granted.
            // Either one is enough to go on.
            if (ContextCompat.checkSelfPermission(
                    ZippieApplication.instance,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                    ZippieApplication.instance,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            // The last known location may be null, and observers receive it as it is.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            for (LocationObserver observer : observers) {
                observer.onLocationAcquired(lastLocation);
            }
        } catch (Exception ex) {
            // Any failure here, such as calling this before the client connects, is only logged
            // and no observer is told.
            ZippiLog.v(ex.getMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        for (LocationObserver observer : observers) {
            observer.onLocationUpdated(location);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // If an observer throws, the remaining observers are not notified of the connection, and
        // every observer then gets onConnectionError with the exception message.
        try {
            for (LocationObserver observer : observers) {
                observer.onClientConnected();
            }
        }catch (Exception ex){
            ZippiLog.v(ex.getMessage());
            String errorMsg = ex.getMessage();
            for (LocationObserver observer : observers) {
                observer.onConnectionError(errorMsg);
            }
        }
    }

    /**
     * Suspension is not passed on to observers.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    //this method work only when setting > Location >On
    public boolean isGpsEnabled(BaseActivityWithApplication baseActivity) {
        // Reports only whether the GPS provider is on. Network-based location is not considered.
        boolean enable = false;
        try {
            LocationManager lm = (LocationManager) baseActivity.getSystemService(Context.LOCATION_SERVICE);
            enable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!enable) {
                return false;
            }
        } catch (Exception ex) {
            ZippiLog.v(ex.getMessage());
            CustomAlertDialog.newInstance(baseActivity.getResources().getString(
                    R.string.common_alert_str), ex.getMessage()).showFromActivity(baseActivity);
            return false;
        }
        return enable;
    }

    /**
     * Connection failures are not passed on to observers.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    public synchronized void removeListener(LocationObserver locationObserver) {
        observers.remove(locationObserver);
    }

    /**
     * Null observers are ignored, and so is an observer already in the list, compared by identity,
     * so each observer is notified once per event.
     */
    public synchronized void addListener(LocationObserver locationObserver) {
        if (locationObserver != null) {
            boolean found = false;
            for (LocationObserver observer : observers) {
                if (observer != null) {
                    if (locationObserver == observer) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                observers.add(locationObserver);
            }
        }
    }

    /**
     * Callbacks: onLocationAcquired gets the last known location from requestLocationUpdates,
     * onLocationUpdated gets each later fix, and onClientConnected and onConnectionError report
     * the result of onConnected.
     */
    public interface LocationObserver {

        void onLocationUpdated(Location location);

        void onLocationAcquired(Location location);

        void onClientConnected();

        void onConnectionError(String errorMsg);

    }
}
