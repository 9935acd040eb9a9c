/*
 * Shows the wallpaper gallery as a three-column grid and adds a banner ad, a delayed promotion and
 * an overflow menu around it. ImageLoader fetches the image list and reports back through
 * onLoaded, which replaces the adapter's contents and stops the refresh spinner. A
 * swipe-to-refresh gesture calls the same loader again, so the first load and every refresh end in
 * onLoaded. The promotion is posted on a Handler that onDestroy clears. The static
 * openStoreListing helper opens a store page through the market scheme and falls back to the web
 * listing.
 */
package app.cybedex.hd.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cybedex.hd.hdwallpaper.helper.ApplicationLoader;
import app.cybedex.hd.hdwallpaper.view.GridRecyclerView;

import wallpaper.app.common.core.BannerAdListener;
import wallpaper.app.common.core.FetchCallback;
import wallpaper.app.common.core.MenuClickListener;
import wallpaper.app.common.core.PageFetcher;
import wallpaper.app.common.core.PromoHelper;
import wallpaper.app.common.core.adapter.GalleryAdapter;
import wallpaper.app.common.core.loader.ImageLoader;
import wallpaper.app.common.core.model.ImageResult;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ImageLoader.Listener {

    /**
     * Its imageList is replaced as a whole on each onLoaded, never appended to.
     */
    public GalleryAdapter galleryAdapter;
    /**
     * Assigned after the refresh listener is registered, but that listener reads it only on a
     * swipe, which comes after onCreate has set it.
     */
    public ImageLoader imageLoader;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Stays the empty string if the package lookup below throws.
     */
    public String versionName = "";

    public PromoHelper promoHelper;
    /**
     * Holds the delayed promotion runnable, and onDestroy empties it so the promotion cannot run
     * after the activity is gone.
     */
    public Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Flags of 0 request no extra package details, because only versionName is read.
            versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The store listing URL is built from this app's package name, with hl=en fixing the
        // listing language.
        PageFetcher pageFetcher = new PageFetcher("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en", new FetchCallback() {
        });
        pageFetcher.execute();

        RelativeLayout rl_ads = findViewById(R.id.rl_ads);
        // Any exception while creating or loading the banner is swallowed, so the screen still
        // opens, just without an ad.
        try {
            AdView adView = new AdView(this, "" + getString(R.string.fbapp_id_banner), AdSize.BANNER_HEIGHT_50);
            rl_ads.addView(adView);
            adView.setAdListener(new BannerAdListener());
            adView.loadAd();
        } catch (Exception e) {
        }

        handler = new Handler();

        // Show a promotion after a short delay
        handler.postDelayed(new Runnable() {

            public void run() {
                promoHelper = new PromoHelper();
                promoHelper.show(MainActivity.this);

            }
        }, 3000);

        GridRecyclerView recyclerView = findViewById(R.id.recyclerview);

        // Three spans per row give the three-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.context,3);
        recyclerView.setLayoutManager(layoutManager);
        galleryAdapter = new GalleryAdapter(MainActivity.this);
        recyclerView.setAdapter(galleryAdapter);


        refreshLayout = findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                imageLoader.load(MainActivity.this);
            }
        });

        imageLoader  = new ImageLoader();
        // The callback is set before load so the result reaches onLoaded.
        imageLoader.callback= this;
        imageLoader.load(MainActivity.this);


        // The spinner stays visible until onLoaded turns it off.
        refreshLayout.setRefreshing(true);


        View ivbtn_more = findViewById(R.id.ivbtn_more);
        ivbtn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Inflate the overflow menu and show it anchored to the button
                PopupMenu popup = new PopupMenu(MainActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                popup.setOnMenuItemClickListener(new MenuClickListener(MainActivity.this));
                popup.show();
            }
        });

    }

    public static void openStoreListing(Activity activity, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoaded(ImageResult images) {
        // The spinner is stopped before the null check, so a failed load still ends the refresh.
        refreshLayout.setRefreshing(false);
        if (images == null) return;

        ArrayList<String> imageList = images.items;
        // Clearing before addAll replaces the list: refreshing a 30-item grid with 30 results
        // leaves 30 items, not 60.
        galleryAdapter.imageList.clear();
        galleryAdapter.imageList.addAll(imageList);
        // Notify the adapter's observers that its data changed
        galleryAdapter.notifyDataSetChanged();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}
