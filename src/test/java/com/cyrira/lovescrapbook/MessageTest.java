/*
 * Covers the message tool. Tapping a message in the first tab writes it into the canvas text. The
 * second tab is locked and has no adapter, and tapping it shows an offer dialog whose list
 * previews 25 messages. Earning the reward hides the lock, stores 25 in settings and fills that
 * tab's list. Tabs, pages and dialog content are all reached by child index, so their order is
 * assumed.
 */
package com.cyrira.lovescrapbook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrira.components.IconTextSmartTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** An open tab's message goes on the canvas; the locked tab offers at most 25, and its reward unlocks it. */
    @Test
    public void messagesWriteOnCanvasAndLockedTabUnlocks() {
        MainActivity editor = Editor.open(1, Editor.PHOTO);
        Editor.tap(editor, R.string.tool_message);
        IconTextSmartTab tab = editor.findViewById(R.id.messageTab);
        View lockedTab = tab.getTabViews().getChildAt(1);
        assertEquals(View.GONE, tab.getTabViews().getChildAt(0).findViewById(R.id.image_lock).getVisibility());
        assertEquals(View.VISIBLE, lockedTab.findViewById(R.id.image_lock).getVisibility());

        ListView page = (ListView) tab.getViewPager().getChildAt(0);
        // Clicks position 1 (id 1) with no view; that row's text must appear on the canvas.
        page.performItemClick(null, 1, 1);
        assertEquals("You are my sunshine", ((TextView) editor.findViewById(R.id.canvasText)).getText().toString());
        // The locked page has no adapter until the reward is earned.
        assertEquals(null, ((ListView) tab.getViewPager().getChildAt(1)).getAdapter());

        lockedTab.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The second child of the dialog's content is a ListView previewing the offered messages.
        assertEquals(25, ((ListView) ((android.view.ViewGroup) shadowContent(offer)).getChildAt(1)).getAdapter().getCount());
        SelectPhotoTest.earnReward();
        assertEquals(View.GONE, lockedTab.findViewById(R.id.image_lock).getVisibility());
        assertEquals(25, editor.settings.getInt("MessageStoreSweet"));
        // After unlocking, the page's adapter holds 27 items while the setting records 25.
        assertEquals(27, ((ListView) tab.getViewPager().getChildAt(1)).getAdapter().getCount());
        // Once the tab is unlocked, tapping it switches the pager to page 1 instead of showing the
        // offer again.
        lockedTab.performClick();
        assertEquals(1, tab.getViewPager().getCurrentItem());
    }

    private static View shadowContent(AlertDialog dialog) {
        // Returns the custom view set on the dialog, read through its Robolectric shadow.
        return org.robolectric.Shadows.shadowOf(dialog).getView();
    }
}
