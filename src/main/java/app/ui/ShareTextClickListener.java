/*
 * Click handler that shares the text of the wallet fragment's address view as a plain-text
 * ACTION_SEND intent started from that fragment; it does nothing when the view is missing or its
 * text is empty.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public class ShareTextClickListener implements View.OnClickListener {
    public final WalletAddressFragment owner;

    public ShareTextClickListener(WalletAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (WalletAddressFragment.getAddressText(owner) != null && !TextUtils.isEmpty(WalletAddressFragment.getAddressText(owner).getText().toString())) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, WalletAddressFragment.getAddressText(owner).getText().toString());
            sendIntent.setType("text/plain");

            owner.startActivity(sendIntent);
        }
    }
}
