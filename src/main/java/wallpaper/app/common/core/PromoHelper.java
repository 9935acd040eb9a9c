package wallpaper.app.common.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class PromoHelper {

    public void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying HD Wallpaper?")
                .setMessage("Please take a moment to rate us on the store.")
                .setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .show();
    }
}
