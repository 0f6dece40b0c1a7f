package listeners;

import android.view.View;

import fonts.SystemFontLoader;

/**
 * Creates the row views of a SystemFontAdapter and fills each one with its system font.
 */
public interface FontItemBinder {
    View createView();

    void bindView(View view, SystemFontLoader.SystemFont font);
}
