package app.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File helpers: names, types and MediaStore look-ups of media files. Media types: 1 image,
 * 2 audio, 3 video, 0 anything else.
 */
public class FileDeleter {
    /** The file's name with its extension; "" for an empty path. */
    public static String getFileName(String path) {
        return TextUtils.isEmpty(path) ? "" : new File(path).getName();
    }

    /** The extension with its dot, e.g. ".mp4"; "" when the name has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.tar.gz" gives ".gz". A name that starts with its only
        // dot, such as ".nomedia", gives the whole name.
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The MIME type that the extension names, or null. */
    public static String getMimeType(File file) {
        String extension = getExtension(file.getPath());
        if (extension.isEmpty()) {
            return null;
        }
        // MimeTypeMap takes the extension without its dot and in lower case, so "clip.MP4" looks
        // up "mp4". Locale.US keeps the lowering the same in every locale.
        return MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.US));
    }

    /**
     * The type is judged by the extension alone. The file is never opened and need not exist.
     */
    public static int getMediaType(String path) {
        String mimeType = TextUtils.isEmpty(path) ? null : getMimeType(new File(path));
        if (mimeType == null) {
            return 0;
        } else if (mimeType.startsWith("image/")) {
            return 1;
        } else if (mimeType.startsWith("audio/")) {
            return 2;
        } else if (mimeType.startsWith("video/")) {
            return 3;
        }
        return 0;
    }

    /** Whether the path names an image, audio or video file. */
    public static boolean isTyped(String path) {
        return getMediaType(path) != 0;
    }

    /** The MediaStore collection for the path's media type, or null for other files. */
    public static Uri toUri(String path) {
        switch (getMediaType(path)) {
            case 1:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case 2:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case 3:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            default:
                return null;
        }
    }

    /** The file path behind a file or content Uri, or null when it can't be found. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is taken as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // A null cursor is allowed here, because try-with-resources closes only a non-null
        // resource. Only the first row is read.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // An unknown provider or column leaves the path unknown.
        }
        return null;
    }

    /** The title tag of a media file, or null when it has none or can't be read. */
    public static String getFileTitle(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release runs on every path, including a failed setDataSource. Its own failure is
            // ignored so that it can't replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Deletes the file; true when it is gone. */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Also true when the file was never there, so deleting the same path twice still reports
        // success.
        return file.delete() || !file.exists();
    }

    /** An intent that lets the user pick an openable file; callers set its type. */
    public static Intent getContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
