/*
 * Receives a fetched page's text; by default it does nothing with it.
 */
package wallpaper.app.common.core;

public interface FetchCallback {

    default void onFetched(String page) {
    }
}
