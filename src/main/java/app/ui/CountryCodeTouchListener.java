/*
 * Opens a country picker when the add-card country code field is pressed down; the dialog gets the
 * select-country title, an empty list and a CountrySelectHandler holding this listener, which
 * gives it the fragment and field.
 */
package app.ui;

import app.ui.dialog.CountryNamePickerDialog;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Touch listener for country code edit text in add card fragment
 */
public class CountryCodeTouchListener implements View.OnTouchListener {
    public final AbstractAddCardFragment fragment;
    public final CustomEditTextV2 countryCodeEdit;

    public CountryCodeTouchListener(final AbstractAddCardFragment fragment, final CustomEditTextV2 countryCodeEdit) {
        this.fragment = fragment;
        this.countryCodeEdit = countryCodeEdit;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.common_addcard_countrycode_edittext_id) {
                CountryNamePickerDialog dialog = CountryNamePickerDialog.newInstance(fragment.getString(R.string.signup_select_country_str), new ArrayList<String>());
                dialog.setListener(new CountrySelectHandler(this));
                dialog.showFromActivity(fragment.mBaseActivity);
            }
        }
        // Returning false leaves the touch unconsumed, so the field still gets its normal handling
        // of the event.
        return false;
    }
}
