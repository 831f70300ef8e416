package app.ui;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.utils.SaveData;

import app.request.handler.ChatService;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTextJobTest {

    @Test
    public void textBothWays() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550171", "Bob Ray");
        HomeActivity home = App.signUp("US", "2025550172", "Ann Lee");
        for (int i = 0; i < 100 && !ChatService.instance.isConnected(); i++) {
            App.idle(100);
        }
        assertTrue(ChatService.instance.isConnected());
        bob.say(SaveData.getInstance().getRCSUserId(), "Hi Ann", "seq-bob-1");
        App.idle(3000);
        System.out.println("SHOWN " + App.shown(home));
    }
}
