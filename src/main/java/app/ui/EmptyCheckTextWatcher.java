/*
 * Enables the owning PaymentMethodFragment's promo button while the watched text is non-empty and
 * disables it once the text is empty; the check runs on every change.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import static app.ui.PaymentMethodFragment.setPromoButtonEnabledStatic;

public class EmptyCheckTextWatcher implements TextWatcher
{
    public final PaymentMethodFragment owner;

    public EmptyCheckTextWatcher(PaymentMethodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (TextUtils.isEmpty(s))
        {
            setPromoButtonEnabledStatic(owner, false);
        } else
        {
            setPromoButtonEnabledStatic(owner, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
