/*
 * Robolectric tests with native drawing for the editor's blur, ratio, cascade, stroke and shape
 * controls. Each test opens MainActivity through Editor.open with a photo style and images, then
 * keeps the canvas view in a field for the checks that follow. Seek bars are driven by release,
 * which sets the progress and then calls the bar's listener as if a drag had ended. Visual effects
 * are verified by drawing views into bitmaps and comparing the pixels.
 */
package com.cyrira.lovescrapbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrira.components.BlurImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
    private static final String PIP_2 = "file:///android_asset/PIP/PIP_2.png";
    private MainActivity activity;
    private BlurImageView canvas;

    /** A 16:9 tile reshapes the frame; blur released at 30 sets 0.3 and redraws. */
    @Test
    public void ratioAndBlurRedrawTheCanvas() throws Exception {
        // A 120 by 160 image of vertical stripes 4 pixels wide: i % 120 is the column and / 4 % 2
        // alternates the colour. For example, column 5 gives 5 / 4 = 1, which is odd, so it is
        // blue. A patterned image lets a blur visibly change the drawn pixels.
        int[] px = new int[120 * 160];
        for (int i = 0; i < px.length; i++) {
            px[i] = i % 120 / 4 % 2 == 0 ? Color.RED : Color.BLUE;
        }
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(px, 120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Style 6 with two images; the second is the sticker image.
        open(6, file.getPath(), PIP_2);
        Editor.tap(activity, R.string.tool_blur);
        Editor.tap(activity, R.string.tool_ratio);
        View pager = activity.findViewById(R.id.effectPager);
        ArrayList<View> tiles = new ArrayList<>();
        pager.findViewsWithText(tiles, "16:9", View.FIND_VIEWS_WITH_TEXT);
        ((View) tiles.get(0).getParent()).performClick();
        Editor.idle();
        Rect frame = canvas.getFrameRect();
        // 16 / 9 is about 1.778; the tolerance of 0.02 allows for the frame's sides being whole
        // pixels.
        assertEquals(16f / 9, (float) frame.width() / frame.height(), 0.02f);

        pager.setVisibility(View.GONE);
        // The canvas is drawn before the blur change so the two renderings can be compared.
        Bitmap before = draw(canvas);
        release((SeekBar) activity.findViewById(R.id.seekBarBlur), 30);
        // Progress 30 reads back as a blur percent of 0.3.
        assertEquals(0.3f, canvas.getBlurPercent(), 1e-6);
        assertFalse(before.sameAs(draw(canvas)));
    }

    /** Modes 6 and 14 show cascade and distance bars driving the canvas; mode 3 hides them. */
    @Test
    public void cascadeAndDistanceRowsFollowEditMode() {
        // Mode 3 comes last and is the only one expected to hide both rows.
        for (int mode : new int[] {6, 14, 3}) {
            open(mode, Editor.PHOTO);
            Editor.tap(activity, R.string.tool_blur);
            int shown = mode == 3 ? View.GONE : View.VISIBLE;
            assertEquals(shown, activity.findViewById(R.id.lnCascade).getVisibility());
            assertEquals(shown, activity.findViewById(R.id.lnDistance).getVisibility());
            if (mode != 3) {
                release((SeekBar) activity.findViewById(R.id.seekBarCascade), 3);
                // A distance of 50 reads back as 0.5, and a cascade of 3 stays 3.
                release((SeekBar) activity.findViewById(R.id.seekBarDistance), 50);
                assertEquals(3, canvas.getCascadingNumber());
                assertEquals(0.5f, canvas.getCascadingDistance(), 1e-6);
            }
        }
    }

    /** Shape alpha at mid draws sticker 0 at alpha 0.55; the stroke bar sets its width, the toggle shows it. */
    @Test
    public void shapeAndStrokePagesActOnFirstSticker() {
        open(6, Editor.PHOTO, PIP_2);
        Editor.tap(activity, R.string.tool_stroke);
        // The first seek bar on the stroke page sets the width of sticker 0's stroke to the
        // released value.
        release(bars(activity.findViewById(R.id.strokeSettingViewId)).get(0), 20);
        assertEquals(20, canvas.getStickerView().getStickerAt(0).getStrokeValue().width);
        ((ViewGroup) activity.findViewById(R.id.strokeSettingViewId)).getChildAt(0).performClick();
        assertEquals(1f, canvas.getStickerView().getStickerAt(0).getStrokeValue().alpha, 0);

        // The shape page beside the stroke page shows the sticker's size before its tool is tapped.
        ViewGroup shape = activity.findViewById(R.id.shapeSettingViewId);
        int width = Math.round(canvas.getStickerView().getStickerAt(0).getWidth());
        // Only the width part of the size label is checked; the width is rounded the same way the
        // label must round it.
        String size = "Size: " + width + " x ";
        assertTrue(((TextView) shape.getChildAt(0)).getText().toString().startsWith(size));
        Editor.tap(activity, R.string.tool_shape);
        release(bars(shape).get(0), 50);
        View stickers = canvas.getStickerView();
        int centre = draw(stickers).getPixel(stickers.getWidth() / 2, stickers.getHeight() / 2);
        // An alpha of 0.55 times 255 gives 140.25, which is stored as 140 in the centre pixel of
        // the drawn sticker layer.
        assertEquals(140, Color.alpha(centre));
    }

    /** Without a sticker the shape and stroke bars change nothing and don't fail. */
    @Test
    public void shapeAndStrokePagesIgnoreMissingSticker() {
        // Style 3 with one image leaves the sticker layer empty, as the final count of 0 confirms.
        open(3, Editor.PHOTO);
        Editor.tap(activity, R.string.tool_stroke);
        Editor.tap(activity, R.string.tool_shape);
        ArrayList<SeekBar> all = bars(activity.findViewById(R.id.strokeSettingViewId));
        all.addAll(bars(activity.findViewById(R.id.shapeSettingViewId)));
        for (SeekBar bar : all) {
            // Every bar on both pages is released at 20; the test passes if none of them throws.
            release(bar, 20);
        }
        assertEquals(0, canvas.getStickerView().getStickerCount());
    }

    private void open(int mode, String... images) {
        activity = Editor.open(mode, images);
        canvas = activity.findViewById(R.id.canvas);
    }

    /**
     * setProgress does not end a drag, so onStopTrackingTouch is called by hand to run whatever
     * the bar does on release.
     */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Collects seek bars depth-first, in child order, so index 0 is the first bar in the layout.
     */
    private static ArrayList<SeekBar> bars(View view) {
        ArrayList<SeekBar> found = new ArrayList<>();
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        }
        // The instanceof check in the loop condition stops non-group views from being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(bars(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size, so the view must already be measured.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }
}
