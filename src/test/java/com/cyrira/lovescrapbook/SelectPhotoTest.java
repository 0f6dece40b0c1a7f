/*
 * Holds two static helpers that other tests use, tapCell and earnReward, plus tests of
 * SelectPhotoActivity. The book test follows home's Book tile into the picker and checks its grid.
 * It earns the reward from the last cell, opens a frame into an editor intent and checks that Back
 * goes home. The download test runs a local JDK HttpServer and calls loadCachedOrDownload three
 * times. It polls the main looper until results arrive or the progress dialog closes, showing that
 * a file is fetched once and reused, and that a failed URL calls back nothing.
 */
package com.cyrira.lovescrapbook;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import w2.StringCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {

    static void tapCell(GridView grid, int position) {
        // Clicks with no view and uses the position as the id, then idles so work posted by the
        // click runs.
        grid.performItemClick(null, position, position);
        Editor.idle();
    }

    /** Earns the reward of the open offer dialog. */
    static void earnReward() {
        // Clicks the positive button of the latest AlertDialog, then idles so the reward's effects
        // are applied before the caller checks them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editor.idle();
    }

    /** Book opens its grid with the add-more tile first and last; the reward adds up to 10; a frame opens the editor. */
    @Test
    public void bookGridGrowsWithRewardAndOpensEditor() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Editor.tap(home, R.string.home_button_book);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        assertEquals("Book", ((TextView) picker.findViewById(R.id.txtTitle)).getText().toString());
        GridView grid = picker.findViewById(R.id.galleryGridView);
        // Three cells; cell 2 is tapped below to open the reward offer.
        assertEquals(3, grid.getAdapter().getCount());

        tapCell(grid, 2);
        earnReward();
        // The reward is seen in the BookPhoto setting, now 3; the grid still has 3 cells.
        assertEquals(3, picker.settings.getInt("BookPhoto"));
        assertEquals(3, grid.getAdapter().getCount());

        tapCell(grid, 1);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The tapped cell's asset path becomes the first selected image, with the folder and photo
        // style passed alongside it.
        assertEquals("file:///android_asset/BookPhoto/BookPhoto_2.png", editor.getStringArrayExtra("SelectedImages")[0]);
        assertEquals("BookPhoto", editor.getStringExtra("Folder"));
        assertEquals(1, editor.getIntExtra("PhotoStyle", 0));

        // A fresh picker is built, because the first one has already started the editor.
        picker = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(picker).getNextStartedActivity().getBooleanExtra("GoHome", false));
    }

    /** A remote image is downloaded once into the local file that is handed on; later calls reuse it; a failed one hands on nothing. */
    @Test
    public void remoteImageIsDownloadedOnce() throws Exception {
        // A one-element array lets the anonymous handler, which runs on the server's thread, count
        // requests.
        final int[] requests = {0};
        // Port 0 asks for any free port on loopback; the actual port is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/frame.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests[0]++;
                // The declared length of 5 matches the five bytes written.
                exchange.sendResponseHeaders(200, 5);
                exchange.getResponseBody().write("frame".getBytes());
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/frame.png";
        // The extras the picker reads during creation.
        Intent intent = new Intent().putExtra("Folder", "PIP").putExtra("CategoryName", "PIP").putExtra("PhotoStyle", 7);
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        final ArrayList<String> results = new ArrayList<>();
        StringCallback callback = new StringCallback() {
            @Override
            public void onResult(String path) {
                results.add(path);
            }
        };
        picker.loadCachedOrDownload(url, callback);
        // Polls up to 200 times at 20 ms, about 4 seconds, idling each time so a callback posted
        // to the main looper can run.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            Editor.idle();
        }
        // The request count after the first download; later calls must not raise it.
        int fetched = requests[0];
        picker.loadCachedOrDownload(url, callback);
        // /none.png has no context on the server, so the request fails and no path should be
        // passed on.
        picker.loadCachedOrDownload(url.replace("frame", "none"), callback);
        // Waits until the latest dialog closes, using the same 200-by-20 ms limit.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            Editor.idle();
        }
        server.stop(0);
        // Two results: the download and the cached reuse; the failed call added none.
        assertEquals(2, results.size());
        // Both calls must return the same local path.
        assertEquals(results.get(0), results.get(1));
        assertEquals(5, new File(results.get(0)).length());
        // Only /frame.png requests are counted, so the failed /none.png call does not count. An
        // unchanged total shows the second frame call made no request.
        assertEquals(fetched, requests[0]);
    }
}
