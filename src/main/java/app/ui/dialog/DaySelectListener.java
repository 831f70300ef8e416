/*
 * Handles a day tapped in the day grid. It moves the adapter's selection to that day and redraws
 * the grid. Then, only if the dialog has an outer listener, it passes the day on and hides the
 * dialog when the host is a BaseActivityWithApplication.
 */
package app.ui.dialog;

import app.ui.adapter.ScheduleDayAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class DaySelectListener implements ScheduleDayAdapter.DaySelectListener {
    public final DaySelectDialog dialog;

    public DaySelectListener(DaySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDaySelected(int day) {
        DaySelectDialog.getAdapter(this.dialog).setSelectedDay(day);
        DaySelectDialog.getAdapter(this.dialog).notifyDataSetChanged();
        if (DaySelectDialog.getListenerFrom(this.dialog) != null) {
            DaySelectDialog.getListenerFrom(this.dialog).onItemClick(day);
            if (this.dialog.getActivity() != null && (this.dialog.getActivity() instanceof BaseActivityWithApplication)) {
                this.dialog.hideFromActivity((BaseActivityWithApplication) this.dialog.getActivity());
            }
        }
    }
}
