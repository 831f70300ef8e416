package app.ui;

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
  public final BackgroundFragment fragment;
  public final ConfirmDialog confirmDialog;
  
  public ProductPaymentConfirmListener(BackgroundFragment fragment, ConfirmDialog confirmDialog)
  {
    this.fragment = fragment;
    this.confirmDialog = confirmDialog;
  }
  
  /**
   * Confirming builds a premium-call order, then either orders directly or opens payment choice.
   * Cancelling only closes the dialog.
   */
  @Override
  public void onClickConfirmDialogListener(boolean confirmed)
  {
    // With no activity the dialog cannot be hidden, so nothing else runs either.
    if (this.fragment.mBaseActivity == null) {
      return;
    }
    if (confirmed)
    {
      OrderInfoObject orderInfoObject = new OrderInfoObject();
      orderInfoObject.setProduct(BackgroundFragment.getSelectedProduct(this.fragment));
      orderInfoObject.setProductType(ProductType.PREMIUMCALL);
      // The order is forwarded only when both the listener and the callback are set. Otherwise
      // confirming just closes the dialog.
      if ((BackgroundFragment.getOrderListener(this.fragment) != null) && (BackgroundFragment.getCallback(this.fragment) != null))
      {
        BackgroundFragment.getOrderListener(this.fragment).updateOderObject(orderInfoObject);
        OrderInputPayment inputPayment = new OrderInputPayment();
        ArrayList<ProductDetailPaymentAmountBean> amountBeans = new ArrayList<>();
        // If no Google in-app option matches, this empty bean stays and amountBeans stays empty.
        // The break takes the first match only.
        ProductDetailPaymentAmountBean amountBean = new ProductDetailPaymentAmountBean();
        // Pick the first Google in-app payment option
        for (int i = 0; i < BackgroundFragment.getPendingProduct(this.fragment).getProductDetailPaymentAmountBeans().size(); i++)
        {
          if (((ProductDetailPaymentAmountBean)BackgroundFragment.getCurrentProduct(this.fragment).getProductDetailPaymentAmountBeans().get(i)).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode()))
          {
            amountBean = (ProductDetailPaymentAmountBean)BackgroundFragment.getDisplayProduct(this.fragment).getProductDetailPaymentAmountBeans().get(i);
            amountBeans.add(amountBean);
            break;
          }
        }
        inputPayment.setAmountPaymentBean(amountBeans);
        inputPayment.setProductObject(BackgroundFragment.getActiveProduct(this.fragment));
        BackgroundFragment.getProductActivity(this.fragment).setVodiOutStartType(VodiOutStartType.MY_VODIOUT);
        // When the activity's product has no payment options, nothing is ordered and only the
        // renew flag is cleared.
        if ((BackgroundFragment.getProductActivity(this.fragment).getOrderInfoObject().getProduct() != null) && (BackgroundFragment.getProductActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans() != null) && (BackgroundFragment.getProductActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() > 0))
        {
          // A direct order happens only when the single option is Google in-app. More options, or
          // another type, opens the payment chooser.
          if ((BackgroundFragment.getProductActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() == 1) && (((ProductDetailPaymentAmountBean)BackgroundFragment.getProductActivity(this.fragment).getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().get(0)).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode()))) {
            BackgroundFragment.getCallback(this.fragment).onMakeOrder(inputPayment, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG, amountBean.getPaymentValue(), false);
          } else {
            BackgroundFragment.getProductActivity(this.fragment).onChooseConfirmPayment();
          }
        }
        // Cleared whenever this path runs, whether or not an order was placed.
        BackgroundFragment.setRenewFlag(this.fragment, false);
      }
    }
    // The dialog is hidden on both confirm and cancel.
    this.confirmDialog.hideFromActivity(this.fragment.mBaseActivity);
  }
}
