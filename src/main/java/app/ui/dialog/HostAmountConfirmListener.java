/*
 * Alert callback that requests a quick quote on the send-money dialog's minimum send amount. It
 * does so on confirm or on a tap outside, and reads the amount when the callback fires.
 */
package app.ui.dialog;

public class HostAmountConfirmListener implements CustomAlertDialog.AlertListener {
    public final SendMoneyDialog host;

    public HostAmountConfirmListener(SendMoneyDialog host) {
        this.host = host;
    }

    @Override
    public void onClickYes() {
        SendMoneyDialog.requestQuickQuoteFor(host, SendMoneyDialog.getMinSendAmount(host).toString());
    }

    @Override
    public void onTapOutSide() {
        SendMoneyDialog.requestQuickQuoteFor(host, SendMoneyDialog.getMinSendAmount(host).toString());
    }
}
