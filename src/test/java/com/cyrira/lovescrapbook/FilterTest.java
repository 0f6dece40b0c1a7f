/*
 * Exercises the filter tool with native graphics, so drawing the canvas gives real pixel colours.
 * The test picks a preset, moves an adjustment bar, then picks Original. After each step,
 * photoPixel renders the canvas into a bitmap and samples one pixel, and the test compares it with
 * the earlier samples. Both helpers read the activity field, so the test must open the editor
 * before calling them.
 */
package com.cyrira.lovescrapbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cyrira.components.BlurImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    /**
     * Set by the test before either helper runs; preset and photoPixel both read it.
     */
    private MainActivity activity;

    /** A preset recolours the photo, an adjustment bar changes it again and Original restores it. */
    @Test
    public void presetsAndAdjustmentsRecolourThePhoto() {
        activity = Editor.open(0, Editor.PHOTO);
        Editor.tap(activity, R.string.tool_filter);
        int before = photoPixel();
        // The untouched sample is pinned to an exact value, so the final Original check compares
        // against a known colour.
        assertEquals(0xFF00897B, before);

        preset("Greyscale");
        int grey = photoPixel();
        // Greyscale is checked by equal red, green and blue channels, not by one exact colour.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        ViewGroup adjust = activity.findViewById(R.id.comboAdvanceFilterTabId);
        // The cast assumes the brightness bar is the second child of the advanced-filter tab, so
        // reordering that tab's children breaks it.
        SeekBar brightness = (SeekBar) adjust.getChildAt(1);
        brightness.setProgress(150);
        Editor.idle();
        int adjusted = photoPixel();
        assertNotEquals(grey, adjusted);
        // Progress 150 must brighten the grey, seen here as a larger red channel.
        assertTrue(Color.red(adjusted) > Color.red(grey));

        // The bar goes back to 100 before Original is picked, so the last comparison is made with
        // the bar at that value.
        brightness.setProgress(100);
        preset("Original");
        assertEquals(before, photoPixel());
    }

    private void preset(String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // name, ignoring case, and get(0) clicks the first match. If no view matches, get(0)
        // throws IndexOutOfBoundsException.
        activity.findViewById(R.id.comboFilterTabId).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Editor.idle();
    }

    /** Draws the canvas and reads a pixel of the photo near the top of its frame, above the panel. */
    private int photoPixel() {
        BlurImageView canvas = activity.findViewById(R.id.canvas);
        // The bitmap takes the view's size, so a canvas that has not been laid out (width or
        // height 0) makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(b));
        Rect frame = canvas.getFrameRect();
        // The sample sits at the frame's horizontal centre, 4 pixels below its top edge, which
        // keeps it inside the photo.
        return b.getPixel(frame.centerX(), frame.top + 4);
    }
}
