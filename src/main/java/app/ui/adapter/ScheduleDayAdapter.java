/*
 * Shows an array of day numbers as tappable labels and tracks one selected day by its value rather
 * than its position. Tapping a label stores that day, rebinds every item so the highlight moves,
 * then passes the day to the registered DaySelectListener if there is one. Cells at adapter
 * positions 0, 6, 21 and 27 get dedicated corner drawables. Both selecting and setting the
 * listener check that they run on the main thread before notifying the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ScheduleDayAdapter extends RecyclerView.Adapter<ScheduleDayAdapter.DayViewHolder> {

    /**
     * These are the day values shown, one per item. A null array produces an empty list.
     */
    public Integer[] days;
    /**
     * Holds a day value, not an index. The starting value of -1 matches no cell unless the array
     * itself contains -1.
     */
    public int selectedDay = -1;
    public Context context;
    public DaySelectListener listener;

    public ScheduleDayAdapter(Context context, Integer[] days) {
        this.context = context;
        this.days = days;
    }

    public DaySelectListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return days != null ? days.length : 0;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_select_day_item_lay, parent, false);
        DayViewHolder holder = new DayViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {


        int viewHolderPosition = holder.getAdapterPosition();
        // The holder's adapter position indexes days and also drives the corner checks below. For
        // example, with days 1 to 28, position 4 shows "5".
        final int position_ = days[viewHolderPosition];
        holder.label.setText("" + position_);


        // The check compares day values, so if the array holds duplicates, every cell with the
        // selected value is highlighted.
        if (getSelectedDay() == position_) {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
            holder.label.setBackgroundResource(R.drawable.common_oval_background_default_dra);
        } else {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.common_text_normal_col));

            // Unselected cells at positions 0, 6, 21 and 27 get top-left, top-right, bottom-left
            // and bottom-right drawables. Every other unselected cell gets a plain white colour.
            if (viewHolderPosition == 0) {
                holder.label.setBackgroundResource(R.drawable.pick_left_to_top);
            } else if (viewHolderPosition == 6) {
                holder.label.setBackgroundResource(R.drawable.pick_right_to_top);
            } else if (viewHolderPosition == 21) {
                holder.label.setBackgroundResource(R.drawable.pick_left_to_bottom);
            } else if (viewHolderPosition == 27) {
                holder.label.setBackgroundResource(R.drawable.pick_right_to_bottom);
            } else {
                holder.label.setBackgroundResource(R.color.common_text_white_col);
            }
        }

        // The container behind the label gets the same corner drawable at those four positions,
        // whether or not the cell is selected. Other containers are left untouched here.
        if (viewHolderPosition == 0) {
            holder.background.setBackgroundResource(R.drawable.pick_left_to_top);
        } else if (viewHolderPosition == 6) {
            holder.background.setBackgroundResource(R.drawable.pick_right_to_top);
        } else if (viewHolderPosition == 21) {
            holder.background.setBackgroundResource(R.drawable.pick_left_to_bottom);
        } else if (viewHolderPosition == 27) {
            holder.background.setBackgroundResource(R.drawable.pick_right_to_bottom);
        }


        // A new listener is created on each bind, so it captures this cell's current position.
        holder.label.setOnClickListener(new PageClickListener(this, viewHolderPosition));
    }

    static class PageClickListener implements View.OnClickListener {

        private final ScheduleDayAdapter owner;
        private final int viewHolderPosition;

        public PageClickListener(ScheduleDayAdapter owner, int viewHolderPosition) {
            this.owner = owner;
            this.viewHolderPosition = viewHolderPosition;

        }

        /**
         * Stores the tapped day, then forces a full rebind so the old highlight clears and the new
         * one is drawn. After that it reports the same day value to the listener.
         */
        @Override
        public void onClick(View v) {
            //show new selection
            owner.setSelectedDay(owner.days[viewHolderPosition]);
            // Throws unless called on the main thread. This happens before the list is notified.
            ThreadUtil.throwIfNotCalledOnMainThread(ScheduleDayAdapter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            owner.notifyDataSetChanged();

            //notify new selection
            if (getListenerOf(owner) != null) {
                getListenerOf(owner).onDaySelected(owner.days[viewHolderPosition]);
            }
        }
    }

    /**
     * Static accessor used by the click handler. It returns null when no listener has been set.
     */
    public static DaySelectListener getListenerOf(ScheduleDayAdapter owner) {
        return owner.listener;
    }


    public class DayViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView label;
        public View background;

        public DayViewHolder(View itemView) {
            super(itemView);
            label = (VodiTextView) itemView.findViewById(R.id.schedule_select_day_id);
            background = itemView.findViewById(R.id.schedule_select_day_lay_id);
            // Sizes each item view to 139 by 139 through the shared scaling utility.
            Utils.setViewSizeScaled(itemView, 139, 139);
        }
    }

    /**
     * Setting the listener also rebinds every item, so this must be called on the main thread.
     */
    public void setListener(DaySelectListener listener) {
        this.listener = listener;
        ThreadUtil.throwIfNotCalledOnMainThread(ScheduleDayAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    /**
     * Receives the selected day's value, not its position in the list.
     */
    public interface DaySelectListener {
        public void onDaySelected(int day);

    }
}
