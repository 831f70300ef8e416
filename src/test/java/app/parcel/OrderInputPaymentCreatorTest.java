/*
 * Sends payment-flow entities through a Bundle that is written to a Parcel and read back, which is
 * how a Bundle crosses between screens, and checks that each field survives. order builds one
 * OrderInputPayment with fixed values, and roundTrip parcels it under its argument key.
 * assertSameOrder then checks every value that does not depend on the card. The two card tests
 * differ only in the card, and the last test parcels a placed OrderObject inline.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.Parcel;

import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.OrderDetailObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.OrderProductObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The order that the payment screens hand on to each other ("ORDER_INPUT_OBJECT"): card, product,
 * payment setting, amount lines and four amounts must come back from OrderInputPaymentParcelCreator
 * as they were written, with or without a card. The placed order ("ORDER_DETAIL_OBJECT") keeps its
 * detail and payments.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInputPaymentCreatorTest {

    /**
     * Builds the same order for both card tests, and card may be null. The figures agree with each
     * other: the 10.00 product plus the 0.45 fee is the 10.45 charged, and 10.45 less the 1.50
     * paid by points leaves 8.95.
     */
    private static OrderInputPayment order(CreditCardObject card) {
        OrderInputPayment order = new OrderInputPayment();
        order.setCardObjects(card);
        ProductObject product = new ProductObject();
        product.setProductCode("VN-TOPUP-10");
        // The BigDecimals are built from strings with a fixed scale. BigDecimal.equals also
        // compares scale, so 10.00 must come back as 10.00 and not as 10 or 10.0.
        product.setAmount(new BigDecimal("10.00"));
        order.setProductObject(product);
        PaymentSettingObject setting = new PaymentSettingObject();
        setting.setFullName("Lan Nguyen");
        order.setPaymentSettingObjects(setting);
        ProductDetailPaymentAmountBean line = new ProductDetailPaymentAmountBean();
        line.setChargedAmount(new BigDecimal("10.45"));
        ArrayList<ProductDetailPaymentAmountBean> lines = new ArrayList<>();
        lines.add(line);
        order.setAmountPaymentBean(lines);
        order.setPointUsed(new BigDecimal("150"));
        order.setRemainAmount(new BigDecimal("8.95"));
        order.setPointAmount(new BigDecimal("1.50"));
        order.setFeeAmount(new BigDecimal("0.45"));
        return order;
    }

    /**
     * Writes the whole Bundle and rewinds to position 0 before reading; without the rewind the
     * read would start past the written data. It reads with the entity's class loader so the
     * Bundle can resolve the Parcelable class when it unpacks it.
     */
    private static OrderInputPayment roundTrip(OrderInputPayment order) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("ORDER_INPUT_OBJECT", order);
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(OrderInputPayment.class.getClassLoader());
        parcel.recycle();
        return read.getParcelable("ORDER_INPUT_OBJECT");
    }

    /**
     * Checks every value that order sets apart from the card. The equals comparison makes scale
     * count for each amount.
     */
    private static void assertSameOrder(OrderInputPayment back) {
        assertEquals("VN-TOPUP-10", back.getProductObject().getProductCode());
        assertEquals(new BigDecimal("10.00"), back.getProductObject().getAmount());
        assertEquals("Lan Nguyen", back.getPaymentSettingObjects().getFullName());
        assertEquals(new BigDecimal("10.45"), back.getAmountPaymentBean().get(0).getChargedAmount());
        assertEquals(new BigDecimal("150"), back.getPointUsed());
        assertEquals(new BigDecimal("8.95"), back.getRemainAmount());
        assertEquals(new BigDecimal("1.50"), back.getPointAmount());
        assertEquals(new BigDecimal("0.45"), back.getFeeAmount());
    }

    @Test
    public void anOrderPaidByCardComesBackWhole() {
        CreditCardObject card = new CreditCardObject();
        card.setCardName("VISA");
        card.setDisplayNum("**** 4242");
        OrderInputPayment back = roundTrip(order(card));
        assertEquals("VISA", back.getCardObjects().getCardName());
        assertEquals("**** 4242", back.getCardObjects().getDisplayNum());
        assertSameOrder(back);
    }

    @Test
    public void anOrderWithoutACardKeepsItsProductAndAmounts() {
        OrderInputPayment back = roundTrip(order(null));
        // With a null card written, the read order still has a card object rather than null. Only
        // its presence is checked, not its fields.
        assertNotNull(back.getCardObjects());
        assertSameOrder(back);
    }

    /**
     * Parcels a placed order inline under its own key, with a one-entry payments list. It checks
     * the nested detail's pin and the first payment's type.
     */
    @Test
    public void thePlacedOrderKeepsItsPinAndPayments() {
        OrderObject order = new OrderObject();
        OrderProductObject detail = new OrderProductObject();
        detail.setPin("8812-4410");
        order.setDetail(detail);
        OrderDetailObject payment = new OrderDetailObject();
        payment.setPaymentTypeValue(3);
        ArrayList<OrderDetailObject> payments = new ArrayList<>();
        payments.add(payment);
        order.setPayments(payments);
        Bundle arguments = new Bundle();
        arguments.putParcelable("ORDER_DETAIL_OBJECT", order);
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OrderObject back = parcel.readBundle(OrderObject.class.getClassLoader()).getParcelable("ORDER_DETAIL_OBJECT");
        parcel.recycle();
        assertEquals("8812-4410", back.getDetail().getPin());
        assertEquals(3, back.getPayments().get(0).getPaymentTypeValue());
    }
}
