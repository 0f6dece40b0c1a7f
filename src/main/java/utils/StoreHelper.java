package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * App-store links, the screen density, and the folder of photos saved from the editor.
 */
public class StoreHelper {

    /**
     * Opens the store page for a query such as "id=com.example.app".
     */
    public static void openStoreLink(Activity activity, String query) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query)));
    }

    /**
     * Opens the store page that lists a developer's apps.
     */
    public static void openDeveloperPage(Activity activity, String developer) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The folder the editor saves photos to, made if missing.
     */
    public static File getSaveFolder(Context context) {
        File root = FontLoader.isExternalStorageAvailable() ? context.getExternalFilesDir(null) : context.getFilesDir();
        File folder = new File(root, "Saved");
        folder.mkdirs();
        return folder;
    }

    /**
     * The paths of the files in the save folder.
     */
    public static ArrayList<String> loadSaved(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getSaveFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /**
     * The saved photos, newest first; files of the same time keep the later name first.
     */
    public static ArrayList<String> getSavedImagePaths(Context context) {
        ArrayList<String> paths = loadSaved(context);
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byTime = Long.compare(new File(b).lastModified(), new File(a).lastModified());
                return byTime != 0 ? byTime : b.compareTo(a);
            }
        });
        return paths;
    }
}
