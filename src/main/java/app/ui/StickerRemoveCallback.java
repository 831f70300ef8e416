package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Confirm handler for deleting the user's own stickers. On confirm it marks the selected ones,
 * asks the media SDK to delete them, then rebuilds the fragment's list and adapter without them.
 */
public class StickerRemoveCallback implements DeleteAvatarDialog.ConfirmListener {
    public final DeleteAvatarDialog loadingDialog;
    public final CountryRefreshFragment fragment;

    public StickerRemoveCallback(CountryRefreshFragment ownStickerDeleteFragment, DeleteAvatarDialog deleteAvatarDialog) {
        this.fragment = ownStickerDeleteFragment;
        this.loadingDialog = deleteAvatarDialog;
    }

    @Override
    public void onConfirm(boolean confirm) {
        // The dialog is dismissed first, whatever the answer.
        this.loadingDialog.hideFromActivity(this.fragment.mBaseActivity);
        // Declining, or having nothing selected, leaves the lists and the button unchanged.
        if (confirm && CountryRefreshFragment.getSelectedStickers(this.fragment) != null && CountryRefreshFragment.getSelectedStickers(this.fragment).size() > 0) {
            // Mark every sticker that was selected for removal
            if (CountryRefreshFragment.getStickers(this.fragment) != null && CountryRefreshFragment.getStickers(this.fragment).size() > 0) {
                // Stickers are matched by id with equals, not by object identity.
                Iterator it = CountryRefreshFragment.getStickers(this.fragment).iterator();
                while (it.hasNext()) {
                    OwnStickerObject sticker = (OwnStickerObject) it.next();
                    Iterator it2 = CountryRefreshFragment.getSelectedStickers(this.fragment).iterator();
                    while (it2.hasNext()) {
                        OwnStickerObject ownStickerObject = (OwnStickerObject) it2.next();
                        if (sticker.getStickerId().equals(ownStickerObject.getStickerId())) {
                            sticker.setRemove(true);
                        }
                    }
                }
            }
            // The selection is passed on before being replaced. A new empty list is assigned
            // instead of clearing the one given to deleteOwnStickers.
            SdkRegistry.getInstance().getMedia().requestDeleteTemplateOwnStickers(CountryRefreshFragment.getSelectedStickers(this.fragment));
            CountryRefreshFragment.setSelectedStickers(this.fragment, new ArrayList());
            ArrayList arrayList = new ArrayList();
            if (CountryRefreshFragment.getStickers(this.fragment) != null && CountryRefreshFragment.getStickers(this.fragment).size() > 0) {
                Iterator it3 = CountryRefreshFragment.getStickers(this.fragment).iterator();
                while (it3.hasNext()) {
                    OwnStickerObject ownStickerObject2 = (OwnStickerObject) it3.next();
                    if (!ownStickerObject2.isRemove()) {
                        arrayList.add(ownStickerObject2);
                    }
                }
            }
            CountryRefreshFragment.setStickers(this.fragment, arrayList);
            CountryRefreshFragment.getAdapter(this.fragment).setStickers(CountryRefreshFragment.getStickers(this.fragment));
            // Throws unless called on the main thread, before the adapter is notified.
            ThreadUtil.throwIfNotCalledOnMainThread(StickerRemoveCallback.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            CountryRefreshFragment.getAdapter(this.fragment).notifyDataSetChanged();
            // Nothing is selected any more, so delete is disabled.
            CountryRefreshFragment.getDeleteButton(this.fragment).setEnabled(false);
        }
    }
}
