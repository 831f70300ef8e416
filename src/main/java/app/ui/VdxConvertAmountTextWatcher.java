/*
 * Keeps the VDX convert panel in step with the amount field. On each non-empty change it shows the
 * converted value and enables Next; on empty text it hides the value and disables Next.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class VdxConvertAmountTextWatcher implements TextWatcher {

    public final VdxConvertFragment amountPanel;

    public VdxConvertAmountTextWatcher(VdxConvertFragment amountPanel) {
        this.amountPanel = amountPanel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            VdxConvertFragment.getConvertLayout(amountPanel).setVisibility(View.VISIBLE);
            VdxConvertFragment.getNextButton(amountPanel).setEnabled(true);
            // The text must be a plain int with digits only and within int range, or parseInt
            // throws. For example, "250" at a rate of 23 gives 5750.0, and the string "5750.0" is
            // what gets formatted.
            double vndAmount = Integer.parseInt(s.toString()) * VdxConvertFragment.getConversionRate(amountPanel);
            String text = Utils.formatGroupedNumber(String.valueOf(vndAmount));
            VdxConvertFragment.getConvertAmountText(amountPanel).setText(text);
        } else {
            VdxConvertFragment.getConvertLayout(amountPanel).setVisibility(View.GONE);
            VdxConvertFragment.getNextButton(amountPanel).setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
