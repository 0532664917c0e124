package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Host setup shared by the start command and the tests: it plays the parts of the device that
 * Robolectric lacks. Call it first, before the app's code runs.
 */
public final class Host {
    /** The folder holding the ffmpeg stand-in, a script named libffmpeg.so. */
    public static final File NATIVE_LIBRARY_DIR = new File("stubs/host/lib").getAbsoluteFile();

    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    private Host() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants storage access when the app asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FFmpegShell looks for its binary in nativeLibraryDir first.
        app.getApplicationInfo().nativeLibraryDir = NATIVE_LIBRARY_DIR.getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The device has a shared storage volume, so getExternalMediaDirs() gives a folder.
        ShadowEnvironment.addExternalDir("shared-storage");
        services.clear();
        return app;
    }

    /**
     * Plays the media scanner's part: adds the files to the media provider's external volume and
     * lets MediaPlayer open them. Returns their content Uris.
     */
    public static List<Uri> indexMedia(File... files) {
        Application app = RuntimeEnvironment.getApplication();
        List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            int duration = probeDurationMs(file.getPath());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            values.put("duration", duration);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            String kind = mime == null ? "images" : mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : "images";
            uris.add(app.getContentResolver().insert(Uri.parse("content://media/external/" + kind + "/media"), values));
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), info);
        }
        return uris;
    }

    /** The duration of a media file in ms, as ffprobe reads it; -1 when it is no media. */
    public static int probeDurationMs(String path) {
        return durationMs(probe(path));
    }

    /**
     * What ffprobe reads of a media file's format: "duration" in seconds and each tag as
     * "tag:NAME", all keys in lower case. Empty when it is no media.
     */
    static Map<String, String> probe(String path) {
        Map<String, String> values = new HashMap<>();
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:format_tags", "-of", "default=nw=1", path).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    int equals = line.indexOf('=');
                    if (equals > 0) {
                        values.put(line.substring(0, equals).toLowerCase(Locale.US), line.substring(equals + 1));
                    }
                }
            }
            return process.waitFor() == 0 ? values : new HashMap<>();
        } catch (IOException | InterruptedException e) {
            return new HashMap<>();
        }
    }

    /** The duration in ms of what probe read; -1 when it read none. */
    static int durationMs(Map<String, String> probed) {
        String seconds = probed.get("duration");
        try {
            return seconds == null ? -1 : (int) Math.round(Double.parseDouble(seconds) * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Plays the decoder's part for a VideoView given a file: the video is prepared from position 0
     * with the file's duration, or, when ffprobe can't read it, reports an error. Returns the
     * player handed to the listeners.
     */
    public static MediaPlayer preparePlayback(VideoView view) throws IOException {
        ShadowVideoView shadow = shadowOf(view);
        String path = Uri.parse(shadow.getVideoURIString()).getPath();
        int duration = probeDurationMs(path);
        MediaPlayer player = new MediaPlayer();
        if (duration < 0) {
            shadow.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return player;
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        player.setDataSource(path);
        player.prepare();
        shadow.setDuration(duration);
        view.seekTo(0);
        shadow.getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** The decoder reaching the end of the video. */
    public static void completePlayback(VideoView view, MediaPlayer player) {
        shadowOf(view).getOnCompletionListener().onCompletion(player);
    }

    /**
     * Plays the system's part for started services, which Robolectric only records: creates each
     * service on its first intent, delivers every intent to it, and destroys one that stopped
     * itself.
     */
    @SuppressWarnings("unchecked")
    public static void deliverServiceIntents() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent());
            if (service == null) {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    service = Robolectric.buildService(type, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(intent.getComponent(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (ComponentName name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }
}
