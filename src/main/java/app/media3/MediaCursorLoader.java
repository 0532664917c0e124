/*
 * Builds CursorLoaders over the device's external video or audio MediaStore tables. The static
 * entry points turn a type code, an optional title keyword and an integer sort code into a
 * selection, its arguments and an ORDER BY clause. The resulting instance then runs that query on
 * the loader's background thread. The keyword kept on the instance and the storage permission
 * check decide whether the query runs at all.
 */
package app.media3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;

/**
 * Loads media rows with a title filter and a chosen sort order. Rows are returned only when
 * PermissionsRequestActivity.hasStoragePermissions(getContext()) is true.
 */
public class MediaCursorLoader extends CursorLoader {
    /**
     * Title filter as the caller gave it, kept so loadInBackground can refuse keywords that
     * contain a percent sign; it may be null or empty.
     */
    private String keyword;
    private MediaCursorLoader(Context context, Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder, String keyword) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.keyword = keyword;
    }

    /**
     * Maps the integer sort code to an ORDER BY clause: 1 to 7 pick date, title, duration or size,
     * ascending or descending, and any other value, including 0 or a negative, falls back to
     * newest-modified first. For example, 4 gives "duration DESC".
     */
    private static String sortOrderFor(int filterSubType) {
        // Date Desc unless another order is chosen
        String sortOrder = "date_modified DESC";
        switch (filterSubType) {
            case 1: // Date Asc
                sortOrder = "date_modified ASC";
                break;
            case 2: // Title Desc
                sortOrder = "title DESC";
                break;
            case 3: // Title Asc
                sortOrder = "title ASC";
                break;
            case 4: // Duration Desc
                sortOrder = "duration DESC";
                break;
            case 5: // Duration Asc
                sortOrder = "duration ASC";
                break;
            case 6: // Size Desc
                sortOrder = "_size DESC";
                break;
            case 7: // Size Asc
                sortOrder = "_size ASC";
                break;
            default:
                break;
        }
        return sortOrder;
    }

    public static Loader<Cursor> loadVideos(Context context, String keyword, int sortOrder) {
        return createLoader(context, 0, keyword, sortOrder);
    }

    public static Loader<Cursor> loadAudios(Context context, String keyword, int sortOrder) {
        return createLoader(context, 1, keyword, sortOrder);
    }

    private static Loader<Cursor> createLoader(Context context, int dataType, String keyword, int sortOrder) {
        // Rows with a duration of zero or less are excluded whatever the keyword is.
        String selection = "(duration > 0)";
        ArrayList<String> selectionValuesList = null;
        // A null or empty keyword leaves the selection args null; otherwise the keyword is wrapped
        // in percent signs for a substring match, so "cat" becomes the argument "%cat%" bound to
        // the single placeholder.
        if (!TextUtils.isEmpty(keyword)) {
            selectionValuesList = new ArrayList<>();
            selection = selection + " AND (TITLE LIKE ?)";
            selectionValuesList.add("%" + keyword + "%");
        }
        String[] selectionValues = null;
        if (selectionValuesList != null)
            selectionValues = selectionValuesList.toArray(new String[selectionValuesList.size()]);
        String orderBy = sortOrderFor(sortOrder);
        Uri contentUri;
        String[] projection;
        // 0 selects videos, 1 selects audio files
        switch (dataType) {
            case 0:
                contentUri = VideoMedia.contentUri;
                projection = VideoMedia.projection;
                break;
            case 1:
                contentUri = AudioMedia.contentUri;
                projection = AudioMedia.projection;
                break;
            default:
                throw new IllegalArgumentException(dataType + " is unknown data type");
        }
        return new MediaCursorLoader(context, contentUri, projection, selection, selectionValues, orderBy, keyword);
    }

    @Override
    public Cursor onLoadInBackground() {
        // Routes this background entry point straight to loadInBackground, so the permission and
        // keyword checks below apply on both paths.
        return loadInBackground();
    }

    @Override
    public Cursor loadInBackground() {
        // Returns null instead of querying when storage permission is missing, or when the keyword
        // contains a percent sign, which would otherwise act as a LIKE wildcard inside the bound
        // pattern.
        if (PermissionsRequestActivity.hasStoragePermissions(getContext())) {
            if (keyword != null && keyword.contains("%"))
                return null;
            return super.loadInBackground();
        }
        return null;
    }

    @Override
    public void onStopLoading() {
        // The inherited stop logic runs only while storage permission is granted; without it this
        // call does nothing.
        if (PermissionsRequestActivity.hasStoragePermissions(getContext()))
            super.onStopLoading();
    }

    /**
     * Content URI and column list for audio queries, chosen when createLoader gets type 1.
     */
    public static final class AudioMedia {
        static final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        static final String[] projection = new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media._ID};
    }

    /**
     * Content URI and column list for video queries, chosen for type 0; unlike the audio URI, this
     * one is public.
     */
    public static final class VideoMedia {
        public static final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        static final String[] projection = new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media._ID};
    }
}
