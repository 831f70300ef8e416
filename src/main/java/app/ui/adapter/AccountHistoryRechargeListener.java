/*
 * Turns a tapped purchase-history row into a new RechargeBean so that top-up can be repeated. On
 * click it checks that the adapter's context is a TopUpActivity. It then rebuilds the recharge
 * fields, payment setting and payment info from the stored history entry. Finally it hands a
 * RechargeBean.copy of the result to the adapter's listener, if one is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.PaymentInfoV2;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.RechargeBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AccountHistoryRechargeListener implements View.OnClickListener {
    /**
     * Adapter whose context decides whether clicks are handled and whose listener receives the
     * rebuilt recharge.
     */
    public final MobileRechargeHistoryAdapter owner;
    public final AccountPurchasedHistory history;

    public AccountHistoryRechargeListener(MobileRechargeHistoryAdapter adapter, AccountPurchasedHistory ev) {
        owner = adapter;
        history = ev;
    }

    @Override
    public void onClick(View view) {
        // Clicks outside a TopUpActivity are ignored, so nothing is built or sent.
        if (owner.getContext() == null || !(owner.getContext() instanceof TopUpActivity)) {
            return;
        }

        RechargeBean rechargeBean = new RechargeBean();
        Date date = null;
        // Expects a date, a literal 'T', a time and a numeric zone offset such as +0000; Locale.US
        // keeps parsing independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try {
            date = sdf.parse(history.getCreatedTime());
        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed and date stays null.
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        // Without a parsed date the calendar keeps the current time, so the day falls back to
        // today's day of the month.
        if (null != date) {
            c.setTime(date);
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Keeps the recurring day within 1..28, a range every month contains; for example, a
        // purchase on the 31st gives day 28.
        if (day > 28) {
            day = 28; // days above 28 are capped at 28
        } else if (day < 1) {
            day = 1;
        }
        rechargeBean.setProductGroupCode(history.getProductGroupCode());
        rechargeBean.setProductCode(history.getProductCode());
        rechargeBean.setProductGroup(history.getProductGroupName());
        rechargeBean.setAmount(history.getAmount());
        rechargeBean.setDestAmount(history.getDestAmount());
        rechargeBean.setCountry(history.getCountry());
        rechargeBean.setDay(day);
        // The repeat is built with no convenience fee, so the cost below is just the plain amount.
        rechargeBean.setConvenienceFee(new BigDecimal(0));
        rechargeBean.setCost(history.getAmount());
        rechargeBean.setPaymentTypeValue(history.getPaymentMethodServiceValue());
        rechargeBean.setCurrency(history.getCurrency());
        rechargeBean.setDestCurrency(history.getDestCurrency());
        rechargeBean.setUpdate(false);
        rechargeBean.setPaymentTypeGroup(history.getPaymentTypeGroup());


        // Only the display info and payment type name go into the payment setting, and the payment
        // info carries only the setting id.
        PaymentSettingObject paymentSettingObject = new PaymentSettingObject();
        paymentSettingObject.setDisplayInfo(history.getDisplayInfo());
        paymentSettingObject.setPaymentTypeName(history.getPaymentMethod());
        rechargeBean.setPaymentSettingObject(paymentSettingObject);
        PaymentInfoV2 info = new PaymentInfoV2();
        info.setPaymentSettingId(history.getPaymentSettingId());
        rechargeBean.getRechargePaymentInfo().setPaymentInfo(info);
        // The listener receives this copy rather than the bean built above.
        RechargeBean temp = RechargeBean.copy(rechargeBean);

        if (null != owner.getListener())
            owner.getListener().onRechargeClick(temp);
    }

}
