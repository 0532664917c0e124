/*
 * Finds an ffmpeg executable packaged as libffmpeg.so, makes it executable and runs ffmpeg command
 * lines as a child process, passing its error output to a listener. getInstance builds one shared
 * shell, which resolves the binary once and saves its absolute path under the NATIVE_PATH
 * preference key. runCommand reads that stored path rather than the field, puts it in front of the
 * arguments together with -y, and hands the list to executeCommand. executeCommand starts the
 * process, forwards each stderr line from a ShellOutputReader thread, waits for the exit and
 * reports it through onFinish. getVideoInfo uses the same path with an inner parser that fills a
 * VideoInfo from ffmpeg's stream description lines.
 */
package ffmpeg.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import app.logging.DebugLog;

import com.galvolix.fmpegmediaconverter.ffmpeg.archextractor.NativeLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shell to execute ffmpeg commands
 */
public class FFmpegShell {
    /**
     * ABI prefixes that getSupportedAbi tries in this order; an ABI string that starts with either
     * one selects it.
     */
    private static final List<String> SUPPORTED_ABIS = Arrays.asList(
            "armeabi-v7a", "arm64");

    /**
     * Shared instance; getInstance replaces it whenever its stored binary path is empty or no
     * longer names an existing file.
     */
    private static FFmpegShell instance;
    /**
     * App-private preferences named after the package; they keep NATIVE_PATH across process
     * restarts, and runCommand reads the executable path from here.
     */
    private SharedPreferences preferences;
    /**
     * Absolute path found by resolveBinaryPath during construction, or null when nothing was
     * found; getInstance uses it to decide whether to rebuild the shell.
     */
    private String binaryPath;

    /**
     * Constructor of <code>FFmpegShell</code>.
     *
     * @param context Context to work with
     */
    private FFmpegShell(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no Activity or
        // Service context.
        context = context.getApplicationContext();
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        storeBinaryPath(context);
    }

    private void storeBinaryPath(Context context) {
        binaryPath = resolveBinaryPath(context);
    }

    /**
     * A missing binary is searched for again on the next call, because the singleton is rebuilt
     * whenever there is no path or the file at that path is gone.
     */
    public static FFmpegShell getInstance(Context context) {
        if (instance == null || TextUtils.isEmpty(instance.getBinaryPath())
                || !new File(instance.getBinaryPath()).exists()) {
            instance = new FFmpegShell(context);
        }
        return instance;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Determine current supported abi
     *
     * @return string identifier for abi
     */
    private static String getSupportedAbi() {
        // A null ABI is treated as an empty string, so the prefix loop matches nothing and the
        // Build.CPU_ABI fallback runs.
        String abi = NativeLoader.getCPUABI();
        if (abi == null) abi = "";

        for (String supportedAbi : SUPPORTED_ABIS) {
            // Prefix match on the trimmed value: arm64-v8a starts with arm64 and returns arm64,
            // and armeabi-v7a returns itself.
            if (abi.trim().startsWith(supportedAbi)) {
                // Only a value exactly equal to arm64 on a device older than Lollipop (API 21)
                // falls back to the 32-bit armeabi-v7a choice.
                if ("arm64".equals(abi) && !isLollipop()) {
                    return "armeabi-v7a";
                }
                return supportedAbi;
            }
        }

        //try to resolve ABI via system property
        String cpuAbi = Build.CPU_ABI;
        if (cpuAbi != null) {
            // Case-insensitive check of the system ABI: arm64-v8a gives arm64 from Lollipop on and
            // armeabi-v7a before it.
            if (cpuAbi.toLowerCase().equals("arm64-v8a")) {
                return !isLollipop() ? "armeabi-v7a" : "arm64";
            } else if (cpuAbi.toLowerCase().contains("armeabi")) {

            }
        }

        // Any other ABI, including an empty one, defaults to armeabi-v7a.
        return "armeabi-v7a";
    }

    /**
     * Find native ffmpeg active for current device.
     *
     * @param context Application context
     * @return file, or null if no location applies.
     */
    public static File findBinary(Context context) {
        context = context.getApplicationContext();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String nativeLibraryDir = applicationInfo.nativeLibraryDir;
        String dataDir = applicationInfo.dataDir;
        String sourcePath = applicationInfo.sourceDir;

        // Search order is the native library directory, then the arm64 and arm folders under
        // nativeLibraryRootDir, then dataDir/lib, then the lib folder beside filesDir, and last a
        // path inside the installed package file; the first existing file wins.
        if (!TextUtils.isEmpty(nativeLibraryDir)) {
            File file = new File(nativeLibraryDir, "libffmpeg.so");
            if (file.exists()) return file;
        }

        try {
            // The root directory is read through reflection; a missing or inaccessible field, or a
            // null along the way, is swallowed and the search moves on to dataDir.
            String rootLibdir = (String) ApplicationInfo.class.getField("nativeLibraryRootDir").get(applicationInfo);

            // The 64-bit folder is tried before the 32-bit one, so a device that has both gets the
            // arm64 binary.
            File arch64Dir = new File(rootLibdir, "arm64");
            File archDir = new File(rootLibdir, "arm");
            File file = new File(arch64Dir, "libffmpeg.so");
            if (file.exists()) return file;

            file = new File(archDir, "libffmpeg.so");
            if (file.exists()) return file;
        } catch (IllegalAccessException
                |NoSuchFieldException
                |NullPointerException e) {}

        if (!TextUtils.isEmpty(dataDir)) {
            File file = new File(dataDir, "lib/" + "libffmpeg.so");
            if (file.exists()) return file;
        }

        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            File parentFile = filesDir.getParentFile();
            if (parentFile != null) {
                File file = new File(parentFile, "lib/" + "libffmpeg.so");
                if (file.exists()) return file;
            }
        }

        // Before Marshmallow (API 23), or when sourceDir is empty, no in-package path is built and
        // null is returned.
        boolean isBundle = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
        if (isBundle || TextUtils.isEmpty(sourcePath)) {
            return null;
        }

        String zipPath;
        // A trailing slash is dropped so the ! separator attaches directly to the package file
        // name.
        if (sourcePath.endsWith("/")) {
            zipPath = sourcePath.substring(0, sourcePath.length() - 1);
        } else {
            zipPath = sourcePath;
        }

        //to access a file inside the zip, ! is appended to its path: zip:///data/app/pkg.zip!/path1/file.txt
        zipPath += "!";
        String archPath = getSupportedAbi();
        // The short arm64 name from getSupportedAbi maps to the arm64-v8a lib folder, while
        // armeabi-v7a keeps its name.
        String libPath = archPath.equals("armeabi-v7a")
                ? "armeabi-v7a"
                : "arm64-v8a";

        // Example: sourceDir /data/app/x/base.apk on a 64-bit ABI yields
        // /data/app/x/base.apk!/lib/arm64-v8a/libffmpeg.so; this File is returned without an
        // existence check.
        return new File(zipPath, "lib/" + libPath + "/" + "libffmpeg.so");
    }

    private String resolveBinaryPath(Context context) {
        SharedPreferences.Editor editor = preferences.edit();
        final String NATIVE_PATH = "NATIVE_PATH";
        // The stored path is only a fallback: it is used when findBinary finds nothing this time
        // and the stored value ends with libffmpeg.so.
        String path = preferences.getString(NATIVE_PATH, "");

        File f = null;
        File foundBinary = findBinary(context);
        if (foundBinary == null) {
            if (path.endsWith("libffmpeg.so")) {
                f = new File(path);
            }
        } else {
            f = foundBinary;
        }
        if (f != null) {
            try {
                // chmod 555 sets read and execute permission for everyone so the library file can
                // be started as a program; a failed or interrupted chmod is ignored and the path
                // is still stored.
                Process pr = Runtime.getRuntime().exec("chmod 555 " + f.toString());
                pr.waitFor();
            } catch (InterruptedException ex) {
            } catch (IOException ex) {
            }
            // commit writes synchronously, so NATIVE_PATH is already saved when the constructor
            // returns and runCommand can read it.
            editor.putString(NATIVE_PATH, f.getAbsolutePath()).commit();
            return f.getAbsolutePath();
        }
        // With no path, binaryPath becomes null and NATIVE_PATH is left as it was, so getInstance
        // rebuilds the shell on its next call.
        return null;
    }

    private int runShell(List<String> cmds, FFmpegListener fFmpegListener) {
        return executeCommand(cmds, fFmpegListener);
    }

    private int executeCommand(List<String> cmds, FFmpegListener fFmpegListener) {
        // Stays 1 if the wait is interrupted, so a cancelled run reports failure to onFinish and
        // to the caller.
        int exitValue = 1;
        String str;
        String[] commandChain;
        // Null or empty input is rejected before any process is started.
        if ((cmds == null) || (cmds.isEmpty())) {
            throw new IllegalArgumentException("cmds list is empty");
        }

        commandChain = new String[cmds.size()];
        StringBuilder commandLineStringBuilder = new StringBuilder();
        for (int i = 0; i < cmds.size(); i++) {
            // Each argument becomes its text form; a null element, such as a null option value
            // from the builder, becomes the word null.
            commandChain[i] = String.format(Locale.US, "%s", cmds.get(i));

            commandLineStringBuilder.append(commandChain[i]).append(' ');
        }

        // Upper-cased copy of the command line; with a trailing * it is used only as the id passed
        // to ShellOutputReader.
        str = commandLineStringBuilder.toString().toUpperCase(Locale.ENGLISH);
        ProcessBuilder pb = new ProcessBuilder(commandChain);
        // The listener first receives the full command line through onOutput, on the calling
        // thread, before any ffmpeg output arrives.
        if (fFmpegListener != null) {
            fFmpegListener.onOutput(commandLineStringBuilder.toString());
        }
        Process process;
        try {
            process = pb.start();
        } catch (IOException e) {
            // If the process fails to start, the original IOException escapes although the method
            // declares no checked exception; onStart and onFinish are not called in that case.
            throw sneakyThrow(e);
        }
        if (fFmpegListener != null) {
            fFmpegListener.onStart(process);
        }
        // Only stderr is read, because ffmpeg writes its log and stream details there; every later
        // onOutput call happens on this reader thread, not on the caller's thread.
        ShellOutputReader shellOutputReader = new ShellOutputReader(str + "*", process.getErrorStream(), fFmpegListener);
        shellOutputReader.start();
        try {
            DebugLog.log("Shell::", "Wait for Process");
            // Blocks the calling thread until ffmpeg exits.
            exitValue = process.waitFor();
            DebugLog.log("Shell::", "Process finished");
        } catch (InterruptedException e) {
            try {
                // Any Throwable from interrupting the reader is ignored so that the process is
                // still destroyed below.
                shellOutputReader.interrupt();
            } catch (Throwable ignored) {
            }
            // The caller no longer waits for it, so ffmpeg is ended and its streams closed.
            process.destroy();
            DebugLog.log("Shell::", "Processed Interrupted: " + e.getMessage());

        }
        try {
            long time = System.currentTimeMillis();
            DebugLog.log("Shell::", "Wait for shellObserver: " + time);
            // Gives the reader up to 200 ms to deliver the last lines; if it is still reading
            // after that, onFinish can arrive before those lines.
            shellOutputReader.join(200L);
            DebugLog.log("Shell::", "shellObserver is Dead: " + System.currentTimeMillis() + ":" + (time + 200L));
        } catch (InterruptedException e) {
            DebugLog.log("Shell::", "Failed Wait for shellObserver");
        }
        DebugLog.log("Shell::", "Result code: " + exitValue);
        // Reached on every path after a successful start, with the real exit code, or 1 after an
        // interrupt.
        if (fFmpegListener != null) {
            fFmpegListener.onFinish(exitValue);
        }
        return exitValue;
    }

    public String getBinaryPath() {
        return binaryPath;
    }

    /**
     * Get info about the video.
     *
     * @param videoInfo Video Input
     * @return video info with data
     */
    public VideoInfo getVideoInfo(VideoInfo videoInfo) {
        // Only an input is given and no output, so ffmpeg just prints the file's stream
        // description to stderr for the parser; the exit code is ignored.
        FfmpegCommand.Builder commandBuilder = new FfmpegCommand.Builder();
        commandBuilder.addOptionValue("-i", new File(videoInfo.path).getAbsolutePath());

        // The parser writes into the caller's VideoInfo while the command runs, so the object
        // returned below is the same one, filled in once runCommand returns.
        MediaInfoParser mediaInfoParser = new MediaInfoParser(videoInfo);
        runCommand(commandBuilder.build(), mediaInfoParser);
        return videoInfo;
    }

    /**
     * Run command to binary ffmpeg.
     *
     * @param command          FFmpeg input commands
     * @param fFmpegListener listener for status report
     * @return exit code
     */
    public int runCommand(FfmpegCommand command, FFmpegListener fFmpegListener) {
        if (command == null) {
            throw new IllegalArgumentException("command is null");
        }
        // The command's own list is edited in place below, so the path and -y stay in the
        // FfmpegCommand; the checks keep a second run from adding them twice.
        List<String> commandChain = command.getArguments();
        if (commandChain == null || commandChain.isEmpty()) {
            throw new IllegalArgumentException("commandChain is null");
        }

        // Reads the path that resolveBinaryPath stored, not the binaryPath field.
        String nativePath = preferences.getString("NATIVE_PATH", "");

        // A leading ./ffmpeg placeholder is removed so the real binary path can take its place.
        if (commandChain.get(0).equals("./ffmpeg")) {
            commandChain.remove(0);
        }

        // With no known binary, -1 is returned without starting a process or calling the listener.
        if (TextUtils.isEmpty(nativePath)) {
            return -1;
        }
        if(!nativePath.equals(commandChain.get(0))) {
            commandChain.add(0, nativePath);
        }

        // -y makes ffmpeg overwrite existing output files instead of asking on stdin; it goes
        // right after the binary, so [-i, /sdcard/a.mp4] becomes [path, -y, -i, /sdcard/a.mp4].
        if (!commandChain.contains("-y")) {
            commandChain.add(1, "-y");
        }
        return runShell(commandChain, fFmpegListener);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is erased and the
        // original exception is thrown unchanged; the return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) throwable;
    }

    /**
     * Parsing video info data
     */
    private class MediaInfoParser extends FFmpegListener {
        /**
         * The caller's VideoInfo, written field by field as matching lines arrive on the reader
         * thread.
         */
        private VideoInfo info;

        public MediaInfoParser(VideoInfo info) {this.info = info;}

        @Override public void onStart(Process process) {
            super.onStart(process);
        }

        @Override public void onFinish(int exitCode) {

        }

        /**
         * Receives every stderr line and, once, the command line itself; at most one of duration,
         * video or audio is parsed from each line, while rotation is checked on every line.
         */
        @Override public void onOutput(String line) {
            DebugLog.log("Shell::ClipInfo::", line);
            line = line == null ? "" : line;
            line = line.toLowerCase().trim();

            // Example: duration: 00:01:30.50, start: 0.000000 gives durationText 00:01:30.50 and
            // duration 90500; text that cannot be parsed gives -1.
            if (line.contains("duration:")) {
                String duration = parseDurationText(line);
                info.durationText = duration;
                info.duration = (long)parseDuration(duration);
                DebugLog.log("Shell::VideoInfo::duration: ", duration+", "+info.duration);
            } else if (line.contains(": video:")) {
                String videoData = parseVideoInfo(line);
                DebugLog.log("Shell::VideoInfo: ", videoData);
                if (videoData != null) {
                    // parseVideoInfo returns four comma-separated parts, in the order codec,
                    // resolution, bitrate and frame rate, with the word null for any part it did
                    // not find.
                    String data[] = videoData.split(",");
                    info.videoCodec = data[0];
                    info.resolution = data[1];
                    info.bitrate = data[2];
                    info.frameRate = data[3];
                }
            } else if (line.contains(": audio:")) {
                String videoData = parseAudioInfo(line);
                DebugLog.log("Shell::AudioInfo: ", videoData);
                if (videoData != null) {
                    // Four parts in order: codec, sample rate, channel layout and bitrate.
                    String data[] = videoData.split(",");
                    info.audioCodec = data[0];
                    info.sampleRate = data[1];
                    info.channels = data[2];
                    info.audioBitrate = data[3];
                }
            }

            // Matches a metadata line such as rotate : 90; spaces are removed and the text after
            // the colon is kept, so rotation becomes 90, and a sign such as -90 survives.
            Pattern pattern = Pattern.compile("rotate[ ]*:[ ]*[\\d+-]*", Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                String str = matcher.group(0);
                str = str.replaceAll(" ", "").trim();
                String[] data = str.split(":");
                if (data.length >= 2) {
                    info.rotation = data[1].trim();
                    DebugLog.log("Shell::VideoInfo::rotate: ", info.rotation);
                }
            }

        }

        /**
         * Example: a line ending in video: h264 (high), yuv420p, 1280x720, 2000 kb/s, 30 fps
         * returns h264,1280x720,2000 kb/s,30 fps.
         */
        private String parseVideoInfo(String videoData) {
            if (TextUtils.isEmpty(videoData) || !videoData.contains("video:")) {
                return null;
            }
            int len = "video:".length();
            videoData = videoData.length() >= len ? videoData.substring(videoData.indexOf("video:") + len) : null;
            videoData = videoData.trim();
            String result;
            String parsed[] = videoData.split(",");
            result = parsed[0].trim();
            // The codec is the first word of the first comma field, so h264 (high) becomes h264.
            parsed = result.split(" ");
            result = parsed[0].trim();

            // WIDTHxHEIGHT where each side starts with a character other than 0 and has at least
            // two characters, for example 1280x720.
            Pattern pattern = Pattern.compile("(\\b[^0]\\d+x[^0]\\d+\\b)", Pattern.MULTILINE);
            String resolution = null;
            Matcher matcher = pattern.matcher(videoData);
            if (matcher.find()) {
                resolution = matcher.group(0).trim();
            }
            result += "," + resolution;

            // The first number followed by kb/s, trimmed, for example 2000 kb/s.
            pattern = Pattern.compile("[ ]*[\\d.]*[ ]*(kb\\/s)", Pattern.MULTILINE);
            String bitrate = null;
            matcher = pattern.matcher(videoData);
            if (matcher.find()) {
                bitrate = matcher.group(0).toLowerCase().trim();
            }
            result += "," + bitrate;

            // The first number followed by fps, trimmed, for example 30 fps.
            pattern = Pattern.compile("([ ]*[\\d.]*[ ]*)(fps)", Pattern.MULTILINE);
            String fps = null;
            matcher = pattern.matcher(videoData);
            if (matcher.find()) {
                fps = matcher.group(0).toLowerCase().trim();
            }
            result += "," + fps;

            return result;
        }

        /**
         * Example: a line ending in audio: aac (lc), 44100 hz, stereo, fltp, 128 kb/s returns
         * aac,44100 hz,stereo,128 kb/s.
         */
        private String parseAudioInfo(String audioData) {
            if (TextUtils.isEmpty(audioData) || !audioData.contains("audio:")) {
                return null;
            }
            int len = "audio:".length();
            audioData = audioData.trim();
            audioData = audioData.length() >= len ? audioData.substring(audioData.indexOf("audio:") + len) : null;
            audioData = audioData.trim();
            String result;
            String parsed[] = audioData.split(",");
            result = parsed[0].trim();
            parsed = result.split(" ");
            result = parsed[0].trim();

            Pattern pattern = Pattern.compile("([ ]*[\\d.]*[ ]*)(hz)", Pattern.MULTILINE);
            String audioRate = null;
            Matcher matcher = pattern.matcher(audioData);
            if (matcher.find()) {
                audioRate = matcher.group(0).trim();
            }
            result += "," + audioRate;

            // Only stereo is detected; any line without that word is reported as mono.
            String channels = "mono";
            if (audioData.toLowerCase().contains("stereo")) {
                channels = "stereo";
            }
            result += "," + channels;

            pattern = Pattern.compile("([ ]*[\\d.]*[ ]*)(kb\\/s)", Pattern.MULTILINE);
            String bitrate = null;
            matcher = pattern.matcher(audioData);
            if (matcher.find()) {
                bitrate = matcher.group(0).toLowerCase().trim();
            }
            result += "," + bitrate;

            return result;
        }

        /**
         * Splits hh:mm:ss.ff on colons; null or empty text, fewer than three parts, or a part that
         * is not a number gives -1.
         */
        private double parseDuration(String line) {
            line = line == null ? "" : line;
            String data[] = line.split(":");
            if (data.length < 3) {
                return -1;
            } else {
                double duration = -1;
                double seconds = -1;
                try {
                    // Example: 00:01:30.50 gives 0 + 60 + 30.5 = 90.5 seconds, which becomes 90500
                    // milliseconds after the multiplication below.
                    double hrs = Double.parseDouble(data[0]) * 60 * 60;
                    double mns = Double.parseDouble(data[1]) * 60;
                    seconds = Double.parseDouble(data[2]);
                    duration = hrs + mns + seconds;
                } catch (java.lang.NumberFormatException ex) {
                    return -1;
                }
                duration *= 1000;
                return duration;
            }
        }

        private String parseDurationText(String durationPart) {
            String duration = null;
            durationPart = durationPart.toLowerCase().trim();
            if (TextUtils.isEmpty(durationPart) || !durationPart.contains("duration:")) {
                return duration;
            }

            // The lookbehind keeps duration: out of the match, which takes the optional spaces and
            // the run of digits, colons and dots up to the comma.
            Pattern pattern = Pattern.compile("(?<=duration:)[ ]*[\\d:.]*", Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(durationPart);
            if (matcher.find()) {
                duration = matcher.group(0).replace("duration:", "").trim();
            }
            return duration;
        }

    }

    /**
     * Thread forwarding output lines of the ffmpeg process to the listener
     */
    private class ShellOutputReader extends StreamReaderThread implements StreamReaderThread.LineListener {
        /**
         * May be null; lines are then read and dropped.
         */
        private FFmpegListener listener;

        ShellOutputReader(String threadName, InputStream stream, FFmpegListener listener) {
            super(threadName, stream);
            this.listener = listener;
        }

        /**
         * StreamReaderThread calls this for each line because its constructor sees that this class
         * implements LineListener.
         */
        @Override public void onLine(String line) {
            if (listener != null) {
                listener.onOutput(line);
            }
        }
    }
}
