package app.ui;

import app.notify.NotificationCenter;
import app.util.FragmentUtils;

import android.os.Bundle;

public class ReceivedNotificationListener implements NotificationCenter.Observer
{
	public final OwnStickerSelectFragment owner;

	public ReceivedNotificationListener(OwnStickerSelectFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void didReceivedNotification(int id, Object... args)
	{
		// The selection is reset to -1 even when the fragment is inactive; the refresh is posted
		// only while it is active.
		if (id == NotificationCenter.dataChanged)
		{
			OwnStickerSelectFragment.setSelectedPosition(owner, -1);
			if (FragmentUtils.isFragmentActive(owner)) owner.runOnUIThread(new DeferredRefreshRunnable(this));
		}

	}

	@Override
	public void didReceivedNotificationAPI(int apiId, Bundle args, int completionCode)
	{
	}
}
