/*
 * Turns a tap on a phone entry in a dialog list into opening a message screen for that entry's RCS
 * user. A tap on the user's own entry shows a self-chat alert instead. Otherwise a MessageObject
 * carrying the held contact is built and sent to MessageActivity.
 */
package app.util;

import app.ui.MessageDetailFragment;

import android.content.Intent;
import android.os.Bundle;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomDialogFragment;

public final class MessageClickListener implements CustomDialogFragment.ItemClickListener {

    public final BaseActivityWithApplication activity;
    public final ContactObject contact;

    public MessageClickListener(BaseActivityWithApplication activity, ContactObject contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClickItemListView(Object obj, int position) {
        if (obj instanceof PhoneObject) {
            PhoneObject item = (PhoneObject) obj;
            // equals is called on the stored id, so it must be non-null. A match means the user
            // picked their own entry.
            if (SaveData.getInstance().getRCSUserId().equals(item.getRCSUserId())) {
                Utils.showSelfChatAlert(activity);
                return;
            }
            MessageObject message = new MessageObject();
            message.setContactObject(contact);
            message.setUserId(item.getRCSUserId());
            Bundle bundle = new Bundle();
            Intent i = new Intent(activity, MessageActivity.class);
            // CLEAR_TOP reuses a MessageActivity already in the task and removes the activities
            // above it, rather than stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The fragment travels as a class name. The message travels as a Parcelable in a
            // Bundle that is then merged into the extras.
            i.putExtra("START_NEW_FRAGMENT", MessageDetailFragment.class.getName());
            bundle.putParcelable("key_message_object_v2", message);
            i.putExtras(bundle);
            activity.startActivity(i);
        }
    }
}
