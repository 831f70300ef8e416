/*
 * Signs up, opens the home menu's promotion entry and, in the give-aways activity it starts,
 * checks the ranking's header title and that its list holds two entries. It then goes through the
 * More tab and the points screen's give-aways tab to the offerwall contest. There, in a second
 * give-aways activity, it checks that the no-result view is visible and that no progress dialog is
 * left showing.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.activities.GiveAwaysActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Promotions: the contest's ranking that the server publishes, from the home screen's menu; a
 * contest with no ranking yet (the offerwall contest, from the points' give-aways) shows its
 * empty page once the server has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {

    @Test
    public void promotionShowsTheContestRankingAndAContestWithoutOneItsEmptyPage() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550172", "Rae Rank");
        App.menu(home, TopMenuMainMode.PROMOTION);
        GiveAwaysActivity contest = App.started(home, GiveAwaysActivity.class);
        GiftSteps.screen(contest, PromotionFragment.class);
        // Lets a second pass so the ranking can load before its views are read.
        App.idle(1000);
        assertEquals("Invite friends contest", ((TextView) contest.findViewById(R.id.zpoint_promotion_header_title_text_id)).getText().toString());
        assertEquals(2, ((RecyclerView) contest.findViewById(R.id.zpoint_promotion_list_data_id)).getAdapter().getItemCount());

        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_user_contest_id);
        UserPointActivity points = App.started(home, UserPointActivity.class);
        // The offerwall contest entry sits on the points screen's give-aways tab, so that tab's
        // fragment is found before its view is clicked.
        GiftSteps.view(GiftSteps.screen(points, GiveAwaysTabFragment.class), R.id.zpoint_giveaways_offerwall_contest_id).performClick();
        GiveAwaysActivity offerwall = App.started(points, GiveAwaysActivity.class);
        GiftSteps.screen(offerwall, PromotionFragment.class);
        App.idle(1500);
        assertEquals(View.VISIBLE, offerwall.findViewById(R.id.promotion_no_result_id).getVisibility());
        // The null check lets the assertion pass when no progress dialog was ever made; one still
        // showing would mean the page is still loading.
        assertFalse("still loading", offerwall.mProgressDialog != null && offerwall.mProgressDialog.isShowing());
    }
}
