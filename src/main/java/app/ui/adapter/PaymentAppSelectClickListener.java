/*
 * When a row is clicked, reports the app at the holder's current adapter position, together with
 * that position, to the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

public class PaymentAppSelectClickListener implements View.OnClickListener {
	final PaymentAppAdapter adapter;
	final PaymentAppAdapter.PaymentAppViewHolder holder;
	
	public PaymentAppSelectClickListener(PaymentAppAdapter adapter, 
			PaymentAppAdapter.PaymentAppViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.getListener()!= null) {
			int pos = holder.getAdapterPosition();
			// A negative position means the holder has no current position; returning here keeps
			// get from being called with it.
			if (pos < 0) {
				return;
			}
			adapter.getListener().onAppSelected(PaymentAppAdapter.appsOf(adapter).get(pos), pos);
		}
	}
}
