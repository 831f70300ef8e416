/*
 * Reacts to a tap on a phone entry in a dialog list by asking for call permissions. It picks one
 * of two permission sets from useVoice and hands this listener and the tapped object to a
 * PhoneObjectPermissionCallback.
 */
package app.util;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.PhoneObject;

import app.ui.dialog.CustomDialogFragment;

public final class CallPermissionClickListener implements CustomDialogFragment.ItemClickListener {

    public final boolean useVoice;
    public final BaseActivityWithApplication activity;

    public CallPermissionClickListener(boolean useVoice, BaseActivityWithApplication activity) {
        this.useVoice = useVoice;
        this.activity = activity;
    }

    @Override
    public void onClickItemListView(Object obj, int position) {
        // Taps on any object that is not a PhoneObject are ignored, so no permission request is
        // made for them.
        if (obj instanceof PhoneObject)
            PermissionHelper.requestPermissions(useVoice ? CallingActivity.MANDATORY_PERMISSIONS : CallingActivity.MANDATORY_PERMISSIONS_VOICE, new PhoneObjectPermissionCallback(this, obj), true);
    }
}
