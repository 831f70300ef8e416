/*
 * Enables the sign-up continue button while the country code plus the typed number is at least ten
 * characters long. The button is disabled while the field is empty or the combined text is
 * shorter.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class CountryCodePhoneWatcher implements TextWatcher{

    public final SignUpPhoneFragment fragment;

    public CountryCodePhoneWatcher(SignUpPhoneFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Minimum combined length, country code included.
        int phoneNumberLength = 10;

        StringBuilder builder = new StringBuilder(20).append(SignUpPhoneFragment.getPhoneNumberEdit(fragment).getCountryCode());

        if (s == null || s.toString().equalsIgnoreCase("")) {

            fragment.setContinueEnabled(false);

        } else {

            // Check the full phone number length (country code included)
            String phoneNumber = s.toString();

            builder.append(phoneNumber);

            String phoneNumberTemp = builder.toString();

            // For example, a country code that appends two characters plus eight typed digits
            // gives 10 and enables the button; with seven digits the total is 9 and the button is
            // disabled.
            if (phoneNumberTemp.length() >= phoneNumberLength) {

                fragment.setContinueEnabled(true);

            } else {

                fragment.setContinueEnabled(false);

            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
