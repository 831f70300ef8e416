/*
 * Opens the country name picker when the country code field of a MoneyTransferAddCardFragment is
 * pressed down. The chosen country goes to a CountrySelectedCallback built from this listener,
 * which gives the callback access to the fragment and field.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class AddCardCountryFieldTouchListener implements View.OnTouchListener {

    public final MoneyTransferAddCardFragment fragment;
    public final CustomEditTextV2 countryCodeEditText;

    public AddCardCountryFieldTouchListener(MoneyTransferAddCardFragment fragment, CustomEditTextV2 countryCodeEditText) {
        this.fragment = fragment;
        this.countryCodeEditText = countryCodeEditText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Move and release events are ignored, so a touch gesture shows the picker once.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(v.getId() == R.id.common_addcard_countrycode_edittext_id) {
                CountryNamePickerDialog dialogFragment = CountryNamePickerDialog.newInstance(fragment.getString(R.string.signup_select_country_str), new ArrayList<String>());
                dialogFragment.setListener(new CountrySelectedCallback(this));
                dialogFragment.showFromActivity(fragment.mBaseActivity);
            }
        }
        // Not consuming the touch leaves the field's default touch handling in place.
        return false;
    }
}
