/*
 * Copies the choice made in a selection dialog into the gender field of the owning profile
 * fragment.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.MoneyTransferChoiceDialog;

public class TextSetListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {
  public final GenderPickerListener genderPickerListener;

  public TextSetListener(GenderPickerListener genderPickerListener) {
    this.genderPickerListener = genderPickerListener;
  }

  @Override public void onItemSelected(String string) {
    // A null or empty choice leaves the field unchanged.
    if (!TextUtils.isEmpty(string)) {
      MoneyTransferProfileFragment.getGenderField(genderPickerListener.owner).getEditText().setText(string);
    }
  }
}
