/*
 * Runs the GIF picker screen: a ViewPager whose pages 0, 1 and 2 match the trending, recent and
 * categories tabs, plus a custom tab row and toolbar. onCreate picks the starting tab mode from
 * the arguments or a saved preference and registers a network observer. initView builds the tabs,
 * header and pager and jumps to that mode's page. onResume paints the tab highlight and sends a
 * GIF page check-in. Tab clicks and the page-change listener both work through tabMode, which
 * applyTabSelection turns into text colours, fonts and indicator visibility. The shared image
 * placeholder is cleared on resume and restored on stop.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.image.cache.ImageFetcher;
import app.ui.adapter.TabPagerAdapter;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.enums.GiphyTabMode;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

public class GiphyManagerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in initView. Its page indexes are 0 for trending, 1 for recent and 2 for categories,
     * matching the tab click handlers.
     */
    public VodiViewPager pager;

    /**
     * Null until onCreate sets it. Before that, applyTabSelection returns early and initView stays
     * on page 0.
     */
    public GiphyTabMode tabMode;

    public VodiTextView trendingTab;
    public VodiTextView recentTab;
    public VodiTextView categoriesTab;

    public View trendingIndicator;
    public View recentIndicator;
    public View categoriesIndicator;

    /**
     * Created once in the constructor so the field can be final. onCreate registers this instance
     * and onDestroy unregisters the same instance.
     */
    public final NetworkStateCenter.NetworkObserver apiListener;

    public GiphyManagerFragment() {
        super();
        apiListener = new GifphyNetworkListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_giphy_manager_screen_lay;
    }

    /**
     * Scales the empty-state image against a 1080-pixel-wide reference, multiplying before
     * dividing. On a 720-pixel device the height is 720*315/1080 = 210 and the width is
     * 720*668/1080 = 445, because integer division drops the .33.
     */
    private void resizeNoGifImage() {
        int width = SaveData.getInstance().getDeviceWidth();

        mLayoutView.findViewById(R.id.no_gif_iv_id).getLayoutParams().height = width * 315 / 1080;
        mLayoutView.findViewById(R.id.no_gif_iv_id).getLayoutParams().width = width * 668 / 1080;
    }

    /**
     * Picks the first page from tabMode, which onCreate has already set. The tab colours and
     * indicators are not painted here; onResume paints them through applyTabSelection.
     */
    @Override
    public void initView(View layout) {
        RelativeLayout leftTabLayout = (RelativeLayout) layout.findViewById(R.id.common_left_tab_id);
        RelativeLayout centerTabLayout = (RelativeLayout) layout.findViewById(R.id.common_center_tab_id);
        RelativeLayout rightTabLayout = (RelativeLayout) layout.findViewById(R.id.common_right_tab_id);

        trendingTab = (VodiTextView) layout.findViewById(R.id.common_left_tab_text_id);
        trendingTab.setText(mBaseActivity.getResources().getText(R.string.message_giphy_trending_sub_header_str));

        recentTab = (VodiTextView) layout.findViewById(R.id.common_center_tab_text_id);
        recentTab.setText(mBaseActivity.getResources().getText(R.string.message_giphy_recents_sub_header_str));

        categoriesTab = (VodiTextView) layout.findViewById(R.id.common_right_tab_text_id);
        categoriesTab.setText(mBaseActivity.getResources().getText(R.string.message_giphy_categories_sub_header_str));

        trendingIndicator = layout.findViewById(R.id.view_choose_left_tab_id);
        recentIndicator = layout.findViewById(R.id.view_choose_center_tab_id);
        categoriesIndicator = layout.findViewById(R.id.view_choose_right_tab_id);

        // The center tab and its divider are made visible so that all three tabs show.
        layout.findViewById(R.id.view_line_center_id).setVisibility(View.VISIBLE);
        centerTabLayout.setVisibility(View.VISIBLE);

        setTabTextSize(trendingTab);
        setTabTextSize(recentTab);
        setTabTextSize(categoriesTab);

        leftTabLayout.setOnClickListener(this);
        centerTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);

        resizeNoGifImage();
        initialMainHeader();

        pager = (VodiViewPager) layout.findViewById(R.id.giphy_view_pager_id);
        // ViewPager keeps up to three pages on each side of the current one in memory, so
        // switching between the tabs does not recreate nearby pages.
        pager.setOffscreenPageLimit(3);

        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(FragmentUtils.getChildFragmentManagerCompat(this));
        pager.setAdapter(adapter);

        // Show the page that matches the tab chosen in onCreate.
        if (tabMode == GiphyTabMode.GIPHY_RECENT_TAB) {
            pager.setCurrentItem(1);
        } else if (tabMode == GiphyTabMode.GIPHY_CATEGORIES_TAB) {
            pager.setCurrentItem(2);
        }

        // The listener is attached after the initial setCurrentItem, so the jump to the starting
        // tab does not reach it.
        pager.setOnPageChangeListener(new GiphyPageChangeListener(this));
    }

    @Override
    public void onClick(View view) {
        // Each tab click stores the mode, repaints the highlight and indicator, and then moves the
        // pager. Clicks from any other view fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.common_left_tab_id:
                setTabMode(GiphyTabMode.GIPHY_TRENDING_TAB);

                applyTabSelection();
                pager.setCurrentItem(0);

                break;

            case R.id.common_center_tab_id:
                setTabMode(GiphyTabMode.GIPHY_RECENT_TAB);

                applyTabSelection();
                pager.setCurrentItem(1);

                break;

            case R.id.common_right_tab_id:
                setTabMode(GiphyTabMode.GIPHY_CATEGORIES_TAB);

                applyTabSelection();
                pager.setCurrentItem(2);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZippiLog.e("addGiphyAPIListener");

        // If the arguments contain the key STICKER at all, whatever its value, the screen opens on
        // the recent tab; otherwise the saved preference decides.
        Bundle bundle = getArguments();
        boolean checkData = false;
        if (bundle != null) {
            if (bundle.containsKey("STICKER")) {
                checkData = true;
            }
        }

        if (checkData) {
            setTabMode(GiphyTabMode.GIPHY_RECENT_TAB);
        } else {
            selectDefaultTab();
        }

        // Registered only under stateOne. onDestroy removes it for stateOne and also passes it to
        // removeObserverFromAll.
        NetworkStateCenter.getInstance().addObserver(apiListener, NetworkStateCenter.stateOne);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ZippiLog.e("removeGiphyAPIListener");

        NetworkStateCenter.getInstance().removeObserver(apiListener, NetworkStateCenter.stateOne);
        NetworkStateCenter.getInstance().removeObserverFromAll(apiListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The placeholder on the single shared ImageFetcher is set to null while this screen is
        // resumed. onStop puts the sticker background placeholder back.
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        super.onResume();

        applyTabSelection();
        // Sends the saved last GIF-page check-in time to the request registry on every resume.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.GIF, SaveData.getInstance().getLastTimeCheckinPageGifphy());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Because ImageFetcher is one shared instance, this restored placeholder stays in effect
        // after this fragment stops.
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.stickerBackgroundPlaceholder);
    }

    /**
     * Turns tabMode into one highlighted tab and one visible indicator, and dims and hides the
     * other two. A null mode leaves the views as they are. Tab clicks, onResume and
     * refreshTabSelection all call it.
     */
    private void applyTabSelection() {
        if (tabMode == null) {
            return;
        }

        switch (tabMode) {
            case GIPHY_TRENDING_TAB:
                highlightTab(trendingTab, recentTab, categoriesTab);
                showIndicator(trendingIndicator, recentIndicator, categoriesIndicator);

                break;

            case GIPHY_RECENT_TAB:
                highlightTab(recentTab, trendingTab, categoriesTab);
                showIndicator(recentIndicator, trendingIndicator, categoriesIndicator);

                break;

            case GIPHY_CATEGORIES_TAB:
                highlightTab(categoriesTab, recentTab, trendingTab);
                showIndicator(categoriesIndicator, recentIndicator, trendingIndicator);

                break;
        }
    }

    private void selectDefaultTab() {
        int setting = SaveData.getInstance().getMyStickerFirst();

        // Only a saved value of exactly 1 opens on categories; any other value, including 0, opens
        // on trending.
        if (setting == 1) {
            setTabMode(GiphyTabMode.GIPHY_CATEGORIES_TAB);
        } else {
            setTabMode(GiphyTabMode.GIPHY_TRENDING_TAB);
        }
    }

    private void setTabTextSize(TextView textView) {
        // The value from dpToPx is applied with COMPLEX_UNIT_PX, so setTextSize uses it as raw
        // pixels and does not scale it again.
        int normalSize = MetricUtils.dpToPx(16);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
    }

    /**
     * Colours are resolved through the activity, so nothing changes when the fragment has no
     * activity or when any of the three tab views is null.
     */
    private void highlightTab(VodiTextView chosenTab, VodiTextView firstUnchosenTab, VodiTextView secondUnchosenTab) {
        if (getActivity() != null) {
            if (chosenTab != null && firstUnchosenTab != null && secondUnchosenTab != null) {
                chosenTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
                firstUnchosenTab
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));
                secondUnchosenTab
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));

                chosenTab.updateSelectedFont(true);
                firstUnchosenTab.updateSelectedFont(false);
                secondUnchosenTab.updateSelectedFont(false);
            }
        }
    }

    /**
     * Unchosen indicators become INVISIBLE rather than GONE, so they keep their layout space and
     * the tab row does not move. If any view is null, nothing changes.
     */
    private void showIndicator(View chosenIndicator, View firstUnchosenIndicator, View secondUnchosenIndicator) {
        if (firstUnchosenIndicator != null && chosenIndicator != null && secondUnchosenIndicator != null) {
            chosenIndicator.setVisibility(View.VISIBLE);
            firstUnchosenIndicator.setVisibility(View.INVISIBLE);
            secondUnchosenIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the text title and shows the icon title with the GIF logo. It also builds the right
     * toolbar group with a search icon; the icon is added to the group before the group is set on
     * the toolbar.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);

        getTitleToolBarLay().setVisibility(View.GONE);
        getIconTitleToolbarLay().setVisibility(View.VISIBLE);
        setActionLeftToolbar();

        View rightToolBar = createActionRightView(R.layout.common_search_icon_lay);
        ViewGroup groupRight = getViewGroup();

        rightToolBar.setOnClickListener(new OpenFragmentClickListener(this));

        groupRight.addView(rightToolBar);
        setActionRightToolBar(groupRight);
        centerHeaderCenterLogo(R.drawable.message_gifphy_certificate_dra);
    }

    public GiphyTabMode getTabMode() {
        return tabMode;
    }

    /**
     * Only stores the mode; applyTabSelection or refreshTabSelection must run afterwards for the
     * tabs to repaint.
     */
    public void setTabMode(GiphyTabMode mode) {
        tabMode = mode;
    }

    /**
     * Static bridge that lets other classes ask a given fragment to start a fragment by tag, with
     * data and a back-stack flag.
     */
    public static void openFragment(GiphyManagerFragment fragment, String fragmentTag, Bundle data,
            boolean isPushToStack) {
        fragment.startFragment(fragmentTag, data, isPushToStack);
    }

    /**
     * Lets other classes run the private applyTabSelection on a given fragment.
     */
    public static void refreshTabSelection(GiphyManagerFragment fragment) {
        fragment.applyTabSelection();
    }
}
