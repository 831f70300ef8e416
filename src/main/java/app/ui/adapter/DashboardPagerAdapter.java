/*
 * Supplies one ViewPager page per voting event type. Each page is inflated fresh and given a
 * RecyclerView with an initially empty VotingEventsAdapter, and a VotingEventThread is started
 * with that adapter, the page's type and the page view. bindEvents fills the list and shows it,
 * while showEmpty shows the empty layout instead; other classes reach both through the static
 * helpers. Event taps on every page go to the one OnVotingEventClickListener.
 */
package app.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.VotingEventObject;
import com.valretia.zippie.enums.VotingEventType;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardPagerAdapter extends BasePagerAdapter {

    public BaseActivityWithApplication activity;
    public OnVotingEventClickListener listener;
    public List<VotingEventType> types;
    public List<VotingEventObject> events;


    public DashboardPagerAdapter(BaseActivityWithApplication activity, List<VotingEventType> types) {
        this.types = types;
        this.activity = activity;
    }

    /**
     * These static helpers let code outside this class read events and run the private
     * page-binding methods against a given adapter and page.
     */
    public static List eventsOf(DashboardPagerAdapter pagerAdapter) {
        return pagerAdapter.events;
    }

    public static void applyEvents(DashboardPagerAdapter pagerAdapter, VotingEventsAdapter adapter, View view, List events) {
        pagerAdapter.bindEvents(adapter, view, events);
    }

    public static void applyEmpty(DashboardPagerAdapter pagerAdapter, View view) {
        pagerAdapter.showEmpty(view);
    }

    public List<VotingEventType> getTypes() {
        return types;
    }

    public void setTypes(List<VotingEventType> types) {
        this.types = types;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public int getCount() {
        // A null types list gives no pages, the same as an empty one.
        return types != null ? types.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the page is attached by addView below, after setup.
        View view = View.inflate(container.getContext(), R.layout.voting_event_dashboard_data_fragment, null);
        setupPage(view, position);
        container.addView(view);
        return view;
    }

    public OnVotingEventClickListener getListener() {
        return listener;
    }

    public void setListener(OnVotingEventClickListener listener) {
        this.listener = listener;
    }

    public void setEvents(List<VotingEventObject> events) {
        this.events = events;
    }

    private void setupPage(View view, int position) {
        // position indexes types directly, so it lies within 0 to getCount() - 1.
        VotingEventType type = types.get(position);

        RecyclerView eventList = (RecyclerView) view.findViewById(R.id.voting_event_list_view);
        eventList.setLayoutManager(new VodiLinearLayoutManager(activity));
        eventList.setItemAnimator(new DefaultItemAnimator());

        VotingEventsAdapter adapter = new VotingEventsAdapter(activity, new ArrayList<>());
        // listener is read when an event is tapped, so a listener set after the page is built
        // still gets taps.
        adapter.setListener(event -> {
            if (listener != null) {
                listener.onEventSelected(event);
            }
        });
        eventList.setAdapter(adapter);

        // Started only after the adapter is attached to the list, so the page is fully wired when
        // the thread begins.
        new VotingEventThread(this, type, adapter, view).start();
    }

    /**
     * Replaces the adapter's data, redraws it and swaps the empty layout for the list; because it
     * changes views it must run on the main thread.
     */
    private void bindEvents(VotingEventsAdapter adapter, View view, List<VotingEventObject> events) {
        adapter.setEvents(events);
        adapter.notifyDataSetChanged();
        view.findViewById(R.id.no_voting_event_lay_id).setVisibility(View.GONE);
        view.findViewById(R.id.voting_event_list_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.voting_event_list_view).setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_voting_data_col));

    }

    /**
     * The reverse of bindEvents: shows the empty layout and hides the list; it also changes views
     * and belongs on the main thread.
     */
    private void showEmpty(View view) {
        view.findViewById(R.id.no_voting_event_lay_id).setVisibility(View.VISIBLE);
        view.findViewById(R.id.voting_event_list_view).setVisibility(View.GONE);
        view.findViewById(R.id.no_voting_event_lay_id).setBackgroundColor(ContextCompat.getColor(activity, R.color.common_text_white_col));
    }

    public interface OnVotingEventClickListener {
        void onEventSelected(VotingEventObject event);
    }
}
