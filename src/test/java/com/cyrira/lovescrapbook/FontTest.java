/*
 * Checks the text tool's font pages. Typed text must reach the canvas text view, asset fonts must
 * be listed and applied on tap, and a device-font folder must be listed, with a broken file giving
 * an error toast. The device test uses reflection to point the private static fontFolder of
 * fonts.SystemFontLoader at a temporary folder. restoreFolder puts the old value back after each
 * test, because that field is shared by the whole process. The test also feeds junk bytes to
 * FontNameReader.read, which must throw IOException each time.
 */
package com.cyrira.lovescrapbook;

import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fonts.FontNameReader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** NATIVE: real font loading tells a broken font file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MainActivity activity;
    /**
     * The loader's folder as it was before deviceFonts replaced it. It stays null in tests that
     * never replace it, so restoreFolder leaves the field alone.
     */
    private Object oldFolder;

    /** Typed text shows on the canvas; asset fonts are listed by their names and tapping one sets it. */
    @Test
    public void textAndAssetFonts() {
        open();
        ((EditText) activity.findViewById(R.id.editText)).setText("Love");
        TextView canvasText = activity.findViewById(R.id.canvasText);
        assertEquals("Love", canvasText.getText().toString());
        // Page 0 must show exactly these three names in this order; an extra, missing or reordered
        // row fails the list comparison.
        List<TextView> rows = rows(0, "DejaVu Sans", "DejaVu Sans Mono", "DejaVu Serif");
        rows.get(0).performClick();
        // assertSame requires the canvas to receive the very Typeface object of the tapped row,
        // not just an equal one.
        assertSame(rows.get(0).getTypeface(), canvasText.getTypeface());
    }

    /** The device page lists the folder's font files and a broken one toasts; junk has no font name. */
    @Test
    public void deviceFonts() throws Exception {
        File folder = temp.newFolder();
        // A real font copied from the app's assets, so at least one file in the folder parses.
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("Fonts/DejaVuSans.ttf"), new File(folder, "DejaVuSans.ttf").toPath());
        // A .ttf whose bytes are plain text, and a .txt file. The expected rows below are Broken
        // then DejaVuSans, so the .txt file is absent and the extension is dropped from the names.
        Files.write(new File(folder, "Broken.ttf").toPath(), "not a font at all".getBytes());
        Files.write(new File(folder, "notes.txt").toPath(), "x".getBytes());
        // Saved before being overwritten. The field is static, so get and set take null as the
        // instance.
        oldFolder = folderField().get(null);
        folderField().set(null, folder);
        open();
        List<TextView> rows = rows(1, "Broken", "DejaVuSans");
        // Row 0 is Broken; tapping it must produce the select_font_error toast and not apply a
        // font.
        rows.get(0).performClick();
        assertEquals(activity.getString(R.string.select_font_error), ShadowToast.getTextOfLatestToast());

        // Each input must make read throw IOException; fail() is reached only if read returns
        // normally.
        for (byte[] junk : new byte[][] {"junk".getBytes(), {0, 1, 0, 0, 0, 9}}) {
            try {
                FontNameReader.read(new ByteArrayInputStream(junk));
                fail();
            } catch (IOException expected) {
                // Not a font, or truncated.
            }
        }
    }

    @After
    public void restoreFolder() throws Exception {
        // Restores only when deviceFonts saved a value, so other tests never write null into the
        // loader.
        if (oldFolder != null) {
            folderField().set(null, oldFolder);
        }
    }

    private static Field folderField() throws Exception {
        // Looked up by name at run time, so renaming the class or field only fails when this runs,
        // with ClassNotFoundException or NoSuchFieldException.
        Field field = Class.forName("fonts.SystemFontLoader").getDeclaredField("fontFolder");
        // The field is private, so access must be enabled before get or set.
        field.setAccessible(true);
        return field;
    }

    private void open() {
        activity = Editor.open(0, Editor.PHOTO);
        Editor.tap(activity, R.string.tool_text);
    }

    /** Shows a font page, checks the names of its rows and returns the rows. */
    private List<TextView> rows(int page, String... names) {
        ViewPager pager = activity.findViewById(R.id.fontPager);
        // Switches pages, then idles so the pager can create the page's list.
        pager.setCurrentItem(page);
        Editor.idle();
        // Relies on the pager's child at index page being that page's RecyclerView.
        RecyclerView list = (RecyclerView) pager.getChildAt(page);
        // If the list has no rows yet, measure and lay it out at a fixed 320 by 800. This makes
        // the RecyclerView bind its visible rows.
        if (list.getChildCount() == 0) {
            list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 800);
        }
        List<TextView> rows = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        // Only attached children are read, so any row below the 800-pixel height would not be
        // listed and the name check would fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
            shown.add(rows.get(i).getText().toString());
        }
        assertEquals(Arrays.asList(names), shown);
        return rows;
    }
}
