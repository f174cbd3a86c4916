// Stand-in for the AndroidX FileProvider (not available here): serves the files of the app's
// external files dir as content://<authority>/external_files/<path> for a receiving app to read.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    public static final String ROOT = "external_files";

    /**
     * Unlike AndroidX, which reads its roots from the provider's paths XML, only the external
     * files dir is served.
     */
    public static SimplePathStrategy getPathStrategy(Context context, String authority) {
        return new SimplePathStrategy(context, authority);
    }

    /** Maps files under the external files dir to content Uris and back. */
    public static class SimplePathStrategy {
        public final Context context;
        public final String authority;

        public SimplePathStrategy(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        public Uri getUriForFile(File file) {
            try {
                String root = context.getExternalFilesDir(null).getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.startsWith(root + "/")) {
                    throw new IllegalArgumentException("Not under " + root + ": " + path);
                }
                return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(ROOT).appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/"))
                        .build();
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public File getFileForUri(Uri uri) throws FileNotFoundException {
            String path = uri.getPath();
            String prefix = "/" + ROOT + "/";
            File file = path == null || !path.startsWith(prefix) || path.contains("/../") ? null
                    : new File(context.getExternalFilesDir(null), path.substring(prefix.length()));
            if (file == null || !file.isFile()) throw new FileNotFoundException(String.valueOf(uri));
            return file;
        }
    }

    public File file(Uri uri) throws FileNotFoundException {
        return new SimplePathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored; AndroidX opens the file in the requested mode.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // AndroidX answers with a cursor of display name and size; here null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath() != null && uri.getPath().endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // AndroidX deletes the file and returns the count; this stub throws.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
