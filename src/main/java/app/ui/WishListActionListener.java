/*
 * Reacts to taps on wish-list items. E-gift, top-up and premium-call items go through a purchase
 * check and, if it passes, a purchase request. Other-type items with a URL open in the browser.
 * For a purchase, the tapped item is stored on the fragment and the request is kept in the
 * fragment's map under its id. Without a network connection only a warning is shown.
 */
package app.ui;

import app.api.SdkRegistry;

import android.text.TextUtils;

import app.ui.adapter.WishListDetailAdapter;
import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class WishListActionListener implements WishListDetailAdapter.OnWishListActionListener {

    public final WishListDetailFragment fragment;

    public WishListActionListener(WishListDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendClick(WishListDetailBean wish) {

    }

    @Override
    public void onItemClick(WishListDetailBean wish) {
        // The connection check comes first, so taps made offline never reach the purchase path.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) fragment.getActivity());
            return;
        }
        try {
            if (wish != null && !TextUtils.isEmpty(wish.getProductTypeCode())) {
                // Type codes are compared ignoring case, and codes that match none of the four
                // types are ignored.
                if (wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.EGIFT.getTypeCode())
                        || wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.TOPUP.getTypeCode())
                        || wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                    // A non-empty message from the fragment blocks the purchase and is shown in an
                    // error alert instead.
                    String errorMessage = WishListDetailFragment.getPurchaseErrorMessage(fragment, wish);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(fragment.getString(R.string.common_error_title), errorMessage);
                        dialog.showFromActivity(fragment.mBaseActivity);
                        return;
                    }
                    WishListDetailFragment.setWishListDetail(fragment, wish);
                    fragment.showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().createPurchaseWishlistDataRequest(wish.getProductGroupCode(),
                            wish.getProductTypeCode(),
                            wish.getProductCode(),
                            wish.getDestAmount(),
                            wish.getDestCurrency(),
                            WishListDetailFragment.getWishListActivity(fragment) != null ? WishListDetailFragment.getWishListActivity(fragment).getContactObjectFromOutSite() : null);
                    if (request != null) {
                        WishListDetailFragment.getRequestHashMap(fragment).put(request.id, request);
                    }
                } else if (wish.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.WISHLIST_OTHERS.getTypeCode())
                        && !TextUtils.isEmpty(wish.getUrl())) {
                    Utils.openInChrome(WishListDetailFragment.getWishListActivity(fragment), wish.getUrl());
                }
            }
        } catch (Exception e) {
            // Any exception from reading the item or building the request is only printed.
            e.printStackTrace();
        }
    }
}
