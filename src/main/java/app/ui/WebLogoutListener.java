package app.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.VodiWebObject;

/**
 * Confirming the web logout alert and tapping outside it have the same effect.
 */
public class WebLogoutListener implements CustomAlertDialog.AlertListener {
    public final ApiFragment owner;
    public final VodiWebObject o;

    public WebLogoutListener(ApiFragment owner, VodiWebObject o) {

        this.owner = owner;
        this.o = o;
    }

    @Override
    public void onClickYes() {
        // Nothing happens without a host.
        if (ApiFragment.getHost(owner) != null) {

            // The busy flag is cleared before the logout screen opens, so the fragment is not left
            // busy.
            ApiFragment.setBusy(owner, false);

            ApiFragment.getHost(owner).startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", o);
        }
    }

    @Override
    public void onTapOutSide() {
        if (ApiFragment.getHost(owner) != null) {
            ApiFragment.setBusy(owner, false);
            ApiFragment.getHost(owner).startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", o);
        }
    }
}
