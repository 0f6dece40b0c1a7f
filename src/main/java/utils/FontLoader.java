package utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * File and asset name helpers: asset font lists, names for downloaded files, analytics labels
 * and checks on saved image paths.
 */
public class FontLoader {

    /**
     * The asset paths of the font files in an asset folder, for example "Fonts/DejaVuSans.ttf".
     */
    public static ArrayList<String> loadFontNames(Activity activity, String folder) {
        ArrayList<String> fonts = new ArrayList<>();
        try {
            for (String name : activity.getAssets().list(folder)) {
                String lower = name.toLowerCase();
                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                    fonts.add(folder + "/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The last part of a path or URL. For example "http://host/a/b.png" gives "b.png".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The name a downloaded URL is stored under: its file name behind the hash of the whole URL,
     * so two URLs with the same file name don't overwrite each other.
     */
    public static String getLocalFileName(String url) {
        return Integer.toHexString(url.hashCode()) + "_" + getFileName(url);
    }

    /**
     * The analytics label of a sticker: its file name without the extension.
     */
    public static String extractName(String assetPath) {
        String name = getFileName(assetPath);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Keeps only the paths of image files (png, jpg, jpeg, webp) that exist.
     */
    public static ArrayList<String> filterImagePaths(ArrayList<String> paths) {
        ArrayList<String> images = new ArrayList<>();
        for (String path : paths) {
            String lower = path.toLowerCase();
            boolean isImage = lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
            if (isImage && new File(path).isFile()) {
                images.add(path);
            }
        }
        return images;
    }

    public static boolean hasSaved(ArrayList<String> paths) {
        return !filterImagePaths(paths).isEmpty();
    }
}
