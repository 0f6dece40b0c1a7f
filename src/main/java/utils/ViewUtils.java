package utils;

import android.view.View;
import android.view.ViewParent;

/**
 * Small helpers for walking the view tree.
 */
public class ViewUtils {

    /**
     * Returns the nearest ancestor of view that is an instance of type, or null when there is none.
     * The view itself is not considered.
     */
    public static View findParentOfType(View view, Class<?> type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return (View) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
