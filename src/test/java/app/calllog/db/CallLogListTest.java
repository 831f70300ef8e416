/*
 * Stores two finished calls through CallLogDao and checks that searchCallLogs lists them with the
 * later call first. It also checks that the stored date text, written by call() as "MM/dd/yyyy
 * HH:mm:ss Z", comes back as "yyyy-MM-dd HH:mm:ss".
 */
package app.calllog.db;

import app.util.DateUtils;

import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The call log: calls stored as CallLogManager builds them and listed as the call-log screen reads
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogListTest {

    @Before
    public void openDatabaseAsTheSplashDoes() {
        // The shared helper is dropped before ensureDatabase runs, so this test does not pick up
        // the instance an earlier test in the same run left behind.
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
    }

    @Test
    public void storedCallsAreListedNewestFirstWithTheirTime() {
        long older = DateUtils.parseDate("yyyy-MM-dd HH:mm", "2026-03-01 10:00").getTime();
        long newer = DateUtils.parseDate("yyyy-MM-dd HH:mm", "2026-03-02 18:30").getTime();
        // Both calls are saved in one list, and saveCallLogs gives back the stored objects, hence
        // the size check on the result.
        List<CallLogObject> saved = CallLogDao.getInstance().saveCallLogs(Arrays.asList(
                call("+441111", CallLogCallType.OUTGOING_CALL, CallLogEndType.END_CALL, older),
                call("+442222", CallLogCallType.INCOMING_CALL, CallLogEndType.NO_ANSWER, newer)));
        assertEquals(2, saved.size());

        ArrayList<CallLogObject> listed = CallLogDao.getInstance().searchCallLogs(0, 0, "", "");
        assertEquals(2, listed.size());
        // The incoming call started later, so it is expected first even though it was saved
        // second.
        assertEquals("+442222", listed.get(0).getPhoneNumber());
        assertEquals("2026-03-02 18:30:00", listed.get(0).getDateCall());
        assertEquals("+441111", listed.get(1).getPhoneNumber());
    }

    /** A finished call as CallLogManager.buildCallLog fills it. */
    private static CallLogObject call(String number, CallLogCallType type, CallLogEndType end, long start) {
        CallLogObject call = new CallLogObject();
        call.setPhoneNumber(number);
        call.setPhoneStandard(number);
        call.setCallType(type);
        call.setEndCallType(end);
        call.setCallingType(CallingType.VODI_OUT);
        // Only an incoming call that ended with NO_ANSWER is stored unread (0). Every other
        // combination is stored as read (1).
        call.setIsRead(type == CallLogCallType.INCOMING_CALL && end == CallLogEndType.NO_ANSWER ? 0 : 1);
        call.setDateCall(DateUtils.formatDate(start, "MM/dd/yyyy HH:mm:ss Z"));
        call.setDuration(60);
        call.setBalanceZippiOutCall(BigDecimal.ZERO);
        // Number plus start millis, e.g. "+441111" followed by the start time, gives each call a
        // distinct sequence key.
        call.setSeqLog(number + start);
        return call;
    }
}
