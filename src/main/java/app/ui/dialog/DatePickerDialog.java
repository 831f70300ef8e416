/*
 * Shows a month/day/year wheel dialog, fills the wheels from its arguments and returns the chosen
 * values as strings to a DatePickerListener. newInstance writes the title, initial date and year
 * range into the arguments and sets the listener on the instance. onCreateView copies those
 * arguments into fields before setupViews configures the three NumberPickers from them, so the
 * fields must be filled first. onStart sets the final window width. onClick steps the wheels
 * through the arrow buttons or hides the dialog on done or cancel, and calls the listener only for
 * done.
 */
package app.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class DatePickerDialog extends BaseDialogFragment implements View.OnClickListener {
    public String title;
    /**
     * Kept as fields because onClick reads and steps them after setupViews finds them.
     */
    public NumberPicker dayPicker, monthPicker, yearPicker;
    /**
     * month is used directly as a wheel index, day is one-based, and year is the literal year. Any
     * key missing from the arguments leaves its field at 0.
     */
    public int month, day, year, minYear, maxYear;
    public DatePickerListener listener;

    public DatePickerDialog() {
        tag = DatePickerDialog.class.getName();
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_select_date_birthday_lay, container, false);
        Bundle bundle = getArguments();
        // Only keys that are present are copied, so absent ones keep their earlier field values.
        if (bundle != null) {
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            if (bundle.containsKey("month"))
                month = bundle.getInt("month");
            if (bundle.containsKey("day"))
                day = bundle.getInt("day");
            if (bundle.containsKey("year"))
                year = bundle.getInt("year");
            if (bundle.containsKey("minYear"))
                minYear = bundle.getInt("minYear");
            if (bundle.containsKey("maxYear"))
                maxYear = bundle.getInt("maxYear");
        }

        if (null != getDialog() && null != getDialog().getWindow() && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // A provisional size; onStart replaces the width before the dialog is shown.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setupViews(view);
        return view;
    }

    @Override
    public void onStart() {
        if (null != getDialog() && null != getDialog().getWindow() && getActivity() != null) {
            // Device width minus the margin dimension on each side. For example, 1080 pixels with
            // a 45-pixel margin gives a 990-pixel window. It is set before super.onStart, which
            // shows the dialog.
            int width = SaveData.getInstance().getDeviceWidth() - getResources()
                    .getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2;
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    /**
     * The arguments carry only the data setupViews needs; the listener goes straight onto the
     * instance.
     */
    public static DatePickerDialog newInstance(DatePickerListener listener, String title, int month, int day, int year,
                                               int minYear, int maxYear) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("year", year);
        args.putInt("minYear", minYear);
        args.putInt("maxYear", maxYear);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    private void setupViews(View view) {
        // Column width and arrow sizes scale from a 1080-pixel reference. At 720 pixels the
        // columns are 146 wide and each arrow is 40 by 20.
        int width = SaveData.getInstance().getDeviceWidth() * 220 / 1080;
        int widthImg = SaveData.getInstance().getDeviceWidth() * 60 / 1080;
        int heightImg = SaveData.getInstance().getDeviceWidth() * 30 / 1080;
        VodiTextView tvTitle = (VodiTextView) view.findViewById(R.id.common_dialog_date_title_id);
        tvTitle.setText(title);

        LinearLayout mLayoutMonth = (LinearLayout) view.findViewById(R.id.common_dialog_number_month_pick_lay_id);
        LinearLayout mLayoutDay = (LinearLayout) view.findViewById(R.id.common_dialog_number_day_pick_lay_id);
        LinearLayout mLayoutYear = (LinearLayout) view.findViewById(R.id.common_dialog_number_year_pick_lay_id);

        mLayoutMonth.getLayoutParams().width = width;
        mLayoutDay.getLayoutParams().width = width;
        mLayoutYear.getLayoutParams().width = width;

        TextView btnDone = (VodiTextView) view.findViewById(R.id.common_dialog_date_done_tv_id);
        TextView btnCancel = (VodiTextView) view.findViewById(R.id.common_dialog_date_cancel_tv_id);

        view.findViewById(R.id.common_dialog_up_month_iv_id).getLayoutParams().width = widthImg;
        view.findViewById(R.id.common_dialog_up_month_iv_id).getLayoutParams().height = heightImg;
        view.findViewById(R.id.common_dialog_down_month_iv_id).getLayoutParams().width = widthImg;
        view.findViewById(R.id.common_dialog_down_month_iv_id).getLayoutParams().height = heightImg;

        view.findViewById(R.id.common_dialog_up_day_iv_id).getLayoutParams().width = widthImg;
        view.findViewById(R.id.common_dialog_up_day_iv_id).getLayoutParams().height = heightImg;
        view.findViewById(R.id.common_dialog_down_day_iv_id).getLayoutParams().width = widthImg;
        view.findViewById(R.id.common_dialog_down_day_iv_id).getLayoutParams().height = heightImg;

        view.findViewById(R.id.common_dialog_up_year_iv_id).getLayoutParams().width = widthImg;
        view.findViewById(R.id.common_dialog_up_year_iv_id).getLayoutParams().height = heightImg;
        view.findViewById(R.id.common_dialog_down_year_iv_id).getLayoutParams().width = widthImg;
        view.findViewById(R.id.common_dialog_down_year_iv_id).getLayoutParams().height = heightImg;

        monthPicker = (NumberPicker) view.findViewById(R.id.common_dialog_number_month_pick_id);
        dayPicker = (NumberPicker) view.findViewById(R.id.common_dialog_number_day_pick_id);
        yearPicker = (NumberPicker) view.findViewById(R.id.common_dialog_number_year_pick_id);

        // Month indices 0 to 11 map onto the month-name array, so that array needs at least 12
        // entries or NumberPicker throws. With wrapping off, the first and last months are hard
        // stops.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setWrapSelectorWheel(false);

        monthPicker.setDisplayedValues(getResources().getStringArray(R.array.common_month_arr));

        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Day indices run from 0 to 30, one below the day number, so the day array needs 31
        // entries.
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(30);
        dayPicker.setWrapSelectorWheel(false);

        dayPicker.setDisplayedValues(getResources().getStringArray(R.array.common_day_arr));

        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The year range comes straight from the arguments; both bounds are 0 if their keys were
        // missing.
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);

        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        int colorNoneFocus = ContextCompat.getColor(getActivity(), R.color.common_background_edittext_none_focus_col);
        Utils.setTintColor(dayPicker, colorNoneFocus);
        Utils.setTintColor(monthPicker, colorNoneFocus);
        Utils.setTintColor(yearPicker, colorNoneFocus);

        Typeface tf = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
        int textColor = ContextCompat.getColor(getActivity(), R.color.common_text_normal_col);
        Utils.setPickerTextStyle(monthPicker, textColor, tf);
        Utils.setPickerTextStyle(dayPicker, textColor, tf);
        Utils.setPickerTextStyle(yearPicker, textColor, tf);

        // Zero counts as unset for all three values. A month index of 0 is therefore skipped, but
        // the wheel already rests at its minimum, which is the same index.
        if (month > 0) {
            monthPicker.setValue(month);
        }

        if (day > 0) {
            // Converts the one-based day into the wheel index, so day 15 selects index 14.
            dayPicker.setValue(day - 1);
        }
        if (year > 0) {
            // Because wrapping is off, NumberPicker clamps a year outside the range to the nearest
            // bound.
            yearPicker.setValue(year);
        }

        view.findViewById(R.id.common_dialog_up_month_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.common_dialog_down_month_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.common_dialog_up_day_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.common_dialog_down_day_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.common_dialog_up_year_iv_lay_id).setOnClickListener(this);
        view.findViewById(R.id.common_dialog_down_year_iv_lay_id).setOnClickListener(this);

        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Up arrows decrease the value and down arrows increase it. At either end setValue clamps
        // instead of wrapping, so repeated taps stop at the bound.
        switch (view.getId()) {
            case R.id.common_dialog_up_month_iv_lay_id:
                monthPicker.setValue(monthPicker.getValue() - 1);
                break;
            case R.id.common_dialog_down_month_iv_lay_id:
                monthPicker.setValue(monthPicker.getValue() + 1);
                break;
            case R.id.common_dialog_up_day_iv_lay_id:
                dayPicker.setValue(dayPicker.getValue() - 1);
                break;
            case R.id.common_dialog_down_day_iv_lay_id:
                dayPicker.setValue(dayPicker.getValue() + 1);
                break;
            case R.id.common_dialog_up_year_iv_lay_id:
                yearPicker.setValue(yearPicker.getValue() - 1);
                break;
            case R.id.common_dialog_down_year_iv_lay_id:
                yearPicker.setValue(yearPicker.getValue() + 1);
                break;
            case R.id.common_dialog_date_done_tv_id:
                // The dialog hides before the listener runs; the wheels stay readable because they
                // are held in fields.
                hideFromActivity((BaseActivityWithApplication) getActivity());
                if (listener != null) {
                    // Day text is looked up in the day wheel's displayed-values array by its
                    // index. The year is sent as its number turned into text, so 1990 becomes
                    // "1990".
                    listener.onDateSet(dayPicker.getDisplayedValues()[monthPicker.getValue()],
                            dayPicker.getDisplayedValues()[dayPicker.getValue()], String.valueOf(yearPicker.getValue()));
                }
                break;
            case R.id.common_dialog_date_cancel_tv_id:
                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
            default:
                break;
        }
    }

    /************************************************************************************************/
    // INNER CLASS

    public interface DatePickerListener {
        /**
         * Receives the three selections as text once done is tapped.
         */
        void onDateSet(String month, String day, String year);
    }
}
