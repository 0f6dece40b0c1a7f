/*
 * Drives HomeActivity with a launch counter kept in the apprater shared preferences. startHome
 * seeds that counter before the activity is created. The tests then read how each start changes
 * the counter, which tiles show, which store URIs the started intents carry, and how Back deals
 * with a tooltip and the static AdController counter. Preferences persist between activities
 * within a test, so a later build sees the count an earlier one stored.
 */
package com.cyrira.lovescrapbook;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AdController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity startHome(long launchCount) {
        // commit writes synchronously, so the seeded count is stored before setup creates the
        // activity and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().putLong("launch_count", launchCount).commit();
        // setup drives the activity through create, start and resume, so onCreate's launch-count
        // logic has already run on return.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private String nextStarted(HomeActivity home) {
        // Pops the next started intent and returns its data URI; this throws NullPointerException
        // if nothing was started.
        return shadowOf(home).getNextStartedActivity().getData().toString();
    }

    /** Featured games and the promo table show from launch count 5; a fresh start counts itself. */
    @Test
    public void featuredGamesShowFromFifthLaunch() {
        // Seeded at 4: this start stores 5 but still hides the features, so visibility follows the
        // count as it stood before this launch.
        HomeActivity home = startHome(4);
        assertEquals(View.GONE, home.findViewById(R.id.btnFeaturedGames).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tablePrApps).getVisibility());
        assertEquals(5, home.getSharedPreferences("apprater", 0).getLong("launch_count", 0));

        // A plain second start reads 5, shows both views and stores 6.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnFeaturedGames).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tablePrApps).getVisibility());
        home.findViewById(R.id.btnFeaturedGames).performClick();
        assertEquals("market://search?q=pub:SampleStudio", nextStarted(home));

        // A start carrying GoHome leaves the count at 6, so returning home is not counted as a
        // launch.
        Intent goHome = new Intent(home, HomeActivity.class).putExtra("GoHome", true);
        home = Robolectric.buildActivity(HomeActivity.class, goHome).setup().get();
        assertEquals(6, home.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    /** Store tiles open the store page of their app; free apps opens the developer page. */
    @Test
    public void storeTilesOpenTheStore() {
        HomeActivity home = startHome(5);
        Editor.tap(home, R.string.home_button_cookie_star);
        assertEquals("market://details?id=com.demogroup.cookiestar", nextStarted(home));
        Editor.tap(home, R.string.home_button_love_photo);
        assertEquals("market://details?id=com.samplestudio.loveframe", nextStarted(home));
        Editor.tap(home, R.string.home_button_free_apps);
        assertEquals("market://search?q=pub:SampleStudio", nextStarted(home));
    }

    /** Back closes a tooltip first; else it schedules an interstitial, with featured games on counts 4, 8, 12. */
    @Test
    public void backClosesTooltipThenSchedulesInterstitial() {
        // Seeded at 7, so the stored count is 8 when Back is pressed, one of the counts on which
        // Back also opens the featured-games search.
        HomeActivity home = startHome(7);
        home.tooltip = new PopupWindow(new View(home), 10, 10);
        // A real PopupWindow is shown on the decor view, so the first Back finds an open tooltip.
        home.tooltip.showAtLocation(home.getWindow().getDecorView(), 0, 0, 0);
        // The counter is static and is not reset between tests, so it is checked relative to this
        // snapshot.
        int scheduled = AdController.interstitialsScheduled;
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNull(home.tooltip);
        // The first Back only dismisses and clears the tooltip; nothing is scheduled.
        assertEquals(scheduled, AdController.interstitialsScheduled);

        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(scheduled + 1, AdController.interstitialsScheduled);
        assertEquals("market://search?q=pub:SampleStudio", nextStarted(home));

        // Seeded at 8, the stored count becomes 9, which is not one of those counts.
        home = startHome(8);
        // Clears intents started during startup, so the null check sees only what Back started.
        shadowOf(home).clearNextStartedActivities();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
