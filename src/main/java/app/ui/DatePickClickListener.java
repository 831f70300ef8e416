package app.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

import app.util.DateUtils;

public class DatePickClickListener implements View.OnClickListener {
    public final MoneyTransferRecipientFragment screen;

    public DatePickClickListener(MoneyTransferRecipientFragment screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(MoneyTransferRecipientFragment.getBirthdayField(screen).getEditText().getText())) {
            MoneyTransferRecipientFragment.showDatePicker(screen, DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "MM/dd/yyyy"));
        } else {
            MoneyTransferRecipientFragment.showDatePicker(screen, MoneyTransferRecipientFragment.getBirthdayField(screen).getEditText().getText().toString());
        }
    }
}
