/*
 * Lists every time zone ID the runtime reports, built once in the constructor and sorted with a
 * TimeZoneOffsetComparator. Each row shows the DateUtils text for its zone. When a row's ID equals
 * the selected zone's ID, the row gets the selected font and a tinted check icon. A row click
 * hands that row's TimeZone to the listener, and indexOfZone lets callers find the row of a given
 * zone.
 */
package app.ui.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import app.util.DateUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder> {

    public List<TimeZone>               zones;
    public TimeZone                     selectedZone;
    public OnTimeZoneSelectedListener   listener;

    public TimeZoneAdapter() {
        // Creates one TimeZone for each available ID on the constructing thread, before any
        // binding.
        zones = loadTimeZones();
    }

    private List<TimeZone> loadTimeZones() {
        final List<TimeZone> list = new ArrayList<>();
        final String[] ids        = TimeZone.getAvailableIDs();

        for (String id : ids) {
            list.add(TimeZone.getTimeZone(id));
        }

        Collections.sort(list, new TimeZoneOffsetComparator(this));
        return list;
    }

    /**
     * Only stores the zone; rows change when they are next bound, so the caller must trigger the
     * refresh.
     */
    public void setSelectedZone(TimeZone selectedZone) {
        this.selectedZone = selectedZone;
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public TimeZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_time_zone_lay, parent, false);
        return new TimeZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeZoneViewHolder holder, int position) {
        final TimeZone zone = zones.get(position);

        // The lambda captures the zone bound here and reads listener at click time, so a listener
        // set after binding still gets clicks.
        holder.itemView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onTimeZoneSelected(zone);
            }
        });

        holder.nameView.setText(DateUtils.getTimeZoneId(zone, true)
        );

        // Matching by ID means a separately obtained TimeZone with the same ID still counts as
        // selected.
        if (selectedZone != null && selectedZone.getID().equals(zone.getID())) {
            holder.nameView.updateSelectedFont(true);
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.nameView.updateSelectedFont(false);
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    public void setListener(OnTimeZoneSelectedListener listener) {
        this.listener = listener;
    }

    public class TimeZoneViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView nameView;
        public ImageViewRecyclable checkIcon;

        public TimeZoneViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_time_zone_detail_id);
            checkIcon = itemView.findViewById(R.id.item_time_zone_check_id);
            // SRC_ATOP tints the icon's drawn pixels with colorPrimary, once for each holder.
            checkIcon.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public interface OnTimeZoneSelectedListener {
        public void onTimeZoneSelected(TimeZone zone);
    }

    /**
     * Linear search by ID that returns the first match or -1; the zone passed in must not be null.
     */
    public int indexOfZone(TimeZone zone) {
        final int size = zones.size();

        for (int i=0; i<size; i++) {
            if (zone.getID().equals(zones.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }
}
