/*
 * Handles API results for OwnStickerMoreFragment. It acts only on request ids the fragment has
 * recorded and removes each id when it first arrives. A category-list result replaces and applies
 * the fragment's categories, closes the loading dialog and, while the fragment is active, posts a
 * keyboard-hide task. A product-detail result for the selected product replaces that product and
 * starts an order with the first payment amount in the INAPPS_GG group, or shows a
 * cannot-make-payment alert if there is none. Error messages from either request are shown in an
 * alert dialog.
 */
package app.ui;

import app.notify.EventBus;
import app.util.FragmentUtils;

import android.os.Bundle;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ProductPaymentApiCallback implements EventBus.EventListener {

    public ProductPaymentApiCallback(OwnStickerMoreFragment stickerDetail) {
        this.owner = stickerDetail;
    }

    public final OwnStickerMoreFragment owner;

    @Override
    public void onReceivedDataFromApi(int noticeId, Bundle bundle, int requestId) {
        // Results are ignored when the id is zero or negative, when the request map is missing, or
        // when the id is not in the map. This drops results the fragment never asked for and
        // repeat deliveries of one it has handled.
        if (requestId <= 0
                || OwnStickerMoreFragment.getRequestMap(owner) == null
                || OwnStickerMoreFragment.getRequestMap(owner).get(requestId) == null) {
            return;
        }

        // The id is removed before the result is processed, so a second delivery with the same id
        // fails the check above.
        OwnStickerMoreFragment.getRequestMap(owner).remove(Integer.valueOf(requestId));

        if (noticeId == EventBus.EVENT_CATEGORY_LIST) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    // The empty list set first is overwritten straight away by the parcelled
                    // result.
                    OwnStickerMoreFragment.setAllCategories(owner, new ArrayList<>());
                    OwnStickerMoreFragment.setAllCategories(owner,
                            bundle.getParcelableArrayList("dataapiresult"));

                    OwnStickerMoreFragment.applyCategories(owner,
                            OwnStickerMoreFragment.getAllCategories(owner));
                    // The loading dialog is closed before the UI-thread task is posted, and the
                    // task is posted only while the fragment is still active.
                    owner.dismissLoadingDialog();
                    if (FragmentUtils.isFragmentActive(owner)) {
                        owner.runOnUIThread(new KeyboardHideRunnable(this));
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    // For category errors, the loading dialog is closed before the message is
                    // shown.
                    owner.dismissLoadingDialog();
                    String message = bundle.getString("key_message_error");
                    CustomAlertDialog.newInstance(owner.getString(R.string.common_error_title),
                            message).showFromActivity(owner.mBaseActivity);
                }
            }
        } else if (noticeId == EventBus.EVENT_PRODUCT_DETAIL) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    ProductObject productObject = bundle.getParcelable("dataapiresult");

                    // The detail is applied only when its product code equals the code of the
                    // product already selected, so a response for a different product changes
                    // nothing.
                    if (productObject != null && productObject.getProductCode().equals(
                            OwnStickerMoreFragment.getSelectedProductOf(owner).getProductCode())) {
                        OwnStickerMoreFragment.setSelectedProduct(owner, productObject);

                        if (OwnStickerMoreFragment.getSelectedProductOf(owner)
                                != null) {
                            boolean found = false;
                            for (int i = 0; i < OwnStickerMoreFragment.getSelectedProductOf(
                                    owner)
                                    .getProductDetailPaymentAmountBeans().size(); i++) {
                                // The amounts are scanned in order, and the first one whose group
                                // equals the INAPPS_GG type code starts the order with its payment
                                // value. For example, if entries 0 and 2 both match, entry 0's
                                // value is used.
                                if (OwnStickerMoreFragment.getSelectedProductOf(owner)
                                        .getProductDetailPaymentAmountBeans()
                                        .get(i)
                                        .getPaymentGroupType().equals(
                                                PaymentGroupType.INAPPS_GG.getTypeCode())) {
                                    OwnStickerMoreFragment
                                            .startOrderFor(owner,
                                                    OwnStickerMoreFragment.getSelectedProductOf(owner),
                                                    OwnStickerMoreFragment
                                                            .getSelectedProductOf(owner)
                                                            .getProductDetailPaymentAmountBeans()
                                                            .get(i)
                                                            .getPaymentValue());
                                    found = true;
                                    break;
                                }
                            }

                            // If no amount is in that group, the cannot-make-payment alert is
                            // shown and no order is started.
                            if (!found) {
                                Utils.showAlertDialog(owner.mBaseActivity,
                                        owner.getString(R.string.cannot_make_payment));
                            }
                        }
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    String message = bundle.getString("key_message_error");
                    CustomAlertDialog.newInstance(owner.getString(R.string.common_error_title),
                            message).showFromActivity(owner.mBaseActivity);
                }
            }

            // For product-detail results the loading dialog is closed here in every case,
            // including a null bundle, a mismatched product or an error message.
            owner.dismissLoadingDialog();
        }
    }
}
