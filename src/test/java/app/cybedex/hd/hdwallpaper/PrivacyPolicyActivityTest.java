/*
 * Robolectric tests of the privacy policy screen. While a network is active, its WebView loads the
 * hosted policy page, and the back button finishes the activity. With no active network, it loads
 * the page bundled in the assets and shows a toast.
 */
package app.cybedex.hd.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    private static String loadedUrl(PrivacyPolicyActivity activity) {
        // Reads the URL last passed to loadUrl on the page's WebView, through the WebView's
        // shadow.
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void onlineLoadsThePolicyPageAndBackLeaves() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Robolectric reports a connected network by default, so this is the online case.
        assertEquals("https://www.wallhost.example/appWallpaper/policy.html", loadedUrl(activity));
        activity.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineLoadsTheBundledPageAndToasts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This makes the connectivity service report no active network before the activity is
        // created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", loadedUrl(activity));
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
        // Opening and closing the asset proves the bundled file exists, because a missing asset
        // throws an IOException.
        activity.getAssets().open("Privacypolicy.html").close();
    }
}
