/*
 * When the user picks an app from the selector, the dialog is closed, the order's barcode is
 * turned into a plain address, and that app is opened with a payment URI built from the address,
 * the bitcoin amount and the app's wallet type.
 */
package app.ui;

import app.ui.dialog.SelectAppDialog;

import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;

import static app.ui.BitcoinDetailFragment.getOrderObject;

public class PaymentAppClickListener implements SelectAppDialog.OnAppClickListener
    {
    	public final BitcoinDetailFragment owner;
    	
    	public final SelectAppDialog paymentSelector;
    	
    	public PaymentAppClickListener(BitcoinDetailFragment owner, SelectAppDialog paymentSelector)
    	{
    		this.owner = owner;
    		this.paymentSelector = paymentSelector;
    	}

		@Override
		public void onClickItemListView(Object object, int position)
		{
			// Clicks on items that are not PaymentAppObject are ignored, and the dialog stays
			// open.
			if ((object != null) && (object instanceof PaymentAppObject))
			{
				paymentSelector.hideFromActivity(owner.mBaseActivity);
				PaymentAppObject paymentApp = (PaymentAppObject) object;
				String address = getOrderObject(owner).getBarCode();
				// String.replace removes every occurrence of the "bitcoin" + TWO_DOT_SYMBOL
				// prefix, not just a leading one.
				address = address.replace("bitcoin" + Constants.TWO_DOT_SYMBOL, "");
				String amount = getOrderObject(owner).getBitcoinAmount();
				Utils.openPaymentApp(owner.mBaseActivity, paymentApp,
						Utils.buildPaymentUri(address, amount, paymentApp.getPaymentWaletType()));
			}
		}
    }
