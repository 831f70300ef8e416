/*
 * Shows a 12-hour time picker made of three NumberPickers: hour (1 to 12), minute (0 to 59) and
 * AM/PM (index 0 or 1). Each picker can also be stepped by a pair of arrow buttons. newInstance
 * stores a start time in the arguments, and onCreateView reads it back into fields. setupViews
 * then sizes the views, styles the pickers and sets their start values, using the current time for
 * anything missing or out of range. Done hides the dialog and passes the picker values to
 * OnTimeSetListener, while Cancel only hides it.
 */
package app.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.Meridiem;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.Calendar;

public class TimePickerDialog extends BaseDialogFragment implements OnClickListener {

    public OnTimeSetListener listener;
    /**
     * These defaults lie outside the picker ranges: hour 0 and minutes -1 make setupViews fall
     * back to the current time.
     */
    public int               hour    = 0, minutes = -1;
    public Meridiem          meridiem;
    public NumberPicker      hourPicker, minutesPicker, meridiemPicker;

    public static TimePickerDialog createDialog() {
        return new TimePickerDialog();
    }

    public TimePickerDialog() {
        super();
        this.tag = TimePickerDialog.class.getName();
    }

    public void setListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The up arrows lower the value and the down arrows raise it. What happens past either end
        // follows NumberPicker.setValue, with wrapping on for hour and minutes and off for AM/PM.
        switch (v.getId()) {
            case R.id.common_dialog_up_hour_iv_lay_id:
                hourPicker.setValue(hourPicker.getValue() - 1);
                break;
            case R.id.common_dialog_down_hour_iv_lay_id:
                hourPicker.setValue(hourPicker.getValue() + 1);
                break;
            case R.id.common_dialog_up_minutes_iv_lay_id:
                minutesPicker.setValue(minutesPicker.getValue() - 1);
                break;
            case R.id.common_dialog_down_minutes_iv_lay_id:
                minutesPicker.setValue(minutesPicker.getValue() + 1);
                break;
            case R.id.common_dialog_up_meridiem_iv_lay_id:
                meridiemPicker.setValue(meridiemPicker.getValue() - 1);
                break;
            case R.id.common_dialog_down_meridiem_iv_lay_id:
                meridiemPicker.setValue(meridiemPicker.getValue() + 1);
                break;
            case R.id.common_dialog_time_done_tv_id:
                // The dialog is hidden before the listener runs. The listener gets the raw 12-hour
                // picker values, and the AM/PM index goes through Meridiem.fromCode.
                hideFromActivity((BaseActivityWithApplication) getActivity());
                if (listener != null)
                    listener.onDateSet(hourPicker.getValue(), minutesPicker.getValue(), Meridiem.fromCode(meridiemPicker.getValue()));

                break;
            case R.id.common_dialog_time_cancel_tv_id:
                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle data) {
        View view = li.inflate(R.layout.common_select_time_lay, container, false);
        // Arguments are read before setupViews so the start values are already in the fields when
        // the pickers are filled. A missing key keeps the default.
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            if (bundle.containsKey("minutes")) {
                minutes = bundle.getInt("minutes");
            }

            if (bundle.containsKey("hour")) {
                hour = bundle.getInt("hour");
            }

            if (bundle.containsKey("meridiem")) {
                // valueOf needs the exact enum name, which newInstance writes with name().
                meridiem = Meridiem.valueOf(bundle.getString("meridiem"));
            }
        }

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // onStart replaces this wrap-content width.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setupViews(view);
        return view;
    }

    @Override
    public void onStart() {
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The width is the device width minus the margin on each side. For example, a
            // 1080-pixel device with a 45-pixel margin gives 990, and the height wraps its
            // content.
            int dialogWidth = SaveData.getInstance().getDeviceWidth() - getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2;
            getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    /**
     * meridiem must be non-null, since its name() is stored. Hour and minutes are stored as given
     * and only range-checked in setupViews.
     */
    public static TimePickerDialog newInstance(int hour, int minutes, Meridiem meridiem) {
        TimePickerDialog dialog = new TimePickerDialog();

        Bundle bundle = new Bundle();

        bundle.putInt("hour", hour);
        bundle.putInt("minutes", minutes);
        bundle.putString("meridiem", meridiem.name());

        dialog.setArguments(bundle);

        return dialog;
    }

    private void setupViews(View v) {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Sizes scale from a 1080-pixel reference width, multiplying before dividing so integer
        // division loses less. On a 720-pixel device the pickers get 146 and the arrow icons 40 by
        // 20.
        int numberPickerWidth = deviceWidth * 220 / 1080;
        int actionWidth = (deviceWidth * 60) / 1080;
        int actionHeight = (deviceWidth * 30) / 1080;
        LinearLayout hourLay = (LinearLayout) v.findViewById(R.id.common_dialog_number_hour_pick_lay_id);
        LinearLayout minutesLay = (LinearLayout) v.findViewById(R.id.common_dialog_number_minutes_pick_lay_id);
        LinearLayout meridiemLay = (LinearLayout) v.findViewById(R.id.common_dialog_number_meridiem_pick_lay_id);
        hourLay.getLayoutParams().width = numberPickerWidth;
        minutesLay.getLayoutParams().width = numberPickerWidth;
        meridiemLay.getLayoutParams().width = numberPickerWidth;
        VodiTextView doneTV = (VodiTextView) v.findViewById(R.id.common_dialog_time_done_tv_id);
        VodiTextView cancelTV = (VodiTextView) v.findViewById(R.id.common_dialog_time_cancel_tv_id);
        v.findViewById(R.id.common_dialog_up_hour_iv_id).getLayoutParams().width = actionWidth;
        v.findViewById(R.id.common_dialog_up_hour_iv_id).getLayoutParams().height = actionHeight;

        v.findViewById(R.id.common_dialog_down_hour_iv_id).getLayoutParams().width = actionWidth;
        v.findViewById(R.id.common_dialog_down_hour_iv_id).getLayoutParams().height = actionHeight;

        v.findViewById(R.id.common_dialog_up_minutes_iv_id).getLayoutParams().width = actionWidth;
        v.findViewById(R.id.common_dialog_up_minutes_iv_id).getLayoutParams().height = actionHeight;

        v.findViewById(R.id.common_dialog_down_minutes_iv_id).getLayoutParams().width = actionWidth;
        v.findViewById(R.id.common_dialog_down_minutes_iv_id).getLayoutParams().height = actionHeight;

        v.findViewById(R.id.common_dialog_up_meridiem_iv_id).getLayoutParams().width = actionWidth;
        v.findViewById(R.id.common_dialog_up_meridiem_iv_id).getLayoutParams().height = actionHeight;

        v.findViewById(R.id.common_dialog_down_meridiem_iv_id).getLayoutParams().width = actionWidth;
        v.findViewById(R.id.common_dialog_down_meridiem_iv_id).getLayoutParams().height = actionHeight;

        hourPicker = (NumberPicker) v.findViewById(R.id.common_dialog_number_hour_pick_id);

        minutesPicker = (NumberPicker) v.findViewById(R.id.common_dialog_number_minutes_pick_id);

        meridiemPicker = (NumberPicker) v.findViewById(R.id.common_dialog_number_meridiem_pick_id);

        hourPicker.setMinValue(1);
        hourPicker.setMaxValue(12);
        hourPicker.setWrapSelectorWheel(true);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so the
        // pickers are driven by scrolling and the arrows rather than typing.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        minutesPicker.setWrapSelectorWheel(true);
        minutesPicker.setFormatter(new TwoDigitFormatter(this));
        minutesPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        meridiemPicker.setMinValue(0);
        meridiemPicker.setMaxValue(1);
        meridiemPicker.setWrapSelectorWheel(false);
        // setDisplayedValues needs at least two strings to cover the 0 to 1 range.
        meridiemPicker.setDisplayedValues(getResources().getStringArray(R.array.common_time_meridiem_arr));
        meridiemPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        int dividerColor = ContextCompat.getColor(getActivity(), R.color.common_background_edittext_none_focus_col);
        Utils.setDividerColor(minutesPicker, dividerColor);
        Utils.setDividerColor(hourPicker, dividerColor);
        Utils.setDividerColor(meridiemPicker, dividerColor);

        Typeface typeface = MetricUtils.getTypeface("fonts/" + "Roboto-Medium.ttf");
        int textColor = ContextCompat.getColor(getActivity(), R.color.common_text_normal_col);
        Utils.setPickerTextStyle(hourPicker, textColor, typeface);
        Utils.setPickerTextStyle(minutesPicker, textColor, typeface);
        Utils.setPickerTextStyle(meridiemPicker, textColor, typeface);

        // One Calendar snapshot supplies every fallback, so the minute, hour and AM/PM defaults
        // all come from the same moment.
        Calendar now = Calendar.getInstance();
        if (minutes >= 0 && minutes <= 59) {
            minutesPicker.setValue(minutes);
        } else {
            minutesPicker.setValue(now.get(Calendar.MINUTE));
        }

        if (hour > 0 && hour <= 12) {
            hourPicker.setValue(hour);
        } else {
            hourPicker.setValue(now.get(Calendar.HOUR));
        }

        // getCode must fall within the picker range 0 to 1.
        if (meridiem != null) {
            meridiemPicker.setValue(meridiem.getCode());

        } else {
            if (now.get(Calendar.AM_PM) == Calendar.AM) {
                meridiemPicker.setValue(Meridiem.AM.getCode());

            } else {
                meridiemPicker.setValue(Meridiem.PM.getCode());
            }
        }

        // Clicks are taken on the containers around the arrow icons, whose ids onClick matches.
        v.findViewById(R.id.common_dialog_up_hour_iv_lay_id).setOnClickListener(this);
        v.findViewById(R.id.common_dialog_down_hour_iv_lay_id).setOnClickListener(this);

        v.findViewById(R.id.common_dialog_up_minutes_iv_lay_id).setOnClickListener(this);
        v.findViewById(R.id.common_dialog_down_minutes_iv_lay_id).setOnClickListener(this);

        v.findViewById(R.id.common_dialog_up_meridiem_iv_lay_id).setOnClickListener(this);
        v.findViewById(R.id.common_dialog_down_meridiem_iv_lay_id).setOnClickListener(this);

        // Done and Cancel share the same onClick, which tells them apart by id.
        doneTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }

    public interface OnTimeSetListener {

        /**
         * Receives the picker values as shown: an hour from 1 to 12 and minutes from 0 to 59, with
         * no zone conversion in this class.
         */
        void onDateSet(int gmtHour, int gmtMinutes, Meridiem meridiem);
    }
}
