/*
 * Loads the list of wallpaper names. A background task fetches baseUrl + "list.json" and reads it
 * as a JSON array into an ImageResult. It then passes the result to callback on the main thread.
 * callback must be set before load runs, because onPostExecute calls it without a null check.
 */
package wallpaper.app.common.core.loader;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

import wallpaper.app.common.core.PageFetcher;
import wallpaper.app.common.core.model.ImageResult;

public class ImageLoader {

    // Where the wallpapers are served: the list is <baseUrl>list.json, an image <baseUrl><name>
    public static String baseUrl = "https://wallhost.example/appWallpaper/4KHDWallpaper/";

    public Listener callback;

    public interface Listener {
        void onLoaded(ImageResult images);
    }

    public void load(Context context) {
        new AsyncTask<Void, Void, ImageResult>() {
            @Override
            protected ImageResult doInBackground(Void... params) {
                try {
                    // A served list such as ["a.png","b.png"] gives items a.png then b.png, in the
                    // same order.
                    JSONArray names = new JSONArray(PageFetcher.fetch(baseUrl + "list.json"));
                    ImageResult result = new ImageResult();
                    for (int i = 0; i < names.length(); i++) {
                        result.items.add(names.getString(i));
                    }
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ImageResult result) {
                // This runs on success and on failure alike, so the listener must accept null.
                callback.onLoaded(result);
            }
        }.execute();
    }
}
