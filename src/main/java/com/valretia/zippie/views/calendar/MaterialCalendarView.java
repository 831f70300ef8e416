/*
 * Draws a month on eight equal rows: row 0 holds the arrows and the title, row 1 the weekday
 * names, and rows 2 to 7 the days, up to six weeks. currentMonth always holds day 1 of the month
 * shown; turnMonth, setCurrentDate and taps in the top corners move it. A tap on a day cell maps
 * back through the same column arithmetic onDraw uses and stores the day in selectedDate, which
 * onDraw circles when it falls in the month shown.
 */
package com.valretia.zippie.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.views.calendar.format.DateFormatTitleFormatter;
import com.valretia.zippie.views.calendar.format.TitleFormatter;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar: the month's title between arrows that turn to the months before and after,
 * the weekdays, and the days in weeks. A tap on a day selects it.
 */
public class MaterialCalendarView extends View {

    public static final int ROWS = 8;
    public static final int COLUMNS = 7;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    public CalendarDay currentMonth;
    public CalendarDay selectedDate;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentMonth = monthOf(CalendarDay.from(Calendar.getInstance()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        selectionPaint.setColor(Color.rgb(0, 150, 220));
    }

    /**
     * Pinning day 1 means adding months never meets a day missing from a shorter month.
     */
    public static CalendarDay monthOf(CalendarDay day) {
        return new CalendarDay(day.year, day.month, 1);
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter != null ? formatter : new DateFormatTitleFormatter();
        invalidate();
    }

    public void setSelectedDate(Date date) {
        setSelectedDate(date == null ? null : CalendarDay.from(date));
    }

    public void setSelectedDate(Calendar calendar) {
        setSelectedDate(calendar == null ? null : CalendarDay.from(calendar));
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        invalidate();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /**
     * Shows the month of the date.
     */
    public void setCurrentDate(Date date) {
        currentMonth = monthOf(CalendarDay.from(date));
        invalidate();
    }

    public void turnMonth(int by) {
        Calendar calendar = currentMonth.getCalendar();
        // Calendar.add carries into the year, so one month back from month 0 gives month 11 of the
        // year before.
        calendar.add(Calendar.MONTH, by);
        currentMonth = CalendarDay.from(calendar);
        invalidate();
    }

    /**
     * The column of the month's first day, counting from the locale's first weekday.
     */
    public int firstColumn() {
        Calendar calendar = currentMonth.getCalendar();
        // Adding COLUMNS keeps the value positive: a month starting on Wednesday (4) with Monday
        // first (2) gives (4 - 2 + 7) % 7 = 2.
        return (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS, cellH = getHeight() / (float) ROWS;
        // Half of ascent plus descent shifts the baseline so each text is centred vertically on
        // its cell centre.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(true);
        canvas.drawText("<", cellW / 2, cellH / 2 + textOffset, textPaint);
        canvas.drawText(">", getWidth() - cellW / 2, cellH / 2 + textOffset, textPaint);
        canvas.drawText(titleFormatter.format(currentMonth).toString(), getWidth() / 2f, cellH / 2 + textOffset, textPaint);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.GRAY);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        for (int c = 0; c < COLUMNS; c++) {
            // getShortWeekdays is indexed by the Calendar day constants 1 to 7, so the shift wraps
            // at seven and adds one: with Monday first (2), column 6 reads (1 + 6) % 7 + 1 = 1,
            // Sunday.
            String name = weekdays[(firstDayOfWeek - 1 + c) % COLUMNS + 1];
            canvas.drawText(name, cellW * (c + 0.5f), cellH * 1.5f + textOffset, textPaint);
        }
        int days = currentMonth.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstColumn();
        for (int d = 1; d <= days; d++) {
            // Day d lies first + d - 1 cells into the grid: with first 3, day 5 is cell 7, column
            // 0 of the second week row.
            int cell = first + d - 1;
            float cx = cellW * (cell % COLUMNS + 0.5f), cy = cellH * (cell / COLUMNS + 2.5f);
            boolean selected = new CalendarDay(currentMonth.year, currentMonth.month, d).equals(selectedDate);
            if (selected) canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.45f, selectionPaint);
            textPaint.setColor(selected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what brings the later ACTION_UP here; only the lift
        // acts.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        float cellW = getWidth() / (float) COLUMNS, cellH = getHeight() / (float) ROWS;
        int column = (int) (event.getX() / cellW), row = (int) (event.getY() / cellH);
        if (row == 0) {
            if (column == 0) turnMonth(-1);
            else if (column == COLUMNS - 1) turnMonth(1);
        } else if (row >= 2) {
            // Inverse of onDraw's placement: row 3, column 0 with first 3 gives 7 + 0 - 3 + 1 = 5.
            // Blank cells before day 1 or after the last day fall outside the range and are
            // ignored.
            int day = (row - 2) * COLUMNS + column - firstColumn() + 1;
            if (day >= 1 && day <= currentMonth.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH)) {
                setSelectedDate(new CalendarDay(currentMonth.year, currentMonth.month, day));
            }
        }
        return true;
    }
}
