package listener;

/**
 * Told the playback position: in ms, of the duration in ms, and as a percent.
 */
public interface ProgressListener {
    /**
     * Positions are ints in ms, so the longest span is about 24.8 days.
     */
    void onProgress(int progress, int duration, float percentPlayed);
}
