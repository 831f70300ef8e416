package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Points and their history, from the home screen's point button. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    @Test
    public void pointScreenShowsThePointsAndTheMonthsHistory() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550401", "Pat Point");
        backend.accounts.byPhone("12025550401").points = 1250;
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        Activity points = Reach.next(home);
        UserPointFragment screen = (UserPointFragment) points.getFragmentManager().findFragmentByTag(UserPointFragment.class.getName());
        String shown = "";
        for (int id : new int[] {R.id.point_number41_tv_id, R.id.point_number42_tv_id, R.id.point_number43_tv_id, R.id.point_number44_tv_id}) {
            shown += ((TextView) screen.getView().findViewById(id)).getText();
        }
        assertEquals("1250", shown);
        // nothing was earned this month: the history shows its empty state
        assertEquals(View.VISIBLE, screen.earnedFragment.emptyLayout.getVisibility());
        assertEquals(View.GONE, screen.earnedFragment.historyRecycler.getVisibility());
    }
}
