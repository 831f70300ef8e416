/*
 * Reacts to the e-gift card dialog's actions for one card, working through the
 * MyEgiftCardMainFragment reached via host.owner. Archiving builds an EgiftRequest that flips the
 * card's archived flag. When the activity groups cards by brand, the request also carries one
 * group entry per card with the same name, and it is passed to the owner's sendEgiftRequest.
 * Viewing cards hands the card to the owner. Saving a balance sends an edit-balance request for
 * the saved account and registers it in the owner's request map.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.util.ArrayList;

import app.ui.dialog.EGiftCardDialog;

public class EgiftCallback implements EGiftCardDialog.Callback {

    public final CardItemClickListener host;
    public final CardBeanObject card;
    public final EGiftCardDialog dialog;

    public EgiftCallback(CardItemClickListener host, CardBeanObject card, EGiftCardDialog dialog) {
        this.host = host;
        this.card = card;
        this.dialog = dialog;
    }

    @Override
    public void onArchiveClick() {
        ArrayList<EgiftGroupRequest> eGiftGroupRequestList = new ArrayList<EgiftGroupRequest>();
        EgiftRequest eGiftRequest = new EgiftRequest();

        // Group entries are gathered only in brand-grouped mode; otherwise the list stays empty
        // and the request covers just this card.
        if (card != null && MyEgiftCardMainFragment.getActivityFrom(host.owner) != null && MyEgiftCardMainFragment.getActivityFrom(host.owner).isGroupByBrand()
                && card.getNumberCards() >= 1) {
            ArrayList<CardBeanObject> list = MyEgiftCardMainFragment.getCardsByNameOf(host.owner, MyEgiftCardMainFragment.getCardListFrom(host.owner), card.getName());
            if (list != null && list.size() >= 1) {
                // Null cards in the name match are skipped; each other card adds its sender,
                // receiver and order ids.
                for (CardBeanObject acard : list) {
                    if (acard != null) {
                        EgiftGroupRequest aEgiftGroupRequest = new EgiftGroupRequest();
                        aEgiftGroupRequest.setSenderId(acard.getSenderId());
                        aEgiftGroupRequest.setReceiverId(acard.getReceiverId());
                        aEgiftGroupRequest.setOrderId(acard.getOrderId());
                        eGiftGroupRequestList.add(aEgiftGroupRequest);
                    }
                }
            }
        }

        eGiftRequest.setSenderId((card).getSenderId());
        eGiftRequest.setReceiverId((card).getReceiverId());
        eGiftRequest.setOrderId((card).getOrderId());
        // Requests the opposite of the current state, so an archived card is unarchived and an
        // unarchived one is archived.
        eGiftRequest.setArchived(!(card).isArchived());
        eGiftRequest.setEgiftGroupRequests(eGiftGroupRequestList);
        host.owner.sendEgiftRequest(eGiftRequest);
        dialog.hideFromActivity(host.owner.mBaseActivity);
    }

    @Override
    public void onViewCardsClick() {
        host.owner.onCardClicked(card);
        dialog.hideFromActivity(host.owner.mBaseActivity);
    }

    @Override
    public void onBalanceSaved(String amount) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(host.owner.mBaseActivity);
            // Returns before the dialog is hidden, so the dialog stays open behind the
            // no-connection warning.
            return;
        } else {
            try {
                // Create eGift request
                EgiftRequest eGiftRequest = new EgiftRequest();
                eGiftRequest.setSenderId(card.getSenderId());
                eGiftRequest.setReceiverId(card.getReceiverId());
                eGiftRequest.setOrderId(card.getOrderId());
                eGiftRequest.setBalance(amount);

                AppRequest request = SdkRegistry.getInstance().getChat().editBalance(SaveData.getInstance().getAccountId(), eGiftRequest);
                // Only a non-null request shows the loading dialog and is tracked by its id. Any
                // exception while building or sending is printed, and the dialog is still hidden.
                if (request != null) {
                    host.owner.showLoadingDialog();
                    MyEgiftCardMainFragment.getRequestMapFrom(host.owner).put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.hideFromActivity(host.owner.mBaseActivity);
    }
}
