/*
 * Stores a signed-in account, one contact and its phone book rows, then opens the contact screen
 * through the same helper the lists use. The intent that the helper starts is taken from the
 * shadow application and used to build the activity. The test then checks that the detail fragment
 * is shown with the contact's name and number.
 */
package com.valretia.zippie.activities;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;
import app.parcel.ValueHolder;
import app.ui.ContactDetailFragment;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact screen, opened as the lists open it: it shows the stored contact by name, with
 * the phone number that the phone book sync stored for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactActivityTest {

    @Test
    public void showsTheStoredContact() {
        // Resets the database singleton so the test starts from an empty store.
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
        SaveData.getInstance().setRCSUserId("6512345678");
        SaveData.getInstance().setAccountId("acc-1");
        SaveData.getInstance().setRegistered(true);
        ContactObject ann = new ContactObject();
        ann.setId(7);
        ann.setContactID("7");
        ann.setFirstName("Ann Lee");
        // The contact's id 7 is what the detail below points back to through localAppContactId.
        ContactDataStore.getInstance().insertContacts(new ArrayList<>(Collections.singletonList(ann)));
        ContactInfoDetail detail = new ContactInfoDetail();
        detail.setLocalAppContactId(7);
        detail.setPhoneNumber("6598765432");
        detail.setRCSUserId("6598765432");
        ContactDataStore.getInstance().insertContactDetails(new ArrayList<>(Collections.singletonList(detail)));
        // 70 recurs as the native phone's count below, tying that phone book number to contact 7.
        ContactDataStore.getInstance().upsertRawContact(7, 70, 1);
        ValueHolder phone = new ValueHolder();
        phone.setCount(70);
        phone.setValue("+6598765432");
        ContactDataStore.getInstance().insertPhoneNative(phone);

        Application app = RuntimeEnvironment.getApplication();
        // The helper only starts an activity. The test catches that intent from the shadow
        // application and builds the activity itself.
        Utils.openContactDetail(app, ann);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // Runs the main looper's pending work, such as the fragment transaction, before the screen
        // is checked.
        ShadowLooper.idleMainLooper();

        Fragment shown = screen.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        assertTrue(shown instanceof ContactDetailFragment);
        assertTrue(shows(screen.getWindow().getDecorView(), "Ann Lee"));
        // The screen shows the stored number without the + that the phone book row carries.
        assertTrue(shows(screen.getWindow().getDecorView(), "6598765432"));
    }

    /**
     * Searches depth-first. A TextView containing the text counts only if it is shown, with all
     * its parents visible; any other view without matching descendants gives false.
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
