package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valretia.zippie.activities.ZippieIANDialogActivity;
import com.valretia.zippie.services.gcm.FcmListenerService;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-app notice that Firebase hands the app shows over the home screen, after the account is refreshed, until it is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class InAppNoticeJobTest {

    /** A push, as Firebase hands it to the app's messaging service. */
    static void push(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(message.build());
    }

    @Test
    public void aNoticeShowsUntilItIsAcknowledged() throws Exception {
        App.servers();
        App.signUp("US", "2025550322", "Rae Moss");
        // on the home screen a notice (111) shows its own text at the top
        push("code", "111", "message", "Welcome back, Rae");
        ZippieIANDialogActivity top = shown();
        assertEquals("Welcome back, Rae", ((TextView) top.findViewById(R.id.ian_top_message_content_id)).getText().toString());
        okHiddenOrCloses(top);
        push("code", "112", "message", "Your gift card is ready");
        ZippieIANDialogActivity notice = shown();
        assertEquals("Your gift card is ready", ((TextView) notice.findViewById(R.id.ian_center_popup_alert_content_id)).getText().toString());
        App.tap(notice, R.id.ian_center_popup_alert_button_yes_id);
        assertTrue(notice.isFinishing());
        // points earned (113) and a raffle ticket (121) show with their icon
        push("code", "113", "message", "25");
        ZippieIANDialogActivity earned = shown();
        assertEquals("25", ((TextView) earned.findViewById(R.id.bonus_point_text_view)).getText().toString());
        okHiddenOrCloses(earned);
        push("code", "121", "message", "1");
        ZippieIANDialogActivity raffle = shown();
        assertEquals("1", ((TextView) raffle.findViewById(R.id.bonus_point_text_view)).getText().toString());
        okHiddenOrCloses(raffle);
    }

    /** The center popup's OK button is out of sight, or it closes the notice. */
    private static void okHiddenOrCloses(ZippieIANDialogActivity notice) {
        View ok = notice.findViewById(R.id.ian_center_popup_alert_button_yes_id);
        assertTrue("the notice shows an OK that does nothing", !ok.isShown() || ok.performClick() && notice.isFinishing());
    }

    /** The notice that the app starts next, as Android starts it. */
    private static ZippieIANDialogActivity shown() throws InterruptedException {
        Intent shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            App.idle(50);
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no notice was shown", shown);
        return Robolectric.buildActivity(ZippieIANDialogActivity.class, shown).setup().get();
    }
}
