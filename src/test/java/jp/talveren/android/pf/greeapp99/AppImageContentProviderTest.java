/*
 * Checks the image content provider against the test server: the first read of a path downloads it
 * and later reads are served from a file under img plus a row in cache.db. It also checks that a
 * versioned path is cached on its own, that old entries are cleaned up once the table grows too
 * large, and that bad paths are refused. Each test starts with no img folder and no database, and
 * counts server requests relative to a baseline because the server is shared across tests.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppImageContentProviderTest extends AppTestBase {

  /**
   * read appends a path such as /icon.png to this prefix to build the content URI.
   */
  private static final String AUTHORITY = "content://jp.talveren.android.pf.greeapp99.appimage";
  private static final File DATA = new File("/data/data/jp.talveren.android.pf.greeapp99");
  private static final File IMG = new File(DATA, "img");

  /** The app's data folder as Android makes it on install, with no cache from an earlier test. */
  @Before
  public void freshDataFolder() {
    // Clearing first removes img and the database files, then the data folder is recreated, so the
    // provider starts with an empty cache.
    clearCache();
    DATA.mkdirs();
  }

  @After
  public void clearCache() {
    delete(IMG);
    // Deleting SQLite's journal and write-ahead-log files along with cache.db stops the next test
    // from opening a database rebuilt from leftovers.
    for (String name : new String[] {"cache.db", "cache.db-journal", "cache.db-wal", "cache.db-shm"}) {
      new File(DATA, name).delete();
    }
  }

  @Test
  public void firstReadDownloadsAndLaterReadsServeTheCache() throws Exception {
    byte[] served = sServer.images.files.get("/images/icon.png");
    // The server's counter runs on across tests, so this test checks how much it grows rather than
    // its absolute value.
    int requests = sServer.requestCount("/images/icon.png");

    assertArrayEquals(served, read("/icon.png"));
    // The first read costs exactly one request and the second costs none, which shows the second
    // read came from the cache.
    assertEquals(requests + 1, sServer.requestCount("/images/icon.png"));
    assertArrayEquals(served, read("/icon.png"));
    assertEquals(requests + 1, sServer.requestCount("/images/icon.png"));
    assertTrue(new File(IMG, "icon.png").isFile());
  }

  @Test
  public void versionCleanUpAndRefusalRules() throws Exception {
    // A versioned path is a cache entry and file of its own.
    int requests = sServer.requestCount("/images/banner/top.png");
    read("/banner/top.png");
    read("/banner/top.png@2");
    read("/banner/top.png@2");
    // Both top.png and top.png@2 are fetched from the same server path with the suffix left off,
    // and the repeated @2 read costs no request: two requests in all.
    assertEquals(requests + 2, sServer.requestCount("/images/banner/top.png"));
    assertTrue(new File(IMG, "banner/top.png@2").isFile());
    assertEquals(2, count());

    // Past 2000 entries the oldest 100 files and rows go.
    SQLiteDatabase db = openDb();
    db.beginTransaction();
    // With the 2 rows above this makes 2002. The time is i seconds after midnight (i=99 gives
    // 00:01:39), so i=0 is the oldest and i=1999 (00:33:19) the newest.
    for (int i = 0; i < 2000; i++) {
      String version = i % 2 == 0 ? "0" : "1";
      db.execSQL("INSERT INTO caches VALUES (1, ?, ?, ?)",
          new Object[] {"/old/" + i + ".png", version, String.format("2001-01-01 %02d:%02d:%02d", i / 3600, i / 60 % 60, i % 60)});
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    db.close();
    new File(IMG, "old").mkdirs();
    // The expected results show the file naming: a row with version 0 has a file with no suffix
    // (0.png), and a row with version 1 has @1 appended (99.png@1).
    File[] files = {new File(IMG, "old/0.png"), new File(IMG, "old/99.png@1"), new File(IMG, "old/100.png")};
    for (File f : files) {
      f.createNewFile();
    }
    // A cached read, which makes no request, still triggers the cleanup: 2002 rows minus the 100
    // oldest (i=0 to 99) leaves 1902, and the file for i=100 survives.
    read("/banner/top.png");
    assertEquals(1902, count());
    assertFalse(files[0].exists());
    assertFalse(files[1].exists());
    assertTrue(files[2].exists());

    // A path leaving the cache folder, a missing image and a download cut off partway are refused.
    sServer.route("/images/cut.png", ex -> {
      // The headers announce a 100-byte body but only 10 bytes are written before the handler
      // returns, so the download ends short.
      ex.http.sendResponseHeaders(200, 100);
      ex.http.getResponseBody().write(new byte[10]);
      ex.http.getResponseBody().flush();
    });
    for (String path : new String[] {"/../x.png", "/missing.png", "/cut.png"}) {
      try {
        read(path);
        fail(path);
      } catch (FileNotFoundException expected) {
      }
    }
    // The ../ path is refused before any request reaches the server.
    assertEquals(0, sServer.requestCount("/images/../x.png"));
    assertFalse(new File(IMG, "missing.png").exists());
    assertFalse(new File(IMG, "cut.png").exists());
    // Refused reads leave no file behind and add no row.
    assertEquals(1902, count());
  }

  private static byte[] read(String path) throws Exception {
    Uri uri = Uri.parse(AUTHORITY + path);
    ParcelFileDescriptor fd = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(uri, "r");
    try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
      return in.readAllBytes();
    }
  }

  /**
   * OPEN_READWRITE without a create flag needs cache.db to exist already; the earlier reads made
   * it.
   */
  private static SQLiteDatabase openDb() {
    return SQLiteDatabase.openDatabase(new File(DATA, "cache.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
  }

  private static int count() {
    SQLiteDatabase db = openDb();
    try {
      return (int) android.database.DatabaseUtils.queryNumEntries(db, "caches");
    } finally {
      db.close();
    }
  }

  /**
   * listFiles gives null for a plain file or a missing path, so the recursion stops at files and
   * delete also works on a folder that is not there.
   */
  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }
}
