package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listeners.TextItemBinder;

/**
 * Lists font strings, one row each. The binder makes the row views and binds each to its string.
 */
public class FontAdapter extends RecyclerView.Adapter<BinderViewHolder> {
    private final ArrayList<String> fonts;
    private final TextItemBinder binder;

    public FontAdapter(ArrayList<String> fonts, TextItemBinder binder) {
        this.fonts = fonts;
        this.binder = binder;
    }

    @Override
    public BinderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(binder.createView());
    }

    @Override
    public void onBindViewHolder(BinderViewHolder holder, int position) {
        binder.bindView(holder.itemView, fonts.get(position));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
