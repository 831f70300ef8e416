/*
 * Reads and writes call-history rows in tbCalls through the shared DatabaseHelper, and turns
 * cursor rows into CallLogObject instances through CursorEntityMapper. Calls are clustered by
 * group_id. saveCallLogs gives each new row the group of the newest stored row when the two look
 * like repeats of one call, and otherwise the next group number. The listing, search and delete
 * methods all work per group. The queries divide the stored date by 1000 before SQLite's localtime
 * conversion. Errors are caught and printed, then reported as null, false, 0 or an empty list;
 * saveCallLogs, updateCallLog and updateSyncStatus also fire EventDispatcher's call-log-changed
 * notice when they write something.
 */
package app.calllog.db;

import app.util.DateUtils;
import app.util.TextFormatter;
import app.event.EventDispatcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.TypeOfCallSync;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data Access Object for the tbCalls table.
 * 
 * Tables touched:  tbCalls, tbContactInfoDetail, tbZippieContacts,
 *                  tbUnknownContact, tbMember
 */
public class CallLogDao {

    /**
     * Table name concatenated into every SQL statement here; the search query's other columns
     * qualify it as tbCalls.
     */
    public static final String tableName = "tbCalls";
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile CallLogDao instance;

    public static CallLogDao getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (CallLogDao.class) {
                if (instance == null) {
                    instance = new CallLogDao();
                }
            }
        }
        return instance;
    }

	// =========================================================================
	// PUBLIC API
	// =========================================================================

	/**
	 * Get call logs grouped by group_id, optionally restricted to the day of the call with the given callId.
	 */
	public ArrayList<CallLogObject> getCallLogsByGroup(int groupId, int callId) {
		Cursor cursor = null;
		try {
			String queryTotal;
			// A negative groupId means every group: rows are then collapsed by group_id and
			// call_type below, and number_call counts the rows in each. For a concrete group, each
			// row is returned alone with number_call fixed at 1.
			if(groupId < 0){
				queryTotal = "SELECT _id, number, datetime((date)/1000,'unixepoch','localtime') as date, duration, call_type," +
						" end_type, is_read, group_id, Backup2, Backup1, is_premium_call, call_rates, rcsuser_id, number_standard, cost_premium_call, duration_premium_call, is_sync_server, seq_log, token_premium_call, vm, im, Backup5 as ws, Backup4 as callingId, resultAddCallingLog, " +
						"count(*) as number_call ";
			}else{
				queryTotal = "SELECT _id, number, datetime((date)/1000,'unixepoch','localtime') as date, duration, call_type," +
						" end_type, is_read, group_id, Backup2, Backup1, is_premium_call, call_rates, rcsuser_id, number_standard, cost_premium_call, duration_premium_call, is_sync_server, seq_log, token_premium_call, vm, im, Backup5 as ws, Backup4 as callingId, resultAddCallingLog, " +
						"1 as number_call ";
			}

			// groupId is concatenated into the SQL, and the '< 0 OR' test lets one clause serve
			// both modes: groupId -1 yields '(-1 < 0 OR ...)', which matches every row.
			queryTotal += "FROM " + tableName + " WHERE (" + groupId + " < 0  OR tbCalls.group_id = " + groupId + ")";

			if (callId >= 0) {
				// Keeps only rows on the same local calendar day as the row whose _id is callId;
				// if no such row exists, the subquery is NULL and nothing matches.
				queryTotal += " AND date((date)/1000,'unixepoch','localtime')=(SELECT date((date)/1000,'unixepoch','localtime') FROM tbCalls WHERE _id='" + callId + "')";
			}
			if(groupId < 0)
				queryTotal += "GROUP BY group_id, call_type ";
			queryTotal += "ORDER BY date DESC";

			cursor = DatabaseHelper.getInstance().rawQuery(queryTotal, null);
			// Gives an empty list when no rows match, and null only when the cursor is null or the
			// query throws.
			if (cursor != null) {
				ArrayList<CallLogObject> items = new ArrayList<CallLogObject>();
				if (cursor.moveToFirst()) {
					do {
						CallLogObject temp = CursorEntityMapper.readCallLogWithoutContact(cursor);
						items.add(temp);
					} while (cursor.moveToNext());
				}
				return items;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/**
	 * Inserts the given call logs, joining each to the latest group when it matches it,
	 * otherwise opening a new group. Returns the inserted ones, or null on error.
	 */
	public List<CallLogObject> saveCallLogs(List<CallLogObject> callLogItems) {
		List<CallLogObject> success = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Items with a null phone number are skipped and left out of the returned list.
			for (CallLogObject callLogObject : callLogItems) {
				if (callLogObject.getPhoneNumber() != null) {
					// Closes the previous iteration's cursor so only one is open at a time.
					if (cursor != null) { cursor.close(); cursor = null; }
					// Queried again for each item so the next item sees the row just inserted.
					// Under SQLite's bare-column rule for a lone max() aggregate, the other
					// columns come from a row holding the highest group_id, the latest group.
					cursor = DatabaseHelper.getInstance().rawQuery("Select max(group_id), " +
							"number, call_type, end_type, group_id, is_premium_call FROM " + tableName, null);
					CallLogCallType sType = CallLogCallType.UNKNOWN;
					int sGroup = 0;
					String sNumber = "";
					CallLogEndType sEndType = CallLogEndType.UNKNOWN;
					int sIspremiumcall = -1;
					if (cursor != null && cursor.moveToFirst()) {
						sType = CallLogCallType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("call_type")));
						sGroup = cursor.getInt(cursor.getColumnIndex("group_id"));
						sNumber = cursor.getString(cursor.getColumnIndex("number"));
						sEndType = CallLogEndType.fromTypeCode(cursor.getInt(cursor.getColumnIndex("end_type")));
						sIspremiumcall = cursor.getInt(cursor.getColumnIndex("is_premium_call"));
					}
					// Joins the latest group only when call type, number and calling type code all
					// match and the end type matches too. Outgoing calls also match when both end
					// types are END_CALL or CANCEL. Example: latest group 7 holds an outgoing call
					// to a number that ended CANCEL. A new outgoing call to it ending END_CALL
					// with the same calling type gets group 7, while an incoming one gets group 8.
					if(callLogObject.getCallType() == sType && sNumber.equals(callLogObject.getPhoneNumber()) && sIspremiumcall == callLogObject.getCallingType().getTypeCode()
							&& (callLogObject.getEndCallType() == sEndType ||
							(callLogObject.getCallType() == CallLogCallType.OUTGOING_CALL &&
									(sEndType == CallLogEndType.END_CALL || sEndType == CallLogEndType.CANCEL) &&
									(callLogObject.getEndCallType() == CallLogEndType.END_CALL || callLogObject.getEndCallType() == CallLogEndType.CANCEL)))) {
						callLogObject.setGroupId(sGroup);
					} else {
						// The new group is one above the current maximum, so group numbers rise in
						// insert order.
						sGroup++;
						callLogObject.setGroupId(sGroup);
					}
					// Only rows the insert accepted go into the result; a failed insert does not
					// stop the loop.
					if (insertCallLog(callLogObject)) {
						success.add(callLogObject);
					}
				}
			}
			// One change notice for the whole batch, and none if nothing was inserted.
			if (success.size() > 0)
				EventDispatcher.getInstance().notifyCallLogChanged();
				
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the partial result list and returns null, though items
			// inserted before it may already be stored.
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
		return success;
	}

	/**
	 * Looks up by seq_log with a bound argument and maps only the first matching row through the
	 * minimal mapper; null when none matches or on error.
	 */
	public CallLogObject getCallLogBySeqLog(String seqLog) {
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getInstance().rawQuery("select * from " + tableName + " where seq_log = ?", new String[]{seqLog});
			if (cursor != null && cursor.moveToFirst()) {
				return CursorEntityMapper.readCallLogMinimal(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	public boolean existsByCallingId(String callingId){
		Cursor cursor = null;
		try {
			// Backup4 holds the call id written by insertCallLog. LIMIT 50 only caps the rows
			// fetched, since any count above zero means true.
			cursor = DatabaseHelper.getInstance().rawQuery("SELECT _id FROM " + tableName + " WHERE Backup4 = ? LIMIT 50",new String[] { callingId });
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return false;
	}

	/**
	 * Updates the premium call duration and cost of the call log with the given seq_log.
	 */
	public boolean updateCallLog(CallLogObject callLog){
		try
		{
			ContentValues values = new ContentValues();
			// Only OFF_NET calls get the premium duration and cost written and the premium token
			// blanked; for other sync types the values stay empty.
			if(callLog.getTypeOfCallSync() == TypeOfCallSync.OFF_NET){
				values.put("duration_premium_call",callLog.getDurationZippiOutCall());
				values.put("cost_premium_call",callLog.getBalanceZippiOutCall().doubleValue());
				values.put("token_premium_call","");
			}
			// Matches by seq_log; the notice fires and true is returned only when at least one row
			// changed.
			int affected = DatabaseHelper.getInstance().update(tableName, values, "seq_log = ?", new String[]{callLog.getSeqLog()});
			if (affected > 0){
				EventDispatcher.getInstance().notifyCallLogChanged();
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean markAsRead(String phoneNumber) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("is_read", 1);
			int result = 0;
			// A non-empty argument is matched against rcsuser_id, not the number column; null or
			// empty marks every unread row as read.
			if (!TextUtils.isEmpty(phoneNumber)) {
				result = DatabaseHelper.getInstance().update(tableName, cv, "is_read = ? AND rcsuser_id = ?", new String[]{"0", phoneNumber});
			} else {
				result = DatabaseHelper.getInstance().update(tableName, cv, "is_read = ?", new String[]{"0"});
			}
			// True only when some matching row was unread, so false also covers the case where
			// nothing needed changing.
			if (result > 0)
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean updateResultAddCallingLog(String seqLog, int status) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("resultAddCallingLog",status);
			// The affected-row count is ignored, so true comes back even when no row has this
			// seq_log; false only if the update throws.
			DatabaseHelper.getInstance().update(tableName,cv,"seq_log = ?", new String[]{seqLog});
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean updateSyncStatus(CallLogObject callLog){
		try
		{
			ContentValues values = new ContentValues();
			// Any sync type other than ON_NET, including null, also stores premium duration, cost,
			// a blank token and the server log id.
			if(callLog.getTypeOfCallSync() != TypeOfCallSync.ON_NET){
				values.put("duration_premium_call",callLog.getDurationZippiOutCall());
				values.put("cost_premium_call",callLog.getBalanceZippiOutCall().doubleValue());
				values.put("token_premium_call","");
				values.put("server_call_log_id",callLog.getServerLogId());
			}
			values.put("is_sync_server",1);
			// The is_sync_server = 0 condition makes this one-shot: a second call for the same
			// seq_log changes nothing, returns false and sends no second notice.
			int affected = DatabaseHelper.getInstance().update(tableName, values, "seq_log = ? and is_sync_server = 0", new String[]{callLog.getSeqLog()});
			if (affected > 0){
				EventDispatcher.getInstance().notifyCallLogChanged();
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Search call logs with rich JOINs across contact tables.
	 *
	 * @param offset  start row
	 * @param limit   max rows (no limit when not positive)
	 * @param q       search query (phone / name)
	 * @param number  phone number prefix filter (may be null)
	 */
	public ArrayList<CallLogObject> searchCallLogs(int offset, int limit, String q, String number) {
		// Returned as is on error, so callers get an empty list, never null.
		ArrayList<CallLogObject> items = new ArrayList<CallLogObject>();
		Cursor cursor = null;
		try {
			String limitQuery = "";
			if (limit > 0) {
				// SQLite 'LIMIT offset,count' form: offset 20 with limit 10 gives rows 21 to 30.
				limitQuery = " LIMIT " + offset + "," + limit;
			}

			String call_customer_support_name_str = ZippieApplication.instance.getString(R.string.call_customer_support_name_str);
			call_customer_support_name_str = TextFormatter.removeDiacritics(call_customer_support_name_str);
			q = q == null ? "" : q;
			number = number == null ? "" : number;
			String keyword = q;
			keyword = TextFormatter.removeDiacritics(keyword.toLowerCase(Locale.getDefault()));
			// Both sides are lowercased and stripped of diacritics, and q must be non-empty; any
			// substring of the localized support name then adds support calls to the results
			// below.
			boolean isCustomerSupport = !TextUtils.isEmpty(q) && call_customer_support_name_str.toLowerCase(Locale.getDefault()).contains(keyword) ? true : false;
			// keyword is reset to the lowercased raw q, diacritics kept, before q is wrapped in
			// wildcards; the name filter after the query relies on it.
			keyword = q.toLowerCase(Locale.getDefault());
			String querySearchExtension = "";
			// A q starting with 521 also searches the form without the 1, as a prefix:
			// '5215512345' gives '525512345%'.
			if (!TextUtils.isEmpty(q) && q.startsWith("521")) {
				querySearchExtension = "52" + q.substring(3) + "%";
			}
			if (!TextUtils.isEmpty(number)) {
				// The number filter gets the same 521-to-52 rewrite and then matches as a prefix:
				// '5215512345' becomes '525512345%', and '4412' becomes '4412%'.
				number = number.startsWith("521") ? "52" + number.substring(3) : number;
				number += "%";
			}
			// q becomes a contains pattern, 'ana' to '%ana%'. An empty q or a lone '+' is left as
			// is, so the WHERE clause's first tests match every row.
			if (!TextUtils.isEmpty(q) && !q.equals("+")) {
				q = "%" + q + "%";
			}
			// mQ is built from the wrapped q and bound only for the first and last name LIKE
			// tests.
			String mQ = TextFormatter.replaceVowelsWithUnderscore(q);

			// For rcsuser_id, vm and ws, each CASE takes the first non-blank value in order: call
			// row, contact detail, unknown-contact row, member row, else ''. Each join rewrites a
			// number_standard starting with 521 to 52 plus the rest before matching. The
			// subqueries keep one row per phone or contact.
			String queryTotal = "SELECT tbCalls._id, tbCalls.Backup2 AS sku, tbCalls.Backup1 AS isVideoCall, tbCalls.number, datetime((tbCalls.date)/1000,'unixepoch','localtime') AS date, tbCalls.duration, tbCalls.call_type," +
					" tbCalls.end_type, tbCalls.is_read, tbCalls.group_id, tbCalls.is_premium_call, tbCalls.call_rates," +
					" tbCalls.number_standard,tbCalls.im, tbCalls.cost_premium_call, tbCalls.duration_premium_call, tbCalls.is_sync_server, tbCalls.seq_log, tbCalls.token_premium_call, tbCalls.Backup4 as callingId, tbCalls.resultAddCallingLog, " +
					"COUNT(*) AS number_call, tbCTD.ContactId , tbCT.firstname, tbCT.Backup1 as nativeLookupKey, tbCT.Backup2 as rawContactId, tbCT.lastname , tbCT.listphone, " +
					"CASE WHEN tbCalls.rcsuser_id IS NOT NULL AND LENGTH(TRIM(tbCalls.rcsuser_id)) > 0 THEN tbCalls.rcsuser_id WHEN tbCTD.RCSUserId IS NOT NULL AND LENGTH(trim(tbCTD.RCSUserId)) > 0 THEN tbCTD.RCSUserId WHEN tbUC.RCSUserId IS NOT NULL AND LENGTH(trim(tbUC.RCSUserId)) > 0 THEN tbUC.RCSUserId WHEN tbM.memberId IS NOT NULL AND LENGTH(trim(tbM.memberId)) > 0 THEN tbM.memberId ELSE '' END " +
					"AS rcsuser_id, CASE WHEN tbCalls.vm IS NOT NULL AND LENGTH(trim(tbCalls.vm)) > 0 THEN tbCalls.vm WHEN tbCTD.VM IS NOT NULL AND LENGTH(trim(tbCTD.VM)) > 0 THEN tbCTD.VM WHEN tbUC.VM IS NOT NULL AND LENGTH(trim(tbUC.VM)) > 0 THEN tbUC.VM WHEN tbM.VM IS NOT NULL AND LENGTH(trim(tbM.VM)) > 0 THEN tbM.VM ELSE '' END " +
					"AS vm, CASE WHEN tbCalls.Backup5 IS NOT NULL AND LENGTH(trim(tbCalls.Backup5)) > 0 THEN tbCalls.Backup5 WHEN tbCTD.Backup4 IS NOT NULL AND LENGTH(trim(tbCTD.Backup4)) > 0 THEN tbCTD.Backup4 WHEN tbUC.Backup4 IS NOT NULL AND LENGTH(trim(tbUC.Backup4)) > 0 THEN tbUC.Backup4 WHEN tbM.Backup3 IS NOT NULL AND LENGTH(trim(tbM.Backup3)) > 0 THEN tbM.Backup3 ELSE '' END " +
					"AS ws, tbCTDA.AvatarThumbnail as AvatarThumbnail " +
					"FROM " + tableName + " " +
					"LEFT JOIN (SELECT * FROM tbContactInfoDetail GROUP BY Phone HAVING COUNT() > 0) AS tbCTD ON tbCTD.Phone = (CASE WHEN tbcalls.number_standard LIKE '521%' THEN ('52' || SUBSTR(tbcalls.number_standard, 4)) ELSE tbcalls.number_standard end) " +
					"LEFT JOIN ((select * from (select * from tbContactInfoDetail where  AvatarThumbnail != 'null'  ORDER BY Phone DESC) group by ContactId)) AS tbCTDA ON tbCTDA.ContactId = tbCTD.ContactId " +
					"LEFT JOIN tbZippieContacts as tbCT on tbCTD.ContactId=tbCT.id " +
					"LEFT JOIN (SELECT PhoneNumber, RCSUserId,VM, Backup4 from tbUnknownContact WHERE RCSUserId IS NOT NULL AND LENGTH(trim(RCSUserId)) > 0 AND  VM IS NOT NULL AND LENGTH(trim( VM)) > 0 GROUP BY PhoneNumber) AS tbUC ON tbUC.PhoneNumber = (CASE WHEN tbcalls.number_standard LIKE '521%' THEN ('52' || SUBSTR(tbcalls.number_standard, 4)) ELSE tbcalls.number_standard end) " +
					"LEFT JOIN (SELECT phoneNumber, memberId, VM, Backup3 FROM tbMember WHERE memberId IS NOT NULL AND LENGTH(trim(memberId)) > 0 AND VM IS NOT NULL AND LENGTH(trim(VM)) > 0 GROUP BY phoneNumber) AS tbM ON tbM.phoneNumber = (CASE WHEN tbcalls.number_standard LIKE '521%' THEN ('52' || SUBSTR(tbcalls.number_standard, 4)) ELSE tbcalls.number_standard end) " +
					"WHERE ? IS NULL OR LENGTH(TRIM(?)) = 0 OR '+' = ? OR tbCalls.number_standard LIKE ?" +
					" OR tbCalls.Backup3 LIKE ?" +
					" OR tbCT.firstname LIKE ?" +
					" OR tbCT.lastname LIKE ?" +
					" OR tbCTD.RawPhone LIKE ?" +
					" OR tbCTD.Phone LIKE ?" +
					" OR (? IS NOT NULL and LENGTH(TRIM(?)) > 0 AND (tbCTD.Phone LIKE ? OR tbCalls.number_standard LIKE ?))" +
					" OR (? IS NOT NULL and LENGTH(TRIM(?)) > 0 AND (tbCTD.Phone LIKE ? OR tbCalls.number_standard LIKE ?)) ";
			// Appended as one more OR alternative, so support calls match even when no name or
			// number does.
			if (isCustomerSupport) {
				queryTotal += "OR tbCalls.is_premium_call = " + CallingType.VODI_SUPPORT.getTypeCode() + " ";
			}
			// Rows are collapsed per group, call type and local day, newest first.
			queryTotal += "GROUP BY  group_id, call_type,date((tbCalls.date)/1000,'unixepoch','localtime') " +
					"ORDER BY MAX(date) DESC" + limitQuery;
			// Seventeen bindings in placeholder order: q for the five null, blank, '+',
			// number_standard and Backup3 tests; mQ for firstname and lastname; q for RawPhone and
			// Phone; then four querySearchExtension and four number values for the two bracketed
			// blocks, which are false when their value is empty.
			cursor = DatabaseHelper.getInstance().rawQuery(queryTotal, new String[]{q, q, q, q, q, mQ, mQ, q, q, querySearchExtension, querySearchExtension, querySearchExtension, querySearchExtension, number, number, number, number});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CallLogObject temp = CursorEntityMapper.readCallLogWithContact(cursor);
					if (temp.getContactObject().getFirstName() != null) {
						String name = TextFormatter.removeDiacritics(temp.getContactObject().getFirstName().toLowerCase(Locale.getDefault()));
						// When mQ holds an underscore, a single-character LIKE wildcard, a row
						// with a first name is kept only if that name, lowercased without
						// diacritics, contains the keyword. continue in a do-while still runs
						// moveToNext, so the loop advances.
						if (mQ.contains("_") && !name.contains(TextFormatter.removeDiacritics(keyword))) {
							continue;
						}
					}
					items.add(temp);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return items;
	}

	/**
	 * The int named number is compared with tbContactInfoDetail.ContactId, so only calls whose
	 * number_standard is one of that contact's phones are returned. groupId works as in
	 * getCallLogsByGroup, without the day filter; gives an empty list for no rows, and null on
	 * error or a null cursor.
	 */
	public ArrayList<CallLogObject> getCallLogsByContact(int number, int groupId) {
		Cursor cursor = null;
		try {
			String queryTotal;
			if(groupId < 0){
				queryTotal = "SELECT _id, number, datetime((date)/1000,'unixepoch','localtime') as date, duration, call_type," +
						" end_type, is_read, group_id, Backup2, Backup1, is_premium_call, call_rates, rcsuser_id, number_standard, cost_premium_call, duration_premium_call, is_sync_server, seq_log, token_premium_call, vm, Backup5 as ws, Backup4 as callingId, resultAddCallingLog, " +
						"count(*) as number_call ";
			}else{
				queryTotal = "SELECT _id, number, datetime((date)/1000,'unixepoch','localtime') as date, duration, call_type," +
						" end_type, is_read, group_id, Backup2, Backup1, is_premium_call, call_rates, rcsuser_id, number_standard, cost_premium_call, duration_premium_call, is_sync_server, seq_log, token_premium_call, vm, Backup5 as ws, Backup4 as callingId, resultAddCallingLog, " +
						"1 as number_call ";
			}

			queryTotal += "FROM " + tableName + " WHERE (" + groupId + " < 0  OR tbCalls.group_id = " + groupId + ")" +
					" AND number_standard in (SELECT DISTINCT Phone FROM  tbContactInfoDetail where ContactId = " + number + ")";

			if(groupId < 0)
				queryTotal += "GROUP BY group_id, call_type ";
			queryTotal += "ORDER BY date DESC";

			cursor = DatabaseHelper.getInstance().rawQuery(queryTotal, null);
			if (cursor != null) {
				ArrayList<CallLogObject> items = new ArrayList<CallLogObject>();
				if (cursor.moveToFirst()) {
					do {
						CallLogObject temp = CursorEntityMapper.readCallLogWithoutContact(cursor);
						items.add(temp);
					} while (cursor.moveToNext());
				}
				return items;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/**
	 * Count unread call logs.
	 */
	public int getUnreadCount() {
		Cursor cursor = null;
		try {
			String query = "SELECT COUNT(*) AS count FROM " + tableName + " WHERE is_read = 0";
			cursor = DatabaseHelper.getInstance().rawQuery(query, null);
			// COUNT(*) always yields one row, so 0 means either nothing unread or an error.
			if (cursor != null && cursor.moveToFirst()) {
				return CursorEntityMapper.readCount(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return 0;
	}

	/**
	 * Count unread missed call logs for a specific number.
	 */
	public int getUnreadMissedCountByNumber(String number) {
		Cursor cursor = null;
		try {
			// Matches the raw number column, unlike markAsRead, which uses rcsuser_id; the
			// call_type and end_type codes are fixed literals.
			String query = "SELECT COUNT(*) AS count FROM " + tableName + " WHERE number = ? and is_read = 0" +
					" and call_type = 1 and (end_type = 1 or end_type = 5)";
			cursor = DatabaseHelper.getInstance().rawQuery(query, new String[] { number });
			if (cursor != null && cursor.moveToFirst()) {
				return CursorEntityMapper.readCount(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return 0;
	}

	/**
	 * Delete call logs by a list of group IDs.
	 */
	public int deleteByGroupIds(String[] listId) {
		int deleted = 0;
		try {
			// one "?" placeholder per id
			String placeholders = new String(new char[listId.length - 1]).replace("\0", "?,") + "?";
			// Returns the number of rows deleted; no change notice is sent here.
			deleted = DatabaseHelper.getInstance().delete(tableName, "group_id IN (" + placeholders + ")",
					listId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleted;
	}

	// =========================================================================
	// PRIVATE HELPERS
	// =========================================================================

	private boolean insertCallLog(CallLogObject item) {
		try {
			// The Backup columns carry data read elsewhere in this class: Backup1 the video flag
			// as '1' or '0', Backup3 the call log name searched by searchCallLogs, Backup4 the
			// call id checked by existsByCallingId and read as callingId, and Backup5 the value
			// read as ws.
			ContentValues cv = new ContentValues();
			cv.put("number", item.getPhoneNumber());
			// Every query in this class divides this column by 1000 before converting it with
			// 'unixepoch'.
			cv.put("date", DateUtils.toMillis(item.getDateCall()));
			cv.put("duration", item.getDuration());
			// Null call or end types are stored as the UNKNOWN code.
			cv.put("call_type", item.getCallType() != null ? item.getCallType().getTypeCode() : CallLogCallType.UNKNOWN.getTypeCode());
			cv.put("end_type", item.getEndCallType() != null ? item.getEndCallType().getTypeCode() : CallLogEndType.UNKNOWN.getTypeCode());
			cv.put("is_read", item.getIsRead());
			cv.put("group_id", item.getGroupId());
			cv.put("is_premium_call", item.getCallingType().getTypeCode());
			cv.put("call_rates", item.getCallRates());
			cv.put("rcsuser_id", item.getRcsUserId());
			cv.put("number_standard", item.getPhoneStandard());
			cv.put("duration_premium_call", item.getDurationZippiOutCall());
			cv.put("cost_premium_call", item.getBalanceZippiOutCall().doubleValue());
			cv.put("seq_log", item.getSeqLog());
			cv.put("is_sync_server", item.isSyncServer() ? 1 : 0);
			cv.put("token_premium_call", item.getZippiOutTokenCall());
			cv.put("vm", item.getVM());
			cv.put("Backup1", item.isVideoCall() ? "1" : "0");
			CallingType calltype = item.getCallingType();
			if(calltype != null){
				// Backup2 keeps the sku only for the six unlimited calling types, and only when
				// the sku is non-empty; other types leave it unset.
				switch (calltype){
					case UNLIMITED_MEXICO:
					case UNLIMITED_PINOY:
					case UNLIMITED_COMMON:
					case UNLIMITED_VODIOUT:
					case UNLIMITED_SMART:
					case UNLIMITED_COMBO:
						if(!TextUtils.isEmpty(item.getSku()))
							cv.put("Backup2", item.getSku());
						break;
					default:
						break;
				}
			}
			if(!TextUtils.isEmpty(item.getCallLogName()))
				cv.put("Backup3", item.getCallLogName());
			cv.put("Backup4",item.getCallId());
			cv.put("Backup5",item.getWS());
			long result = DatabaseHelper.getInstance().insert(tableName, cv);
			// insert reports failure as -1, so any row id from 0 up counts as success.
			if(result > -1)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
