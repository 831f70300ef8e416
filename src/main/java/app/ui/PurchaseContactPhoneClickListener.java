/*
 * Handles the choice of a phone number in the contact picker dialog. For a ContactInfoDetail it
 * builds a description of the product being bought from the VodiOut activity's order and product
 * group. It then asks the fragment to show the purchase confirmation for that contact's country
 * code, phone number and description.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomDialogFragment;

import java.util.ArrayList;

public class PurchaseContactPhoneClickListener implements CustomDialogFragment.ItemClickListener {

    public final PurchaseContactFragment owner;
    public final CustomDialogFragment picker;

    public PurchaseContactPhoneClickListener(PurchaseContactFragment owner, CustomDialogFragment picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClickItemListView(Object item, int childItemPosition) {
        // The picker is hidden first, even when the click is then dropped.
        picker.hideFromActivity(owner.mBaseActivity);

        if (PurchaseContactFragment.getVodiOutActivity(owner) == null) return;

        if (item instanceof ContactInfoDetail) {
            ArrayList<String> recipients = new ArrayList<>();
            ContactInfoDetail detail = (ContactInfoDetail) item;
            recipients.add(detail.getRawPhone());

            // The description stays empty when the order or its product is missing, and the
            // confirmation is still shown with it.
            String des = "";
            if (!(PurchaseContactFragment.getVodiOutActivity(owner).getOrderInfoObject() == null ||
                    PurchaseContactFragment.getVodiOutActivity(owner).getOrderInfoObject().getProduct() == null)) {
                // It starts as the formatted destination amount, a space and the destination
                // currency; for example, amount text "10" and "USD" give "10 USD".
                des = Utils.formatCurrency(PurchaseContactFragment.getVodiOutActivity(owner).getOrderInfoObject().getProduct()
                        .getDestAmount()) +
                        " " + PurchaseContactFragment.getVodiOutActivity(owner).getOrderInfoObject().getProduct().getDestCurr();
                if (PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject() != null) {
                    // An unlimited sub-product with a non-empty note appends the note, and any
                    // other group appends its name. With no group object, the product's own group
                    // name is appended instead.
                    if (SubProductType.isUnlimitedTypeCode(PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getSubProductTypeCode()) &&
                            !TextUtils.isEmpty(PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getNote())) {
                        des = des + " " + PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getNote();
                    } else {
                        des = des + " " + PurchaseContactFragment.getVodiOutActivity(owner).getProductGroupObject().getName();
                    }
                } else {
                    des = des + " " + PurchaseContactFragment.getVodiOutActivity(owner).getOrderInfoObject().getProduct().getProductGroupName();
                }
            }
            PurchaseContactFragment.showPurchaseConfirmationFor(owner, detail.getCountryCodeA3(), detail.getPhoneNumber(), des);
        }
    }
}
