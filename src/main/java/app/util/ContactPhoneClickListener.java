/*
 * Handles a tap on one of a contact's phone numbers in a dialog list and opens the wish list
 * screen for that contact. The contact is changed in place before it is passed on: its user id
 * comes from the chosen phone, its phone list is reduced to that single normalized number, and its
 * country code is replaced only when the phone has one.
 */
package app.util;

import android.content.Intent;
import android.text.TextUtils;

import app.ui.dialog.CustomDialogFragment;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;

import java.util.ArrayList;

public final class ContactPhoneClickListener implements CustomDialogFragment.ItemClickListener {

    public final ContactObject contact;
    public final BaseActivityWithApplication activity;

    public ContactPhoneClickListener(BaseActivityWithApplication activity, ContactObject contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        // Items that are not PhoneObject instances are ignored, and no screen opens.
        if (object instanceof PhoneObject) {
            PhoneObject phone = (PhoneObject) object;

            Intent intent = new Intent(activity, WishListActivity.class);
            contact.setRcsUserid(phone.getRCSUserId());

            ArrayList<String> arrPhone = new ArrayList<>();
            arrPhone.add(PhoneNumberFormatter.getInstance().normalize(phone.getRawPhone()));

            // The contact's earlier phone list is replaced, so the next screen sees only the
            // number that was tapped.
            contact.setListPhone(arrPhone);
            // When the phone has an empty or null country code, the contact keeps the code it
            // already had.
            if (!TextUtils.isEmpty(phone.getCountryCodeA3())) {
                contact.setCountryCodeA3(phone.getCountryCodeA3());
            }

            intent.putExtra("CONTACT_OBJECT", contact);
            activity.startActivity(intent);
        }
    }

}
