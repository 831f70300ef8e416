/*
 * Handles the request-completed notification for the contact selection fragment, reading the first
 * argument as a success flag and ignoring calls that lack a Boolean there.
 */
package app.ui;

import app.notify.NotificationCenter3;

import android.os.Bundle;
import android.os.Handler;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;

public class RequestNotificationListener implements NotificationCenter3.NotificationObserver
{
	public final SelectContactFragment owner;

	public RequestNotificationListener(SelectContactFragment owner)
	{
		this.owner = owner;
	}


	@Override
	public Handler getUIHandlerNotificationCenter()
	{
		return SelectContactFragment.getUiHandler(owner);
	}

	@Override
	public void didReceivedNotification(int id, Object... args)
	{
		if (id == NotificationCenter3.requestCompleted)
		{
			if (args != null && args.length > 0 && args[0] instanceof Boolean)
			{
				// Both outcomes close the loading dialog and stop if the fragment has lost its
				// activity; success then posts SelectContactRunnable to the UI thread.
				if ((Boolean) args[0])
				{
					owner.dismissLoadingDialogNotCancel();

					if (owner.getActivity() == null)
					{
						return;
					}

					owner.runOnUIThread(new SelectContactRunnable(this));
				}
				else
				{
					owner.dismissLoadingDialogNotCancel();
					if (owner.getActivity() == null)
					{
						return;
					}

					// A failure while the network is up does nothing further; only a failure while
					// offline posts ActivityDismissRunnable.
					if (!Utils.isNetworkAvailable(ZippieApplication.instance))
					{
						owner.runOnUIThread(new ActivityDismissRunnable(this));
					}
				}
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId)
	{
	}

}
