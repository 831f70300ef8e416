/*
 * Observes sticker notifications for OwnStickerMoreFragment. A removed package is dropped from the
 * fragment's category list and the list is reapplied; a failed download shows an error alert when
 * an activity is attached. After either event a refresh runnable is posted to the UI thread.
 * Delivery happens on the fragment's own UI handler.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import com.valretia.zippie.entities.StickerCategoryBean;

import io.miltec.vodi.R;

import java.util.ArrayList;

import app.notify.NotificationCenter3;
import app.ui.dialog.CustomAlertDialog;

public class StickerCategoryNotifier implements NotificationCenter3.NotificationObserver {
    public final OwnStickerMoreFragment screen;

    public StickerCategoryNotifier(OwnStickerMoreFragment screen){
        this.screen = screen;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Both handled events read the package id from args[0], so a call with null or no
        // arguments returns first.
        if (args == null || args.length <= 0) {
            return;
        }

        if (id == NotificationCenter3.PACKAGE_REMOVED || id == NotificationCenter3.DOWNLOAD_FAILED) {
            String id1 = (String) args[0];

            if (id == NotificationCenter3.PACKAGE_REMOVED) {
                // Builds a new list of every category whose package id differs from the removed
                // one. With a null or empty list the result is empty. For example, categories A, B
                // and C with B removed leave A and C.
                ArrayList<StickerCategoryBean> tempList = new ArrayList<>();
                if (OwnStickerMoreFragment.getAllCategories(screen) != null && OwnStickerMoreFragment.getAllCategories(screen).size() > 0) {
                    for (StickerCategoryBean item : OwnStickerMoreFragment.getAllCategories(screen)) {
                        if (!item.getPackageId().equals(id1)) {
                            tempList.add(item);
                        }
                    }
                }

                OwnStickerMoreFragment.setAllCategories(screen, tempList);

                // Reads the list back through the getter, so the fragment applies exactly what was
                // just stored.
                OwnStickerMoreFragment.applyCategories(screen, OwnStickerMoreFragment.getAllCategories(screen));
            } else if (id == NotificationCenter3.DOWNLOAD_FAILED) {
                if (screen.mBaseActivity != null) {
                    CustomAlertDialog.newInstance(screen.getString(R.string.common_error_title), screen.getString(R.string.message_detail_setting_apply_bg_can_not_download_str))
                            .showFromActivity(screen.mBaseActivity);
                }
            }
            // Runs after both the removal and the download-failure branch.
            screen.runOnUIThread(new DelayedRefreshRunnable(this));
        }
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // Tells the notification center which handler to deliver callbacks on.
        return OwnStickerMoreFragment.getUiHandler(screen);
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle data, int error) {

    }
}
