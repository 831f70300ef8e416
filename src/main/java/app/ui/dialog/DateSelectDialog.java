/*
 * Shows a calendar dialog for picking one date and reports that date when the done button is
 * pressed. newInstance puts an optional start date into the argument bundle. onCreateView reads it
 * back, wires the buttons and calendar, and preselects that date, or the current date when there
 * is none. onStart sizes the window to the device width minus two margins. Cancel only calls
 * hideFromActivity. Done calls it and then passes the calendar's selection to the listener given
 * to setListener.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.calendar.MaterialCalendarView;
import com.valretia.zippie.views.calendar.format.DateFormatTitleFormatter;

import io.miltec.vodi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateSelectDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * May be null. Done then still hides the dialog but reports nothing.
     */
    public DateSetListener listener;
    public MaterialCalendarView calendarView;
    /**
     * Null means no preset date. It is read from the arguments in onCreateView.
     */
    public Date selectedDate;

    public DateSelectDialog() {
        tag = DateSelectDialog.class.getName();
    }

    /**
     * A null date is stored as well. The "selectedDate" key must match the one read back in
     * onCreateView.
     */
    public static DateSelectDialog newInstance(Date selectedDate) {

        Bundle args = new Bundle();
        args.putSerializable("selectedDate", selectedDate);
        DateSelectDialog fragment = new DateSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no date, so updateCalendar selects the current date.
     */
    public static DateSelectDialog newDefaultInstance() {
        return newInstance(null);
    }

    /**
     * Needs calendarView, so it must run after initViews. With a date it both selects it and
     * scrolls the calendar to it. Without one it only selects the current date.
     */
    private void updateCalendar() {
        if (selectedDate != null) {
            calendarView.setSelectedDate(selectedDate);
            calendarView.setCurrentDate(selectedDate);
        } else {
            calendarView.setSelectedDate(Calendar.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_date_picker_cancel_tv_id:
                hideFromActivity(((BaseActivityWithApplication) getActivity()));
                break;

            case R.id.dialog_date_picker_done_tv_id:
                hideFromActivity(((BaseActivityWithApplication) getActivity()));
                if (listener != null) {
                    // Reads the calendar's selection at click time, not the selectedDate field.
                    // The date the user last tapped is the one reported.
                    listener.onDateSet(calendarView.getSelectedDate().getDate());
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // requestFeature must run before the dialog's content is set, which is why the title is
        // removed here rather than in onStart.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Provisional size only. onStart replaces the width with a fixed value.
            getDialog().getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        View view = inflater.inflate(R.layout.dialog_date_picker_lay, container, false);
        final Bundle args = getArguments();
        if (args != null) {
            selectedDate = (Date) args.getSerializable("selectedDate");
        }
        initViews(view);

        // Runs after initViews and after selectedDate has been read, since it uses both.
        updateCalendar();

        return view;
    }

    @Override
    public void onStart() {

        // leave a margin on both sides
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            // The margin dimension is doubled for left and right. If it resolves to 40 px on a
            // 1080 px wide device, the window becomes 1080 - 80 = 1000 px wide.
            int margins = (getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2);
            getDialog().getWindow().setLayout(deviceWidth - margins, LayoutParams.WRAP_CONTENT);
        }

        // The layout is set before super.onStart, which is where DialogFragment shows the dialog.
        super.onStart();
    }

    public void setListener(DateSetListener listener) {
        this.listener = listener;
    }

    private void initViews(final View view) {
        view.findViewById(R.id.dialog_date_picker_cancel_tv_id).setOnClickListener(this);
        view.findViewById(R.id.dialog_date_picker_done_tv_id).setOnClickListener(this);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.dialog_date_picker_calendar_id);
        // "LLL, yyyy" formats the calendar title as the standalone abbreviated month name and the
        // four-digit year, in the device's default locale.
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("LLL, yyyy", Locale.getDefault())));
    }

    /**
     * Callback for the done button. It receives the calendar's selected date.
     */
    public interface DateSetListener {

        void onDateSet(Date date);
    }
}
