/*
 * Checks the ad-removal banner view built in code from the application context: it starts hidden,
 * its GIF child is visible, animating and has a drawable once the main looper runs, and show and
 * hide switch the banner's visibility.
 */
package com.galvolix.inappbillingadfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import billing.BillingViewIds;
import com.felipecsl.gifimageview.library.GifImageView;
import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdViewTest {
    @Test
    public void startsHiddenPlaysItsGifAndShowsAndHides() {
        Application app = Host.setUp();
        // A null attribute set, as when the view is created in code instead of inflated.
        RemoveAdView view = new RemoveAdView(app, null);
        assertEquals(View.GONE, view.getVisibility());

        GifImageView gif = view.findViewById(BillingViewIds.gifView);
        // The GIF is checked only after the main looper has run any work posted while the view was
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertTrue(gif.isAnimating());
        assertNotNull(gif.getDrawable());

        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.hide();
        assertEquals(View.GONE, view.getVisibility());
    }
}
