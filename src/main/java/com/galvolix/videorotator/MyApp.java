package com.galvolix.videorotator;

import android.app.Application;

/**
 * The application class named in the manifest.
 */
public class MyApp extends Application {
    /**
     * The in-app product id of the remove-ads purchase, handed to InAppBillingManager.
     */
    public static String BILLING_KEY = "remove_ads";
}
