package events;

/**
 * Posted when the billing service disconnects.
 */
public class BillingDisconnectedEvent {
}
