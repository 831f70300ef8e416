/*
 * Handles the answer from the sticker-delete confirmation dialog for the template sticker
 * fragment. If the user confirms and the selection is not empty, it flags each listed sticker
 * whose id matches a selected one and asks the media service to delete the selection. It then
 * clears the selection and rebuilds the fragment's list without the flagged entries. Finally it
 * hands the rebuilt list to the adapter, notifies the adapter and disables the delete button.
 */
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
 * Keeps the dialog and fragment it was built with; both are fixed at construction and read on each
 * confirm.
 */
public class StickerRemoveCallback implements DeleteAvatarDialog.ConfirmListener {
    public final DeleteAvatarDialog loadingDialog;
    public final OwnStickerDeleteMyTemplateFragment fragment;

    public StickerRemoveCallback(OwnStickerDeleteMyTemplateFragment ownStickerDeleteFragment, DeleteAvatarDialog deleteAvatarDialog) {
        this.fragment = ownStickerDeleteFragment;
        this.loadingDialog = deleteAvatarDialog;
    }

    @Override
    public void onConfirm(boolean confirm) {
        // The dialog is hidden on every answer, including a cancel or an empty selection, before
        // any other step runs.
        this.loadingDialog.hideFromActivity(this.fragment.mBaseActivity);
        if (confirm && OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.fragment) != null && OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.fragment).size() > 0) {
            // Mark every sticker that was selected for removal
            if (OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment) != null && OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment).size() > 0) {
                Iterator it = OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment).iterator();
                while (it.hasNext()) {
                    OwnStickerObject sticker = (OwnStickerObject) it.next();
                    Iterator it2 = OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.fragment).iterator();
                    while (it2.hasNext()) {
                        OwnStickerObject ownStickerObject = (OwnStickerObject) it2.next();
                        // Stickers are matched by id with equals, so a selected object that is a
                        // different instance still flags the listed sticker; each listed sticker
                        // is checked against the whole selection.
                        if (sticker.getStickerId().equals(ownStickerObject.getStickerId())) {
                            sticker.setRemove(true);
                        }
                    }
                }
            }
            // The selection is sent before the next line replaces it, so the request receives the
            // stickers the user picked.
            SdkRegistry.getInstance().getMedia().requestDeleteTemplateOwnStickers(OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.fragment));
            OwnStickerDeleteMyTemplateFragment.setSelectedStickers(this.fragment, new ArrayList());
            ArrayList arrayList = new ArrayList();
            if (OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment) != null && OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment).size() > 0) {
                Iterator it3 = OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment).iterator();
                while (it3.hasNext()) {
                    OwnStickerObject ownStickerObject2 = (OwnStickerObject) it3.next();
                    // For example, a list of A, B and C with B selected flags B, and the new list
                    // holds A and C.
                    if (!ownStickerObject2.isRemove()) {
                        arrayList.add(ownStickerObject2);
                    }
                }
            }
            OwnStickerDeleteMyTemplateFragment.setStickers(this.fragment, arrayList);
            OwnStickerDeleteMyTemplateFragment.getAdapter(this.fragment).setStickers(OwnStickerDeleteMyTemplateFragment.getStickers(this.fragment));
            ThreadUtil.throwIfNotCalledOnMainThread(StickerRemoveCallback.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            OwnStickerDeleteMyTemplateFragment.getAdapter(this.fragment).notifyDataSetChanged();
            // The selection was reset to an empty list above, so the delete button is disabled to
            // match.
            OwnStickerDeleteMyTemplateFragment.getDeleteButton(this.fragment).setEnabled(false);
        }
    }
}
