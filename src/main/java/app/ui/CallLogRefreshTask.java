/*
 * Rebuilds the call-log list of the fragment reached through owner.owner, using the call-log
 * entries in the Bundle when present and otherwise re-running the adapter's filter with the
 * toolbar's search text. If no activity is attached, it only flags the fragment for a UI reload.
 * On the bundle path, pages after the first extend the shown list, page 1 replaces it, and each
 * entry's check state is carried over before the adapter rows are rebuilt. Both paths end by
 * hiding the loading view, updating list visibility and notifying the adapter.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.parcel.ListItem;
import app.util.FragmentUtils;

import com.valretia.zippie.entities.CallLogObject;

import java.util.ArrayList;
import java.util.List;

public class CallLogRefreshTask implements Runnable {
    public final CallLogApiNotificationListener owner;
    public final Bundle arguments;

    public CallLogRefreshTask(CallLogApiNotificationListener owner, Bundle arguments) {
        this.owner = owner;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        Activity activity = this.owner.owner.getActivity();
        if (activity == null) {
            this.owner.owner.setReloadUI(true);
        } else {
            boolean itemsLoaded = true;
            List<CallLogObject> allCallLogObjs = new ArrayList();
            ArrayList<ListItem> search = new ArrayList();

            if (this.arguments != null && this.arguments.containsKey("KEY_CALL_LOG_OBJECT")) {
                ArrayList callLogs = this.arguments.getParcelableArrayList("KEY_CALL_LOG_OBJECT");
                // The activity is checked again after the bundle is read; a detached fragment ends
                // the task with no list change and no flag update.
                if (this.owner.owner.getActivity() == null) {
                    return;
                }

                // The currently shown entries are read first so their check flags can be copied
                // onto the new list below.
                List<CallLogObject> callLogObjects = CallLogFragment.getAdapter(this.owner.owner).getAllItems();
                // Pages after the first keep what is shown and add what diffCallLogs returns
                // against it; page 1 or lower takes the bundle's entries as the whole list.
                if (CallLogFragment.getCurrentPage(this.owner.owner) > 1) {
                    if (callLogObjects.size() > 0) {
                        allCallLogObjs.addAll(CallLogFragment.getAdapter(this.owner.owner).getAllItems());
                    }

                    allCallLogObjs.addAll(CallLogFragment.diffCallLogs(this.owner.owner, allCallLogObjs, new ArrayList(callLogs)));
                } else {
                    allCallLogObjs.addAll(new ArrayList(callLogs));
                    if (CallLogFragment.isSelected(this.owner.owner) && FragmentUtils.isFragmentActive(this.owner.owner)) {
                        // Posted to the UI thread only for a first-page load while the fragment is
                        // selected and active.
                        this.owner.owner.runOnUIThread(new ShowActivityRunnable(this));
                    }
                }

                // carry the check state over from the entries already shown
                for (CallLogObject callLogObject : allCallLogObjs) {
                    // Entries match on equal getSeqLog values, and the first matching old entry
                    // wins. Entries with a null seq log keep their own flag. The nested scan costs
                    // old × new comparisons, for example 50 × 60 = 3000.
                    if (callLogObject != null && callLogObject.getSeqLog() != null) {
                        for (CallLogObject tempCallLogObj : callLogObjects) {
                            if (tempCallLogObj != null && tempCallLogObj.getSeqLog() != null && callLogObject.getSeqLog().equals(tempCallLogObj.getSeqLog())) {
                                callLogObject.setCheck(tempCallLogObj.isCheck());
                                break;
                            }
                        }
                    }
                }

                search.addAll(CallLogFragment.getAdapter(this.owner.owner).buildRows(allCallLogObjs));
                CallLogFragment.setLoaded(this.owner.owner, false);
                this.owner.owner.setReloadUI(false);
            } else {
                activity = this.owner.owner.getActivity();
                if (activity == null) {
                    return;
                }

                String filter = "";
                if (this.owner.owner.getSearchTextToolbar() != null) {
                    filter = this.owner.owner.getSearchTextToolbar().getText().toString().trim();
                }

                // An empty filter string is used when there is no toolbar. itemsLoaded is cleared
                // so the empty lists built above never replace the adapter content.
                CallLogFragment.getAdapter(this.owner.owner).getFilter().filter(filter);
                CallLogFragment.setLoaded(this.owner.owner, false);
                this.owner.owner.setReloadUI(false);
                itemsLoaded = false;
            }

            if (itemsLoaded) {
                CallLogFragment.getAdapter(this.owner.owner).replaceItems(allCallLogObjs, search);
            }
            CallLogFragment.hideLoadingView(this.owner.owner);
            // The visibility update uses the adapter's item count after any replacement, for
            // example 0 when the page came back empty.
            this.owner.owner.updateListVisibility(CallLogFragment.getAdapter(this.owner.owner).getAllItems().size());
            CallLogFragment.getAdapter(this.owner.owner).notifyDataSetChanged();
            String searchText = "";
            if (this.owner.owner.getSearchTextToolbar() != null) {
                searchText = this.owner.owner.getSearchTextToolbar().getText().toString().trim();
            }

            // The trimmed text is written back only when it is non-empty, so a missing toolbar
            // never reaches the setText call.
            if (!TextUtils.isEmpty(searchText)) {
                this.owner.owner.getSearchTextToolbar().setText(searchText);
            }

        }
    }
}
