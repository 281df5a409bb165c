// Stands in for the device's media store (authority "media", MediaStore.Audio.Media): the audio files under external storage.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> AUDIO = Arrays.asList(
            "mp3", "wav", "m4a", "aac", "ogg", "oga", "opus", "flac", "amr", "mid", "midi");

    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, artist TEXT, title TEXT,"
                + " _data TEXT, _display_name TEXT, duration INTEGER, is_music INTEGER)");
        return true;
    }

    /** Answers content://media/<volume>/audio/media and .../media/<id>. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        // The volume segment is not checked, so any volume name lists external storage, unlike
        // Android, which keeps the internal and external volumes apart.
        if (segments.size() < 3 || segments.size() > 4
                || !"audio".equals(segments.get(1)) || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // Every query rescans external storage and rebuilds the table, unlike Android's media
        // store, which answers from rows its scanner has kept.
        refresh();
        String where = selection;
        String[] args = selectionArgs;
        if (segments.size() == 4) {
            boolean none = selection == null || selection.isEmpty();
            where = none ? "_id = ?" : "_id = ? AND (" + selection + ")";
            int more = selectionArgs == null ? 0 : selectionArgs.length;
            args = new String[more + 1];
            args[0] = segments.get(3);
            if (more > 0) {
                System.arraycopy(selectionArgs, 0, args, 1, more);
            }
        }
        Cursor cursor = db.query("audio", projection, where, args, null, null, sortOrder);
        cursor.getCount(); // runs the query now, while this table is current
        return cursor;
    }

    private void refresh() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        db.beginTransaction();
        try {
            db.delete("audio", null, null);
            for (File file : files) {
                String path = file.getAbsolutePath();
                Long id = ids.get(path);
                if (id == null) {
                    id = nextId++;
                    ids.put(path, id);
                }
                String name = file.getName();
                long ms = MediaInfo.register(file);
                ContentValues row = new ContentValues();
                row.put("_id", id);
                // Artist is always the unknown marker and is_music always 1 here, where Android
                // fills them from each file's scan.
                row.put("artist", "<unknown>");
                row.put("title", name.substring(0, name.lastIndexOf('.')));
                row.put("_data", path);
                row.put("_display_name", name);
                row.put("duration", ms < 0 ? null : ms);
                row.put("is_music", 1);
                db.insert("audio", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (isAudio(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isAudio(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 && AUDIO.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** Closes the table; a test may call it when done (Robolectric never does). */
    @Override
    public synchronized void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() == 4
                ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw in this stub, whereas Android's media store accepts inserts, deletes and
        // updates.
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }
}
