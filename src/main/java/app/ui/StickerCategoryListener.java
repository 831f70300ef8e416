/*
 * Handles taps in the own-sticker pager. A category tap makes checks, then shows a loading dialog,
 * records the chosen category and product, builds a product detail request from the saved account
 * and phone, stores it by id in the fragment's request map, and marks the page not ready. The
 * checks are that the host is an OwnStickerActivity, the network is up and the page is ready. The
 * action button starts a sticker download, and the remove action opens the category detail
 * template with the bean.
 */
package app.ui;

import app.api.SdkRegistry;
import app.download.StickerDownloadManager;
import app.ui.adapter.OwnStickerPagerAdapter;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.fragments.OwnStickerMoreDetailTemplateFragment;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.math.BigDecimal;
import java.util.Locale;

public class StickerCategoryListener implements OwnStickerPagerAdapter.OwnStickerListener {

    public final OwnStickerMoreFragment owner;

    public StickerCategoryListener(OwnStickerMoreFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onCategoryClick(StickerCategoryBean bean) {

        // Set on every tap, even when the checks below stop the request.
        OwnStickerMoreFragment.setNeedsLoadFor(owner, true);
        if (owner.getActivity() != null && owner.getActivity() instanceof OwnStickerActivity) {

            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {

                Utils.showNoConnectionWarning(owner.mBaseActivity);
            } else if (OwnStickerMoreFragment.isPageReady(owner)) {

                owner.showLoadingDialog();
                OwnStickerMoreFragment.setSelectedCategory(owner, bean);
                OwnStickerMoreFragment.setSelectedProduct(owner, bean.getProductObject());
                String cc = SaveData.getInstance().getCountryCode();
                // The phone sent is the country code without its plus followed by the number; for
                // example, +44 and 7700 give 447700.
                String phone = cc.replace("+", "") + SaveData.getInstance().getPhoneNumber();
                AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
                        SaveData.getInstance().getAccountId(), OwnStickerMoreFragment.getSelectedProductOf(owner).getProductCode(),
                        OwnStickerMoreFragment.getSelectedProductOf(owner).getPromoCode(), OwnStickerMoreFragment.getSelectedProductOf(owner).getAmount(),
                        OwnStickerMoreFragment.getSelectedProductOf(owner).getFee(), new BigDecimal("0"), OwnStickerMoreFragment.getSelectedProductOf(owner).getDisplayCurrency(),
                        0, 0, Locale.getDefault().getLanguage(), phone, null);
                // safety check
                if (request != null) {
                    // A null request is not stored, but the page is still marked not ready below.
                    OwnStickerMoreFragment.getRequestMap(owner).put(request.id, request);
                }
                OwnStickerMoreFragment.setPageReady(owner, false);
            }
        }
    }

    @Override
    public void onCategoryAction(StickerCategoryBean bean) {

        // download new sticker
        StickerDownloadManager.getInstance().downloadSticker(SaveData.getInstance().getAccountId(),
                "" + bean.getPackageId(), bean, owner.getActivity());
    }

    @Override
    public void onCategoryRemove(StickerCategoryBean bean) {

        // A null bean leaves the page and the pager untouched.
        if (bean != null) {

            // remember the current page
            OwnStickerMoreFragment.setCurrentPage(owner, OwnStickerMoreFragment.getViewPager(owner).getCurrentItem());

            Bundle args = new Bundle();
            args.putParcelable("OWN_STICKER_CATEGORY_BEAN_KEY", bean);
            OwnStickerMoreFragment.startFragmentFor(owner, OwnStickerMoreDetailTemplateFragment.class.getName(), args, true);
        }
    }
}
