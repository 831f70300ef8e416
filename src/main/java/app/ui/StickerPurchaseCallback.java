/*
 * Drives sticker purchases from a StickerFragment's tab pager. Selecting an item checks
 * connectivity and the fragment's ready flag. It then stores the chosen category and its product,
 * sends a product-detail request whose id goes into the fragment's request map, and clears the
 * ready flag. Selecting a category records the current pager page and asks the activity to open
 * the sticker detail screen.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.adapter.StickerTabsPagerAdapter;
import app.ui.callback.ProductNavigationListener;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.math.BigDecimal;
import java.util.Locale;

public class StickerPurchaseCallback implements StickerTabsPagerAdapter.StickerTabListener {
    public final StickerFragment owner;

    public StickerPurchaseCallback(StickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabItemSelected(Object data, int position) {
        // Without a network only a warning is shown, and the ready flag and the request map are
        // untouched.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(owner.mBaseActivity);
        } else if (data != null) {
            // The ready flag blocks a second request while one is pending. It is cleared below
            // even if no request was built.
            if (!StickerFragment.isReady(owner)) {
                return;
            }
            owner.showLoadingDialog();
            StickerFragment.setSelectedCategory(this.owner, (StickerCategoryBean) data);
            StickerFragment.setProduct(owner, StickerFragment.getSelectedCategory(owner).getProductObject());
            // The country code loses its plus sign and is joined to the phone number. For example,
            // "+84" and "912345" give "84912345".
            String clientId = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance()
                    .getPhoneNumber();
            // Fixed arguments are a zero BigDecimal, two zero ints and a null last argument. The
            // language is the device locale's code, such as "en".
            AppRequest req = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(),
                    StickerFragment.getProduct(owner).getProductCode(),
                    StickerFragment.getProduct(owner).getPromoCode(),
                    StickerFragment.getProduct(owner).getAmount(),
                    StickerFragment.getProduct(owner).getFee(),
                    new BigDecimal("0"),
                    StickerFragment.getProduct(owner).getDisplayCurrency(),
                    0, 0,
                    Locale.getDefault().getLanguage(),
                    clientId, null);
            if (req != null) {
                // A null request is not stored, so nothing can be matched later.
                StickerFragment.getRequestMap(owner).put(req.id, req);
            }
            StickerFragment.setReady(owner, false);
        }
    }

    @Override
    public void onCategorySelected(StickerCategoryBean data) {
        // Saves the pager's current page before navigating. The activity must implement
        // ProductNavigationListener, or the cast throws ClassCastException.
        StickerFragment.setInitialTab(owner, StickerFragment.getViewPager(owner).getCurrentItem());
        ((ProductNavigationListener)owner.getActivity()).startNewProductFragment("MESSAGE_STICKERS_DETAIL_FRAGMENT", data);
    }
}
