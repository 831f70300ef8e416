/*
 * Handles the result of the group-name input dialog for a MessageDetailFragment. On confirm it
 * hides the message presenter, and when isSameConversation accepts the trimmed text and the
 * network is up, it sets the creating-group flag, posts EVENT_GROUP_RENAME, builds a local
 * title-change message and asks the contacts SDK to rename the group, passing that message's send
 * sequence. Cancel and a tap outside both hide the soft keyboard.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.ui.dialog.InputDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class ChatInputHandler implements InputDialog.InputListener {
    public final MessageDetailFragment chatFragment;

    public ChatInputHandler(MessageDetailFragment messageDetailFragment) {
        chatFragment = messageDetailFragment;
    }

    @Override
    public void onConfirm(boolean confirmed, String input) {
        if (confirmed) {
            // The presenter is hidden on every confirm, before any check, so it is already gone
            // when the input is rejected or the network is down.
            MessageDetailFragment.getMessagePresenter(chatFragment).hideFromActivity(chatFragment.mBaseActivity);
            // The trimmed input is used for the check, the local message and the rename request,
            // so leading or trailing spaces never reach any of them.
            if (MessageDetailFragment.isSameConversation(chatFragment, input.trim())) {

                // check network
                if (!Utils
                        .isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(chatFragment.mBaseActivity);
                    // Offline, the user only sees the warning; no flag is set, no event posted and
                    // no request sent.
                    return;
                }

                MessageDetailFragment.setCreatingGroup(chatFragment, true);

                NotificationCenter3.getInstance()
                        .postNotification(NotificationCenter3.EVENT_GROUP_RENAME, new Object[0]);
                MessageObject messageObject = chatFragment.createTitleChangeMessage(
                        MessageDetailFragment.getGroupKey(chatFragment),
                        SaveData.getInstance().getRCSUserId(),
                        input.trim());
                // When no message or body came back, an empty sequence is sent instead of failing
                // on null.
                String seq = messageObject != null && messageObject.getMessageContentBodyObject() != null ? messageObject.getMessageContentBodyObject().getSeqSend() : "";
                SdkRegistry.getInstance().getContacts()
                        .changeGroupName(MessageDetailFragment.getGroupKey(chatFragment),
                                input.trim(), true, seq);
            }

        } else {
            // Cancel hides the keyboard and then the presenter; the confirm path leaves the
            // keyboard alone.
            Utils.hideSoftKeyboard(chatFragment.mBaseActivity);
            MessageDetailFragment.getMessagePresenter(chatFragment).hideFromActivity(chatFragment.mBaseActivity);
        }
    }

    @Override
    public void onTapOutSide() {
        Utils.hideSoftKeyboard(chatFragment.mBaseActivity);
    }
}
