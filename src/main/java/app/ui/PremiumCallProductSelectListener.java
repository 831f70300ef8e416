/*
 * Reacts to a product picked in the premium-call banner list. A pick that is a ProductObject
 * becomes the owner's selected position, product and product code. If the product already carries
 * its payment amounts and reward points, payment starts at once. Otherwise the product detail is
 * requested from the chat SDK, and the request is stored in the owner's request map under its id.
 */
package app.ui;

import app.ui.adapter.ProductBannerAdapter;
import app.api.SdkRegistry;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.math.BigDecimal;
import java.util.Locale;

import static app.ui.PremiumCallFragment.getAdapter;
import static app.ui.PremiumCallFragment.getRequestHashMap;
import static app.ui.PremiumCallFragment.getSelectedProduct;
import static app.ui.PremiumCallFragment.setProductCode;
import static app.ui.PremiumCallFragment.setSelectedPosition;
import static app.ui.PremiumCallFragment.setSelectedProduct;
import static app.ui.PremiumCallFragment.startPaymentFlow;

public class PremiumCallProductSelectListener implements ProductBannerAdapter.OnSelectListener {
        public final PremiumCallFragment owner;

        public PremiumCallProductSelectListener(PremiumCallFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onSelected(int position) {
            Object object = getAdapter(owner).getItem(position);
            // Non-product items are ignored and leave the current selection unchanged.
            if (object instanceof ProductObject) {

                // The selection is stored before the branches below, so it is kept even when the
                // pick stops at the no-connection warning.
                setSelectedPosition(owner, position);
                setSelectedProduct(owner, (ProductObject) getAdapter(owner).getItem(position));
                setProductCode(owner, getSelectedProduct(owner).getProductCode());

                // All three amounts must be non-null and the reward list non-empty; an empty
                // reward list sends the pick down the request path.
                if (getSelectedProduct(owner).getPaymentAmount() != null
                        && getSelectedProduct(owner).getRewardPoints() != null
                        && getSelectedProduct(owner).getRewardPoints().size() > 0
                        && getSelectedProduct(owner).getOriginalPaymentAmount() != null) {
                    startPaymentFlow(owner, true);
                } else if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(owner.mBaseActivity);
                } else {
                    owner.showLoadingDialog();
                    String source = null;
                    BaseActivityWithApplication activity = owner.mBaseActivity;
                    if (activity != null) {
                        // source becomes "1" only when the host is one of these three activities
                        // with outside type PURCHASE_REQUEST; otherwise it stays null.
                        if (activity instanceof EGiftActivity && ((EGiftActivity) activity).getProductOutSideType() != null
                                && ((EGiftActivity) activity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            source = "1";
                        } else if (activity instanceof TopUpActivity && ((TopUpActivity) activity).getProductOutSideType() != null
                                && ((TopUpActivity) activity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            source = "1";
                        }else if (activity instanceof VodiOutProductActivity && ((VodiOutProductActivity) activity).getProductOutSideType() != null
                                && ((VodiOutProductActivity) activity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            source = "1";
                        }
                    }
                    // The saved country code loses its plus sign and is joined to the saved
                    // number, so "+84" and "912345678" give "84912345678".
                    String phone = SaveData.getInstance().getCountryCode().replace("+","") +SaveData.getInstance().getPhoneNumber();
                    AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(),
                            getSelectedProduct(owner).getProductCode(), getSelectedProduct(owner).getPromoCode(),
                            getSelectedProduct(owner).getAmount(),
                            getSelectedProduct(owner).getFee(), BigDecimal.ZERO, getSelectedProduct(owner).getDisplayCurrency(),
                            0, 0, Locale.getDefault().getLanguage(),phone  , source);
                    // A null request stores nothing, and the loading dialog shown above stays
                    // open.
                    if (null != request) {
                        getRequestHashMap(owner).put(request.id, request);
                    }
                }
            }
        }
    }
