package app.ui;

import android.text.TextUtils;

import app.ui.dialog.PaymentSettingDialog2;

public class TextSetListener implements PaymentSettingDialog2.PaymentSelectListener {
  public final GenderPickerListener genderPickerListener;

  public TextSetListener(GenderPickerListener genderPickerListener) {
    this.genderPickerListener = genderPickerListener;
  }

  /**
   * Empty or null selections are ignored and the gender field keeps its text; any other string
   * replaces it.
   */
  @Override public void onItemSelected(String string) {
    if (!TextUtils.isEmpty(string)) {
      MoneyTransferProfileFragment.getGenderField(genderPickerListener.owner).getEditText().setText(string);
    }
  }
}
