/*
 * Listens for background download state notifications and maps each state onto the
 * ApplyBackgroundFragment. State 1 enables its preview, 0 disables it, and 2 disables it and also
 * shows an alert through the fragment's base activity. The fragment is held for the listener's
 * whole life.
 */
package app.ui;

import app.notify.NotificationCenter;
import app.ui.dialog.CustomAlertDialog;

import android.os.Bundle;

import io.miltec.vodi.R;

public class DownloadNotificationListener implements NotificationCenter.Observer {

    public final ApplyBackgroundFragment fragment;

    public DownloadNotificationListener(ApplyBackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Any other notification id, a null argument array or a non-Integer first argument is
        // ignored.
        if (id != NotificationCenter.backgroundDownloadState || args == null || !(args[0] instanceof Integer)) {
            return;
        }

        // state 1 enables the preview; state 2 also reports that the download failed
        switch ((int) args[0]) {
            case 1:
                ApplyBackgroundFragment.applyPreviewState(fragment, true);
                break;
            // Unknown state values match no case and change nothing.
            case 0:
                ApplyBackgroundFragment.applyPreviewState(fragment, false);
                break;
            case 2:
                ApplyBackgroundFragment.applyPreviewState(fragment, false);
                CustomAlertDialog.newInstance(fragment.getActivity().getResources().getString(R.string.common_alert_str), fragment.getActivity().getResources().getString(R.string.message_detail_setting_apply_bg_can_not_download_str)).showFromActivity(fragment.mBaseActivity);
                break;
        }
    }

    @Override
    public void didReceivedNotificationAPI(final int id, Bundle args, int error) {

    }

}
