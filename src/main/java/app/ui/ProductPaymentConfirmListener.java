/*
 * Handles the answer to a confirmation dialog for buying the fragment's selected product as a
 * premium call product. On confirm, it builds an order, passes it to the order listener and picks
 * the product's first Google in-app payment option. It then either places the order directly
 * through the payment listener or opens the activity's payment choice screen. The dialog is then
 * closed in every case except when the fragment has no base activity.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.VodiOutStartType;

import java.util.ArrayList;

import app.ui.dialog.ConfirmDialog;

public class ProductPaymentConfirmListener
  implements ConfirmDialog.ConfirmListener
{
  public final UnlimitedAccountInfoFragment fragment;
  public final ConfirmDialog confirmDialog;
  
  public ProductPaymentConfirmListener(UnlimitedAccountInfoFragment fragment, ConfirmDialog confirmDialog)
  {
    this.fragment = fragment;
    this.confirmDialog = confirmDialog;
  }
  
  @Override
  public void onClickConfirmDialogListener(boolean confirmed)
  {
    // With no attached activity, the method returns before hiding the dialog, so the dialog is
    // left open.
    if (this.fragment.mBaseActivity == null) {
      return;
    }
    if (confirmed)
    {
      OrderInfoObject orderInfoObject = new OrderInfoObject();
      orderInfoObject.setProduct(UnlimitedAccountInfoFragment.getSelectedProduct(this.fragment));
      orderInfoObject.setProductType(ProductType.PREMIUMCALL);
      // The order is forwarded only when both the order listener and the payment listener are
      // set. Otherwise confirming just closes the dialog.
      if ((UnlimitedAccountInfoFragment.getOrderListener(this.fragment) != null) && (UnlimitedAccountInfoFragment.getPaymentListener(this.fragment) != null))
      {
        UnlimitedAccountInfoFragment.getOrderListener(this.fragment).updateOderObject(orderInfoObject);
        OrderInputPayment inputPayment = new OrderInputPayment();
        ArrayList<ProductDetailPaymentAmountBean> amountBeans = new ArrayList<>();
        // Starts as an empty bean. If no INAPPS_GG option is found, amountBeans stays empty and a
        // direct order would pass this empty bean's payment value.
        ProductDetailPaymentAmountBean amountBean = new ProductDetailPaymentAmountBean();
        // Pick the first Google in-app payment option
        for (int i = 0; i < UnlimitedAccountInfoFragment.getSelectedProduct(this.fragment).getProductDetailPaymentAmountBeans().size(); i++)
        {
          // Payment groups are compared by type code, so a bean matches only if its group type
          // equals INAPPS_GG's code.
          if (UnlimitedAccountInfoFragment.getSelectedProduct(this.fragment).getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode()))
          {
            amountBean = UnlimitedAccountInfoFragment.getSelectedProduct(this.fragment).getProductDetailPaymentAmountBeans().get(i);
            amountBeans.add(amountBean);
            // Stops at the first match, so at most one bean is sent even when several in-app
            // options exist.
            break;
          }
        }
        inputPayment.setAmountPaymentBean(amountBeans);
        inputPayment.setProductObject(UnlimitedAccountInfoFragment.getSelectedProduct(this.fragment));
        // The start type is set before the payment path below is chosen.
        UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).setVodiOutStartType(VodiOutStartType.MY_VODIOUT);
        // When the activity's product has no payment options, nothing is ordered and only the
        // canOrder flag is cleared.
        if ((UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).getOrderInfoObject().getProduct() != null) && (UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans() != null) && (UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() > 0))
        {
          // Orders directly only when the product in the activity's order info has exactly one
          // payment option and that option is a Google in-app one. For example, a product with
          // both an in-app and a credit option goes to the payment choice screen instead. This
          // test reads the activity's product, while inputPayment was built from the fragment's
          // selected product.
          if ((UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() == 1) && (UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().get(0).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode()))) {
            UnlimitedAccountInfoFragment.getPaymentListener(this.fragment).onMakeOrder(inputPayment, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG, amountBean.getPaymentValue(), false);
          } else {
            UnlimitedAccountInfoFragment.getVodiOutActivity(this.fragment).onChooseConfirmPayment();
          }
        }
        // Cleared whenever both listeners exist, whichever branch ran, including when no order was
        // started.
        UnlimitedAccountInfoFragment.setCanOrder(this.fragment, false);
      }
    }
    // Reached on both confirm and cancel.
    this.confirmDialog.hideFromActivity(this.fragment.mBaseActivity);
  }
}
