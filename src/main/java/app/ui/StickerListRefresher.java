package app.ui;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

/**
 * Marks the selected sticker as removed, updates the buttons and redraws the list. It must run on
 * the main thread.
 */
public class StickerListRefresher implements Runnable {
	public final StickerLoadThread holder;
	@Override
	public void run() {
		// A selected sticker is needed whenever the list is present, because every entry is
		// compared against it.
		if(OwnStickerDeleteFragment.getStickerList(this.holder.host) != null) {
			for(int e = 0; e < OwnStickerDeleteFragment.getStickerList(this.holder.host).size(); ++e) {
				// A match needs both the package id and the sticker id to be equal. The break
				// means only the first match is marked and added.
				if(((OwnStickerObject)OwnStickerDeleteFragment.getStickerList(this.holder.host).get(e)).getPackageId().equals(OwnStickerDeleteFragment.getSelectedSticker(this.holder.host).getPackageId()) && ((OwnStickerObject)OwnStickerDeleteFragment.getStickerList(this.holder.host).get(e)).getStickerId().equals(OwnStickerDeleteFragment.getSelectedSticker(this.holder.host).getStickerId())) {
					((OwnStickerObject)OwnStickerDeleteFragment.getStickerList(this.holder.host).get(e)).setRemove(true);
					OwnStickerDeleteFragment.getRemovedStickers(this.holder.host).add(OwnStickerDeleteFragment.getStickerList(this.holder.host).get(e));
					break;
				}
			}
		}

		if(OwnStickerDeleteFragment.getRemovedStickers(this.holder.host) != null && OwnStickerDeleteFragment.getRemovedStickers(this.holder.host).size() > 0) {
			OwnStickerDeleteFragment.getConfirmButton(this.holder.host).setEnabled(true);
		} else {
			OwnStickerDeleteFragment.getDeleteButton(this.holder.host).setEnabled(false);
		}

		OwnStickerDeleteFragment.getAdapter(this.holder.host).setData(OwnStickerDeleteFragment.getStickerList(this.holder.host));
		// This throws when called off the main thread, before the adapter is notified.
		ThreadUtil.throwIfNotCalledOnMainThread(StickerListRefresher.class.getName());
		ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
		OwnStickerDeleteFragment.getAdapter(this.holder.host).notifyDataSetChanged();
	}

	public StickerListRefresher(StickerLoadThread holder) {
		this.holder = holder;
	}
}
