/*
 * Opens the country name picker when the add-card country code field is pressed down. The picked
 * country goes to a CountryPickCallback built from this listener, so it can reach the fragment and
 * field held here. Touches on any other view, and any action other than the first press, do
 * nothing.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class AbstractAddCardCountryCodeTouchListener implements View.OnTouchListener {
    public final AbstractAddCardFragment fragment;
    public final CustomEditTextV2 countryCodeView;

    public AbstractAddCardCountryCodeTouchListener(AbstractAddCardFragment fragment, CustomEditTextV2 countryCodeView) {
        this.fragment = fragment;
        this.countryCodeView = countryCodeView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.common_addcard_countrycode_edittext_id) {
                CountryNamePickerDialog dialog = CountryNamePickerDialog.newInstance(fragment.getString(R.string.signup_select_country_str),
                        new ArrayList<String>());
                dialog.setListener(new CountryPickCallback(this));
                dialog.showFromActivity(fragment.mBaseActivity);
            }
        }
        // Returning false leaves the touch unconsumed, so the field still gets its own default
        // touch handling.
        return false;
    }
}
