/*
 * Returns the selected sticker to the caller of the sticker review screen as an OK result and then
 * finishes that activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

public class StickerResultReturner implements Runnable {
    
    public final ImageLoadNotificationListener owner;
    
    public StickerResultReturner(ImageLoadNotificationListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // If the fragment has no base activity it is already detached, and no result is set.
        if (owner.owner.mBaseActivity != null) {
            Intent i = new Intent();
            // The sticker is put into the result intent under the key "OwnStickerObject", where
            // the receiving activity reads it.
            i.putExtra("OwnStickerObject",
                    OwnStickerTemplateReviewFragment.getSelectedSticker(owner.owner));
            owner.owner.mBaseActivity.setResult(Activity.RESULT_OK, i);
            owner.owner.mBaseActivity.finish();
        }
    }
}
