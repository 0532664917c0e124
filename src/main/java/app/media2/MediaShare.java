/*
 * Static helpers for handing local media files to the system and to other apps. They build share
 * and view intents that carry a file URI and a best-guess MIME type, register a file with the
 * media store and the scanner, format times and check connectivity. When a type can't be guessed,
 * they fall back on FileDeleter.getMediaType, whose codes the code here treats as 1 image, 2 audio
 * and 3 video. URIs come from getFileUri, which switches to a FileProvider URI from API 24.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.compat.FileDeleter;
import app.compat.SdkFeatures;
import app.logging.DebugLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MediaShare {
    public static Intent createShareIntent(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri fileUri = getFileUri(new File(path), context);
        DebugLog.log("ShareUri:", fileUri.toString());
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
        if (TextUtils.isEmpty(mimeTypeFromExtension)) {
            int mediaType = FileDeleter.getMediaType(path);
            if (mediaType != 2) {
                if (mediaType != 3) {
                    mimeTypeFromExtension = "*/*";
                } else {
                    mimeTypeFromExtension = "video/*";
                }
            } else {
                mimeTypeFromExtension = "audio/*";
            }
        }
        intent.setType(mimeTypeFromExtension);
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(new File(path), context));
        // setFlags replaces every earlier flag with the read grant, which a receiver needs to open
        // a FileProvider URI. addFlags then adds the task flag on top of it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From API 21 the target opens as a new document; on earlier versions it starts in a new
        // task.
        intent.addFlags(Build.VERSION.SDK_INT >= 21 ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Does nothing for an empty path or a null context. Unless SdkFeatures.isAtLeastApi30 is set,
     * it first inserts a media store row for image, audio and video files, with the path in _data.
     * It then requests a scan and also sends an immediate scan broadcast.
     */
    public static void notifyMediaScanner(final Context context, final String path) {
        if (!TextUtils.isEmpty(path) && context != null) {
            Uri uri = null;
            if (!SdkFeatures.isAtLeastApi30) {
                int mediaType = FileDeleter.getMediaType(path);
                boolean isVideo = mediaType == 3;
                boolean isAudio = mediaType == 2;
                if (isVideo || isAudio || mediaType == 1) {
                    String mimeTypeFromFile = FileDeleter.getMimeType(new File(path));
                    if (TextUtils.isEmpty(mimeTypeFromFile)) {
                        // When no MIME type is found, the media code picks a wildcard. Files whose
                        // code is not 1, 2 or 3 get no row at all.
                        mimeTypeFromFile = isVideo ? "video/*" : isAudio ? "audio/*" : "image/*";
                    }
                    DebugLog.log("notifySystem::", "mimType: " + mimeTypeFromFile);
                    ContentValues contentValues = new ContentValues();
                    // Media store date columns hold seconds, so the time in milliseconds is
                    // divided by 1000.
                    contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                    contentValues.put("mime_type", mimeTypeFromFile);
                    contentValues.put("_data", path);
                    try {
                        // The collection is chosen by the media code: video, then audio, with
                        // images as the default. Any insert failure is swallowed and leaves uri
                        // null.
                        uri = context.getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : isAudio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } catch (Throwable ignored) {
                    }
                }
            }
            DebugLog.log("notifySystem::", uri == null ? "not inserted" : uri.toString());
            if (Build.VERSION.SDK_INT >= 19) {
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri scannedUri) {
                        Context receiver;
                        Intent intent;
                        File file;
                        // All three branches send the same scan broadcast for the scanned file.
                        // Only when the scanner returned a URI and a resolver exists are
                        // date_added and date_modified set to the current time first.
                        if (scannedUri == null) {
                            receiver = context;
                            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            file = new File(scannedPath);
                        } else {
                            ContentResolver contentResolver = context.getContentResolver();
                            if (contentResolver == null) {
                                receiver = context;
                                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                file = new File(scannedPath);
                            } else {
                                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("date_added", Long.valueOf(currentTimeSeconds));
                                contentValues.put("date_modified", Long.valueOf(currentTimeSeconds));
                                contentResolver.update(scannedUri, contentValues, null, null);
                                receiver = context;
                                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                file = new File(scannedPath);
                            }
                        }
                        receiver.sendBroadcast(intent.setData(Uri.fromFile(file)));
                    }
                });
            }
            // This broadcast goes out right away, without waiting for the scan, and carries the
            // inserted media store URI when there is one.
            Intent data = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(uri == null ? Uri.fromFile(new File(path)) : uri);
            context.sendBroadcast(data);
        }
    }

    // Shifts by the zone offset so a duration formats as a plain time of day.
    public static String formatTime(String pattern, long millis) {
        TimeZone timeZone = TimeZone.getDefault();
        // Example: in UTC+2, 90500 ms minus 7200000 formats with HH:mm:ss.SSS as 00:01:30.500. The
        // raw offset ignores daylight saving, so during DST the hour is off by one. Durations of
        // 24 hours or more wrap, because HH only runs up to 23.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(Long.valueOf(millis - timeZone.getRawOffset()));
    }

    public static Uri getFileUri(File file, Context context) {
        if (file == null) {
            return null;
        }
        // Before API 24, plain file URIs are returned. From API 24, a FileProvider with the
        // authority packageName.fileprovider has to cover the file's directory, or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".fileprovider", file);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service available, the network is assumed to be available.
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static Intent createViewIntent(Context context, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri fileUri = getFileUri(file, context);
        String mimeTypeFromFile = FileDeleter.getMimeType(file);
        if (!TextUtils.isEmpty(mimeTypeFromFile)) {
            intent.setDataAndType(fileUri, mimeTypeFromFile);
        } else {
            int mediaType = FileDeleter.getMediaType(path);
            if (mediaType == 3) {
                intent.setDataAndType(fileUri, "video/*");
            } else if (mediaType == 2) {
                intent.setDataAndType(fileUri, "audio/*");
            } else if (mediaType == 1) {
                intent.setDataAndType(fileUri, "image/*");
            } else {
                intent.setDataAndType(fileUri, "*/*");
            }
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setDataAndType(fileUri, "*/*");
        }
        intent.addFlags(Build.VERSION.SDK_INT >= 21 ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
