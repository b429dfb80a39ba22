/*
 * Stores downloaded images as files under the app's img directory and keeps their records in
 * CacheDatabase, trimming the oldest entries when there are too many. A file's name is the request
 * path, plus "@version" unless the version is null or "0". getLocalCacheFile resolves every such
 * name and rejects any that canonicalizes outside img, so existence checks, downloads and
 * deletions all pass the same check. touchCache records an access and then runs cleanup.
 */
package jp.talveren.android.pf.greeapp99;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import net.talveren.asdk.api.GreePlatform;

public class CacheManager {
    /**
     * Above this many rows, each touch removes NUMBER_OF_REMOVE_CACHE of the oldest: 2001 rows
     * drop to 1901.
     */
    public static final int MAX_NUMBER_OF_CACHE = 2000;
    public static final int NUMBER_OF_REMOVE_CACHE = 100;
    private CacheDatabase db;

    public CacheManager() {
        super();
        db = new CacheDatabase();
    }

    /**
     * cache file exists or not.
     *
     * @param path
     * @param version
     * @return exists
     */
    public boolean existsCache(String path, String version) {
        File file = getLocalCacheFile(path, version);
        return file.exists();
    }

    /**
     * request file
     *
     * @param path
     * @param version
     * @return cache file;
     */
    public File getLocalCacheFile(String path, String version) {
        File file = new File(URI.create(getLocalCachePath(path, version)));
        File baseDir = new File(URI.create(getLocalCacheDirPath()));
        try {
            // The trailing separator keeps a sibling directory such as img2 from passing the
            // prefix test.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            // Example: the path "/../cache.db" canonicalizes to the database file beside img and
            // is rejected with IllegalArgumentException.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Invalid cache path: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid cache path: " + path, e);
        }
        return file;
    }

    private String getLocalCacheDirPath() {
        return "file:///data/data/" + GreePlatform.getContext().getPackageName() + "/img";
    }

    private String getLocalCachePath(String path, String version) {
        // The path is appended right after "img", so it must start with "/": "/a.png" with version
        // "3" becomes .../img/a.png@3, while "a.png" becomes .../imga.png and fails the directory
        // check. URI.create also throws IllegalArgumentException for characters such as spaces.
        String localPath = "file:///data/data/" + GreePlatform.getContext().getPackageName() + "/img" + path;
        return (version != null && !version.equals("0")) ? localPath + "@" + version : localPath;
    }

    /**
     * create cache
     *
     * @param path
     * @param version
     * @param url
     * @throws FileNotFoundException
     */
    public void createCache(String path, String version, URL url) throws FileNotFoundException {
        File outputFile = getLocalCacheFile(path, version);
        // The output stream is opened only after the request returned 200, so a failed request
        // creates no file.
        try (DataInputStream in = getImageDataInputStream(url);
             DataOutputStream out = getFileDataOutputStream(outputFile)) {

            byte[] buf = new byte[4096];
            int i;
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
        } catch (IOException e) {
            // a partly written file is no cache
            outputFile.delete();
            // A FileNotFoundException from the connection is also an IOException, so it lands here
            // as well and leaves no file behind.
            throw new FileNotFoundException();
        }
    }

    private DataInputStream getImageDataInputStream(URL url) throws FileNotFoundException {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");
            conn.connect();

            // Any status but 200, checked after redirects are followed, becomes
            // FileNotFoundException.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return new DataInputStream(conn.getInputStream());
            } else {
                throw new FileNotFoundException();
            }
        } catch (Exception e) {
            throw new FileNotFoundException();
        }
    }

    private DataOutputStream getFileDataOutputStream(File localFile) throws FileNotFoundException {
        File dir = new File(localFile.getParent());
        // Creates nested folders for paths like "/icons/a.png"; the result is not checked, and a
        // missing folder surfaces as FileNotFoundException on the next line.
        dir.mkdirs();

        FileOutputStream fos = new FileOutputStream(localFile);
        // Buffered bytes reach the file when try-with-resources closes the stream.
        return new DataOutputStream(new BufferedOutputStream(fos));
    }


    // MARK: - Cache Touch

    public void touchCache(String path, String version) {
        // Cleanup runs only after the access was recorded, which is also what opens the database
        // its queries use.
        if (db.updateOrInsert(path, version)) {
            cleanCache();
        } else {
            Log.d("cache", "Failed to touch cache");
        }
    }


    // MARK: - Clean Cache


    private void cleanCache() {
        int count = db.getCountOfCache();
        Log.d("cache", ""+count);
        if (count <= MAX_NUMBER_OF_CACHE) {
            return;
        }

        String[][] caches = db.getOldCaches(NUMBER_OF_REMOVE_CACHE);
        for (int i=0; i < caches.length; i++) {
            // The file is removed before its row, and the row is deleted even if the file was
            // already gone.
            deleteCacheFile(caches[i][0], caches[i][1]);
            db.deleteCache(caches[i][0], caches[i][1]);
        }
    }

    private void deleteCacheFile(String path, String version) {
        File file = getLocalCacheFile(path, version);
        // A failed delete is silent.
        if (file.delete()) {
            Log.d("cache", "Remove cache: "+file.getPath());
        }
    }

}
