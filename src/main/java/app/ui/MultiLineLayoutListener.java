/*
 * Global-layout listener that, after layout, checks whether the product text wraps onto more than
 * one line and, if it does, asks the voting dashboard fragment to resize its left, center and
 * right tab layouts.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class MultiLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final TextView productTextView;

	public final VotingDashboardFragment fragment;

	public MultiLineLayoutListener(final VotingDashboardFragment textLayoutFragment, final TextView textView)
	{
		fragment = textLayoutFragment;
		productTextView = textView;
	}

	@Override
	public void onGlobalLayout()
	{

		// Single-line text leaves the tabs unchanged; the check runs again on each layout pass,
		// since the listener is never removed here.
		if (productTextView.getLineCount() > 1)
		{
			VotingDashboardFragment.sizeTabLayout(fragment, VotingDashboardFragment.getLeftTabLayout(fragment));
			VotingDashboardFragment.sizeTabLayout(fragment, VotingDashboardFragment.getCenterTabLayout(fragment));
			VotingDashboardFragment.sizeTabLayout(fragment, VotingDashboardFragment.getRightTabLayout(fragment));
		}
	}
}
