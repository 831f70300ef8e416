/*
 * Keeps the app's local SQLite tables for stickers, own stickers, payment and e-gift history,
 * point history and product messages, with every statement going through DatabaseHelper. A single
 * shared instance is reached through getInstance, and no other field holds state, so each method
 * works straight against the database. Query methods open a cursor, map rows through
 * CursorEntityMapper where needed, and close the cursor in a finally block. A failure caught by a
 * method's catch block is printed and turned into a fallback return value such as false, an empty
 * list, null, "" or a number. Saves use INSERT OR REPLACE with a subquery that finds the existing
 * _id, so rows are keyed by their server ids. Some methods depend on each other's data:
 * saveStickerPackageWithStickers calls isStickerPackageDownloaded, saveStickerPackage and
 * saveSticker in that order, and Backup1 written by one method is read back by another.
 */
package app.calllog.db;

import app.download.StickerDownloadManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TransactionType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.List;

public class LocalStorage {
    public static final String paymentHistoryTable = "tbPaymentHistory";
    public static final String eGiftHistoryTable = "tbEGiftHistory";
    public static final String eGiftDetailTable = "tbEGiftDetailHistory";
    public static final String stickerPackageTable = "tb_sticker_package";
    public static final String stickerTable = "tb_sticker";
    public static final String ownStickerTable = "tb_ownsticker";
    public static final String ownStickerPackageTable = "tb_ownsticker_package";
    public static final String userPointHistoryTable = "tbUserPointHistory";
    public static final String productMessageTable = "tbProductMessageStore";

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built object:
     * a thread that sees a non-null value without taking the lock also sees its initialized state.
     * The field is public and not final, so other code can also assign it.
     */
    public volatile static LocalStorage instance;

    /**
     * Lazy loading instance
     * @return LocalStorage instance
     */
    public static LocalStorage getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LocalStorage.class) {
                if (instance == null) {
                    instance = new LocalStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Check if a sticker is downloaded
     * @param stickerId: { @link String} the sticker ID
     * @param stickerPackageId: { @link String } the sticker package ID
     * @return boolean: true if downloaded, otherwise returns false
     */
    public boolean isStickerDownloaded(String stickerId, String stickerPackageId) {
        boolean result = false;
        Cursor cursor = null;

        try {

            // Matches on both server_id and server_package_id, so the same sticker id under
            // another package is a different row. String.valueOf turns a null id into the text
            // "null", which is then matched literally.
            String sql = "select * from " + stickerTable + " where server_id = ? AND server_package_id = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(stickerId), String.valueOf(stickerPackageId)});

            // A null cursor or no matching row gives false. Only the first matching row is read,
            // and only an isDownloaded value of exactly 1 counts as downloaded.
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }

            int dwnLoadStickerInt = cursor.getInt(cursor.getColumnIndex("isDownloaded"));
            if (dwnLoadStickerInt == 1) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Get all E-gift cards by card type
     * @param eGiftType: { @link Integer } : the E-gift card type
     * @param archived: { @link Integer } : check archived flag, -1 to ignore it
     * @return List<CardBeanObject></CardBeanObject>: list of E-gift card
     */
    public List<CardBeanObject> getEGiftCards(int eGiftType, int archived) {
        List<CardBeanObject> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The type and archived flag are ints concatenated into the SQL rather than bound.
            // Passing -1 for archived drops the IsArchived filter: for example, (2, -1) returns
            // every type-2 card whatever its archived state, while (2, 0) returns only the rows
            // with IsArchived 0.
            String sql = "SELECT * FROM " + eGiftHistoryTable + " WHERE EGiftType = " + eGiftType;
            if(archived != -1) {
                sql = sql + " AND IsArchived = " + archived;
            }
            cursor = DatabaseHelper.getInstance().rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    results.add(CursorEntityMapper.readCardBean(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Save sticker to DB
     * @param stickerId: { @link String }
     * @param stickerPackageId: { @link String }
     * @param downloaded: { @link boolean }
     * @return int: the row count reported by the query, 0 on failure
     */
    public int saveSticker(String stickerId, String stickerPackageId, boolean downloaded) {
        int numEntities = 0;
        Cursor cursor = null;
        try {
            // The scalar subquery yields the _id of an existing row with this server_id and
            // package, or NULL if there is none, so a repeated save reuses that _id. When _id is
            // the table key, REPLACE overwrites the old row instead of adding a second one. The
            // whole row is rewritten, so columns not listed here are not carried over from the
            // replaced row.
            String sql = "INSERT OR REPLACE INTO " + stickerTable + " (_id, server_id, server_package_id, isDownloaded) VALUES ((SELECT _id FROM " + stickerTable + " WHERE server_id = ? AND server_package_id = ?) , ? , ?, ?)";
            // The first two arguments bind the subquery's placeholders and the last three bind the
            // inserted values, which is why both ids appear twice. The flag is stored as the text
            // "1" or "0".
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(stickerId), String.valueOf(stickerPackageId), String.valueOf(stickerId), String.valueOf(stickerPackageId), downloaded ? "1" : "0"});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

    /**
     * Clear all saved Payment History
     * @return int: the number of deleted items
     */
    public int clearPaymentHistory() {
        // Starts at -1 so a caught exception can be told apart from a successful delete that
        // removed zero rows.
        int result = -1;
        try {
            result = DatabaseHelper.getInstance().delete(paymentHistoryTable, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Get a list of downloaded sticker packages
     * @return: List<String>: the list of downloaded sticker package IDs
     */
    public List<String> getDownloadedStickerPackageIds() {
        List<String> result = new ArrayList<>();
        Cursor cursorStickers = null;

        // When DatabaseHelper reports the database as not available, an empty list is returned and
        // pendingKeys is left untouched.
        if (!DatabaseHelper.getInstance().checkDatabase()) {
            return result;
        }

        try  {
            cursorStickers = DatabaseHelper.getInstance().rawQuery("select * from " + stickerTable + " where isDownloaded=1", null);
            if (cursorStickers != null && cursorStickers.moveToFirst()) {
                do {
                    // also record each downloaded sticker as "<packageId>_<stickerId>"
                    StickerDownloadManager.pendingKeys.add(cursorStickers.getString(cursorStickers.getColumnIndex("server_package_id")) + "_" + cursorStickers.getString(cursorStickers.getColumnIndex("server_id")));

                    // Each package id is added once: List.contains keeps the first-seen order and
                    // drops repeats, so rows for packages A, A, B give [A, B]. The pendingKeys
                    // entry above is still added for every row, before this check.
                    if (!result.contains(cursorStickers.getString(cursorStickers.getColumnIndex("server_package_id")))) {
                        result.add(cursorStickers.getString(cursorStickers.getColumnIndex("server_package_id")));
                    }
                } while (cursorStickers.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursorStickers != null) {
                cursorStickers.close();
            }
        }

        return result;
    }

    /**
     * Get the list of own stickers whose package has Type 1
     * @return ArrayList<OwnStickerObject></OwnStickerObject>: the list of own stickers
     */
    public ArrayList<OwnStickerObject> getOwnStickers() {
        ArrayList<OwnStickerObject> ownStickerObjects = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The aliases fix the result column names to server_id and server_package_id, which
            // the mapper reads. Only stickers whose package row has Type '1' are returned, and
            // that is the type saveOwnStickerPackageWithGif writes.
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT A.server_id as server_id ,A.server_package_id as server_package_id FROM " + LocalStorage.ownStickerTable + " as A , " + LocalStorage.ownStickerPackageTable + " as B Where A.server_package_id = B.server_id AND B.Type = '1'", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ownStickerObjects.add(CursorEntityMapper.readOwnStickerIds(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ownStickerObjects;
    }

    /**
     * Returns only packages stored with isDownloaded '1', ordered by Type descending. Type '2'
     * rows written by saveOwnStickerPackage therefore come before Type '1' rows written by
     * saveOwnStickerPackageWithGif. The explicit column list is all that readOwnStickerCategory
     * gets to read.
     */
    public ArrayList<OwnStickerCategoryObject> getOwnStickerPackages() {
        ArrayList<OwnStickerCategoryObject> objects = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().rawQuery("SELECT server_id ,isDownloaded , Type , DefaultImage, isGif FROM " + LocalStorage.ownStickerPackageTable +  " Where  isDownloaded == '1' ORDER BY Type DESC", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    objects.add(CursorEntityMapper.readOwnStickerCategory(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return objects;
    }

    /**
     * Get the list of all the saved AccountPurchasedHistory objects
     * @return List<AccountPurchasedHistory></AccountPurchasedHistory>: the list of payment histories
     */
    public List<AccountPurchasedHistory> getPaymentHistory() {
        List<AccountPurchasedHistory> histories = new ArrayList<>();
        Cursor cursor = null;
        try {
            // With every argument after the table name null, the call asks for all columns and all
            // rows with no ORDER BY, so the list follows whatever order the database returns.
            cursor = DatabaseHelper.getInstance().query(paymentHistoryTable, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    histories.add(CursorEntityMapper.readAccountPurchasedHistory(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return histories;
    }

    /**
     * Insert own sticker
     */
    public void insertOwnSticker() {
        try {
            // The four placeholders are server_id, server_package_id, isDownloaded and Backup1,
            // the same positions that insertOwnStickerBatch and insertDefaultOwnStickers bind.
            // Nothing is bound here: the statement text and TransactionType.OwnSticker go to
            // executeBatchInsert with null as the third argument.
            String sql = "INSERT INTO tb_ownsticker (server_id, server_package_id,isDownloaded,Backup1) VALUES (?,?,?,?)";
            DatabaseHelper.getInstance().executeBatchInsert(TransactionType.OwnSticker, sql, null);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get the OrderEgiftCardBeanObject with corresponding orderId
     * @param orderId: { @link String }
     * @return OrderEgiftCardBeanObject
     */
    public OrderEgiftCardBeanObject getEGiftDetail(String orderId) {
        OrderEgiftCardBeanObject result = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + eGiftDetailTable + " WHERE OrderId = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(orderId)});

            // Each matching row is mapped but overwrites the previous result, so with several
            // detail rows for one OrderId the last one read is returned. No matching row leaves
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result = CursorEntityMapper.readOrderEgiftCard(cursor);
                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Get all the point histories corresponding to the monthYear String
     * @param monthYear: String representation for the MonthYear field of the PointHistoryBean class
     * @return List<PointHistoryBean></PointHistoryBean>: the point history list of the given month/year
     */
    public List<PointHistoryBean> getPointHistory(String monthYear) {
        List<PointHistoryBean> historyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + userPointHistoryTable + " WHERE MonthYear = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(monthYear)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    historyList.add(CursorEntityMapper.readPointHistory(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return historyList;
    }

    /**
     * Get the list of own stickers with the given packageId
     * @param packageId: ( @link String }
     * @return ArrayList<OwnStickerObject></OwnStickerObject>: list of own stickers
     */
    public ArrayList<OwnStickerObject> getOwnStickersByPackage(String packageId) {
        ArrayList<OwnStickerObject> ownStickerObjects = new ArrayList<>();
        Cursor cursor = null;
        try {

            String sql = "SELECT _id, server_id ,server_package_id , local_package_id , items ,Backup1 FROM " + ownStickerTable + " WHERE server_package_id = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(packageId)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ownStickerObjects.add(CursorEntityMapper.readOwnSticker(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ownStickerObjects;
    }

    /**
     * Get all the payment histories belong to the provided product type (query from DB)
     * @param productType: { @link String }
     * @return List<AccountPurchasedHistory></AccountPurchasedHistory>: list of corresponding payment histories
     */
    public List<AccountPurchasedHistory> getPaymentHistoryByProductType(String productType) {
        List<AccountPurchasedHistory> histories = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql;
            String[] selectionArgs = null;
            // A TOPUP code is widened to the two stored codes TOPUP_FRIENDS and TOPUP_MYPHONE,
            // whose codes are inlined into the SQL with selectionArgs left null. Any other code is
            // bound as a parameter and matched exactly. deletePaymentByProductType applies the
            // same widening.
            if (ProductType.fromTypeCode(productType) == ProductType.TOPUP) {
                sql = "SELECT * FROM " + paymentHistoryTable + " WHERE ProductType = '" + ProductType.TOPUP_FRIENDS.getTypeCode() + "' OR ProductType = '" + ProductType.TOPUP_MYPHONE.getTypeCode() + "'";
            } else {
                sql = "SELECT * FROM " + paymentHistoryTable + " WHERE ProductType = ?";
                selectionArgs = new String[]{String.valueOf(productType)};
            }
            cursor = DatabaseHelper.getInstance().rawQuery(sql, selectionArgs);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    histories.add(CursorEntityMapper.readAccountPurchasedHistory(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return histories;
    }

    /**
     * Get the sticker package Backup1 value from DB with the given stickerPackageId
     * @param stickerPackageId: { @link String }
     * @return String
     */
    public String getStickerPackageBackup(String stickerPackageId) {
        Cursor cursor = null;

        try {

            String sql = "select * from " + stickerPackageTable + " where server_id = ? ";
            String[] selectionArgs = new String[]{stickerPackageId};
            cursor = DatabaseHelper.getInstance().rawQuery(sql, selectionArgs);

            // Backup1 holds the completeTime written by saveStickerPackageWithBackup. A missing
            // package, a null cursor or a caught exception gives "".
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }

            // The column value is read before the finally block closes the cursor, which is why
            // returning from inside the try is fine here.
            return cursor.getString(cursor.getColumnIndex("Backup1"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Get message delay time with particular message ID
     * @param messageId: { @link String }
     * @return String: the delay time, null if the message is not found, "" on failure
     */
    public String getProductMessageDelayTime(String messageId) {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + productMessageTable + " WHERE " + "message_id" + " = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(messageId)});
            if (cursor == null ) {
                return "";
            }

            // A missing row falls through to the final return null. That differs from the ""
            // returned when the cursor is null or an exception is caught.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("delay_time"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Insert own sticker package to DB as downloaded, with Type 2
     * @param serverId: { @link String }
     * @return int: the row count reported by the query, 0 on failure
     */
    public int saveOwnStickerPackage(String serverId) {
        int numEntities = 0;
        Cursor cursor = null;
        try {
            // Uses the same _id-reuse upsert as saveSticker, keyed by server_id alone.
            // isDownloaded is always '1' and Type always '2'. Columns such as isGif are not
            // listed, so they are not carried over when a row is replaced.
            String sql = "INSERT OR REPLACE INTO " + ownStickerPackageTable + " (_id, server_id, isDownloaded,Type) VALUES ((SELECT _id FROM " + ownStickerPackageTable + " WHERE server_id = ? ) , ? , '1' , '2' )";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(serverId), String.valueOf(serverId)});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return numEntities;
    }

    /**
     * Check if the message with particular message ID is in DB
     * @param messageId: { @link String }
     * @return boolean: true if it exists, otherwise returns false
     */
    public boolean hasProductMessage(String messageId) {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + productMessageTable + " WHERE " + "message_id" + " = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(messageId)});
            if (cursor == null) {
                return false;
            }

            // Any number of rows with this message_id counts as present. Unlike hasOwnSticker, the
            // row's contents are not checked.
            return cursor.getCount() > 0;

        } catch (Exception ex) {
            ex.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Check if own sticker with particular stickerId is in DB
     * @param stickerId: { @link String }
     * @return boolean: true if it exists, otherwise returns false
     */
    public boolean hasOwnSticker(String stickerId) {
        Cursor cursor = null;

        try {
            final String selectQuery = "select server_id from " + ownStickerTable + " where server_id  = ? ";
            final String[] selectionArgs = new String[]{stickerId};
            cursor = DatabaseHelper.getInstance().rawQuery(selectQuery, selectionArgs);
            if (cursor == null ) return false;
            if (cursor.moveToFirst()) {
                // Counts as present only if the first row's server_id is neither null nor empty.
                // So looking up "" can match a row whose id is empty and still return false.
                return !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("server_id"))) ;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Check if the payment order with particular orderId is in DB
     * @param orderId: { @link String }
     * @return boolean: true if it exists, otherwise returns false
     */
    public boolean hasPaymentOrder(String orderId) {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + paymentHistoryTable + " WHERE " + "OrderId" + " = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(orderId)});
            if (cursor == null ) {
                return false;
            }

            return cursor.getCount() > 0;

        } catch (Exception ex) {
            ex.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Check if a sticker package is downloaded
     * @param stickerPackageId: { @link String } the sticker package ID
     * @return boolean: true if downloaded, otherwise returns false
     */
    public boolean isStickerPackageDownloaded(String stickerPackageId) {
        boolean result = false;
        Cursor cursor = null;

        try {
            String sql = "select * from " + stickerPackageTable + " where server_id = ? ";
            String[] selectionArgs = new String[]{stickerPackageId};
            cursor = DatabaseHelper.getInstance().rawQuery(sql, selectionArgs);
            // Mirrors isStickerDownloaded for the package table: only the first row is read, and
            // only isDownloaded equal to 1 gives true. Here the id is bound as given, without
            // String.valueOf.
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }

            int dwnLoadStickerInt = cursor.getInt(cursor.getColumnIndex("isDownloaded"));
            if (dwnLoadStickerInt == 1) {
                result = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Delete sticker package by server ID
     * @param stickerPackageId: { @link String } the sticker package to be deleted
     */
    public void deleteStickerPackage(String stickerPackageId) {
        try {
            // DatabaseUtils.sqlEscapeString wraps the id in single quotes and doubles any quote
            // inside it, so O'k becomes 'O''k'. The package row is deleted before its stickers in
            // two separate statements, so if the second one throws, the first has already taken
            // effect.
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + stickerPackageTable + " WHERE server_id ==  " + DatabaseUtils.sqlEscapeString(String.valueOf(stickerPackageId)));
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + stickerTable + " WHERE server_package_id == " + DatabaseUtils.sqlEscapeString(String.valueOf(stickerPackageId)));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the row in the own-sticker package table and leaves that package's rows in the
     * own-sticker table. A caught failure returns 0, the same value as a delete that matched
     * nothing.
     */
    public int deleteOwnStickerPackage(String stickerPackage) {
        int result = 0;
        try {
            result = DatabaseHelper.getInstance().delete(ownStickerPackageTable, "server_id = ? ", new String[]{stickerPackage});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    

    /**
     * Delete stickers belong to the particular server package ID
     * @param stickerPackageId: { @link String }
     * @return int: the number of deleted items
     */
    public int deleteStickersByPackage(String stickerPackageId) {
        int result = -1;
        try {
            // Removes the sticker rows of one package but leaves the package row;
            // deleteStickerPackageById is the counterpart that removes only the package row.
            result = DatabaseHelper.getInstance().delete(stickerTable, "server_package_id = ?", new String[] { stickerPackageId });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Insert a EGiftCard to DB
     * @param cardBean: { @link CardBeanObject }
     * @param eGiftType: { @link Integer }
     * @return long: the insert result, -1 on failure
     */
    public long insertEGiftCard(CardBeanObject cardBean, int eGiftType) {
        try {

            ContentValues args = new ContentValues();
            args.put("Phone", cardBean.getPhone());
            args.put("Pin", cardBean.getPin());
            args.put("Url", cardBean.getUrl());
            args.put("ProductCode", cardBean.getProductCode());
            args.put("Amount", cardBean.getAmount());
            args.put("Name", cardBean.getName());
            args.put("SenderName", cardBean.getSenderName());
            args.put("DeliveryDate", cardBean.getDeliveryDate());
            args.put("DestPhone", cardBean.getDestPhone());
            args.put("LogoImageUrl", cardBean.getLogoImageUrl());
            args.put("ProductGroupLogoUrl", cardBean.getProductGroupLogoUrl());
            args.put("Status", cardBean.getStatus());
            args.put("ReceiverName", cardBean.getReceiverName());
            args.put("ReceiverId", cardBean.getReceiverId());
            args.put("OrderDate", cardBean.getOrderDate());
            args.put("Currency", cardBean.getCurrency());
            args.put("OrderId", cardBean.getOrderId());

            // Balance and InitialBalance are put only when non-null, so a null value is left out
            // of the insert instead of throwing on doubleValue.
            if (cardBean.getBalance() != null) {
                args.put("Balance", cardBean.getBalance().doubleValue());
            }
            if (cardBean.getInitialBalance() != null) {
                args.put("InitialBalance", cardBean.getInitialBalance().doubleValue());
            }

            args.put("GiftCardId", cardBean.getCardId());
            args.put("UpdatedDate", cardBean.getLastCurrentDate());
            // Booleans are stored as 1 or 0, which is what the IsArchived filters in getEGiftCards
            // and countEGifts compare against.
            args.put("IsMySelf", cardBean.isMySelf() ? 1 : 0);
            args.put("EGiftType", eGiftType);

            args.put("SenderId", cardBean.getSenderId());
            args.put("Type", cardBean.getType());
            args.put("LogoCard", cardBean.getLogoCard());
            args.put("TextColor", cardBean.getTextColor());
            args.put("BgColor", cardBean.getBgColor());

            args.put("FrontUrl", cardBean.getFrontUrl());
            args.put("BackUrl", cardBean.getBackUrl());
            args.put("IsArchived", cardBean.isArchived() ? 1 : 0);

            args.put("IsSent", cardBean.isSent() ? 1 : 0);
            args.put("ProductGroupCode", cardBean.getProductGroupCode());
            args.put("TermsAndConditions", cardBean.getTermsAndConditions());
            args.put("UsageInstructions", cardBean.getUsageInstructions());

            args.put("DeliveryTimezone", cardBean.getDeliveryTimezone());

            // Returns DatabaseHelper's insert result. A null cardBean throws inside the try, and
            // the method then returns -1.
            return DatabaseHelper.getInstance().insert(eGiftHistoryTable, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Delete the own sticker package with server ID '1' and its stickers
     */
    public void deleteOwnStickerPackages() {
        try {
            // Removes the own-sticker package with server_id '1' and then its stickers.
            // insertOwnStickerBatch and insertDefaultOwnStickers write their rows under this
            // package id "1".
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + ownStickerPackageTable + " WHERE server_id ='1'");
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + ownStickerTable + " WHERE server_package_id ='1'");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete payment with particular orderId
     * @param orderId: { @link String }
     */
    public int deletePaymentByOrderId(String orderId) {
        int result = -1;
        try {
            // Appending "" turns a null orderId into the text "null" rather than passing a null
            // argument.
            result = DatabaseHelper.getInstance().delete(paymentHistoryTable, "OrderId = ?", new String[]{ orderId + ""});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public int deletePaymentByProductType(String productTypeString){
        int result = -1;
        try {
            // Uses the same TOPUP widening as getPaymentHistoryByProductType, but here both type
            // codes are bound as parameters instead of inlined.
            if (ProductType.fromTypeCode(productTypeString) == ProductType.TOPUP) {
                String where = "ProductType = ? OR ProductType = ?";
                String[] types = new String[]{ProductType.TOPUP_FRIENDS.getTypeCode(), ProductType.TOPUP_MYPHONE.getTypeCode()};
                result = DatabaseHelper.getInstance().delete(paymentHistoryTable, where, types);
            } else {
                result = DatabaseHelper.getInstance().delete(paymentHistoryTable, "ProductType = ?", new String[]{productTypeString});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Delete message by message ID
     * @param messageId: { @link String } the message ID
     */
    public void deleteProductMessage(String messageId) {
        try {
            // The id is quoted by sqlEscapeString before concatenation, and String.valueOf makes a
            // null id the quoted text 'null'.
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + productMessageTable + " WHERE " + "message_id" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(messageId)));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete a Sticker Package by ID
     * @param packageId: { @link String } the sticker package ID to be deleted
     * @return int: the number of deleted items
     */
    public int deleteStickerPackageById(String packageId) {
        int result = -1;
        try {
            // Deletes just the package row, while deleteStickerPackage also removes the package's
            // stickers.
            result = DatabaseHelper.getInstance().delete(stickerPackageTable, "server_id = ?", new String[]{packageId });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Add own sticker package to DB
     */
    public void insertOwnStickerPackage() {
        try {
            // No binding code for these four placeholders (server_id, Type, isDownloaded, isGif)
            // appears in this class. The statement text goes to executeBatchInsert with
            // TransactionType.OwnStickerPackage.
            String sql = "INSERT INTO tb_ownsticker_package (server_id,Type,isDownloaded,isGif) VALUES (?,?,?,?)";
            DatabaseHelper.getInstance().executeBatchInsert(TransactionType.OwnStickerPackage, sql, null);

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete all user point histories with particular MonthYear
     * @param monthYear: String representing the MonthYear field value of PointHistoryBean
     * @return int
     */
    public int deleteUserPoints(String monthYear) {
        int result = -1;
        try {
            // Removes every row with the given MonthYear, the same key that insertPointHistory
            // writes and getPointHistory reads. A null value becomes the text "null".
            result = DatabaseHelper.getInstance().delete(userPointHistoryTable, "MonthYear = ?", new String[] {monthYear + ""});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Save Own Sticker to DB
     * @param id: { @link String } the sticker ID
     * @param stickerPackageId: { @link String } the sticker package belongs to
     * @param isOwnSticker: { @link Boolean } stored as the isDownloaded flag
     * @return int: the row count reported by the query, 0 on failure
     */
    public int saveOwnSticker(String id, String stickerPackageId, boolean isOwnSticker) {

        int numEntities = 0;
        Cursor cursor = null;

        try {
            // Uses the same upsert as saveSticker on the own-sticker table and writes the flag to
            // isDownloaded. saveOwnStickerWithBackup writes Backup1 instead. Because REPLACE
            // rewrites the row, when _id is the key each call drops the column the other one set.
            String sql = "INSERT OR REPLACE INTO " + ownStickerTable +
                    " (_id, server_id, server_package_id, isDownloaded) "
                    + "VALUES ((SELECT _id FROM " + ownStickerTable +
                    " WHERE server_id = ? AND server_package_id = ?) , "
                    + "? , ?, ? )";

            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(stickerPackageId), String.valueOf(id), String.valueOf(stickerPackageId), isOwnSticker ? "1" : "0"});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

    /**
     * Delete Own sticker with server ID
     * @param id: { @link String } the sticker ID
     * @return int: the number of deleted items
     */
    public int deleteOwnSticker(String id) {
        int result = 0;
        try {
            // Matches on server_id only, so the same sticker id is removed from every package. A
            // caught failure returns 0.
            result = DatabaseHelper.getInstance().delete(ownStickerTable, "server_id = ? ", new String[]{id});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
   }

    /**
     * Update E-gift card delivery information
     * @param deliveryDate: { @link String }
     * @param deliveryTimeZone: { @link String }
     */
    public int updateEGiftDelivery(String deliveryDate, String deliveryTimeZone, String orderId) {
        int result = -1;

        try {
            ContentValues args = new ContentValues();
            args.put("DeliveryDate", deliveryDate);
            args.put("DeliveryTimezone", deliveryTimeZone);

            // Updates every e-gift history row with this OrderId. The result is DatabaseHelper's
            // update result, or -1 after a caught exception.
            result = DatabaseHelper.getInstance().update(eGiftHistoryTable, args, "OrderId = ?", new String[]{ orderId });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public int updateEGiftBalance(double balance, int isArchived, String orderId) {
        int result = -1;

        try {
            ContentValues args = new ContentValues();

            // a balance of -10 or an archived flag of -1 leaves the column unchanged
            if (balance != -10.0) {
                args.put("Balance", balance);
            }

            if (isArchived != -1) {
                args.put("IsArchived", isArchived);
            }

            // The sentinel comparisons are exact, so a balance of -10.0 is skipped while -9.99 is
            // written. With both sentinels no column is set: what DatabaseHelper.update does with
            // an empty value set decides the result, and an exception leaves -1.
            result = DatabaseHelper.getInstance().update(eGiftHistoryTable, args, "OrderId = ?", new String[]{orderId});

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Delete E-gift history by order Id
     * @param orderId: { @link String }
     * @return int: int : the number of deleted items
     */
    public int deleteEGiftHistory(String orderId) {
        int result = -1;
        try {
            result = DatabaseHelper.getInstance().delete(eGiftHistoryTable, "OrderId = ?", new String[]{ orderId + ""});

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Delete the own stickers of the package with server ID '1'
     */
    public void deleteOwnStickers() {
        try {
            // Removes the stickers of package '1' but keeps the package row, unlike
            // deleteOwnStickerPackages.
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + ownStickerTable + " WHERE server_package_id ='1'");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Add default own sticker
     * @param preparedStatement: { @link SQLiteStatement }
     */
    public static void insertDefaultOwnStickers(SQLiteStatement preparedStatement)
    {
        // Binds one row in the column order of insertOwnSticker's statement: server_id "1",
        // server_package_id "1", isDownloaded "1", Backup1 "0". clearBindings resets the
        // parameters so the caller can reuse the statement. Nothing is caught here, so exceptions
        // reach the caller.
        preparedStatement.bindString(1, "1");
        preparedStatement.bindString(2, "1");
        preparedStatement.bindString(3, "1");
        preparedStatement.bindString(4, "0");
        preparedStatement.execute();
        preparedStatement.clearBindings();
    }

    public int updateProductMessageDelay(String messageId, String delayTime) {
        Cursor cursor = null;
        try {
            // delayTime is bound first and messageId second, following the placeholder order. The
            // count of the returned cursor is reported; a null cursor or a caught SQLException
            // gives 0.
            String sql = "UPDATE " + productMessageTable + " SET " + "delay_time" +" = ? WHERE " + "message_id" + " = ?";
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(delayTime), String.valueOf(messageId)});
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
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
     * Insert E-gift detail information
     * @param orderDetail: { @link OrderEgiftCardBeanObject }
     */
    public long insertEGiftDetail(OrderEgiftCardBeanObject orderDetail) {
        try {

            ContentValues args = new ContentValues();
            args.put("OrderId", orderDetail.getOrderId());

            // Amount, Fee, DestAmount, Balance and InitialBalance are put only when non-null, so a
            // missing value is left out of the insert instead of throwing on doubleValue.
            if (orderDetail.getAmount() != null) {
                args.put("Amount", orderDetail.getAmount().doubleValue());
            }

            if (orderDetail.getFee() != null) {
                args.put("Fee", orderDetail.getFee().doubleValue());
            }

            if (orderDetail.getDestAmount() != null) {
                args.put("DestAmount", orderDetail.getDestAmount().doubleValue());
            }

            args.put("DestCurrency", orderDetail.getDestCurrency());
            args.put("Country", orderDetail.getCountry());
            args.put("CountryCode", orderDetail.getCountryCode());

            args.put("Name", orderDetail.getName());
            args.put("ProductCode", orderDetail.getProductCode());
            args.put("Status", orderDetail.getStatus());
            args.put("CardStatus", orderDetail.getCardStatus());
            args.put("Venue", orderDetail.getVenue());
            args.put("Email", orderDetail.getEmail());

            args.put("AcctId", orderDetail.getAcctId());
            args.put("BarcodeImage", orderDetail.getBarcodeImage());

            args.put("BarcodeValue", orderDetail.getBarcodeValue());
            args.put("GiftCardImage", orderDetail.getGiftCardImage());
            args.put("GiftCardId", orderDetail.getGiftCardId());
            args.put("GiftCardNumber", orderDetail.getGiftCardNumber());
            args.put("CreatedDate", orderDetail.getCreatedDate());
            args.put("UpdatedDate", orderDetail.getUpdatedDate());

            if (orderDetail.getBalance() != null) {
                args.put("Balance", orderDetail.getBalance().doubleValue());
            }
            if (orderDetail.getInitialBalance() != null) {
                args.put("InitialBalance", orderDetail.getInitialBalance().doubleValue());
            }

            args.put("ExpiredDate", orderDetail.getExpiredDate());
            args.put("LogoUrl", orderDetail.getLogoUrl());
            args.put("FullLogoUrl", orderDetail.getFullLogoUrl());
            args.put("GiftCardName", orderDetail.getEgiftCardName());
            args.put("TermsAndConditions", orderDetail.getTermsAndConditions());
            args.put("UsageInstructions", orderDetail.getUsageInstructions());
            // Several columns take differently named getters: Pin from getPinCode, DeliveryDate
            // from getReceivedDate, GiftCardName from getEgiftCardName and Backup1 from
            // getSecretCode. Any code reading these rows back has to use the same mapping.
            args.put("Pin", orderDetail.getPinCode());
            args.put("DeliveryDate", orderDetail.getReceivedDate());
            args.put("Backup1", orderDetail.getSecretCode());

            args.put("Message", orderDetail.getMessageFromSender());
            args.put("PhotoUrl", orderDetail.getPhotoUrl());
            args.put("PostCardUrl", orderDetail.getPostCardUrl());
            args.put("VideoUrl", orderDetail.getVideoUrl());
            args.put("ThumbVideoUrl", orderDetail.getThumbVideoUrl());
            args.put("LogoCard", orderDetail.getLogoCard());
            args.put("TextColor", orderDetail.getTextColor());
            args.put("BgColor", orderDetail.getBgColor());
            args.put("FrontUrl", orderDetail.getFrontUrl());
            args.put("BackUrl", orderDetail.getBackUrl());

            return DatabaseHelper.getInstance().insert(eGiftDetailTable, args);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Insert a payment history
     * @param payment: { @link AccountPurchasedHistory }
     * @return long
     */
    public long insertPaymentHistory(AccountPurchasedHistory payment) {
        try {
            ContentValues args = new ContentValues();
            // Status, ProductType and CardStatus are stored as their codes and left out when the
            // enum value is null.
            if (payment.getStatus() != null) {
                args.put("Status", payment.getStatus().getPaymentStatus());
            }
            args.put("SortInGroup", payment.getSortInGroup());
            args.put("GroupPaymentType", payment.getGroupPaymentType());

            args.put("Phone", payment.getPhoneNumber());
            if (payment.getProductType() != null) {
                args.put("ProductType", payment.getProductType().getTypeCode());
            }
            args.put("OrderId", payment.getOrderId());
            args.put("ProductCode", payment.getProductCode());
            args.put("ProductName", payment.getProductName());
            args.put("ProductGroupName", payment.getProductGroupName());
            args.put("Country", payment.getCountry());

            if (payment.getEgiftCardStatus() != null) {
                args.put("CardStatus", payment.getEgiftCardStatus().getEgiftCardStatus());
            }
            args.put("DestPhone", payment.getDestPhone());
            args.put("DestName", payment.getDestName());
            args.put("DestCurrency", payment.getDestCurrency());

            if (payment.getDestAmount() != null) {
                args.put("DestAmount", payment.getDestAmount().doubleValue());
            }

            args.put("TxId", payment.getTxId());
            args.put("IsMySelf", payment.getIsMySelf());
            args.put("CreatedTime", payment.getCreatedTime());

            if (payment.getAmount() != null) {
                args.put("Amount", payment.getAmount().doubleValue());
            }

            // PaymentAmount is dereferenced without a null check, as are
            // PaymentAmountWithoutPromoCode, PromoCodeDiscount, PromoCodeBonus and
            // PaymentAmountWithoutFee. A null in any of them throws, the catch returns -1, and no
            // row is inserted.
            args.put("PaymentAmount", payment.getPaymentAmount().doubleValue());
            args.put("Delivery", payment.getDelivery());
            args.put("Message", payment.getMessage());
            args.put("Currency", payment.getCurrency());

            args.put("AcctId", payment.getAcctId());

            if (payment.getFee() != null) {
                args.put("Fee", payment.getFee().doubleValue());
            }

            if (payment.getPoint() != null) {
                args.put("Point", payment.getPoint().doubleValue());
            }

            if (payment.getPointAmount() != null) {
                args.put("PointAmount", payment.getPointAmount().doubleValue());
            }

            if (payment.getDiscount() != null) {
                args.put("Discount", payment.getDiscount().doubleValue());
            }

            if (payment.getBonus() != null) {
                args.put("Bonus", payment.getBonus().doubleValue());
            }

            if (payment.getPaymentFee() != null) {
                args.put("PaymentFee", payment.getPaymentFee().doubleValue());
            }
            if (payment.getVenueAmount() != null) {
                args.put("VenueAmount", payment.getVenueAmount().doubleValue());
            }

            if (payment.getVenueDiscount() != null) {
                args.put("VenueDiscount", payment.getVenueDiscount().doubleValue());
            }
            if (payment.getCcFee() != null) {
                args.put("CcFee", payment.getCcFee().doubleValue());
            }

            if (payment.getPointFee() != null) {
                args.put("PointFee", payment.getPointFee().doubleValue());
            }

            args.put("PromoId", payment.getPromoId());
            args.put("ImageUrl", payment.getImageUrl());
            args.put("ImageFullUrl", payment.getImageFullUrl());
            args.put("PaymentSettingId", payment.getPaymentSettingId());
            args.put("DisplayInfo", payment.getDisplayInfo());
            args.put("PaymentMethod", payment.getPaymentMethod());
            args.put("PaymentTypeGroup", payment.getPaymentTypeGroup());
            args.put("PaymentMethodServiceValue", payment.getPaymentMethodServiceValue());
            args.put("ReceiverName", payment.getReceiverName());
            args.put("ReceiverId", payment.getReceiverId());
            args.put("ExpiredDate", payment.getExpiredDate());
            args.put("ExternalId", payment.getExternalId());
            args.put("BarCode", payment.getBarCode());
            args.put("BarCodeImage", payment.getBarCodeImage());
            args.put("OpenDate", payment.getOpenDate());
            args.put("ConfirmDate", payment.getConfirmDate());
            args.put("TransferDate", payment.getTransferDate());
            args.put("DisplayUrl", payment.getDisplayUrl());
            args.put("RedirectUrl", payment.getRedirectUrl());
            args.put("MerchantStatus", payment.getMerchantStatus());
            args.put("MerchantCode", payment.getMerchantCode());
            args.put("BitcoinAmount", payment.getBitcoinAmount());
            args.put("BitcoinAddress", payment.getBitcoinAddress());
            args.put("Instruction", payment.getInstruction());
            args.put("Pin", payment.getPin());

            args.put("PhotoUrl", payment.getMessagePhotoUrl());
            args.put("PostCardUrl", payment.getMessagePostCardUrl());
            args.put("VideoUrl", payment.getMessageVideoUrl());
            args.put("ThumbVideoUrl", payment.getMessageVideoThumbUrl());
            args.put("LandingUrl", payment.getLandingUrl());

            args.put("CurrentTime", payment.getCurrentTime());
            // Backup1 to Backup5 hold, in order, the sub product type code, the estimation date,
            // the item count converted to text, the package name and the product group code.
            args.put("Backup1", payment.getSubProductTypeCode());
            args.put("Backup2", payment.getEstimationDate());
            args.put("Backup3", payment.getNumItem() + "");
            args.put("Backup4", payment.getPackageName());
            args.put("Backup5", payment.getProductGroupCode());

            args.put("PromoCode", payment.getPromoCode());

            args.put("PaymentAmountWithoutPromoCode", payment.getPaymentAmountWithoutPromoCode().doubleValue());

            args.put("EventName", payment.getEventName());

            args.put("NumVote", payment.getNumVote());

            args.put("PromoCodeDiscount", payment.getPromoCodeDiscount().doubleValue());

            args.put("PromoCodeBonus", payment.getPromoCodeBonus().doubleValue());

            args.put("CountryUrl", payment.getCountryURL());
            args.put("ProductDescription", payment.getProductDescription());

            args.put("DeliveryDate", payment.getDeliveryDate());
            args.put("PaymentDescription", payment.getPaymentDescription());
            args.put("PaymentTermsAndConditions", payment.getPaymentTermsAndConditions());
            args.put("DeliveryTimezone", payment.getDeliveryTimezone());
            args.put("SendStatus", payment.getSendStatus());
            args.put("Sku", payment.getSku());

            args.put("PaymentPowerBy", payment.getPaymentPowerBy());
            args.put("PaymentAmountWithoutFee", payment.getPaymentAmountWithoutFee().doubleValue());
            args.put("PaymentTypeCode", payment.getPaymentTypeCode());
            args.put("FlowType", payment.getFlowType());

            return DatabaseHelper.getInstance().insert(paymentHistoryTable, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Save Own Sticker to DB
     * @param id: { @link String } the sticker ID
     * @param stickerPackageId: { @link String } the sticker package belongs to
     * @param isOwnSticker: { @link Boolean } stored in the Backup1 column
     * @return int: the row count reported by the query, 0 on failure
     */
    public int saveOwnStickerWithBackup(String id, String stickerPackageId, boolean isOwnSticker) {
        int numEntities = 0;

        Cursor cursor = null;
        try {

            // Same upsert shape as saveOwnSticker, but the flag goes to Backup1 and isDownloaded
            // is not listed.
            String sql = "INSERT OR REPLACE INTO " + ownStickerTable +
                    " (_id, server_id, server_package_id, Backup1) "
                    + "VALUES ((SELECT _id FROM " + ownStickerTable +
                    " WHERE server_id = ? AND server_package_id = ?) , "
                    + "? , ?, ? )";

            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(stickerPackageId), String.valueOf(id), String.valueOf(stickerPackageId), isOwnSticker ? "1" : "0"});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

    /**
     * Save a sticker package just by its ID
     * @param stickerPackageId: { @link String }
     * @param downloaded: { @link Boolean }
     * @return int: the row count reported by the query, 0 on failure
     */
    public int saveStickerPackage(String stickerPackageId, boolean downloaded) {

        int numEntities = 0;
        Cursor cursor = null;

        try {
            // Keyed by server_id alone. Backup1 is not listed, so when _id is the table key,
            // re-saving a package this way drops the completeTime written by
            // saveStickerPackageWithBackup.
            String sql = "INSERT OR REPLACE INTO " + stickerPackageTable +
                    " (_id, server_id, isDownloaded) "
                    + "VALUES ((SELECT _id FROM " + stickerPackageTable +
                    " WHERE server_id = ? ) , "
                    + "? , ?)";

            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(stickerPackageId), String.valueOf(stickerPackageId), downloaded ? "1" : "0"});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

    /**
     * Save a sticker package just by its ID and Backup data
     * @param stickerPackageId: { @link String }
     * @param downloaded: { @link Boolean }
     * @param completeTime: { @link String }
     * @return int: the row count reported by the query, 0 on failure
     */
    public int saveStickerPackageWithBackup(String stickerPackageId, boolean downloaded, String completeTime) {
        
        ZippiLog.d("jsmith -Update new data for sticker: " + stickerPackageId + " - Complete time: " + completeTime );

        int numEntities = 0;

        Cursor cursor = null;
        try {
            String sql = "INSERT OR REPLACE INTO " + stickerPackageTable +
                    " (_id, server_id, isDownloaded,Backup1) "
                    + "VALUES ((SELECT _id FROM " + stickerPackageTable +
                    " WHERE server_id = ? ) , "
                    + "? , ?, ?)";

            // completeTime goes into Backup1, where getStickerPackageBackup reads it.
            // String.valueOf makes a null completeTime the text "null".
            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(stickerPackageId), String.valueOf(stickerPackageId), downloaded ? "1" : "0", String.valueOf(completeTime)});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

    /**
     * Save own sticker package with Type 1
     * @param id: { @link String }
     * @param downloaded: { @link Boolean }
     * @param isGif: { @link Boolean }
     * @return int
     */
    public int saveOwnStickerPackageWithGif(String id, boolean downloaded, boolean isGif) {

        int numEntities = 0;

        Cursor cursor = null;

        try {
            // Always writes Type '1', the type getOwnStickers joins on. The bound values are the
            // id twice (first for the subquery, then as the value), the downloaded flag and the
            // gif flag, each flag as "1" or "0".
            String sql = "INSERT OR REPLACE INTO " + ownStickerPackageTable +
                    " (_id, server_id, isDownloaded,Type,isGif) "
                    + "VALUES ((SELECT _id FROM " + ownStickerPackageTable +
                    " WHERE server_id = ? ) , "
                    + "? , ? , '1' , ?)";

            cursor = DatabaseHelper.getInstance().rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(id), downloaded ? "1" : "0", isGif ? "1" : "0"});

            if (cursor == null) {
                return numEntities;
            }

            numEntities = cursor.getCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

    /**
     * Update the payment status
     * @param paymentStatus: { @link Integer } the new status to be applied
     * @param orderId: { @link String } the order id
     * @return long
     */
    public long updatePaymentStatus(int paymentStatus, String orderId) {
        // A negative status returns -1 before any database access, the same value a caught
        // exception gives.
        if (paymentStatus < 0) return -1;
        long result = -1;
        try {

            ContentValues args = new ContentValues();
            args.put("Status", paymentStatus);

            result = DatabaseHelper.getInstance().update(paymentHistoryTable, args, "OrderId = ?", new String[]{orderId});

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Delete the E-gift card details of the given order
     * @param orderId: { @link String }
     * @return int
     */
    public int deleteEGiftDetail(String orderId) {
        int result = -1;
        try {
            // Appending "" makes a null orderId the text "null". A caught exception leaves -1.
            result = DatabaseHelper.getInstance().delete(eGiftDetailTable, "OrderId = ?", new String[]{ orderId + ""});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Delete all own stickers except default stickers or not
     * @param isKeepDefaultStickers: { @link Boolean } : flag to keep default stickers or not
     */
    public void clearOwnStickers(boolean isKeepDefaultStickers) {
        try {
            String whereClause = "";
            String packageWhereClause = "";

            // With the flag set, the template package row and its stickers are kept. Without it,
            // both where clauses stay empty and every row of both tables is deleted. Packages are
            // deleted before stickers, in separate statements.
            if (isKeepDefaultStickers) {

                packageWhereClause = " WHERE server_id !=  'PackageOwnStickerTemplate'";

                whereClause = " WHERE server_package_id != 'PackageOwnStickerTemplate'";
            }

            DatabaseHelper.getInstance().execSQL("DELETE FROM " + ownStickerPackageTable + packageWhereClause);
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + ownStickerTable + whereClause);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete all stickers except default
     */
    public void deleteNonDefaultStickers() {
        try {
            // The default package id is read from SaveData separately for each statement and
            // quoted with sqlEscapeString, and every other package and sticker row is deleted. A
            // null id becomes 'null', which would then be the only id kept.
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + stickerPackageTable + " WHERE server_id !=  " + DatabaseUtils.sqlEscapeString(String.valueOf(SaveData.getInstance().getDefaultStickerPackageID())));
            DatabaseHelper.getInstance().execSQL("DELETE FROM " + stickerTable + " WHERE server_package_id != " + DatabaseUtils.sqlEscapeString(String.valueOf(SaveData.getInstance().getDefaultStickerPackageID())));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete the E-gift cards of the given type
     * @param eGiftCardType: { @link Integer }
     * @param archived: { @link Integer } the archived flag to match, -1 to ignore it
     * @return int: the number of deleted items
     */
    public int countEGifts(int eGiftCardType, int archived) {
        int select = -1;
        try {

            // Deletes the matching e-gift history rows and returns how many were removed, or -1
            // after a caught exception. An archived value of -1 removes every row of the type,
            // while 0 or 1 limits the delete to that IsArchived value.
            if (archived != -1) {
                select = DatabaseHelper.getInstance().delete(eGiftHistoryTable, "EGiftType = ? AND IsArchived = ?", new String[]{ eGiftCardType + "", archived + ""});
            } else {
                select = DatabaseHelper.getInstance().delete(eGiftHistoryTable, "EGiftType = ?", new String[]{ eGiftCardType + ""});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return select;
    }

    /**
     * Batch-query insert own sticker to DB
     * @param preparedStatement: { @link SQLiteStatement }
     */
    public static void insertOwnStickerBatch(SQLiteStatement preparedStatement) {
        // Writes nine rows, server_id "1" through "9", all under package "1" with isDownloaded "1"
        // and Backup1 "0". Bindings are cleared after each execute so every row starts from empty
        // parameters.
        for (int id = 1; id <= 9; id++) {
            preparedStatement.bindString(1, String.valueOf(id));
            preparedStatement.bindString(2, String.valueOf(1));
            preparedStatement.bindString(3, String.valueOf(1));
            preparedStatement.bindString(4, "0");
            preparedStatement.execute();
            preparedStatement.clearBindings();
        }
    }

    /**
     * Save a sticker package with its list of stickers to DB
     * @param stickerPackageId
     * @param stickerIds
     */
    public void saveStickerPackageWithStickers(String stickerPackageId, List<String> stickerIds) {
        // A package already marked downloaded is left as it is, stickers included. Otherwise the
        // package is saved as downloaded before its stickers are saved with isDownloaded 0. If the
        // loop stops partway, the next call sees the package as downloaded and returns without
        // adding the rest. An empty list saves only the package, and a null list throws out of
        // this method, which has no catch.
        if (isStickerPackageDownloaded(stickerPackageId)) {
            //This package IS DOWNLOADED, do nothing
            return;
        }

        saveStickerPackage(stickerPackageId, true);

        for (int i = 0; i < stickerIds.size(); i++) {
            saveSticker(stickerIds.get(i), stickerPackageId, false);
        }
    }

    /**
     * Insert point history to DB
     * @param monthYear: String representing the MonthYear field value of PointHistoryBean
     * @param pointHistoryBean: { @link PointHistoryBean }
     * @return long
     */
    public long insertPointHistory(String monthYear, PointHistoryBean pointHistoryBean) {
        try {
            ContentValues pointHistoryContentValue = new ContentValues();
            // MonthYear comes from the parameter, not from the bean, and is the key that
            // getPointHistory and deleteUserPoints match on.
            pointHistoryContentValue.put("MonthYear", monthYear);
            pointHistoryContentValue.put("AcctId", pointHistoryBean.getAcctId());
            pointHistoryContentValue.put("DateTime", pointHistoryBean.getDateTime());
            pointHistoryContentValue.put("Point", pointHistoryBean.getPoint());
            pointHistoryContentValue.put("Type", pointHistoryBean.getType());
            pointHistoryContentValue.put("Action", pointHistoryBean.getAction());
            pointHistoryContentValue.put("ActivatedBalance", pointHistoryBean.getActivatedBalance());
            pointHistoryContentValue.put("PendingBalance", pointHistoryBean.getPendingBalance());
            pointHistoryContentValue.put("Note", pointHistoryBean.getNote());
            pointHistoryContentValue.put("Level", pointHistoryBean.getLevel());

            pointHistoryContentValue.put("Logo", pointHistoryBean.getLogo());
            pointHistoryContentValue.put("Direct", pointHistoryBean.getDirect());
            pointHistoryContentValue.put("ProductAmount", pointHistoryBean.getProductAmount());
            pointHistoryContentValue.put("ProductCurrency", pointHistoryBean.getProductCurrency());
            pointHistoryContentValue.put("ProductGroup", pointHistoryBean.getProductGroup());

            pointHistoryContentValue.put("ProductType", pointHistoryBean.getProductType());
            pointHistoryContentValue.put("ProductCountry", pointHistoryBean.getProductCountry());
            // ProductDestAmount is stored as text built from doubleValue, so 12.5 becomes "12.5".
            // A null amount throws, the catch returns -1, and nothing is inserted.
            pointHistoryContentValue.put("ProductDestAmount", "" + pointHistoryBean.getProductDestAmount().doubleValue());
            pointHistoryContentValue.put("ProductDestCurr", pointHistoryBean.getProductDestCurrency());
            pointHistoryContentValue.put("PromoName", pointHistoryBean.getPromoName());
            pointHistoryContentValue.put("Description", pointHistoryBean.getDescription());
            pointHistoryContentValue.put("SubProductTypeCode", pointHistoryBean.getSubProductType());

            return DatabaseHelper.getInstance().insert(userPointHistoryTable, pointHistoryContentValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Insert message into DB
     * @param messageId: { @link String }
     * @param messageStatus: { @link String }
     * @param delayTime: { @link String }
     * @return int: the row count reported by the query, 0 on failure
     */
    public int insertProductMessage(String messageId, String messageStatus, String delayTime) {
        int numEntities = 0;
        Cursor cursor = null;
        try {
            // A plain INSERT without OR REPLACE, so whether a repeated message_id is rejected
            // depends on the table schema; hasProductMessage tests for an existing row. A caught
            // SQLException returns 0.
            cursor = DatabaseHelper.getInstance().rawQuery("INSERT INTO " + productMessageTable + " (" + "message_id" + "," + "message_status" + ","+ "delay_time" + ") VALUES ( ?,?,?)", new String[] { messageId, messageStatus,delayTime });
            if (cursor == null) return numEntities;
            numEntities = cursor.getCount();
        } catch ( SQLException e) {
            e.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numEntities;
    }

}
