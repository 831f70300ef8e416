/*
 * Callback for passcode screen events: hiding, validation, left button, and removal result.
 */
package app.ui.callback;

public interface PassCodeListener {

    public void onHideBackPassCode();

    public void onPassCodeValid();

    public void onLeftButtonInPassCode(boolean isBack);

    public void onRemovePaymentMethod(boolean isSuccess);

}
