/*
 * Handles choices from the overflow popup menu of MainActivity: rating opens this app's store
 * listing through MainActivity.openStoreListing, and privacy starts PrivacyPolicyActivity.
 */
package wallpaper.app.common.core;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.cybedex.hd.hdwallpaper.MainActivity;
import app.cybedex.hd.hdwallpaper.PrivacyPolicyActivity;
import app.cybedex.hd.hdwallpaper.R;

public class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the item as handled; any other item returns false, which leaves it
        // unhandled.
        switch (item.getItemId()) {
            case R.id.menu_rate:
                // The package name is the app's own, so the listing opened is this app's.
                MainActivity.openStoreListing(activity, activity.getPackageName());
                return true;
            case R.id.menu_privacy:
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                return true;
            default:
                return false;
        }
    }
}
