/*
 * Starts HomeActivity in a signed-in state with a fresh database and checks three things. It
 * checks which list each tab shows, the chat tab's unread badge, and that a stored contact appears
 * in the contacts list. Each test builds the activity with an extra naming the fragment to open
 * first. Some results arrive after the activity starts, so the tests poll with sleeps and idle the
 * main looper until the views show them.
 */
package com.valretia.zippie.activities;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;
import app.calllog.db.MessageDao;
import app.client.base.ui.CallLogFragment;
import app.ui.ContactTabsFragment;
import app.ui.MessageListFragment;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.Tab;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen as sign-in leaves the account: its tabs show their lists, the chat tab counts
 * the unread messages of the store and the contacts tab lists the stored contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeActivityTest {

    /**
     * Runs before each test, so every test starts from a fresh database and the same signed-in
     * account.
     */
    @Before
    public void signedIn() {
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
        SaveData.getInstance().setRCSUserId("6512345678");
        SaveData.getInstance().setAccountId("acc-1");
        SaveData.getInstance().setPhoneNumber("12345678");
        SaveData.getInstance().setRegistered(true);
    }

    private static HomeActivity start(Class<?> list) {
        // The extra holds the fragment's class name, which chooses the tab the screen opens on.
        Intent intent = new Intent().putExtra("START_NEW_FRAGMENT", list.getName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void tabsShowTheirLists() {
        HomeActivity home = start(MessageListFragment.class);
        assertEquals(Tab.CHAT, home.getSelectedTab());
        assertTrue(shown(home) instanceof MessageListFragment);

        // Idling after each tap lets the tab's fragment transaction commit before the fragment is
        // checked.
        home.findViewById(R.id.home_tab_contacts_id).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Tab.CONTACTS, home.getSelectedTab());
        assertTrue(shown(home) instanceof ContactTabsFragment);

        home.findViewById(R.id.home_tab_call_id).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Tab.CALL, home.getSelectedTab());
        assertTrue(shown(home) instanceof CallLogFragment);
    }

    @Test
    public void chatTabShowsTheUnreadCount() throws Exception {
        MessageContentBodyObject body = new MessageContentBodyObject();
        body.setSeqSend("seq-1");
        body.setMessageContent("Are you there?");
        body.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
        MessageObject received = new MessageObject();
        received.setMessageContentBodyObject(body);
        // isReceiver 1 marks the message as received. Its text body uses the empty attachment
        // type, so it is a plain text message.
        received.setIsReceiver(1);
        received.setUserId("6598765432");
        received.setDeliveryDate(1767225600000L);
        MessageDao.getInstance().insertMessage(received);

        HomeActivity home = start(MessageListFragment.class);
        TextView unread = (TextView) home.findViewById(R.id.home_tab_chat_unread_tv_id);
        // Waits up to 50 × 100 ms = 5 s for the badge, idling the main looper each round so any
        // posted update runs.
        for (int i = 0; i < 50 && unread.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, unread.getVisibility());
        // One received message in the store gives a count of "1".
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void contactsTabListsTheStoredContacts() throws Exception {
        ContactObject ann = new ContactObject();
        ann.setId(7);
        ann.setContactID("7");
        ann.setFirstName("Ann Lee");
        ContactDataStore.getInstance().insertContacts(new ArrayList<>(Collections.singletonList(ann)));
        ContactInfoDetail detail = new ContactInfoDetail();
        detail.setLocalAppContactId(7);
        detail.setPhoneNumber("6598765432");
        detail.setRCSUserId("6598765432");
        detail.setZippieAccountId("acc-ann");
        ContactDataStore.getInstance().insertContactDetails(new ArrayList<>(Collections.singletonList(detail)));

        // Marks the phone book sync as done before the screen is built.
        SaveData.getInstance().setSyncContactSystem(true);
        HomeActivity home = start(ContactTabsFragment.class);
        boolean listed = false;
        // Up to 5 s of polling, since the list fills after the screen starts.
        for (int i = 0; i < 50 && !listed; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            listed = shows(home.getWindow().getDecorView(), "Ann Lee");
        }
        assertTrue(listed);
    }

    private static Fragment shown(HomeActivity home) {
        // The fragment in the base container, which is where each tab's list is placed.
        return home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
    }

    /**
     * Searches depth-first. A TextView containing the text counts only if it is shown, with all
     * its parents visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
