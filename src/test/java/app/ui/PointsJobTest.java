/*
 * Gives a new account 1820 points and pays a 600-point top-up, which earns 30, so the point screen
 * must show 1820 − 600 + 30 = 1250. It reads that total from four digit views, then waits for the
 * earned-history list. That list must not be empty, and its +30 row must name the 300.00 PHP
 * product.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points and their history, from the home screen's point button. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    @Test
    public void pointScreenShowsThePointsAndTheMonthsHistory() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550401", "Pat Point");
        Account pat = backend.accounts.byPhone("12025550401");
        // a top-up paid with 600 points rewards 30
        pat.points = 1820;
        Reach.topUpWithPoints(backend, pat, "TU-PH-GLOBE-300", 600);
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        Activity points = Reach.next(home);
        // The fragment is found by a tag equal to its class name.
        UserPointFragment screen = (UserPointFragment) points.getFragmentManager().findFragmentByTag(UserPointFragment.class.getName());
        String shown = "";
        // The four digit views are read left to right and joined, so for 1250 they give "1", "2",
        // "5" and "0".
        for (int id : new int[] {R.id.point_number41_tv_id, R.id.point_number42_tv_id, R.id.point_number43_tv_id, R.id.point_number44_tv_id}) {
            shown += ((TextView) screen.getView().findViewById(id)).getText();
        }
        assertEquals("1250", shown);
        // the month's history lists what earned points
        for (int i = 0; i < 200 && screen.earnedFragment.historyRecycler.getAdapter() == null; i++) {
            App.idle(50);
        }
        assertEquals(View.GONE, screen.earnedFragment.emptyLayout.getVisibility());
        String row = Rows.text(Rows.row(screen.earnedFragment.historyRecycler, "+30"));
        assertTrue(row, row.contains("Globe 300.00 PHP"));
    }
}
