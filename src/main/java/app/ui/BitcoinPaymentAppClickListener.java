/*
 * Handles a wallet pick in SelectAppDialog: a null item or one that is not a PaymentAppObject is
 * ignored, otherwise the dialog is hidden and the chosen payment app opened with a URI built from
 * the host's bar code.
 */
package app.ui;

import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.SelectAppDialog;

public class BitcoinPaymentAppClickListener implements SelectAppDialog.OnAppClickListener {
    public final CountdownOwner host;
    public final SelectAppDialog dialog;

    public BitcoinPaymentAppClickListener(CountdownOwner host, SelectAppDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        if (item != null && (item instanceof PaymentAppObject)) {
            this.dialog.hideFromActivity(this.host.mBaseActivity);
            PaymentAppObject object = (PaymentAppObject) item;
            // replace removes every occurrence of "bitcoin" plus TWO_DOT_SYMBOL, not only a
            // leading one.
            Utils.openPaymentApp(this.host.mBaseActivity, object, Utils.buildPaymentUri(this.host.purchasedHistory.getBarCode().replace("bitcoin" + Constants.TWO_DOT_SYMBOL, ""), "-1", object.getPaymentWaletType()));
        }
    }
}
