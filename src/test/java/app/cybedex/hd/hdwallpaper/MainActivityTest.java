/*
 * Robolectric tests of the main screen, run against a local server that ServedTest fills with
 * images. The gallery lists and refreshes the served names and opens a tapped one, and it survives
 * the server being down. The overflow menu rates the app or opens the privacy policy. A rating
 * prompt appears after three seconds, and a banner ad sits in its slot. PageFetcher delivers a
 * page or withholds it. Background loads finish off the main thread, so every wait goes through
 * idleUntil.
 */
package app.cybedex.hd.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import wallpaper.app.common.core.FetchCallback;
import wallpaper.app.common.core.PageFetcher;
import wallpaper.app.common.core.loader.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServedTest {

    /**
     * The store path that both the market and the web listing links end with.
     */
    private static final String STORE = "details?id=app.cybedex.hd.hdwallpaper";

    private static MainActivity startMain() {
        // setup() takes the activity through creation to resumed and visible, so the first load
        // has already begun when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void galleryShowsServedWallpapersRefreshesAndOpensOne() throws Exception {
        writeImage("a.png");
        writeImage("b.png");
        MainActivity activity = startMain();
        // The spinner turning off is the signal that the first load has ended.
        idleUntil(() -> !activity.refreshLayout.isRefreshing());
        // The server lists files sorted, so a.png and b.png arrive in that order.
        assertEquals(Arrays.asList("a.png", "b.png"), activity.galleryAdapter.imageList);

        writeImage("c.png");
        activity.refreshLayout.setRefreshing(true); // what a pull does before it calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.refreshLayout, "mListener")).onRefresh();
        idleUntil(() -> !activity.refreshLayout.isRefreshing());
        // After the refresh there are exactly the three served names, so the old entries are not
        // kept alongside the new ones.
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), activity.galleryAdapter.imageList);

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Measuring and laying out at 1080 by 1920 makes the grid bind its rows, so getChildAt
        // returns item views to click.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Child 1 is the second cell, b.png, in the three-column grid.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("b.png", open.getStringExtra("imgpath"));
    }

    @Test
    public void serverDownStopsTheSpinnerAndLeavesTheGridEmpty() throws Exception {
        // Stopping the server first makes the list fetch fail, just as an unreachable host would.
        server.stop(0);
        MainActivity activity = startMain();
        idleUntil(() -> !activity.refreshLayout.isRefreshing());
        // A failed load must still end the refresh and leave zero items instead of crashing.
        assertEquals(0, activity.galleryAdapter.getItemCount());
    }

    private void chooseOverflowItem(MainActivity activity, int position) {
        // Opens the overflow popup; the content view of the newest popup window is its item list,
        // in menu order.
        activity.findViewById(R.id.ivbtn_more).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks by position: 0 is rate and 1 is privacy, as the assertions below expect.
        items.performItemClick(null, position, 0);
    }

    @Test
    public void overflowMenuRatesTheAppAndOpensThePrivacyPolicy() {
        MainActivity activity = startMain();
        chooseOverflowItem(activity, 0);
        // With no store app installed, the market intent still counts as started, because by
        // default Robolectric does not check that an activity resolves.
        assertEquals(Uri.parse("market://" + STORE), shadowOf(activity).getNextStartedActivity().getData());

        // no store app: the web listing opens instead
        Uri web = Uri.parse("http://play.google.com/store/apps/" + STORE);
        // Only the web intent resolves, and with checkActivities(true) an unresolvable start
        // throws, so the market attempt fails and the web listing opens instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        chooseOverflowItem(activity, 0);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        chooseOverflowItem(activity, 1);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotionShowsAfterThreeSecondsAndOpensTheStoreListing() {
        MainActivity activity = startMain();
        // No dialog may be showing right after start, because the prompt is delayed.
        assertNull(ShadowDialog.getLatestDialog());
        // Advancing the main looper's clock by three seconds runs the delayed post that shows the
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog promotion = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promotion.isShowing());
        promotion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers button clicks through a message on the main looper, so the looper is
        // idled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://" + STORE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void bannerAdIsPlacedInItsSlot() {
        MainActivity activity = startMain();
        // The AdView must be the first child of the rl_ads container, whatever the result of its
        // ad load.
        assertTrue(((ViewGroup) activity.findViewById(R.id.rl_ads)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void pageFetcherHandsTheServedPageToItsCallbackAndNothingWhenItFails() throws Exception {
        writeImage("a.png");
        // A one-element array lets the anonymous callback store a result that the test can read.
        final String[] fetched = new String[1];
        FetchCallback callback = new FetchCallback() {
            @Override
            public void onFetched(String page) {
                fetched[0] = page;
            }
        };
        new PageFetcher(ImageLoader.baseUrl + "list.json", callback).execute();
        // onPostExecute runs on the main looper, so the page only arrives once that looper is
        // idled.
        idleUntil(() -> fetched[0] != null);
        // This is the server's listing for a folder that holds only a.png.
        assertEquals("[\"a.png\"]", fetched[0]);

        fetched[0] = null;
        // get() waits for the background result, which is null for the 404. The looper is then
        // idled so that any onPostExecute would have run, and the callback must still not have
        // been called.
        assertNull(new PageFetcher(ImageLoader.baseUrl + "missing.html", callback).execute().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fetched[0]);
    }
}
