/*
 * Handles the confirmation of the e-gift card balance dialog. The entered balance string is shown
 * on the detail fragment and sent to the chat SDK as an edit-balance request built from the card's
 * sender, receiver and order ids. The request is stored in the fragment's request map under its id
 * so the fragment can match the reply, and then the dialog is closed.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.EGiftCardDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.math.BigDecimal;

public class EgiftBalanceCallback implements EGiftCardDialog.Callback {

    public final EgiftCardDetailFragment activity;
    public final CardBeanObject cardBean;
    public final EGiftCardDialog amountDialog;

    public EgiftBalanceCallback(final EgiftCardDetailFragment activity, final CardBeanObject cardBean,
            final EGiftCardDialog amountDialog) {
        this.activity = activity;
        this.cardBean = cardBean;
        this.amountDialog = amountDialog;
    }

    @Override
    public void onBalanceSaved(final String balance) {
        // Without a connection the method returns before the dialog is hidden, so the dialog stays
        // open for another try.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(activity.mBaseActivity);
            return;
        }
        try {
            // A balance that is not a decimal number makes this constructor throw
            // NumberFormatException, so no request is sent; the catch still lets the dialog close
            // below.
            activity.setBalance(new BigDecimal(balance));
            EgiftRequest egiftRequest = new EgiftRequest();
            egiftRequest.setSenderId(cardBean.getSenderId());
            egiftRequest.setReceiverId(cardBean.getReceiverId());
            egiftRequest.setOrderId(cardBean.getOrderId());
            egiftRequest.setBalance(balance);
            // A null request means nothing was sent, so no loading dialog is shown and nothing is
            // tracked.
            AppRequest tempReq = SdkRegistry.getInstance().getChat().editBalance(SaveData.getInstance().getAccountId(), egiftRequest);
            if (tempReq != null) {
                activity.showLoadingDialog();
                activity.getRequestHashMap().put(tempReq.id, tempReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        amountDialog.hideFromActivity(activity.mBaseActivity);
    }

    @Override
    public void onViewCardsClick() {
    }

    @Override
    public void onArchiveClick() {
    }

}
