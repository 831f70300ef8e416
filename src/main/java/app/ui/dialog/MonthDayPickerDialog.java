/*
 * Lets the user pick a month and a day, with no year, using two NumberPickers with arrow buttons,
 * then reports the choice through DateSelectListener. The initial month and day travel in the
 * argument Bundle. onCreateView reads them into the month and day fields before initViews builds
 * the pickers from them. Picker sizes scale from a 1080-pixel reference against the stored device
 * width, and onStart widens the window to the device width minus two margins. Done hides the
 * dialog and then notifies the listener, while Cancel only hides it.
 */
package app.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class MonthDayPickerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The initial month is a picker index from 0 to 11, and the day runs from 1 to 31. Both stay 0
     * when the arguments lack them.
     */
    public int day, month;
    public NumberPicker monthPicker, dayPicker;
    public MonthDayPickerDialog.DateSelectListener listener;

    public MonthDayPickerDialog() {
        this.tag = MonthDayPickerDialog.class.getName();
    }

    public void setListener(MonthDayPickerDialog.DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(String month, String day);
    }

    @Override
    public void onClick(View view) {
        // Arrow buttons step the pickers by one. Wrapping is off, so NumberPicker clamps
        // out-of-range values at its ends, e.g. up on index 0 stays at 0.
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
            case R.id.common_dialog_date_done_tv_id:
                // Hides first, then, if a listener is set, reports the current picker selections
                // as displayed strings.
                hideFromActivity((BaseActivityWithApplication) getActivity());
                if (listener != null) {
                    listener.onDateSelected(dayPicker.getDisplayedValues()[monthPicker.getValue()], dayPicker.getDisplayedValues()[dayPicker.getValue()]);
                }
                break;
            case R.id.common_dialog_date_cancel_tv_id:
                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_select_date_no_year_lay, container, false);

        if (this.getArguments() != null) {
            Bundle bundle = this.getArguments();
            // Keys are read only when present, so a missing key keeps the field at 0 and the
            // picker on its first entry.
            if (bundle.containsKey("month"))
                month = bundle.getInt("month");
            if (bundle.containsKey("day"))
                day = bundle.getInt("day");
        }

        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // This wrap-content width is replaced by the fixed width set in onStart.
            this.getDialog().getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        initViews(root);
        return root;
    }

    @Override
    public void onStart() {
        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            int propMargin = getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim);
            // Set before super.onStart. For example, a 1080 px device with a margin that resolves
            // to 40 px gives a 1000 px window.
            this.getDialog().getWindow().setLayout(deviceWidth - propMargin * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    public static MonthDayPickerDialog newInstance(MonthDayPickerDialog.DateSelectListener listener, int month, int day) {

        MonthDayPickerDialog f = new MonthDayPickerDialog();
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("day", day);

        f.setArguments(args);
        f.setListener(listener);
        return f;
    }

    private void initViews(View root) {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Scaled against a 1080 px reference. On a 720 px device the picker columns get
        // 720*220/1080 = 146 px with integer division, and the arrow images get 40 by 20 px.
        int widthPicker = (deviceWidth * 220 / 1080);
        int btnWidth = (deviceWidth * 60) / 1080;
        int btnHeight = (deviceWidth * 30) / 1080;

        LinearLayout monthLayout = root.findViewById(R.id.common_dialog_number_month_pick_lay_id);
        LinearLayout dayLayout = root.findViewById(R.id.common_dialog_number_day_pick_lay_id);
        monthLayout.getLayoutParams().width = widthPicker;
        dayLayout.getLayoutParams().width = widthPicker;

        VodiTextView tvDone = root.findViewById(R.id.common_dialog_date_done_tv_id);
        VodiTextView tvCancel = root.findViewById(R.id.common_dialog_date_cancel_tv_id);

        // Sizes are set on the arrow images, while the click handlers go on their enclosing
        // *_lay_id views further down.
        root.findViewById(R.id.common_dialog_up_month_iv_id).getLayoutParams().width = btnWidth;
        root.findViewById(R.id.common_dialog_up_month_iv_id).getLayoutParams().height = btnHeight;
        root.findViewById(R.id.common_dialog_down_month_iv_id).getLayoutParams().width = btnWidth;
        root.findViewById(R.id.common_dialog_down_month_iv_id).getLayoutParams().height = btnHeight;

        root.findViewById(R.id.common_dialog_up_day_iv_id).getLayoutParams().width = btnWidth;
        root.findViewById(R.id.common_dialog_up_day_iv_id).getLayoutParams().height = btnHeight;
        root.findViewById(R.id.common_dialog_down_day_iv_id).getLayoutParams().width = btnWidth;
        root.findViewById(R.id.common_dialog_down_day_iv_id).getLayoutParams().height = btnHeight;

        monthPicker = (NumberPicker) root.findViewById(R.id.common_dialog_number_month_pick_id);
        dayPicker = (NumberPicker) root.findViewById(R.id.common_dialog_number_day_pick_id);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setWrapSelectorWheel(false);
        //get all month
        String months[] = getResources().getStringArray(R.array.common_month_arr);
        monthPicker.setDisplayedValues(months);
        // Blocking descendant focus keeps the picker's inner edit field from taking focus, so
        // values change only by scrolling or the arrows.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dayPicker.setMinValue(0);
        // Indexes 0 to 30 give 31 day entries, and the day array must have at least that many.
        dayPicker.setMaxValue(30);
        dayPicker.setWrapSelectorWheel(false);
        String[] days = getResources().getStringArray(R.array.common_day_arr);
        dayPicker.setDisplayedValues(days);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        int divider = ContextCompat.getColor(getActivity(), R.color.common_background_edittext_none_focus_col);
        Utils.setDividerColor(dayPicker, divider);
        Utils.setDividerColor(monthPicker, divider);

        Typeface font = MetricUtils.getTypeface("fonts/Roboto-Medium.ttf");
        int textGoldColor = ContextCompat.getColor(getActivity(), R.color.common_text_normal_col);
        Utils.setPickerTextStyle(monthPicker, textGoldColor, font);
        Utils.setPickerTextStyle(dayPicker, textGoldColor, font);

        // Month is used directly as an index, while day is 1-based and is shifted down. For
        // example, month 2 and day 15 select index 2 and index 14. A zero keeps its picker at
        // index 0.
        if (month > 0)
            monthPicker.setValue(month);
        if (day > 0)
            dayPicker.setValue(day - 1);

        root.findViewById(R.id.common_dialog_up_month_iv_lay_id).setOnClickListener(this);
        root.findViewById(R.id.common_dialog_down_month_iv_lay_id).setOnClickListener(this);
        root.findViewById(R.id.common_dialog_up_day_iv_lay_id).setOnClickListener(this);
        root.findViewById(R.id.common_dialog_down_day_iv_lay_id).setOnClickListener(this);

        tvDone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }
}
