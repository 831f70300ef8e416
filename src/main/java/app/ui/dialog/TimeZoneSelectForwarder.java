/*
 * Passes the time zone adapter's selection on to its dialog. On each pick it first hides the
 * dialog through its host activity, then hands the zone to the dialog's listener if one is set.
 */
package app.ui.dialog;

import app.ui.adapter.TimeZoneAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import java.util.TimeZone;

public class TimeZoneSelectForwarder implements TimeZoneAdapter.OnTimeZoneSelectedListener {
    private final TimeZoneSelectDialog dialog;

    public TimeZoneSelectForwarder(TimeZoneSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeZoneSelected(TimeZone timeZone) {
        // The cast needs the host to be a BaseActivityWithApplication.
        dialog.hideFromActivity((BaseActivityWithApplication) dialog.getActivity());
        if (TimeZoneSelectDialog.getListener(dialog) != null) {
            TimeZoneSelectDialog.getListener(dialog).onTimeZoneSelect(timeZone);
        }
    }
}
