/*
 * Checks that settings kept on the phone survive closing and reopening the settings screen. The
 * first pass changes notification sound, the GIF media toggle, the high ratio option, six
 * bandwidth fields and a timeout, then saves. The settings are opened again to read each value
 * back. The privacy policy and terms pages must start with the servers' text. The helpers open the
 * settings through the top menu and read labels, wrapped edit fields and the web view's loaded
 * data.
 */
package app.ui;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings that the phone keeps: notifications, media and call quality, changed on their
 * screens and shown so when the settings are opened again; the privacy policy and terms of use
 * as the server has them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsJobTest {

    /**
     * Opens the settings from the home screen's top menu and returns the activity that was
     * started.
     */
    private static TopMenuSlidingSettingsActivity settings(HomeActivity home) throws InterruptedException {
        App.menu(home, TopMenuMainMode.SETTINGS);
        return App.started(home, TopMenuSlidingSettingsActivity.class);
    }

    private static String text(TopMenuSlidingSettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * The numeric fields are custom views wrapping an EditText; the text lives in the inner field.
     */
    private static EditText field(TopMenuSlidingSettingsActivity settings, int id) {
        return ((CustomEditTextV2) settings.findViewById(id)).getEditText();
    }

    /**
     * Six bandwidth fields, filled by the first loop and checked by the second, so both loops
     * cover the same set.
     */
    private static final int[] BANDWIDTHS = {R.id.topemnu_sliding_setting_call_high_bandwidth_min_id,
            R.id.topemnu_sliding_setting_call_std_bandwidth_min_id, R.id.topemnu_sliding_setting_call_low_bandwidth_min_id,
            R.id.topemnu_sliding_setting_call_voice_high_bandwidth_min_id, R.id.topemnu_sliding_setting_call_voice_std_bandwidth_min_id,
            R.id.topemnu_sliding_setting_call_voice_low_bandwidth_min_id};

    /**
     * A fixed wait gives the web view time to load; the data of its last load is then returned.
     */
    private static String page(TopMenuSlidingSettingsActivity settings) throws InterruptedException {
        App.idle(1000);
        return shadowOf((WebView) settings.findViewById(R.id.webView)).getLastLoadData().data;
    }

    @Test
    public void eachScreenKeepsItsSetting() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550318", "Ned Moss");
        TopMenuSlidingSettingsActivity settings = settings(home);
        App.tap(settings, R.id.settings_general_notification_lay_id);
        App.tap(settings, R.id.setting_notification_sound_layout_id);
        settings.onBackPressed();
        App.tap(settings, R.id.settings_media_lay_id);
        App.tap(settings, R.id.setting_auto_gif_media_lay_id);
        // The toggle's label is read right after the tap, whatever it now shows, and must read the
        // same after reopening.
        String gif = text(settings, R.id.setting_auto_gif_media_on_iv_id);
        settings.onBackPressed();
        App.tap(settings, R.id.settings_general_call_lay_id);
        settings.findViewById(R.id.topemnu_sliding_setting_ratio_high_id).performClick();
        // the bandwidth fields take only the digits typed, as a keyboard's text goes in
        for (int id : BANDWIDTHS) {
            EditText field = field(settings, id);
            // The letters prefixed to the digits must not survive: after reopening, every field
            // must read 64000.
            field.getText().replace(0, field.length(), "abc64000");
        }
        // a number too big for an int keeps the stored timeout
        EditText timeout = field(settings, R.id.topemnu_sliding_setting_call_time_out_check_network);
        String stored = timeout.getText().toString();
        // Eleven nines exceed the int maximum of 2147483647, so the value cannot fit an int and
        // the earlier timeout must come back.
        timeout.getText().replace(0, timeout.length(), "99999999999");
        App.tap(settings, R.id.topemnu_sliding_setting_save_id);
        assertTrue(App.dialog().contains("Save Success!"));
        // Finishing and reopening makes the later checks read what was stored, not what the open
        // screens still show.
        settings.finish();

        settings = settings(home);
        App.tap(settings, R.id.settings_general_notification_lay_id);
        // The single tap on the sound setting must leave it showing off.
        assertEquals(settings.getString(R.string.common_menu_off_str), text(settings, R.id.setting_notification_sound_off_iv_id));
        settings.onBackPressed();
        App.tap(settings, R.id.settings_media_lay_id);
        assertEquals(gif, text(settings, R.id.setting_auto_gif_media_on_iv_id));
        settings.onBackPressed();
        App.tap(settings, R.id.settings_general_call_lay_id);
        assertTrue(((RadioButton) settings.findViewById(R.id.topemnu_sliding_setting_ratio_high_id)).isChecked());
        for (int id : BANDWIDTHS) {
            assertEquals("64000", field(settings, id).getText().toString());
        }
        assertEquals(stored, field(settings, R.id.topemnu_sliding_setting_call_time_out_check_network).getText().toString());
        settings.onBackPressed();

        App.tap(settings, R.id.settings_general_privacy_lay_id);
        App.tap(settings, R.id.setting_privacy_policy_lay_id);
        // Both pages are served by the started servers, so each one's opening words show which
        // document was loaded.
        assertTrue(page(settings).startsWith("We keep your number"));
        settings.onBackPressed();
        App.tap(settings, R.id.setting_privacy_term_of_use_lay_id);
        assertTrue(page(settings).startsWith("Use the service lawfully"));
    }
}
