/*
 * Serves image files for content URIs from a local file cache, downloading each image from a
 * remote URL the first time it is requested. openFile splits the URI path into a cache path and an
 * optional version, and CacheManager checks for the file and fetches it if needed. It then records
 * the access, which may evict old entries, and returns a read-only descriptor. The other provider
 * methods return null or 0.
 */
package jp.talveren.android.pf.greeapp99;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileNotFoundException;
import java.net.URL;

import net.talveren.asdk.api.GreePlatform;

public class AppImageContentProvider extends ContentProvider{
    private CacheManager cacheManager =  new CacheManager();

    public AppImageContentProvider() {
    }

    @Override
    public boolean onCreate() {
        return true;
    }


    // MARK: - Override

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // not implemented.
        return null;
    }


    @Override
    public String getType(Uri uri) {
        // not implemented.
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // not implemented.
        return null;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // not implemented.
        return 0;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // not implemented.
        return 0;
    }


    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {

        // Any failure, including a rejected cache path or a failed download, reaches the caller as
        // FileNotFoundException.
        try {
            String filePath = getPath(uri);
            String version = getVersion(uri);


            if (cacheManager.existsCache(filePath, version)) {
                Log.d("cache", "cache: "+filePath);

            } else {
                URL url = new URL(getRemoteImagePath(filePath));
                 cacheManager.createCache(filePath, version, url);

                 Log.d("cache", "web: "+filePath);
            }

            // Runs on hits and misses alike, so the access time used for eviction stays current.
            cacheManager.touchCache(filePath, version);

            return ParcelFileDescriptor.open(cacheManager.getLocalCacheFile(filePath, version), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            throw new FileNotFoundException();
        }
    }

    private String getPath(Uri uri) {
        String path = uri.getPath();
        int lastIndex = path.lastIndexOf("@");
        // Splits at the last "@" only when it is past index 0: "/icons/a.png@3" gives
        // "/icons/a.png", while "/a.png" is returned whole.
        return lastIndex > 0 ? path.substring(0, lastIndex) : path;
    }

    private String getVersion(Uri uri) {
        String path = uri.getPath();
        int lastIndex = path.lastIndexOf("@");
        // "/icons/a.png@3" gives "3"; with no usable "@" the result is null, which the cache
        // treats like "0".
        return lastIndex > 0 ? path.substring(lastIndex+1) : null;
    }

    // MARK: - Private

    private String getRemoteImagePath(String path) {
        return GreePlatform.getContext().getText(R.string.image_url_prefix) + path;
    }

}
