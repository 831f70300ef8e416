package app.ui.fragment;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.utils.Utils;

/**
 * Answers the alert shown when no map could be had: its button opens Google Play services in the
 * store so that the user can update it.
 */
public class UpdateDialogListener implements CustomAlertDialog.AlertListener {
    public final MapReadyCallback callback;

    public UpdateDialogListener(MapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickYes() {
        if (callback.fragment.getActivity() == null) return;
        Utils.openPlayStore(callback.fragment.getActivity(), "com.google.android.gms");
    }

    @Override
    public void onTapOutSide() {
    }
}
