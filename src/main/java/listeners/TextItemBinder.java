package listeners;

import android.view.View;

/**
 * Creates the row views of a FontAdapter and fills each one with its font string.
 */
public interface TextItemBinder {
    View createView();

    void bindView(View view, String fontPath);
}
