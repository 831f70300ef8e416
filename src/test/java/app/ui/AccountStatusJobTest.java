package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;

import com.valretia.zippie.activities.ZippieStatusActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The account status screen, from the points screen's status button (its game engine is a stand-in: no scene). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AccountStatusJobTest {

    @Test
    public void statusShowsTheFriendsThatMakeTheNextLevel() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550409", "Stu Status");
        // a friend signs up on another phone with this account's referral code
        Party friend = Party.signUp("1", "2025550410", "Fay Friend");
        Party.post(backend, "/account/referral/add?acct-id=" + friend.id() + "&referral="
                + backend.accounts.byPhone("12025550409").info.mReferralCode, "{}");
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        Activity points = Reach.next(home);
        App.tap(points, R.id.common_header_status_lay_id);
        Activity status = Reach.next(points);
        App.idle(1500);
        ZippieStatusActivity screen = (ZippieStatusActivity) status;
        // one active friend of the five that make Gold: four to go
        assertEquals("1 " + status.getString(R.string.zippie_status_one_active_str), screen.mNextMothStatusValueDetailTv.getText().toString());
        assertEquals(String.format(status.getString(R.string.zpoint_status_until_gold_level_str), "4", status.getString(R.string.common_gold_header_str)),
                screen.mRemainMemberToGoldTv.getText().toString());
    }
}
