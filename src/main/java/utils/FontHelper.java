package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Puts the title font from assets on screen titles. The font is read once and kept.
 */
public class FontHelper {
    static final String TITLE_FONT = "Fonts/DejaVuSerif.ttf";
    private static Typeface titleFont;

    private static Typeface load(Context context) {
        if (titleFont == null) {
            try {
                titleFont = Typeface.createFromAsset(context.getAssets(), TITLE_FONT);
            } catch (RuntimeException e) {
                titleFont = null;
            }
        }
        return titleFont;
    }

    public static void applyFont(TextView textView, Context context) {
        Typeface typeface = load(context);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * True once the title font has loaded.
     */
    public static boolean isReady(Context context) {
        return load(context) != null;
    }
}
