/*
 * Runs real ffmpeg commands through FFmpegShell under Robolectric. It checks the listener's
 * events, the media info the shell probes, and how readability and validity are judged. Host.setUp
 * points the app's native library folder at the folder holding libffmpeg.so, and the shell is
 * expected to run that file. makeClip builds each clip through the shell itself, so every test
 * also depends on runCommand working. TemporaryFolder deletes the files after each test.
 */
package ffmpeg.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import host.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FFmpegShellTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private FFmpegShell shell;

    @Before
    public void setUp() {
        Application app = Host.setUp();
        shell = FFmpegShell.getInstance(app);
    }

    /** Makes a 2 s 320x240 clip with ffmpeg's test source, with or without a tone. */
    private File makeClip(boolean withAudio, List<String> events) throws Exception {
        File clip = folder.newFile(withAudio ? "clip.mp4" : "silent.mp4");
        FfmpegCommand.Builder builder = new FfmpegCommand.Builder()
                .addOptionValue("-f", "lavfi")
                .addOptionValue("-i", "testsrc=duration=2:size=320x240:rate=10");
        // A second lavfi input adds a sine tone, and -shortest ends the file with the shorter of
        // the two streams.
        if (withAudio) {
            builder.addOptionValue("-f", "lavfi").addOptionValue("-i", "sine=duration=2")
                    .addOption("-shortest");
        }
        builder.addOptionValue("-pix_fmt", "yuv420p").addArgument(clip.getPath());
        int exit = shell.runCommand(builder.build(), new FFmpegListener() {
            @Override public void onOutput(String output) {
                // Only the first output line is kept, as "command …", and only while the list is
                // still empty. The test expects it at index 0, before "start", so the shell must
                // report its command line as output before calling onStart.
                if (events.isEmpty()) events.add("command " + output);
            }
            @Override public void onStart(Process process) { events.add("start"); }
            @Override public void onFinish(int exitCode) { events.add("finish " + exitCode); }
        });
        assertEquals(0, exit);
        return clip;
    }

    @Test
    public void runsFfmpegThroughTheStandInAndProbesTheClip() throws Exception {
        List<String> events = new ArrayList<>();
        File clip = makeClip(true, events);

        String binary = new File(Host.NATIVE_LIBRARY_DIR, "libffmpeg.so").getAbsolutePath();
        assertEquals(binary, shell.getBinaryPath());
        // runCommand is expected to put the binary's absolute path and -y before the builder's own
        // arguments.
        assertTrue(events.get(0).startsWith("command " + binary + " -y -f lavfi"));
        assertEquals(List.of("start", "finish 0"), events.subList(1, 3));
        assertTrue(clip.length() > 0);

        VideoInfo info = shell.getVideoInfo(new VideoInfo(clip.getPath()));
        // The probed duration may differ from 2000 ms by up to 100 ms.
        assertTrue("duration " + info.duration, Math.abs(info.duration - 2000) <= 100);
        assertEquals("320x240", info.resolution);
        assertEquals("10 fps", info.frameRate);
        assertEquals("h264", info.videoCodec);
        assertEquals("aac", info.audioCodec);
        assertTrue(info.isReadable());
        assertTrue(info.isValid());
    }

    @Test
    public void clipWithoutAudioIsReadableButNotValid() throws Exception {
        File clip = makeClip(false, new ArrayList<>());

        VideoInfo info = shell.getVideoInfo(new VideoInfo(clip.getPath()));
        assertTrue(info.isVideo());
        assertFalse(info.isAudio());
        assertTrue(info.isReadable());
        // A video stream alone must make the file readable but not valid.
        assertFalse(info.isValid());
    }

    @Test
    public void fileThatIsNotMediaIsNotReadable() throws Exception {
        File text = folder.newFile("notes.mp4");
        Files.writeString(text.toPath(), "not a video");

        FfmpegCommand probe = new FfmpegCommand.Builder().addOptionValue("-i", text.getPath()).build();
        // A null listener is accepted here; the non-zero exit code is the only sign that the
        // command failed.
        assertNotEquals(0, shell.runCommand(probe, null));

        VideoInfo info = shell.getVideoInfo(new VideoInfo(text.getPath()));
        // A duration of -1 and a null codec mark a file that ffmpeg could not read.
        assertEquals(-1, info.duration);
        assertNull(info.videoCodec);
        assertFalse(info.isReadable());
    }
}
