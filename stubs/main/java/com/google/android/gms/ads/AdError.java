/* Stand-in for the Google Mobile Ads SDK (not served): no ad server is reached, so no ad ever loads. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Gives just the message, where the SDK's toString gives a JSON form with code, message
        // and domain.
        return message;
    }
}
