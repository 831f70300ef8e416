/*
 * Handles a tap on an item in a call-log dialog list. For a CallLogObject with a calling type, it
 * either submits a phone number to the adapter's phoneCallListener or starts a permission request
 * whose listener receives the tapped entry. The phone number always comes from the entry bound at
 * construction. The tapped object supplies only the type and the remote user id.
 */
package app.ui.adapter;

import android.text.TextUtils;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import app.ui.dialog.CustomDialog;
import app.util.PermissionHelper;

public class CallLogClickListener implements CustomDialog.ItemClickListener {
    public final CallLogAdapter presenter;
    public final CallLogObject callLog;

    public CallLogClickListener(CallLogAdapter presenter, CallLogObject callLog) {
        this.presenter = presenter;
        this.callLog = callLog;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        if (object instanceof CallLogObject) {
            CallLogObject callLogItem = (CallLogObject) object;
            if (callLogItem.getCallingType() != null) {
                switch (callLogItem.getCallingType()) {
                    case FREE:
                        // FREE calls go straight to the phone-call listener only when the stored
                        // number equals the customer-service number. Otherwise a non-empty user id
                        // is needed before CallingActivity's mandatory permissions are requested.
                        // With an empty id the tap does nothing beyond logging.
                        if(callLog.getPhoneNumber().equals(SaveData.getInstance().getCustomServicePhone())){
                            presenter.phoneCallListener.onTextSubmit(callLog.getPhoneNumber());
                        } else if (!TextUtils.isEmpty(callLogItem.getRcsUserId())) {
                            PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS,
                                new CallLogPermissionListener(this, callLogItem), true);
                        }
                        break;
                    // Every unlimited and paid outgoing type shares one path: the number of the
                    // entry bound at construction is submitted, not the tapped object's number.
                    case UNLIMITED_MEXICO:
                    case UNLIMITED_PINOY:
                    case UNLIMITED_COMMON:
                    case UNLIMITED_VODIOUT:
                    case UNLIMITED_SMART:
                    case UNLIMITED_COMBO:
                    case VODI_OUT:
                    case VODI_SUPPORT:
                        presenter.phoneCallListener.onTextSubmit(callLog.getPhoneNumber());
                        break;
                    default:
                        break;
                }
            }

            // Logged for every CallLogObject tap, including ones with a null type or an unhandled
            // type that took no action.
            ZippiLog.e(CallLogAdapter.class + " " + callLogItem.getGroupId());
        }
    }
}
