/*
 * Main-thread step run for a StickerLoadThread against its host
 * OwnStickerDeleteMyTemplateFragment. It finds the sticker in the host's list whose package id and
 * sticker id both match the selected sticker, marks it for removal and adds it to the selected
 * list. It then enables the delete button only when the selection is non-empty, and passes the
 * list to the adapter and refreshes it.
 */
package app.ui;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

public class StickerListRefresher implements Runnable {
	public final StickerLoadThread holder;
	@Override
	public void run() {
		// With a null sticker list, nothing is marked, but the button and adapter are still
		// updated below.
		if(OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host) != null) {
			for(int e = 0; e < OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host).size(); ++e) {
				// Both ids must match; break stops at the first match, so of any duplicates only
				// the first is marked, and with no match both lists stay unchanged.
				if(OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host).get(e).getPackageId().equals(OwnStickerDeleteMyTemplateFragment.getSelectedSticker(this.holder.host).getPackageId()) && OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host).get(e).getStickerId().equals(OwnStickerDeleteMyTemplateFragment.getSelectedSticker(this.holder.host).getStickerId())) {
					OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host).get(e).setRemove(true);
					OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.holder.host).add(OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host).get(e));
					break;
				}
			}
		}

		// A null or empty selection disables the delete button.
		if(OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.holder.host) != null && OwnStickerDeleteMyTemplateFragment.getSelectedStickers(this.holder.host).size() > 0) {
			OwnStickerDeleteMyTemplateFragment.getDeleteButton(this.holder.host).setEnabled(true);
		} else {
			OwnStickerDeleteMyTemplateFragment.getDeleteButton(this.holder.host).setEnabled(false);
		}

		OwnStickerDeleteMyTemplateFragment.getAdapter(this.holder.host).setStickers(OwnStickerDeleteMyTemplateFragment.getStickers(this.holder.host));
		// Throws when not called on the main thread, before the adapter is told to redraw.
		ThreadUtil.throwIfNotCalledOnMainThread(StickerListRefresher.class.getName());
		ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
		OwnStickerDeleteMyTemplateFragment.getAdapter(this.holder.host).notifyDataSetChanged();
	}

	public StickerListRefresher(StickerLoadThread holder) {
		this.holder = holder;
	}
}
