/*
 * Signs up an account, opens the about screen from the side menu, and checks the text that the
 * screen's WebView was last given to load.
 */
package app.ui;

import android.webkit.WebView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingAboutActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's about screen shows the server's text about the app. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutShowsTheServersText() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550319", "Olga Moss");
        App.menu(home, TopMenuMainMode.ABOUT);
        TopMenuSlidingAboutActivity about = App.started(home, TopMenuSlidingAboutActivity.class);
        // Gives the about screen's request time to answer before the WebView's data is read.
        App.idle(1000);
        // The Robolectric shadow records what loadData last received, since no page is rendered
        // here.
        assertEquals("Chat, calls, top-up and payments in one app.",
                shadowOf((WebView) about.findViewById(R.id.about_decription_id)).getLastLoadData().data);
    }
}
