/*
 * Reaches the fragment through the listener's owner field. When run, it re-enables that fragment's
 * send button, shows the saved-to-favourites toast, posts EVENT_ID_7 with an empty argument array,
 * and pops back to the nearest OwnStickerSelectFragment.
 */
package app.ui;

import android.widget.Toast;

import app.notify.NotificationCenter;

import io.miltec.vodi.R;

public class StickerSavedRunnable implements Runnable {
    public final ImageLoadNotificationListener owner;

    public StickerSavedRunnable(ImageLoadNotificationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OwnStickerTemplateReviewFragment.getSendButton(owner.owner).setEnabled(true);
        Toast.makeText(owner.owner.getActivity(),
                owner.owner.getActivity().getResources().getString(R.string.own_sticker_preview_template_saved_to_favourites_str), Toast.LENGTH_SHORT).show();
        NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_7, new Object[0]);
        owner.owner.mBaseActivity.onPopToNearestFragment(OwnStickerSelectFragment.class.getName());
    }
}
