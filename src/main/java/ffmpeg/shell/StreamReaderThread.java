/*
 * Reads an input stream line by line on its own thread until end of stream and hands each line to
 * a line listener. A subclass that implements LineListener becomes its own listener. A read error
 * ends the loop quietly, and the reader is closed in both cases.
 */
package ffmpeg.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * A class helper to read String from InputStream such as stdout or stderr
 * of a Process object.
 */
class StreamReaderThread extends Thread {
    private BufferedReader reader = null;
    private List<String> collectedLines = null;
    private LineListener lineListener = null;

    public interface LineListener {

        /**
         * Callback when a new line is piped.
         */
        void onLine(String line);
    }

    public StreamReaderThread(String id, InputStream inputStream) {
        reader = new BufferedReader(new InputStreamReader(
                inputStream));

        // The check runs in the base constructor, so implementing LineListener is enough to
        // receive lines; nothing else needs to be registered.
        if (this instanceof LineListener) {
            lineListener = (LineListener) this;
        }
    }

    public void run() {
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                if (collectedLines != null) {
                    collectedLines.add(line);
                }
                if (lineListener != null) {
                    lineListener.onLine(line);
                }
            }
        } catch (IOException e) {}

        try {
            reader.close();
        } catch (IOException e) {}
    }
}
