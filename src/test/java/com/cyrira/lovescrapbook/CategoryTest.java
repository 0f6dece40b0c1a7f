/*
 * Robolectric tests of the text-on-photo category picker. Each test reaches the picker as a user
 * would: it taps the home screen's write-text button and then builds whichever activity home
 * started. Rows are found by index inside the scroll view's single child layout, where row 0 is
 * the own-photo row and rows 1 and 2 are photo categories. Reward, grid-cell and gallery steps are
 * driven through helpers from the other test classes.
 */
package com.cyrira.lovescrapbook;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Building from home's next started intent keeps the picker's extras exactly as the real
     * button sets them.
     */
    private SelectCategoryPhotoActivity openTextOnPhoto() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Editor.tap(home, R.string.home_button_write_text);
        return Robolectric.buildActivity(SelectCategoryPhotoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private View row(SelectCategoryPhotoActivity picker, int index) {
        // The scroll view holds one layout whose children are the rows, so the index counts rows.
        return ((ViewGroup) ((ScrollView) picker.findViewById(R.id.listCategory)).getChildAt(0)).getChildAt(index);
    }

    private void tapRow(SelectCategoryPhotoActivity picker, int index) {
        // The click goes to the row's image, and the looper is run so that the dialog or grid it
        // opens is in place before any assertion.
        row(picker, index).findViewById(R.id.categoryImage).performClick();
        Editor.idle();
    }

    /** A locked category shows its lock; the reward unlocks it, and after Back a tap opens the grid with no new offer. */
    @Test
    public void lockedCategoryUnlocksOnce() {
        SelectCategoryPhotoActivity picker = openTextOnPhoto();
        assertEquals(View.GONE, row(picker, 1).findViewById(R.id.category_lock).getVisibility());
        assertEquals(View.VISIBLE, row(picker, 2).findViewById(R.id.category_lock).getVisibility());

        tapRow(picker, 2);
        // The offer dialog is captured now; it is checked only at the end, once later taps have
        // shown that no new one appears.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        SelectPhotoTest.earnReward();
        // After the reward, the picker's settings hold 3 under the key SecretText.
        assertEquals(3, picker.settings.getInt("SecretText"));
        assertEquals(View.GONE, row(picker, 2).findViewById(R.id.category_lock).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.galleryGridView).getVisibility());

        picker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.listCategory).getVisibility());
        // Clearing the recorded dialogs makes the following null check prove that this second tap
        // showed no offer.
        ShadowAlertDialog.reset();
        tapRow(picker, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.galleryGridView).getVisibility());
        assertTrue(offer != null);
    }

    /** An open category's photo opens the editor with its category; Back goes to the list, then home. */
    @Test
    public void openCategoryPhotoOpensEditor() {
        SelectCategoryPhotoActivity picker = openTextOnPhoto();
        tapRow(picker, 1);
        GridView grid = picker.findViewById(R.id.galleryGridView);
        // The opened category's grid has 3 photos, and cell 1 is tapped.
        assertEquals(3, grid.getAdapter().getCount());
        SelectPhotoTest.tapCell(grid, 1);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals("Love", editor.getStringExtra("CategoryName"));
        assertEquals("LoveText", editor.getStringExtra("Folder"));
        assertEquals("TextOnPhoto", editor.getStringExtra("CategoryFolder"));

        // A fresh picker is used so that the Back sequence starts from the list with no earlier
        // grid state.
        picker = openTextOnPhoto();
        tapRow(picker, 1);
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The first Back leaves the grid for the list and the second leaves the list; this one
        // must start the home activity.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    /** The own-photo row opens the gallery, and the picked photo reaches the editor as a local pick. */
    @Test
    public void ownPhotoRowPicksFromGallery() {
        SelectCategoryPhotoActivity picker = openTextOnPhoto();
        // The gallery record is reset before the tap, so galleryOf reads the configuration from
        // this tap only.
        PickerTest.resetGallery();
        tapRow(picker, 0);
        SelectorConfig config = PickerTest.galleryOf(picker);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(PickerTest.media(0, Editor.PHOTO));
        // The picker's result listener is called directly with one picked photo, in place of a
        // real gallery choice.
        config.onResultCallListener.onResult(picked);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertTrue(editor.getBooleanExtra("IS_SELECT_LOCAL", false));
        assertEquals(Editor.PHOTO, editor.getStringArrayExtra("SelectedImages")[0]);
    }
}
