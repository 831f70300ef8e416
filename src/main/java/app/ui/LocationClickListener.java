/*
 * Click handler that sends the picked location through the host fragment, or only logs when both
 * coordinates are exactly zero.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;
import android.view.View;

import com.valretia.zippie.utils.log.ZippiLog;

public class LocationClickListener implements View.OnClickListener {
	public final LocationPickerFragment host;

	public LocationClickListener(LocationPickerFragment fragment) {
		host = fragment;
	}

	@Override
	public void onClick(View v) {
		// A zero in just one coordinate still sends.
		if (host.latitude == 0 && host.longitude == 0) {
			ZippiLog.i(":: don't send location with mLatitude == 0 && mLongitude == 0");
		} else {
			host.sendLocationMessage(v);
		}
	}
}
