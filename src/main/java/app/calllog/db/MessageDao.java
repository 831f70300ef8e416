/*
 * Stores and queries chat messages and their side data in the app's SQLite database on Android:
 * the message table plus chunk-upload rows, link previews, translations, per-conversation
 * translation and background settings, media status, payment orders, group seen receipts and
 * deleted-message markers. Every statement goes through the DatabaseHelper singleton, and
 * CursorEntityMapper turns result rows into entity objects. The seqSend value is the key that ties
 * a message row to its rows in the side tables, and the two private query builders join those
 * tables onto each message by it. A conversation is keyed by groupId when that column is non-blank
 * and by userId otherwise; messageType 1 marks received messages and 0 sent ones. Most methods
 * catch exceptions, print them and return a sentinel such as -1, 0, false, null or an empty or
 * partly filled list.
 */
package app.calllog.db;

import app.image.ImageProcessor;
import app.event.EventDispatcher;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;
import app.util.TextFormatter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ChunkFileObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.entities.MessageSettingObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.TranslateType;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton DAO with no per-instance state; all persistent state lives in the database reached
 * through DatabaseHelper, so callers share one object through getInstance.
 */
public class MessageDao {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads; the field is public, so code outside getInstance can also read or
     * replace it.
     */
    public static volatile MessageDao instance;
    public static final String MESSAGE_TABLE = "tbMessage";
    public static final String CHUNK_FILE_TABLE = "tbChunkFile";
    public static final String YOUTUBE_LINK_TABLE = "tb_youtube_link";
    public static final String TRANSLATE_TABLE = "tbTranslateTable";
    public static final String CONVERSATION_TABLE = "tbConversationTable";
    public static final String MESSAGE_SETTING_TABLE = "tbMessageSettingTable";
    public static final String MESSAGE_MEDIA_TABLE = "tbMessageMediaTable";
    public static final String MESSAGE_PAYMENT_TABLE = "tbMessagePayment";
    public static final String MESSAGE_GROUP_SEEN_TABLE = "tbMessageGroupSeen";

    /**
     * Lazily creates the single instance; the first null test skips locking once it exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static MessageDao getInstance() {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao();
                }
            }
        }
        return instance;
    }

    // Quotes a value as an SQL string literal.
    private static String toSqlLiteral(Object value) {
        // String.valueOf turns a null argument into the four-letter text null, so the result is
        // the quoted text rather than SQL NULL; sqlEscapeString wraps the value in single quotes
        // and doubles any embedded quote, so it's becomes 'it''s'. Used wherever a value is
        // spliced into SQL text instead of bound as a parameter.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Message query with translation, link and media data; a non-empty isGroup joins the conversation by group id.
    private String buildBaseMessageQuery(Boolean... isGroup) {
        // The aliases give the mapper stable column names: Backup1, Backup2 and Backup3 of the
        // message table come out as responseSeen, ack and nid, and the link-preview Backup columns
        // as HostName, MediaType, Code and FullLinkUrl. The string ends at the FROM clause, so
        // callers append their own WHERE, GROUP BY and ORDER BY.
        String sqlString = "SELECT distinct tbM._id ,tbM.userId, tbM.message,tbM.sendDate as sendDate,tbM.deliveryDate as deliveryDate ,tbM.status, tbM.mediaType, tbM.messageType,tbM.groupId,tbM.seqSend,tbM.Backup1 as responseSeen, tbM.Backup2 as ack,tbM.Backup3 as nid,  tbTr.translate_from as translate_from , tbTr.translate_to as translate_to , tbTr.language_name_to as language_name_to, tbTr.language_code_to as language_code_to ,tbTr.language_name_from as language_name_from, tbTr.language_code_from as language_code_from, tbTr.translate_type as translate_type, tbTr.Backup2 as translate_status,  tbYr.title as title, tbYr.thumbnail_url as thumbnail_url ,tbYr.youtube_link as youtube_link ,tbYr.is_one_link as is_one_link, tbYr.Backup1 as HostName, tbYr.Backup2 as MediaType , tbYr.Backup3 as Code, tbYr.Backup4 as FullLinkUrl ,  tbCS.Backup1 as AutoTranslation, tbMMT.media_status as MessageMediaStatus FROM  tbMessage as tbM";
        // Only the presence of a vararg matters, not its value: passing true or false both join
        // conversation settings on groupId, and calling with no arguments joins them on userId.
        if (isGroup != null && isGroup.length > 0) {
            sqlString += " LEFT JOIN tbConversationTable as tbCS ON tbCS.conversation_id = tbM.groupId";
        } else {
            sqlString += " LEFT JOIN tbConversationTable as tbCS ON tbCS.conversation_id = tbM.userId";
        }
        // Translation, link preview and media status are all joined by seqSend with LEFT JOIN, so
        // a message without them still appears with null columns; if a side table holds several
        // rows for one seqSend the message repeats, which is why callers add GROUP BY tbM._id.
        sqlString += " LEFT JOIN tbTranslateTable as tbTr on tbTr.seqSend = tbM.seqSend LEFT JOIN tb_youtube_link as tbYr on tbYr.seqSend = tbM.seqSend LEFT JOIN tbMessageMediaTable as tbMMT on tbMMT.seqSend = tbM.seqSend";
        return sqlString;
    }

    // Same as buildBaseMessageQuery, plus the sender's contact, member and unknown-contact data.
    private String buildMessageQueryWithContacts(Boolean... isGroup) {
        // Adds the sender's identity: tbCTD collapses contact details to one row per RCSUserId,
        // tbCTDA picks one avatar row per ContactId from details whose AvatarThumbnail is not the
        // text 'null', tbCT supplies names and phone list, tbMB the group member phone and tbUNK
        // the phone of an unknown contact.
        String sqlString = "SELECT distinct tbM._id ,tbM.userId, tbM.message,tbM.sendDate as sendDate,tbM.deliveryDate as deliveryDate ,tbM.status, tbM.mediaType, tbM.messageType,tbM.groupId,tbM.seqSend,tbM.Backup1 as responseSeen, tbM.Backup2 as ack,tbM.Backup3 as nid,tbCTD.ContactId,tbCT.firstname, tbCT.Backup1 ,tbCT.Backup2,tbCT.lastname,tbCT.listphone,tbMB.phoneNumber as PhoneNumber,tbUNK.PhoneNumber as UnknowPhoneNumber,  tbTr.translate_from as translate_from , tbTr.translate_to as translate_to , tbTr.language_name_to as language_name_to, tbTr.language_code_to as language_code_to ,tbTr.language_name_from as language_name_from, tbTr.language_code_from as language_code_from, tbTr.translate_type as translate_type, tbTr.Backup2 as translate_status,  tbYr.title as title, tbYr.thumbnail_url as thumbnail_url ,tbYr.youtube_link as youtube_link ,tbYr.is_one_link as is_one_link, tbYr.Backup1 as HostName, tbYr.Backup2 as MediaType , tbYr.Backup3 as Code, tbYr.Backup4 as FullLinkUrl ,  tbCTDA.AvatarThumbnail as AvatarThumbnail , tbCS.Backup1 as AutoTranslation, tbMMT.media_status as MessageMediaStatus FROM  tbMessage as tbM LEFT JOIN tbMember as tbMB ON tbM.userId = tbMB.memberId LEFT JOIN (SELECT * FROM tbContactInfoDetail GROUP BY RCSUserId HAVING count(RCSUserId) > 0) as tbCTD ON tbCTD.RCSUserId = tbM.userId LEFT JOIN ((select * from (select * from tbContactInfoDetail where  AvatarThumbnail != 'null'  ORDER BY Phone DESC) group by ContactId)) as tbCTDA ON tbCTDA.ContactId = tbCTD.ContactId LEFT JOIN tbZippieContacts as tbCT on tbCTD.ContactId=tbCT.id  LEFT JOIN tbUnknownContact as tbUNK ON tbM.userId = tbUNK.RCSUserId";
        // Same rule as buildBaseMessageQuery: any vararg switches the conversation-settings join
        // from userId to groupId.
        if (isGroup != null && isGroup.length > 0) {
            sqlString += " LEFT JOIN tbConversationTable as tbCS ON tbCS.conversation_id = tbM.groupId";
        } else {
            sqlString += " LEFT JOIN tbConversationTable as tbCS ON tbCS.conversation_id = tbM.userId";
        }
        sqlString += " LEFT JOIN tbTranslateTable as tbTr on tbTr.seqSend = tbM.seqSend LEFT JOIN tb_youtube_link as tbYr on tbYr.seqSend = tbM.seqSend LEFT JOIN tbMessageMediaTable as tbMMT on tbMMT.seqSend = tbM.seqSend";
        return sqlString;
    }

    // Latest message of each conversation, optionally filtered by a keyword that matches text, names or phone numbers.
    public List<MessageThreadObject> getMessageThreads(String pKeyword, String pUserCondition, int pOffset, int pLimit, boolean pOnlyGroups) {
        // A non-positive pLimit means no paging at all; otherwise SQLite's offset,count form is
        // used, so pOffset 20 and pLimit 10 give " LIMIT 20,10" and return threads 21 to 30. The
        // clause is appended after grouping, so it counts threads rather than messages.
        String limitClause = pLimit > 0 ? " LIMIT " + pOffset + "," + pLimit : "";
        List<MessageThreadObject> threads = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The base filter drops status-update, switch-call-mode and banner rows so none of
            // them can become the latest message shown for a thread; inputPhone and groupName come
            // from correlated subqueries, and groupName stays null for one-to-one rows because its
            // condition requires a non-blank groupId.
            String query = "SELECT distinct tbM._id, tbM.userId, tbM.message, tbM.sendDate as sendDate, tbM.deliveryDate as deliveryDate, tbM.status, tbM.mediaType, tbM.messageType, tbM.seqSend, tbM.groupId, tbM.Backup1 as responseSeen, tbCTD.ContactId,tbCTD.Backup2,tbCTD.Backup5 as wishlist,tbUNK.PhoneNumber,(Select value from tbBackup where foreignColumn = tbM.userId limit 1) as inputPhone, tbCT.firstname, tbCT.Backup1,tbCT.Backup2, tbCT.lastname, tbCT.listphone,(Select groupName from tbGroup where (tbM.groupId is not null and  trim (tbM.groupId) > 0) AND tbM.groupId = tbGroup.groupId ) as groupName , tbCTDA.AvatarThumbnail as AvatarThumbnail  FROM  tbMessage as tbM LEFT JOIN tbUnknownContact as tbUNK ON tbUNK.RCSUserId = tbM.userId LEFT JOIN (SELECT * FROM tbContactInfoDetail GROUP BY RCSUserId HAVING count(RCSUserId) > 0) as tbCTD ON tbCTD.RCSUserId = tbM.userId LEFT JOIN ((select * from (select * from tbContactInfoDetail where  AvatarThumbnail != 'null'  ORDER BY Phone DESC) group by ContactId)) as tbCTDA ON tbCTDA.ContactId = tbCTD.ContactId LEFT JOIN tbZippieContacts as tbCT on tbCTD.ContactId = tbCT.id WHERE tbM.mediaType !="
                    + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode();
            // Restricts the list to group threads by requiring a groupId that is not null and not
            // blank after trimming.
            if (pOnlyGroups) {
                query += " AND (tbM.groupId is not null AND LENGTH(TRIM(tbM.groupId)) > 0)";
            }
            // hasKeyword drives both the extra WHERE text and whether bind arguments are passed at
            // the end; when it is false the query has no placeholders and rawQuery gets null.
            boolean hasKeyword = !TextUtils.isEmpty(pKeyword);
            String keyword;
            if (hasKeyword) {
                // The "AND (" opened here stays open: every later OR branch is appended inside it
                // and the final "))) " closes it. The first three tests make a bound value that is
                // null, blank or exactly "+" match every row; otherwise a row passes when its
                // plain-text message (mediaType 0) contains the keyword. This string holds four of
                // the six placeholders.
                String keywordQuery = query
                        + " AND ( ? IS NULL OR LENGTH(TRIM(?)) = 0 OR ? = '+' OR ( (tbM.message) like ? AND tbM.mediaType =0 )";
                // Inside this branch the keyword is already known to be non-empty; the UTF-8 round
                // trip rebuilds the same text, and if the encoding call throws, keyword keeps the
                // value of pKeyword it was given first.
                if (!TextUtils.isEmpty(pKeyword)) {
                    keyword = pKeyword;
                    try {
                        keyword = new String(pKeyword.getBytes("UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    keyword = pKeyword;
                }
                // Three search forms feed the phone LIKE tests: the raw keyword, prefixPattern for
                // numbers typed with the 521 prefix, and phonePattern as a normalized
                // country-code-plus-number prefix; any of them left empty contributes no test.
                String phonePattern;
                String prefixPattern;
                boolean isPhone;
                // A result of 0 from validatePhone makes the keyword count as a phone number; any
                // other result clears both patterns and isPhone, which turns every phone branch
                // below into its bare "1=0" seed and so never matches.
                if (InputValidator.validatePhone(keyword, true) == 0) {
                    // numbers stored with the "521" prefix are also matched as "52"
                    prefixPattern = !TextUtils.isEmpty(keyword) && keyword.startsWith("521")
                            ? "52" + keyword.substring(3) + "%" : "";
                    // A leading "+" is stripped so stored digits can match: "+5215512345678"
                    // becomes "5215512345678", which the 521 rewrite below turns into
                    // "525512345678%". prefixPattern stays empty in this case because the keyword
                    // itself starts with "+".
                    if (keyword.startsWith("+")) {
                        phonePattern = keyword.substring(1);
                    } else {
                        // Without "+", the number is parsed against the default region and rebuilt
                        // as country code followed by national number; if parsing gives null, a
                        // leading "00" is dropped instead, and any other input yields no
                        // normalized pattern.
                        PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parse(keyword, PhoneNumberFormatter.getInstance().getDefaultRegion());
                        if (phoneObject != null) {
                            phonePattern = phoneObject.getCountryCode() + phoneObject.getNationalNumber();
                        } else if (keyword.startsWith("00")) {
                            // replaceFirst works on a regex, but "00" has no special characters,
                            // and because the keyword starts with "00" it is the leading pair that
                            // goes: "004412345" becomes "4412345".
                            phonePattern = keyword.replaceFirst("00", "");
                        } else {
                            phonePattern = "";
                        }
                    }
                    // The trailing "%" turns the normalized number into a prefix match, so
                    // "525512345678%" also finds stored numbers with further digits after it.
                    if (!TextUtils.isEmpty(phonePattern)) {
                        if (phonePattern.startsWith("521")) {
                            phonePattern = "52" + phonePattern.substring(3);
                        }
                        phonePattern = phonePattern + "%";
                    }
                    isPhone = true;
                } else {
                    prefixPattern = "";
                    phonePattern = "";
                    isPhone = false;
                }
                // Wrapping in "%" makes the name and message tests substring matches; a lone "+"
                // is left bare so the "? = '+'" test above still sees it and lets every row
                // through.
                if (!TextUtils.isEmpty(keyword) && !keyword.equals("+")) {
                    keyword = "%" + keyword + "%";
                }
                // pUserCondition is a caller-supplied SQL condition in which each "?" is replaced
                // by (tbM.userId), so it adds no bind parameters; for example "? IN ('a','b')"
                // becomes "(tbM.userId) IN ('a','b')". It is OR-ed into the keyword group as raw
                // SQL text.
                String userQuery = !TextUtils.isEmpty(pUserCondition)
                        ? keywordQuery + " OR ( " + pUserCondition.replace("?", "(tbM.userId)") + ")" : keywordQuery;
                // The localized label for the current user stands in as the sender name of the
                // user's own group messages, so searching that word finds threads where the user
                // wrote last.
                String you = ZippieApplication.instance.getString(R.string.common_you_str);
                // The fifth placeholder compares the keyword with the sender name: the label for
                // own group messages, otherwise first and last name joined by a space with nulls
                // treated as empty. Each phone group starts with "1=0" so it is false when no
                // pattern applies, and the patterns are spliced through toSqlLiteral because they
                // are not bound. The member subquery matches a group thread when any member's
                // phone or saved name matches; its name LIKE is the sixth placeholder. The last
                // branch searches unknown-contact numbers only for rows with no saved contact.
                query = new StringBuilder().append(userQuery)
                        .append(" OR ((case when tbM.messageType = 0 AND tbM.groupId IS NOT NULL and LENGTH(TRIM(tbM.groupId)) > 0 then '")
                        .append(you)
                        .append("' else ((CASE WHEN tbCT.firstname IS NOT NULL THEN tbCT.firstname ELSE '' END) || ' ' || (CASE WHEN tbCT.lastname IS NOT NULL THEN tbCT.lastname ELSE '' END)) end) like ?) OR (tbCTD.Phone IS NOT NULL AND LENGTH(tbCTD.Phone) > 0 AND ( 1=0 ")
                        .append(isPhone && !TextUtils.isEmpty(keyword) ? "OR tbCTD.Phone LIKE " + toSqlLiteral(keyword) : "")
                        .append(!TextUtils.isEmpty(prefixPattern) ? "OR tbCTD.Phone LIKE " + toSqlLiteral(prefixPattern) : "")
                        .append(!TextUtils.isEmpty(phonePattern) ? "OR tbCTD.Phone LIKE " + toSqlLiteral(phonePattern) : "")
                        .append(")) OR (tbM.groupId IS NOT NULL AND LENGTH(tbM.groupId) > 0 AND tbM.groupId IN (SELECT groupId FROM tbMember WHERE 1 = 0 ")
                        .append(isPhone && !TextUtils.isEmpty(keyword) ? "OR phoneNumber LIKE " + toSqlLiteral(keyword) + " " : "")
                        .append(!TextUtils.isEmpty(prefixPattern) ? "OR phoneNumber LIKE " + toSqlLiteral(prefixPattern) + " " : "")
                        .append(!TextUtils.isEmpty(phonePattern) ? "OR phoneNumber LIKE " + toSqlLiteral(phonePattern) + " " : "")
                        .append("OR memberId IN (SELECT RCSUserId FROM tbContactInfoDetail WHERE ContactId in (SELECT id FROM tbZippieContacts WHERE (CASE WHEN firstname IS NOT NULL THEN firstname ELSE '' END) || ' ' || (CASE WHEN lastname IS NOT NULL THEN lastname ELSE '' END) LIKE ? )))) OR ((tbCTD.ContactId IS NULL OR LENGTH(tbCTD.ContactId) = 0) AND (1 = 0 ")
                        .append(isPhone && !TextUtils.isEmpty(keyword) ? "OR tbUNK.PhoneNumber LIKE " + toSqlLiteral(keyword) + " " : "")
                        .append(!TextUtils.isEmpty(prefixPattern) ? "OR tbUNK.PhoneNumber LIKE " + toSqlLiteral(prefixPattern) + " " : "")
                        .append(!TextUtils.isEmpty(phonePattern) ? "OR tbUNK.PhoneNumber LIKE " + toSqlLiteral(phonePattern) + " " : "")
                        .append("))) ").toString();
            } else {
                // With no keyword the value is never bound, since rawQuery receives null arguments
                // in that case.
                keyword = pKeyword;
            }
            // Sorting the inner rows by delivery date, id and conversation key arranges them
            // before the outer query groups them.
            String orderedQuery = query
                    + " ORDER BY tbM.deliveryDate, tbM._id,(CASE WHEN (groupId is null OR LENGTH(TRIM(groupId)) = 0) THEN userId ELSE groupId END)";
            // The outer query groups by conversation key (non-blank groupId, else userId); because
            // max(deliveryDate) is in the select list, SQLite takes the other columns from the row
            // with the largest deliveryDate, so each group yields its latest message. Threads are
            // then ordered newest first and paged.
            String threadQuery = "Select *, max(deliveryDate) from (" + orderedQuery
                    + ") GROUP BY (CASE WHEN (groupId is null OR LENGTH(TRIM(groupId)) = 0) THEN userId ELSE groupId END) order by deliveryDate  desc "
                    + limitClause;
            // Exactly six placeholders exist when a keyword is present: four in keywordQuery, one
            // for the name match and one in the member-name subquery. Adding or removing a "?" in
            // those strings requires changing this array to match.
            cursor = DatabaseHelper.getInstance().rawQuery(threadQuery,
                    hasKeyword ? new String[]{keyword, keyword, keyword, keyword, keyword, keyword} : null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    threads.add(CursorEntityMapper.readMessageThread(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Any exception, including one raised while mapping rows, leaves the threads read so
            // far in the list that is returned.
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return threads;
    }

    /**
     * Moves every sent message (messageType 0) whose status is still SENDING to ERROR in one
     * update, regardless of conversation; failures are only printed.
     */
    public void markSendingAsError() {
        try {
            final ContentValues cv = new ContentValues();
            cv.put("status", OutgoingMessageStatusType.ERROR.getTypeCode());
            DatabaseHelper.getInstance().update(MessageDao.MESSAGE_TABLE, cv,
                    "status = ? and messageType = ?", new String[]{OutgoingMessageStatusType.SENDING.getTypeCode() + "", "0"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts received messages (messageType 1) with UNREAD status; for a user it counts only
     * one-to-one rows (groupId null or empty) so group traffic from the same sender is excluded.
     * Returns -1 when no cursor or row comes back or the query throws.
     */
    public int countUnreadMessages(String userOrGroupId, boolean isGroup) {
        Cursor cursor = null;
        try {
            String query = isGroup
                    ? "SELECT count( *) as count FROM tbMessage where groupId= ?  and messageType = ? and status = ?"
                    : "SELECT count( *) as count FROM tbMessage where userId = ? and (groupId is null or groupId ='') and messageType = ? and status = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(
                    query, new String[]{userOrGroupId, "1", IncomingMessageStatusType.UNREAD.getTypeCode() + ""});
            if (cursor == null || !cursor.moveToFirst()) {
                return -1;
            }
            return CursorEntityMapper.readCount(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns seqSends of sent one-to-one messages to the same user that were delivered before the
     * given message, ordered newest first; despite its name, pCommitTimeStampSync is bound as the
     * required status value. Clear-action rows are excluded, and GROUP BY _id keeps one entry per
     * message.
     */
    public List<String> getOlderSeqSends(MessageObject pOutputMessageObject, int pCommitTimeStampSync) {
        ArrayList<String> listOfSeqsend = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery(
                    " Select seqSend from tbMessage WHERE userId = ? AND mediaType != ? AND (groupId IS NULL OR groupId = '') AND deliveryDate < ? AND status = ? AND messageType = ? GROUP BY  _id ORDER BY deliveryDate DESC",
                    new String[]{pOutputMessageObject.getUserId(), MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + "", pOutputMessageObject.getDeliveryDate() + "", pCommitTimeStampSync + "", "0"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    listOfSeqsend.add(CursorEntityMapper.readSeqSend(cursor));
                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return listOfSeqsend;
    }

    /**
     * True when the group holds at least one message with an earlier deliveryDate than
     * pDeliveryDate; a missing cursor, an empty result or an exception gives false.
     */
    public boolean hasOlderGroupMessages(String pGroupId, long pDeliveryDate) {
        boolean hasOlderMessage = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("Select * from tbMessage where groupId = ? and deliveryDate < ?",
                    new String[]{pGroupId, pDeliveryDate + ""});

            if (cursor == null || !cursor.moveToFirst()) {
                return hasOlderMessage;
            }
            hasOlderMessage = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasOlderMessage;
    }

    /**
     * True when at least one message of the group has exactly this media type.
     */
    public boolean hasGroupMessageOfMediaType(String pGroupId, int pMediaType) {
        boolean hasMessage = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("Select * from tbMessage where groupId = ? and mediaType = ?",
                    new String[]{pGroupId, String.valueOf(pMediaType)});

            if (cursor == null || !cursor.moveToFirst()) {
                return hasMessage;
            }
            hasMessage = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasMessage;
    }

    /**
     * Lists the seqSend of every message in the group; rows whose seqSend is empty are skipped,
     * and failures return whatever was collected.
     */
    public List<String> getGroupSeqSends(String pGroupId) {
        List<String> seqsends = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(MESSAGE_TABLE,
                    new String[]{"seqSend"},
                    "groupId = ?",
                    new String[]{pGroupId}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return seqsends;
            }
            do {
                String string = CursorEntityMapper.readSeqSend(cursor);
                if (!TextUtils.isEmpty(string))
                    seqsends.add(string);
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return seqsends;
    }

    /**
     * Same as getGroupSeqSends but for one-to-one messages of the user, excluding rows that belong
     * to a group.
     */
    public List<String> getUserSeqSends(String pUserId) {
        List<String> seqsends = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(MessageDao.MESSAGE_TABLE,
                    new String[]{"seqSend"},
                    "userId = ? and (groupId is null or groupId ='')",
                    new String[]{pUserId}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return seqsends;
            }
            do {
                String string = CursorEntityMapper.readSeqSend(cursor);
                if (!TextUtils.isEmpty(string))
                    seqsends.add(string);
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return seqsends;
    }

    /**
     * Sets ChunkFileId on every chunk row with this seqSend and returns the number of rows
     * changed; 0 means no row matched and -1 means the update threw.
     */
    public long updateChunkFileId(String pChunkFileId, String pChunkSeqSend) {
        final ContentValues values = new ContentValues();
        long updated = -1;
        try {
            values.put("ChunkFileId", pChunkFileId);
            updated = DatabaseHelper.getInstance().update(CHUNK_FILE_TABLE,
                    values,
                    "seqSend = ?",
                    new String[]{String.valueOf(pChunkSeqSend)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    /**
     * Removes all chunk rows for the seqSend and returns how many went; -1 if the delete threw.
     */
    public int deleteChunkFilesBySeqSend(String pSeqSend) {
        int deleted = -1;
        try {
            deleted = DatabaseHelper.getInstance()
                    .delete(CHUNK_FILE_TABLE, "seqSend = ?",
                            new String[]{pSeqSend});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * The number of chunk rows stored for the seqSend, or -1 on failure.
     */
    public int countChunkFilesBySeqSend(String pSeqSend) {
        int count = -1;
        Cursor cursor = null;
        try {
            // count(*) always yields one row, so -1 comes back only from a null cursor or an
            // exception, and a seqSend with no rows gives 0.
            cursor = DatabaseHelper.getInstance().rawQuery(
                    "SELECT count(*) FROM " + CHUNK_FILE_TABLE + " WHERE seqSend = ?", new String[]{pSeqSend});
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

    /**
     * Returns the ChunkFileId of the seqSend, or null when no row exists; if several chunk rows
     * share the seqSend, the loop keeps the value from the last row read.
     */
    public String getChunkFileId(String pSeqSend) {
        String mChunkfileId = null;
        Cursor cursor = null;
        try {
            String query = "SELECT ChunkFileId FROM  tbChunkFile  WHERE seqSend = " + toSqlLiteral(pSeqSend);

            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mChunkfileId = cursor.getString(cursor.getColumnIndex("ChunkFileId"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mChunkfileId;
    }

    /**
     * Never returns null: with no matching row the freshly built object comes back with CID and
     * TimeUpload unset, and with several rows the last one read wins.
     */
    public ChunkFileObject getChunkFileObject(String pSeqSend) {
        ChunkFileObject mChunkFileObject = new ChunkFileObject();
        Cursor cursor = null;
        try {
            String query = "SELECT CID,TimeUpload  FROM  tbChunkFile  WHERE seqSend = " + toSqlLiteral(pSeqSend);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mChunkFileObject.setCID(cursor.getString(cursor.getColumnIndex("CID")));
                    mChunkFileObject.setTimeUpload(cursor.getString(cursor.getColumnIndex("TimeUpload")));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mChunkFileObject;
    }

    /**
     * Finds every stored preview for the exact link text, across all messages that used it; an
     * empty list means none or an error.
     */
    public ArrayList<ParseLinkObject> getYoutubeLinks(String pLink) {
        ArrayList<ParseLinkObject> mParseLinkObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT title,thumbnail_url,youtube_link,seqSend,Backup1 as HostName,Backup2 as MediaType , Backup3 as Code, Backup4 as FullLinkUrl FROM tb_youtube_link WHERE  youtube_link = "
                    + toSqlLiteral(pLink);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mParseLinkObject.add(CursorEntityMapper.readParseLink(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mParseLinkObject;
    }

    // Inserts the link, or replaces the row that already has the same seqSend and link.
    public int insertYoutubeLink(ParseLinkObject pParseLinkObject) {
        Cursor cursor = null;
        try {
            final StringBuilder sb = new StringBuilder();
            // The first value is a subselect for the _id of a row with the same seqSend and link,
            // so INSERT OR REPLACE overwrites that row; when none exists the subselect yields
            // NULL. Null host name, media type, full link, title and thumbnail become empty
            // strings, while code, link and seqSend go straight through toSqlLiteral, so a null
            // there is stored as the text null. is_one_link is stored as 1 or 0.
            sb.append("INSERT OR REPLACE INTO tb_youtube_link (_id,Backup1,Backup2,Backup3,Backup4,title,thumbnail_url,youtube_link,seqSend,is_one_link) VALUES ((SELECT _id FROM tb_youtube_link WHERE seqSend = ")
                    .append(toSqlLiteral(pParseLinkObject.getSeqSend())).append(" and youtube_link = ")
                    .append(toSqlLiteral(pParseLinkObject.getParseUrl())).append(") , ")
                    .append(toSqlLiteral(pParseLinkObject.getHostName() == null ? "" : pParseLinkObject.getHostName())).append(" , ")
                    .append(toSqlLiteral(pParseLinkObject.getMediaType() == null ? "" : pParseLinkObject.getMediaType())).append(" , ")
                    .append(toSqlLiteral(pParseLinkObject.getCode())).append(" , ")
                    .append(toSqlLiteral(pParseLinkObject.getFullLinkUrl() == null ? "" : pParseLinkObject.getFullLinkUrl())).append(" , ")
                    .append(toSqlLiteral(pParseLinkObject.getTitle() == null ? "" : pParseLinkObject.getTitle())).append(" , ")
                    .append(toSqlLiteral(pParseLinkObject.getThumbnailUrl() != null ? pParseLinkObject.getThumbnailUrl() : ""))
                    .append(" , ").append(toSqlLiteral(pParseLinkObject.getParseUrl())).append(" , ")
                    .append(toSqlLiteral(pParseLinkObject.getSeqSend())).append(" , ").append(pParseLinkObject.isOneLink() ? 1 : 0)
                    .append(" )");
            // The statement is run through rawQuery, and the method returns the cursor's row
            // count; a null cursor gives 0, an SQLException is printed and gives 0, and other
            // exception types propagate to the caller.
            cursor = DatabaseHelper.getInstance().rawQuery(sb.toString(), null);
            if (cursor == null) {
                return 0;
            } else {
                return cursor.getCount();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Looks up the preview stored for one link inside one message and maps only the first row;
     * null when there is none or the query fails.
     */
    public ParseLinkObject getYoutubeLinkByUrl(String pParseUrl, String pSeqSend) {
        Cursor cursor = null;
        try {
            String query = "SELECT title,thumbnail_url,youtube_link,seqSend,Backup1 as HostName,Backup2 as MediaType,Backup3 as Code, Backup4 as FullLinkUrl FROM tb_youtube_link WHERE  seqSend = "
                    + toSqlLiteral(pSeqSend) + " and youtube_link = " + toSqlLiteral(pParseUrl);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                return CursorEntityMapper.readParseLink(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Only fields with a usable value are written: a null content leaves the stored text alone and
     * a status of 0 or below leaves the status alone. If neither is set the ContentValues is
     * empty, which the Android update call rejects with an exception, so the method returns -1.
     * Otherwise it returns the number of rows with that seqSend that changed.
     */
    public long updateMessageContent(MessageObject pMessageObjectV2) {
        final ContentValues values = new ContentValues();
        long updated = -1;
        try {
            String messageContent = pMessageObjectV2.getMessageContentBodyObject().getMessageContent();
            if (messageContent != null) {
                values.put("message", messageContent);
            }
            int status = pMessageObjectV2.getMessageContentBodyObject().getStatus();
            if (status > 0) {
                values.put("status", status);
            }
            String[] whereArgs = new String[]{
                    pMessageObjectV2.getMessageContentBodyObject().getSeqSend()
            };
            updated = DatabaseHelper.getInstance().update(MESSAGE_TABLE, values,
                    "seqSend = ?", whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    public MessageObject getMessageBySeqSend(String pSeqSend) {
        MessageObject messageObjectV2 = new MessageObject();

        Cursor cursor = null;
        try {
            // Called without the group flag, so the conversation-settings join uses userId even
            // when the message belongs to a group; an unknown seqSend returns an empty
            // MessageObject rather than null, and with several joined rows the last one read wins.
            String query = buildMessageQueryWithContacts() + " WHERE tbM.seqSend = " + toSqlLiteral(pSeqSend);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageObjectV2 = CursorEntityMapper.readMessageWithContact(cursor);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2;
    }

    /**
     * Only the background URL is written, with null stored as an empty string; returns the number
     * of rows for the conversation that changed, so 0 means none existed and the caller must
     * insert instead.
     */
    public int updateMessageSetting(MessageSettingObject pMessageSettingObject) {
        int updated = 0;
        try {
            final ContentValues values = new ContentValues();
            values.put("background_url", pMessageSettingObject.getBackgroundUrl() == null ? "" : pMessageSettingObject.getBackgroundUrl());

            updated = DatabaseHelper.getInstance().update(MESSAGE_SETTING_TABLE, values,
                    "conversation_id = ? ", new String[]{
                            String.valueOf(pMessageSettingObject.getConversationId())
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    /**
     * Returns a default MessageSettingObject when the conversation has no stored setting or the
     * query fails, so callers never get null.
     */
    public MessageSettingObject getMessageSetting(String pConversationId) {
        MessageSettingObject messageSettingObject = new MessageSettingObject();
        Cursor cursor = null;
        try {
            String query = "SELECT conversation_id,background_url FROM tbMessageSettingTable WHERE conversation_id = "
                    + toSqlLiteral(pConversationId);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                messageSettingObject = CursorEntityMapper.readMessageSetting(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageSettingObject;
    }

    public ArrayList<String> getNidsByUser(String pUserId) {
        // Only moderator users, as judged by ContactHelper.isModerator, get a list; everyone else
        // gets null straight away.
        if (!ContactHelper.isModerator(pUserId)) return null;
        Cursor cursor = null;
        try {
            // Selects the nid (Backup3) of received messages from the user whose ack (Backup2) is
            // '1' and whose responseSeen (Backup1) is blank or anything other than '1', i.e.
            // replies not yet marked seen.
            String query = "SELECT Backup3 FROM tbMessage where Backup2 = '1' and (LENGTH(TRIM(Backup1)) <= 0 OR Backup1 != '1' ) and messageType = 1 and userId = ? ";

            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pUserId});

            if (cursor != null) {
                ArrayList<String> list = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    String nid;
                    do {
                        nid = CursorEntityMapper.readBackup3(cursor);
                        if (!TextUtils.isEmpty(nid)) {
                            list.add(nid);
                        }
                    } while (cursor.moveToNext());

                    // The list is returned only when at least one row exists; no rows, a null
                    // cursor or an exception all yield null, never an empty list.
                    return list;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void updateResponseSeenByNids(ArrayList<String> pListMessage, String pStatus) {
        try {
            StringBuilder data = new StringBuilder();
            // Builds a comma-separated list of quoted values: ["a", "b"] becomes " 'a' ,  'b' ",
            // with no comma after the last element, which is then placed inside IN ( ).
            for (int j = 0; j < pListMessage.size(); j++) {
                if (j < pListMessage.size() - 1) {
                    data.append(" " + toSqlLiteral(pListMessage.get(j)) + " , ");
                } else {
                    data.append(" " + toSqlLiteral(pListMessage.get(j)) + " ");
                }
            }
            // Sets responseSeen (Backup1) to pStatus on every message whose nid matches one of the
            // listed values; the statement returns no count and failures are only printed.
            String q = "UPDATE tbMessage SET Backup1 =" + toSqlLiteral(pStatus) + " WHERE Backup3 in (" + data.toString() + ")";
            DatabaseHelper.getInstance().execSQL(q);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateResponseSeenBySeqSends(ArrayList<String> pListMessage, String pStatus) {
        try {
            StringBuilder data = new StringBuilder();

            // Same list building as updateResponseSeenByNids, except that the values are matched
            // against seqSend instead of nid.
            for (int j = 0; j < pListMessage.size(); j++) {

                if (j < pListMessage.size() - 1) {
                    data.append(" " + toSqlLiteral(pListMessage.get(j)) + " , ");
                } else {
                    data.append(" " + toSqlLiteral(pListMessage.get(j)) + " ");
                }

            }

            // Marks responseSeen on each message named by seqSend; any number of rows, including
            // none, may match.
            String q = "UPDATE tbMessage SET Backup1 =" + toSqlLiteral(pStatus) + " WHERE seqSend in (" + data.toString() + ")";
            DatabaseHelper.getInstance().execSQL(q);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<String> getGroupIdsWithErrors() {
        Cursor cursor = null;
        try {
            // Returns each group once, via GROUP BY, that has at least one sent message in ERROR
            // status; null when no group qualifies or the query fails.
            String query = "select groupId from tbMessage where messageType = ? and status = ? and groupId is not null and groupId  != ''  group by groupId";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(0), OutgoingMessageStatusType.ERROR.getTypeCode() + ""});
            if (cursor != null) {
                ArrayList<String> strings = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String string = CursorEntityMapper.readGroupId(cursor);
                        if (!TextUtils.isEmpty(string)) {
                            strings.add(string);
                        }
                    } while (cursor.moveToNext());
                    return strings;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public List<MessageObject> getFailedGroupMessages(String pGroupId) {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The group flag joins conversation settings by groupId, and the groupId argument is
            // reduced to its local part with ContactHelper.getLocalPart to match how insertMessage
            // stores it. Rows come oldest first.
            String query = buildMessageQueryWithContacts(true)
                    + " WHERE  messageType = ? and status = ?  and tbM.groupId = ? GROUP BY  tbM._id ORDER BY deliveryDate ASC";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{"0", OutgoingMessageStatusType.ERROR.getTypeCode() + "", ContactHelper.getLocalPart(pGroupId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageObject messageObjectV2 = CursorEntityMapper.readMessageWithContact(cursor);
                    // Only messages that MessageUtil.isAttachmentType accepts are returned; other
                    // failed messages of the group are read and dropped.
                    if (MessageUtil.isAttachmentType(messageObjectV2)) {
                        messageObjectV2s.add(messageObjectV2);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public List<MessageObject> getFailedOutgoingMessages() {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Collects failed sent messages across all conversations, oldest first, keeping only
            // those isAttachmentType accepts; the settings join uses userId because no group flag
            // is passed.
            String query = buildMessageQueryWithContacts()
                    + " WHERE  messageType = ? and status = ? GROUP BY  tbM._id ORDER BY deliveryDate ASC";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{"0", OutgoingMessageStatusType.ERROR.getTypeCode() + ""});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageObject messageObjectV2 = CursorEntityMapper.readMessageWithContact(cursor);
                    if (MessageUtil.isAttachmentType(messageObjectV2)) {
                        messageObjectV2s.add(messageObjectV2);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public int updateMessageStatusBySeqSend(String pSeqSend, int pStatus) {
        int rowId = -1;
        try {
            final ContentValues cv = new ContentValues();
            cv.put("status", pStatus);
            // Applies only to a received message (messageType 1) that is not a status-update or
            // switch-call-mode entry; the returned count is the number of rows changed, so 0 means
            // the seqSend matched no eligible row.
            rowId = DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv,
                    " messageType =? and mediaType != ? and mediaType != ? and seqSend= ? ",
                    new String[]{"1", MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + "", MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + "", pSeqSend});
            if (rowId > 0) {
                // Listeners are asked to refresh only when a row actually changed, which avoids
                // redraws for unknown seqSends.
                EventDispatcher.getInstance().requestRefresh();
            }
        } catch (SQLException ex) {
            // Only SQLException is caught; any other runtime exception from the update propagates
            // to the caller.
            ex.printStackTrace();
        }
        return rowId;
    }

    public int updateOutgoingMessageStatus(String pUserId, String pSeqSend, int pStatus) {
        try {
            // An empty seqSend is rejected with -1 before any query runs.
            if (TextUtils.isEmpty(pSeqSend)) {
                return -1;
            }
            if (pSeqSend.equals("all")) {
                // every delivered outgoing message of the user
                String[] whereArgs = {"0", ContactHelper.getLocalPart(pUserId), OutgoingMessageStatusType.DELIVERED.getTypeCode() + "", "0"};
                final ContentValues cv = new ContentValues();
                cv.put("status", pStatus);
                return DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv,
                        "messageType = ? and userId = ? and status  = ? and messageType = ?", whereArgs);
            }
            if (pStatus == OutgoingMessageStatusType.DELIVERED.getTypeCode()) {
                // A DELIVERED update skips rows already SEEN or DELIVERED, and also media types in
                // MessageUtil.getNotSendMessageList, so a late delivery receipt never moves a seen
                // message back.
                String[] whereArgs = {String.valueOf(0), pSeqSend, String.valueOf(OutgoingMessageStatusType.SEEN.getTypeCode()),
                        String.valueOf(OutgoingMessageStatusType.DELIVERED.getTypeCode())};
                final ContentValues cv = new ContentValues();
                cv.put("status", pStatus);
                return DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv,
                        "messageType = ? and seqSend = ? and status != ? and status != ? and mediaType NOT IN "
                                + toSqlInList(MessageUtil.getNotSendMessageList()), whereArgs);
            }
            if (pStatus == OutgoingMessageStatusType.SENT.getTypeCode()) {
                // A SENT update skips rows that are already DELIVERED or SEEN: a SEEN message that
                // then receives a late SENT acknowledgement keeps status SEEN and the method
                // returns 0.
                String[] whereArgs = {String.valueOf(0), pSeqSend,
                        String.valueOf(OutgoingMessageStatusType.DELIVERED.getTypeCode()),
                        String.valueOf(OutgoingMessageStatusType.SEEN.getTypeCode())};
                final ContentValues cv = new ContentValues();
                cv.put("status", pStatus);
                return DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv,
                        "messageType = ? and seqSend = ? and status != ? and status != ?", whereArgs);
            }
            // Any other status is written whenever it differs from the current one, with no
            // ordering check, so this path can move a message to any state.
            String[] whereArgs = {String.valueOf(0), pSeqSend, String.valueOf(pStatus)};
            final ContentValues cv = new ContentValues();
            cv.put("status", pStatus);
            return DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv, "messageType = ? and seqSend = ? and status != ?", whereArgs);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public int updateIncomingMessageStatus(String pUserId, String pGroupId, int pStatus) {
        int updated = -1;
        try {
            final ContentValues cv = new ContentValues();
            cv.put("status", pStatus);
            if (!TextUtils.isEmpty(pUserId)) {
                // A non-empty pUserId selects that user's one-to-one received messages; pGroupId
                // is then ignored. Excluding rows that already have pStatus makes the returned
                // count the number of rows really changed.
                String[] whereArgs = {String.valueOf(pStatus), String.valueOf(1),
                        String.valueOf(MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()),
                        String.valueOf(MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()), pUserId};
                updated = DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv,
                        "status != ? and messageType = ? and mediaType != ? and mediaType != ? AND userId = ? AND (groupId is null OR groupId = '')",
                        whereArgs);
            } else {
                // With an empty pUserId, every received message of the group is updated instead;
                // status-update and switch-call-mode rows are excluded on both paths.
                String[] whereArgs = {String.valueOf(pStatus), String.valueOf(1),
                        String.valueOf(MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()),
                        String.valueOf(MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()), pGroupId};
                updated = DatabaseHelper.getInstance().update(MESSAGE_TABLE, cv,
                        "status != ? and messageType = ? and mediaType != ? and mediaType != ? AND groupId = ?", whereArgs);
            }
            if (updated > 0) {
                EventDispatcher.getInstance().requestRefresh();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    public List<MessageObject> getGroupMessagesAfter(String pGroupId, String pSeqSend) {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The anchor's deliveryDate comes from a subquery on seqSend; if that seqSend is not
            // stored, the subquery yields NULL, the comparison is never true and the list is
            // empty. Results are newer messages of the group, newest first, excluding clear
            // actions.
            String query = buildBaseMessageQuery(true)
                    + " WHERE tbM.groupId = ? AND tbM.mediaType != ? AND tbM.deliveryDate > (Select  tbMessage.deliveryDate from tbMessage where  tbMessage.seqSend = ? ) GROUP BY  tbM._id ORDER BY deliveryDate DESC";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pGroupId, MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + "", pSeqSend});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageObjectV2s.add(CursorEntityMapper.readMessageWithoutContact(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public List<MessageObject> getMessagesAfterSeqSend(String pUserId, String pSeqSend) {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // One-to-one variant of getGroupMessagesAfter that also excludes status-update,
            // switch-call-mode and banner rows besides clear actions; these type filters are
            // spliced as numbers while the user and anchor seqSend are bound.
            String query = buildBaseMessageQuery() + " WHERE tbM.mediaType !="
                    + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode()
                    + " AND tbM.userId = ? AND (tbM.groupId IS NULL OR tbM.groupId = '') AND tbM.deliveryDate > (Select  tbMessage.deliveryDate from tbMessage where  tbMessage.seqSend = ? )  GROUP BY  tbM._id ORDER BY deliveryDate DESC";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pUserId, pSeqSend});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageObjectV2s.add(CursorEntityMapper.readMessageWithoutContact(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public List<MessageObject> getMediaObjectsWithPage(String pem, int mediaType, int currentPage, int limit, boolean isGroup) {
        List<MessageObject> response = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The contacts builder is called without the group flag, so conversation settings are
            // joined by userId for both branches.
            String query = buildMessageQueryWithContacts() + " WHERE ";
            if (!isGroup) {
                // currentPage is used directly as the row offset, not a page number: currentPage
                // 40 with limit 20 yields the 41st to 60th matching messages, oldest first.
                query += "tbM.userId = " + toSqlLiteral(pem)
                        + " AND (tbM.groupId IS NULL OR tbM.groupId = '') AND tbM.mediaType = " + mediaType
                        + " GROUP BY  tbM._id ORDER BY deliveryDate LIMIT " + currentPage + ", " + limit;

            } else {
                query += "tbM.groupId = " + toSqlLiteral(pem) + " AND tbM.mediaType = " + mediaType
                        + " GROUP BY  tbM._id ORDER BY deliveryDate LIMIT " + currentPage + ", " + limit;
            }

            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    response.add(CursorEntityMapper.readMessageWithContact(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return response;
    }

    public List<MessageObject> getVodiMessageObjectsWithPage(String pem, int mediaType, int currentPage, int limit, boolean isGroup) {
        List<MessageObject> response = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Same query shape and paging as getMediaObjectsWithPage; only the filtering of mapped
            // rows below differs.
            String query = buildMessageQueryWithContacts() + " WHERE ";
            if (!isGroup) {
                query += "tbM.userId = " + toSqlLiteral(pem)
                        + " AND (tbM.groupId IS NULL OR tbM.groupId = '') AND tbM.mediaType = " + mediaType
                        + " GROUP BY  tbM._id ORDER BY deliveryDate LIMIT " + currentPage + ", " + limit;

            } else {
                query += "tbM.groupId = " + toSqlLiteral(pem) + " AND tbM.mediaType = " + mediaType
                        + " GROUP BY  tbM._id ORDER BY deliveryDate LIMIT " + currentPage + ", " + limit;
            }

            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageObject messageObjectV2 = CursorEntityMapper.readMessageWithContact(cursor);
                    // Rows whose mapping or content body is null are dropped.
                    if (messageObjectV2 != null && messageObjectV2.getMessageContentBodyObject() != null) {
                        String url = ImageProcessor.getFileId(messageObjectV2.getMessageContentBodyObject().getMessageContent());
                        // When the content yields both a file id and a thumbnail path, the message
                        // is kept only if the file id contains the default marker string; when
                        // either is empty the message is kept as is.
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ImageProcessor.getThumbnailPath(messageObjectV2.getMessageContentBodyObject().getMessageContent()))) {
                            if (ImageProcessor.getFileId(messageObjectV2.getMessageContentBodyObject().getMessageContent()).contains("vodi://default")) {
                                response.add(messageObjectV2);
                            }
                        } else {
                            response.add(messageObjectV2);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return response;
    }

    public boolean isGroupEmpty(String pGroupId) {
        boolean isGroupEmpty = false;
        // An empty group id returns false, the same answer as a group that has messages, so false
        // does not prove the group has content.
        if (TextUtils.isEmpty(pGroupId)) return isGroupEmpty;
        // Stored groupIds are local parts (see insertMessage), so the argument is reduced the same
        // way before matching.
        pGroupId = ContactHelper.getLocalPart(pGroupId);
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tbMessage where groupId = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{"" + pGroupId});
            if (cursor == null) return isGroupEmpty;
            // True only when a cursor came back and it holds no rows; a query failure leaves the
            // default false.
            isGroupEmpty = cursor.getCount() == 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return isGroupEmpty;
    }

    public boolean hasInviteAfter(String pGroupId, long pDeliveryDate) {
        boolean hasInvite = false;
        Cursor cursor = null;
        try {
            // Checks for an invite-into-group message in the group delivered strictly after the
            // given time.
            cursor = DatabaseHelper.getInstance().rawQuery("Select * from tbMessage where groupId = ? and deliveryDate > ? and mediaType = ?",
                    new String[]{pGroupId, pDeliveryDate + "", MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() + ""});

            if (cursor == null || !cursor.moveToFirst()) {
                return hasInvite;
            }
            hasInvite = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasInvite;
    }

    public boolean hasMessageWithSeqSend(String pSeqsend) {
        // An empty seqSend returns false without querying.
        if (TextUtils.isEmpty(pSeqsend)) return false;
        boolean hasMessage = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("select * from tbMessage where seqSend = ? ",
                    new String[]{pSeqsend});
            if (cursor == null) return false;
            hasMessage = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasMessage;
    }

    /**
     * Adds one media-status row for the seqSend; true when the insert returned a row id (-1
     * signals failure). Nothing here prevents a second row for the same seqSend, so callers check
     * hasMediaStatus first.
     */
    public boolean insertMediaStatus(String pSeqSend, int pMediaStatus) {
        boolean isInserted = false;
        try {
            final ContentValues cv = new ContentValues();
            cv.put("seqSend", pSeqSend);
            cv.put("media_status", pMediaStatus);
            if (DatabaseHelper.getInstance().insert(MESSAGE_MEDIA_TABLE, cv) > -1) {
                isInserted = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isInserted;
    }

    public void updateMediaStatus(String pSeqSend, int pMediaStatus) {
        try {
            // Overwrites media_status for the seqSend; if no row exists nothing changes, and the
            // statement reports no count, so callers use hasMediaStatus and insertMediaStatus to
            // create the row.
            String query = "UPDATE tbMessageMediaTable SET media_status =" + pMediaStatus
                    + " WHERE seqSend = " + toSqlLiteral(pSeqSend);
            DatabaseHelper.getInstance().execSQL(query);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True when at least one media-status row exists for the seqSend.
     */
    public boolean hasMediaStatus(String pSeqSend) {
        Cursor cursor = null;
        boolean hasMediaStatus = false;
        try {
            String query = "SELECT seqSend, media_status  FROM tbMessageMediaTable WHERE seqSend = " + toSqlLiteral(pSeqSend);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    hasMediaStatus = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasMediaStatus;
    }

    public TranslateConversation getTranslateConversation(String pConversationId) {
        TranslateConversation translateConversation = new TranslateConversation();
        Cursor cursor = null;
        try {
            // Reads the conversation's translation settings; Backup1 to Backup4 hold the
            // auto-translation flag, receive language code, receive language name and popup flag,
            // as written by insertConversation. A default object is returned when none is stored.
            String query = "SELECT language_code, language_name, conversation_id, Backup1, Backup2, Backup3, Backup4 FROM tbConversationTable WHERE conversation_id = "
                    + toSqlLiteral(pConversationId);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                translateConversation = CursorEntityMapper.readTranslateConversation(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return translateConversation;
    }

    public long markMessageDeleted(String pMessageDeleted) {
        // Checks before inserting so a seqSend is recorded at most once through this method; an
        // already recorded seqSend returns -1, otherwise the new row id (or -1 if the insert
        // fails). Exceptions from the insert are not caught here.
        if (!isMessageDeleted(pMessageDeleted)) {
            ContentValues cv = new ContentValues();
            cv.put("seqSend", pMessageDeleted);
            return DatabaseHelper.getInstance().insert("tbMessageDeleted", cv);
        }
        return -1;
    }

    public boolean isMessageDeleted(String pMessageDeleted) {
        boolean isMessageDeleted = false;
        Cursor cursor = null;
        try {
            // True when the seqSend has been recorded in the deleted-message table; false when
            // not, or when the query fails.
            cursor = DatabaseHelper.getInstance().rawQuery("Select * from tbMessageDeleted where seqSend = ?", new String[]{pMessageDeleted});

            if (cursor == null) {
                return isMessageDeleted;
            }

            if (cursor.getCount() > 0) {
                isMessageDeleted = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return isMessageDeleted;
    }

    public boolean hasUnseenResponse(String pNid) {
        if (TextUtils.isEmpty(pNid)) return false;
        boolean hasUnseen = false;
        Cursor cursor = null;
        try {
            // Same reply condition as getNidsByUser (ack '1', responseSeen not '1'), narrowed to
            // one nid; an empty nid returns false without querying.
            String query = "SELECT *  from tbMessage where (LENGTH(TRIM(Backup1)) <= 0 OR Backup1 != '1' ) AND Backup3 = ? and Backup2 ='1'";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pNid});
            if (cursor == null) return false;
            hasUnseen = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasUnseen;
    }

    public boolean hasPaymentOrder(String pOrderId) {
        boolean hasOrder = false;
        Cursor cursor = null;
        try {
            // True when any payment row carries this order id; failures return false.
            cursor = DatabaseHelper.getInstance().query(MESSAGE_PAYMENT_TABLE,
                    null,
                    "OrderId = ?",
                    new String[]{pOrderId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasOrder = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasOrder;
    }

    public String getPaymentOrderData(String pOrderId) {
        String paymentOrderData = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query(MESSAGE_PAYMENT_TABLE,
                    null,
                    "OrderId = ?",
                    new String[]{pOrderId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Returns the user id stored with the first matching order via the mapper's
                // readRcsUserId; an empty string when the order is unknown or the query fails.
                paymentOrderData = CursorEntityMapper.readRcsUserId(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paymentOrderData;
    }

    /**
     * Removes every payment row for the order id and returns how many went, 0 on failure.
     */
    public int deletePaymentByOrderId(String pOrderId) {
        int deleted = 0;
        try {

            deleted = DatabaseHelper.getInstance()
                    .delete(MESSAGE_PAYMENT_TABLE, "OrderId = ?",
                            new String[]{String.valueOf(pOrderId)});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    public int insertPayment(String pUserId, String orderId) {
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            cv.put("RCSUserId", pUserId);
            cv.put("OrderId", orderId);
            // The insert result is not checked; the row id is read back with last_insert_rowid()
            // on the same DatabaseHelper, and any exception, including a null cursor, gives -1.
            DatabaseHelper.getInstance().insert(MESSAGE_PAYMENT_TABLE, cv);
            String query = "SELECT last_insert_rowid()";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public List<MessageObject> getAttachmentMessages() {
        Cursor cursor = null;
        try {
            // Selects every message whose media type is MESSAGE_ATTACHMENT_EMPTY across all
            // conversations.
            String query = "SELECT * FROM tbMessage WHERE mediaType = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{String.valueOf(MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode())});
            if (cursor != null && cursor.moveToFirst()) {
                List<MessageObject> listMessage = new ArrayList<>();
                do {
                    // Only the row id and the message text are filled in; other fields of the
                    // returned objects keep their defaults.
                    MessageObject m = new MessageObject();
                    m.setMessageId(cursor.getString(cursor
                            .getColumnIndex("_id")));
                    MessageContentBodyObject c = new MessageContentBodyObject();
                    c.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
                    m.setMessageContentBodyObject(c);
                    listMessage.add(m);
                } while (cursor.moveToNext());
                // Null, not an empty list, when no message matches or the query fails.
                return listMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public int getUnreadCount() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery(
                    "SELECT count(*) as unread  FROM tbMessage WHERE status = 0 AND messageType =1", null);
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndex("unread"));
                if (string != null && !string.isEmpty()) {
                    return Integer.parseInt(string);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    public Map<String, Integer> getUnreadCountsByConversation() {
        Map<String, Integer> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // One row per conversation, keyed the same way as getMessageThreads: non-blank
            // groupId, otherwise userId.
            String query = "SELECT userId, groupId, count(*) as unread from tbMessage where messageType =1 and status = 0\n" +
                    "GROUP BY(CASE WHEN(groupId IS NULL\n" +
                    "                   OR LENGTH(TRIM(groupId)) = 0) THEN userId\n" +
                    "             ELSE groupId\n" +
                    "         END)";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String userId = cursor.getString(cursor.getColumnIndex("userId"));
                    String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                    int unread = cursor.getInt(cursor.getColumnIndex("unread"));
                    // The map uses the groupId as key for group rows and the userId otherwise, so
                    // group and user ids share one key space.
                    if (TextUtils.isEmpty(groupId)) {
                        map.put(userId, unread);
                    } else {
                        map.put(groupId, unread);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return map;
    }

    public List<MessageObject> getBannerMessages() {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Banner rows only, newest first; only message columns are selected, with no contact
            // or side-table joins.
            String query = "SELECT DISTINCT tbM._id ,tbM.userId, tbM.message,tbM.sendDate as sendDate,tbM.deliveryDate as deliveryDate ,tbM.status, tbM.mediaType, tbM.messageType,tbM.groupId,tbM.seqSend,tbM.Backup1 as responseSeen" +
                    "  FROM  tbMessage as tbM" +
                    "  WHERE tbM.mediaType ==" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() +
                    " ORDER BY deliveryDate DESC";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cursor.getCount() > 0) {
                        messageObjectV2s.add(CursorEntityMapper.readMessageWithContact(cursor));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public List<MessageObject> getUserMessages(String pem, int limit) {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = buildBaseMessageQuery();
            // The six bind values follow the placeholder order: four excluded media types, the
            // user id, then the row limit, which SQLite accepts as a bound value.
            String params[] = {
                    MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + "",
                    MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + "",
                    MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() + "",
                    MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + "",
                    pem,
                    limit + ""
            };
            query += " WHERE tbM.mediaType != ? AND tbM.mediaType != ?  AND tbM.mediaType != ? AND tbM.mediaType != ? AND tbM.userId = ? AND (tbM.groupId is null OR tbM.groupId = '') GROUP BY  tbM._id ORDER BY deliveryDate DESC Limit ?";
            cursor = DatabaseHelper.getInstance().rawQuery(query, params);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageObject messageObjectV2 = CursorEntityMapper.readMessageWithoutContact(cursor);
                    // For plain-text messages (MESSAGE_ATTACHMENT_EMPTY) with non-empty content,
                    // hasHyperlink is set from TextFormatter.hasUrl; other messages keep the
                    // mapper's value.
                    if (messageObjectV2.getMessageContentBodyObject() != null) {
                        if (!TextUtils.isEmpty(messageObjectV2.getMessageContentBodyObject().getMessageContent())) {
                            if (messageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
                                messageObjectV2.setHasHyperlink(TextFormatter.hasUrl(messageObjectV2.getMessageContentBodyObject().getMessageContent()));
                            }
                        }
                    }
                    messageObjectV2s.add(messageObjectV2);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public boolean hasVisibleGroupMessages(String pGroupId) {
        boolean hasUserMessage = false;
        Cursor cursor = null;
        try {
            // True when the group has at least one message outside the status-update,
            // switch-call-mode and banner types; only the row count is used.
            String message = buildMessageQueryWithContacts(true) + " WHERE tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() + " AND  tbM.groupId = " + toSqlLiteral(pGroupId) + " GROUP BY  tbM._id ORDER BY deliveryDate ";
            cursor = DatabaseHelper.getInstance().rawQuery(message, null);
            if (cursor != null && cursor.getCount() > 0) hasUserMessage = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasUserMessage;
    }

    public ArrayList<String> getFilteredSeqSends(boolean isGroup, String pem, String pFilter) {
        Cursor cursor = null;
        try {
            String query = "Select seqSend from tbMessage as tbM";
            // Excludes the three hidden media types plus every type in
            // MessageUtil.getNotSendMessageList, whose ids are spliced in by toSqlInList.
            query += " WHERE tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()
                    + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode()
                    + " and tbM.mediaType not in " + toSqlInList(MessageUtil.getNotSendMessageList());
            if (isGroup) {
                // pFilter is inserted as raw SQL between the conversation test and GROUP BY, so it
                // must start with a connector such as AND, e.g. " AND tbM.mediaType = 1"; an empty
                // string adds nothing.
                query += " AND tbM.groupId = " + toSqlLiteral(pem) + " "
                        + pFilter
                        + " GROUP BY  tbM._id ORDER BY deliveryDate ";
            } else {
                // For one-to-one conversations the same filter sits before the groupId test, so it
                // must also stand alone as an AND clause.
                query += " AND tbM.userId = " + toSqlLiteral(pem) + " "
                        + pFilter
                        + " AND (tbM.groupId is null OR tbM.groupId = '') GROUP BY  tbM._id ORDER BY deliveryDate ";
            }
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null) {
                ArrayList<String> seqsends = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String seqSend = CursorEntityMapper.readSeqSend(cursor);
                        if (!TextUtils.isEmpty(seqSend)) {
                            seqsends.add(seqSend);
                        }
                    } while (cursor.moveToNext());
                    // Null rather than an empty list when nothing matches or the query fails.
                    return seqsends;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Turns [3, 7] into "(3,7)": each id gets a trailing comma and the last comma is removed; the
     * list must be non-empty for the result to be a valid IN list.
     */
    private String toSqlInList(List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (Integer i : list) {
            builder.append(i + ",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");
        return builder.toString();
    }

    public List<MessageObject> getRecentGroupMessages(String pGroupId, int limit) {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = buildBaseMessageQuery(true);

            // Newest group messages first, capped at limit, with hidden and clear-action types
            // removed; the group id is quoted with toSqlLiteral and the limit is spliced in as a
            // number.
            query += " WHERE tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + " AND  tbM.groupId = " + toSqlLiteral(pGroupId) + " GROUP BY  tbM._id ORDER BY deliveryDate DESC LIMIT " + limit;

            cursor = DatabaseHelper.getInstance().rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageObject messageObjectV2 = CursorEntityMapper.readMessageWithoutContact(cursor);
                    if (messageObjectV2.getMessageContentBodyObject() != null) {
                        if (!TextUtils.isEmpty(messageObjectV2.getMessageContentBodyObject().getMessageContent())) {
                            // Same hyperlink marking as getUserMessages, applied only to
                            // plain-text messages that have content.
                            if (messageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
                                messageObjectV2.setHasHyperlink(TextFormatter.hasUrl(messageObjectV2.getMessageContentBodyObject().getMessageContent()));
                            }
                        }
                    }
                    messageObjectV2s.add(messageObjectV2);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public List<MessageObject> getRecentGroupMessagesWithContacts(String pGroupId, int limit) {
        List<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = buildMessageQueryWithContacts(true);

            // Same filter and order as getRecentGroupMessages, but mapped with contact data and
            // without hyperlink detection.
            query += " WHERE tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + " AND tbM.groupId = " + toSqlLiteral(pGroupId) + " GROUP BY  tbM._id ORDER BY deliveryDate DESC LIMIT " + limit;

            cursor = DatabaseHelper.getInstance().rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageObjectV2s.add(CursorEntityMapper.readMessageWithContact(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public boolean hasGroupMessagesWhere(String pGroupId, String pFilter) {
        boolean hasGroupMessage = false;
        Cursor cursor = null;
        try {
            // True when any visible group message also satisfies pFilter, raw SQL placed before
            // GROUP BY that must begin with a connector such as AND.
            String query = buildMessageQueryWithContacts(true) + " WHERE tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() + " AND tbM.groupId = " + toSqlLiteral(pGroupId) + " " + pFilter + " GROUP BY  tbM._id ORDER BY deliveryDate ";
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0)
                hasGroupMessage = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasGroupMessage;
    }

    public boolean hasUserMessagesWhere(String pUserId, String pFilter) {
        boolean hasUserMessage = false;
        Cursor cursor = null;
        try {
            // One-to-one counterpart of hasGroupMessagesWhere; the builder still receives the
            // group flag, so conversation settings are joined on groupId here.
            String message = buildMessageQueryWithContacts(true) + " WHERE tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode() + " AND tbM.mediaType !=" + MessageMediaType.MESSAGE_IAN_BANER.getTypeCode() + " AND tbM.userId = " + toSqlLiteral(pUserId) + " " + pFilter + " AND (tbM.groupId is null OR tbM.groupId = '') GROUP BY  tbM._id ORDER BY deliveryDate ";
            cursor = DatabaseHelper.getInstance().rawQuery(message, null);
            if (cursor != null && cursor.getCount() > 0) hasUserMessage = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasUserMessage;
    }

    public ArrayList<MessageObject> getGroupMessagesBefore(String pGroupId, String pSeqSend, int limit) {
        ArrayList<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Loads up to limit group messages delivered before the anchor, newest first; an
            // unknown anchor seqSend makes the subquery NULL and the list empty. Clear actions are
            // excluded.
            String query = buildBaseMessageQuery(true)
                    + " WHERE tbM.groupId = ? AND tbM.mediaType != ? AND tbM.deliveryDate < (Select  tbMessage.deliveryDate from tbMessage where  tbMessage.seqSend = ? ) GROUP BY  tbM._id ORDER BY deliveryDate DESC limit ?";

            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pGroupId, MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + "", pSeqSend, limit + ""});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageObjectV2s.add(CursorEntityMapper.readMessageWithoutContact(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public ArrayList<MessageObject> getUserMessagesBefore(String pUserId, String pSeqSend, int limit) {
        ArrayList<MessageObject> messageObjectV2s = new ArrayList<>();
        Cursor cursor = null;
        try {
            // One-to-one counterpart of getGroupMessagesBefore, restricted to rows without a
            // groupId.
            String query = buildBaseMessageQuery()
                    + " WHERE tbM.userId = ? AND tbM.mediaType != ? AND (tbM.groupId IS NULL OR tbM.groupId = '') AND tbM.deliveryDate < (Select  tbMessage .deliveryDate from tbMessage where  tbMessage.seqSend = ? )  GROUP BY  tbM._id ORDER BY deliveryDate DESC limit ?";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pUserId, MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode() + "", pSeqSend, limit + ""});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    messageObjectV2s.add(CursorEntityMapper.readMessageWithoutContact(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return messageObjectV2s;
    }

    public long getLastGroupDeliveryDate(String pGroupId) {
        long lastGroupDeliveryDate = -1;
        Cursor cursor = null;
        try {
            // MAX over received messages (messageType 1) of the group; the aggregate always
            // returns one row, so -1 remains only when no cursor or row is returned or the query
            // throws.
            cursor = DatabaseHelper.getInstance().rawQuery("select MAX(deliveryDate) from tbMessage where groupId = ? AND messageType = ? ", new String[]{pGroupId, "1"});
            if (cursor != null && cursor.moveToFirst())
                do {
                    lastGroupDeliveryDate = cursor.getLong(0);
                } while (cursor.moveToNext());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return lastGroupDeliveryDate;
    }

    public long insertMessage(MessageObject pMessageObjectV2) {
        // The content body must be non-null and carry a non-empty seqSend; an empty seqSend
        // returns -1, and a null body fails before the try block.
        if (TextUtils.isEmpty(pMessageObjectV2.getMessageContentBodyObject().getSeqSend()))
            return -1;
        // seqSend is the duplicate key: a message already stored under the same seqSend is not
        // inserted again and the method returns -1.
        boolean isExist = isMessageExist(pMessageObjectV2);
        ZippiLog.i("MessageHelper::insertMessage isExist: " + isExist + " ,pMessageObjectV2:   " + pMessageObjectV2.toString());

        if (!isExist) {
            MemoryUtil.logAppStackTrace(true);
            final ContentValues cv = new ContentValues();
            Cursor cursor = null;
            try {
                // Received messages get messageType 1: call-log entries keep their own status,
                // banners and clear actions are stored as READ so they never count as unread, and
                // everything else starts UNREAD. Sent messages get messageType 0 and keep the
                // status they carry.
                if (pMessageObjectV2.getIsReceiver() == 1) {
                    cv.put("messageType", 1);
                    if (pMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                        cv.put("status", pMessageObjectV2.getMessageContentBodyObject().getStatus());
                    } else {
                        if (pMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_IAN_BANER.getTypeCode()) {
                            cv.put("status", IncomingMessageStatusType.READ.getTypeCode());
                        } else {
                            if (pMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ACTION_CLEAR.getTypeCode()) {
                                cv.put("status", IncomingMessageStatusType.READ.getTypeCode());
                            } else {
                                cv.put("status", IncomingMessageStatusType.UNREAD.getTypeCode());
                            }
                        }
                    }
                } else {
                    cv.put("messageType", 0);
                    cv.put("status", pMessageObjectV2.getMessageContentBodyObject().getStatus());
                }
                cv.put("message", pMessageObjectV2.getMessageContentBodyObject().getMessageContent());
                // Call-log entries keep their separate sent and delivery times; other messages use
                // the delivery date for both columns, or the current time when the delivery date
                // is 0 or negative.
                if (pMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                    cv.put("sendDate", pMessageObjectV2.getSentDate());
                    cv.put("deliveryDate", pMessageObjectV2.getDeliveryDate());
                } else {

                    if (pMessageObjectV2.getDeliveryDate() > 0) {
                        ZippiLog.d("jdoe pMessageObjectV2.getDeliveryDate() > 0 Real send date inserted: " + pMessageObjectV2.getDeliveryDate());
                        cv.put("sendDate", pMessageObjectV2.getDeliveryDate());
                        cv.put("deliveryDate", pMessageObjectV2.getDeliveryDate());
                    } else {
                        ZippiLog.d("jdoe getDeliveryDate() not have Real send date inserted: " + pMessageObjectV2.getDeliveryDate());
                        cv.put("sendDate", DateUtils.now());
                        cv.put("deliveryDate", DateUtils.now());
                    }
                }
                cv.put("mediaType", pMessageObjectV2.getMessageContentBodyObject().getMediaType());
                // User and group ids are stored as local parts, which is why lookups elsewhere
                // apply ContactHelper.getLocalPart to their arguments.
                cv.put("userId", ContactHelper.getLocalPart(pMessageObjectV2.getUserId()));
                String localPart = ContactHelper.getLocalPart(pMessageObjectV2.getMessageContentBodyObject().getGroupId());
                // A message without a group gets an empty string rather than null, while
                // one-to-one queries test for both null and '' to cover either form.
                if (TextUtils.isEmpty(localPart)) localPart = "";
                cv.put("groupId", localPart);
                cv.put("seqSend", pMessageObjectV2.getMessageContentBodyObject().getSeqSend());
                // Backup1 holds the responseSeen flag (empty when unset), Backup2 the ack and
                // Backup3 the nid; the queries alias them back to these names.
                cv.put("Backup1", !TextUtils.isEmpty(pMessageObjectV2.getIsResponseSeen()) ? pMessageObjectV2.getIsResponseSeen() : "");
                cv.put("Backup2", pMessageObjectV2.getMessageContentBodyObject().getAck());
                cv.put("Backup3", pMessageObjectV2.getMessageContentBodyObject().getNid());
                long insertedId = DatabaseHelper.getInstance().insert(MESSAGE_TABLE, cv);
                if (insertedId == -1) return -1;
                // The new row id is read with last_insert_rowid() on the same DatabaseHelper and
                // narrowed to int; a failed insert has already returned -1.
                String query = "SELECT last_insert_rowid()";
                cursor = DatabaseHelper.getInstance().rawQuery(query, null);
                cursor.moveToFirst();
                return cursor.getInt(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return -1;
    }

    /**
     * Private duplicate check for insertMessage: a null message, null body or empty seqSend counts
     * as not existing, and a query failure also reports false.
     */
    private boolean isMessageExist(MessageObject pMessageObjectV2) {
        boolean exists = false;
        if (pMessageObjectV2 == null || pMessageObjectV2.getMessageContentBodyObject() == null
                || TextUtils.isEmpty(pMessageObjectV2.getMessageContentBodyObject().getSeqSend())) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("select * from tbMessage where seqSend = ? ",
                    new String[]{pMessageObjectV2.getMessageContentBodyObject().getSeqSend()});
            if (cursor == null) return false;
            exists = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public int deleteMessagesBySeqSends(String[] pSeqsends) {
        int deleted = 0;
        try {
            DatabaseHelper.getInstance()
                    .delete(TRANSLATE_TABLE, "seqSend IN (" + new String(new char[pSeqsends.length - 1]).replace("\0", "?,") + "?)", pSeqsends);
            DatabaseHelper.getInstance()
                    .delete(YOUTUBE_LINK_TABLE, "seqSend IN (" + new String(new char[pSeqsends.length - 1]).replace("\0", "?,") + "?)", pSeqsends);
            // Translation and link-preview rows go first, then the messages; the returned count
            // covers only rows removed from the message table.
            deleted = DatabaseHelper.getInstance()
                    .delete(MESSAGE_TABLE, "seqSend IN (" + new String(new char[pSeqsends.length - 1]).replace("\0", "?,") + "?)", pSeqsends);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deleted;
    }

    public int deleteMessagesBySeqSend(String pSeqsends) {
        int deleted = -1;
        try {
            // Single-seqSend version with the same order: translation, link preview, then message;
            // -1 only if a delete throws.
            DatabaseHelper.getInstance()
                    .delete(TRANSLATE_TABLE, "seqSend = ?", new String[]{pSeqsends});
            DatabaseHelper.getInstance()
                    .delete(YOUTUBE_LINK_TABLE, "seqSend = ?", new String[]{pSeqsends});
            deleted = DatabaseHelper.getInstance()
                    .delete(MESSAGE_TABLE, "seqSend = ?", new String[]{pSeqsends});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deleted;
    }

    public int deleteMessagesByGroupId(String pGroupId) {
        try {
            // Removes every message row of the group and returns the count, -1 on failure;
            // side-table rows keyed by seqSend are not touched here.
            return DatabaseHelper.getInstance().delete(MESSAGE_TABLE, "groupId = ?", new String[]{pGroupId});
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public int deleteMessagesByUserId(String pUserId) {
        try {
            // Removes only the user's one-to-one messages; rows carrying a groupId stay even when
            // userId matches.
            return DatabaseHelper.getInstance().delete(MESSAGE_TABLE, "userId = ? and (groupId is null or groupId ='')", new String[]{pUserId});
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public int deleteLastMessageByMediaType(String pGroupId, int pTypeCode) {
        // Deletes every message of the given media type in the group, not only the most recent
        // one; there is no try block, so exceptions reach the caller.
        ZippiLog.d(MessageDao.class.getName() + ":: deleteLastMessageByMediaType:: group id::  " + pGroupId + ":: typeCode:: " + pTypeCode);
        return DatabaseHelper.getInstance().delete(MESSAGE_TABLE, "mediaType = ? and groupId = ?", new String[]{String.valueOf(pTypeCode), pGroupId});
    }

    public String getMessageText(String pSeqSend) {
        String message = "";
        Cursor cursor = null;
        try {
            // Returns the stored text for the seqSend, the last row's value if several match, or
            // an empty string when none does.
            String query = "SELECT message FROM tbMessage WHERE seqSend = " + toSqlLiteral(pSeqSend);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    message = cursor.getString(cursor.getColumnIndex("message"));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return message;
    }

    public boolean insertTranslation(TranslateObject pTranslateObject) {
        boolean isInserted = false;
        try {
            final ContentValues cv = new ContentValues();
            cv.put("seqSend", pTranslateObject.getSeqSend());
            cv.put("translate_from", pTranslateObject.getTranslateInput());
            // translate_to is omitted when the output is empty, leaving the column unset;
            // getPendingTranslations relies on that to find received messages still waiting for a
            // translation.
            if (!TextUtils.isEmpty(pTranslateObject.getTranslateOutput()))
                cv.put("translate_to", pTranslateObject.getTranslateOutput());
            cv.put("language_code_from", pTranslateObject.getLanguageCodeFrom());
            cv.put("language_name_from", pTranslateObject.getLanguageNameFrom());
            cv.put("language_code_to", pTranslateObject.getLanguageCodeTo());
            cv.put("language_name_to", pTranslateObject.getLanguageNameTo());
            // Backup1 records whether the message was received (1) or sent (0), which is the flag
            // getPendingTranslations filters on.
            cv.put("Backup1", pTranslateObject.isReceive() ? 1 : 0);
            // Backup2 stores the translation state as a number: NONE 0, TRANSLATE_START 1,
            // TRANSLATE_SUCCESS 2, TRANSLATE_FAIL 3, NOT_TRANSLATE 4; the query layer reads it
            // back as translate_status. A null status throws in the switch and the method returns
            // false.
            switch (pTranslateObject.getStatus()) {

                case NONE:
                    cv.put("Backup2", 0);
                    break;
                case TRANSLATE_START:
                    cv.put("Backup2", 1);
                    break;
                case TRANSLATE_SUCCESS:
                    cv.put("Backup2", 2);
                    break;
                case TRANSLATE_FAIL:
                    cv.put("Backup2", 3);
                    break;
                case NOT_TRANSLATE:
                    cv.put("Backup2", 4);
                    break;
                default:
                    break;
            }

            // translate_type is 1 or 2 for the two known translator types; a null or other type
            // leaves the column unset.
            TranslateType type = pTranslateObject.getTranslateType();
            if (type != null) {
                switch (type) {
                    case GOOGLE_TRANS:
                        cv.put("translate_type", 1);
                        break;
                    case MICROSOFT_TRANS:
                        cv.put("translate_type", 2);
                        break;
                    default:
                        break;
                }
            }
            if (DatabaseHelper.getInstance().insert(TRANSLATE_TABLE, cv) > -1) {
                isInserted = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isInserted;
    }

    public boolean hasTranslation(String pSeqSend) {
        boolean hasTranslation = false;
        Cursor cursor = null;
        try {
            // True when any translation row exists for the seqSend; use before insertTranslation
            // to avoid a second row, which the message queries would otherwise repeat in their
            // joins.
            cursor = DatabaseHelper.getInstance().rawQuery("select * from tbTranslateTable where seqSend = ? ",
                    new String[]{pSeqSend});
            if (cursor == null) return false;
            hasTranslation = cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasTranslation;
    }

    public ArrayList<TranslateObject> getPendingTranslations() {
        ArrayList<TranslateObject> pendingTranslates = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Pending means received (Backup1 '1'), with translate_to null or empty, and state not
            // NOT_TRANSLATE (4); these rows are the retry queue for translation.
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT * FROM tbTranslateTable WHERE  Backup1 = '1' AND ifnull(length(translate_to), 0) == 0 AND Backup2 != '4'", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    pendingTranslates.add(CursorEntityMapper.readTranslateObject(cursor));
                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return pendingTranslates;
    }

    public int updateTranslation(TranslateObject translateInput) {
        int updated = 0;
        try {
            final ContentValues cv = new ContentValues();
            // Only non-empty fields overwrite stored values, so a partial result keeps the
            // language data written earlier.
            if (!TextUtils.isEmpty(translateInput.getTranslateOutput())) {
                cv.put("translate_to", translateInput.getTranslateOutput());
            }
            if (!TextUtils.isEmpty(translateInput.getLanguageCodeFrom())) {
                cv.put("language_code_from", translateInput.getLanguageCodeFrom());
            }
            if (!TextUtils.isEmpty(translateInput.getLanguageNameFrom())) {
                cv.put("language_name_from", translateInput.getLanguageNameFrom());
            }
            if (!TextUtils.isEmpty(translateInput.getLanguageCodeTo())) {
                cv.put("language_code_to", translateInput.getLanguageCodeTo());
            }
            if (!TextUtils.isEmpty(translateInput.getLanguageNameTo())) {
                cv.put("language_name_to", translateInput.getLanguageNameTo());
            }
            // The state is always rewritten with the same 0 to 4 mapping as insertTranslation; a
            // null state throws, is caught, and the method returns 0.
            switch (translateInput.getStatus()) {

                case NONE:
                    cv.put("Backup2", 0);
                    break;
                case TRANSLATE_START:
                    cv.put("Backup2", 1);
                    break;
                case TRANSLATE_SUCCESS:
                    cv.put("Backup2", 2);
                    break;
                case TRANSLATE_FAIL:
                    cv.put("Backup2", 3);
                    break;
                case NOT_TRANSLATE:
                    cv.put("Backup2", 4);
                    break;
                default:
                    break;
            }
            // Returns the number of translation rows updated for the seqSend; 0 means none existed
            // or the update failed.
            updated = DatabaseHelper.getInstance().update(TRANSLATE_TABLE, cv,
                    "seqSend = ? ", new String[]{
                            String.valueOf(translateInput.getSeqSend())
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    public int updateTranslation(TranslateConversation pTranslateConversation) {
        int updated = 0;
        try {
            final ContentValues cv = new ContentValues();
            // Unlike the per-message update, every setting column is overwritten, including nulls,
            // and the two booleans are stored as 1 or 0.
            cv.put("language_code", pTranslateConversation.getLanguageCodeSend());
            cv.put("language_name", pTranslateConversation.getLanguageNameSend());
            cv.put("Backup1", pTranslateConversation.isAutoTranslation() ? 1 : 0);
            cv.put("Backup2", pTranslateConversation.getLanguageCodeReceive());
            cv.put("Backup3", pTranslateConversation.getLanguageNameReceive());
            cv.put("Backup4", pTranslateConversation.isShowMessagePopUp() ? 1 : 0);
            updated = DatabaseHelper.getInstance().update(CONVERSATION_TABLE, cv,
                    "conversation_id = ? ", new String[]{
                            String.valueOf(pTranslateConversation.getConversationId())
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    public boolean insertConversation(TranslateConversation pTranslateConversation) {
        boolean isInserted = false;
        try {
            final ContentValues cv = new ContentValues();
            // Inserts a new settings row with the same column layout that getTranslateConversation
            // reads; true when the insert returned a row id.
            cv.put("conversation_id", pTranslateConversation.getConversationId());
            cv.put("language_code", pTranslateConversation.getLanguageCodeSend());
            cv.put("language_name", pTranslateConversation.getLanguageNameSend());
            cv.put("Backup1", pTranslateConversation.isAutoTranslation() ? 1 : 0);
            cv.put("Backup2", pTranslateConversation.getLanguageCodeReceive());
            cv.put("Backup3", pTranslateConversation.getLanguageNameReceive());
            cv.put("Backup4", pTranslateConversation.isShowMessagePopUp() ? 1 : 0);
            if (DatabaseHelper.getInstance().insert(CONVERSATION_TABLE, cv) > -1) {
                isInserted = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isInserted;
    }

    public boolean isConversationExist(String pConversationId) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            // True when a settings row exists for the conversation; a failure returns false.
            String query = "SELECT * FROM tbConversationTable WHERE conversation_id = " + toSqlLiteral(pConversationId);
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public boolean saveMessageSetting(MessageSettingObject pMessageSetting) {
        boolean isSaved = false;
        Cursor cursor = null;
        try {
            // Chooses update or insert by whether a settings row already exists for the
            // conversation; with an existing row the result is true only if at least one row
            // changed.
            String query = "SELECT * FROM tbMessageSettingTable WHERE conversation_id = "
                    + toSqlLiteral(pMessageSetting.getConversationId());
            cursor = DatabaseHelper.getInstance().rawQuery(query, null);
            boolean isExist = false;
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
            if (isExist) {
                if (updateMessageSetting(pMessageSetting) > 0) {
                    isSaved = true;
                }
            } else {
                isSaved = insertMessageSetting(pMessageSetting);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSaved;
    }

    public boolean insertMessageSetting(MessageSettingObject pMessageSetting) {
        boolean isInserted = false;
        try {
            final ContentValues cv = new ContentValues();
            cv.put("conversation_id", pMessageSetting.getConversationId());
            // A null background URL is stored as an empty string, matching updateMessageSetting.
            cv.put("background_url", pMessageSetting.getBackgroundUrl() == null ? "" : pMessageSetting.getBackgroundUrl());
            if (DatabaseHelper.getInstance().insert(MESSAGE_SETTING_TABLE, cv) > -1) {
                isInserted = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isInserted;
    }

    public ArrayList<MessageSeenObject> getMessageSeenList(String pSeqSend) {
        ArrayList<MessageSeenObject> messageSeenList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Lists seen receipts of one group message, one row per user via GROUP BY, newest
            // first, with the same contact joins as the message queries.
            String query = "select tbS.userId as userId, tbS.deliveryDate as deliveryDate , tbS.reaction as reaction, tbCTD.ContactId,tbCT.firstname, tbCT.Backup1 ,tbCT.Backup2,tbCT.lastname,tbCT.listphone,tbMB.phoneNumber as PhoneNumber,tbUNK.PhoneNumber as UnknowPhoneNumber,tbCTDA.AvatarThumbnail as AvatarThumbnail   from tbMessageGroupSeen as tbS LEFT JOIN tbMember as tbMB ON tbS.userId = tbMB.memberId LEFT JOIN (SELECT * FROM tbContactInfoDetail GROUP BY RCSUserId HAVING count(RCSUserId) > 0) as tbCTD ON tbCTD.RCSUserId = tbS.userId LEFT JOIN ((select * from (select * from tbContactInfoDetail where  AvatarThumbnail != 'null'  ORDER BY Phone DESC) group by ContactId)) as tbCTDA ON tbCTDA.ContactId = tbCTD.ContactId LEFT JOIN tbZippieContacts as tbCT on tbCTD.ContactId=tbCT.id LEFT JOIN tbUnknownContact as tbUNK ON tbS.userId = tbUNK.RCSUserId  where tbS.seqSend  = ? group by tbS.userId ORDER BY deliveryDate DESC";
            cursor = DatabaseHelper.getInstance().rawQuery(query, new String[]{pSeqSend});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageSeenObject messageSeen = new MessageSeenObject();
                    messageSeen.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    messageSeen.setDeliveryDate(cursor.getLong(cursor.getColumnIndex("deliveryDate")));
                    messageSeen.setReAction(cursor.getString(cursor.getColumnIndex("reaction")));
                    messageSeen.setSeqSend(pSeqSend);
                    ContactObject contactObject = new ContactObject();
                    // Contact data is resolved in priority order: a saved contact (non-zero
                    // ContactId) supplies names, ids, avatar and phone list; otherwise the group
                    // member phone, then the unknown-contact phone, is used as the only number.
                    // With none of these the object stays empty.
                    if (cursor.getInt(cursor.getColumnIndex("ContactId")) != 0) {
                        contactObject.setId(cursor.getInt(cursor.getColumnIndex("ContactId")));
                        contactObject.setContactID(contactObject.getId() + "");
                        contactObject.setZippieContact(true);
                        if (cursor.getString(cursor.getColumnIndex("firstname")) != null &&
                                !cursor.getString(cursor.getColumnIndex("firstname")).isEmpty())
                            contactObject.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
                        if (cursor.getString(cursor.getColumnIndex("lastname")) != null &&
                                !cursor.getString(cursor.getColumnIndex("lastname")).isEmpty())
                            contactObject.setLastName(cursor.getString(cursor.getColumnIndex("lastname")));
                        contactObject.setRawContactId(cursor.getInt(cursor.getColumnIndex("Backup2")));
                        contactObject.setNativeLookupKey(cursor.getString(cursor.getColumnIndex("Backup1")));
                        contactObject.setURLAvatar(cursor.getString(cursor.getColumnIndex("AvatarThumbnail")));
                        // The stored phone list is a single string split on ";", so "+1;+2"
                        // becomes two entries.
                        String phones = cursor.getString(cursor.getColumnIndex("listphone"));
                        if (phones != null && !phones.equalsIgnoreCase("")) {
                            contactObject.setListPhone(new ArrayList<>(Arrays.asList(phones.split(";"))));
                        }
                    } else if (cursor.getString(cursor.getColumnIndex("PhoneNumber")) != null &&
                            !cursor.getString(cursor.getColumnIndex("PhoneNumber")).isEmpty()) {
                        String phone = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                        // Stored numbers may lack the "+", so one is prepended: "5512" becomes
                        // "+5512".
                        if (!TextUtils.isEmpty(phone) && !phone.startsWith("+")) {
                            phone = "+" + phone;
                        }
                        contactObject.setZippieContact(false);
                        ArrayList<String> phoneList = new ArrayList<>();
                        phoneList.add(phone);
                        contactObject.setListPhone(phoneList);
                    } else if (cursor.getString(cursor.getColumnIndex("UnknowPhoneNumber")) != null &&
                            !cursor.getString(cursor.getColumnIndex("UnknowPhoneNumber")).isEmpty()) {
                        String phone = cursor.getString(cursor.getColumnIndex("UnknowPhoneNumber"));
                        if (!TextUtils.isEmpty(phone) && !phone.startsWith("+")) {
                            phone = "+" + phone;
                        }
                        contactObject.setZippieContact(false);
                        ArrayList<String> phoneList = new ArrayList<>();
                        phoneList.add(phone);
                        contactObject.setListPhone(phoneList);
                    }
                    messageSeen.setContactObject(contactObject);
                    messageSeenList.add(messageSeen);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageSeenList;
    }

    public long insertGroupSeen(String pUserId, String pSeqSend, int pStatus, long pDeliveryDate) {
        final ContentValues cv = new ContentValues();
        // Stores the user's local part with status and delivery time; there is no duplicate check
        // and no try block, so the caller gets the insert result or an exception.
        cv.put("userId", ContactHelper.getLocalPart(pUserId));
        cv.put("seqSend", pSeqSend);
        cv.put("status", pStatus);
        cv.put("deliveryDate", pDeliveryDate);
        return DatabaseHelper.getInstance().insert(MESSAGE_GROUP_SEEN_TABLE, cv);
    }

    public int deleteMessageSetting(String pConversationId) {
        int deleted = 0;
        try {
            // Deletes the conversation's background setting and returns the count, 0 on failure.
            deleted = DatabaseHelper.getInstance()
                    .delete(MESSAGE_SETTING_TABLE, "conversation_id = ?", new String[]{String.valueOf(pConversationId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deleted;
    }

    public boolean hasInviteMessage(String pGroupId, long pDeliveryDate) {
        boolean hasInviteMessage = false;
        Cursor cursor = null;
        try {
            // Matches an invite-into-group message at exactly this deliveryDate, unlike
            // hasInviteAfter which looks for any later one.
            String[] params = {MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() + "", pGroupId, pDeliveryDate + ""};
            cursor = DatabaseHelper.getInstance()
                    .rawQuery("SELECT * FROM tbMessage where mediaType = ? and groupId = ? and deliveryDate = ?", params);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasInviteMessage = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasInviteMessage;
    }

    public long insertChunkFile(ChunkFileObject pChunkFileObject) {
        try {
            final ContentValues cv = new ContentValues();
            // Each call adds a new row, so one seqSend can hold several chunk rows (see
            // countChunkFilesBySeqSend); returns the row id, or -1 on failure.
            cv.put("CID", pChunkFileObject.getCID());
            cv.put("seqSend", pChunkFileObject.getSeqSend());
            cv.put("TimeUpload", pChunkFileObject.getTimeUpload());
            return DatabaseHelper.getInstance().insert(CHUNK_FILE_TABLE, cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }
}
