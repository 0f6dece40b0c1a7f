package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder for a row view made by an item binder.
 */
public class BinderViewHolder extends RecyclerView.ViewHolder {
    public BinderViewHolder(View view) {
        super(view);
    }
}
