package com.galvolix.videorotator;

import android.app.Application;

import app.billing2.InAppBillingManager;
import app.util.AdUnitIds;

/**
 * The application class named in the manifest: starts the ads SDK and the billing connection.
 */
public class MyApp extends Application {
    /**
     * The in-app product id of the remove-ads purchase, handed to InAppBillingManager.
     */
    public static String BILLING_KEY = "remove_ads";

    @Override
    public void onCreate() {
        super.onCreate();
        AdUnitIds.initialize(this);
        // Billing connects at startup with this product id.
        InAppBillingManager.init(this, BILLING_KEY);
    }
}
