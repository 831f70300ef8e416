/*
 * Opens a searchable picker for one additional money-transfer field when its view is tapped,
 * titled with the field label and listing the field's options. The choice goes to a
 * MoneyTransferOptionBinder built around this listener, which carries the fragment, the field info
 * and the target input.
 */
package app.ui;

import android.view.View;

import app.ui.dialog.FieldOptionSearchDialog;

import com.valretia.zippie.entities.MoneyTransferAdditionalFieldInfoObject;
import com.valretia.zippie.views.CustomEditTextV2;

import java.util.ArrayList;

public class FieldOptionsClickListener implements View.OnClickListener {
    public final DeliveryMethodFragment fragment;
    public final MoneyTransferAdditionalFieldInfoObject fieldInfo;
    public final CustomEditTextV2 editText;

    public FieldOptionsClickListener(DeliveryMethodFragment moneyTransferRecipientFragment, MoneyTransferAdditionalFieldInfoObject moneyTransferAdditionalFieldInfoObject, CustomEditTextV2 customEditTextV2) {
        this.fragment = moneyTransferRecipientFragment;
        this.fieldInfo = moneyTransferAdditionalFieldInfoObject;
        this.editText = customEditTextV2;
    }

    @Override
    public void onClick(View view) {
        // A field with null or no options does nothing on tap.
        if (this.fieldInfo.getFieldOptions() != null && this.fieldInfo.getFieldOptions().size() > 0) {
            // The options are cast to ArrayList, so the list must be one at runtime or the cast
            // throws ClassCastException.
            FieldOptionSearchDialog newInstance = FieldOptionSearchDialog.newInstance(this.fieldInfo.getFieldLabel(), (ArrayList) this.fieldInfo.getFieldOptions());
            newInstance.setListener(new MoneyTransferOptionBinder(this));
            newInstance.showFromActivity(this.fragment.mBaseActivity);
        }
    }
}
