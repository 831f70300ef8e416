/*
 * Shows a charity's contestants in a three-column grid with a header row, or an empty-state panel
 * when there are none. onCreate reads the charity and the contestant list from the fragment
 * arguments. initView then builds the toolbar, the grid and the adapter from that list. onResume,
 * which the lifecycle runs after both, hands the list to the adapter and picks which panel is
 * visible. updateEmptyState uses the adapter created in initView, so it depends on that order.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.adapter.ContestantAdapter;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ContestantFragment extends BaseFragment {
    public CharityResponseObject charity;
    public ArrayList<ContestantObject> contestants;
    public ContestantAdapter adapter;
    public boolean firstLoad;

    @Override
    public int getLayoutResourceId() {
        return R.layout.missuniverse_list_charity_star_layout;
    }

    /**
     * A null or empty list shows the no-data panel with its image and message and hides the grid.
     * A non-empty list is passed to the adapter, and its filter is run again so the shown items
     * are rebuilt from the new list.
     */
    private void updateEmptyState() {
        // empty state
        if (null != contestants && contestants.size() > 0) {
            adapter.setAllItems(contestants);
            adapter.getFilter().filter("");
            mLayoutView.findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
        } else {
            mLayoutView.findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.recycler_view).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.missuniverse_none_have_data_iv_id).setBackgroundResource(io.miltec.vodi.R.drawable.no_contact_found_dra);
            VodiTextView tv_empty = (VodiTextView) mLayoutView.findViewById(R.id.missuniverse_none_have_data_tv_id);
            tv_empty.setText(getActivity().getResources().getString(R.string.missuniverse_no_data_stars_str));
        }
    }

    /**
     * Static helper that forwards the tag, the arguments and the back-stack flag to the fragment's
     * own startFragment.
     */
    public static void openFragment(final ContestantFragment fragment,
                                    final String fragmentTag, final Bundle bundle,
                                    final boolean mAddToBackStack) {
        fragment.startFragment(fragmentTag, bundle, mAddToBackStack);
    }

    /**
     * Shows the main toolbar with the left action and an empty status, and removes any right
     * action. With no charity or no charity name, the title string is used unformatted; otherwise
     * the name is formatted into it.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        if (charity == null || TextUtils.isEmpty(charity.getCharityName())) {
            setTitleToolbar(getResources().getString(R.string.missuniverse_fanpage_buddies_title_str), 0);
        } else {
            setTitleToolbar(String.format(getResources()
                            .getString(R.string.missuniverse_fanpage_buddies_title_str),
                    charity.getCharityName()), 0);
        }
        setStatusToolbar("", 0, false);
        setActionLeftToolbar();
        removeActionRightToolbar();
    }

    @Override
    public void initView(View lay) {
        super.initView(lay);
        initialMainHeader();
        // Three spans per row; the span lookup installed at the end of this method receives this
        // same manager.
        VodiGridLayoutManager mLayoutManager = new VodiGridLayoutManager(getActivity(), 3);
        RecyclerView recyclerView = (RecyclerView) lay.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        // The header is inflated against the RecyclerView for its layout params but not attached,
        // because the adapter receives it as its header view.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.missuniverse_header_adapter_lay, recyclerView, false);
        adapter = new ContestantAdapter(getActivity(), headerView, contestants);
        adapter.setHideCharity(true);
        adapter.setListener(new ContestantDetailOpenListener(this));
        recyclerView.setAdapter(adapter);
        mLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, mLayoutManager));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty list so that fragments without arguments still have one; it is
        // replaced only when the arguments hold the contestant key.
        contestants = new ArrayList<>();
        firstLoad = true;
        Bundle bundle = getArguments();
        if (bundle != null){
            if(bundle.containsKey("CharityResponseObject")){
                charity = bundle.getParcelable("CharityResponseObject");
            }
            if (bundle.containsKey("ContestantResponseObject")){
                contestants = bundle.getParcelableArrayList("ContestantResponseObject");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the grid and empty state are rebuilt from the
        // current list each time.
        updateEmptyState();
    }

    public static ContestantAdapter getAdapter(ContestantFragment fragment) {
        return fragment.adapter;
    }
}
