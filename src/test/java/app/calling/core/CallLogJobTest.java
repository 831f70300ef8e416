/*
 * Drives the call log on the home screen through a single long scenario. It reuses one
 * RecyclerView throughout and reads it again after every step through rows and names. rows waits
 * for layout and keeps only the visible children that have a name view; row climbs from a name to
 * the row that holds its call icons.
 */
package app.calling.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.CallingFailedActivity;
import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.utils.SaveData;

import app.contacts.Screens;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The call log: after a declined call from Bob and a refused VodiOut call to Cat, the Call tab
 * lists them newest first; a search finds Cat's; a call back from Cat's row goes as VodiOut
 * (refused), one from Bob's row as a free call; Cat's name lists her two calls; clearing both
 * leaves the log empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class CallLogJobTest {

    @Test
    public void listsNewestFirstSearchesCallsBackAndClears() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550178", "2025550177");
        // Signs in a second account on a simulated phone so it can place a real incoming call to
        // this app.
        FarPhone bob = new FarPhone(Backend.get().accounts.byPhone("12025550177")).signIn();
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_left_tab_id);
        ContactActivity cat = Screens.open(home, "Cat Poe", ContactActivity.class);
        String ann = SaveData.getInstance().getRCSUserId();
        // Waits until the signalling server has logged this phone's chat user as signed in, so the
        // offer sent next has a recipient.
        Console.await("signalling: " + ann + " signed in");
        JsonObject offer = new JsonObject();
        offer.addProperty("sdp", "v=0");
        offer.addProperty("phone", "+" + bob.account.phone());
        // The offer goes to this phone's chat user on the local server; the payload carries the
        // caller's number with a leading plus.
        bob.send("OFFER", ann + "@127.0.0.1", "call-1", offer, true);
        // Declining the ringing call leaves an entry for bob in the log.
        CallScreens.tap(((CallingActionView) CallScreens.started(CallingActivity.class).findViewById(R.id.calling_action_view_id)).declineBtn);
        // Keeps the two calls a second apart, so the newest-first order checked below cannot tie.
        Thread.sleep(1000); // a second later
        CallScreens.tapText(cat, "+1 202-555-0199");
        // Tapping the number on the contact screen places a VodiOut call, which this account has
        // no balance for, so it ends on the failed screen.
        CallScreens.started(CallingFailedActivity.class);

        App.tap(home, R.id.home_tab_call_id);
        RecyclerView list = home.findViewById(R.id.call_log_list_recylerview_id);
        assertEquals(Arrays.asList("Cat Poe", "Bob Ray"), names(list));

        App.tap(home, R.id.common_header_search_data_lay_id);
        App.type(home, R.id.contactlist_search_et_id, "Cat");
        // The same list view shows the filtered rows, so the search leaves only the contact whose
        // name matches.
        assertEquals(Arrays.asList("Cat Poe"), names(list));
        App.tap(home, R.id.contactlist_back_lay_id);
        // Leaving the search brings both rows back.
        assertEquals(2, names(list).size());

        CallScreens.tap(row(list, "Cat Poe").findViewById(R.id.call_log_icon_vodi_out_id));
        CallingFailedActivity failed = CallScreens.started(CallingFailedActivity.class);
        // The call back goes to the number in international form, with a plus and calling code, as
        // kept in the log.
        assertEquals("+12025550199", ((VodiBaseCallSession) failed.getIntent().getParcelableExtra("call_session")).getCallInfo().getPhoneNumber());
        CallScreens.tap(row(list, "Bob Ray").findViewById(R.id.call_log_rowlist_call_free_v_id));
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        // The free call from bob's row is addressed to his chat user, not to his phone number.
        assertEquals(bob.account.chatUser(), ((FreeCallInfo) calling.currentCall.getCallInfo()).getRcsUserId());
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);

        App.tap(home, R.id.home_tab_call_id);
        // Lets the list lay out again after the calls above, before a row is looked up by its
        // name.
        rows(list);
        Screens.find(list, "Cat Poe").performClick();
        App.idle(300);
        RecyclerView calls = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_list_view_id);
        assertEquals(2, calls.getChildCount());
        // The first row of the contact's own call list shows the dialled number in its name field.
        assertEquals("+12025550199", ((TextView) calls.getChildAt(0).findViewById(R.id.contact_detail_call_log_rowlist_name_tv_id)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        List<View> rows = rows(list);
        rows.get(0).findViewById(R.id.call_log_item_detail_lay).performLongClick();
        // The long click on the first row starts selection, and each further click adds a row, so
        // every visible row is selected.
        for (View row : rows.subList(1, rows.size())) {
            row.findViewById(R.id.call_log_item_detail_lay).performClick();
        }
        App.tap(home, R.id.message_clear_all_id);
        App.idle(300);
        // Confirms the clear in the dialog that the clear-all button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_delete_avatar_remove_btn_id).performClick();
        assertEquals(0, names(list).size());
    }

    /** The call rows that the list shows, top down, once it has laid them out. */
    static List<View> rows(RecyclerView list) throws InterruptedException {
        // A full second of idling lets the list bind and lay out after a data change before its
        // children are read.
        App.idle(1000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children with no name view, or ones not shown, are left out, so only visible call
            // rows count.
            if (list.getChildAt(i).findViewById(R.id.call_log_rowlist_name_tv_id) != null && list.getChildAt(i).isShown()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> names(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.call_log_rowlist_name_tv_id)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        // Screens.find gives the view that shows the name; its direct parent is the row whose icon
        // views are looked up.
        return (ViewGroup) Screens.find(list, name).getParent();
    }
}
