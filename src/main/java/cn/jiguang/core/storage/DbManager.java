/*
 * Keeps one shared SQLite connection to a table of alarm entries and offers insert, update,
 * existence and count checks, queries and clearing over it. A static block first fills a table of
 * text entries that supplies the table name, column names and SQL for every method, plus a column
 * list for projections. Callers get the single instance through getInstance and call open before
 * any data method so that database is set. They read rows by passing a returned cursor to
 * parseCursor, and call close when done. Every public instance method locks on the instance, so
 * calls from different threads run one at a time.
 */
package cn.jiguang.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.log.Logger;

public final class DbManager {
    /**
     * Text entries filled once by the static block. By their use below, index 9 is the table name,
     * indexes 4 to 8 and 10 to 15 are column names, index 1 is the log tag, and the rest are SQL
     * text or log messages.
     */
    private static final String[] strings;
    /**
     * Projection for queryByKey with twelve names. Slots 2 to 11 hold the sdkVer, appKey, taskId,
     * type, status, addTimes, connect, lastTime, everyTime and timesReached columns, in the same
     * order in which parseCursor reads cursor indexes 2 to 11.
     */
    public static final String[] columns;

    private static DbManager instance = null;
    private Context context = null;
    private DbHelper helper = null;
    private SQLiteDatabase database = null;
    /**
     * Guards creation of instance. It is only assigned at the end of the static block, after both
     * arrays exist, so getInstance depends on class initialisation having finished.
     */
    private static Object lock;

    // decodes the XOR-obfuscated string table and builds the column list
    static {
        String raw = "";
        String value[] = new String[23];
        int index = 0;
        int stage = -1;
        String[] decoded = null;
        String[] decodedColumns = null;
        // Each pass takes raw, XORs every character with the key character picked by its position
        // modulo five, and interns the result. It stores that at value[index], then moves index
        // and stage on to the next slot: stage -1 fills slot 0 and stage 21 fills slot 22.
        while (true){
            char[] charArray = raw.toCharArray();
            int size = charArray.length;
            boolean decodeNext=true;
            char position =0;
            if(size>1){
                decodeNext = false;
            }
            while (true){
                if(decodeNext){
                    int j = position;
                    while (true){
                        char c = charArray[j];
                        char c2;
                        switch (position%5){
                            case 0:
                                c2='8';
                                break;
                            case 1:
                                c2=' ';
                                break;
                            case 2:
                                c2='\b';
                                break;
                            case 3:
                                c2='\u001c';
                                break;
                             default:
                                 c2='L';
                        }
                        charArray[j] = (char) (c2^c);
                        position=(char) (position+1);
                        if (size!=0){
                            decodeNext=false;
                            break;
                        }
                        j=size;
                    }
                }
                else if (size<=position){
                    break;
                }else {
                    decodeNext=true;
                }

            }
            raw = new String(charArray).intern();
            switch (stage){
                case 0:
                    value[index] = raw;
                    index = 2;
                    raw="";
                    stage=1;
                    continue;
                case 1:
                    value[index] = raw;
                    index = 3;
                    raw="";
                    stage=2;
                    continue;
                case 2:
                    value[index] = raw;
                    index = 4;
                    raw="";
                    stage=3;
                    continue;
                case 3:
                    value[index] = raw;
                    index = 5;
                    raw="";
                    stage=4;
                    continue;
                case 4:
                    value[index] = raw;
                    index = 6;
                    raw="";
                    stage=5;
                    continue;
                case 5:
                    value[index] = raw;
                    index = 7;
                    raw="";
                    stage=6;
                    continue;
                case 6:
                    value[index] = raw;
                    index = 8;
                    raw="";
                    stage=7;
                    continue;
                case 7:
                    value[index] = raw;
                    index = 9;
                    raw="";
                    stage=8;
                    continue;
                case 8:
                    value[index] = raw;
                    index = 10;
                    raw="";
                    stage=9;
                    continue;
                case 9:
                    value[index] = raw;
                    index = 11;
                    raw="";
                    stage=10;
                    continue;
                case 10:
                    value[index] = raw;
                    index = 12;
                    raw="";
                    stage=11;
                    continue;
                case 11:
                    value[index] = raw;
                    index = 13;
                    raw="";
                    stage=12;
                    continue;
                case 12:
                    value[index] = raw;
                    index = 14;
                    raw="";
                    stage=13;
                    continue;
                case 13:
                    value[index] = raw;
                    index = 15;
                    raw="";
                    stage=14;
                    continue;
                case 14:
                    value[index] = raw;
                    index = 16;
                    raw="";
                    stage=15;
                    continue;
                case 15:
                    value[index] = raw;
                    index = 17;
                    raw="";
                    stage=16;
                    continue;
                case 16:
                    value[index] = raw;
                    index = 18;
                    raw="";
                    stage=17;
                    continue;
                case 17:
                    value[index] = raw;
                    index = 19;
                    raw="";
                    stage=18;
                    continue;
                case 18:
                    value[index] = raw;
                    index = 20;
                    raw="";
                    stage=19;
                    continue;
                case 19:
                    value[index] = raw;
                    index = 21;
                    raw="";
                    stage=20;
                    continue;
                case 20:
                    value[index] = raw;
                    index = 22;
                    raw="";
                    stage=21;
                    continue;
                case 21:
                    value[index] = raw;
                    decoded = value;
                    // Once slot 22 is filled, the full table is kept as decoded and a new
                    // twelve-slot array is started for the column list, seeded with the alarmId
                    // column name. The next pass fills slot 1 with its own text and copies in the
                    // remaining column names.
                    value = new String[12];
                    value[0] = decoded[13];
                    index = 1;
                    raw="";
                    stage=22;
                    continue;
                case 22:
                    value[index] = raw;
                    value[2] = decoded[4];
                    value[3] = decoded[14];
                    value[4] = decoded[12];
                    value[5] = decoded[5];
                    value[6] = decoded[7];
                    value[7] = decoded[11];
                    value[8] = decoded[10];
                    value[9] = decoded[8];
                    value[10] = decoded[15];
                    value[11] = decoded[6];
                    decodedColumns = value;
                    DbManager.lock = new Object();
                    break ;
                default:
                    value[index] = raw;
                    index = 1;
                    raw="";
                    stage=0;
                    continue;
            }
            break;
        }
        strings = decoded;
        columns = decodedColumns;
    }

    private DbManager(Context context) {
        this.context = context;
        helper = new DbHelper(this.context);
    }

    /**
     * Lazily creates the single instance under the static lock. The context from the first call is
     * kept, and contexts passed on later calls are ignored.
     */
    public static DbManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DbManager(context);
            }
        }
        return instance;
    }

    /**
     * Asks the helper for a writable database and stores it in database. On failure it logs
     * strings[20] followed by the exception message, returns false and leaves any earlier database
     * reference in place.
     */
    private boolean openWritable() {
        synchronized (this) {
            try {
                database = helper.getWritableDatabase();
                return true;
            } catch (Exception e) {
                Logger.error(strings[1],strings[20] + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Works like openWritable but goes through getReadableDatabase, and logs strings[21] on
     * failure.
     */
    private boolean openReadable() {
        synchronized (this) {
            try {
                database = helper.getReadableDatabase();
                return true;
            } catch (Exception e) {
                Logger.error(strings[1],strings[21] + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Must succeed before the query, write and count methods are used. Until then database is
     * null, and their catch blocks swallow the resulting NullPointerException, so they return 0,
     * false or null. The nested lock on this is allowed because Java monitors are reentrant.
     */
    public final boolean open(boolean writable) {
        synchronized (this) {
            // open database
            if (writable) {
                return openWritable();
            } else {
                return openReadable();
            }
        }
    }

    /**
     * Closes the current connection but keeps the reference, so a later open replaces it with one
     * obtained from the helper.
     */
    public final void close() {
        synchronized (this) {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Reads the row the cursor currently points at. For cursors from the query methods this is the
     * first row, because those methods move there. Index 0 is skipped and indexes 1 to 11 fill the
     * entry. A null or empty cursor gives null after a debug log. If a read throws, the entry is
     * still returned with the fields set so far. The cursor is not closed here.
     */
    public final AlarmEntry parseCursor(Cursor cursor) {
        synchronized (this) {
            if (cursor == null || cursor.getCount() == 0) {
                Logger.debug(strings[1],strings[0]);
                return null;
            }

            AlarmEntry alarm = new AlarmEntry();

            try {
                alarm.setKey(cursor.getString(1));
                alarm.setSdkVer(cursor.getString(2));
                alarm.setAppKey(cursor.getString(3));
                alarm.setTaskId(cursor.getString(4));
                alarm.setType(cursor.getString(5));
                alarm.setStatus(cursor.getInt(6));
                alarm.setAddTimes(cursor.getInt(7));
                alarm.setConnect(cursor.getInt(8));
                alarm.setLastTime(cursor.getInt(9));
                alarm.setEveryTime(cursor.getInt(10));
                alarm.setTimesReached(cursor.getInt(11));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Logger.info(strings[1],alarm.toString());
            return alarm;
        }
    }

    /**
     * Adds one row and returns the row id from SQLiteDatabase.insert, which is -1 when SQLite
     * rejects the row, or 0 if an exception is thrown. The row always starts with addTimes 1 and
     * timesReached 0, whatever is passed for those two arguments.
     */
    public final long insert(String alarmId, String sdkVer, String appKey, String taskId, String type, int status, int
            addTimes, int connect, int lastTime, int everyTime,
                             int timesReached) {
        synchronized (this) {
            long result = 0;
            ContentValues values = new ContentValues();
            values.put(strings[13], alarmId);
            values.put(strings[4], sdkVer);
            values.put(strings[14], appKey);
            values.put(strings[12], taskId);
            values.put(strings[5], type);
            values.put(strings[7], status);
            values.put(strings[11], 1);
            values.put(strings[10], connect);
            values.put(strings[8], lastTime);
            values.put(strings[15], everyTime);
            values.put(strings[6], 0);
            try {
                result = database.insert(strings[9], null, values);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }

    public final boolean update(String alarmId, String sdkVer, String appKey, String taskId, String type, int status,
                                int addTimes, int connect,
                                int lastTime, int everyTime, int timesReached) {
        synchronized (this) {
            boolean result = false;
            // Picks the row by appending alarmId as-is to the where-clause prefix in strings[19].
            // The trailing empty string adds nothing.
            String where = strings[19] + alarmId + "";
            ContentValues values = new ContentValues();
            values.put(strings[13], alarmId);
            values.put(strings[4], sdkVer);
            values.put(strings[14], appKey);
            values.put(strings[12], taskId);
            values.put(strings[5], type);
            values.put(strings[7], status);
            values.put(strings[11], addTimes);
            values.put(strings[10], connect);
            values.put(strings[8], lastTime);
            values.put(strings[15], everyTime);
            values.put(strings[6], timesReached);
            try {
                // Gives true only when at least one row changed. A missing row or a thrown
                // exception gives false.
                result = database.update(strings[9], values, where, null) > 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Runs strings[3] followed by key and treats a non-zero first column of the first row as
     * present. An empty result makes getInt throw, which is caught, so the answer is false.
     */
    public final boolean exists(String key) {
        boolean isExit = false;
        synchronized (this) {
            String sql = strings[3] + key + "";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int i = cursor.getInt(0);
                    isExit = i != 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return isExit;
        }
    }

    public final int count(boolean isAddTimes) {
        synchronized (this) {
            int count = 0;
            // Chooses the column to count: the status column by default, or the addTimes column
            // when isAddTimes is true. It is placed between the fragments strings[17] and
            // strings[16], so count(true) runs strings[17] + strings[11] + strings[16].
            String addTimes = strings[7];
            if (isAddTimes) {
                addTimes = strings[11];
            }
            String sql = strings[17] + addTimes + strings[16];
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // An empty result makes getInt throw, and the catch leaves count at 0.
                    count = cursor.getInt(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        }
    }

    /**
     * Runs the fixed query strings[22] and returns the cursor moved to its first row, or null if
     * the query throws. The caller must close it. queryByKey and queryAll follow the same
     * contract.
     */
    public final Cursor queryLast() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(strings[22], null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return cursor;
        }
    }

    public final Cursor queryByKey(String key) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                String selection = strings[19] + key + "";
                // Runs a distinct query over columns on the table in strings[9]. The row is chosen
                // by strings[19] plus key, the same selection that update uses.
                cursor = database.query(true, strings[9], columns, selection, null, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return cursor;
        }
    }

    public final Cursor queryAll() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                // Runs the fixed statement in strings[2] as a query and leaves the returned cursor
                // open for the caller.
                cursor = database.rawQuery( strings[2], null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return cursor;
        }
    }

    /**
     * Runs the fixed statement in strings[18]. Any SQL error is printed and dropped, so the caller
     * cannot tell whether it ran.
     */
    public final void clear() {
        synchronized (this) {
            String sql =strings[18];
            try {
                database.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
