/*
 * Signs up and has the back end record a top-up paid with 200 points. It then goes by taps from
 * the More tab to the points screen, its give-aways tab and the raffle. The raffle page and its
 * tickets page are checked for the raffle's name, a count of one ticket, and the top-up's product
 * as the first ticket rule.
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.entities.RaffleTicketRuleObject;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The raffle and the account's tickets, from the points screen's give-aways tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RaffleJobTest {

    @Test
    public void raffleShowsItsTicketsOfTheMonth() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550407", "Rae Raffle");
        // a top-up paid with points, as the top-up screens order it, is a ticket in the raffle
        Account rae = backend.accounts.byPhone("12025550407");
        // The balance equals the points that the order spends, so the payment is covered in full.
        rae.points = 200;
        Reach.topUpWithPoints(backend, rae, "TU-PH-GLOBE-100", 200);
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        // The tap only records the intent; Reach.next builds the started activity from it.
        Activity points = Reach.next(home);
        App.tap(points, R.id.common_right_tab_id);
        App.idle(500);
        App.tap(points, R.id.zpoint_giveaways_raffle_id);
        Activity giveaways = Reach.next(points);
        // Reach.await polls up to 200 times, 50 ms apart, until the container holds a
        // RaffleFragment.
        RaffleFragment raffle = Reach.await(giveaways, R.id.base_fragment_container, RaffleFragment.class);
        App.idle(500);
        assertEquals("Year of giveaways", raffle.ticketsNameView.getText().toString());
        App.tap(giveaways, R.id.zpoint_dashboard_raffle_header_tickets_title_id);
        RaffleTicketsFragment tickets = Reach.await(giveaways, R.id.base_fragment_container, RaffleTicketsFragment.class);
        App.idle(500);
        assertEquals("Year of giveaways", tickets.monthText.getText().toString());
        // The single order paid with points gives the single ticket.
        assertEquals("1", tickets.ticketCountText.getText().toString());
        assertEquals("Globe 100 PHP", ((RaffleTicketRuleObject) RaffleTicketsFragment.getAdapter(tickets).getGroup(0)).getPromoName());
    }
}
