package common;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives a tap on a sticker thumbnail: its bitmap, its asset path, the whole catalogue and a
 * shared bitmap the caller may pass along (null when there is none).
 */
public interface ThumbCallback {
    void onThumbSelected(Bitmap thumb, String assetPath, List<StickerItem> all, Bitmap shared);
}
