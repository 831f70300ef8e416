/*
 * Shows a money-transfer receipt as a dialog made of numbered step views, filled from a receipt
 * and a receiver flag passed in through fragment arguments. newInstance stores both values, and
 * onCreateView reads them back. From the sender's side it builds four steps: sender, recipient and
 * delivery date, sending amount, and payment summary. From the receiver's side it builds three
 * steps and hides the fourth. onStart makes the window background transparent and sizes the
 * window, and any dismissal calls back to the optional DetailActionListener.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.entities.MoneyTransferExchangeRateObject;
import com.valretia.zippie.entities.MoneyTransferTransactionReceiptResponse;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MoneyTransferPaymentInfoItemView;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.MoneyTransferSendingAmountItemView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import app.util.DateUtils;

import io.miltec.vodi.R;

import java.util.Date;

public class MoneyTransferDetailDialog extends BaseDialogFragment {
    
    /**
     * This is nullable and is checked before use in onDismiss, so the dialog works without a
     * listener.
     */
    public DetailActionListener actionListener;
    
    
    public interface Callback {
        
        void onCallback();
    }
    
    /**
     * This listener is set through setListener. In the shown code, only onTapOutSide is called,
     * from onDismiss.
     */
    public interface DetailActionListener {
        
        void onClickYes();
        
        void onTapOutSide();
    }
    
    public MoneyTransferDetailDialog() {
        // The tag field is inherited from BaseDialogFragment, and each instance sets it to this
        // class's fully qualified name.
        tag = MoneyTransferDetailDialog.class.getName();
    }
    
    /**
     * Sizes the window to 90% of the device width and 85% of the device height. For example, a
     * 1080x1920 device gives a 972x1632 window, with both values truncated after the float
     * multiply.
     */
    private void applyDialogSize() {
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow()
                  .setLayout((int)(SaveData.getInstance()
                                           .getDeviceWidth() * 0.90f), (int)(SaveData.getInstance()
                                                                                     .getDeviceHeight() * 0.85f));
        }
        
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_money_transfer_transaction_detail_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            
            // A window feature must be requested before the window's content is set, and the
            // DialogFragment sets the content only after onCreateView returns, so this order
            // works.
            getDialog().getWindow()
                  .requestFeature(Window.FEATURE_NO_TITLE);
        }
        
        PixelatedSimpleDraweeView unitellerIcon = (PixelatedSimpleDraweeView) root.findViewById(R.id.money_transfer_uniteller_iv_id);
        // Scales a 280x84 logo designed for a 1080-pixel-wide screen. On a 720-wide device, the
        // height becomes 84*720/1080 = 56 and the width becomes 280*720/1080 = 186, because the
        // multiply comes first and the integer division truncates.
        unitellerIcon.getLayoutParams().height = 84 * SaveData.getInstance()
                                                              .getDeviceWidth() /
          1080;
        unitellerIcon.getLayoutParams().width = 280 * SaveData.getInstance()
                                                              .getDeviceWidth() /
          1080;
        unitellerIcon.setImageDrawable(
          getActivity()
            .getResources()
            .getDrawable(R.drawable.uniteller_color_icon));
        
        VodiTextView controlNumberTV = (VodiTextView)root.findViewById(R.id.money_transfer_control_number_value_id);
        
        ProductStepView step1 = (ProductStepView) root.findViewById(R.id.product_step_1_lay_id);
        ProductStepView step2 = (ProductStepView) root.findViewById(R.id.product_step_2_lay_id);
        ProductStepView step3 = (ProductStepView) root.findViewById(R.id.product_step_3_lay_id);
        ProductStepView step4 = (ProductStepView) root.findViewById(R.id.product_step_4_lay_id);
        
        VodiTextView confirmBT = (VodiTextView)root.findViewById(R.id.custom_dialog_alert_button_yes_id);
        
        // Without arguments, the dialog defaults to the receiver layout and has no data. In that
        // case only the confirm button is wired up, and the steps keep whatever the layout shows.
        MoneyTransferTransactionReceiptResponse data = null;
        boolean isReceiver = true;
        Bundle b = getArguments();
        if (b != null) {
            data = b.getParcelable("MoneyTransferTransactionReceiptResponse");
            isReceiver = b.getBoolean("IsReceiver",
              true);
        }
    
        // The transaction number and the sender step do not depend on the receiver flag. The
        // sender step is filled only when remitter info is present.
        if (data != null) {
            controlNumberTV.setText(data.getTransactionNumber());
            if (data.getRemitterInfo() != null) {
                step1.setContainView(new MoneyTransferSenderItemView(getActivity(),
                  data.getRemitterInfo(),
                  isReceiver));
                step1.setVisibleContainLayout(true);
            }
            // Sender view: the recipient is step 2, the sending amount is step 3, and the payment
            // summary is step 4.
            if (!isReceiver) {
        
                step2.setIconNumber("2");
                step2.setTitle(getActivity()
                                 .getResources()
                                 .getString(R.string.money_transfer_recipient_delivery_str));
        
                if (data.getBeneficiarySummary() != null) {
                    step2.setContainView(new MoneyTransferReceiverItemView(getActivity(),
                      data.getBeneficiarySummary()));
                    step2.setVisibleContainLayout(true);
                    String deliveryDate = "";
            
                    // The payable date is parsed as month, day and year digits with the "MMddyyyy"
                    // pattern. If parsing fails, the exception is printed and deliveryDate stays
                    // empty, so the date row is skipped rather than shown blank.
                    if (!TextUtils.isEmpty(data.getTransactionPayableDate())) {
                        try {
                            Date orderDate = DateUtils.parseDate("MMddyyyy",
                              data.getTransactionPayableDate());
                            deliveryDate = DateUtils.formatDate(orderDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            
                    if (!TextUtils.isEmpty(deliveryDate)) {
                        ProductItemReviewView receiveDateView = new ProductItemReviewView(getActivity());
                        receiveDateView.setData(getActivity()
                                                  .getResources()
                                                  .getString(R.string.estimated_delivery_date_str),
                          deliveryDate);
                        receiveDateView.setVisibleLine(false);
                        step2.addContainView(receiveDateView);
                    }
                }
        
                step3.setIconNumber("3");
                step3.setTitle(getActivity()
                                 .getResources()
                                 .getString(R.string.money_transfer_sending_amount_str));
        
                // The rate is built field by field. A missing pay currency or exchange rate leaves
                // that field unset instead of failing the whole step.
                MoneyTransferExchangeRateObject rate = new MoneyTransferExchangeRateObject();
                if (data.getPayCurrency() != null) {
                    rate.setDestCurrencyISOCode(data.getPayCurrency()
                                                    .getIsoCode());
                }
                if (data.getExchangeRate() != null) {
                    rate.setExchangeRate(data.getExchangeRate());
                }
        
                // Null amounts become empty strings, so the amount view always receives non-null
                // text.
                String transactionAmount = "";
                if (data.getTransactionAmount() != null) {
                    transactionAmount = data.getTransactionAmount()
                                            .toString();
                }
        
                String payingAmount = "";
                if (data.getPayingAmount() != null) {
                    payingAmount = data.getPayingAmount()
                                       .toString();
                }
        
                step3.setContainView(new MoneyTransferSendingAmountItemView(getActivity(),
                  rate,
                  transactionAmount,
                  payingAmount));
                step3.setVisibleContainLayout(true);
        
                step4.setIconNumber("4");
                step4.setTitle(getActivity()
                                 .getResources()
                                 .getString(R.string.money_transfer_payment_summary_str));
        
                // The payment summary view gets the whole receipt rather than selected fields.
                step4.setContainView(new MoneyTransferPaymentInfoItemView(getActivity(),
                  data));
                step4.setVisibleContainLayout(true);
            } else {
                // Receiver view: step 2 shows only the amount received, as the paying amount
                // followed by a space and the destination ISO code, for example "100.00 MXN".
                step2.setIconNumber("2");
                step2.setTitle(getActivity()
                                 .getResources()
                                 .getString(R.string.topup_schedule_recharge_amount_str));
                
                String payingAmount = "";
                if (data.getPayingAmount() != null) {
                    payingAmount = data.getPayingAmount()
                                       .toString();
                }
    
                MoneyTransferExchangeRateObject rate = new MoneyTransferExchangeRateObject();
                if (data.getPayCurrency() != null) {
                    rate.setDestCurrencyISOCode(data.getPayCurrency()
                                                    .getIsoCode());
                }
                if (data.getExchangeRate() != null) {
                    rate.setExchangeRate(data.getExchangeRate());
                }
    
                ProductItemReviewView receiveAmountView = new ProductItemReviewView(getActivity());
                receiveAmountView.setData(getActivity()
                                            .getResources()
                                            .getString(R.string.common_you_receive_str),
                  payingAmount + " " + rate.getDestCurrencyISOCode());
                receiveAmountView.setVisibleLine(false);
                step2.setContainView(receiveAmountView);
                step2.setVisibleContainLayout(true);
    
                step3.setIconNumber("3");
                step3.setTitle(getActivity()
                                 .getResources()
                                 .getString(R.string.money_transfer_recipient_delivery_str));
        
                // Here the recipient view also gets the receiver flag. Unlike the sender branch,
                // the delivery-date row keeps its divider line, because setVisibleLine is not
                // called.
                if (data.getBeneficiarySummary() != null) {
                    step3.setContainView(new MoneyTransferReceiverItemView(getActivity(),
                      data.getBeneficiarySummary(), isReceiver));
                    step3.setVisibleContainLayout(true);
                    String deliveryDate = "";
            
                    if (!TextUtils.isEmpty(data.getTransactionPayableDate())) {
                        try {
                            Date orderDate = DateUtils.parseDate("MMddyyyy",
                              data.getTransactionPayableDate());
                            deliveryDate = DateUtils.formatDate(orderDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            
                    if (!TextUtils.isEmpty(deliveryDate)) {
                        ProductItemReviewView receiveDateView = new ProductItemReviewView(getActivity());
                        receiveDateView.setData(getActivity()
                                                  .getResources()
                                                  .getString(R.string.estimated_delivery_date_str),
                          deliveryDate);
                        step3.addContainView(receiveDateView);
                    }
                }
    
                // There are only three steps for the receiver, so step 4 and the connector line
                // leading to it are both hidden.
                step4.setVisibility(View.GONE);
                root.findViewById(R.id.product_step_4_line_lay_id).setVisibility(View.GONE);
            }
    
        }
        
        confirmBT.setOnClickListener(new MoneyTransferDetailConfirmClickListener(this));
        
        return root;
    }
    
    
    /**
     * This runs on every dismissal, not only on outside taps. Any dismissal, including one after
     * confirm, therefore reaches onTapOutSide.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (actionListener != null) {
            actionListener.onTapOutSide();
        }
    }
    
    /**
     * This runs on each start, so the transparent background and the size are reapplied every time
     * the fragment comes back to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow()
                  .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
        applyDialogSize();
    }
    
    /**
     * The argument keys here must match the keys read in onCreateView. The listener starts as null
     * and has to be attached afterwards with setListener.
     */
    public static MoneyTransferDetailDialog newInstance(MoneyTransferTransactionReceiptResponse data, boolean isReceiver) {
        final MoneyTransferDetailDialog fragment = new MoneyTransferDetailDialog();
        fragment.actionListener = null;
        final Bundle args = new Bundle();
        args.putParcelable("MoneyTransferTransactionReceiptResponse", data);
        args.putBoolean("IsReceiver", isReceiver);
        fragment.setArguments(args);
        return fragment;
    }
    
    public void setListener(DetailActionListener listener) {
        this.actionListener = listener;
    }
    
    

    /**
     * Static access to another dialog's listener. It returns null if setListener was never called.
     */
    public static DetailActionListener getListener(MoneyTransferDetailDialog moneyTransferDetailDialog) {
        return moneyTransferDetailDialog.actionListener;
    }
}
