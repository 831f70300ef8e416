package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Points and their history, from the home screen's point button. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    @Test
    public void pointScreenShowsThePointsAndTheMonthsHistory() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550401", "Pat Point");
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        Activity points = Reach.next(home);
        UserPointFragment screen = (UserPointFragment) points.getFragmentManager().findFragmentByTag(UserPointFragment.class.getName());
        PointHistoryEarnedFragment earned = screen.earnedFragment;
        System.out.println("EXPLORE " + earned.emptyLayout.getVisibility() + " " + earned.historyRecycler.getVisibility() + " " + earned.entries + " pts " + com.valretia.zippie.utils.SaveData.getInstance().getYourPoint()
          + " " + ((android.widget.TextView) points.findViewById(R.id.common_user_point_header_point_tv_id)).getText());
    }
}
