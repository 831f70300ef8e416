package app.ui;

import android.text.TextUtils;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.GroupInfoBean;

import io.miltec.vodi.R;

/**
 * Applies a group-info reply from GroupInfoObserver. The loading dialog is always dismissed.
 */
public class GroupInfoUpdateTask implements Runnable {
    public final GroupInfoObserver owner;
    public final Object[] args;

    public GroupInfoUpdateTask(final GroupInfoObserver observer, final Object[] args) {
        this.owner = observer;
        this.args = args;
    }

    @Override
    public void run() {
        owner.fragment.dismissLoadingDialogNotCancel();
        // A GroupInfoBean in args[0] means success, and the invite link options open.
        if (args[0] instanceof GroupInfoBean) {
            owner.fragment.setGroupInfo(((GroupInfoBean) args[0]));
            owner.fragment.showInviteLinkOptions();
            return;
        }
        
        // A String is shown as an error unless empty. Any other type only dismisses the dialog.
        if (args[0] instanceof String) {
            final String message = (String) args[0];
            if (TextUtils.isEmpty(message)) {
                return;
            }
            CustomAlertDialog
                .newInstance(owner.fragment.getString(R.string.common_error_title),
                        message)
                .show(owner.fragment.mBaseActivity);
        }
    }
}
