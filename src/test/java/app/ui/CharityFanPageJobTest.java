/*
 * Drives the home screen's carousel to the fan-page screen and waits for its dashboard fragment.
 * It then taps the list's second row and checks the star detail fragment's contestant. Last, it
 * checks the fan-page and charity-page URLs that the fragment loads from the local back end,
 * before and after the quick-bar tap.
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The charity fan page, from the home carousel: the stars, and a star's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CharityFanPageJobTest {

    @Test
    public void starOfTheFanPageOpensHerPage() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550404", "Flo Fan");
        Activity fanpage = Reach.carousel(home, TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE);
        Reach.await(fanpage, R.id.base_fragment_container, CharityDashboardFragment.class);
        // The idle lets the dashboard fill its list before a row is tapped, because the list is
        // empty until then.
        App.idle(1000);
        // Position 1 is the second row, not the first.
        Reach.tapItem(fanpage, R.id.recycler_view, 1);
        StarDetailFragment star = Reach.await(fanpage, R.id.base_fragment_container, StarDetailFragment.class);
        App.idle(500);
        assertEquals("Ana Ruiz", star.contestant.getDisplayName());
        // Both expected URLs are built by the back end's url method, so they match the address of
        // the running test server.
        assertEquals(backend.url("/data/fanpage.html"), StarDetailFragment.getStarPageFragment(star).fanpageUrl);
        // The quick-bar tap switches the star's screen to the charity page, whose URL is read only
        // after the idle.
        App.tap(fanpage, R.id.quick_bar_charity_id);
        App.idle(500);
        assertEquals(backend.url("/data/charity.html"), StarDetailFragment.getCharityPageFragment(star).charityUrl);
    }
}
