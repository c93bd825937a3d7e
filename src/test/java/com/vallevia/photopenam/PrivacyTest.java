/*
 * Drives the main screen's Privacy menu item in two connection states. Online, the click's
 * recorded intent is built into a WebShowActivity, and the test checks its web view's last loaded
 * URL and that its toolbar's up button finishes it. Offline, the item only shows a toast and
 * starts nothing.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.vallevia.photopenam.activities.WebShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main menu's Privacy item: the policy page online, a toast offline. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void onlinePrivacyOpensThePolicyPage() {
        MainActivity main = Device.openMain();
        Device.setConnected(true);
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so building the activity
        // from that intent is what brings the page up for inspection.
        WebShowActivity web = Robolectric.buildActivity(WebShowActivity.class, next).setup().get();
        assertEquals(WebShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://catalog.example/privacy.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        Toolbar toolbar = web.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button has no id to look it up by, so every ImageButton child of the
            // toolbar is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();   // the up arrow
        }
        assertTrue(web.isFinishing());
    }

    @Test
    public void offlinePrivacyGivesToast() {
        MainActivity main = Device.openMain();
        // There is no setConnected(true) call here, so the test expects the offline branch: the
        // toast and no started activity.
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
