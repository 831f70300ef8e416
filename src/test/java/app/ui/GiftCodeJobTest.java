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
 * A gift code linked from the interactive page (vodi://vof?token=…) is redeemed: the server gives
 * its VodiOut credit, and the app opens the VodiOut screen that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class GiftCodeJobTest {

    @Test
    public void giftCodeOfThePageGivesItsCredit() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550180", "Cody Gift");
        GiftSteps.carousel(home, TopMenuSelectedMode.VODI_INTERACTIVE);
        CommonWebViewActivity web = App.started(home, CommonWebViewActivity.class);
        WebPageFragment page = GiftSteps.screen(web, WebPageFragment.class);
        WebView view = page.webView;
        String url = shadowOf(view).getLastLoadedUrl();

        // the page as the web view fetches it, and the tap on its gift code's link
        String html;
        try (okhttp3.Response fetched = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            html = fetched.body().string();
        }
        Matcher link = Pattern.compile("href=\"(vodi://vof[^\"]+)\"").matcher(html);
        assertTrue(link.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        App.idle(1000);
        GiftSteps.alert(web);

        VodiOutProductActivity out = App.started(web, VodiOutProductActivity.class);
        GiftSteps.screen(out, PremiumCallFragment.class);
        App.idle(1000);
        assertEquals("5 USD", ((TextView) out.findViewById(R.id.zippi_out_money_id)).getText().toString());
    }
}
