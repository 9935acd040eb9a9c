package app.cybedex.hd.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServedTest {

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void galleryShowsServedWallpapersRefreshesAndOpensOne() throws Exception {
        writeImage("a.png");
        writeImage("b.png");
        MainActivity activity = startMain();
        idleUntil(() -> !activity.refreshLayout.isRefreshing());
        assertEquals(Arrays.asList("a.png", "b.png"), activity.galleryAdapter.imageList);

        writeImage("c.png");
        activity.refreshLayout.setRefreshing(true); // what a pull does before it calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.refreshLayout, "mListener")).onRefresh();
        idleUntil(() -> !activity.refreshLayout.isRefreshing());
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), activity.galleryAdapter.imageList);

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("b.png", open.getStringExtra("imgpath"));
    }

    @Test
    public void serverDownStopsTheSpinnerAndLeavesTheGridEmpty() throws Exception {
        server.stop(0);
        MainActivity activity = startMain();
        idleUntil(() -> !activity.refreshLayout.isRefreshing());
        assertEquals(0, activity.galleryAdapter.getItemCount());
    }
}
