/*
 * Dismisses the loading dialog, then shows the empty view when the recharge history list is null
 * or empty, and otherwise calls notifyHistoryChanged.
 */
package app.ui;

public class RefreshRunnable implements Runnable
{
	public final MobileRechargeHistoryFragment owner;

	public RefreshRunnable(MobileRechargeHistoryFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.dismissLoadingDialog();
		if (MobileRechargeHistoryFragment.getHistoryItems(owner) == null || MobileRechargeHistoryFragment.getHistoryItems(owner).size() == 0)
		{
			owner.showEmptyView(MobileRechargeHistoryFragment.getEmptyView(owner));
		}
		else
		{
			MobileRechargeHistoryFragment.notifyHistoryChanged(owner);
		}
	}
}
