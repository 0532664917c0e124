package events;

/**
 * Posted when the stored ad-free state changes.
 */
public class AdFreeEvent {
    /**
     * The stored value when the event was made; it never changes afterwards.
     */
    private final boolean adFree;

    public AdFreeEvent(boolean adFree) {
        this.adFree = adFree;
    }

    public boolean isAdFree() {
        return adFree;
    }
}
