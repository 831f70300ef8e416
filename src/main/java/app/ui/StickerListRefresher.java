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
		if(CountryRefreshFragment.getStickers(this.holder.host) != null) {
			for(int e = 0; e < CountryRefreshFragment.getStickers(this.holder.host).size(); ++e) {
				// A match needs both the package id and the sticker id to be equal. The break
				// means only the first match is marked and added.
				if(CountryRefreshFragment.getStickers(this.holder.host).get(e).getPackageId().equals(CountryRefreshFragment.getSelectedSticker(this.holder.host).getPackageId()) && CountryRefreshFragment.getStickers(this.holder.host).get(e).getStickerId().equals(CountryRefreshFragment.getSelectedSticker(this.holder.host).getStickerId())) {
					CountryRefreshFragment.getStickers(this.holder.host).get(e).setRemove(true);
					CountryRefreshFragment.getSelectedStickers(this.holder.host).add(CountryRefreshFragment.getStickers(this.holder.host).get(e));
					break;
				}
			}
		}

		if(CountryRefreshFragment.getSelectedStickers(this.holder.host) != null && CountryRefreshFragment.getSelectedStickers(this.holder.host).size() > 0) {
			CountryRefreshFragment.getDeleteButton(this.holder.host).setEnabled(true);
		} else {
			CountryRefreshFragment.getDeleteButton(this.holder.host).setEnabled(false);
		}

		CountryRefreshFragment.getAdapter(this.holder.host).setStickers(CountryRefreshFragment.getStickers(this.holder.host));
		// This throws when called off the main thread, before the adapter is notified.
		ThreadUtil.throwIfNotCalledOnMainThread(StickerListRefresher.class.getName());
		ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
		CountryRefreshFragment.getAdapter(this.holder.host).notifyDataSetChanged();
	}

	public StickerListRefresher(StickerLoadThread holder) {
		this.holder = holder;
	}
}
