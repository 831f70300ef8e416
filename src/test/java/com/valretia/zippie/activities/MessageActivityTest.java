/*
 * Opens a chat the way a contact screen does and checks that the text sent there is stored as an
 * outgoing thread. The @Before resets the database helper and saves a signed-in user in SaveData.
 * The test catches the intent that Utils.openMessageForContact starts and builds MessageActivity
 * from it. It checks that the MessageDetailFragment is keyed by the contact's RCS id, clicks send,
 * and then polls MessageDao until a thread is stored.
 */
package com.valretia.zippie.activities;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;

import app.calllog.db.DatabaseHelper;
import app.calllog.db.MessageDao;
import app.ui.MessageDetailFragment;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat with a contact, opened as the contact screens open it: the typed text goes to the chat
 * layer, which stores it as the conversation's latest, outgoing message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void signedIn() {
        // The helper is reset and its database ensured before any chat code runs, so the DAO reads
        // below have a database to query.
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
        SaveData.getInstance().setRCSUserId("6512345678");
        SaveData.getInstance().setAccountId("acc-1");
        SaveData.getInstance().setPhoneNumber("12345678");
        SaveData.getInstance().setRegistered(true);
    }

    @Test
    public void typedTextIsSentAndStoredAsOutgoing() throws Exception {
        ContactObject lan = new ContactObject();
        lan.setFirstName("Lan");
        lan.setRcsUserid("6598765432");
        ArrayList<String> phones = new ArrayList<>();
        phones.add("+6598765432");
        lan.setListPhone(phones);
        Application app = RuntimeEnvironment.getApplication();
        Utils.openMessageForContact(app, lan);
        // The intent recorded by the shadow application is handed to buildActivity, so the chat
        // starts with exactly the extras the contact path put in.
        Intent intent = shadowOf(app).getNextStartedActivity();

        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // Runs the posted main-looper tasks so the fragment transaction has committed before the
        // container is queried.
        ShadowLooper.idleMainLooper();
        Fragment shown = chat.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        assertTrue(shown instanceof MessageDetailFragment);
        // The chat id is the contact's RCS user id, not the phone number with its plus sign.
        assertEquals("6598765432", ((MessageDetailFragment) shown).getChatId());

        ((EditText) chat.findViewById(R.id.message_input_text_send_id)).setText("Hello Lan");
        chat.findViewById(R.id.message_send_button_id).performClick();

        MessageThreadObject thread = null;
        // Polls up to 50 times, about 100 ms apart (some five seconds), idling the main looper
        // each round so the send can finish and be stored; if no thread appears in that time,
        // thread stays null when it is read below.
        for (int i = 0; i < 50 && thread == null; i++) {
            ShadowLooper.idleMainLooper();
            List<MessageThreadObject> threads = MessageDao.getInstance().getMessageThreads(null, null, 0, 0, false);
            // Only one conversation exists in the fresh database, so the first thread returned is
            // the one the send created.
            thread = threads.isEmpty() ? null : threads.get(0);
            Thread.sleep(100);
        }
        assertEquals("6598765432", thread.getPartnerId());
        assertEquals("Hello Lan", thread.getLastMessageObject().getMessageContentBodyObject().getMessageContent());
        // An isReceiver of 0 marks the last message as sent by this user rather than received.
        assertEquals(0, thread.getLastMessageObject().getIsReceiver());
    }
}
