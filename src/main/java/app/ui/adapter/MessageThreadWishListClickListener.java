/*
 * Opens the wishlist screen for the contact behind a message thread's last message. When the
 * circle menu includes WISHLIST mode, it takes that contact and user id and fills in a phone
 * number and country code from the settings' contact details. It then starts WishListActivity with
 * the contact as an extra; otherwise it shows a product-not-available alert. Both paths get their
 * activity from MessageListAdapter.getActivity(owner).
 */
package app.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageThreadWishListClickListener implements View.OnClickListener {
    private final MessageListAdapter owner;
    private final MessageThreadObject thread;

    public MessageThreadWishListClickListener(MessageListAdapter owner, MessageThreadObject thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public void onClick(View view) {
        if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
            ContactObject contactObject = thread.getLastMessageObject().getContactObject();
            String rcsUserId = thread.getLastMessageObject().getUserId();

            ArrayList<String> arrListPhone = new ArrayList<>();
            // Without a contact or a user id the click does nothing.
            if (contactObject == null || TextUtils.isEmpty(rcsUserId))
                return;


            // Details are looked up only for a positive contact id; otherwise the phone list stays
            // empty. Only the first detail is used, and a null raw phone abandons the click.
            if (contactObject.getId() > 0) {

                List<ContactInfoDetail> lstContactInfo = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByCode(rcsUserId);

                if (lstContactInfo != null && lstContactInfo.size() > 0) {
                    arrListPhone.clear();

                    if(lstContactInfo.get(0).getRawPhone() == null)
                        return;

                    String phone = lstContactInfo.get(0).getRawPhone();
                    arrListPhone.add(phone);
                    // The country code is replaced only by a non-empty value.
                    if (!TextUtils.isEmpty(lstContactInfo.get(0).getCountryCodeA3()))
                        contactObject.setCountryCodeA3(lstContactInfo.get(0).getCountryCodeA3());
                }
            }

            // These setters change the ContactObject held by the last message itself, not a copy.
            contactObject.setRcsUserid(rcsUserId);

            contactObject.setListPhone(arrListPhone);
            Intent intent = new Intent(MessageListAdapter.getActivity(owner), WishListActivity.class);
            intent.putExtra("CONTACT_OBJECT", contactObject);
            MessageListAdapter.getActivity(owner).startActivity(intent);
        } else {
            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance("",
                    MessageListAdapter.getActivity(owner).getString(R.string.common_product_not_available_str));
            customAlertDialog.showFromActivity(MessageListAdapter.getActivity(owner));
        }
    }
}
