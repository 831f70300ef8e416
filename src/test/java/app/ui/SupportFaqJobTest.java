/*
 * Checks the support screen's FAQ for a signed-up user. It opens support from the side menu, taps
 * the FAQ entry and gathers the texts of the FAQ list to find two of the server's questions. It
 * then picks one question and checks the answer loaded into the web view.
 */
package app.ui;

import android.webkit.WebView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support's FAQ lists the server's questions, and a question shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class SupportFaqJobTest {

    @Test
    public void aQuestionShowsItsAnswer() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550320", "Pia Moss");
        App.menu(home, TopMenuMainMode.SUPPORT_SERVICE);
        TopMenuSlidingSupportActivity support = App.started(home, TopMenuSlidingSupportActivity.class);
        App.tap(support, R.id.support_faq_content_id);
        App.idle(1000);
        String questions = Shop.texts(Shop.list(support.getWindow().getDecorView(), R.id.recycleview_faq_id));
        assertTrue(questions, questions.contains("Signing up") && questions.contains("Paying"));
        // Position 1 is zero-based, so this is the second row. The assertion below expects the
        // paying answer.
        Shop.row(support.getWindow().getDecorView(), R.id.recycleview_faq_id, 1);
        App.idle(1000);
        // Robolectric's shadow keeps the data of the last loadData call, so the answer is expected
        // as inline data, not a URL.
        assertEquals("Pay with your balance, your points, a card or a bank account.",
                shadowOf((WebView) support.findViewById(R.id.webView)).getLastLoadData().data);
    }
}
