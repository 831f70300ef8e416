/*
 * Click handler for one string row: it keeps the index fixed at bind time and, on click, passes it
 * to the host adapter's listener if one is set.
 */
package app.ui.adapter;

import android.view.View;

public class PaymentSettingRowClickListener implements View.OnClickListener {
    private final int position;
    private final PaymentSettingOptionAdapter host;

    public PaymentSettingRowClickListener(PaymentSettingOptionAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PaymentSettingOptionAdapter.listenerOf(host) != null)
            PaymentSettingOptionAdapter.listenerOf(host).onItemClick(position);
    }
}
