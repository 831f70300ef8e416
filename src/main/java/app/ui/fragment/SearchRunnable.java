package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with the phone number of the store row that was tapped.
 */
public class SearchRunnable implements Runnable {
    public final MerchantSearchListener listener;
    public final String phone;

    public SearchRunnable(MerchantSearchListener listener, String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() == null) return;
        listener.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
