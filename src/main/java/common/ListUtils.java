package common;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers for the sticker catalogue.
 */
public class ListUtils {

    /**
     * A new list of the items' asset paths, in the same order.
     */
    public static ArrayList<String> copyOf(List<StickerItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (StickerItem item : items) {
            paths.add(item.assetPath);
        }
        return paths;
    }
}
