/*
 * Closes the activity that hosts the owning VotingSuccessFragment on any click, casting it to
 * BaseActivityWithApplication for FragmentUtils.closeActivity.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.util.FragmentUtils;

public class ActivityClickListener implements View.OnClickListener
{
	public final VotingSuccessFragment owner;

	public ActivityClickListener(VotingSuccessFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View mainView)
	{
		FragmentUtils.closeActivity((BaseActivityWithApplication) owner.getActivity());
	}
}
