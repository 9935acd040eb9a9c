/*
 * Robolectric tests of the full-screen wallpaper view, which opens with an "imgpath" extra naming
 * a file on the local server. The view shows the image and sets it as the lock or home wallpaper
 * from a dialog. It shows no toast when the image is missing, and it shares the image through a
 * content URI. Its floating menu opens, and back closes it before the activity leaves. Each test
 * first waits for the progress dialog to close, which marks the end of the image load.
 */
package app.cybedex.hd.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.github.ag.floatingactionmenu.OptionsFabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest extends ServedTest {

    private WallpaperActivity openWallpaper(String name) throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent().putExtra("imgpath", name)).setup().get();
        idleUntil(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    private WallpaperActivity openServedWallpaper() throws Exception {
        writeImage("a.png");
        return openWallpaper("a.png");
    }

    @Test
    public void showsTheServedImage() throws Exception {
        ImageView ivview = openServedWallpaper().findViewById(R.id.ivview);
        // 8 is the width that writeImage draws, so the bitmap shown is the served file.
        assertEquals(8, ((BitmapDrawable) ivview.getDrawable()).getBitmap().getWidth());
    }

    private void setWallpaper(WallpaperActivity activity, int screen) {
        // The add fab opens a dialog listing the screens; by the assertions below, position 0 is
        // home and position 1 is lock.
        activity.findViewById(R.id.fab_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, screen, screen);
    }

    @Test
    public void setsTheImageAsLockThenHomeScreenWallpaper() throws Exception {
        WallpaperActivity activity = openServedWallpaper();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        ShadowWallpaperManager wallpapers = shadowOf(manager);
        setWallpaper(activity, 1);
        // Choosing lock sets only the lock image, and the home image stays unset.
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The lock wallpaper's id is kept to show that choosing home later leaves the lock image
        // alone.
        int lock = manager.getWallpaperId(WallpaperManager.FLAG_LOCK);
        setWallpaper(activity, 0);
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(lock, manager.getWallpaperId(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void noSuccessWithoutAnImage() throws Exception {
        openWallpaper("missing.png").findViewById(R.id.fab_add).performClick();
        // With no image loaded, the add fab shows no toast, so no success message appears.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void sharesTheImageThroughTheFileProvider() throws Exception {
        WallpaperActivity activity = openServedWallpaper();
        activity.findViewById(R.id.fab_link).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Sharing finishes asynchronously, so the test waits until an activity has been started.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        // The started intent is a chooser that carries the send intent under EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI under the app's FileProvider authority, not a file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://app.cybedex.hd.hdwallpaper.fileprovider/"));
        assertEquals("HD Wallpaper", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.share_msg)));
    }

    @Test
    public void mainFabOpensTheMiniFabsAndBackClosesThemBeforeLeaving() throws Exception {
        WallpaperActivity activity = openServedWallpaper();
        OptionsFabLayout fabMenu = activity.findViewById(R.id.fab_l);
        // The main fab is the layout's last child, and its first press only opens the mini fabs.
        fabMenu.getChildAt(fabMenu.getChildCount() - 1).performClick();
        assertTrue(activity.findViewById(R.id.fab_link).isShown());
        // The first back closes the open menu instead of leaving; the second back finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.fab_link).isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
