/*
 * Opens the DeliveryMethodFragment date picker, seeded with the text already in the birthday field
 * or, when that field is empty, with today's date.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

import app.util.DateUtils;

public class DatePickClickListener implements View.OnClickListener {
    public final DeliveryMethodFragment screen;

    public DatePickClickListener(DeliveryMethodFragment screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(DeliveryMethodFragment.getBirthdayField(screen).getEditText().getText())) {
            // Today is formatted with a two-digit month, a two-digit day and a four-digit year,
            // separated by slashes.
            DeliveryMethodFragment.showDatePicker(screen, DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "MM/dd/yyyy"));
        } else {
            DeliveryMethodFragment.showDatePicker(screen, DeliveryMethodFragment.getBirthdayField(screen).getEditText().getText().toString());
        }
    }
}
