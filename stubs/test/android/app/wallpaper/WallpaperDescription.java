/* Host stand-in, tests only: Robolectric 4.18.1's WallpaperManager shadow needs this SDK 36 class. */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
