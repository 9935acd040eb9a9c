/*
 * Shows one wallpaper, named by the "imgpath" intent extra relative to ImageLoader.baseUrl, and
 * lets the user set it as wallpaper or share it. A background AsyncTask fetches the full image
 * with Glide into the shared bitmap field, and both floating-menu actions do nothing while that
 * field is null. Setting scales the bitmap to the display size and hands it to WallpaperManager.
 * From Android N on, a chooser first picks the home or lock screen. Sharing writes the bitmap as a
 * JPEG to external storage and sends it through a share chooser. A promotion appears with a
 * one-in-three chance two seconds after opening and after each successful set.
 */
package app.cybedex.hd.hdwallpaper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import wallpaper.app.common.core.PromoHelper;
import wallpaper.app.common.core.loader.ImageLoader;

import com.github.ag.floatingactionmenu.OptionsFabLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class WallpaperActivity extends AppCompatActivity
{
    /**
     * Shared by the load and share tasks: each onPreExecute creates a new one and each
     * onPostExecute dismisses it if it is showing.
     */
    public ProgressDialog progressDialog;

    public PromoHelper promoHelper;

    /**
     * The relative path from the intent, appended to ImageLoader.baseUrl to form the download URI.
     */
    public String imagePath = "";
    /**
     * The base name of the shared JPEG, so each share overwrites the same tmp.jpg.
     */
    public String fileName = "tmp";

    /**
     * Null until the load task succeeds. Setting a wallpaper reassigns it to the scaled copy, so a
     * later set scales that copy.
     */
    public Bitmap bitmap = null;
    /**
     * The chooser index: 0 is Home Screen and 1 is Lock Screen, following the order of the items
     * array.
     */
    public int screenType;
    /**
     * Kept in a field so the item click handler can dismiss it.
     */
    public AlertDialog dialog = null;
    public Handler handler;
    public OptionsFabLayout fabMenu;


    /**
     * Used only from Android N on, where WallpaperManager can target the home and lock screens
     * separately.
     */
    public void showScreenChooser() {

        final CharSequence[] items = new CharSequence[]{"Home Screen", "Lock Screen"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Wallpaper Screen");
        // Set the dialog's items and their click listener on the builder's parameters
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                screenType = item;

                try {

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    // The image is stretched to the exact display pixel size regardless of its
                    // aspect ratio: for example, 1080×2340 metrics give a 1080×2340 bitmap.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    WallpaperManager wpm = WallpaperManager.getInstance(WallpaperActivity.this);
                    // The desired dimensions equal the scaled bitmap, and so equal the screen.
                    wpm.suggestDesiredDimensions(bitmap.getWidth(), bitmap.getHeight());
                    wpm.setWallpaperOffsetSteps(1, 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Index 1 targets the lock screen with FLAG_LOCK; any other index targets
                        // the home screen with FLAG_SYSTEM. The null crop hint means the whole
                        // bitmap is used, and true allows backup.
                        if (screenType == 1) {
                            wpm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                        } else {
                            wpm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        }
                    } else {
                        wpm.setBitmap(bitmap);
                    }

                    Toast.makeText(WallpaperActivity.this, "Wallpaper successfully changed !", Toast.LENGTH_SHORT).show();
                    // nextInt(3) returns 0, 1 or 2, so the promotion shows about one time in
                    // three.
                    if (new Random().nextInt(3) == 0) {

                        promoHelper = new PromoHelper();
                        promoHelper.show(WallpaperActivity.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after success and after an IOException alike, so the chooser always
                // closes.
                WallpaperActivity.this.dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open floating menu and only leaves the screen when the menu is
        // already closed.
        if(fabMenu.isOptionsMenuOpened()){
            fabMenu.closeOptionsMenu();
        }else {
            super.onBackPressed();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setwallpaper);

        handler = new Handler();
        // The same one-in-three promotion, delayed two seconds after opening.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (new Random().nextInt(3) == 0) { promoHelper = new PromoHelper(); promoHelper.show(WallpaperActivity.this); }
            }
        }, 2000);


        imagePath = getIntent().getStringExtra("imgpath");

        final ImageView ivview = findViewById(R.id.ivview);

        final AsyncTask<Void, Void, Void> loadImage = new AsyncTask<Void,Void,Void>()
        {
            @Override
            protected void onPostExecute(Void result)
            {
                if (progressDialog!=null&&progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if (bitmap!=null)
                {
                    ivview.setImageBitmap(bitmap);
                }

            }
            @Override
            protected Void doInBackground(Void... params)
            {
                // Gives the worker thread a Looper if it has none; Looper.prepare throws if one
                // already exists, hence the check.
                if (Looper.myLooper() == null)
                {
                    Looper.prepare();
                }
                try
                {

                    // get() blocks the worker thread until Glide has decoded the full-size image,
                    // since -1, -1 requests no resizing. On ExecutionException or
                    // InterruptedException the bitmap keeps its earlier value, null on first load,
                    // so onPostExecute shows nothing.
                    bitmap = Glide.with(WallpaperActivity.this).load(Uri.parse(ImageLoader.baseUrl + imagePath)).asBitmap().into(-1, -1).get();
                }
                catch (ExecutionException e)
                {
                }
                catch (InterruptedException e)
                {
                }
                return null;
            }
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                progressDialog = new ProgressDialog(WallpaperActivity.this, 5);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }
        };
        // onPreExecute runs on the UI thread and shows the dialog, then doInBackground fetches the
        // image and onPostExecute displays it.
        loadImage.execute();


        ((ImageView) findViewById(R.id.ivview)).setImageBitmap(bitmap);

        fabMenu = findViewById(R.id.fab_l);
        fabMenu.setMiniFabsColors(R.color.dark_fab, R.color.light_fab);

        fabMenu.setMainFabOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button only closes an open menu here.
                if(fabMenu.isOptionsMenuOpened()){
                    fabMenu.closeOptionsMenu();
                }
            }
        });

        fabMenu.setMiniFabSelectedListener(new OptionsFabLayout.OnMiniFabSelectedListener() {
            @Override
            public void onMiniFabSelected(MenuItem fabItem) {
                switch (fabItem.getItemId()) {
                    case R.id.fab_add:
                        if (fabMenu.isOptionsMenuOpened()) {
                            fabMenu.closeOptionsMenu();
                        }
                        if (bitmap != null){
                            try {
                                // On N and later the work is handed to the chooser dialog, and the
                                // return skips the toast and promotion below because the dialog's
                                // handler shows them itself. Below N, the wallpaper is set
                                // directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    showScreenChooser();
                                    return;
                                } else {
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    int height = displayMetrics.heightPixels;
                                    int width = displayMetrics.widthPixels;
                                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    WallpaperManager wpm = WallpaperManager.getInstance(WallpaperActivity.this);
                                    wpm.suggestDesiredDimensions(bitmap.getWidth(), bitmap.getHeight());
                                    wpm.setWallpaperOffsetSteps(1, 1);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        wpm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                                    } else {
                                        wpm.setBitmap(bitmap);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On an IOException the break skips the success toast and the
                                // promotion.
                                break;
                            }
                        } else {
                            // With no image loaded yet, the action does nothing.
                            break;
                        }
                        Toast.makeText(WallpaperActivity.this, "Wallpaper successfully changed !", Toast.LENGTH_SHORT).show();
                        if (new Random().nextInt(3) == 0) {
                            promoHelper = new PromoHelper();
                            promoHelper.show(WallpaperActivity.this);
                        }
                        break;
                    case R.id.fab_link:
                        if (fabMenu.isOptionsMenuOpened()) {
                            fabMenu.closeOptionsMenu();
                        }
                        if (bitmap != null){
                            // Writes the bitmap to a file in the background, then builds the share
                            // intent on the UI thread from the returned path.
                            final AsyncTask<Void, Void, String> shareImage = new AsyncTask<Void,Void,String>()
                            {
                                @Override
                                protected void onPostExecute(String path)
                                {
                                    if (progressDialog!=null&&progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                    // A null path means the file write failed or there was no
                                    // bitmap, so no share is offered.
                                    if (path != null){
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        Uri uriPath = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uriPath = FileProvider.getUriForFile(WallpaperActivity.this, getPackageName() + ".fileprovider", new File(path));
                                        }else {
                                            uriPath = Uri.fromFile(new File(path));
                                        }
                                        share.setType("image/*");
                                        share.putExtra(Intent.EXTRA_STREAM, uriPath);
                                        share.putExtra(Intent.EXTRA_SUBJECT, "" + WallpaperActivity.this.getResources().getString(R.string.app_name));
                                        // The text combines the share_msg string with this app's
                                        // store listing link.
                                        share.putExtra(Intent.EXTRA_TEXT, ("\n " + WallpaperActivity.this.getResources().getString(R.string.share_msg) + "\n  ") + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
                                        startActivity(Intent.createChooser(share, "Share Image"));
                                    }


                                }
                                @Override
                                protected String doInBackground(Void... params) {
                                    String path = null;
                                    if (bitmap != null) {
                                        try {
                                            // The file goes in the root of external storage as
                                            // tmp.jpg and is overwritten on every share.
                                            File cachePath = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                                            FileOutputStream stream = new FileOutputStream(cachePath);
                                            // JPEG at quality 90 out of 100.
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                                            stream.close();
                                            path = cachePath.getAbsolutePath();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Stays null when there is no bitmap or an IOException occurs.
                                    return path;
                                }
                                @SuppressLint("InflateParams")
                                @Override
                                protected void onPreExecute()
                                {
                                    progressDialog = new ProgressDialog(WallpaperActivity.this, 5);
                                    progressDialog.setMessage("Please Wait...");
                                    progressDialog.show();
                                    super.onPreExecute();
                                }
                            };
                            shareImage.execute();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
