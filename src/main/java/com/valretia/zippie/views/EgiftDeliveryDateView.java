/*
 * A form view with three read-only fields for a delivery date, time and time zone. Tapping a field
 * opens the matching dialog, and its result is merged into currentDate (day/month/year or
 * hour/minute) or stored in mTimeZone. The new value is then shown in the field and reported
 * through listener.onDateChange. getScheduleDate combines the stored instant with the chosen zone.
 * Dialogs are shown from getContext() cast to BaseActivityWithApplication, so the view must be
 * created with such an activity as its context, or the cast throws.
 */
package com.valretia.zippie.views;

import app.ui.dialog.DateSelectDialog;
import app.ui.dialog.TimePickerDialog;
import app.ui.dialog.TimeZoneSelectDialog;
import app.util.DateUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.Meridiem;

import io.miltec.vodi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EgiftDeliveryDateView extends FrameLayout implements View.OnClickListener{

    public CustomEditTextV2 scheduleDateCet;
    public CustomEditTextV2 scheduleTimeCet;
    public CustomEditTextV2 scheduleTimeZoneCet;
    /**
     * Null until setScheduleDate or a picker sets it; it is built with Calendar.getInstance(), so
     * it uses the device's default zone, not mTimeZone.
     */
    public Calendar currentDate;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    public EgiftDeliveryDateListener listener;
    public TimeZone mTimeZone;

    public interface EgiftDeliveryDateListener {
        void onDateChange(Calendar date);
    }

    public EgiftDeliveryDateView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EgiftDeliveryDateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EgiftDeliveryDateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(EgiftDeliveryDateListener listener) {
        this.listener = listener;
    }

    /**
     * Copies only the instant into a new Calendar, so later edits in this view leave the caller's
     * object unchanged; the caller's zone is kept separately. The formats use the default time
     * zone, so the date and time shown are device-zone wall-clock values.
     */
    public void setScheduleDate(Calendar scheduleDate) {
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(scheduleDate.getTimeInMillis());
        currentDate = date;
        mTimeZone = scheduleDate.getTimeZone();
        scheduleDateCet.getEditText().setText(dateFormat.format(scheduleDate.getTime()));
        scheduleTimeCet.getEditText().setText(timeFormat.format(scheduleDate.getTime()));
        scheduleTimeZoneCet.getEditText().setText(DateUtils.getTimeZoneId(mTimeZone, true));
    }

    /**
     * setTimeZone keeps the instant, so the returned fields reflect mTimeZone while the displayed
     * text reflects the device zone. Without both values the live currentDate (possibly null) is
     * returned, and changes made to it by the caller affect this view.
     */
    public Calendar getScheduleDate() {
        if (mTimeZone!=null && currentDate!=null){
            final Calendar date = Calendar.getInstance();
            date.setTime(currentDate.getTime());
            date.setTimeZone(mTimeZone);
            return date;
        }
        return currentDate;
    }

    /**
     * Must run before any other method, since it creates the formats and finds the three fields
     * that the rest of the class dereferences.
     */
    public void init(Context context) {
        String datePattern = DateUtils.getDatePattern(true, false);
        datePattern = datePattern.trim();
        dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        String timePattern = DateUtils.getDatePattern(false, true);
        timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        View rootView = LayoutInflater.from(context).inflate(R.layout.egift_delivery_date_lay, this, false);
        scheduleDateCet = (CustomEditTextV2) rootView.findViewById(R.id.egift_delivery_date_set_date_id);
        scheduleTimeCet = (CustomEditTextV2) rootView.findViewById(R.id.egift_delivery_date_set_time_id);
        scheduleTimeZoneCet = (CustomEditTextV2) rootView.findViewById(R.id.egift_delivery_date_time_zone_id);
        scheduleDateCet.setHideTextView(true);
        scheduleDateCet.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_arrow_down_icon,0);
        scheduleDateCet.getEditText().setCompoundDrawablePadding(MetricUtils.dpFToPx(5));
        // Making the field unfocusable keeps the keyboard closed and sends a tap to onClick
        // instead of giving the field focus.
        scheduleDateCet.getEditText().setFocusable(false);
        scheduleDateCet.getEditText().setFocusableInTouchMode(false);
        scheduleDateCet.getEditText().setOnClickListener(this);

        scheduleTimeCet.setHideTextView(true);
        scheduleTimeCet.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_arrow_down_icon,0);
        scheduleTimeCet.getEditText().setCompoundDrawablePadding(MetricUtils.dpFToPx(5));
        scheduleTimeCet.getEditText().setFocusable(false);
        scheduleTimeCet.getEditText().setFocusableInTouchMode(false);
        scheduleTimeCet.getEditText().setOnClickListener(this);

        scheduleTimeZoneCet.setHideTextView(true);
        scheduleTimeZoneCet.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_arrow_down_icon,0);
        scheduleTimeZoneCet.getEditText().setCompoundDrawablePadding(MetricUtils.dpFToPx(5));
        scheduleTimeZoneCet.getEditText().setFocusable(false);
        scheduleTimeZoneCet.getEditText().setFocusableInTouchMode(false);
        scheduleTimeZoneCet.getEditText().setOnClickListener(this);
        // full width, wrapped height
        addView(rootView, LayoutHelper.createFrame(-1, -2.0F));
    }

    @Override
    public void onClick(View v) {
        if (v == scheduleDateCet.getEditText()) {
            final DateSelectDialog dialog;
            // Opens the picker at the stored instant when there is one.
            if (currentDate !=null){
                Calendar date = Calendar.getInstance();
                date.setTime(currentDate.getTime());
                dialog = DateSelectDialog.newInstance(date.getTime());
            }else{
                dialog = DateSelectDialog.newDefaultInstance();
            }
            dialog.setListener(new DateSelectDialog.DateSetListener() {
                @Override
                public void onDateSet(Date date) {
                    Calendar datetime = Calendar.getInstance();
                    datetime.setTime(date);
                    // A newly created currentDate takes the time of day at this moment; only the
                    // day, month and year are replaced below.
                    if (currentDate == null) {
                        currentDate = Calendar.getInstance();
                    }
                    currentDate.set(Calendar.DAY_OF_MONTH, datetime.get(Calendar.DAY_OF_MONTH));
                    currentDate.set(Calendar.MONTH, datetime.get(Calendar.MONTH));
                    currentDate.set(Calendar.YEAR,datetime.get(Calendar.YEAR));
                    scheduleDateCet.getEditText().setText(dateFormat.format(currentDate.getTime()));
                    if (listener!=null){
                        listener.onDateChange(currentDate);
                    }
                }
            });
            dialog.showFromActivity((BaseActivityWithApplication) getContext());
        }
        else if (v == scheduleTimeCet.getEditText()) {
            if (currentDate !=null){
                Calendar date = Calendar.getInstance();
                date.setTime(currentDate.getTime());
                // HOUR is 0–11, so 00:30 becomes 12 with AM and 13:05 becomes 1 with PM for the
                // 12-hour picker.
                int hour = date.get(Calendar.HOUR);
                int minute = date.get(Calendar.MINUTE);
                Meridiem meridiem = (date.get(Calendar.AM_PM) == Calendar.AM)?Meridiem.AM:Meridiem.PM;
                if (hour == 0){
                    hour = 12;
                }else if (hour > 12){
                    hour = hour - 12;
                }
                TimePickerDialog newDialog = TimePickerDialog.newInstance(hour,minute,meridiem);
                showTimePicker(newDialog);
            }else {
                showTimePicker(TimePickerDialog.createDialog());
            }
        }
        else if (v == scheduleTimeZoneCet.getEditText()) {
            final TimeZoneSelectDialog dialog;
            // The dialog is seeded with the stored zone only when both a date and a zone exist.
            if (currentDate != null && mTimeZone!=null){
                dialog = TimeZoneSelectDialog.newInstance(mTimeZone);
            }else{
                dialog = TimeZoneSelectDialog.newInstance();
            }
            dialog.setListener(new TimeZoneSelectDialog.TimeZoneSelectListener() {
                @Override
                public void onTimeZoneSelect(TimeZone zone) {
                    mTimeZone = zone;
                    scheduleTimeZoneCet.getEditText().setText(DateUtils.getTimeZoneId(mTimeZone, true));
                    if (listener != null) {
                        // The listener receives currentDate, which does not carry the zone and is
                        // null if no date or time has been picked yet.
                        listener.onDateChange(currentDate);
                    }
                }
            });
            dialog.showFromActivity((BaseActivityWithApplication) getContext());
        }
    }

    /**
     * Attaches a listener that converts the picker's 12-hour value to 24-hour, writes it into
     * currentDate and refreshes the time field, then shows the dialog. The date part and seconds
     * of currentDate are kept.
     */
    private void showTimePicker(final TimePickerDialog dialog){
        dialog.setListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onDateSet(int hour, int minute, Meridiem m) {
                if (currentDate == null) {
                    currentDate = Calendar.getInstance();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate.getTime());
                cal.set(Calendar.HOUR, hour);

                // 12 AM becomes 0, 1–11 PM add 12 (7 PM becomes 19), and 12 PM stays 12;
                // HOUR_OF_DAY is set after HOUR, so it decides the hour.
                if (m==Meridiem.AM && hour ==12){
                    hour = 0;
                }else if (m==Meridiem.PM && hour != 12){
                    hour = hour + 12;
                }
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                scheduleTimeCet.getEditText().setText(timeFormat.format(cal.getTime()));
                // Copies hour and minute from cal into currentDate so the displayed text and the
                // stored value match.
                currentDate.set(Calendar.HOUR, cal.get(Calendar.HOUR));
                currentDate.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                currentDate.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                if (listener!=null){
                    listener.onDateChange(currentDate);
                }
            }
        });
        dialog.showFromActivity((BaseActivityWithApplication) getContext());
    }
}
