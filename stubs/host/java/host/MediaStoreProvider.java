/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: an SQLite
 * index of real files with the columns the app reads. The host has no storage volumes
 * (MediaStore.getVolumeName says "internal" for every path), so the external and internal volumes
 * both answer from the one index.
 * Like the media scanner, it fills in a file's details (name, size, type, and the duration and
 * the title, artist and album tags probed with ffprobe) when a row is inserted with only its path.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps its index in an in-memory SQLite database that onCreate builds anew, so rows last only as
 * long as the provider, whereas the device's media provider keeps its index on disk; it also
 * serves only video, audio and images Uris and throws on any other, such as the files table the
 * device offers.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> TABLES = Arrays.asList("video", "audio", "images");
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, mime_type TEXT, duration INTEGER, artist TEXT, album TEXT,"
            + " album_id INTEGER, bucket_id TEXT, bucket_display_name TEXT";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
        }
        return true;
    }

    /** content://media/VOLUME/KIND/media[/ID] gives {volume, table, id or null}. */
    private static String[] parse(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !TABLES.contains(segments.get(1)) || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown media Uri " + uri);
        }
        return new String[]{segments.get(0), segments.get(1), segments.size() > 3 ? segments.get(3) : null};
    }

    private static String where(String[] target, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder where = new StringBuilder("1");
        if (target[2] != null) {
            where.append(" AND _id = ?");
            args.add(target[2]);
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(')');
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = parse(uri);
        List<String> args = new ArrayList<>();
        String where = where(target, selection, selectionArgs, args);
        Cursor cursor = db.query(target[1], projection, where, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = parse(uri);
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString("_data"));
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        Map<String, String> probed = Host.probe(file.getPath());
        putIfAbsent(row, "title", probed.getOrDefault("tag:title", dot > 0 ? name.substring(0, dot) : name));
        putIfAbsent(row, "_display_name", name);
        putIfAbsent(row, "_size", file.length());
        putIfAbsent(row, "date_added", file.lastModified() / 1000);
        putIfAbsent(row, "date_modified", file.lastModified() / 1000);
        putIfAbsent(row, "mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        putIfAbsent(row, "duration", Host.durationMs(probed));
        putIfAbsent(row, "artist", probed.getOrDefault("tag:artist", "<unknown>"));
        String folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
        putIfAbsent(row, "album", probed.getOrDefault("tag:album", folder));
        putIfAbsent(row, "album_id", (long) folder.hashCode());
        putIfAbsent(row, "bucket_id", String.valueOf(file.getParent() == null ? 0 : file.getParent().hashCode()));
        putIfAbsent(row, "bucket_display_name", folder);
        long id = db.insert(target[1], null, row);
        Uri base = Uri.parse("content://media/" + target[0] + "/" + target[1] + "/media");
        getContext().getContentResolver().notifyChange(base, null);
        return ContentUris.withAppendedId(base, id);
    }

    private static void putIfAbsent(ContentValues row, String column, Object value) {
        if (row.containsKey(column) || value == null) {
            return;
        }
        if (value instanceof Long) {
            row.put(column, (Long) value);
        } else if (value instanceof Integer) {
            row.put(column, (Integer) value);
        } else {
            row.put(column, value.toString());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = parse(uri);
        List<String> args = new ArrayList<>();
        // Unlike the device's provider, this delete, like update below, sends no change
        // notification, so observers of cursors from query are not told of it.
        return db.delete(target[1], where(target, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = parse(uri);
        List<String> args = new ArrayList<>();
        return db.update(target[1], values, where(target, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every Uri, where the device's provider names a type for the media Uris it
        // knows.
        return null;
    }
}
