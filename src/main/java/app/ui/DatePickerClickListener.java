/*
 * Opens a date picker for a money-transfer date field, seeded with the date already typed in the
 * field or, if the field is empty, today's date. Field text is parsed as MM/dd/yyyy; when parsing
 * returns null, today's date is rebuilt as a string and parsed instead. The dialog shows the
 * field's label and allows years from 80 before to 20 after the current year. The chosen date goes
 * to a DateSelectionListener that wraps this listener.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.ui.dialog.DatePickerDialog;
import app.util.DateUtils;

import com.valretia.zippie.entities.MoneyTransferAdditionalFieldInfoObject;
import com.valretia.zippie.views.CustomEditTextV2;

import java.util.Calendar;
import java.util.Date;

public class DatePickerClickListener implements View.OnClickListener {
    public final DeliveryMethodFragment owner;
    public final CustomEditTextV2 dateOfBirth;
    public final MoneyTransferAdditionalFieldInfoObject infoObject;

    public DatePickerClickListener(DeliveryMethodFragment owner, CustomEditTextV2 dateOfBirth, MoneyTransferAdditionalFieldInfoObject infoObject) {
        this.owner = owner;
        this.dateOfBirth = dateOfBirth;
        this.infoObject = infoObject;
    }

    @Override
    public void onClick(View view) {
        String strDate = TextUtils.isEmpty(this.dateOfBirth.getEditText().getText()) ? DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "MM/dd/yyyy") : this.dateOfBirth.getEditText().getText().toString();
        Date dateObject = null;
        Calendar c;
        int mDay;
        int mMonth;
        int mYear;
        // This branch runs only if strDate is still empty, that is if formatting today's date gave
        // an empty string.
        if (TextUtils.isEmpty(strDate)) {
            dateObject = DateUtils.parseDate("MM/dd/yyyy", DateUtils.getCurrentDate("MM/dd/yyyy"));
            c = Calendar.getInstance();
            c.setTime(dateObject);
            // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, zero-based MONTH and YEAR.
            mDay = c.get(5);
            mMonth = c.get(2);
            mYear = c.get(1);
        } else {

            dateObject = DateUtils.parseDate("MM/dd/yyyy", strDate);


            if (dateObject == null) {
                c = Calendar.getInstance();

                // Month is made one-based for the text, so index 2 becomes "3". Day and month are
                // not zero-padded here.
                strDate = (c.get(2) + 1) + "/" + c.get(5) + "/" + c.get(1);
                dateObject = DateUtils.parseDate("MM/dd/yyyy", strDate);
            }
            c = Calendar.getInstance();
            c.setTime(dateObject);
            mDay = c.get(5);
            mMonth = c.get(2);
            mYear = c.get(1);
        }
        // mMonth is passed zero-based. The year bounds are evaluated at click time and form a
        // 100-year window.
        DatePickerDialog.newInstance(new DateSelectionListener(this), infoObject.getFieldLabel(), mMonth, mDay, mYear, Calendar.getInstance().get(Calendar.YEAR) - 80, Calendar.getInstance().get(Calendar.YEAR) + 20).showFromActivity(owner.mBaseActivity);
    }
}
