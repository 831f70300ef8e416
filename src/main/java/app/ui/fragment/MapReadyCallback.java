/*
 * Receives the Google map once it is ready and stores it on PayWithCashFragment's googleMap field.
 * A non-null map has its zoom buttons turned off. A null map leads to an alert asking the user to
 * update Google Play services, with an UpdateDialogListener attached.
 */
package app.ui.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class MapReadyCallback implements OnMapReadyCallback
{
    public final PayWithCashFragment fragment;

    public MapReadyCallback(PayWithCashFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // The map is stored before the null check, so a null map also overwrites any earlier value
        // on the fragment.
        this.fragment.googleMap = googleMap;
        if(this.fragment.googleMap != null)
        {
            this.fragment.googleMap.getUiSettings().setZoomControlsEnabled(false);
        } else
        {
            // No map available: ask the user to update Google Play services
            CustomAlertDialog dialog = CustomAlertDialog.newInstance(this.fragment.getActivity().getResources().getString(R.string.common_alert_str), this.fragment.getActivity().getResources().getString(R.string.message_update_google_play_service_str));
            dialog.setListener(new UpdateDialogListener(this));
            dialog.showFromActivity(this.fragment.mBaseActivity);
        }

    }
}
