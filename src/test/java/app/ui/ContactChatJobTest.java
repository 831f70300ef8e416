package app.ui;

import android.view.View;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageObject;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.Screens;
import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Vodi contact's chat button on the contacts tab opens the chat with that contact. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactChatJobTest {

    @Test
    public void theRowsChatButtonOpensTheChat() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550254", "2025550255");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_right_tab_id);
        assertTrue(Screens.await(home, "Bob Ray"));
        View row = Screens.find(home.getWindow().getDecorView(), "Bob Ray");
        while (row.findViewById(R.id.contact_rowlist_sms_iv_id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.contact_rowlist_sms_iv_id).performClick();
        App.idle(300);

        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        App.idle(500);
        MessageDetailFragment detail = (MessageDetailFragment) chat.getFragmentManager().findFragmentById(chat.getFragmentLayoutId());
        assertEquals(Backend.get().accounts.byPhone("12025550255").chatUser(),
                detail.getArguments().<MessageObject>getParcelable("key_message_object_v2").getUserId());
    }
}
