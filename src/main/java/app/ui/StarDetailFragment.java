/*
 * Shows a contestant's detail screen as a two-page pager, with a star web page at index 0 and a
 * charity page at index 1, switched by two quick-bar tabs. Each switch goes through openStarMode,
 * which posts a TabChangeRunnable to the UI thread. That runnable recolors the tabs, lazily
 * creates the page fragment, records the mode in currentStarMode and moves the pager. The starting
 * mode comes from the ContestantObject argument, with charity contestants opening on the charity
 * page, and onResume reapplies the current mode. The main header is hidden while the view exists.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.enums.StarMode;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

public class StarDetailFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener
{
	public WebViewFragment starPageFragment;
	/**
	 * Created lazily by TabChangeRunnable; refreshSelectedTab skips these while they are still
	 * null.
	 */
	public CharityWebViewFragment charityPageFragment;

	public VodiViewPager detailViewPager;
	public VodiTextView starTab;
	public VodiTextView charityTab;

	/**
	 * Not changed in this class; it is only exposed through getSelectedPageIndex.
	 */
	public int selectedPageIndex = 2;
	public StarMode currentStarMode = StarMode.MODE_STARS_PAGE;
	public ContestantObject contestant;

	/**
	 * Created with the fragment and removed from the pager in onDestroy.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new StarPagerListener(this);

	/**
	 * Greys both tabs' text and icons and clears their selected font; does nothing once the
	 * fragment is no longer active.
	 */
	private void resetTabColors()
	{
		if (!FragmentUtils.isFragmentActive(this)) return;
		int defaultColor = ContextCompat.getColor(mBaseActivity, R.color.common_text_color_gray2_col);

		tintCompoundDrawables(starTab, defaultColor);
		tintCompoundDrawables(charityTab, defaultColor);

		starTab.setTextColor(defaultColor);
		starTab.updateSelectedFont(false);
		charityTab.setTextColor(defaultColor);
		charityTab.updateSelectedFont(false);
	}

	public StarMode getStarMode()
	{
		return currentStarMode;
	}

	public ContestantObject getContestant()
	{
		return contestant;
	}

	/**
	 * Forwards a back press to the web page of the current mode; a page fragment that has not been
	 * created yet is skipped.
	 */
	public void refreshSelectedTab()
	{
		if (currentStarMode == StarMode.MODE_STARS_PAGE)
		{
			if (starPageFragment != null)
			{
				starPageFragment.handleBackPress();
			}
		}
		else if (currentStarMode == StarMode.MODE_CHARITY_CHANNEL)
		{
			if (charityPageFragment != null)
			{
				charityPageFragment.handleBackPress();
			}
		}
	}

	@Override
	public void initView(View mainView)
	{
		super.initView(mainView);
		hideMainHeader(true);
		starTab = (VodiTextView) mainView.findViewById(R.id.quick_bar_star_tv_id);
		Drawable starIcon = getActivity().getResources().getDrawable(R.drawable.quick_bar_star_page_dra);
		// mutate() gives this icon its own state, so the color filters applied when tabs are
		// tinted don't affect other uses of the same drawable resource.
		starIcon.mutate();
		// setCompoundDrawables uses the drawable's current bounds, so they are set to the
		// intrinsic size first; without this the icon would have no size and not be drawn.
		starIcon.setBounds(0, 0, starIcon.getIntrinsicWidth(), starIcon.getIntrinsicHeight());
		starTab.setCompoundDrawables(null, starIcon, null, null);
		starTab.setText(getActivity().getResources().getString(R.string.missuniverse_quick_bar_star_page_title_str));

		charityTab = (VodiTextView) mainView.findViewById(R.id.quick_bar_charity_tv_id);
		charityTab.setText(getActivity().getResources().getString(R.string.missuniverse_quick_bar_charity_title_str));

		mainView.findViewById(R.id.quick_bar_star_id).setOnClickListener(this);
		mainView.findViewById(R.id.quick_bar_charity_id).setOnClickListener(this);

		detailViewPager = (VodiViewPager) mainView.findViewById(R.id.miss_universe_charity_detail_view_pager_id);
		detailViewPager.setAdapter(new StarDetailPagerAdapter(this, FragmentUtils.getChildFragmentManagerCompat(this)));
		// Keeps every page alive off screen, so neither web page is destroyed while the other is
		// shown.
		detailViewPager.setOffscreenPageLimit(detailViewPager.getAdapter().getCount());
		detailViewPager.addOnPageChangeListener(pageChangeListener);

		// A switch on a null enum throws, so a null mode skips the initial selection.
		if (getStarMode() != null)
		{
			switch (getStarMode())
			{
				case MODE_STARS_PAGE:
					openStarMode(StarMode.MODE_STARS_PAGE, true);
					break;

				case MODE_CHARITY_CHANNEL:
					openStarMode(StarMode.MODE_CHARITY_CHANNEL, true);
					break;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		switch (id)
		{
			case R.id.quick_bar_charity_id:
				openStarMode(StarMode.MODE_CHARITY_CHANNEL, true);
				break;

			case R.id.quick_bar_star_id:
				openStarMode(StarMode.MODE_STARS_PAGE, true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle magExtra = getArguments();
		// Without the contestant argument, the default star mode stays and contestant stays null.
		if (magExtra == null || !magExtra.containsKey("ContestantObject"))
		{
			return;
		}

		contestant = magExtra.getParcelable("ContestantObject");

		// Charity contestants open on the charity page; all others keep the star default.
		if (contestant.isCharity())
		{
			currentStarMode = StarMode.MODE_CHARITY_CHANNEL;
			openStarMode(currentStarMode, true);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (detailViewPager != null && pageChangeListener != null)
		{
			detailViewPager.removeOnPageChangeListener(pageChangeListener);
		}
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		hideMainHeader(false);
	}

	@Override
	public void onReceivedDataFromApi(int apiId, Bundle bundle, int requestId)
	{
		// Only responses to requests this fragment registered close the loading dialog.
		if (requestId > 0)
		{
			if (mRequestHashMap != null && mRequestHashMap.get(requestId) != null)
			{
				mRequestHashMap.remove(requestId);
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reapplies the current mode each time the screen returns, with force set so that
		// openStarMode's resumed check is bypassed.
		openStarMode(currentStarMode, true);
	}

	public void openStarMode(final StarMode starMode, boolean force)
	{
		// Without force, calls made while the fragment isn't resumed are ignored; with force, only
		// a missing or finishing activity stops the switch.
		if (!force)
		{
			if (!isResumed())
			{
				return;
			}
		}

		if (getActivity() == null || getActivity().isFinishing())
		{
			return;
		}

		Utils.runOnUiThread(new TabChangeRunnable(this, starMode));
	}

	private static class TabChangeRunnable implements Runnable
	{
		private final StarDetailFragment owner;
		private final StarMode starMode;

		TabChangeRunnable(StarDetailFragment owner, StarMode starMode)
		{
			this.owner = owner;
			this.starMode = starMode;
		}

		@Override
		public void run()
		{
			// The tabs are recolored before the early returns below, so even a switch to the
			// current mode refreshes the highlight.
			owner.selectTab(starMode);
			if (starMode == StarMode.MODE_STARS_PAGE)
			{
				if (owner.starPageFragment == null)
				{
					owner.starPageFragment = new WebViewFragment();
				}

				// Returns when the mode is already current and its page is attached, leaving the
				// pager untouched. For example, onResume on the star page only recolors the tabs.
				if (starMode == owner.currentStarMode && owner.starPageFragment.isAdded())
				{
					return;
				}

				owner.currentStarMode = starMode;
				// Index 0 is the star page and index 1 is the charity page.
				owner.detailViewPager.setCurrentItem(0);
			}
			else
			{
				if (owner.charityPageFragment == null)
				{
					owner.charityPageFragment = new CharityWebViewFragment();
				}

				if (starMode == owner.currentStarMode && owner.charityPageFragment.isAdded())
				{
					return;
				}

				owner.currentStarMode = starMode;
				owner.detailViewPager.setCurrentItem(1);
			}
		}
	}

	public void selectTab(StarMode starMode)
	{
		// A null mode leaves the tab colors as they are.
		if (starMode == null) return;

		resetTabColors();
		switch (starMode)
		{
			case MODE_STARS_PAGE:
				highlightTab(starTab, charityTab);
				break;
			case MODE_CHARITY_CHANNEL:
				highlightTab(charityTab, starTab);
				break;
		}

	}

	private void highlightTab(VodiTextView tabToActivate, VodiTextView tabToDeactivate)
	{
		// Exceptions from resource lookups or tinting are printed and swallowed, which can leave
		// the tabs partly styled.
		try
		{
			if (mBaseActivity == null || getActivity().getResources() == null)
			{
				return;
			}

			if (tabToActivate != null)
			{
				int activeColor = ContextCompat.getColor(mBaseActivity, R.color.signup_default_none_col);

				tintCompoundDrawables(tabToActivate, activeColor);
				tabToActivate.setTextColor(activeColor);
				tabToActivate.updateSelectedFont(true);
			}

			if (tabToDeactivate != null)
			{
				int defaultColor = ContextCompat.getColor(mBaseActivity, R.color.common_text_color_gray2_col);

				tintCompoundDrawables(tabToDeactivate, defaultColor);
				tabToDeactivate.setTextColor(defaultColor);
				tabToDeactivate.updateSelectedFont(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void tintCompoundDrawables(TextView tab, int tintColor)
	{
		if (!FragmentUtils.isFragmentActive(this) || tab == null) return;
		for (Drawable drawable : tab.getCompoundDrawablesRelative())
		{
			// SRC_IN replaces each icon's colors with the tint while keeping its alpha shape.
			// getCompoundDrawablesRelative yields the start, top, end and bottom slots, and empty
			// slots are null.
			if (drawable != null) drawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
		}
	}

	@Override
	public int getLayoutResourceId()
	{
		return R.layout.missuniverse_charity_star_detail_page_layout;
	}

	/**
	 * Only sets the field; unlike openStarMode, it neither recolors the tabs nor moves the pager.
	 */
	public static void setStarMode(StarDetailFragment fragment, StarMode starMode) {
		fragment.currentStarMode = starMode;
	}

	public static View getLayoutView(StarDetailFragment fragment) {
		return fragment.mLayoutView;
	}

	public static VodiViewPager getDetailViewPager(StarDetailFragment fragment) {
		return fragment.detailViewPager;
	}

	public static int getSelectedPageIndex(StarDetailFragment fragment) {
		return fragment.selectedPageIndex;
	}

	public static WebViewFragment getStarPageFragment(StarDetailFragment fragment) {
		return fragment.starPageFragment;
	}

	public static void setStarPageFragment(StarDetailFragment fragment, WebViewFragment starPageFragment) {
		fragment.starPageFragment = starPageFragment;
	}

	public static CharityWebViewFragment getCharityPageFragment(StarDetailFragment fragment) {
		return fragment.charityPageFragment;
	}

	public static void setCharityPageFragment(StarDetailFragment fragment, CharityWebViewFragment charityPageFragment) {
		fragment.charityPageFragment = charityPageFragment;
	}
}
