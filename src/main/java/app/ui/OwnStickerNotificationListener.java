/*
 * Reacts to two NotificationCenter3 events for one OwnStickerMoreDetailTemplateFragment. A
 * completed sticker download shows an information dialog, with a DialogCloseListener built on this
 * observer, but only while the fragment has an activity. A free setup event runs
 * StickerFreeSetupRunnable on the UI thread when attached, or else only marks the fragment for a
 * refresh. The handler supplied to the center is the fragment's own UI handler, and API
 * notifications are ignored.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.NotificationCenter3;
import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.fragments.OwnStickerMoreDetailTemplateFragment;

import io.miltec.vodi.R;

public class OwnStickerNotificationListener implements NotificationCenter3.NotificationObserver {
    public final OwnStickerMoreDetailTemplateFragment fragment;

    public OwnStickerNotificationListener(OwnStickerMoreDetailTemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return OwnStickerMoreDetailTemplateFragment.getUiHandler(fragment);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Any other id is ignored.
        if (id == NotificationCenter3.ownStickerDownloadCompleted) {
            // Without an activity the download notice is dropped, not deferred.
            if (fragment.getActivity() != null) {
                CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(fragment.getString(R.string.common_information_payment_str),
                        fragment.getString(R.string.own_sticker_complete_download_str),
                        fragment.getString(R.string.common_ok_str));
                customAlertDialog.setListener(new DialogCloseListener(this));
                customAlertDialog.showFromActivity(fragment.mBaseActivity);
            }
        } else if (id == NotificationCenter3.ownStickerFreeSetup) {
            if (fragment.getActivity() != null) {
                fragment.runOnUIThread(new StickerFreeSetupRunnable(this));
            } else {
                // With no activity the UI work cannot run now, so only the refresh flag is set for
                // the fragment to act on later.
                OwnStickerMoreDetailTemplateFragment.setNeedsRefresh(fragment, true);
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle event, int requestType) {}
}
