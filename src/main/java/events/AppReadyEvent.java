package events;

/**
 * Posted when the billing client's setup finished, with its response code.
 */
public class AppReadyEvent {
    /**
     * The setup response code, passed on exactly as the client gave it.
     */
    private final int responseCode;

    public AppReadyEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
