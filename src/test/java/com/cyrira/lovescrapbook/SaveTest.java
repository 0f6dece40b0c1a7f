/*
 * Checks saving from the editor and browsing saved photos. The empty case taps the saved tile on a
 * fresh home and expects a toast, no started activity and a white tile. The full case saves twice
 * from the editor and reads the paths back with StoreHelper.getSavedImagePaths. It then opens
 * SavedPhotosActivity from the intent home starts and opens one cell in DetailActivity. Finally it
 * deletes a file and rebuilds the grid to see that file left out. Saved files persist through the
 * test, so the order of saves, reads and deletion matters.
 */
package com.cyrira.lovescrapbook;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import utils.StoreHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /** With nothing saved, the saved-photos tile shows the empty toast and turns back white. */
    @Test
    public void savedTileWithNothingSavedShowsToast() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Editor.tap(home, R.string.home_button_saved);
        assertEquals(home.getString(R.string.empty_saved_photo), ShadowToast.getTextOfLatestToast());
        // No gallery is started when nothing is saved.
        assertNull(shadowOf(home).getNextStartedActivity());
        ArrayList<View> tiles = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(tiles, home.getString(R.string.home_button_saved), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(Color.WHITE, ((ColorDrawable) tiles.get(0).getBackground()).getColor());
    }

    /** Two saves show under the title in the saved grid, newest first; a tap opens the detail view; a deleted file is left out. */
    @Test
    public void savedPhotosShowAndOpenInDetail() {
        MainActivity editor = Editor.open(3, Editor.PHOTO);
        // The text panel is opened first, so the save can be shown to hide it.
        Editor.tap(editor, R.string.tool_text);
        Editor.tap(editor, R.string.tool_save);
        assertEquals(View.GONE, editor.findViewById(R.id.textPanel).getVisibility());
        Editor.tap(editor, R.string.tool_save);
        ArrayList<String> saved = StoreHelper.getSavedImagePaths(editor);
        assertEquals(2, saved.size());
        // The first path must point at a non-empty file on disk.
        assertTrue(new File(saved.get(0)).length() > 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Editor.tap(home, R.string.home_button_saved);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SavedPhotosActivity savedPhotos = Robolectric.buildActivity(SavedPhotosActivity.class, intent).setup().get();
        assertEquals("Saved photos", ((TextView) savedPhotos.findViewById(R.id.txtTitle)).getText().toString());
        GridView grid = savedPhotos.findViewById(R.id.galleryGridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping cell 1 must open saved.get(1), so the grid keeps the order getSavedImagePaths
        // returns.
        SelectPhotoTest.tapCell(grid, 1);
        Intent detail = shadowOf(savedPhotos).getNextStartedActivity();
        assertEquals(saved.get(1), detail.getStringExtra("ImagePath"));
        DetailActivity detailActivity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        // Back from the detail view starts SavedPhotosActivity again rather than only finishing.
        detailActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(SavedPhotosActivity.class.getName(), shadowOf(detailActivity).getNextStartedActivity().getComponent().getClassName());

        // Deletes the first saved file; the return value is not checked.
        new File(saved.get(0)).delete();
        // A new activity is built from the same intent to read the saved files again, and must
        // show only the file still on disk.
        savedPhotos = Robolectric.buildActivity(SavedPhotosActivity.class, intent).setup().get();
        assertEquals(1, ((GridView) savedPhotos.findViewById(R.id.galleryGridView)).getAdapter().getCount());
    }
}
