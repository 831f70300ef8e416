/*
 * Reloads a template-deletion fragment's own-sticker list when the app notification center reports
 * that own stickers changed; other ids and API notifications are ignored.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

public class RefreshNotificationListener implements NotificationCenter.Observer {
	public final OwnStickerDeleteMyTemplateFragment fragment;
	public RefreshNotificationListener(OwnStickerDeleteMyTemplateFragment fragment) {
		this.fragment = fragment;
	}
@Override
	public void didReceivedNotification(int id, Object... args) {
		if (id == NotificationCenter.OWN_STICKERS_CHANGED) {
			OwnStickerDeleteMyTemplateFragment.refreshOwnStickers(fragment);
		}
	};
	@Override
	public void didReceivedNotificationAPI(int id, Bundle args,
			int apiRequestId) {
		
	}
}
