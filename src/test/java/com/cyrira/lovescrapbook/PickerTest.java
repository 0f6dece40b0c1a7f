/*
 * Tests how home tiles and the editor's add-photo tool hand off to the PictureSelector gallery,
 * and what comes back from it. openGallery and galleryOf are static so other tests can reuse them.
 * They clear the selector's click debounce and its shared providers, tap a tile, check that
 * PictureSelectorSupporterActivity was started, and return the shared SelectorConfig. The tests
 * then call that config's result listener directly in place of a real pick. The resulting intent
 * extras are checked, and a MainActivity built from that intent has its canvas and stickers
 * inspected.
 */
package com.cyrira.lovescrapbook;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.cyrira.components.BlurImageView;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * The MASK_INDEX extra the apple tile's scrapbook is expected to pass to the editor.
     */
    static final String MASK = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_47.png";

    /** Taps a home tile and returns the gallery's configuration, its result listener included. */
    static SelectorConfig openGallery(MediaActivity activity, int tileText) {
        // Resets before the tap, so a second gallery opened in the same test is not dropped by the
        // debounce.
        resetGallery();
        Editor.tap(activity, tileText);
        return galleryOf(activity);
    }

    /** Lets the next gallery open: PictureSelector drops one within 600 ms of the last. */
    static void resetGallery() {
        // A click time far in the past, so the next tap falls outside the 600 ms window.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        // Clears the singleton, so getSelectorConfig returns the config built by this open and not
        // an earlier one.
        SelectorProviders.getInstance().reset();
    }

    static SelectorConfig galleryOf(MediaActivity activity) {
        // getNextStartedActivity pops the intent, so later checks in the same test see only
        // intents started afterwards.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    /**
     * Only id and path are set; every other LocalMedia field keeps its default.
     */
    static LocalMedia media(long id, String path) {
        LocalMedia media = new LocalMedia();
        media.setId(id);
        media.setPath(path);
        return media;
    }

    /** A mask scrapbook's picked photos open the editor: photo, mask over it, further photo as a sticker. */
    @Test
    public void maskScrapbookOpensEditorOnPickedPhotos() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SelectorConfig config = openGallery(home, R.string.home_button_apple);
        assertEquals(SelectModeConfig.MULTIPLE, config.selectionMode);
        // The second media is passed on as its id string, "42", not its path. The editor reads it
        // through the content URI built from that id, which is why a stream is registered under
        // that URI.
        shadowOf(home.getContentResolver()).registerInputStream(mediaUri(42), home.getAssets().open("PIP/PIP_2.png"));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media(0, Editor.PHOTO));
        picked.add(media(42, "content://ignored"));
        // Calling the listener directly stands in for the user confirming a pick of these two
        // items.
        config.onResultCallListener.onResult(picked);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(6, intent.getIntExtra("PhotoStyle", 0));
        assertEquals(13, intent.getIntExtra("ExtraSetting", 0));
        assertArrayEquals(new String[] {Editor.PHOTO, "42"}, intent.getStringArrayExtra("SelectedImages"));
        assertEquals(MASK, intent.getStringExtra("MASK_INDEX"));

        // The editor is built from the very intent home started, so its extras drive what the
        // canvas loads.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BlurImageView canvas = editor.findViewById(R.id.canvas);
        assertNotNull(canvas.getImageBitmap());
        // Two stickers: the mask first, marked as a fill, then the second photo with its own
        // bitmap.
        assertEquals(2, canvas.getStickerView().getStickerCount());
        assertTrue(canvas.getStickerView().getStickerAt(0).isFill());
        assertNotNull(canvas.getStickerView().getStickerAt(1).getBitmap());
    }

    private static Uri mediaUri(long id) {
        return android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** Photo editor picks one photo, Art collage up to 4; a cancel repaints the tile white. */
    @Test
    public void tilesLimitThePickAndCancelRestoresTile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SelectorConfig config = openGallery(home, R.string.home_button_editor);
        // The editor tile allows a single pick, limited to one; Art collage allows up to 4.
        assertEquals(SelectModeConfig.SINGLE, config.selectionMode);
        assertEquals(1, config.maxSelectNum);
        config = openGallery(home, R.string.art_collage);
        assertEquals(4, config.maxSelectNum);

        ArrayList<View> tiles = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(tiles, home.getString(R.string.art_collage), View.FIND_VIEWS_WITH_TEXT);
        // While the gallery is open, the tile shows the active colour; the cancel callback must
        // turn it back to white.
        assertEquals(home.getColor(R.color.home_button_active), ((ColorDrawable) tiles.get(0).getBackground()).getColor());
        config.onResultCallListener.onCancel();
        assertEquals(Color.WHITE, ((ColorDrawable) tiles.get(0).getBackground()).getColor());
    }

    /** The editor's add-photo tool adds the picked photos as stickers; Back returns home. */
    @Test
    public void addPhotoAddsStickersAndBackGoesHome() {
        MainActivity editor = Editor.open(1, Editor.PHOTO);
        // Resets before tapping, so debounce and provider state left by earlier opens do not
        // interfere.
        resetGallery();
        Editor.tap(editor, R.string.tool_add_photo);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media(0, Editor.PHOTO));
        galleryOf(editor).onResultCallListener.onResult(picked);
        assertEquals(1, ((BlurImageView) editor.findViewById(R.id.canvas)).getStickerView().getStickerCount());
        // Back is sent with a null KeyEvent; it must start home with GoHome set.
        editor.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(editor).getNextStartedActivity().getBooleanExtra("GoHome", false));
    }

    /** Free style opens the editor straight on its background asset. */
    @Test
    public void freeStyleOpensEditorOnBackground() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Editor.tap(home, R.string.home_button_free_style);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // No gallery step is involved: the started intent already names the background asset as
        // its first image.
        assertEquals("file:///android_asset/FreeStyleBg/Large/FreeStyleBg01.png", intent.getStringArrayExtra("SelectedImages")[0]);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNotNull(((BlurImageView) editor.findViewById(R.id.canvas)).getImageBitmap());
    }
}
