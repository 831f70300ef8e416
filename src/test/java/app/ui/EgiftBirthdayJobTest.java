/*
 * Puts the friend's birthday three days from today into the backend and opens the e-gift main
 * screen. It checks that the upcoming-birthday list holds that friend and that touching the friend
 * starts a birthday gift to the friend's number. It then moves the birthday six months later and
 * checks that the panel empties on return to the main screen. The birthday is written through the
 * friend's account endpoint as a yyyy-MM-dd string formatted in Locale.US.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** A friend in the phone book whose birthday comes in three days is offered on the e-gift screen, and leads to a gift for them. */
@RunWith(RobolectricTestRunner.class)
public class EgiftBirthdayJobTest {

    @Test
    public void upcomingBirthdayLeadsToAGiftForTheFriend() throws Exception {
        HomeActivity home = app.contacts.Screens.signedUpWithBook("2025550181", "2025550193");
        Backend backend = App.servers();
        Calendar birthday = Calendar.getInstance();
        // Moves the date three days ahead and thirty years back, so it lies in the past while its
        // day and month fall three days from today.
        birthday.add(Calendar.DAY_OF_MONTH, 3);
        birthday.add(Calendar.YEAR, -30);
        // the friend's own phone puts the birthday on the friend's profile
        Party.send(backend, new Request.Builder().url(backend.url("/account/" + backend.accounts.byPhone("12025550193").id))
                .put(RequestBody.create(MediaType.parse("application/json"),
                        "{\"BirthDay\":\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()) + "\"}")).build());

        GiftSteps.carousel(home, TopMenuSelectedMode.EGIFT);
        EGiftActivity egift = App.started(home, EGiftActivity.class);
        GiftSteps.screen(egift, EgiftMainFragment.class);
        // Lets the upcoming birthdays load before the list is counted.
        App.idle(1500);
        RecyclerView birthdays = (RecyclerView) egift.findViewById(R.id.eGift_upcoming_birthday_scroll);
        // A single row: the friend whose birthday was just set.
        assertEquals(1, birthdays.getAdapter().getItemCount());
        GiftSteps.touchRow(birthdays, 0);
        GiftSteps.screen(egift, EGiftBrandFragment.class);
        // Touching the row sets the gift type to a friend's birthday and makes the friend's
        // number, with country code 1, the only recipient.
        assertEquals(EGiftType.TOFRIEND_BIRTHDAY, egift.getGiftType());
        assertEquals(Collections.singletonList("12025550193"), egift.getEgiftObject().getContact().getListPhone());

        // a birthday moved months away leaves no stale friend in the panel on return
        birthday.add(Calendar.MONTH, 6);
        // Six months added to a date three days ahead puts the birthday well outside the upcoming
        // window.
        Party.send(backend, new Request.Builder().url(backend.url("/account/" + backend.accounts.byPhone("12025550193").id))
                .put(RequestBody.create(MediaType.parse("application/json"),
                        "{\"BirthDay\":\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()) + "\"}")).build());
        // Going back shows the main fragment again; the panel is then polled until it is GONE, not
        // read once.
        egift.onBackPressed();
        GiftSteps.screen(egift, EgiftMainFragment.class);
        io.miltec.vodi.ChatParty.until("the birthday panel emptied",
                () -> egift.findViewById(R.id.egift_main_birthday_panel).getVisibility() == View.GONE);
    }
}
