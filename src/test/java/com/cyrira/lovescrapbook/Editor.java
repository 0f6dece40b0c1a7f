package com.cyrira.lovescrapbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: opens the editor the way its starters do, and runs the main looper.
 */
class Editor {
    static final String PHOTO = "file:///android_asset/PIP/PIP_1.png";

    static MainActivity open(int photoStyle, String... images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("PhotoStyle", photoStyle);
        intent.putExtra("SelectedImages", images);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs what is posted to the main looper, in a few rounds so that background loads land. */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the last view that shows exactly a string (a tool button follows the panels), or its clickable parent, and runs the looper. */
    static void tap(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        View tapped = null;
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(activity.getString(textId))) {
                tapped = view;
            }
        }
        while (!tapped.isClickable()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        idle();
    }
}
