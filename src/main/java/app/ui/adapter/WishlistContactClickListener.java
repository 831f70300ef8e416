/*
 * Handles a click on a contact: if wishlist mode is among the circle-menu modes, the host
 * adapter's handleContactAction gets the view and this contact; otherwise an alert with an empty
 * title and a not-available message is shown on the host's activity.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class WishlistContactClickListener implements View.OnClickListener {
    public final AllContactsListAdapter host;
    public final ContactObject contact;

    public WishlistContactClickListener(AllContactsListAdapter host, ContactObject contact) {
        this.host = host;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
            host.handleContactAction(view, contact);
        } else {
            CustomAlertDialog.newInstance("", host.activity
                    .getString(R.string.common_product_not_available_str))
                    .showFromActivity(host.activity);
        }
    }
}
