package ffmpeg.shell;

/**
 * Base class for receiving status report on runner
 */
public class FFmpegListener {
    /**
     * Every callback is a no-op, so subclasses override only the ones they need.
     */
    public void onOutput(String output) {}

    public void onStart(Process process) {}

    public void onFinish(int exitCode) {}
}
