/*
 * Observes notification-center events for the own-sticker selection fragment. On the own-sticker
 * event it resets the selected position to -1 and, if the fragment is still active, posts
 * DeferredRefreshRunnable to the UI thread; the API callback does nothing.
 */
package app.ui;

import app.notify.NotificationCenter3;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.os.Handler;

public class ReceivedNotificationListener implements NotificationCenter3.NotificationObserver
{
	public final OwnStickerSelectFragment owner;

	public ReceivedNotificationListener(OwnStickerSelectFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void didReceivedNotification(int id, Object... args)
	{
		if (id == NotificationCenter3.OWN_STICKER_EVENT)
		{
			OwnStickerSelectFragment.setSelectedPosition(owner, -1);
			if (FragmentUtils.isFragmentActive(owner)) owner.runOnUIThread(new DeferredRefreshRunnable(this));
		}

	}

	@Override
	public void didReceivedNotificationAPI(int apiId, Bundle args, int completionCode)
	{
	}

	@Override
	public Handler getUIHandlerNotificationCenter()
	{
		// Hands the notification center the fragment's own UI handler.
		return owner.mUIHandler;
	}
}
