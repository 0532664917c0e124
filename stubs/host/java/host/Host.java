package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Host setup shared by the start command and the tests: it plays the parts of the device that
 * Robolectric lacks. Call it first, before the app's code runs.
 */
public final class Host {
    /** The folder holding the ffmpeg stand-in, a script named libffmpeg.so. */
    public static final File NATIVE_LIBRARY_DIR = new File("stubs/host/lib").getAbsoluteFile();

    private Host() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants storage access when the app asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FFmpegShell looks for its binary in nativeLibraryDir first.
        app.getApplicationInfo().nativeLibraryDir = NATIVE_LIBRARY_DIR.getPath();
        return app;
    }
}
