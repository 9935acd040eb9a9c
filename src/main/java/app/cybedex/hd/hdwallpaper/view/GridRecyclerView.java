/*
 * A RecyclerView subclass that adds no behaviour; its constructor that takes attributes lets
 * layouts inflate it.
 */
package app.cybedex.hd.hdwallpaper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
