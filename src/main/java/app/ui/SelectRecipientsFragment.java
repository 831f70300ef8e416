/*
 * Hosts two SelectContactFragment pages in a view pager under a left and a right tab header: one
 * page for single contacts and one for groups. onCreate builds both children from the same
 * arguments, which differ only in contact type, and initView wires up the tabs and the pager. A
 * tab click calls switchTab, which highlights the tab, resets that child's contact type, list and
 * header, hides the keyboard and moves the pager. Static accessors let other classes reach the
 * children, the ready flag and switchTab.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import com.valretia.zippie.enums.SelectContactType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

/**
 * Fragment contains all contact and group contact
 */
public class SelectRecipientsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The indicator views sit under the tabs; only the indicator of the active tab is visible.
     */
    public View leftTabIndicator;
    public View rightTabIndicator;
    public VodiTextView leftTabText;
    public VodiTextView rightTabText;
    /**
     * Holds "GET_CONTACT_CENTER" or "GET_CONTACT_GROUP". It stays null until a tab is switched,
     * and onClick treats null as the contacts tab.
     */
    public String currentTab;
    public VodiViewPager pager;
    public SelectContactFragment centerFragment;
    public SelectContactFragment groupFragment;
    /**
     * Set to true in onCreate; other classes read and change it through isReady and setReady.
     */
    public boolean ready;
    
    /**
     * Created along with the fragment and bound to it; it is added to the pager in initView.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new SelectRecipientsPageChangeListener(this);

    public static SelectContactFragment getCenterFragment(SelectRecipientsFragment fragment) {
        return fragment.centerFragment;
    }

    public static SelectContactFragment getGroupFragment(SelectRecipientsFragment fragment) {
        return fragment.groupFragment;
    }

    public static boolean isReady(SelectRecipientsFragment fragment) {
        return fragment.ready;
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setReady(SelectRecipientsFragment fragment, boolean ready) {
        fragment.ready = ready;
        return ready;
    }

    public static void switchTab(SelectRecipientsFragment fragment, String tab) {
        fragment.switchTab(tab);
    }

    /**
     * Passes the title and text size to BaseFragment's setTitleToolbar.
     */
    public static void setToolbarTitle(SelectRecipientsFragment fragment, String title, float size) {
        fragment.setTitleToolbar(title, size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ready = true;

        // getArguments must be non-null here: both child bundles read from argument, so a fragment
        // created without arguments throws.
        Bundle argument = getArguments();
        // The null checks make each child be built only once per instance.
        if (centerFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("contact_type", SelectContactType.RECIPIENT);
            // Both children receive the same message_object_list and mode; only contact_type
            // differs.
            bundle.putParcelableArrayList("message_object_list", argument.getParcelableArrayList("message_object_list"));
            bundle.putSerializable("mode", argument.getSerializable("mode"));
            centerFragment = SelectContactFragment.newInstance(bundle);
        }

        if (groupFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("contact_type", SelectContactType.GROUP);
            bundle.putParcelableArrayList("message_object_list", argument.getParcelableArrayList("message_object_list"));
            bundle.putSerializable("mode", argument.getSerializable("mode"));
            groupFragment = SelectContactFragment.newInstance(bundle);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        //Init tab
        leftTabText = (VodiTextView) view.findViewById(R.id.common_left_tab_text_id);
        // The left tab shows contacts and the right tab shows groups, matching pager positions 0
        // and 1 in switchTab.
        leftTabText.setText(getResources().getString(R.string.common_contacts_str));

        rightTabText = (VodiTextView) view.findViewById(R.id.common_right_tab_text_id);
        rightTabText.setText(getResources().getString(R.string.message_select_group_tab));

        View leftTab = view.findViewById(R.id.common_left_tab_id);
        leftTab.setOnClickListener(this);

        View rightTab = view.findViewById(R.id.common_right_tab_id);
        rightTab.setOnClickListener(this);

        leftTabIndicator = view.findViewById(R.id.view_choose_left_tab_id);
        rightTabIndicator = view.findViewById(R.id.view_choose_right_tab_id);

        //Init Pager view
        pager = (VodiViewPager) mLayoutView.findViewById(R.id.select_recipients_pager_id);
        // The child fragment manager makes the two pages nested children of this fragment.
        pager.setAdapter(new ResultPagerAdapter(this, FragmentUtils.getChildFragmentManagerCompat(this)));
        // The offscreen limit equals the page count, so both pages stay in memory; with 2 pages
        // the limit is 2.
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());
        pager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.select_recipients_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_tab_id:
                // The left tab acts only when the group tab is current, so clicking the tab
                // already shown does nothing.
                if ("GET_CONTACT_GROUP".equals(getCurrentTab())) {
                    switchTab("GET_CONTACT_CENTER");
                    setCurrentTab("GET_CONTACT_CENTER");
                }
                break;
            case R.id.common_right_tab_id:
                // The right tab acts for any current value except "GET_CONTACT_GROUP", including
                // the initial null.
                if (!"GET_CONTACT_GROUP".equals(getCurrentTab())) {
                    switchTab("GET_CONTACT_GROUP");
                    setCurrentTab("GET_CONTACT_GROUP");
                }
                break;
        }
    }

    /**
     * Any other tab string leaves both styles unchanged.
     */
    private void highlightTab(String tab) {
        if (tab.equals("GET_CONTACT_CENTER")) {
            styleTabs(leftTabText, rightTabText);
            showTabIndicator(leftTabIndicator, rightTabIndicator);
        } else if (tab.equals("GET_CONTACT_GROUP")) {
            styleTabs(rightTabText, leftTabText);
            showTabIndicator(rightTabIndicator, leftTabIndicator);
        }
    }

    private void styleTabs(VodiTextView active, VodiTextView inactive) {
        // Colours need the activity's context, so styling is skipped while the fragment is
        // detached.
        if (getActivity() != null && active != null && inactive != null) {
            active.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.signup_default_none_col));
            inactive.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.common_text_color_gray4_col));
            active.updateSelectedFont(true);
            inactive.updateSelectedFont(false);
        }
    }

    private void showTabIndicator(View active, View inactive) {
        if (inactive != null && active != null) {
            active.setVisibility(View.VISIBLE);
            inactive.setVisibility(View.INVISIBLE);
        }
    }

    private void switchTab(String tab) {
        // A null or empty tab is ignored; otherwise currentTab is updated before the child check,
        // so it changes even if the child cannot be refreshed.
        if (!TextUtils.isEmpty(tab)) {
            setCurrentTab(tab);
            switch (tab) {
                case "GET_CONTACT_CENTER": {
                    // The child is refreshed only once it is attached to an activity; before that,
                    // only currentTab changes.
                    if ((centerFragment.getActivity()) != null) {
                        highlightTab("GET_CONTACT_CENTER");
                        // The field is set to the other type first, so switchContactType always
                        // receives a type that differs from the field's current value.
                        centerFragment.selectContactType = SelectContactType.GROUP;
                        centerFragment.switchContactType(SelectContactType.RECIPIENT);
                        centerFragment.updateFloatingButton();
                        centerFragment.bindContacts();
                        centerFragment.initialMainHeader();
                        centerFragment.onSearchViewFocus();
                        Utils.hideSoftKeyboard(getActivity());
                        // Page 0 holds the contacts child; the move is animated.
                        pager.setCurrentItem(0, true);
                    }
                }
                break;
                case "GET_CONTACT_GROUP": {
                    if ((groupFragment.getActivity()) != null) {
                        highlightTab("GET_CONTACT_GROUP");
                        // Mirrors the contacts case with the types swapped; page 1 holds the group
                        // child.
                        groupFragment.selectContactType = SelectContactType.RECIPIENT;
                        groupFragment.switchContactType(SelectContactType.GROUP);
                        groupFragment.updateFloatingButton();
                        groupFragment.bindContacts();
                        groupFragment.initialMainHeader();
                        groupFragment.onSearchViewFocus();
                        Utils.hideSoftKeyboard(getActivity());
                        pager.setCurrentItem(1, true);
                    }
                }
                break;
            }
        }
    }

    // Util method.
    public String getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(String tab) {
        currentTab = tab;
    }

    // Switches the tab on the UI thread.
    private void switchTabOnUiThread(final String currentTab) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new TextUpdateRunnable(this, currentTab));
        }
    }
}
