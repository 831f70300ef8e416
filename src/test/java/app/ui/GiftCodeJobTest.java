package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.valretia.zippie.activities.CommonWebViewActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gift codes linked from the interactive page are redeemed: a VodiOut one (vodi://vof?token=…)
 * gives its credit, which the VodiOut screen then shows; an unlimited one (vodi://ulf?token=…) its
 * plan, whose screen opens; a code is taken once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class GiftCodeJobTest {

    @Test
    public void giftCodesOfThePageGiveTheirCreditAndPlan() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550180", "Cody Gift");
        GiftSteps.carousel(home, TopMenuSelectedMode.VODI_INTERACTIVE);
        CommonWebViewActivity web = App.started(home, CommonWebViewActivity.class);
        WebPageFragment page = GiftSteps.screen(web, WebPageFragment.class);
        WebView view = page.webView;
        String url = shadowOf(view).getLastLoadedUrl();

        // the page as the web view fetches it, and the taps on its gift codes' links
        String html;
        try (okhttp3.Response fetched = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            html = fetched.body().string();
        }
        VodiOutProductActivity out = redeem(web, view, html, "vof");
        GiftSteps.screen(out, PremiumCallFragment.class);
        App.idle(1000);
        assertEquals("5 USD", ((TextView) out.findViewById(R.id.zippi_out_money_id)).getText().toString());

        out = redeem(web, view, html, "ulf");
        GiftSteps.screen(out, app.client.android.ui.UnlimitedAccountInfoFragment.class);
        App.idle(1000);
        assertEquals("1", com.valretia.zippie.activities.UnlimitedPlanJobTest.plan("12025550180", "PINOY-UNL").get("Status").getAsString());

        // a code is taken once: tapped again, the server's refusal shows and nothing opens
        tap(view, html, "vof");
        assertEquals("The code is not valid", GiftSteps.alert(web));
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    /** Taps the page's link of that kind, and closes the server's answer; the app then opens the VodiOut screen. */
    private static VodiOutProductActivity redeem(CommonWebViewActivity web, WebView view, String html, String kind) throws Exception {
        tap(view, html, kind);
        GiftSteps.alert(web);
        return App.started(web, VodiOutProductActivity.class);
    }

    /** Taps the page's link of that kind, as the web view hands a tapped link to the app. */
    private static void tap(WebView view, String html, String kind) throws InterruptedException {
        Matcher link = Pattern.compile("href=\"(vodi://" + kind + "[^\"]+)\"").matcher(html);
        assertTrue(link.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        App.idle(1000);
    }
}
