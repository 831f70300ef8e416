/*
 * Opens the birth date picker of a MoneyTransferProfileFragment on click. The picker is seeded
 * with the birth date field's current text, or with today's date when that field is empty.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.util.DateUtils;

import java.util.Calendar;

public class DateDefaultClickListener implements View.OnClickListener {
    public final MoneyTransferProfileFragment fragment;

    public DateDefaultClickListener(MoneyTransferProfileFragment moneyTransferProfileFragment) {
        this.fragment = moneyTransferProfileFragment;
    }

    @Override
    public void onClick(View view) {
        // An empty field gives no starting value, so the current time is formatted with the
        // MM/dd/yyyy pattern and passed instead.
        if (TextUtils.isEmpty(MoneyTransferProfileFragment.getBirthDateField(this.fragment).getEditText().getText())) {
            MoneyTransferProfileFragment.openBirthDatePicker(this.fragment, DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "MM/dd/yyyy"));
        } else {
            MoneyTransferProfileFragment.openBirthDatePicker(this.fragment, MoneyTransferProfileFragment.getBirthDateField(this.fragment).getEditText().getText().toString());
        }
    }
}
