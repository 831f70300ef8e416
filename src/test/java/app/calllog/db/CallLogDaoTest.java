/*
 * Before each test, the DatabaseHelper singleton is reset and ensureDatabase is called, as the
 * splash screen does, so every test opens the schema afresh. The call helper builds a free call
 * with a fixed date, a duration of 42 and an RCS id derived from the number. Only the number,
 * direction, end type and sequence id vary. The tests save through CallLogDao, then read back by
 * group, by sequence id and by unread count.
 */
package app.calllog.db;

import static org.junit.Assert.assertEquals;

import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The call history: DatabaseHelper builds the schema that CallLogDao writes and reads (in
 * Robolectric's SQLite), calls are grouped as the list shows them, and unread counts feed the badge.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogDaoTest {

    @Before
    public void openDatabaseAsTheSplashDoes() {
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
    }

    private static CallLogObject call(String number, CallLogCallType type, CallLogEndType end, String seq) {
        CallLogObject call = new CallLogObject();
        call.setPhoneNumber(number);
        // The RCS id is "rcs-" plus the number, which markAsRead in the second test uses to name a
        // contact.
        call.setRcsUserId("rcs-" + number);
        call.setCallType(type);
        call.setEndCallType(end);
        call.setCallingType(CallingType.FREE);
        call.setDateCall("1767225600000");
        call.setDuration(42);
        // seqLog is the key getCallLogBySeqLog finds a call by.
        call.setSeqLog(seq);
        return call;
    }

    @Test
    public void savedCallsComeBackGroupedAsTheListShowsThem() {
        List<CallLogObject> saved = CallLogDao.getInstance().saveCallLogs(Arrays.asList(
                call("84912345678", CallLogCallType.OUTGOING_CALL, CallLogEndType.END_CALL, "s1"),
                call("84912345678", CallLogCallType.OUTGOING_CALL, CallLogEndType.CANCEL, "s2"),
                call("84912345678", CallLogCallType.INCOMING_CALL, CallLogEndType.NO_ANSWER, "s3")));
        assertEquals(3, saved.size());

        ArrayList<CallLogObject> groups = CallLogDao.getInstance().getCallLogsByGroup(-1, -1);
        // Three calls make two groups. The two outgoing calls to one number share a group although
        // one ended and one was cancelled, and the incoming call stands apart. Grouping therefore
        // follows number and direction, not end type.
        assertEquals(2, groups.size());
        int outgoingCalls = 0;
        for (CallLogObject group : groups) {
            if (group.getCallType() == CallLogCallType.OUTGOING_CALL) {
                // getNumberCall gives how many calls a group stands for, 2 for the outgoing group.
                outgoingCalls = group.getNumberCall();
            }
        }
        assertEquals(2, outgoingCalls);

        CallLogObject missed = CallLogDao.getInstance().getCallLogBySeqLog("s3");
        assertEquals("84912345678", missed.getPhoneNumber());
        assertEquals(CallLogEndType.NO_ANSWER, missed.getEndCallType());
        // The call read back by its sequence id keeps the duration and calling type it was saved
        // with.
        assertEquals(42, missed.getDuration());
        assertEquals(CallingType.FREE, missed.getCallingType());
    }

    @Test
    public void readingAContactsCallsClearsOnlyTheirUnreadCount() {
        CallLogDao.getInstance().saveCallLogs(Arrays.asList(
                call("111111", CallLogCallType.INCOMING_CALL, CallLogEndType.NO_ANSWER, "a"),
                call("222222", CallLogCallType.INCOMING_CALL, CallLogEndType.NO_ANSWER, "b")));
        // Both unanswered incoming calls count as unread. Marking one contact's RCS id read drops
        // the count to 1, leaving the other contact's call unread.
        assertEquals(2, CallLogDao.getInstance().getUnreadCount());
        CallLogDao.getInstance().markAsRead("rcs-111111");
        assertEquals(1, CallLogDao.getInstance().getUnreadCount());
    }
}
