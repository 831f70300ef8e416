/*
 * Signs a browser in by QR code and out again from the phone. A request with a desktop user agent
 * asks the back end for a login code, and scan hands that code to the barcode view's own result
 * callback. After the confirm dialog, the web row shows the browser's session. Reopening the row
 * must show the logout screen; logging out then finishes the activity and returns the row to
 * scanning while the phone stays registered.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.VodiOnWebActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;

/**
 * The web client: a browser shows a login code, the phone scans it from the side menu's web row
 * and sees the browser's session, which the row shows again later until the phone ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginJobTest {

    /** Hands the scanner the code that its camera decoded, as the decoder thread does. */
    static void scan(CompoundBarcodeView scanner, Result decoded) throws Exception {
        // The callback field is reached through reflection with setAccessible, so the test calls
        // the same handler that a decode success message would reach.
        java.lang.reflect.Field decodes = BarcodeView.class.getDeclaredField("resultCallback");
        decodes.setAccessible(true);
        ((Handler.Callback) decodes.get(scanner.getBarcodeView())).handleMessage(
                Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, new BarcodeResult(decoded, null)));
        // Idling lets the work that follows the scan run before the caller looks for the confirm
        // dialog.
        App.idle(1000);
    }

    /**
     * Opens the web row from the side menu, takes the activity it started, and idles briefly so
     * the fragment for the current session state is attached.
     */
    private static VodiOnWebActivity webRow(HomeActivity home) throws InterruptedException {
        App.menu(home, TopMenuMainMode.VODI_ON_WEB);
        VodiOnWebActivity web = App.started(home, VodiOnWebActivity.class);
        App.idle(300);
        return web;
    }

    @Test
    public void aScannedCodeSignsTheBrowserInUntilThePhoneLogsItOut() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550315", "Lee Moss");
        // The session text shown later repeats this User-Agent, which is why the check below looks
        // for both the browser name and the platform.
        String code = Party.send(backend, new Request.Builder().url(backend.url("/web/login-code"))
                .header("User-Agent", "Mozilla/5.0 (Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0").build()).get("Token").getAsString();

        VodiOnWebActivity web = webRow(home);
        ScanQrCodeFragment scanner = (ScanQrCodeFragment) web.getFragmentManager().findFragmentById(R.id.fragment_vodi_on_web_container);
        scan(scanner.scanView, new Result(code, null, null, BarcodeFormat.QR_CODE));
        App.tapInDialog(R.id.custom_dialog_alert_button_yes_id);
        String shown = ((TextView) web.findViewById(R.id.vodi_on_web_text_id)).getText().toString();
        assertTrue(shown, shown.contains("Firefox") && shown.contains("Linux x86_64"));

        // the session, as the server keeps it, the next time the row is opened
        web = webRow(home);
        // A fresh visit that lands on the logout fragment shows the session was stored and
        // reported back, not just kept on the earlier screen.
        assertTrue(web.getFragmentManager().findFragmentById(R.id.fragment_vodi_on_web_container) instanceof VodiWebLogoutFragment);
        App.tap(web, R.id.vodi_on_web_log_out_id);
        App.tapInDialog(R.id.custom_dialog_confirm_button_yes_id);
        App.idle(1000);
        // Waits for the back end's log line for a logout by any account number, so the server has
        // acted before finishing and registration are checked.
        Console.await("account \\d+ logged out of the web");
        assertTrue(web.isFinishing());
        assertTrue("the phone stays signed in", SaveData.getInstance().isRegistered());
        // A third visit, after logout, must be back at the scanner.
        assertTrue(webRow(home).getFragmentManager().findFragmentById(R.id.fragment_vodi_on_web_container) instanceof ScanQrCodeFragment);
    }
}
