/*
 * Opens the birthday picker of an EditAccountProfileFragment, seeded with the text already in the
 * birthday field or, when that field is empty, with today's month and day.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

public class DateClickListener implements View.OnClickListener {

    public final EditAccountProfileFragment owner;

    public DateClickListener(EditAccountProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(EditAccountProfileFragment.getBirthdayInput(owner).getEditText().getText())) {
            // Calendar.MONTH counts from zero, hence the + 1; on 5 March this builds "3/5/" with
            // nothing after the last slash.
            String date_ = ((calendar.get(Calendar.MONTH) + 1) +
                    "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/");
            EditAccountProfileFragment.showBirthdayPickerFor(owner, date_);
        } else {
            EditAccountProfileFragment.showBirthdayPickerFor(owner, EditAccountProfileFragment.getBirthdayInput(owner).getEditText().getText().toString());
        }
    }
}
