/*
 * Reaches the get-more screen through the points screen and taps the first offer in its product
 * list. It expects the dialog shown to contain the no-video-available string. The tall screen size
 * set in @Config gives the list room to lay out its rows.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Get more points, from the points screen: a video is offered, but the stand-in ads have none to play, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GetMoreJobTest {

    @Test
    public void watchingAVideoSaysThatNoneIsAvailable() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550409", "Gil More");
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        Activity points = Reach.next(home);
        App.tap(points, R.id.user_point_get_more_button_lay_id);
        Activity more = Reach.next(points);
        // The fragment is looked up inside the get-more container of the activity started from the
        // points screen.
        GetMoreFragment screen = Reach.await(more, R.id.fragment_get_more_container_id, GetMoreFragment.class);
        App.idle(1000);
        // The list must be visible before row 0 can be tapped.
        assertEquals(View.VISIBLE, screen.productList.getVisibility());
        Reach.tapItem(screen.getView(), R.id.get_more_list_product_id, 0, R.id.get_more_item_lay_id);
        // The dialog text is passed as the failure message, so a failure shows what the dialog
        // actually said.
        assertTrue(App.dialog(), App.dialog().contains(more.getString(R.string.get_more_vcoin_no_video_available)));
    }
}
