/*
 * Opens the sticker tool and checks its grid. The grid holds four stickers followed by the
 * ADD_MORE item. Tapping a sticker adds it to the canvas's StickerView. Tapping ADD_MORE shows the
 * offer text, and earning the reward raises the stored sticker count and the grid to 6.
 */
package com.cyrira.lovescrapbook;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrira.sticker.StickerView;
import com.cyrira.components.BlurImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /** The grid shows the free stickers and add-more; a tap adds a sticker; add-more offers stickers, and the reward stores up to 10 more and grows the grid. */
    @Test
    public void stickerGridAddsStickersAndGrowsWithReward() {
        MainActivity editor = Editor.open(3, Editor.PHOTO);
        Editor.tap(editor, R.string.tool_sticker);
        GridView grid = editor.findViewById(R.id.stickerGrid);
        assertEquals(5, grid.getAdapter().getCount());
        // The last item is the ADD_MORE marker, at index 4.
        assertEquals(MainActivity.ADD_MORE, grid.getAdapter().getItem(4));

        StickerView stickers = ((BlurImageView) editor.findViewById(R.id.canvas)).getStickerView();
        SelectPhotoTest.tapCell(grid, 0);
        assertNotNull(stickers.getStickerAt(0));
        assertEquals(1, stickers.getStickerCount());

        SelectPhotoTest.tapCell(grid, 4);
        // The first child of the dialog's custom view is the TextView carrying the offer.
        assertEquals("Watch a short video to get 10 more stickers.", ((TextView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getText().toString());
        SelectPhotoTest.earnReward();
        // After the reward, both the STICKER_KEY setting and the grid's item count are 6.
        assertEquals(6, editor.settings.getInt(MainActivity.STICKER_KEY));
        assertEquals(6, grid.getAdapter().getCount());
    }
}
