/*
 * Completes a QR group-join request on the UI thread. It dismisses the loading dialog, then either
 * shows the bundle's error string in an alert, or opens the message screen on the returned
 * message's detail fragment and finishes the current activity. A bundle with neither key only
 * dismisses the loading dialog.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageObject;

import io.miltec.vodi.R;

public class MessageResultRunnable implements Runnable {
    public final QrJoinGroupResultListener fragment;
    public final Bundle result;

    public MessageResultRunnable(QrJoinGroupResultListener fragment, Bundle result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.screen.dismissLoadingDialog();

        // The error check comes first, so a bundle carrying both keys shows the error and opens
        // nothing.
        if (result.containsKey("key_message_error")) {
            String error = result.getString("key_message_error");
            CustomAlertDialog.newInstance(fragment.screen.getResources().getString(R.string.common_error_title), error).showFromActivity(fragment.screen.mBaseActivity);
            return;
        }

        if (result.containsKey("key_message_object_v2")) {
            MessageObject message = result.getParcelable("key_message_object_v2");
            Bundle moreData = new Bundle();
            Intent intent = new Intent(fragment.screen.mBaseActivity, MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("START_NEW_FRAGMENT", MessageDetailFragment.class.getName());
            moreData.putParcelable("key_message_object_v2", message);
            intent.putExtras(moreData);
            fragment.screen.mBaseActivity.startActivity(intent);

            // Finish is called only when the activity is not already finishing.
            if (!fragment.screen.mBaseActivity.isFinishing()) {
                fragment.screen.mBaseActivity.finish();
            }
        }
    }
}
