/*
 * Downloads a URL's body as UTF-8 text. fetch does this synchronously, and ImageLoader reuses it.
 * When PageFetcher runs as an AsyncTask, the download happens off the main thread and the text
 * goes to the callback on the main thread, but only if the download succeeded.
 */
package wallpaper.app.common.core;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PageFetcher extends AsyncTask<Void, Void, String> {

    public String url;
    public FetchCallback callback;

    public PageFetcher(String url, FetchCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads chunks of up to 8 KB until read returns -1 at the end of the stream; n is the
            // byte count of each chunk.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once all the bytes are in, so a multi-byte character split across
            // two chunks stays whole.
            return out.toString("UTF-8");
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return fetch(url);
        } catch (IOException e) {
            // Any I/O failure becomes null, such as an unreachable host or a 404, which openStream
            // raises as an exception.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String page) {
        // A failed fetch calls nothing, so the callback never receives null.
        if (page != null) {
            callback.onFetched(page);
        }
    }
}
