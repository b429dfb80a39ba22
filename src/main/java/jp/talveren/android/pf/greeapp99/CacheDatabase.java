/*
 * Keeps rows in a SQLite table "caches" with path, version and last access time, so the cache can
 * find its least recently used entries. The database file is seeded from a bundled asset on first
 * use and opened lazily by updateOrInsert. The count, query and delete methods use the open handle
 * directly, so updateOrInsert must run first; CacheManager calls them only after it returns true.
 */
package jp.talveren.android.pf.greeapp99;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.talveren.asdk.api.GreePlatform;

public class CacheDatabase{
    private static final String ORIGINAL_DB_NAME = "cache.db";

    public static final int TYPE_UNKNOWN = 0;
    /**
     * Every inserted row gets this type.
     */
    public static final int TYPE_IMAGE = 1;


    /**
     * Set once the database has opened; together with a null handle it makes updateOrInsert return
     * false instead of initializing again.
     */
    private boolean initialized = false;
    private SQLiteDatabase db = null;

    public CacheDatabase() {
    }

    private void initialize() {
        String path = "/data/data/"+GreePlatform.getContext().getPackageName()+"/"+ORIGINAL_DB_NAME;
        // The copy must come first, because the file is opened read-write without the create flag
        // and opening fails if it is missing.
        createDatabaseIfNeeded(path);
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

        initialized = true;
    }

    public void close() {
        if (db!=null) {
            db.close();
        }
    }

    private void createDatabaseIfNeeded(String path){
        try {
            File file = new File(URI.create("file://"+path));
            // An existing file is never replaced by the asset, so recorded rows survive restarts.
            if (file.exists()) {
                return;
            }

            try (InputStream is = GreePlatform.getContext().getAssets().open(ORIGINAL_DB_NAME);
                 OutputStream os = new FileOutputStream(path)) {
                // Copies in 1 KB chunks until read returns no more bytes.
                byte buf[] = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                   os.write(buf,0,len);
                }
                os.flush();
            }


        } catch (IOException e) {
            Log.d("cache", e.getMessage());
            e.printStackTrace();
            // drop a partial copy, so that the next start copies it again
            new File(path).delete();
        }
    }


    // MARK: - CRUD

    public boolean updateOrInsert(String path, String version) {
        if (db==null){
            if (initialized) {
                // Failed to initialize database.
                return false;
            }

            initialize();
        }

        // A null version is stored as "0", matching CacheManager's file naming, where null and "0"
        // map to the same file.
        String v = (version != null) ? version : "0";

        int updateCount = updateCache(path, v);
        // One updated row means the entry existed and its time was refreshed; zero means it is new
        // and gets inserted; more than one returns false.
        if (updateCount == 1) {
            return true;
        } else if (updateCount == 0) {
            long id = insertCache(path, v);
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
            // success.
            if (id > 0) {
                return true;
            }
        }

        return false;
    }

    private int updateCache(String path, String version) {
        ContentValues cv = new ContentValues();
        cv.put("last_access", getNowString());
        return db.update("caches", cv, "path = ? AND version = ?", new String[]{path, version});
    }


    private long insertCache(String path, String version) {
        ContentValues cv = new ContentValues();
        cv.put("type", TYPE_IMAGE);
        cv.put("path", path);
        cv.put("version", version);
        cv.put("last_access", getNowString());
        return db.insert("caches", null, cv);
    }

    private String getNowString() {
        // This format sorts as text in time order, which the ORDER BY in getOldCaches relies on;
        // each call builds its own formatter.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }


    public int getCountOfCache() {
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(1) FROM caches";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // COUNT always yields exactly one row, so the result of moveToFirst is not checked.
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String[][] getOldCaches(int size){
        List<String[]> result = new ArrayList<String[]>();
        Cursor cursor = null;
        try {
            String sql = "SELECT path, version FROM caches ORDER BY last_access ASC LIMIT ?";
            // LIMIT is bound as a string parameter; with 100 it returns at most the 100 least
            // recently accessed rows, fewer if the table is smaller.
            cursor = db.rawQuery(sql, new String[]{""+size});
            while (cursor.moveToNext()) {
                result.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Each element is {path, version}; an empty table gives an empty array.
        String[][] r = new String[result.size()][];
        return result.toArray(r);
    }

    public int deleteCache(String path, String version) {
        // Returns the number of rows removed, 0 if the pair is not recorded.
        return db.delete("caches", "path = ? AND version = ?", new String[]{path, version});
    }
}
