/*
 * Hosts a two-tab screen (stars and charity channels) backed by a view pager of child fragments,
 * plus a toolbar that switches between a titled main header and a search field. The mode field
 * records the active tab. onCreate sets it from the KEY_START_TAB argument, switchTab hands tab
 * changes to a ChangeTabTask, and selectTab recolours the two tab labels. Search runs through
 * updateFragmentVisibility, which refreshes only the list fragment of the current mode. Static
 * accessors let other classes reach the fragment's fields and private helpers.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.notify.EventBus;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.enums.CharityMode;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

public class CharityDashboardFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener {

    /**
     * Used by updateFragmentVisibility; while it is null, search refreshes skip the stars tab.
     */
    public CharityStarListFragment starsFragment;
    public CharityListFragment charityFragment;

    /**
     * Defaults to the stars tab, so a fragment created without a usable KEY_START_TAB argument
     * opens on stars.
     */
    public CharityMode mode = CharityMode.MODE_STARS;
    public VodiTextView starTab, charityTab;
    public VodiViewPager charityPager;
    public int startPage = 2;

    /**
     * Static accessors expose fields and the private helpers resetSearch, initialMainHeader and
     * updateFragmentVisibility to other classes; each setter returns the value it stored.
     */
    public static int getStartPage(CharityDashboardFragment fragment) {
        return fragment.startPage;
    }

    public static CharityStarListFragment getStarsFragment(CharityDashboardFragment fragment) {
        return fragment.starsFragment;
    }

    /**
     * Returns the same view as findRemoveSearchButton: the toolbar's clear-search control.
     */
    public static View getRemoveSearchButton(CharityDashboardFragment fragment) {
        return fragment.getRemoveSearchTextToolbar();
    }

    public static CharityListFragment getCharityFragment(CharityDashboardFragment fragment) {
        return fragment.charityFragment;
    }

    public static View getLayoutView(CharityDashboardFragment fragment) {
        return fragment.mLayoutView;
    }

    public static VodiViewPager getCharityPager(CharityDashboardFragment fragment) {
        return fragment.charityPager;
    }

    public static void performResetSearch(CharityDashboardFragment fragment) {
        fragment.resetSearch();
    }

    public static void showMainHeader(CharityDashboardFragment fragment) {
        fragment.initialMainHeader();
    }

    public static View findRemoveSearchButton(CharityDashboardFragment fragment) {
        return fragment.getRemoveSearchTextToolbar();
    }

    public static CharityStarListFragment setStarsFragment(CharityDashboardFragment fragment, CharityStarListFragment starsFragment) {
        fragment.starsFragment = starsFragment;
        return starsFragment;
    }

    public static CharityListFragment setCharityFragment(CharityDashboardFragment fragment, CharityListFragment charityFragment) {
        fragment.charityFragment = charityFragment;
        return charityFragment;
    }

    public static CharityMode setMode(CharityDashboardFragment fragment, CharityMode mode) {
        fragment.mode = mode;
        return mode;
    }

    public static void notifyFragmentVisibility(CharityDashboardFragment fragment, boolean visible) {
        fragment.updateFragmentVisibility(visible);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.missuniverse_charity_dashboard_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        starTab = view.findViewById(R.id.quick_bar_star_tv_id);
        // mutate() gives this drawable its own state, so the colour filters that tintDrawables
        // applies later do not tint other users of the same drawable resource.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.quick_bar_contacts_ico_dra);
        drawable.mutate();
        // setCompoundDrawables needs drawables whose bounds are already set, so the intrinsic size
        // is applied first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        starTab.setCompoundDrawables(null, drawable, null, null);
        starTab.setText(getActivity().getResources().getString(R.string.missuniverse_quick_bar_star_title_str));
        charityTab = view.findViewById(R.id.quick_bar_charity_tv_id);
        charityTab.setText(getActivity().getResources().getString(R.string.missuniverse_quick_bar_charity_title_str));
        view.findViewById(R.id.quick_bar_star_id).setOnClickListener(this);
        view.findViewById(R.id.quick_bar_charity_id).setOnClickListener(this);
        initialMainHeader();
        charityPager = view.findViewById(R.id.miss_universe_charity_view_pager_id);
        charityPager.setAdapter(new CharityTabPagerAdapter(this,FragmentUtils.getChildFragmentManagerCompat(this)));
        // The offscreen limit equals the page count, so every page stays attached and switching
        // tabs does not tear down the other list.
        charityPager.setOffscreenPageLimit(charityPager.getAdapter().getCount());
        charityPager.addOnPageChangeListener(pageListener);
        // switchPage is true so switchTab proceeds even before the fragment is resumed; this
        // applies the mode chosen in onCreate now that the pager exists.
        if (getMode() != null) {
            switch (getMode()) {
                case MODE_STARS:
                    switchTab(CharityMode.MODE_STARS, true, false);
                    break;
                case MODE_CHARITY_CHANNEL:
                    switchTab(CharityMode.MODE_CHARITY_CHANNEL, true, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restores the normal toolbar: search is hidden, the title row shows the fanpage title, and
     * the status text is cleared.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        getTitleToolBarLay().setVisibility(View.VISIBLE);
        getIconTitleToolbarLay().setVisibility(View.VISIBLE);
        setTitleToolbar(getResources().getString(R.string.missuniverse_fanpage_title_str), 0.0f);
        setStatusToolbar("", 0.0f, false);
        setActionLeftToolbar();
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored rather than dereferenced for its id.
        if (v == null) {
            return;
        }

        // Taps on a tab animate the pager (smoothScroll true), unlike the initial selection made
        // in onCreate and initView.
        switch (v.getId()) {
            case R.id.quick_bar_star_id:
                switchTab(CharityMode.MODE_STARS, true, true);
                break;
            case R.id.quick_bar_charity_id:
                switchTab(CharityMode.MODE_CHARITY_CHANNEL, true, true);
                break;
        }
    }

    public CharityMode getMode() {
        return mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument holds a fully qualified fragment class name. An empty value returns
            // early, and an unknown one matches neither branch, so mode stays MODE_STARS.
            String startClass = bundle.getString("KEY_START_TAB");
            if (TextUtils.isEmpty(startClass)) {
                return;
            }

            if (startClass.equals(CharityStarListFragment.class.getName())) {
                mode = CharityMode.MODE_STARS;
                // initView calls switchTab again for this mode after it creates the pager, so the
                // choice is applied once the view exists.
                switchTab(mode, true, false);
            } else if (startClass.equals(CharityListFragment.class.getName())) {
                mode = CharityMode.MODE_CHARITY_CHANNEL;
                switchTab(mode, true, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView; charityPager is still null if the view was
        // never built.
        if (charityPager != null) {
            if (pageListener != null) {
                charityPager.removeOnPageChangeListener(pageListener);
            }
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int mHashCode) {
        // Only responses to requests recorded in mRequestHashMap are handled. Each entry is
        // removed on first match, so a second response with the same hash code is ignored.
        if (mHashCode > 0 && mRequestHashMap != null && mRequestHashMap.get(mHashCode) != null) {
            mRequestHashMap.remove(mHashCode);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void switchTab(CharityMode mode, boolean switchPage, boolean smoothScroll) {
        // Without switchPage the change goes ahead only while resumed. With it, the call proceeds
        // in any state, as long as the activity exists and is not finishing.
        if (!switchPage) {
            if (!isResumed()) {
                return;
            }
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The actual change is delegated to ChangeTabTask, carrying the mode and scroll flag,
        // through Utils.runOnMainThread.
        Utils.runOnMainThread(new ChangeTabTask(this, mode, smoothScroll));
    }

    public void selectTab(CharityMode mode) {
        if (mode == null) {
            return;
        }
        // Both tabs are reset to the unselected grey first and then the chosen one is recoloured,
        // so selecting the same tab twice gives the same result.
        applyTabColors();
        switch (mode) {
            case MODE_STARS:
                highlightTab(starTab, charityTab);
                break;
            case MODE_CHARITY_CHANNEL:
                highlightTab(charityTab, starTab);
                break;
            default:
                break;
        }
    }
    private void highlightTab(VodiTextView selectedText,VodiTextView unSelectedText) {
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }

        // The selected tab gets signup_default_none_col on its text and icon plus the selected
        // font; the other tab gets the grey colour and the normal font.
        int color = ResourcesCompat.getColor(getActivity().getResources(), R.color.signup_default_none_col, null);
        tintDrawables(selectedText, color);
        selectedText.setTextColor(color);
        selectedText.updateSelectedFont(true);
        int color2 = ResourcesCompat.getColor(getActivity().getResources(), R.color.common_text_color_gray2_col, null);
        tintDrawables(unSelectedText, color2);
        unSelectedText.setTextColor(color2);
        unSelectedText.updateSelectedFont(false);
    }
    private void applyTabColors() {
        // The reset is skipped while the fragment is not active, yet highlightTab still recolours
        // afterwards. starTab and charityTab must already be set by initView.
        if (FragmentUtils.isFragmentActive(this)) {
            if (getActivity() == null || getActivity().getResources() == null) {
                return;
            }
            int color = ResourcesCompat.getColor(getActivity().getResources(), R.color.common_text_color_gray2_col, null);
            tintDrawables(starTab, color);
            tintDrawables(charityTab, color);
            starTab.setTextColor(color);
            starTab.updateSelectedFont(false);
            charityTab.setTextColor(color);
            charityTab.updateSelectedFont(false);
        }
    }

    private void tintDrawables(TextView text, int color) {
        // Relative compound drawables come back as start, top, end and bottom; empty slots are
        // null and skipped. SRC_IN keeps each icon's shape and replaces its colour.
        for (Drawable drawable : text.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Built with the fragment, added to the pager in initView and removed in onDestroy.
     */
    public ViewPager.OnPageChangeListener pageListener = new TabPageChangeListener(this);

    /**
     * The current tab's list is refreshed for search first. Then the toolbar flips to the search
     * field and the keyboard opens before the field's listeners are attached.
     */
    public void showSearch() {
        updateFragmentVisibility(true);
        showMainOrSearch(false);
        final EditText searchText = getSearchTextToolbar();
        Utils.showKeyboard(getActivity(), searchText);
        getBackSearchToolbar().setOnClickListener(new CharitySearchBackClickListener(this, searchText));
        getRemoveSearchTextToolbar().setOnClickListener(new CharitySearchClearClickListener(this, searchText));
        searchText.addTextChangedListener(new ModeTextWatcher(this));
        searchText.setOnEditorActionListener(new HideKeyboardOnDoneListener(this, searchText));
    }

    private void updateFragmentVisibility(boolean visible) {
        // Only the list for the current mode is refreshed; if that mode's fragment is null,
        // nothing happens.
        switch (getMode()) {
            case MODE_STARS:
                if (starsFragment != null) {
                    starsFragment.refreshAdapter(visible);
                }
                break;
            case MODE_CHARITY_CHANNEL:
                if (charityFragment != null) {
                    charityFragment.refreshAdapter(visible);
                }
                break;
        }
    }

    /**
     * Reverses showSearch: the list leaves search state, the main header returns, the text is
     * cleared and the keyboard is hidden.
     */
    private void resetSearch() {
        final EditText searchText = getSearchTextToolbar();
        updateFragmentVisibility(false);
        initialMainHeader();
        searchText.setText("");
        Utils.hideKeyboard(getActivity(), searchText);
    }
    public void showRightAction() {
        // Inflates the search icon, wires it to open search, and installs the view group holding
        // it as the toolbar's right action.
        View searchIcon = createActionRightView(R.layout.common_search_icon_lay);
        ViewGroup viewGroup = getViewGroup();
        searchIcon.setOnClickListener(new ShowSearchClickListener(this));
        viewGroup.addView(searchIcon);
        setActionRightToolBar(viewGroup);
    }
}
