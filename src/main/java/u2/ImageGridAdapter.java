/*
 * Backs a grid with one image cell per list entry. getCount and getItem read the caller's URL list
 * at each call, and item ids are simply the positions. getView reuses a recycled cell when the
 * grid offers one and builds and styles a new one only otherwise. Either way it starts a fresh
 * Glide load sized to the cell's layout params.
 */
package u2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * GridView adapter that loads each URL with Glide into a cell of the given size, drawn over the
 * given border drawable unless it is 0. centerCrop fills the cell; otherwise the image fits in it.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> urls;
    private final AbsListView.LayoutParams cellParams;
    private final int borderResId;
    private final boolean centerCrop;

    public ImageGridAdapter(Context context, ArrayList<String> urls, AbsListView.LayoutParams cellParams, int borderResId, boolean centerCrop) {
        this.context = context;
        // The list is stored by reference, not copied, so the count and the URLs always reflect
        // the caller's list as it is when the grid asks.
        this.urls = urls;
        this.cellParams = cellParams;
        this.borderResId = borderResId;
        this.centerCrop = centerCrop;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view having been built by this adapter, which only
        // ever returns ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Layout, padding and border are set only when a cell is created; recycled cells keep
            // them, which is correct because these fields are final and identical for every cell.
            imageView.setLayoutParams(cellParams);
            imageView.setPadding(4, 4, 4, 4);
            if (borderResId != 0) {
                imageView.setBackgroundResource(borderResId);
            }
        }
        RequestOptions options = new RequestOptions().override(cellParams.width, cellParams.height);
        // Loading into a reused view replaces any Glide request still running for its previous
        // position, so a late image does not land in the wrong cell.
        Glide.with(context).load(urls.get(position)).apply(centerCrop ? options.centerCrop() : options.fitCenter()).into(imageView);
        return imageView;
    }
}
