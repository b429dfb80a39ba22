/*
 * Keeps JSON text, an optional image blob and filter tags in one SQLite table, with each _key
 * appearing at most once, behind a read/write lock. Most queries take the read lock and return a
 * Cursor that the caller then owns and must close. Inserts, replaces, deletes and table
 * create/drop take the write lock. replace looks a row up by _key and either inserts it or
 * rewrites that row under its existing _id. setSubFilterList scans the table and caches the
 * distinct sub-filter values for getSubFilterList.
 */
package net.talveren.asdk.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.talveren.asdk.core.GLog;

public class JSONStorage {
    private static final String TAG = "JSONStorage";
    private static final String DB_NAME = "json_data.db";
    private DbHelper mDbHelper;
    /**
     * Read lock for lookups, write lock for every change, so several readers can run at once but
     * never alongside a writer.
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    public static final String TABLE_NAME = "json_data";
    public static final String COLUM_ID = "_id";
    public static final String COLUM_FILTER = "_filter";
    public static final String COLUM_DATE = "_date";
    public static final String COLUM_BLOB = "_image";
    public static final String COLUM_JSON = "_json_string";
    public static final String COLUM_FILTER_SUB = "_filtersub";
    public static final String COLUM_KEY = "_key";

    /**
     * These positions must match the order of the names in getColums(), because every query here
     * asks for that projection and reads columns by these indexes.
     */
    public static final int COLUM_INDEX_ID = 0;
    public static final int COLUM_INDEX_FILTER = 1;
    public static final int COLUM_INDEX_DATE = 2;
    public static final int COLUM_INDEX_BLOB = 3;
    public static final int COLUM_INDEX_JSON = 4;
    public static final int COLUM_INDEX_FILTER_SUB = 5;
    public static final int COLUM_INDEX_KEY = 6;
    
    /**
     * _key is unique, so a plain insert of a key that already exists fails and returns -1; replace
     * is the way to update a row by key.
     */
    private String mCreateTableQuery = "create table if not exists " + TABLE_NAME + "(" + 
                            COLUM_ID + " integer primary key autoincrement," +
                            COLUM_FILTER + " text," + 
                            COLUM_DATE + " text," + 
                            COLUM_BLOB + " blob," + 
                            COLUM_JSON + " text," +
                            COLUM_FILTER_SUB + " text," +
                            COLUM_KEY + " text unique);";

    /**
     * Stays null until setSubFilterList has run once.
     */
    private String[] mFilter;

    /**
     * The helper is given the database file name, version 1, the table name and the create
     * statement.
     */
    public JSONStorage(Context context) {
        mDbHelper = new DbHelper(context, DB_NAME, 1,
                TABLE_NAME, mCreateTableQuery);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mDbHelper.getWritableDatabase();
    }

    /**
     * selection must not be null, because its length is read for logging; pass an empty array when
     * where has no ? placeholders. Returns null if the query throws SQLException.
     */
    public Cursor getDataFilterCursor(String where, String[] selection) {
        Cursor cursor = null;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        GLog.i(TAG, "[GET FILTER CURSOR] where:" + where);
        for (int i = 0; i < selection.length; i++) {
            GLog.i(TAG, "[GET FILTER CURSOR] selection:" + selection[i]);
        }
        try {
            cursor = db.query(TABLE_NAME, getColums(), where, selection, null,
                    null, null);
        } catch (SQLException e) {
            GLog.printStackTrace(TAG, e);
        }

        return cursor;
    }

    /**
     * Same as the two-argument form, with the limit sent as the LIMIT clause text, for example 10
     * becomes "10".
     */
    public Cursor getDataFilterCursor(String where, String[] selection,
            int limit) {
        Cursor cursor = null;
        try {
            mLock.readLock().lock();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            GLog.i(TAG, "[GET FILTER CURSOR] where:" + where);
            for (int i = 0; i < selection.length; i++) {
                GLog.i(TAG, "[GET FILTER CURSOR] selection:" + selection[i]);
            }
            try {
                cursor = db.query(TABLE_NAME, getColums(), where, selection,
                        null, null, null, String.valueOf(limit));
            } catch (SQLException e) {
                GLog.printStackTrace(TAG, e);
            }
        } finally {
            mLock.readLock().unlock();
        }

        return cursor;
    }

    /**
     * order is an ORDER BY clause without the keywords, for example "_date desc".
     */
    public Cursor getDataFilterCursor(String where, String[] selection,
            String order, int limit) {
        Cursor cursor = null;
        try {
            mLock.readLock().lock();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            GLog.i(TAG, "[GET FILTER CURSOR] where:" + where);
            for (int i = 0; i < selection.length; i++) {
                GLog.i(TAG, "[GET FILTER CURSOR] selection:" + selection[i]);
            }
            try {
                cursor = db.query(TABLE_NAME, getColums(), where, selection,
                        null, null, order, String.valueOf(limit));
            } catch (SQLException e) {
                GLog.printStackTrace(TAG, e);
            }
        } finally {
            mLock.readLock().unlock();
        }

        return cursor;
    }

    /**
     * Returns 0 when values carries _id, -1 when SQLite rejects the row (for example a duplicate
     * _key), otherwise the new row id.
     */
    public long insert(ContentValues values) {
        long id = -1;
        try {
            mLock.writeLock().lock();
            // autoincrementのIDは上書きしない
            if (values.containsKey(COLUM_ID)) {
                GLog.e(TAG, "Culom _id is autoincrement.");
                return 0;
            }
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            id = db.insert(TABLE_NAME, null, values);
            if (id > 0) {
                GLog.i(TAG, "[Insert] success:" + id);
                return id;
            } else {
                GLog.e(TAG, "Failed to insert into " + TABLE_NAME);
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return id;
    }
    
    /**
     * Counts only the rows that got a positive id; a refused or failed row is skipped and the rest
     * are still tried. No transaction is opened, so each row is committed on its own.
     */
    public int insert(List<ContentValues> list) {
        int count = 0;
        try {
            mLock.writeLock().lock();
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            for (ContentValues values : list) {
                count += insert(values, db) > 0 ? 1 : 0;
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return count;
    }
    
    /**
     * Same result codes as the public insert, but it uses the caller's database and takes no lock,
     * so it is only called while the write lock is already held.
     */
    private long insert(ContentValues values, SQLiteDatabase db) {
        long id = -1;
        // autoincrementのIDは上書きしない
        if (values.containsKey(COLUM_ID)) {
            GLog.e(TAG, "Culom _id is autoincrement.");
            return 0;
        }
        id = db.insert(TABLE_NAME, null, values);
        if (id > 0) {
            GLog.i(TAG, "[Insert] success:" + id);
            return id;
        } else {
            GLog.e(TAG, "Failed to insert into " + TABLE_NAME);
        }
        return id;
    }
    
    /**
     * Writes the current time as a decimal string of milliseconds into the caller's values before
     * inserting.
     */
    public long insertWithCurrentDate(ContentValues values) {
        values.put(COLUM_DATE, String.valueOf(System.currentTimeMillis()));
        return insert(values);
    }

    /**
     * 指定した_keyカラムの情報で指定した行に置き換える。 同じ_keyが存在しない場合は、一番大きいIDの次の番号のIDで作成される
     */
    public long replace(ContentValues values) {
        long id;
        SQLiteDatabase db;
        Cursor cursor = null;
        // The whole lookup and write runs under one write lock, so no other writer can add the
        // same key between the check and the write.
        try {
            mLock.writeLock().lock();
            db = mDbHelper.getWritableDatabase();
            String selection[] = {
                    values.getAsString(COLUM_KEY)
            };
            String where = COLUM_KEY + " = ?";
            cursor = db.query(TABLE_NAME, getColums(), where, selection, null, null, null);
            if (cursor.getCount() <= 0) {
                // Calling the locking insert here is allowed because ReentrantReadWriteLock lets
                // the thread that owns the write lock take it again.
                id = insert(values);
            } else {
                cursor.moveToFirst();
                // Reusing the found _id makes the REPLACE overwrite that row in place. The
                // caller's values now contain _id, so handing the same object to insert afterwards
                // returns 0.
                values.put(COLUM_ID, Long.valueOf(cursor.getInt(COLUM_INDEX_ID)));
                id = db.replace(TABLE_NAME, null, values);
            }
        }finally {
            if (cursor !=null) cursor.close();
            mLock.writeLock().unlock();
        }
        return id;
    }

    /**
     * 指定した_keyカラムの情報で指定した行に置き換える。 同じ_keyが存在しない場合は、一番大きいIDの次の番号のIDで作成される
     */
    public int replace(List<ContentValues> valuesList) {
        // Keys are result row ids, so the count is of distinct rows touched. Example: two entries
        // with the same new key give insert id 5, then replace id 5, and the method returns 1.
        Map<Long, Boolean> map = new HashMap<Long, Boolean>();
        Cursor cursor = null;
        try {
            mLock.writeLock().lock();
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            for (ContentValues values: valuesList) {
                String selection[] = {
                        values.getAsString(COLUM_KEY)
                };
                String where = COLUM_KEY + " = ?";
                cursor = db.query(TABLE_NAME, getColums(), where, selection, null, null, null);
                if (cursor.getCount() <= 0) {
                    map.put(insert(values, db), true);
                } else {
                    cursor.moveToFirst();
                    values.put(COLUM_ID, Long.valueOf(cursor.getInt(COLUM_INDEX_ID)));
                    map.put(db.replace(TABLE_NAME, null, values), true);
                }
                // Each cursor is closed inside the loop because the variable is reused for the
                // next key; the finally block only covers a cursor left open by an exception.
                cursor.close();
            }
        }finally {
            if (cursor !=null && !cursor.isClosed()) cursor.close();
            mLock.writeLock().unlock();
        }
        // a failed row (-1) and a row refused for carrying _id (0) are not replaced
        map.remove(Long.valueOf(-1));
        map.remove(Long.valueOf(0));
        return map.size();
    }
    
    /**
     * Returns the number of rows removed; a null where removes every row.
     */
    public int delete(String where, String[] selection) {
        int count = 0;
        try {
            mLock.writeLock().lock();
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            count = db.delete(TABLE_NAME, where, selection);
        } finally {
            mLock.writeLock().unlock();
        }
        return count;
    }

    //Bitmap -> byte[]変換
    public byte[] getByteFromBitmap(Bitmap bm, int q) {
        byte[] data = null;
        if (bm == null) {
            return data;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, q, bos);
        return bos.toByteArray();
    }

    /**
     * A null filter collects sub-filters from every row; otherwise only rows whose _filter equals
     * it are used. Example: rows (A,x), (A,y), (B,z), (A,x) with filter "A" give [x, y], in the
     * order first seen.
     */
    public void setSubFilterList(String filter) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            mLock.readLock().lock();

            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            cursor = db.query(JSONStorage.TABLE_NAME,
                    getColums(),
                    null, 
                    null,
                    null, null, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Null or empty sub values are skipped, and duplicates are dropped with a linear
                // search of the list.
                if (filter == null || filter.equals(cursor.getString(COLUM_INDEX_FILTER))) {
                    String sub = cursor.getString(COLUM_INDEX_FILTER_SUB);
                    if (sub != null && sub.length() > 0 && !list.contains(sub)) {
                        GLog.i(TAG, "[Filter_List] add:" + sub);
                        list.add(sub);
                    }
                }
            }
            // Replaces the previous cached array, even with an empty one when nothing matches.
            mFilter = list.toArray(new String[]{});
        } finally {
            cursor.close();
            mLock.readLock().unlock();
        }
    }

    /**
     * Returns the array cached by the last setSubFilterList call, not a fresh query.
     */
    public String[] getSubFilterList() {
        return mFilter;
    }

    /**
     * A new array is built on each call, so callers can change it without affecting later queries.
     */
    public String[] getColums() {
        return new String[] {
                COLUM_ID, 
                COLUM_FILTER,
                COLUM_DATE, 
                COLUM_BLOB,
                COLUM_JSON,
                COLUM_FILTER_SUB,
                COLUM_KEY
        };
    }

    /**
     * Logs every row as pipe-separated fields, showing the blob as its byte length, or 0 when it
     * is null. The cursor is not closed and is left on its last row.
     */
    public void logRecord(Cursor cursor) {
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            GLog.i(TAG, "[RECORD] |"
                    + cursor.getInt(COLUM_INDEX_ID) + "|" 
                    + cursor.getString(COLUM_INDEX_FILTER) + "|"
                    + cursor.getString(COLUM_INDEX_DATE) + "|"
                    + (cursor.isNull(COLUM_INDEX_BLOB) ? 0 : cursor.getBlob(COLUM_INDEX_BLOB).length) + "|"
                    + cursor.getString(COLUM_INDEX_JSON) + "|"
                    + cursor.getString(COLUM_INDEX_FILTER_SUB) + "|"
                    + cursor.getString(COLUM_INDEX_KEY) + "|"
                    );
        }
    }

    /**
     * The create statement uses "if not exists", so this does nothing when the table is already
     * there; after dropTable it creates an empty table.
     */
    public void createTable() {
        try {
            mLock.writeLock().lock();
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.execSQL(mCreateTableQuery);
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes the table and all its rows; later queries fail until createTable is called.
     */
    public void dropTable() {
        try {
            mLock.writeLock().lock();
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.execSQL("drop table if exists " + TABLE_NAME + ";");
        } finally {
            mLock.writeLock().unlock();
        }
    }
}
