/*
 * Static helpers: resolveTitle asks the content resolver for a media file's title and falls back
 * to the file name; formatTime formats a timestamp after removing the default zone's raw offset;
 * openUrl opens a link in an external viewer.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.compat.FileDeleter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {
    /**
     * An empty path gives "", a null context gives the path unchanged; otherwise a query matching
     * _data to the path is tried, and any exception, missing row or empty title falls back to
     * FileDeleter.getFileName.
     */
    public static String resolveTitle(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        if (context == null) return filePath;
        int fileType = 0;
        String data = "_data=?";
        String[] projection = new String[]{MediaStore.MediaColumns.TITLE};
        if (FileDeleter.isTyped(filePath)) {
            fileType = FileDeleter.getMediaType(filePath);
        }

        // Codes 1, 2 and 3 pick the audio, image or video title column; any other code keeps the
        // generic MediaColumns.TITLE.
        switch (fileType) {
            case 1:
                projection = new String[]{
                        MediaStore.Audio.Media.TITLE};
                break;
            case 2:
                projection = new String[]{
                        MediaStore.Images.Media.TITLE};
                break;
            case 3:
                projection = new String[]{
                        MediaStore.Video.Media.TITLE};
                break;
            default:
                break;
        }

        Uri uri = FileDeleter.toUri(filePath);
        if (uri == null) {
            return FileDeleter.getFileName(filePath);
        }

        String title = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    projection,
                    data,
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            // Closed in finally so the cursor is released even when query or getString throws.
            if (cursor != null) cursor.close();
        }
        return TextUtils.isEmpty(title) ? FileDeleter.getFileName(filePath) : title;
    }

    public static String formatTime(String format, long time) {
        TimeZone timeZone = TimeZone.getDefault();
        // Subtracting the raw offset cancels the zone SimpleDateFormat applies, giving UTC clock
        // time: in UTC+8, time 0 becomes -8h and formats as 00:00; daylight saving is not removed.
        Date date = new Date(time - timeZone.getRawOffset());
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(date);

    }

    /**
     * 在网址栏启动新的浏览器窗口.
     *
     * @param context the activity
     * @param url     the url link
     */
    public static void openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // On API 21 and up the page opens as its own document in recents; older versions get
            // FLAG_ACTIVITY_NEW_TASK instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上新建一个task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // A malformed URL or missing handler is only logged, so callers never see a failure.
            e.printStackTrace();
        }
    }

}
