/*
 * Feeds the wallpaper grid. Each entry of imageList is a file name, which Glide loads from
 * ImageLoader.baseUrl plus that name into the row's view. A tap on a row opens WallpaperActivity
 * with the name under the "imgpath" extra. Callers fill imageList and must notify the adapter
 * themselves, because nothing in this class does.
 */
package wallpaper.app.common.core.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.cybedex.hd.hdwallpaper.MainActivity;
import app.cybedex.hd.hdwallpaper.R;
import app.cybedex.hd.hdwallpaper.WallpaperActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import wallpaper.app.common.core.loader.ImageLoader;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order of this list is the order of the grid; getItemCount reads its size, so changes
     * only show after a notify call.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    public MainActivity activity;

    public GalleryAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding casts the item root to ImageView, so item_gallery's root must be an ImageView;
        // the anonymous holder adds no fields.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, "b.png" at position 1 loads baseUrl + "b.png", and a tap on it opens it
        // with that name.
        final String name = imageList.get(position);
        Glide.with(activity).load(ImageLoader.baseUrl + name).into((ImageView) holder.itemView);
        // Each bind sets a new listener, which replaces the one a recycled view had for its
        // earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WallpaperActivity.class);
                intent.putExtra("imgpath", name);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}
