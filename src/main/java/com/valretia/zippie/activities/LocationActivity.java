/*
 * Hosts either a location picker or a message location fragment, chosen by the START_NEW_FRAGMENT
 * extra, and keeps the top back-stack entry name in mCurrentTag. It starts location updates once
 * coarse location permission is granted for request code 1013. The back-stack listener is added in
 * onCreate and removed in onDestroy.
 */
package com.valretia.zippie.activities;

import app.ui.MessageLocationFragment;
import app.core.main.ui.LocationPickerFragment;
import app.util.LocationTracker;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * LocationActivity display location fragment
 *
 */
public class LocationActivity extends BaseHomeActivity implements
        FragmentManager.OnBackStackChangedListener {

    /**
     * this method is called to process behavior click back button of fragment
     */
    private void actionBackFragment() {
        if (TextUtils.isEmpty(mCurrentTag)){
            super.onBackPressed();
        }

        onPopFragment();

    }

    @Override
    public void onBackPressed() {
        actionBackFragment();
    }

    @Override
    public void onBackStackChanged() {
        try {
            // The newest back-stack entry's name becomes mCurrentTag. An empty stack makes index
            // -1 throw, and the catch finishes the activity.
            String backStatName = getFragmentManager().getBackStackEntryAt(
                    getFragmentManager().getBackStackEntryCount() - 1).getName();
            mCurrentTag = backStatName;
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager.addOnBackStackChangedListener(this);
        Intent intent = getIntent();
        // Extras are read without a null check, so this activity must be started with extras. A
        // missing or empty START_NEW_FRAGMENT value adds no fragment.
        String strFragment = intent.getExtras().getString("START_NEW_FRAGMENT");
        if (TextUtils.isEmpty(strFragment)){
            return;
        }

        if (strFragment.equals(LocationPickerFragment.class.getName())) {
            startFragment(LocationPickerFragment.class.getName(), intent.getExtras(), true);
        } else if (strFragment.equals(MessageLocationFragment.class.getName())) {
            startFragment(MessageLocationFragment.class.getName(), intent.getExtras(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 1013 is handled, and only when the permission and result arrays are
        // non-empty and the same length, because index i of permissions pairs with index i of
        // grantResults.
        if (requestCode == 1013 && permissions != null && permissions.length > 0
                && permissions.length == grantResults.length) {
            // request location when required permission granted
            for(int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

                // Updates start at the first granted ACCESS_COARSE_LOCATION entry and the loop
                // then stops, so a repeated entry cannot request twice. A denied or absent coarse
                // permission starts nothing.
                if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && permissionGranted) {
                    LocationTracker.getInstance().requestLocationUpdates();
                    break;
                }
            }
        }
        // The base class receives every permission result, whether or not it was handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
