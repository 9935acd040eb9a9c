/*
 * Stores the application context in a static field when the application starts, so code holding no
 * context of its own can reach one.
 */
package app.cybedex.hd.hdwallpaper.helper;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
