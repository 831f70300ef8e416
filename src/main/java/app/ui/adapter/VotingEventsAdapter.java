/*
 * Shows voting events as dashboard cards: an optional info block with title and date range, a
 * banner image sized from the screen width or a plain colored placeholder, and a private marker.
 * Rows map one to one to the events list. Taps go through a lambda on each holder that looks up
 * the event at the tapped position and hands it to the listener; setting the listener also
 * refreshes the list from the main thread.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.DateUtils;

import com.valretia.zippie.entities.VotingEventObject;
import com.valretia.zippie.enums.VotingEventType;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VotingEventsDashboardViewHolders;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class VotingEventsAdapter extends RecyclerView.Adapter<VotingEventsDashboardViewHolders> {
    private Context context;
    /**
     * Replaced by setEvents without a refresh; callers notify the adapter afterward.
     */
    public List<VotingEventObject> events;
    private VotingEventListener listener;

    public interface VotingEventListener {
        void onEventSelected(VotingEventObject event);
    }

    public VotingEventsAdapter(Context context, List<VotingEventObject> events) {
        this.events = events;
        this.context = context;
    }

    public void setEvents(List<VotingEventObject> events) {
        this.events = events;
    }

    @Override
    public int getItemCount() {
        // No null check, so events must be set to a list before the adapter is used.
        return events.size();
    }

    public VotingEventListener getListener() {
        return listener;
    }

    @Override
    public VotingEventsDashboardViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's XML layout params are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_event_dashboard_item_lay,  null);
        VotingEventsDashboardViewHolders viewHolders = new VotingEventsDashboardViewHolders(view);

        // The listener and events are read at tap time, so later changes to either are seen.
        viewHolders.setListener((position) -> {
            if (listener != null) {
                VotingEventObject event = events.get(position);
                listener.onEventSelected(event);
            }
        });

        return viewHolders;
    }

    public void setListener(VotingEventListener listener) {
        this.listener = listener;
        // Throws unless on the main thread, before the refresh.
        ThreadUtil.throwIfNotCalledOnMainThread(VotingEventsAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VotingEventsDashboardViewHolders holder, int position) {
        VotingEventObject event = events.get(position);

        // A null event leaves whatever the holder showed before.
        if (event != null) {
            if (event.isShowInfo()) {
                holder.mInfoLay.setVisibility(View.VISIBLE);
                holder.mVotingEventTitle.setText(event.getEventName());

                // Events of type VOTING_SOON hide the date line.
                if (event.getEventType() != VotingEventType.VOTING_SOON) {
                    String startDate = "";

                    // Each date is formatted only when present; a missing start gives text like "
                    // - " followed by the end date.
                    if (!TextUtils.isEmpty(event.getStartDate()))
                        startDate = DateUtils.formatDate(event.getStartDate()
                                , "yyyy-MM-dd'T'HH:mm:ssZ");

                    String endDate = "";

                    if (!TextUtils.isEmpty(event.getEndDate()))
                        endDate = DateUtils.formatDate(event.getEndDate()
                                , "yyyy-MM-dd'T'HH:mm:ssZ");

                    holder.mVotingEventDate.setText(startDate + " - " + endDate);
                    holder.mVotingEventDate.setVisibility(View.VISIBLE);
                }

                else {
                    holder.mVotingEventDate.setVisibility(View.GONE);
                }
            }

            else {
                holder.mInfoLay.setVisibility(View.GONE);
            }

            // Cleared first so a recycled holder does not keep the previous event's banner while
            // the new one loads.
            holder.mVotingEventAvatar.setImageDrawable(null);

            if (!TextUtils.isEmpty(event.getBannerUrl())) {
                int width = holder.mVotingEventAvatar.getLayoutParams().width;
                // Banner height is 450/1080 of screen width: 450 on a 1080-wide screen, 300 on a
                // 720-wide one.
                int height = (450 * SaveData.getInstance().getDeviceWidth()) / 1080;

                Utils.loadImage(context, true, 0
                        , false, 0, 0, event.getBannerUrl()
                        , width, height, holder.mVotingEventAvatar, 0
                        , ScalingUtils.ScaleType.CENTER_CROP, 0);

            }

            else {
                holder.mVotingEventAvatar.setImageDrawable(null);
                // The placeholder gets the same height as a banner so rows keep one size.
                holder.mVotingEventAvatar.getLayoutParams().height =
                        (450 * SaveData.getInstance().getDeviceWidth()) / 1080;
                holder.mVotingEventAvatar.setBackgroundColor(ContextCompat.getColor(context
                        , R.color.miss_vote_bg_default_col));
            }

            // The private marker is set on every bind so recycled holders do not carry it over.
            if (event.isPrivate()) {
                holder.mVotingPrivate.setVisibility(View.VISIBLE);
            } else {
                holder.mVotingPrivate.setVisibility(View.GONE);
            }
        }
    }
}
