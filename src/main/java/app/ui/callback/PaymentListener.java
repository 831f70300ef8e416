/*
 * Callback contract between payment screens and their host. The screens hand over an
 * OrderInputPayment, usually with a NumberPaymentMethod and a TopUpSchedule, to start, submit,
 * schedule or redeem a payment through PayPal, stored credit, typed card fields or points. The
 * host is also asked to handle navigation, header and point updates, confirm or cancel choices,
 * and reporting the result of an order.
 */
package app.ui.callback;

import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.TopUpSchedule;

public interface PaymentListener {
    public void onLeftButtonInPayment();

    public void onScheduleNow(OrderInputPayment orderInputPayment);

    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment orderInputPayment);

    public void onShowSetPasscode();

    /**
     * The PayPal, select-credit and submit-credit starts share one signature: order input, payment
     * method and schedule.
     */
    public void onStartPaypalPayment(OrderInputPayment orderInputPayment, NumberPaymentMethod numberPaymentMethod, TopUpSchedule toSchedule);

    public void onStartSelectPaymentCredit(OrderInputPayment orderInputPayment, NumberPaymentMethod numberPaymentMethod, TopUpSchedule toSchedule);

    /**
     * The points amount is passed as an int, alongside the order input and schedule.
     */
    public void onStartRedeemZpoint(final OrderInputPayment paymentObject, final int zpointSchedule, final TopUpSchedule toSchedule);

    public void onStartPaymentWithZpoint(final OrderInputPayment paymentObject, final OrderInfoObject orderInfoObject);

    public void onStartSubmitPaymentCredit(OrderInputPayment orderInputPayment, NumberPaymentMethod numberPaymentMethod, TopUpSchedule toSchedule);

    /**
     * Same inputs as the submit-credit start, plus the card number as a plain String.
     */
    public void onStartSubmitPaymentFields(OrderInputPayment orderInputPayment, NumberPaymentMethod numberPaymentMethod, TopUpSchedule toSchedule, String cardNumber);

    public void onChangePaymentMethodSchedule(OrderInputPayment orderInputPayment, final NumberPaymentMethod numberPaymentMethod, PaymentGroupType paymentGroupType);

    public void onVodiOutUnLimitAccountInfomation();

    /**
     * phoneNumber is an int here, while onOpenPayNowCash takes its phone as a String.
     */
    public void onMakeOrder(final OrderInputPayment orderInputPayment, final NumberPaymentMethod numberPaymentMethod, final PaymentGroupType paymentGroupType, final int phoneNumber, final boolean isScheduleSetting);

    public void onGoHomeInPayment();

    public void showButtonClose(boolean isShow);

    public void onUpdatePointHeaderPayment();

    public void onCancelConfirmPayment();

    public void onChooseConfirmPayment();

    public void onOpenPaymentSticker(boolean isTop);

    /**
     * The only member that returns a value: a String supplied by the implementer.
     */
    public String onUpdateButtonReOrder();

    public void startPointAnimation(int point);

    /**
     * The phone, bill and total all arrive as Strings.
     */
    public void onOpenPayNowCash(String sphone, String bill, String total);

    public void onOpenMyEgift(String ids, String sphone);

    public void onSendMessage(OrderObject order);

    public void onPaymentAgain();

    /**
     * Delivers the order outcome with the original input, the resulting order and the response
     * result together.
     */
    void onMakeOrderResult(OrderInputPayment orderInputPayment, OrderObject orderObject, ResponseResult responseResult);
}
