/*
 * When the phone-number dialog reports a delivery, builds an Intent for EGiftActivity and starts
 * it from the owning wish-list fragment. The Intent carries a copy of the wish-list activity's
 * outside contact with its phone list, the product and its group in a two-item parcelable list,
 * the delivery object, and the purchase-from-wish-list type code. The contact's getRcsUserid value
 * is added only when the delivery's receiver matches that contact's first phone.
 */
package app.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import app.ui.dialog.EgiftPhoneNumberDialog;
import app.util.ContactHelper;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ProductOutSideType;

import java.util.ArrayList;

public class EGiftDeliveryCallback implements EgiftPhoneNumberDialog.DeliveryListener {

    public final WishListDetailFragment owner;
    public final ProductObject product;
    public final ProductGroupObject productGroup;

    public EGiftDeliveryCallback(WishListDetailFragment owner, ProductObject product, ProductGroupObject productGroup) {
        this.owner = owner;
        this.product = product;
        this.productGroup = productGroup;
    }

    @Override
    public void onDelivery(DeliveryObject delivery) {
        Intent i = new Intent(owner.getActivity(), EGiftActivity.class);

        // The outside contact is looked up through the owner's wish-list activity, and
        // ContactHelper receives both the contact and its own phone list.
        i.putExtra("CONTACT_OBJECT", ContactHelper.copyContactWithPhones(WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite(),
                WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite().getListPhone()));
        // The order is fixed: the product is at index 0 and its group at index 1.
        ArrayList<Parcelable> productList = new ArrayList<>();
        productList.add(product);
        productList.add(productGroup);
        i.putParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT", productList);
        i.putExtra("EGIFT_DELIVERY_OBJECTS", delivery);

        // All four checks must pass: the phone list is non-null and non-empty, the receiver id
        // equals the first phone ignoring case, and the RCS user id is non-empty. For example,
        // receiver "0123" with phones ["0123", "0456"] passes. Receiver "0456" fails, because only
        // the first phone is compared.
        if (WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite().getListPhone() != null
                && WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite().getListPhone().size() > 0 &&
                delivery.getReceiverId().equalsIgnoreCase(WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite().getListPhone().get(0))
                && !TextUtils.isEmpty(WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite().getRcsUserid())){
            i.putExtra("key_rcs_user_id", WishListDetailFragment.getWishListActivity(owner).getContactObjectFromOutSite().getRcsUserid());
        }
        i.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", ProductOutSideType.PURCHASE_WISH_LIST.getTypeCode());
        owner.startActivity(i);
    }
}
