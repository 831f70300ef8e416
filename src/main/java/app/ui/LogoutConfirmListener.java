/*
 * Handles a CustomAlertDialog for a ScanQrCodeFragment. Tapping yes and tapping outside do the
 * same thing: when the fragment has a listener, processing is cleared and the listener opens the
 * fragment with the logout tag for the stored product.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.VodiWebObject;

public class LogoutConfirmListener implements CustomAlertDialog.AlertListener {
    public final ScanQrCodeFragment host;
    public final VodiWebObject product;

    public LogoutConfirmListener(ScanQrCodeFragment host, VodiWebObject product) {
        this.host = host;
        this.product = product;
    }

    @Override
    public void onClickYes() {
        if (ScanQrCodeFragment.getListener(host) != null) {
            ScanQrCodeFragment.setProcessing(host, false);
            ScanQrCodeFragment.getListener(host).startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", product);
        }
    }

    @Override
    public void onTapOutSide() {
        // Dismissing by tapping outside is treated exactly like yes, so it still navigates. With
        // no listener, processing is left unchanged.
        if (ScanQrCodeFragment.getListener(host) != null) {
            ScanQrCodeFragment.setProcessing(host, false);
            ScanQrCodeFragment.getListener(host).startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", product);
        }
    }
}
