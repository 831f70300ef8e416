/*
 * Wraps the map fragment's view in a MapWrapperLayout so that touches reach a listener given
 * through setTouchListener; that call works only after onCreateView has made the wrapper.
 * onCreateView creates the map view only once and puts it back into the wrapper each time, and
 * getView returns that wrapper.
 */
package com.valretia.zippie.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.MapWrapperLayout;
import com.google.android.gms.maps.MapFragment;

public class MessageCustomMapFragment extends MapFragment {
    public View mapView;
    public MapWrapperLayout wrapperLayout;

    public void setTouchListener(MapWrapperLayout.OnTouchListener listener) {
        wrapperLayout.setOnTouchListener(listener);
    }

    @Override
    public View getView() {
        return wrapperLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The map view is created once and reused across view recreations
        if (mapView == null) {
            mapView = super.onCreateView(inflater, container, savedInstanceState);
        }

        // Clearing the old wrapper detaches the cached map view, so addView does not throw on a
        // child that still has a parent.
        if (wrapperLayout != null) {
            wrapperLayout.removeAllViews();
        } else {
            wrapperLayout = new MapWrapperLayout(getActivity());
        }

        wrapperLayout.addView(mapView);
        return wrapperLayout;
    }
}
