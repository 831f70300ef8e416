/*
 * Finds the OwnStickerMoreFragment tagged with its class name in the activity's fragment manager
 * and flags it for reload if found. It then navigates back from the detail fragment whether or not
 * the lookup succeeded; instanceof also rejects a null result.
 */
package app.ui;

import android.app.Fragment;

import com.valretia.zippie.fragments.OwnStickerMoreDetailTemplateFragment;

public class StickerDetailRunnable implements Runnable {
    public final OwnStickerMoreDetailTemplateFragment fragment;

    public StickerDetailRunnable(OwnStickerMoreDetailTemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Fragment baseFragment = fragment.mBaseActivity.getFragmentManager().findFragmentByTag(OwnStickerMoreFragment.class.getName());
        if (baseFragment instanceof OwnStickerMoreFragment) {
            OwnStickerMoreFragment ownStickerFragment = (OwnStickerMoreFragment) baseFragment;
            ownStickerFragment.setNeedsReload(true);
        }
        OwnStickerMoreDetailTemplateFragment.goBack(fragment);
    }
}
