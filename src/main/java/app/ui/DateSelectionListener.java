/*
 * Writes the date picked in the picker dialog into the date-of-birth field as day/month/year.
 */
package app.ui;

import app.ui.dialog.DatePickerDialog;

/**
 * User selected date from date picker dialog, update field.
 */
public class DateSelectionListener implements DatePickerDialog.DatePickerListener
{
	public final DatePickerClickListener clickListener;

	public DateSelectionListener(DatePickerClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onDateSet(String month, String day, String year)
	{
		String dob = day + "/" + month + "/" + year;

		// Skips setText when the field already shows this date, ignoring case, so the field's text
		// watchers don't fire for an unchanged value.
		if (clickListener.dateOfBirth.getEditText().getText().toString().equalsIgnoreCase(dob))
		{
			return;
		}

		clickListener.dateOfBirth.getEditText().setText(dob);
	}
}
