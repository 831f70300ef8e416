/*
 * Attaches contacts to a batch of loaded chat messages and hands the batch to the chat's message
 * adapter. It acts only when the bundle has the "MESSAGE_LIST_RESULTS" key and the list is
 * non-empty. Without a chat target, every message gets the fragment's single contact. With a
 * target and a message group, each message gets the group's display name and a contact looked up
 * for its sender. In both cases, wish-list messages also get their creator info filled in.
 */
package app.ui;

import app.api.SdkRegistry;

import android.os.Bundle;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.MessageUtil;

import java.util.ArrayList;

public class MessageResultsRunnable implements Runnable {
  public final MessageNotificationListener owner;
  public final Bundle bundle;
  public final ArrayList messages;

  public MessageResultsRunnable(MessageNotificationListener owner,
                                Bundle bundle,
                                ArrayList messages) {
    this.owner = owner;
    this.bundle = bundle;
    this.messages = messages;
  }

  @Override
  public void run() {
    if (bundle.containsKey("MESSAGE_LIST_RESULTS")) {
      if (messages != null && !messages.isEmpty()) {
        // With a chat target but no message group, neither branch runs and the messages reach the
        // adapter unchanged.
        if (!owner.chatFragment.hasChatTarget()) {
          for (MessageObject mes : (ArrayList<MessageObject>) messages) {
            mes.setContactObject(MessageDetailFragment.getContactObject(owner.chatFragment));
            if (mes.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
              mes.getMessageContentBodyObject().getMessageWishListContent().setCreatorInfo(MessageUtil.getWishListContact(mes));
            }
          }
        } else if (MessageDetailFragment.getMessageGroup(owner.chatFragment) != null) {
          String groupName = SdkRegistry.getInstance().getSettings().getDisplayName(MessageDetailFragment.getMessageGroup(owner.chatFragment).getMessageGroupId(), true);
          for (MessageObject mes : (ArrayList<MessageObject>) messages) {
            mes.setGroupName(groupName);
            // Lookup order for each sender: the fragment's contact cache, then its group contact
            // cache, then the SDK settings by user id. The SDK result is put into the group cache
            // for later messages.
            ContactObject contact = MessageDetailFragment.getContactCache(owner.chatFragment).get(mes.getUserId());
            if (contact == null) {
              contact = MessageDetailFragment.getGroupContactCache(owner.chatFragment).get(mes.getUserId());
              if (contact == null) {
                contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(mes.getUserId());
                MessageDetailFragment.getGroupContactCache(owner.chatFragment).put(mes.getUserId(), contact);
              }
            }
            mes.setContactObject(contact);
            if (mes.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
              mes.getMessageContentBodyObject().getMessageWishListContent().setCreatorInfo(MessageUtil.getWishListContact(mes));
            }
          }
        }
        // Runs for any non-empty list, whichever branch ran above.
        MessageDetailFragment.getMessageAdapter(owner.chatFragment).setMessages(messages);
      }
    }
  }
}
