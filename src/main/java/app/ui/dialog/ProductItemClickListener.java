/*
 * Handles taps on a TopUpAmountSheet's amount grid, reading and changing all sheet state through
 * its static accessors. A new, in-range tap selects that product and shows its detail view. If the
 * product has payment reward points and a non-empty reward list, the details are refreshed and the
 * next button is shown. Otherwise the bottom layout and next button are hidden and a
 * product-detail request is sent, tracked in the host's requests map. The adapter is redrawn at
 * the end whenever the grid uses a ProductAmountAdapter.
 */
package app.ui.dialog;

import app.ui.adapter.ProductAmountAdapter;

import android.view.View;
import android.widget.AdapterView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.api.SdkRegistry;
import app.util.PhoneNumberFormatter;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * A click listener for product items
 */
public class ProductItemClickListener implements AdapterView.OnItemClickListener {
  public final TopUpAmountSheet host;

  /**
   * Creates a listener for the given host.
   */
  public ProductItemClickListener(final TopUpAmountSheet host) {
    this.host = host;
  }
  @Override
  public void onItemClick(final AdapterView<?> adapterView,
                          final View view, final int position, final long id) {

    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
      Utils.showNoConnectionWarning(TopUpAmountSheet.getHostActivity(host));
      return;
    }
    // This flag is set before the selection checks, so it is set even when the tap changes
    // nothing.
    TopUpAmountSheet.setRestoreSelection(host, true);
    if (TopUpAmountSheet.getAmountGrid(host) != null
        && TopUpAmountSheet.getAmountGrid(host).getAdapter() instanceof ProductAmountAdapter) {
      // Tapping the already-selected index, or an index past the list, skips the whole block. For
      // example, with index 2 selected, tapping 2 only reaches notifyDataSetChanged below.
      if (TopUpAmountSheet.getSelectedIndex(host) != position && TopUpAmountSheet.getProducts(host).size() > 0
          && position < TopUpAmountSheet.getProducts(host).size()) {
        TopUpAmountSheet.setSelectedIndex(host, position);
        TopUpAmountSheet.getSelectedDetailView(host).setVisibility(View.VISIBLE);
        TopUpAmountSheet.getAdapter(host).selectPosition(position);
        TopUpAmountSheet.setSelectedProduct(host,
                (ProductObject) TopUpAmountSheet.getAdapter(host).getItem(position));

        // Both conditions are needed: a positive point value and a non-empty reward list. A
        // product with points but an empty list takes the request path.
        if (TopUpAmountSheet.getSelectedProduct(host).getPaymentRewardPoint() > 0
            && TopUpAmountSheet.getSelectedProduct(host).getRewardPoints() != null && TopUpAmountSheet.getSelectedProduct(host).getRewardPoints().size() > 0) {
          TopUpAmountSheet.refreshDetails(host);
          TopUpAmountSheet.getNextButton(host).setEnabled(true);
          TopUpAmountSheet.getNextButton(host).setVisibility(View.VISIBLE);
          TopUpAmountSheet.getScrollView(host).post(new ScrollToBottomTask(this));
        } else {
          if (TopUpAmountSheet.getBottomLayout(host) != null) {
            TopUpAmountSheet.getBottomLayout(host).setVisibility(View.GONE);
          }
          TopUpAmountSheet.getNextButton(host).setEnabled(false);
          TopUpAmountSheet.getNextButton(host).setVisibility(View.GONE);
          if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(TopUpAmountSheet.getHostActivity(host));
          } else {
            //show loading
            host.showLoading();
            String isPurchaseRequest = null;
            // Because && binds tighter than ||, each instanceof is paired with its own type check.
            // The flag becomes "1" only when the host activity is one of the three types and its
            // outside type is PURCHASE_REQUEST. Otherwise null is passed.
            if ((TopUpAmountSheet.getHostActivity(host) != null
                    && (TopUpAmountSheet.getHostActivity(host) instanceof EGiftActivity
                        && ((EGiftActivity) TopUpAmountSheet.getHostActivity(host)).getProductOutSideType() != null
                        && ((EGiftActivity) TopUpAmountSheet.getHostActivity(host)).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST
                        || TopUpAmountSheet.getHostActivity(host) instanceof TopUpActivity
                        && ((TopUpActivity) TopUpAmountSheet.getHostActivity(host)).getProductOutSideType() != null
                        && ((TopUpActivity) TopUpAmountSheet.getHostActivity(host)).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST
                        || TopUpAmountSheet.getHostActivity(host) instanceof VodiOutProductActivity
                        && ((VodiOutProductActivity) TopUpAmountSheet.getHostActivity(host)).getProductOutSideType() != null
                        && ((VodiOutProductActivity) TopUpAmountSheet.getHostActivity(host)).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST))) {

              isPurchaseRequest = "1";
            }
            // The stored country code and phone number are concatenated, parsed and normalized,
            // then prefixed with "+".
            String phoneNumber = "+" + PhoneNumberFormatter
                    .getInstance().normalize(
                            PhoneNumberFormatter
                                    .getInstance().parse(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
            // The language comes from the default locale's language code. The selected product's
            // code, promo code, amount and fee are sent with the account id and display currency.
            AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
                    SaveData.getInstance().getAccountId(),
                    TopUpAmountSheet.getSelectedProduct(host).getProductCode(),
                    TopUpAmountSheet.getSelectedProduct(host).getPromoCode(), TopUpAmountSheet.getSelectedProduct(host).getAmount(),
                    TopUpAmountSheet.getSelectedProduct(host).getFee(),
                    new BigDecimal("0"),
                    SaveData.getInstance().getDisplayCurrency(),
                    0,
                    0,
                    Locale.getDefault().getLanguage(),
                    phoneNumber, isPurchaseRequest);

            // Storing the request by id lets the sheet match the reply. A null request is not
            // stored.
            if (appRequest != null) {
              host.requests.put(appRequest.id, appRequest);
            }
          }
        }
      }
      // This runs for every tap that reaches this block, including ones that left the selection
      // unchanged, so the adapter redraws its selection state.
      TopUpAmountSheet.getAdapter(host).notifyDataSetChanged();
    }
  }
}
