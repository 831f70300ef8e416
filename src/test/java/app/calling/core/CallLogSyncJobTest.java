package app.calling.core;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.CallingType;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * A new install lists the calls that the back end holds for the account (here a support call made
 * on its last phone, and a call held without its type), and calls support back from that row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class CallLogSyncJobTest {

    @Test
    public void aNewInstallListsTheCallsThatTheAccountMadeOnItsLastPhone() throws Exception {
        Backend backend = App.servers();
        Party ann = Party.signUp("1", "2025550186", "Ann Lee");
        Party.post(backend, "/account/" + ann.id() + "/call-log", "{\"TypeOfCall\":\"VODI_SUPPORT\",\"TypeOfAction\":\"OUTGOING\","
                + "\"Duration\":42,\"DestPhone\":\"12025550100\",\"ClientLogId\":\"last-phone-1\",\"CallId\":\"last-phone-call-1\","
                + "\"IsReceived\":false,\"CreatedTime\":\"2026-12-01T10:00:00+0000\"}");
        Party.post(backend, "/account/" + ann.id() + "/call-log", "{\"TypeOfAction\":\"OUTGOING\",\"Duration\":7,\"DestPhone\":\"12025550101\","
                + "\"ClientLogId\":\"last-phone-2\",\"CallId\":\"last-phone-call-2\",\"IsReceived\":false,\"CreatedTime\":\"2026-11-30T10:00:00+0000\"}");
        HomeActivity home = CallScreens.signIn("US", "2025550186");
        App.tap(home, R.id.home_tab_call_id);
        RecyclerView list = home.findViewById(R.id.call_log_list_recylerview_id);
        List<String> synced = Arrays.asList(home.getString(R.string.call_customer_support_name_str), "12025550101");
        List<String> shown = CallLogJobTest.names(list);
        // The list reloads once the synced calls are saved, which a busy machine may take longer to show.
        for (int i = 0; i < 30 && !synced.equals(shown); i++) {
            shown = CallLogJobTest.names(list);
        }
        assertEquals(synced, shown);

        CallScreens.tap(CallLogJobTest.rows(list).get(0).findViewById(R.id.call_log_icon_vodi_out_support_id));
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        assertEquals(CallingType.VODI_SUPPORT, calling.currentCall.getCallInfo().getType());
    }
}
