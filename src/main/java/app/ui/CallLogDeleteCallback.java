/*
 * Confirmation handler for deleting the checked call log entries. On confirm, it collects the
 * checked entries and asks the SDK to delete their group ids. It then removes those entries from
 * the adapter's list and switches the empty or non-empty state and views. Finally it restores list
 * or search mode from the toolbar text, ends editing, refreshes the list, shows the quick bar and
 * hides the dialog. On cancel it only hides the dialog.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;
import app.api.SdkRegistry;
import app.notify.NotificationCenter3;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogFragmentType;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.DeleteAvatarDialog;

public class CallLogDeleteCallback implements DeleteAvatarDialog.ConfirmListener {
    public final CallLogFragment owner;
    public final DeleteAvatarDialog dialog;

    public CallLogDeleteCallback(final CallLogFragment owner, final DeleteAvatarDialog confirmDialog) {
        this.owner = owner;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm(final boolean isOK) {
        if (isOK) {
            // Entries to remove are gathered first and removed in a second loop. Removing them
            // while the for-each below walks the same list would break the list's iterator.
            final ArrayList<CallLogObject> callLogsToRemove = new ArrayList<>();

            final ArrayList<Integer> lstDeleteId = new ArrayList<>();
            final List<CallLogObject> callLogObjectList = CallLogFragment.getAdapter(owner).getAllItems();

            for (final CallLogObject logObject: callLogObjectList) {
                if (logObject.isCheck()) {
                    callLogsToRemove.add(logObject);
                    // Each checked entry adds its group id, so two checked entries in one group
                    // send that group id twice.
                    lstDeleteId.add(logObject.getGroupId());
                }
            }
            // If nothing is checked, this still runs, with an empty id list.
            SdkRegistry.getInstance().getShare().deleteCallLogGroups(lstDeleteId);

            for (final CallLogObject logObject : callLogsToRemove) {
                // This removes by equality from the adapter's own list, so the change shows up in
                // that list before updateItems is called.
                callLogObjectList.remove(logObject);
            }

            // For example, if three of five entries are checked, two remain and the non-empty
            // branch runs. If all five are checked, the empty branch shows the clear-all layout
            // and hides the list panel.
            if (callLogObjectList.size() > 0) {
                CallLogFragment.notifyStateChanged(owner, NotificationCenter3.callLogNotEmpty, true);
                CallLogFragment.notifyStateChanged(owner, NotificationCenter3.callLogEmpty, false);
                CallLogFragment.getAdapter(owner).updateItems(callLogObjectList);
            } else {
                CallLogFragment.getClearAllLayout(owner).setVisibility(View.VISIBLE);
                CallLogFragment.notifyStateChanged(owner, NotificationCenter3.callLogNotEmpty, false);
                CallLogFragment.getAdapter(owner).updateItems(callLogObjectList);
                CallLogFragment.notifyStateChanged(owner, NotificationCenter3.callLogEmpty, true);
                CallLogFragment.getLayoutView(owner).findViewById(R.id.call_listview_panel).setVisibility(View.GONE);
            }

            // An absent toolbar counts as an empty search, so the fragment returns to plain list
            // mode.
            String searchString = "";
            if (owner.getSearchTextToolbar() != null) {
                searchString = owner.getSearchTextToolbar().getText().toString().trim();
            }
            if (TextUtils.isEmpty(searchString)) {
                owner.setFragmentType(CallLogFragmentType.CALL_LOG_LIST);
            } else {
                owner.setFragmentType(CallLogFragmentType.CALL_LOG_SEARCH);
            }

            owner.finishEditing();
            CallLogFragment.getAdapter(owner).notifyDataSetChanged();
            CallLogFragment.getListener(owner).onShowOrHideQuickBarFragment(true, CallLogFragment.class.getName());
            dialog.hideFromActivity(owner.mBaseActivity);
            owner.mBaseActivity.animateShow();
        } else {
            dialog.hideFromActivity(owner.mBaseActivity);
        }
    }
}
