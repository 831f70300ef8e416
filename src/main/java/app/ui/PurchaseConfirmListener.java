/*
 * Handles the answer from a purchase confirm dialog opened by a MessageDetailFragment. The
 * constructor captures every purchase detail in advance. On a yes answer, the content's amount is
 * parsed and all details go to MessageActivity.getDataForPurchaseVodiOut. The dialog is hidden
 * after either answer, as long as the fragment still has a base activity.
 */
package app.ui;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageRequestVodiOutContent;
import com.valretia.zippie.enums.MessageSendRequestType;

import java.math.BigDecimal;

import app.ui.dialog.ConfirmDialog;

public class PurchaseConfirmListener implements ConfirmDialog.ConfirmListener {
    public final MessageDetailFragment fragment;
    public final MessageRequestVodiOutContent vodiOutContent;
    public final String purchaseId;
    public final MessageSendRequestType requestType;
    public final String sourceNumber;
    public final ContactObject contact;
    public final String targetNumber;
    public final String displayName;
    public final String note;
    /**
     * The dialog that reports the answer, held so this listener can hide it.
     */
    public final ConfirmDialog confirmDialog;

    public PurchaseConfirmListener(MessageDetailFragment messageDetailFragment, MessageRequestVodiOutContent messageRequestVodiOutContent, String purchaseId, MessageSendRequestType messageSendRequestType, String sourceNumber, ContactObject contactObject, String targetNumber, String displayName, String note, ConfirmDialog confirmDialog) {
        this.fragment = messageDetailFragment;
        this.vodiOutContent = messageRequestVodiOutContent;
        this.purchaseId = purchaseId;
        this.requestType = messageSendRequestType;
        this.sourceNumber = sourceNumber;
        this.contact = contactObject;
        this.targetNumber = targetNumber;
        this.displayName = displayName;
        this.note = note;
        this.confirmDialog = confirmDialog;
    }

    @Override // app.ui.dialog.ConfirmDialog.ConfirmListener
    public void onClickConfirmDialogListener(boolean yes) {
        // With no base activity there is nothing to send the purchase to or hide the dialog from,
        // so the answer is dropped.
        if (this.fragment.mBaseActivity != null) {
            if (yes) {
                BigDecimal bigDecimal = null;
                try {
                    // If parsing the amount fails, the exception is only printed and the purchase
                    // call below still runs with a null amount.
                    bigDecimal = new BigDecimal(this.vodiOutContent.getAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MessageActivity) this.fragment.mBaseActivity).getDataForPurchaseVodiOut(this.purchaseId, this.requestType, this.sourceNumber, this.contact, this.targetNumber, this.displayName, bigDecimal, this.note);
            }
            this.confirmDialog.hideFromActivity(this.fragment.mBaseActivity);
        }
    }
}
