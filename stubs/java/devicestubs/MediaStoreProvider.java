// Stand-in for the device's media store (not part of the app): a content provider for the
// authority "media" that answers the picker's image queries from the image files found on
// external storage. Columns: bucket_display_name (the folder's name), _data (the path),
// _display_name (the file name), date_added (seconds); selection "bucket_display_name =?" only;
// order "date_added" ascending, or descending with DESC.
package devicestubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        if (uri.getPath() != null && uri.getPath().contains("/images/")) {
            collect(Environment.getExternalStorageDirectory(), images);
        }
        // Other selections are ignored and every image is returned; the real media store applies
        // any selection as an SQL WHERE clause.
        if (selection != null && selection.replace(" ", "").equals("bucket_display_name=?")) {
            for (int i = images.size() - 1; i >= 0; i--) {
                if (!images.get(i).getParentFile().getName().equals(selectionArgs[0])) {
                    images.remove(i);
                }
            }
        }
        // Sorting always uses file time whatever sortOrder names, unlike the real store's SQL
        // ORDER BY.
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        if (sortOrder != null && sortOrder.toUpperCase().endsWith("DESC")) {
            Collections.reverse(images);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File image : images) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "bucket_display_name":
                        row[i] = image.getParentFile().getName();
                        break;
                    case "_data":
                        row[i] = image.getAbsolutePath();
                        break;
                    case "_display_name":
                        row[i] = image.getName();
                        break;
                    case "date_added":
                        // The real date_added is when the store indexed the file, not its
                        // modification time.
                        row[i] = image.lastModified() / 1000;
                        break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
