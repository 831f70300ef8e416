/*
 * Rebuilds the recent-GIF list from shared preferences on every resume and shows either the grid
 * or an empty-state layout. initView creates the adapter and grid, and onResume refills gifItems
 * and notifies that adapter. onResume therefore depends on initView having run first, since it
 * uses adapter and mLayoutView. The loaded flag and the adapter are reached from outside through
 * the static accessors.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.giphy.GiphyItemObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.adapter.GiphyAdapter;
import app.ui.fragment.BaseFragment;
import io.miltec.vodi.R;

/**
 * The GIF picker's recent tab: the GIFs last sent (Utils.saveRecentGif keeps them, newest first),
 * in the trending tab's grid. A tap returns the GIF to the picker's caller.
 */
public class GiphyRecentFragment extends BaseFragment {

    public List<GiphyItemObject> gifItems = new ArrayList<>();
    public GiphyAdapter adapter;
    public boolean loaded;

    @Override
    public int getLayoutResourceId() {
        return R.layout.giphy_trending_layout;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        adapter = new GiphyAdapter(getActivity(), gifItems);
        adapter.setListener(new GiphyPickerListener(this));
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.giphy_grid_image_id);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops entries from doubling when the screen resumes more than once.
        gifItems.clear();
        // A missing key falls back to an empty JSON array, which gives zero items. Gson can still
        // return null, for example for a stored JSON null, and the next check skips that case.
        GiphyItemObject[] stored = new Gson().fromJson(ZippieApplication.instance.getSharedPreferences("RECENT_GIF", Context.MODE_PRIVATE)
                .getString("RECENT_GIF_LIST", "[]"), GiphyItemObject[].class);
        if (stored != null) {
            gifItems.addAll(Arrays.asList(stored));
        }
        adapter.notifyDataSetChanged();
        // Exactly one of the two views is visible: zero items hides the grid and shows the no-GIF
        // layout.
        boolean empty = gifItems.isEmpty();
        mLayoutView.findViewById(R.id.giphy_grid_image_id).setVisibility(empty ? View.GONE : View.VISIBLE);
        mLayoutView.findViewById(R.id.no_gif_lay_id).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public static boolean isLoaded(GiphyRecentFragment fragment) {
        return fragment.loaded;
    }

    public static void setLoaded(GiphyRecentFragment fragment, boolean loaded) {
        fragment.loaded = loaded;
    }

    public static GiphyAdapter getAdapter(GiphyRecentFragment fragment) {
        return fragment.adapter;
    }
}
