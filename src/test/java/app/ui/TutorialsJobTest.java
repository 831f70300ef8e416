/*
 * Drives sign-up against the test servers, picks the tutorials row of the side menu, and checks
 * the guide activity that row starts. The started intent is read back from the home activity's
 * shadow, and Robolectric builds the guide from that intent. Both guide images must hold drawables
 * before the close button finishes the guide.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.HomeGuideActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's tutorials show the guide pictures that the server gave at sign-up, until they are closed. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsJobTest {

    @Test
    public void theGuideShowsItsPictures() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550314", "Kim Moss");
        App.menu(home, TopMenuMainMode.TUTORIALS);
        // Robolectric does not launch started activities; the intent is only recorded on the
        // shadow, so the test reads it here and builds the guide itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeGuideActivity.class.getName(), next.getComponent().getClassName());
        HomeGuideActivity guide = Robolectric.buildActivity(HomeGuideActivity.class, next).setup().get();
        // A guide that finished on create would fail here, before the image checks run.
        assertFalse(guide.isFinishing());
        assertNotNull(guide.mHomeGuideTopImage.getDrawable());
        assertNotNull(guide.mHomeGuideBottomImage.getDrawable());
        // The close button is the only way the guide is ended in this test, so finishing
        // afterwards is credited to that tap.
        App.tap(guide, R.id.home_guide_close_btn_id);
        assertTrue(guide.isFinishing());
    }
}
