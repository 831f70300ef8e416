/*
 * Handles a contact confirmed in a picker for a purchase. The contact's three-letter country code
 * is checked against the product group's accepted countries. A rejected contact gets an error
 * alert and the picker stays open. An accepted contact becomes the fragment's selected contact, a
 * purchase request starts and the picker closes. Nothing happens without an activity or product
 * group.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.entities.ContactObject;

import app.ui.dialog.ConfirmDialogFragment;
import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ContactPickHandler implements ConfirmDialogFragment.ContactConfirmListener {

  public final PurchaseContactFragment owner;
  public final ConfirmDialogFragment picker;

  public ContactPickHandler(PurchaseContactFragment owner, ConfirmDialogFragment picker) {
    this.owner = owner;
    this.picker = picker;
  }

  @Override
  public void onContactConfirmed(ContactObject contact) {
    if (PurchaseContactFragment.getVodiOutActivity(owner) != null
        && PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject() != null) {
      // Starts false, so a null or empty accepted list rejects every contact.
      boolean isValidCountry = false;
      if (PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getAcceptedCountry() != null
          && PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getAcceptedCountry().size() > 0) {
        for (String countryCode :
            PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getAcceptedCountry()) {
          // The comparison ignores case, and an entry "ALL" accepts any country. For example,
          // accepted ["USA", "ALL"] with contact "FRA" matches on the second entry.
          if ("ALL".equalsIgnoreCase(countryCode)
              || contact.getCountryCodeA3().equalsIgnoreCase(countryCode)) {
            isValidCountry = true;
            break;
          }
        }
      }
      if (!isValidCountry) {
        CustomAlertDialog.newInstance(
                owner.getString(R.string.common_error_title),
                owner.getString(R.string.msg_cannot_purchase_product_in_friend_region_str))
            .showFromActivity(owner.mBaseActivity);

        return;
      }
      // Reuses the stored contact with the same phone, or a new empty one if none is found. Its
      // phone list is then replaced by the single input phone.
      PurchaseContactFragment.setSelectedContact(
          owner, SdkRegistry.getInstance().getSettings().findContactByPhone(contact.getInputPhone()));
      if (PurchaseContactFragment.getSelectedContact(owner) == null) {
        PurchaseContactFragment.setSelectedContact(owner, new ContactObject());
      }
      PurchaseContactFragment.getSelectedContact(owner).setCountryCodeA3(contact.getCountryCodeA3());
      ArrayList<String> phones = new ArrayList<>();
      phones.add(contact.getInputPhone());
      PurchaseContactFragment.getSelectedContact(owner).setListPhone(phones);
      // Uses the picked contact's phone and country, not the stored contact's.
      PurchaseContactFragment.requestUnlimitedPurchaseFor(
          owner, contact.getInputPhone(), contact.getCountryCodeA3());
      picker.hideFromActivity(owner.mBaseActivity);
    }
  }
}
