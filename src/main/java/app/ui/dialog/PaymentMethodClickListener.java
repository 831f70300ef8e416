package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.adapter.CountryListAdapter6;

public class PaymentMethodClickListener implements CountryListAdapter6.CountryClickListener {
    public final PaymentSettingDialog2 dialog;

    public PaymentMethodClickListener(PaymentSettingDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int anInt) {
        // Nothing happens unless the items are non-empty and a listener is set. The listener gets
        // the string at the clicked position, and then the dialog hides itself.
        if (PaymentSettingDialog2.itemsOf(this.dialog) != null && PaymentSettingDialog2.itemsOf(this.dialog).size() > 0 && PaymentSettingDialog2.listenerOf(this.dialog) != null) {
            PaymentSettingDialog2.listenerOf(this.dialog).onItemSelected((String) PaymentSettingDialog2.itemsOf(this.dialog).get(anInt));
            PaymentSettingDialog2 dialog = this.dialog;
            // The host activity must be a BaseActivityWithApplication, or this cast throws
            // ClassCastException.
            dialog.hideFromActivity(((BaseActivityWithApplication) dialog.getActivity()));
        }
    }
}
