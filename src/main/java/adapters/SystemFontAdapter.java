/*
 * Shows one row per SystemFontLoader.SystemFont in the given list. RecyclerView asks the binder's
 * createView for each new row view, and each bind passes the row view and the font at that
 * position back to the binder's bindView.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fonts.SystemFontLoader;

import java.util.List;

import listeners.FontItemBinder;

/**
 * Lists system fonts, one row each. The binder makes the row views and binds each to its font.
 */
public class SystemFontAdapter extends RecyclerView.Adapter<BinderViewHolder> {
    /**
     * The list is stored as given, not copied, so later edits to it show only after the adapter is
     * notified.
     */
    private final List<SystemFontLoader.SystemFont> fonts;
    private final FontItemBinder binder;

    public SystemFontAdapter(List<SystemFontLoader.SystemFont> fonts, FontItemBinder binder) {
        this.fonts = fonts;
        this.binder = binder;
    }

    @Override
    public BinderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(binder.createView());
    }

    @Override
    public void onBindViewHolder(BinderViewHolder holder, int position) {
        // The position indexes the list directly, so getItemCount and the list size must agree or
        // this get throws.
        binder.bindView(holder.itemView, fonts.get(position));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
