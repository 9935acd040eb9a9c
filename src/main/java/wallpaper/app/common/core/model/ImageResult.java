/*
 * Holds wallpaper file names in list order, starting empty.
 */
package wallpaper.app.common.core.model;

import java.util.ArrayList;

public class ImageResult {

    public ArrayList<String> items = new ArrayList<>();
}
