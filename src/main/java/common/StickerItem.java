package common;

/**
 * One entry of the sticker catalogue: the asset path of its image.
 */
public class StickerItem {
    public final String assetPath;

    public StickerItem(String assetPath) {
        this.assetPath = assetPath;
    }
}
