/*
 * Starts location updates when the no-argument permission-granted callback fires. It does so only
 * while the fragment is resumed and attached to an activity that is not finishing, so a detached
 * or backgrounded screen does not start them. The variants taking permission names, including the
 * denial and rationale callbacks, do nothing.
 */
package app.ui.fragment;

import app.ui.callback.PermissionCallback;
import app.util.LocationTracker;

public class PermissionGrantedListener implements PermissionCallback
{
    public final PayWithCashFragment fragment;

    public PermissionGrantedListener(PayWithCashFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(String... permissions)
    {
    }

    @Override
    public void onPermissionDenied(String... permissions)
    {
    }

    @Override
    public void onRationalShow(String... permissions)
    {
    }

    @Override
    public void onPermissionGranted()
    {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isResumed())
        {
            LocationTracker.getInstance().requestLocationUpdates();
        }

    }
}
