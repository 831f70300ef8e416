/*
 * Observes UI notifications for BlockListFragment and mostly records through setHasNewBlock that
 * the block list changed. Event 9 also triggers a refresh. The API reply for event 23 is matched
 * against the fragment's pending request ids, after which the empty view or the list is shown
 * according to the saved block list and a rebuild is posted to the UI thread. Other events are
 * ignored.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;
import app.util.FragmentUtils;

import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

public class BlockListNotificationListener implements UiNotificationCenter.UiObserver {

    public final BlockListFragment fragment;

    public BlockListNotificationListener(final BlockListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(final int eventId, final Bundle aBundle) {
        if (eventId == UiNotificationCenter.EVENT_ID_3) {
            fragment.setHasNewBlock(true);
        } else if (eventId == UiNotificationCenter.EVENT_ID_9) {

            // The changed flag is set only while the fragment is inactive; the refresh below runs
            // either way.
            if (!FragmentUtils.isFragmentActive(fragment)) {
                fragment.setHasNewBlock(true);
            }
            BlockListFragment.triggerRefresh(fragment);
        }
    }

    @Override
    public void didReceivedNotificationAPI(final int eventId, final Bundle aBundle,
            final int requestId) {
        if (eventId == UiNotificationCenter.EVENT_ID_23) {

            // Only a positive request id still held by the fragment is handled, and it is removed
            // so a repeated reply is skipped.
            if (requestId > 0) {
                if (BlockListFragment.getPendingRequests(fragment) != null
                        && BlockListFragment.getRequestMapAlt(fragment).get(requestId) != null) {
                    BlockListFragment.getRequestMapAlt2(fragment).remove(requestId);
                    fragment.dismissLoadingDialogNotCancel();
                    // Bundle.getBoolean returns false for a missing key, so a reply without
                    // IS_BLOCKED counts as an unblock here and below.
                    if (aBundle != null && aBundle.containsKey("KEY_RCS_USER_ID_LIST")) {
                        if (!aBundle.getBoolean("IS_BLOCKED")) {
                            // A non-empty saved block list shows the list on a white background
                            // and queues BlockListRefreshRunnable to rebuild its rows; a null or
                            // empty one shows the non_block_number view instead.
                            if (SaveData.getInstance().getBlockContact().getBlockContactList() != null
                                    && SaveData.getInstance().getBlockContact().getBlockContactList()
                                            .size() > 0) {

                                BlockListFragment.getLayoutView(fragment).findViewById(R.id.non_block_number)
                                        .setVisibility(View.GONE);
                                BlockListFragment.getBlockListView(fragment).setVisibility(View.VISIBLE);

                                BlockListFragment.getLayoutRoot(fragment).findViewById(R.id.linear_main)
                                        .setBackgroundResource(R.color.contact_background_white_col);

                                fragment.runOnUIThread(new BlockListRefreshRunnable(this));

                            } else {
                                BlockListFragment.getContentLayout(fragment).findViewById(R.id.non_block_number)
                                        .setVisibility(View.VISIBLE);
                                BlockListFragment.getBlockListView(fragment).setVisibility(View.GONE);

                                BlockListFragment.getRootLayout(fragment).findViewById(R.id.linear_main)
                                        .setBackgroundResource(R.color.contact_bg_block_list);
                            }
                        }
                        // An error message in the reply is shown in an alert whatever the block
                        // state.
                        if (aBundle.containsKey("key_message_error")) {
                            String message = aBundle.getString("key_message_error");
                            final CustomAlertDialog aDialog = CustomAlertDialog
                                    .newInstance(fragment.getString(R.string.common_error_title),
                                            message);
                            aDialog.showFromActivity(fragment.mBaseActivity);
                        }
                    }

                }
            }
            // Runs even when the request id was not tracked.
            if (aBundle != null) {
                if (!aBundle.getBoolean("IS_BLOCKED")) {
                    fragment.setHasNewBlock(true);
                }
            }

        } else if (eventId == UiNotificationCenter.EVENT_ID_20
                || eventId == UiNotificationCenter.EVENT_ID_22
                || eventId == UiNotificationCenter.EVENT_ID_21) {
            fragment.setHasNewBlock(true);
        }

    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return BlockListFragment.getUIHandler(fragment);
    }

}
