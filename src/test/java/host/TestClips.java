package host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Makes short media files with ffmpeg's test sources. */
public final class TestClips {
    private TestClips() {
    }

    /** A 320x240 video of the given length at 10 fps, with a tone when withAudio. */
    public static File video(File dir, String name, double seconds, boolean withAudio) throws Exception {
        File clip = new File(dir, name);
        // seconds prints as e.g. "2.0", which ffmpeg accepts as a duration.
        List<String> args = new ArrayList<>(List.of("-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=320x240:rate=10"));
        if (withAudio) {
            // -shortest ends the file with the shorter stream, so video and tone stop together.
            args.addAll(List.of("-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest"));
        }
        // yuv420p keeps the h264 output in a pixel format most decoders read.
        args.addAll(List.of("-pix_fmt", "yuv420p", clip.getPath()));
        run(args);
        return clip;
    }

    /** A tone of the given length, with tags given as "key=value". */
    public static File audio(File dir, String name, double seconds, String... tags) throws Exception {
        File file = new File(dir, name);
        List<String> args = new ArrayList<>(List.of("-f", "lavfi", "-i", "sine=duration=" + seconds));
        for (String tag : tags) {
            // Each tag needs its own -metadata option.
            args.addAll(List.of("-metadata", tag));
        }
        args.add(file.getPath());
        run(args);
        return file;
    }

    private static void run(List<String> args) throws Exception {
        // -y overwrites a file left from an earlier run instead of waiting for an answer, and -v
        // error keeps only errors.
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(args);
        // inheritIO shows ffmpeg's errors in the test output.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed: " + String.join(" ", command));
        }
    }
}
