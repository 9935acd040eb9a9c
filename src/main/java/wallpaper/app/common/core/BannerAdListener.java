/*
 * Listens to banner ads and only logs the error message, at debug level, when an ad fails to show.
 */
package wallpaper.app.common.core;

import android.util.Log;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class BannerAdListener implements AdListener {

    @Override
    public void onError(AdView ad, String errorMessage) {
        Log.d("BannerAdListener", "Banner ad not shown: " + errorMessage);
    }
}
