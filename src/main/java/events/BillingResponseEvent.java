package events;

/**
 * Posted with the store's response code to a purchase or an acknowledgement.
 */
public class BillingResponseEvent {
    /**
     * The store's response code, kept exactly as it arrived.
     */
    private final int responseCode;

    public BillingResponseEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
