/*
 * Tab fragment that shows up to three giveaway entries: contest, raffle and offerwall contest.
 * Every time it resumes, SaveData decides whether each entry is shown, what its label says and
 * which icon it gets. initView sizes the three tappable rows, and onClick opens GiveAwaysActivity
 * with the name of the fragment class to start; for a contest row it first stores the chosen
 * contest result. Icons download to a folder on external storage through the app's image loader,
 * with a DownloadBitmapListener bound to this fragment and the row's label as callback. A network
 * observer lives from onCreate to onDestroy.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.ui.fragment.BaseFragment;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.StorageUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.GiveAwaysActivity;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.io.File;

public class GiveAwaysTabFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tappable rows set in initView; onClick tells them apart by their ids.
	 */
	public LinearLayout contestLayout;
	public LinearLayout raffleLayout;
	public LinearLayout offerwallLayout;
	/**
	 * Minimum size of the contest drawable, reset on each resume; this class's own methods never
	 * read these fields.
	 */
	public int iconWidth;
	public int iconHeight;
	/**
	 * Labels are looked up in onResume only while their entry is enabled, so a field stays null,
	 * or keeps an older view, for a disabled entry.
	 */
	public VodiTextView contestText;
	public VodiTextView raffleText;
	public VodiTextView offerwallText;
	/**
	 * Observer bound to this fragment; it is added for NetworkStateCenter.stateOne in onCreate and
	 * removed in onDestroy.
	 */
	public final NetworkStateCenter.NetworkObserver notificationListener = new GiveawaysNetworkListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkStateCenter.getInstance().addObserver(notificationListener, NetworkStateCenter.stateOne);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters both from stateOne and through removeObserverFromAll, after super.onDestroy
		// has run.
		NetworkStateCenter.getInstance().removeObserver(notificationListener, NetworkStateCenter.stateOne);
		NetworkStateCenter.getInstance().removeObserverFromAll(notificationListener);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.user_point_tabs_give_away_fragment_lay;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Passes the last stored check-in time for the GIVEAWAYS page; the request layer decides
		// whether a check-in is due.
		SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.GIVEAWAYS, SaveData.getInstance().getLastTimeCheckinPageGiveAways());

		// Only the contest drawable is measured, and its size is stored once for all three rows.
		final Drawable drawable = getResources().getDrawable(R.drawable.ic_contest_dra);
		iconWidth = drawable.getMinimumWidth();
		iconHeight = drawable.getMinimumHeight();

		// All three blocks follow one pattern. A disabled entry hides its outer container; an
		// enabled one sets its label, shows the container and starts an icon download to a fixed
		// file name. Because this runs on every resume, a changed SaveData flag takes effect when
		// the tab comes back.
		if (!SaveData.getInstance().isEnableContest()) {
			mLayoutView.findViewById(R.id.zpoint_giveaways_contest_lay_id).setVisibility(View.GONE);

		} else {
			contestText = (VodiTextView) mLayoutView.findViewById(R.id.zpoint_giveaways_contest_tv_id);
			contestText.setText(SaveData.getInstance().getTextContest());

			mLayoutView.findViewById(R.id.zpoint_giveaways_contest_lay_id).setVisibility(View.VISIBLE);
			loadIcon(SaveData.getInstance().getIconContest(), "IconContest.png", contestText);
		}

		if (!SaveData.getInstance().isEnableRaffles()) {
			mLayoutView.findViewById(R.id.zpoint_giveaways_raffle_lay_id).setVisibility(View.GONE);

		} else {
			raffleText = (VodiTextView) mLayoutView.findViewById(R.id.zpoint_giveaways_raffle_tv_id);
			raffleText.setText(SaveData.getInstance().getTextRaffles());

			mLayoutView.findViewById(R.id.zpoint_giveaways_raffle_lay_id).setVisibility(View.VISIBLE);
			loadIcon(SaveData.getInstance().getIconRaffles(), "IconRaffles.png", raffleText);
		}

		if (!SaveData.getInstance().isEnableOfferwallContest()) {
			mLayoutView.findViewById(R.id.zpoint_giveaways_offerwall_contest_lay_id).setVisibility(View.GONE);

		} else {
			offerwallText = (VodiTextView) mLayoutView.findViewById(R.id.zpoint_giveaways_offerwall_contest_tv_id);
			offerwallText.setText(SaveData.getInstance().getTextOfferwallContest());

			mLayoutView.findViewById(R.id.zpoint_giveaways_offerwall_contest_lay_id).setVisibility(View.VISIBLE);
			loadIcon(SaveData.getInstance().getIconOfferwallContest(), "IconOfferwallContest.png", offerwallText);
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		contestLayout = (LinearLayout) view.findViewById(R.id.zpoint_giveaways_contest_id);
		raffleLayout = (LinearLayout) view.findViewById(R.id.zpoint_giveaways_raffle_id);
		offerwallLayout = (LinearLayout) view.findViewById(R.id.zpoint_giveaways_offerwall_contest_id);

		// Each row's height is scaled from the base value 194.
		Utils.setViewHeightScaled(contestLayout, 194);
		Utils.setViewHeightScaled(raffleLayout, 194);
		Utils.setViewHeightScaled(offerwallLayout, 194);

		contestLayout.setOnClickListener(this);
		raffleLayout.setOnClickListener(this);
		offerwallLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		// Contest and offerwall contest share one path. The tapped id picks which stored result
		// becomes the final contest result and sets the is_offerwall_contest extra; for example,
		// tapping the offerwall row copies getOfferwallContestResult and passes true.
		if (id == R.id.zpoint_giveaways_contest_id || id == R.id.zpoint_giveaways_offerwall_contest_id) {
			// Nothing is launched if the base activity is null or finishing, or if the fragment is
			// not active.
			if (mBaseActivity != null && !mBaseActivity.isFinishing() && FragmentUtils.isFragmentActive(this)) {
				final boolean isOfferwallContest = v.getId() == R.id.zpoint_giveaways_offerwall_contest_id;
				SaveData.getInstance().setContestResultFinal(isOfferwallContest ? SaveData.getInstance().getOfferwallContestResult() : SaveData.getInstance().getContestResult());

				MixPanelUtil.trackMonthlyContest(mBaseActivity);
				final Intent intent = new Intent(getActivity(), GiveAwaysActivity.class);
				intent.putExtra("is_offerwall_contest", isOfferwallContest);
				// GiveAwaysActivity receives the fragment to show as a class name under
				// START_NEW_FRAGMENT.
				intent.putExtra("START_NEW_FRAGMENT", PromotionFragment.class.getName());
				startActivity(intent);
			}

		} else if (id == R.id.zpoint_giveaways_raffle_id) {
			if (mBaseActivity != null && !mBaseActivity.isFinishing() && FragmentUtils.isFragmentActive(this)) {
				MixPanelUtil.trackMonthlyRaffle(mBaseActivity);
				final Intent intent = new Intent(getActivity(), GiveAwaysActivity.class);
				intent.putExtra("START_NEW_FRAGMENT", RaffleFragment.class.getName());
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches one row's icon. It makes sure the image folder exists, deletes any earlier file with
	 * the given name and queues a resumable NORMAL-priority download to that file. An empty url
	 * queues nothing and keeps the old file. A url with no network still deletes the old file but
	 * queues nothing. Any exception is printed and swallowed, so onResume carries on.
	 */
	public void loadIcon(final String url, String name, final VodiTextView textView) {
		try {
			String uri = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/";
			final File imageFolder = new File(uri);
			if (!imageFolder.exists()) {
				FileUtils.createDirectory(imageFolder);
			}

			if (!TextUtils.isEmpty(url)) {
				final File file = new File(uri + name);
				if (file.exists()) {
					file.delete();
				}

				if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
					final DownloadRequest imageLoadRequest = new DownloadRequest(Uri.parse(url)).setDestinationUri(Uri.fromFile(file))
					        .setPriority(DownloadRequest.Priority.NORMAL).setResumable(true).setCallback(new DownloadBitmapListener(this, textView));
					ZippieApplication.imageLoader.add(imageLoadRequest);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
