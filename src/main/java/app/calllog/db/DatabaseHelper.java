/*
 * Manages the app's single SQLite file through one shared SQLiteOpenHelper. getInstance builds the
 * helper lazily from the application context. ensureDatabase checks for the file and, if it is
 * absent, lets the helper create it and then overwrites it with a copy from the app's assets.
 * onCreate and onUpgrade bring the schema to DATABASE_VERSION. The read and write wrappers, the
 * batch insert and the file operations all lock the same helper instance, so only one of them
 * touches the database at a time. onCreate also runs onUpgrade from version 1, so schema changes
 * belong in onUpgrade and reach new and upgraded files alike.
 */
package app.calllog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.TransactionType;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every public operation below takes the monitor of this instance. That monitor is reentrant, so
 * ensureDatabase can call checkDatabase and copyDatabase while already holding it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    public String DATABASE_PATH = "";

    // Database file name
    public static String DATABASE_NAME = "zippiedatabase.sqlite";

    /**
     * The schema version kept in the file's user_version. Raising it makes the helper call
     * onUpgrade with the stored value. Each raise needs a matching oldVersion < n block in
     * onUpgrade, and onCreate runs those blocks as well.
     */
    public static final int DATABASE_VERSION = 16;

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check of getInstance
     * also sees the fully built helper.
     */
    public static volatile DatabaseHelper instance;

    /**
     * Double-checked locking. The first null test skips the class lock once the helper exists. The
     * second test, inside the lock, stops two threads that both saw null from each building a
     * helper. ZippieApplication.instance must be set before the first call.
     */
    public static DatabaseHelper getInstance() {
        if (null == instance) {
            synchronized (DatabaseHelper.class) {
                if (null == instance) {
                    instance = new DatabaseHelper(ZippieApplication.instance);
                }
            }
        }
        return instance;
    }

    /**
     * Drops the shared reference so the next getInstance builds a new helper. The old helper is
     * not closed here, and code still holding it keeps using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * The super call fixes the file name and version the helper opens. The rest only works out the
     * folder from which copyDatabase, checkDatabase and deleteDatabase build their file paths.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        String packageName = context.getPackageName();
        // From API 17 the folder comes from the app's data directory, giving <dataDir>/databases/.
        // Both branches end with a slash, so DATABASE_PATH + DATABASE_NAME is a full file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            // Below API 17 the path is built from the package name, giving
            // /data/data/<package>/databases/.
            DATABASE_PATH = String.format("/data/data/%s/databases/", packageName);
        }
    }

    /**
     * Streams the bundled asset named DATABASE_NAME over the database file, replacing whatever
     * file the helper created. It runs from ensureDatabase after the helper has been closed, so
     * the helper holds no open handle on the file being rewritten.
     */
    private void copyDatabase() throws IOException {
        synchronized (DatabaseHelper.this) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File pathfile = null;

                // folder exist?
                pathfile = new File(DATABASE_PATH);
                // File.delete on a directory only succeeds when it is empty, so a folder that
                // already holds files stays in place. mkdirs then makes sure the folder exists
                // before the output stream is opened inside it.
                if (pathfile.exists()) {
                    pathfile.delete();
                }
                pathfile.mkdirs();

                // Open your local db as the input stream
                inputStream = ZippieApplication.instance.getAssets().open(DATABASE_NAME);

                // Path to the just created empty db
                String outFileName = DATABASE_PATH + DATABASE_NAME;

                // Open the empty db as the output stream
                outputStream = new FileOutputStream(outFileName);

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // InputStream.read returns -1 at the end of the asset, which ends the loop. Each
                // pass writes only the bytes just read, so a 2500-byte asset goes out as writes of
                // 1024, 1024 and 452 bytes.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (IOException e) {
                // Remove the partially copied file
                File file = new File(DATABASE_PATH + DATABASE_NAME);
                // A failed copy leaves no half-written file, so the next checkDatabase reports the
                // file missing. The error is logged and swallowed, so callers see an IOException
                // only when closing a stream fails.
                if (file.exists()) {
                    file.delete();
                }
                ZippiLog.v(getClass().getSimpleName() + "::copyDatabase:: can not copy database for App due to::" + e.toString());
            } finally {
                // Close the streams
                if (null != outputStream) {
                    // Closing in finally releases the asset and file handles whether or not the
                    // copy succeeded.
                    outputStream.close();
                }

                if (null != inputStream) {
                    inputStream.close();
                }
            }
        }
    }

    /**
     * Without a bundled database file, the schema is built here: the tables that the DAOs read and
     * write as they stood at version 1, then every upgrade step, so that a new file ends where an
     * upgraded one does.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table created here carries nullable text columns Backup1 to Backup5. CREATE TABLE
        // IF NOT EXISTS lets this run on a file that already holds some of these tables without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbMessage (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,message TEXT,sendDate INTEGER,deliveryDate INTEGER,status INTEGER,mediaType INTEGER,messageType INTEGER,groupId TEXT,seqSend TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbChunkFile (_id INTEGER PRIMARY KEY AUTOINCREMENT,seqSend TEXT,CID TEXT,ChunkFileId TEXT,TimeUpload TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbMessagePayment (_id INTEGER PRIMARY KEY AUTOINCREMENT,RCSUserId TEXT,OrderId TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        // onUpgrade later widens tbCalls, adding resultAddCallingLog at step 7 and
        // server_call_log_id at step 14.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbCalls (_id INTEGER PRIMARY KEY AUTOINCREMENT,number TEXT,number_standard TEXT,rcsuser_id TEXT,vm TEXT,im TEXT,group_id TEXT,seq_log TEXT,date INTEGER,duration INTEGER,call_type INTEGER,end_type INTEGER,is_read INTEGER,is_sync_server INTEGER,call_rates TEXT,is_premium_call INTEGER,cost_premium_call TEXT,duration_premium_call INTEGER,token_premium_call TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupId TEXT,groupName TEXT,groupType INTEGER,creatorId TEXT,description TEXT,isDeleted INTEGER DEFAULT (0),delete_chat_at INTEGER DEFAULT (0),Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbMember (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupId TEXT,memberId TEXT,memberType INTEGER,phoneNumber TEXT,IM TEXT,VM TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        // This table keys on id without AUTOINCREMENT, so SQLite may hand out the id of a deleted
        // highest row again. The AUTOINCREMENT tables never reuse ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbZippieContacts (id INTEGER PRIMARY KEY,contactid TEXT,firstname TEXT,lastname TEXT,listphone TEXT,syncavatar INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbContactInfoDetail (id INTEGER PRIMARY KEY AUTOINCREMENT,ContactId INTEGER,Phone TEXT,RCSUserId TEXT,ZippieAccountId TEXT,RateCall TEXT,RawPhone TEXT,CountryCodeA3 TEXT,IM TEXT,VM TEXT,Avatar TEXT,AvatarThumbnail TEXT,Accept INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbUnknownContact (_id INTEGER PRIMARY KEY AUTOINCREMENT,RCSUserId TEXT,PhoneNumber TEXT,IM TEXT,VM TEXT,Accept INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbContactStatus (_id INTEGER PRIMARY KEY AUTOINCREMENT,ContactId INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        // onUpgrade adds foreignColumn to this table at step 3.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbBackup (_id INTEGER PRIMARY KEY AUTOINCREMENT,tb_name TEXT,collumn_name TEXT,value TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_sticker (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_id TEXT,server_package_id TEXT,isDownloaded INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_sticker_package (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_id TEXT,isDownloaded INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        // Passing 1 as the old version makes every oldVersion < n test in onUpgrade true. A new
        // file therefore gets every table and column added from version 2 up to DATABASE_VERSION,
        // in the same order an upgraded file got them.
        onUpgrade(db, 1, DATABASE_VERSION);
        // Stores the current version in the file. The helper also records DATABASE_VERSION after
        // onCreate returns, so the next open calls neither onCreate nor onUpgrade.
        db.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
    }

    /**
     * Check database is exits
     */
    public boolean checkDatabase() {
        // Opens the file directly rather than through the helper, so it works before the helper
        // has ever opened the database. Returns true only when the file exists and opens
        // read-write; it returns false when the file is missing or any exception is thrown.
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase database = null;
            boolean result = false;
            try {
                String myPath = DATABASE_PATH + DATABASE_NAME;
                File file = new File(myPath);
                if (file.exists()) {
                    database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
                } else {
                    return false;
                }
                if (database != null) {
                    // A user_version of 0 would make SQLiteOpenHelper treat the file as new and
                    // run onCreate. Setting it to 1 makes the next open through the helper run
                    // onUpgrade(db, 1, DATABASE_VERSION) instead, which adds every later table and
                    // column to the file.
                    if (database.getVersion() == 0) {
                        database.execSQL("PRAGMA user_version = 1");
                    }
                    database.close();
                    result = true;
                }
            } catch (Exception ex) {
                // Any failure, such as a file that SQLite cannot open, is printed and leaves
                // result false, so ensureDatabase treats the file as missing.
                ex.printStackTrace();
            } finally {
                if (database != null) {
                    database.close();
                }
            }
            return result;
        }
    }

    /**
     * Opens and closes the database through the helper so it holds no handle when the file is
     * deleted. If the file did not exist, getReadableDatabase first creates it through onCreate.
     * The result of File.delete is not checked. A later get*Database call on this helper creates a
     * new file through onCreate.
     */
    public void deleteDatabase() {
        synchronized (DatabaseHelper.this) {
            this.getReadableDatabase();
            this.close();

            String outFileName = DATABASE_PATH + DATABASE_NAME;
            File file = new File(outFileName);
            file.delete();
        }
    }

    /**
     * Runs one UPDATE on the shared writable connection and returns the number of rows changed. A
     * count of 0 or less, and a null database, both come back as 0.
     */
    public int update(String tbName, ContentValues cv, String whcls, String[] whargs) throws SQLException {
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase db = this.getWritableDatabase();
            if (null == db) return 0;
            int result = db.update(tbName, cv, whcls, whargs);
            if (result > 0) {
                return result;
            } else {
                return 0;
            }
        }
    }

    /**
     * Follows the same contract as update, returning the DELETE's affected-row count, or 0 when
     * nothing matched or no database was returned. A null whcls deletes every row of the table.
     */
    public int delete(String tbName, String whcls, String[] whargs) throws SQLException {
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase db = this.getWritableDatabase();
            if (null == db) return 0;
            int result = db.delete(tbName, whcls, whargs);
            if (result > 0) {
                return result;
            } else {
                return 0;
            }
        }
    }

    /**
     * For statements that return no rows; SQL errors reach the caller as SQLException.
     */
    public void execSQL(String sql) throws SQLException {
        synchronized (DatabaseHelper.this) {
            this.getWritableDatabase().execSQL(sql);
        }
    }

    /**
     * Binds the elements of obj, in order, to the ? placeholders in sql, so values are passed as
     * parameters rather than joined into the statement text.
     */
    public void execSQLWithArgs(String sql, Object[] obj) throws SQLException {
        synchronized (DatabaseHelper.this) {
            this.getWritableDatabase().execSQL(sql, obj);
        }
    }

    /**
     * Returns a cursor that the caller must close. The lock covers only building the query, so
     * rows are read from the cursor after the lock is released. Returns null only when no database
     * handle was returned.
     */
    public Cursor query(String tblname, String[] cls, String wcls, String[] wargs, String groupby, String having, String sortorder) throws SQLException {
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase db = this.getReadableDatabase();
            if (null == db) return null;
            return db.query(tblname, cls, wcls, wargs, groupby, having, sortorder);
        }
    }

    /**
     * Works like query but takes a full SELECT. wargs fill the ? placeholders in order, and the
     * returned cursor belongs to the caller.
     */
    public Cursor rawQuery(String stm, String[] wargs) throws SQLException {
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase db = this.getReadableDatabase();
            if (null == db) return null;
            return db.rawQuery(stm, wargs);
        }
    }

    /**
     * Returns the new row's rowid, or -1 when SQLiteDatabase.insert fails or no database handle
     * was returned. With a null column hack, an empty ContentValues inserts no row.
     */
    public long insert(String tablename, ContentValues cv) throws SQLException {
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase db = this.getWritableDatabase();
            if (null == db) return -1;
            return db.insert(tablename, null, cv);
        }
    }

    /**
     * Deletes every row of the named table and returns the count. Any exception, including one
     * from opening the database, is printed and turned into -1, so unlike delete this method
     * reports failure through its return value.
     */
    public int deleteAllRows(String tblName) {
        synchronized (DatabaseHelper.this) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                int rowsDeleted = db.delete(tblName, null, null);
                return rowsDeleted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Compiles sql once and hands the statement to the ContactDataStore or LocalStorage method
     * chosen by type. obj goes to the four contact binders, while the two sticker cases receive
     * only the statement.
     */
    public void executeBatchInsert(TransactionType type, String sql, Object obj) throws SQLException {
        synchronized (DatabaseHelper.this) {
            SQLiteDatabase database = this.getWritableDatabase();
            // Everything the binder writes sits in this one transaction, so its writes are
            // committed together once the binder returns.
            database.beginTransaction();
            SQLiteStatement statement = null;
            try {
            statement = database.compileStatement(sql);
            // A type with no case here falls to default, which binds nothing, and the empty
            // transaction is still committed.
            switch (type) {
                case VodiContacts:
                    ContactDataStore.bindContactObjects(statement, obj);
                    break;
                case VodiContactDetails:
                    ContactDataStore.bindContactInfoDetails(statement, obj);
                    break;
                case RawContacts:
                    ContactDataStore.bindRawContacts(statement, obj);
                    break;
                case PhoneNativeContact:
                    ContactDataStore.bindPhoneNatives(statement, obj);
                    break;
                case OwnStickerPackage:
                    LocalStorage.insertDefaultOwnStickers(statement);
                    break;
                case OwnSticker:
                    LocalStorage.insertOwnStickerBatch(statement);
                    break;
                default:
                    break;
            }
            // Reached only when compileStatement and the binder both return normally. If either
            // throws, this call is skipped, and endTransaction rolls back every write of the batch
            // before the exception leaves the method.
            database.setTransactionSuccessful();
            } finally {
                if (statement != null) {
                    statement.close();
                }
                // The statement is closed before the transaction ends, and it is released whether
                // the batch commits or rolls back.
                database.endTransaction();
            }
        }
    }

    /**
     * Call this before the database is used. When checkDatabase finds no usable file, the helper
     * creates one through onCreate and is closed, and copyDatabase then overwrites that file with
     * the bundled asset. Because the helper was closed, its next get*Database call opens the
     * copied file and runs onCreate or onUpgrade according to the version stored in it.
     */
    public void ensureDatabase() {
        synchronized (DatabaseHelper.this) {
            boolean dbExist = checkDatabase();
            if (!dbExist) {
                try {
                    this.getReadableDatabase();
                    this.close();
                    // copyDatabase has already logged a failed copy and deleted the partial file,
                    // so this catch only sees errors from closing its streams.
                    copyDatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * close database
     */
    @Override
    public void close() {
        // Closes whatever database the helper has open. A later get*Database call reopens the
        // file, so this can be called between uses.
        super.close();
    }

    /**
     * Each block runs when the stored version is below its number, so an upgrade from 7 to 16 runs
     * the blocks for 8 through 16 in order. Every ALTER TABLE and some CREATE statements sit in
     * their own try, so a failure is printed and the steps after it still run. An exception from
     * an unwrapped CREATE leaves onUpgrade, and the helper's transaction then keeps none of the
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // tbPaymentHistory gains columns at steps 8, 10, 12, 14 and 16, and both e-gift tables
        // gain columns at step 12. Files that already ran these statements never run them again,
        // so new columns go into later ALTER blocks, not into these statements.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tbPaymentHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,Phone TEXT,ProductType TEXT,OrderId TEXT,ProductCode TEXT,ProductName TEXT,ProductCurrency TEXT,ProductGroupName TEXT,Country TEXT,Status INTEGER,SortInGroup INTEGER,GroupPaymentType INTEGER,CardStatus INTEGER,DestPhone TEXT,DestName TEXT, DestCurrency TEXT, DestAmount DOUBLE,TxId TEXT,IsMySelf INTEGER,CreatedTime TEXT,Amount DOUBLE,PaymentAmount DOUBLE,PaymentAmountWithoutFee DOUBLE,Delivery TEXT,Message TEXT,Currency TEXT,AcctId TEXT,Fee DOUBLE,Point DOUBLE,PointAmount DOUBLE,Discount DOUBLE,Bonus DOUBLE,PaymentFee DOUBLE,VenueAmount DOUBLE,VenueDiscount DOUBLE,CcFee DOUBLE,PointFee DOUBLE,PromoId TEXT,PromoName TEXT,ImageUrl TEXT,ImageFullUrl TEXT,PaymentSettingId TEXT,DisplayInfo TEXT,PaymentMethod TEXT,PaymentTypeGroup TEXT,PaymentMethodServiceValue INTEGER,ReceiverName TEXT,ReceiverId TEXT,ExpiredDate TEXT,ExternalId TEXT,BarCode TEXT,BarCodeImage TEXT,OpenDate TEXT,ConfirmDate TEXT,TransferDate TEXT,DisplayUrl TEXT,RedirectUrl TEXT,MerchantStatus TEXT,MerchantCode TEXT,BitcoinAmount TEXT,BitcoinAddress TEXT,Instruction TEXT,Pin TEXT,PhotoUrl TEXT,PostCardUrl TEXT,VideoUrl TEXT,ThumbVideoUrl TEXT,LandingUrl TEXT,CurrentTime TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbEGiftHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,Phone TEXT,Pin TEXT,Url TEXT,ProductCode TEXT,Amount TEXT,DestAmount DOUBLE,DestCurrency TEXT,Name TEXT,SenderName TEXT,DeliveryDate TEXT,DestPhone TEXT,DeliveryMethod TEXT,LogoImageUrl TEXT,ProductGroupLogoUrl TEXT,Status INTEGER,ReceiverName TEXT,ReceiverId TEXT,OrderDate TEXT,Currency TEXT,OrderId TEXT,Balance DOUBLE,InitialBalance DOUBLE,GiftCardId TEXT,CreatedDate TEXT,UpdatedDate TEXT,IsMySelf INTEGER,EGiftType INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbEGiftDetailHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,OrderId TEXT,Amount DOUBLE,Fee DOUBLE,DestAmount DOUBLE,DestCurrency TEXT,Country TEXT,CountryCode TEXT,Name TEXT,ProductCode TEXT,Status INTEGER,CardStatus INTEGER,Venue TEXT,Email TEXT,AcctId TEXT,BarcodeImage TEXT,BarcodeValue TEXT,GiftCardImage TEXT,GiftCard TEXT,GiftCardId TEXT,GiftCardNumber TEXT,CreatedDate TEXT,UpdatedDate TEXT,Balance DOUBLE,InitialBalance DOUBLE,ExpiredDate TEXT,LogoUrl TEXT,FullLogoUrl TEXT,GiftCardName TEXT,TermsAndConditions TEXT,UsageInstructions TEXT,Pin TEXT,DeliveryDate TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        }
        if (oldVersion < 3) {
            try {
                // tbBackup is created in onCreate. Any failure, such as a duplicate column, is
                // printed and the upgrade continues.
                db.execSQL("ALTER TABLE tbBackup ADD foreignColumn  text");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (oldVersion < 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tbDeleteContactTemp (_id INTEGER PRIMARY KEY AUTOINCREMENT,ContactId INTEGER,ListPhone TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

        }


        // Step 5 creates seven tables and alters none. Each uses IF NOT EXISTS, so running it
        // against a file that already has one of them does not fail.
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tbZippieRawContacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,ContactId INTEGER,RawContactId INTEGER,Version INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

            db.execSQL("CREATE TABLE IF NOT EXISTS tbPhoneNatives (_id INTEGER PRIMARY KEY AUTOINCREMENT,ContactId INTEGER,RawContactId INTEGER,PhoneNumber TEXT DEFAULT (null),Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

            db.execSQL("CREATE TABLE IF NOT EXISTS tbTranslateTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,seqSend TEXT,translate_from TEXT,translate_to TEXT,language_name_to TEXT,language_code_to TEXT,language_name_from TEXT,language_code_from TEXT,translate_type INTEGER DEFAULT (0),Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbConversationTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,conversation_id TEXT,language_code TEXT,language_name TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_ownsticker (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_id TEXT,server_package_id TEXT,local_package_id TEXT,MetaData TEXT,items TEXT,isDownloaded INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_ownsticker_package (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_id TEXT,DefaultImage TEXT,ActiveImage TEXT,NumItem INTEGER,Type TEXT,isDownloaded INTEGER,isGif INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

            db.execSQL("CREATE TABLE IF NOT EXISTS tb_youtube_link (_id INTEGER PRIMARY KEY AUTOINCREMENT,height INTEGER,width INTEGER,author_name TEXT,thumbnail_width INTEGER,thumbnail_height INTEGER,title TEXT,thumbnail_url TEXT,youtube_link TEXT,seqSend TEXT,is_one_link INTEGER DEFAULT (0),Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
        }
        if (oldVersion < 6) {
            // These two tables carry Backup1 to Backup7 instead of five spare columns.
            // tbMessageMediaTable declares its media columns after the Backup columns, so they
            // come last in a SELECT * row.
            db.execSQL("CREATE TABLE IF NOT EXISTS tbMessageSettingTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,conversation_id TEXT,background_url TEXT,block_contact INTEGER,pin INTEGER,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null),Backup6 TEXT DEFAULT (null),Backup7 TEXT DEFAULT (null));");

            db.execSQL("CREATE TABLE IF NOT EXISTS tbMessageMediaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, seqSend TEXT, media_status INTEGER  DEFAULT (null) ,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null),Backup6 TEXT DEFAULT (null),Backup7 TEXT DEFAULT (null),width INTEGER, height INTEGER, caption TEXT, isGif INTEGER, durationTime TEXT, vodiAction TEXT, vodiLink TEXT, webpLink TEXT, urlImage TEXT);");
        }
        if (oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE tbCalls ADD resultAddCallingLog INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The CREATE in step 8 is not wrapped. If it throws, the helper rolls the whole upgrade
        // back and the stored version stays where it was. The seven ALTERs after it are wrapped
        // one by one, so one failing does not skip the others.
        if (oldVersion < 8) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tbUserPointHistory ( _id INTEGER PRIMARY KEY AUTOINCREMENT,MonthYear TEXT,AcctId TEXT,DateTime TEXT,Point DOUBLE,Type TEXT,Action TEXT,ActivatedBalance TEXT,PendingBalance TEXT,Note TEXT,Level INTEGER,Logo TEXT,Direct TEXT,ProductAmount TEXT,ProductCurrency TEXT,ProductGroup TEXT,ProductType TEXT,ProductCountry TEXT,ProductDestAmount TEXT,ProductDestCurr TEXT,PromoName TEXT,Description TEXT,SubProductTypeCode TEXT,CreatedDate TEXT,UpdatedDate TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PromoCode TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PaymentAmountWithoutPromoCode DOUBLE");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD EventName TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD NumVote INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PromoCodeDiscount DOUBLE");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PromoCodeBonus DOUBLE");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD CountryUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 9) {
            try {
                // LONG is not one of SQLite's type names, so by SQLite's affinity rules
                // deliveryDate gets NUMERIC affinity, which still stores whole numbers as
                // integers. This _id has no AUTOINCREMENT, so the id of a deleted last row can be
                // reused.
                db.execSQL("CREATE TABLE IF NOT EXISTS tbMessageGroupSeen (_id INTEGER PRIMARY KEY ,userId TEXT,seqSend TEXT,deliveryDate LONG,status INTEGER DEFAULT (null) ,reaction TEXT ,Backup1 TEXT DEFAULT (null) ,Backup2 TEXT DEFAULT (null) ,Backup3 TEXT DEFAULT (null) ,Backup4 TEXT DEFAULT (null) ,Backup5 TEXT DEFAULT (null) )");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 10) {
            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD ProductDescription TEXT");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 11) {

            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS tbProductMessageStore ( _id INTEGER PRIMARY KEY AUTOINCREMENT,message_id TEXT,message_status TEXT,delay_time TEXT,Backup1 TEXT DEFAULT (null),Backup2 TEXT DEFAULT (null),Backup3 TEXT DEFAULT (null),Backup4 TEXT DEFAULT (null),Backup5 TEXT DEFAULT (null));");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Step 12 adds thirteen columns to tbEGiftHistory, ten to tbEGiftDetailHistory and five to
        // tbPaymentHistory. Each column has its own ALTER because SQLite's ALTER TABLE ADD takes a
        // single column.
        if (oldVersion < 12) {
            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD SenderId TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD Type INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD LogoCard TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD TextColor TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD BgColor TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD FrontUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD BackUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD IsArchived INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD IsSent INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD ProductGroupCode TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD TermsAndConditions TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD UsageInstructions TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftHistory ADD DeliveryTimezone TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // tbEGiftDetailHistory receives many of the same display columns just added to
            // tbEGiftHistory, and both tables must be altered for reads of either to find them.
            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD Message TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD PhotoUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD PostCardUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD VideoUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD ThumbVideoUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD LogoCard TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD TextColor TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD BgColor TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD FrontUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbEGiftDetailHistory ADD BackUrl TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // tbPaymentHistory already has Delivery from step 2, and DeliveryDate is a separate
            // column next to it.
            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD DeliveryDate TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PaymentDescription TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PaymentTermsAndConditions TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD DeliveryTimezone TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD SendStatus INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Every test uses <, so a file stored at version 12 or 13 skips the step 12 block and
        // starts here.
        if (oldVersion < 14) {
            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD Sku TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This is the second column added to tbCalls, after resultAddCallingLog at step 7.
                db.execSQL("ALTER TABLE tbCalls ADD server_call_log_id TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PaymentPowerBy TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (oldVersion < 15) {
            try {
                // seqSend is NOT NULL here, so an insert without it fails. _id is declared UNIQUE
                // as well as primary key. The Backup columns have no DEFAULT clause and still hold
                // null when not given.
                db.execSQL("CREATE TABLE IF NOT EXISTS tbMessageDeleted (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, seqSend TEXT NOT NULL, Backup1 TEXT, Backup2 TEXT, Backup3 TEXT, Backup4 TEXT, Backup5 TEXT,Backup6 TEXT, Backup7 TEXT, Backup8 TEXT, Backup9 TEXT, Backup10 TEXT)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is the last step and matches DATABASE_VERSION 16, so raising the version means
        // adding the next block after this one.
        if (oldVersion < 16) {
            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD PaymentTypeCode TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tbPaymentHistory ADD FlowType INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
