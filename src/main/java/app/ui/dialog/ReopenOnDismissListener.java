/*
 * Hides the PhoneNumberSelectDialog when the adapter reports a dismiss.
 */
package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.adapter.PremiumContactAdapter;

public class ReopenOnDismissListener implements PremiumContactAdapter.OnDismissListener {
    public final PhoneNumberSelectDialog parent;

    public ReopenOnDismissListener(PhoneNumberSelectDialog phoneNumberSelectDialog) {
        parent = phoneNumberSelectDialog;
    }

    @Override
    public void onDismiss() {
        // Checking the activity first means a detached dialog, or one hosted by another activity
        // type, is left alone instead of failing the cast.
        if (parent.getActivity() != null && parent.getActivity() instanceof BaseActivityWithApplication) {
            parent.hideFromActivity(((BaseActivityWithApplication) parent.getActivity()));
        }
    }
}
