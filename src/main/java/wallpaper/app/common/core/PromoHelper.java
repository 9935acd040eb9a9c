/*
 * Shows a dialog asking the user to rate the app; its one button opens the store listing for the
 * app's own package.
 */
package wallpaper.app.common.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.cybedex.hd.hdwallpaper.MainActivity;

public class PromoHelper {

    public void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying HD Wallpaper?")
                .setMessage("Please take a moment to rate us on the store.")
                .setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has only a positive button, so closing it any other way opens
                        // nothing.
                        MainActivity.openStoreListing(activity, activity.getPackageName());
                    }
                })
                .show();
    }
}
