/*
 * Answers the web logout alert shown by QrScannerFragment. Confirming and tapping outside do the
 * same thing: clear the fragment's busy flag and open the fragment tagged
 * TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT with the web object o. Without a navigation
 * listener, neither does anything and the busy flag stays as it was.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.VodiWebObject;

public class WebLogoutListener implements CustomAlertDialog.AlertListener {
    public final QrScannerFragment owner;
    public final VodiWebObject o;

    public WebLogoutListener(QrScannerFragment owner, VodiWebObject o) {

        this.owner = owner;
        this.o = o;
    }

    @Override
    public void onClickYes() {
        if (QrScannerFragment.getNavigationListener(owner) != null) {

            QrScannerFragment.setBusy(owner, false);

            QrScannerFragment.getNavigationListener(owner).startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", o);
        }
    }

    @Override
    public void onTapOutSide() {
        // A tap outside counts as confirmation rather than cancellation.
        if (QrScannerFragment.getNavigationListener(owner) != null) {
            QrScannerFragment.setBusy(owner, false);
            QrScannerFragment.getNavigationListener(owner).startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", o);
        }
    }
}
