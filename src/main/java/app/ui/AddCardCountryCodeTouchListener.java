/*
 * Opens the country name picker over a MoneyTransferAddCardFragment when its country code field is
 * pressed down. The dialog reports the pick to an AddCardCountrySelectionListener, which reads the
 * fragment and edit field from this object.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.views.CustomEditTextV2;

import app.ui.dialog.CountryNamePickerDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * On touch-down in the country code field, opens the country picker. A AddCardCountrySelectionListener
 * handles the choice.
 */
public class AddCardCountryCodeTouchListener implements View.OnTouchListener {

    /**
     * These fields are public because AddCardCountrySelectionListener reads them to update the
     * field and the fragment.
     */
    public final MoneyTransferAddCardFragment fragment;
    public final CustomEditTextV2 countryEditText;

    public AddCardCountryCodeTouchListener(MoneyTransferAddCardFragment fragment, CustomEditTextV2 countryEditText) {
        this.fragment = fragment;
        this.countryEditText = countryEditText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first press on the country code field opens the picker, so one touch gesture
        // opens a single dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.common_addcard_countrycode_edittext_id) {
                String message = fragment.getString(R.string.signup_select_country_str);
                ArrayList<String> excluded = new ArrayList<>();
                CountryNamePickerDialog pickerDialog = CountryNamePickerDialog.newInstance(message, excluded);
                pickerDialog.setListener(new AddCardCountrySelectionListener(this));
                pickerDialog.showFromActivity(fragment.mBaseActivity);
            }
        }
        // Returning false lets the edit field keep its own touch handling.
        return false;
    }
}
