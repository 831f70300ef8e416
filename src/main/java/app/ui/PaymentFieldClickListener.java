/*
 * Opens a value-list dialog when a payment field is clicked. The chosen value is handled by a
 * ValueSelectedListener, which is given this instance so it can reach the field and its edit text.
 */
package app.ui;

import app.ui.dialog.PaymentFieldValueDialog;

import android.view.View;

import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

public class PaymentFieldClickListener implements View.OnClickListener {
  public final PaymentFieldObject paymentField;
  public final AbstractAddCardFragment host;
  public final CustomEditTextV2 valueEdit;

  public PaymentFieldClickListener(
      AbstractAddCardFragment host, PaymentFieldObject field, CustomEditTextV2 edit) {
    this.host = host;
    paymentField = field;
    valueEdit = edit;
  }

  @Override
  public void onClick(View view) {
    // The expiry month and year keys get localized "select" titles. Every other field uses its own
    // display name as the title.
    String title =
        paymentField.getField().equals("Path-Card-ExpireMonth")
            ? host.getResources().getString(R.string.add_card_select_month)
            : (paymentField.getField().equals("Path-Card-ExpireYear")
                ? host.getResources().getString(R.string.add_card_select_year)
                : paymentField.getDisplayField());
    PaymentFieldValueDialog dialog =
        PaymentFieldValueDialog.newInstance(paymentField.getValueObjects(), title);
    dialog.setListener(new ValueSelectedListener(this));
    dialog.showFromActivity(host.mBaseActivity);
  }
}
