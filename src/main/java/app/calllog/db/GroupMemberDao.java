/*
 * Reads and writes the group table (tbGroup) and the member table (tbMember) in the app's local
 * SQLite database through the shared DatabaseHelper singleton, and maps rows into group, member
 * and contact objects with CursorEntityMapper. Each read opens a cursor, walks it from moveToFirst
 * and closes it in a finally block. Errors are printed and become an empty list, null, "", 0, -1
 * or false instead of being thrown. Several reads join tbMember with contact tables and the
 * message table to add names, avatars and the latest delivery date. Some methods pass ids through
 * ContactHelper.getLocalPart before matching and others use them unchanged, so callers must pass
 * each id in the form that method expects. Group flags and timestamps live in the text columns
 * Backup1 to Backup5, which the setGroupBackup methods and updateGroupName write and the matching
 * getters read back.
 */
package app.calllog.db;

import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;
import app.event.EventDispatcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for tbGroup and tbMember tables.
 */
public class GroupMemberDao {

    /**
     * Table names are concatenated directly into the SQL strings below, so they must stay plain
     * identifiers.
     */
    public static final String GROUP_TABLE = "tbGroup";
    public static final String MEMBER_TABLE = "tbMember";

    /**
     * The shared instance is created lazily; volatile lets the double-checked locking in
     * getInstance publish a fully built object to other threads.
     */
    public static volatile GroupMemberDao INSTANCE;

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static GroupMemberDao getInstance() {
        if (INSTANCE == null) {
            synchronized (GroupMemberDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GroupMemberDao();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Lists every group row, including rows marked deleted, with the most recent conversation
     * first.
     */
    public List<MessageGroupObject> getAllGroups() {
        Cursor cursor = null;
        List<MessageGroupObject> listGroup = new ArrayList<MessageGroupObject>();

        try {
            // The correlated subquery takes the newest tbMessage.deliveryDate for each group. A
            // group with no messages gets NULL, and SQLite sorts NULL below every value, so under
            // desc those groups come last.
            String query = "SELECT tbG._id, tbG.groupId,tbG.description,tbG.groupName,tbG.creatorId,tbG.groupType,"
                    +
                    " tbG.isDeleted, tbG.delete_chat_at, tbG.Backup1, tbG.Backup2,tbG.Backup3,tbG.Backup4,tbG.Backup5," +
                    "( Select max(tbM.deliveryDate) " +
                    "  from tbMessage as tbM where tbM.groupId = tbG.groupId and  tbM.groupId is not null and  tbM.groupId != '') " +
                    " as deliveryDate FROM tbGroup as tbG order by deliveryDate desc ";

            cursor = DatabaseHelper.getInstance().rawQuery(query, null);

            // moveToFirst returns false on an empty result, so the do-while body runs only when at
            // least one row exists; otherwise the list stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageGroupObject msgGroup = CursorEntityMapper.readMessageGroup(cursor);
                    listGroup.add(msgGroup);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            // Only android.database.SQLException is caught here, so other runtime errors from the
            // mapper reach the caller; the finally block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listGroup;
    }


    /**
     * Returns the memberId of every member row whose phoneNumber, IM or VM is NULL or empty. A
     * member stored in several groups appears once per row, so the list can hold duplicates.
     */
    public List<String> getMemberIdsWithMissingInfo() {
        Cursor cursor = null;
        ArrayList<String> items = new ArrayList<String>();
        try {
            String query = "SELECT memberId FROM "+MEMBER_TABLE+" where phoneNumber  is null " +
                    "or phoneNumber = '' or IM is null or IM = '' or VM is null or VM = ''";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String memberId = CursorEntityMapper.readMemberId(cursor);
                    items.add(memberId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * Builds one ContactObject per member of the group, attaching whatever contact name, phone
     * list, unknown-contact number and avatar thumbnail can be joined on the member's id.
     */
    public ArrayList<ContactObject> getContactsInGroup(String groupId) {

        Cursor cursor = null;
        ArrayList<ContactObject> contacts = new ArrayList<ContactObject>();
        try {
            // Every join is a LEFT JOIN, so a member with no matching contact detail still yields
            // a row, with NULL contact columns. The tbCTD subquery keeps one detail row per
            // RCSUserId. tbCTDA keeps one row per ContactId among rows whose AvatarThumbnail is
            // not the text 'null'; a NULL thumbnail also fails that test. The final group by
            // memberId leaves one row per member.
            String query = "Select tbCTD.ContactId, tbCT.firstname, tbCT.Backup1,  tbCT.Backup2, tbCT.lastname," +
                    " tbCT.listphone, tbMB.phoneNumber AS PhoneNumber,tbMB.memberId as memberId , tbUNK.PhoneNumber AS UnknowPhoneNumber, tbCTDA.AvatarThumbnail AS AvatarThumbnail "
                    +
                    "from " + MEMBER_TABLE + " as tbMB " +
                    "LEFT JOIN (SELECT * FROM tbContactInfoDetail GROUP BY RCSUserId HAVING count(RCSUserId) > 0) AS tbCTD ON tbCTD.RCSUserId = tbMB.memberId "
                    +
                    "LEFT JOIN ((SELECT * FROM (SELECT * FROM tbContactInfoDetail WHERE AvatarThumbnail != 'null' ORDER BY Phone DESC) GROUP BY ContactId)) AS tbCTDA ON tbCTDA.ContactId = tbCTD.ContactId "
                    +
                    "LEFT JOIN tbZippieContacts AS tbCT ON tbCTD.ContactId=tbCT.id " +
                    "LEFT JOIN tbUnknownContact AS tbUNK ON tbMB.memberId= tbUNK.RCSUserId " +
                    "where groupId = ? group by tbMB.memberId";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{groupId});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContactObject contact = CursorEntityMapper.readContactWithPhones(cursor);
                    contacts.add(contact);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }

    /**
     * Returns creatorId from the first matching group row, or null when no group matches or the
     * query fails.
     */
    public String getGroupCreatorId(String groupId) {
        String creatorId = null;
        String query = "select * from " + GROUP_TABLE + " where groupId = ? ";
        Cursor cursor = null;

        try {
            // String.valueOf turns a null groupId into the text "null", so a null id is matched
            // against that literal instead of failing.
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(groupId)});

            if (cursor != null && cursor.moveToFirst()) {
                creatorId = cursor.getString(cursor.getColumnIndex("creatorId"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return creatorId;
    }

    /**
     * When no row matches, the default-constructed MessageGroupObject created above is returned,
     * so a null check cannot detect a missing group.
     */
    public MessageGroupObject getGroup(String groupId) {
        String query;
        Cursor cursor = null;
        MessageGroupObject item = new MessageGroupObject();
        query = "select * from " + GROUP_TABLE + " where groupId = ? ";

        try {
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(groupId)});

            if (cursor != null && cursor.moveToFirst()) {
                item = CursorEntityMapper.readMessageGroup(cursor);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    /**
     * Returns the group's members mapped with readMessageMemberMinimal; groupId is matched as
     * given, without getLocalPart.
     */
    public List<MessageMemberObject> getGroupMembers(String groupId) {
        String query;
        List<MessageMemberObject> listMembers = new ArrayList<MessageMemberObject>();
        Cursor cursor = null;

        query = "select * from " + MEMBER_TABLE + " where groupId = ? ";

        try {
            cursor = DatabaseHelper.getInstance().rawQuery(
                    query,
                    new String[]{String.valueOf(groupId)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageMemberObject messageMemberObject = CursorEntityMapper.readMessageMemberMinimal(cursor);
                    listMembers.add(messageMemberObject);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMembers;
    }

    /**
     * Returns members together with their joined contact. Backup1 and Backup2 of tbMember come
     * back as ProfileName and AvatarThumb, which updateMemberAccount fills from the account's
     * display name and avatar thumbnail.
     */
    public List<MessageMemberObject> getGroupMembersWithContacts(String groupId) {
        Cursor cursor = null;
        List<MessageMemberObject> listMembers = new ArrayList<MessageMemberObject>();
        String query;

        try {
            // A member can have several tbContactInfoDetail rows; group by memberId collapses them
            // into one row per member.
            query = "select a._id,a.memberId,a.groupId,a.phoneNumber,a.memberType,a.Backup1 as ProfileName ,a.Backup2 as AvatarThumb,c.id,c.contactid,c.firstname,"
                    +
                    "c.lastname,c.listphone,c.Backup1,c.Backup2,c.Backup3,b.AvatarThumbnail  "
                    +
                    "FROM " + MEMBER_TABLE + " as a  " +
                    "LEFT JOIN tbContactInfoDetail as b ON a.memberId = b.RCSUserId  " +
                    "LEFT JOIN tbZippieContacts as c ON c.id = b.ContactId WHERE groupId = ? group by memberId";

            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(groupId)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageMemberObject messageMemberObject = CursorEntityMapper.readMessageMember(cursor);
                    ContactObject contact = messageMemberObject.getContactObject();
                    // For a member linked to a saved contact (id above 0), the avatar URL is
                    // replaced by a ContactDataStore lookup, which costs one extra query per such
                    // member.
                    if (contact != null && contact.getId() > 0) {
                        contact.setURLAvatar(ContactDataStore.getInstance().getThumbnailByContactId(contact.getId()));
                    }
                    listMembers.add(messageMemberObject);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMembers;
    }

    /**
     * Counts the group's member rows; an empty or null id returns 0 without querying.
     */
    public int getGroupMemberCount(String groupId) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }
        // Unlike getGroupMembers and getGroupMemberIds, this count normalizes the id with
        // getLocalPart first.
        groupId = ContactHelper.getLocalPart(groupId);

        try {
            cursor = DatabaseHelper.getInstance().rawQuery("Select * from " + MEMBER_TABLE + " where groupId = ?", new String[]{groupId});
            if (cursor == null) {
                return 0;
            }
            // The return value is computed before the finally block closes the cursor, so getCount
            // still reads an open cursor.
            return cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Reads Backup2, which setGroupBackup2 stores as text, and returns it as a long. An empty id,
     * missing row, empty text or text that is not a whole number gives 0: "12345" becomes 12345,
     * while "12a" becomes 0.
     */
    public long getGroupBackup2(String groupId) {
        long backup2Long = 0;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = ContactHelper.getLocalPart(groupId);
            String backup2;
            try {
                cursor = DatabaseHelper.getInstance().rawQuery("SELECT Backup2 FROM " + GROUP_TABLE + " where groupId = ?",
                        new String[]{groupId + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    backup2 = CursorEntityMapper.readBackup2(cursor);
                    if (!TextUtils.isEmpty(backup2)) {
                        try {
                            backup2Long = Long.valueOf(backup2);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return backup2Long;
    }

    /**
     * Parses Backup4, the value setGroupBackup4 writes, the same way as getGroupBackup2; 0 doubles
     * as "not set".
     */
    public long getGroupBackup4(String groupId) {
        long backup4Long = 0;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = ContactHelper.getLocalPart(groupId);
            String backup4;
            try {
                cursor = DatabaseHelper.getInstance().rawQuery("SELECT Backup4 FROM " + GROUP_TABLE + " where groupId = ?",
                        new String[]{groupId + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    backup4 = CursorEntityMapper.readBackup4Text(cursor);
                    if (!TextUtils.isEmpty(backup4)) {
                        try {
                            backup4Long = Long.valueOf(backup4);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return backup4Long;
    }

    /**
     * Returns the raw memberId strings of the group. The id is bound as given, so it must already
     * be in its stored form.
     */
    public List<String> getGroupMemberIds(String groupId) {
        List<String> listMemberIds = new ArrayList<String>();
        Cursor cursor = null;
        try {

            cursor = DatabaseHelper.getInstance().rawQuery("SELECT memberId FROM " + MEMBER_TABLE + " where groupId = ?",
                    new String[]{groupId});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    listMemberIds.add(cursor.getString(cursor.getColumnIndex("memberId")));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMemberIds;
    }

    /**
     * One member id can occur in several groups. The loop overwrites the result on each row, so it
     * returns the last row in cursor order, or a fresh MessageMemberObject when nothing matches.
     */
    public MessageMemberObject getMember(String memberId) {
        String query;
        Cursor cursor = null;
        MessageMemberObject messageMemberObject = new MessageMemberObject();

        query = "select * from " + MEMBER_TABLE + " where memberId = ? ";

        try {
            cursor = DatabaseHelper.getInstance().rawQuery(
                    query,
                    new String[]{String.valueOf(memberId)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageMemberObject = CursorEntityMapper.readMessageMemberMinimal(cursor);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageMemberObject;
    }

    /**
     * Matches phoneNumber exactly and returns the first non-empty memberId. If every matching
     * row's memberId is empty or NULL, the last value read is returned, which can be null; "" is
     * returned when no row matches. updateMemberPhone and updateMemberAccount drop a leading "+",
     * so the argument must be given without it to match rows saved by those methods.
     */
    public String getMemberIdByPhone(String phone) {
        String query;
        Cursor cursor = null;
        String memberId = "";
        query = "select * from " + MEMBER_TABLE + " where phoneNumber  = ? ";
        try {
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(phone)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    memberId = cursor.getString(cursor.getColumnIndex("memberId"));
                    // In a do-while, continue jumps to the moveToNext condition, so an empty id
                    // moves on to the next row instead of ending the loop.
                    if (TextUtils.isEmpty(memberId)) {
                        continue;
                    }
                    break;
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return memberId;
    }

    /**
     * Returns the first non-empty value that readVm reads across the member's rows; "" when there
     * is none or when any exception occurs.
     */
    public String getMemberDisplayName(String memberId) {
        Cursor cursor = null;
        String displayName = "";
        String selection = "memberId  = ?";
        String[] selectionArgs = new String[]{memberId};
        try {
            cursor = DatabaseHelper.getInstance().query(MEMBER_TABLE, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    displayName = CursorEntityMapper.readVm(cursor);
                    if (TextUtils.isEmpty(displayName)) {
                        continue;
                    }
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return displayName;
    }

    /**
     * Reads Backup5 as a long; updateGroupName stores a time there with each rename. Returns 0
     * when the value is unset or cannot be parsed.
     */
    public long getGroupBackup5(String groupId) {
        long backup5Long = 0;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = ContactHelper.getLocalPart(groupId);
            String backup5;
            try {
                cursor = DatabaseHelper.getInstance().rawQuery("SELECT Backup5 FROM " + GROUP_TABLE + " where groupId = ?",
                        new String[]{groupId + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    backup5 = CursorEntityMapper.readBackup5(cursor);
                    if (!TextUtils.isEmpty(backup5)) {
                        try {
                            backup5Long = Long.valueOf(backup5);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return backup5Long;
    }

    /**
     * Returns the first non-empty Backup3 value among the member's rows. insertMember and
     * updateMemberAccount fill that column from getWS. Returns "" when nothing matches or on
     * error.
     */
    public String getMemberNickname(String memberId) {
        Cursor cursor = null;
        String nickname = "";
        String selection = "memberId  = ?";
        String[] selectionArgs = new String[]{memberId};
        try {
            cursor = DatabaseHelper.getInstance().query(MEMBER_TABLE, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    nickname = CursorEntityMapper.readBackup3(cursor);
                    if (TextUtils.isEmpty(nickname)) {
                        continue;
                    }
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nickname;
    }

    /**
     * Unlike the two lookups above, this returns the readIm value of the first row even when it is
     * empty, because the loop breaks unconditionally; "" when no row matches.
     */
    public String getMemberPhoneNumber(String memberId) {
        Cursor cursor = null;
        String phoneNumber = "";
        String selection = "memberId  = ?";
        String[] selectionArgs = new String[]{memberId};
        try {
            cursor = DatabaseHelper.getInstance().query(MEMBER_TABLE, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    phoneNumber = CursorEntityMapper.readIm(cursor);
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneNumber;
    }

    /**
     * Reports whether any group row has exactly this groupId; any exception, not only
     * SQLException, yields false.
     */
    public boolean isGroupExists(String groupId) {
        boolean exist = false;
        Cursor cursor = null;
        String query = "select * from " + GROUP_TABLE + " where groupId = ? ";
        try {
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{groupId});
            // getCount runs the whole select *, and any matching row makes the result true.
            if (cursor != null && cursor.getCount() > 0) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exist;
    }

    /**
     * Performs the same check as isGroupExists, but catches only SQLException, so other runtime
     * errors reach the caller; a null id is bound as the text "null".
     */
    public boolean isGroupPresent(String groupId) {
        String query;
        Cursor cursor = null;
        boolean itemExist = false;

        query = "select * from " + GROUP_TABLE + " where groupId = ? ";

        try {
            cursor = DatabaseHelper.getInstance().rawQuery(
                    query,
                    new String[]{String.valueOf(groupId)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    itemExist = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemExist;
    }

    /**
     * Returns true only when Backup1 holds exactly "1", as written by insertGroup with a true flag
     * or by setGroupBackup1 with isJoining true. "0", empty, NULL or a missing row all give false.
     */
    public boolean isGroupBackup1Enabled(String groupId) {
        boolean hasBackup1True = false;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = ContactHelper.getLocalPart(groupId);
            String backup1;
            try {
                cursor = DatabaseHelper.getInstance().rawQuery("SELECT Backup1 FROM " + GROUP_TABLE + " where groupId = ?",
                        new String[]{groupId + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    backup1 = CursorEntityMapper.readBackup1(cursor);
                    if (!TextUtils.isEmpty(backup1)) {
                        hasBackup1True = backup1.equals("1") ? true : false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return hasBackup1True;
    }

    /**
     * Returns true only when Backup3 is exactly "1", which setGroupBackup3 writes when isSend is
     * true.
     */
    public boolean isGroupBackup3Enabled(String groupId) {
        boolean saveDataBackup3True = false;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(groupId)) {
            groupId = ContactHelper.getLocalPart(groupId);
            String backup1;
            try {
                cursor = DatabaseHelper.getInstance().rawQuery("SELECT Backup3 FROM " + GROUP_TABLE + " where groupId = ?",
                        new String[]{groupId + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    backup1 = CursorEntityMapper.readBackup3Value(cursor);
                    if (!TextUtils.isEmpty(backup1)) {
                        saveDataBackup3True = backup1.equals("1") ? true : false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return saveDataBackup3True;
    }

    /**
     * Checks memberId and groupId together, both bound as given. A null item throws inside the try
     * and is reported as false.
     */
    public boolean isMemberInGroup(MessageMemberObject item) {
        boolean itemExist = false;
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getInstance().query(MEMBER_TABLE, null, "memberId = ? and groupId = ?",
                    new String[]{item.getMemberId(), item.getGroupId()}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    itemExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return itemExist;
    }

    /**
     * Inserts one group row and returns the result of DatabaseHelper.insert, or -1 when an
     * exception is caught. insertGroup(g, true) stores "1" in Backup1, insertGroup(g, false)
     * stores "0", insertGroup(g) leaves the column at its default, and any flags after the first
     * are ignored.
     */
    public long insertGroup(MessageGroupObject group, boolean... isJoiningGroup) {
        try {
            ContentValues values = new ContentValues();
            values.put("groupId", group.getMessageGroupId());
            values.put("groupName", group.getMessageGroupName());
            values.put("description", group.getMessageGroupDescription());
            values.put("creatorId", group.getMessageGroupCreatorId());
            values.put("groupType", group.getMessageGroupType());
            // An omitted flag produces an empty array, which the length test catches; the array is
            // null only if a caller explicitly passes a null array.
            if (isJoiningGroup != null && isJoiningGroup.length > 0) {
                String value = isJoiningGroup[0] ? "1" : "0";
                values.put("Backup1", value);
            }
            return DatabaseHelper.getInstance().insert(GROUP_TABLE, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * search group by group name or user name or phone number
     */
    public List<MessageGroupObject> searchGroups(String searchText) {
        Cursor cursor = null;
        List<MessageGroupObject> listGroup = new ArrayList<MessageGroupObject>();
        try {
            // An empty or null search returns every group not marked deleted, newest message
            // first. Rows whose isDeleted is NULL are also dropped, because NULL != 1 is not true
            // in SQL.
            if (TextUtils.isEmpty(searchText)) {
                String queryString = "SELECT tbG._id, tbG.groupId,tbG.description,tbG.groupName,tbG.creatorId,tbG.groupType," +
                        " tbG.isDeleted, tbG.delete_chat_at, tbG.Backup1, tbG.Backup2,tbG.Backup3,tbG.Backup4,tbG.Backup5," +
                        "( Select max(tbM.deliveryDate) " +
                        "  from tbMessage as tbM where tbM.groupId = tbG.groupId and  tbM.groupId is not null and  tbM.groupId != '') " +
                        " as deliveryDate FROM tbGroup as tbG where tbG.isDeleted != 1 order by deliveryDate desc ";
                cursor = DatabaseHelper.getInstance().rawQuery(queryString, null);
            } else {
                if (!TextUtils.isEmpty(searchText)) {
                    try {
                        // Encodes the text to UTF-8 bytes and decodes it back before use.
                        searchText = new String(searchText.getBytes("UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String northAmericaPhoneNumber = "";
                String codeStartWithPlus = "";
                // Phone variants are built only when InputValidator.validatePhone returns 0;
                // otherwise matching uses only names and groupName.
                boolean isValidFormat = InputValidator.validatePhone(searchText, true) == 0;
                if (isValidFormat) {
                    // Text starting with "521" gets that prefix replaced by "52" plus a trailing
                    // wildcard, so "5215551234" becomes "525551234%".
                    if (!TextUtils.isEmpty(searchText) && searchText.startsWith("521")) {
                        northAmericaPhoneNumber = "52" + searchText.substring(3) + "%";
                    }
                    // codeStartWithPlus holds the number without a leading "+", so "+5215551234"
                    // gives "5215551234". Otherwise the text is parsed with the default region and
                    // the country code is joined to the national number. If parsing returns null,
                    // a leading "00" is removed, so "00123" gives "123".
                    if (searchText.startsWith("+")) {
                        codeStartWithPlus = searchText.substring(1);
                    } else {
                        //Phone Search with number and Country region
                        PhoneObject phone = PhoneNumberFormatter.getInstance().parse(searchText, PhoneNumberFormatter.getInstance().getDefaultRegion());
                        if (phone != null) {
                            codeStartWithPlus = phone.getCountryCode() + phone.getNationalNumber();
                        } else if (searchText.startsWith("00")) {
                            codeStartWithPlus = searchText.replaceFirst("00", "");
                        }
                    }
                    // A variant is finished only when it is non-empty, so an empty
                    // codeStartWithPlus adds no OR clause below.
                    if (!codeStartWithPlus.isEmpty()) {
                        // Applies the same "521" to "52" rewrite, so "+5215551234" ends as the
                        // pattern "525551234%".
                        if (codeStartWithPlus.startsWith("521")) {
                            codeStartWithPlus = "52" + codeStartWithPlus.substring(3);
                        }
                        codeStartWithPlus = codeStartWithPlus + "%";
                    }
                }
                // filterA wraps the text in % wildcards for substring LIKE matching. A lone "+" is
                // used as is, so it matches only exactly "+".
                String filterA = searchText;
                if (!TextUtils.isEmpty(filterA) && !filterA.equals("+")) {
                    filterA = "%" + filterA + "%";
                }

                // search by group name or contact name
                StringBuilder queryBuilder = new StringBuilder();
                List<String> selectionArgs = new ArrayList<String>();
                // The tbMember and contact joins produce one row per member, and the final group
                // by tbG.groupId folds them back into one row per group.
                queryBuilder.append("select tbG._id, tbG.creatorId,tbG.groupId, tbG.groupName,tbG.isDeleted,tbG.description,tbG.delete_chat_at,tbG.groupType,tbCTD.ContactId,tbCT.firstname, tbCT.lastname, ")
                        .append("tbCT.listphone, tbM.phoneNumber,( Select max(tbM.deliveryDate) ")
                        .append(" \" +\n" +
                                "                        \" from tbMessage as tbM where tbM.groupId = tbG.groupId and  tbM.groupId is not null and  tbM.groupId != '') ")
                        .append(" as deliveryDate from tbGroup as tbG\n")
                        .append("LEFT JOIN tbMember as tbM on tbM.groupId = tbG.groupId\n")
                        .append("LEFT JOIN (SELECT * FROM tbContactInfoDetail GROUP BY RCSUserId HAVING count(RCSUserId) > 0) as tbCTD ON tbCTD.RCSUserId = tbM.memberId\n")
                        .append("LEFT JOIN tbZippieContacts as tbCT on tbCTD.ContactId=tbCT.id \n")
                        .append("LEFT JOIN tbUnknownContact as tbUNK ON tbUNK.RCSUserId =tbM.memberId where ")
                        .append(" tbG.isDeleted != 1 and (")
                        .append(" tbG.groupName like ? ")
                        .append(" or ( ((CASE WHEN tbCT.firstname IS NOT NULL THEN tbCT.firstname ELSE '' END) || ' ' || (CASE WHEN tbCT.lastname IS NOT NULL THEN tbCT.lastname ELSE '' END)) like ?) ");
                // Arguments bind in the order their placeholders are appended, so each
                // selectionArgs.add must stay beside its matching "like ?". The order is two name
                // arguments, up to three for tbCTD.Phone, up to three for tbMember.phoneNumber,
                // and one last argument for member contact names: nine in all when every phone
                // variant is present.
                selectionArgs.add(filterA);
                selectionArgs.add(filterA);

                // search by contact phone number
                queryBuilder.append(" OR (tbCTD.Phone IS NOT NULL AND LENGTH(tbCTD.Phone) > 0 AND ( 1=0 ");
                if (isValidFormat && !TextUtils.isEmpty(filterA)) {
                    queryBuilder.append("OR tbCTD.Phone LIKE ? ");
                    selectionArgs.add(filterA);
                }
                if (!TextUtils.isEmpty(northAmericaPhoneNumber)) {
                    queryBuilder.append("OR tbCTD.Phone LIKE ? ");
                    selectionArgs.add(northAmericaPhoneNumber);
                }
                if (!TextUtils.isEmpty(codeStartWithPlus)) {
                    queryBuilder.append("OR tbCTD.Phone LIKE ? ");
                    selectionArgs.add(codeStartWithPlus);
                }
                queryBuilder.append(")) ");

                // search by member phone number or member contact name
                queryBuilder.append(" OR (tbG.groupId IN (SELECT groupId FROM tbMember WHERE 1=0 ");
                if (isValidFormat && !TextUtils.isEmpty(filterA)) {
                    queryBuilder.append("OR phoneNumber LIKE ? ");
                    selectionArgs.add(filterA);
                }
                if (!TextUtils.isEmpty(northAmericaPhoneNumber)) {
                    queryBuilder.append("OR phoneNumber LIKE ? ");
                    selectionArgs.add(northAmericaPhoneNumber);
                }
                if (!TextUtils.isEmpty(codeStartWithPlus)) {
                    queryBuilder.append("OR phoneNumber LIKE ? ");
                    selectionArgs.add(codeStartWithPlus);
                }
                queryBuilder.append("OR memberId IN (SELECT RCSUserId FROM tbContactInfoDetail WHERE ContactId in (SELECT id FROM tbZippieContacts WHERE (CASE WHEN firstname IS NOT NULL THEN firstname ELSE '' END) || ' ' || (CASE WHEN lastname IS NOT NULL THEN lastname ELSE '' END) LIKE ? )))) ")
                        .append(") group by tbG.groupId order by deliveryDate desc ");
                selectionArgs.add(filterA);

                // toArray(new String[0]) converts the collected arguments into the String[] that
                // rawQuery takes.
                cursor = DatabaseHelper.getInstance().rawQuery(queryBuilder.toString(), selectionArgs.toArray(new String[0]));
            }
            // Both branches share this loop, so the unfiltered and filtered queries are mapped the
            // same way by readMessageGroup.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageGroupObject msgGroup = CursorEntityMapper.readMessageGroup(cursor);
                    listGroup.add(msgGroup);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listGroup;
    }

    /**
     * Sets creatorid on the matching group and returns the number of affected rows, or -1 on
     * SQLException; String.valueOf stores a null creatorId as the text "null".
     */
    public int updateGroupCreator(String groupId, String creatorId) {
        String queryString;
        Cursor cursor = null;
        int result = -1;

        queryString = "UPDATE " + GROUP_TABLE + " SET creatorid=? where groupId = ?";

        try {
            ContentValues values = new ContentValues();
            values.put("creatorid", String.valueOf(creatorId));
            result = DatabaseHelper.getInstance().update(GROUP_TABLE, values, "groupId = ?", new String[]{String.valueOf(groupId)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes only the tbGroup row for the id as given; its tbMember rows remain until
     * deleteMembersOfGroup is called. Returns the number of rows deleted, or 0 on error.
     */
    public int deleteGroup(String groupID) {
        int count = 0;
        try {
            String where = "groupId = ?";
            String[] whereArgs = new String[]{String.valueOf(groupID)};
            count = DatabaseHelper.getInstance().delete(GROUP_TABLE, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Skips null members, empty member ids and the id returned by
     * SaveData.getInstance().getRCSUserId(), returning 0 for these; -1 means an exception was
     * caught. There is no duplicate check, so calling isMemberInGroup first avoids a second row
     * for the same pair.
     */
    public long insertMember(MessageMemberObject member) {
        long result = 0;
        if (member != null && !TextUtils.isEmpty(member.getMemberId())
                && !member.getMemberId().equals(SaveData.getInstance().getRCSUserId())) {
            try {
                ContentValues values = new ContentValues();
                values.put("memberId", member.getMemberId());
                values.put("groupId", member.getGroupId());
                values.put("phoneNumber", member.getPhoneNumber());
                values.put("memberType", member.getMemberType());
                values.put("IM", member.getIM());
                values.put("VM", member.getVM());
                // The member's getWS value goes into Backup3, which getMemberNickname reads back.
                values.put("Backup3", member.getWS());
                result = DatabaseHelper.getInstance().insert(MEMBER_TABLE, values);
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
        }
        return result;
    }

    /**
     * Stores "1" or "0" in Backup3 for the normalized id, which isGroupBackup3Enabled reads back;
     * an empty id does nothing.
     */
    public void setGroupBackup3(String groupId, boolean isSend) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {

            DatabaseHelper.getInstance().execSQLWithArgs("update tbGroup set Backup3 = ? where groupId = ? ", new Object[]{isSend ? "1" : "0", ContactHelper.getLocalPart(groupId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the time as decimal text in Backup4 so that getGroupBackup4 can parse it back with
     * Long.valueOf.
     */
    public void setGroupBackup4(String groupId, long time) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            ContentValues valuesGroup = new ContentValues();
            valuesGroup.put("Backup4", String.valueOf(time));
            DatabaseHelper.getInstance().update(GROUP_TABLE, valuesGroup, " groupId = ?", new String[]{ContactHelper.getLocalPart(groupId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a time of 0 or less with DateUtils.now() and stores it in Backup5 beside the name.
     * An empty or null name skips both the update and the event.
     */
    public void updateGroupName(String groupId, String name, long time) {
        if (time <= 0) {
            time = DateUtils.now();
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                // Trimming happens after the empty check, so a name made only of spaces is stored
                // as an empty string and still fires the event.
                name = name.trim();

                // The update uses groupId as given, while the event carries its local part. The
                // event is sent only when execSQLWithArgs does not throw.
                DatabaseHelper.getInstance().execSQLWithArgs("UPDATE tbGroup SET groupName = ? , Backup5 = ? where groupId = ?", new Object[]{name, String.valueOf(time), groupId});

                EventDispatcher.getInstance().notifyGroupNameChanged(ContactHelper.getLocalPart(groupId), name);
            } catch (SQLException e) {
                e.printStackTrace();
                ZippiLog.v("Can not update group name due to reason::" + e.toString());
            }
        }
    }

    /**
     * Writes isDeleted for the normalized id and returns the number of affected rows, or -1 on
     * SQLException. searchGroups hides rows where this value is 1; getAllGroups still lists them.
     */
    public int updateGroupDeleted(String groupId, int isDeleted) {
        String queryString;
        Cursor cursor = null;
        int result = -1;

        groupId = ContactHelper.getLocalPart(groupId);

        queryString = "UPDATE " + GROUP_TABLE + " SET isDeleted=? where groupId = ?";

        try {
            ContentValues values = new ContentValues();
            values.put("isDeleted", isDeleted);
            result = DatabaseHelper.getInstance().update(GROUP_TABLE, values, "groupId = ?", new String[]{String.valueOf(groupId)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Copies account fields onto every tbMember row of that member in all groups, matched by the
     * local part of the account's RcsUserId.
     */
    public void updateMemberAccount(AccountObject account) {
        try {
            ContentValues values = new ContentValues();
            String phoneNumber = account.getPhoneNumber();
            // The leading "+" is dropped, so "+15551234" is stored as "15551234", the form
            // getMemberIdByPhone matches. An empty number is left out of values, so the stored
            // number is kept.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.substring(1);
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                values.put("phoneNumber", phoneNumber);
            }
            // IM, VM, Backup3, Backup1 and Backup2 are always put, so null account fields
            // overwrite existing values with NULL.
            values.put("IM", account.getIM());
            values.put("VM", account.getVM());
            values.put("Backup3", account.getWS());
            values.put("Backup1", account.getDisplayName());
            values.put("Backup2", account.getAvatarThumbnail());

            DatabaseHelper.getInstance().update(MEMBER_TABLE, values, "memberId = ?", new String[]{ContactHelper.getLocalPart(account.getRcsUserId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores deleteChatAt for the normalized id and returns the number of affected rows, or -1 on
     * SQLException.
     */
    public int updateDeleteChatAt(String groupId, long deleteChatAt) {
        String queryString;
        Cursor cursor = null;
        int result = -1;

        groupId = ContactHelper.getLocalPart(groupId);

        queryString = "UPDATE " + GROUP_TABLE + " SET delete_chat_at=? where groupId = ?";

        try {
            ContentValues values = new ContentValues();
            values.put("delete_chat_at", deleteChatAt);
            result = DatabaseHelper.getInstance().update(GROUP_TABLE, values, "groupId = ?", new String[]{String.valueOf(groupId)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * With an empty or null id the update has no where clause and sets Backup1 on every group row;
     * otherwise only the normalized id is changed.
     */
    public void setGroupBackup1(String groupId, boolean isJoining) {
        try {
            if (TextUtils.isEmpty(groupId)) {
                DatabaseHelper.getInstance().execSQLWithArgs("update tbGroup set Backup1 = ?", new Object[]{isJoining ? "1" : "0"});
            } else {
                DatabaseHelper.getInstance().execSQLWithArgs("update tbGroup set Backup1 = ? where groupId = ? ", new Object[]{isJoining ? "1" : "0", ContactHelper.getLocalPart(groupId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty phone returns -1 without touching the database. Otherwise a leading "+" is removed
     * and every row of the member is updated; the method returns the number of affected rows.
     */
    public int updateMemberPhone(String memberId, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return -1;
        }
        int result = -1;
        try {
            ContentValues values = new ContentValues();
            phone = !TextUtils.isEmpty(phone) && phone.startsWith("+") ? phone.substring(1) : phone;
            values.put("phoneNumber", phone);
            result = DatabaseHelper.getInstance().update(MEMBER_TABLE, values, "memberId = ?", new String[]{String.valueOf(memberId)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * delete all member of one group
     */
    public int deleteMembersOfGroup(String groupID) {
        // Removes every member row for the id as given and returns the number deleted, or 0 on
        // error.
        int count = 0;
        try {
            String where = "groupId = ?";
            String[] whereArgs = new String[]{String.valueOf(groupID)};
            count = DatabaseHelper.getInstance().delete(MEMBER_TABLE, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * delete one member of a group
     */
    public int deleteMember(String groupID, String memberId) {
        // Both ids pass through getLocalPart here, unlike the id in deleteMembersOfGroup.
        int count = 0;
        try {
            String where = "groupId = ? and memberId = ?";
            String[] whereArgs = new String[]{ContactHelper.getLocalPart(groupID), ContactHelper.getLocalPart(memberId)};
            count = DatabaseHelper.getInstance().delete(MEMBER_TABLE, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Stores the time as decimal text in Backup2, which getGroupBackup2 reads back as a long; an
     * empty id does nothing.
     */
    public void setGroupBackup2(String groupId, long time) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            ContentValues valuesGroup = new ContentValues();
            valuesGroup.put("Backup2", String.valueOf(time));
            DatabaseHelper.getInstance().update(GROUP_TABLE, valuesGroup, " groupId = ?", new String[]{ContactHelper.getLocalPart(groupId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
