package fonts;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the font files (.ttf, .otf, .ttc) found in the device's font folder.
 */
public class SystemFontLoader {
    /** The folder searched for fonts; package-visible so it can be pointed elsewhere. */
    static File fontFolder = new File("/system/fonts");

    /** A font file and its name, which is the file name without its extension. */
    public static class SystemFont {
        public final String name;
        public final String path;

        public SystemFont(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * Returns the fonts in the font folder sorted by name, or an empty list when the folder is
     * missing or unreadable.
     */
    public static List<SystemFont> loadSystemFonts() {
        List<SystemFont> fonts = new ArrayList<SystemFont>();
        File[] files = fontFolder.listFiles();
        if (files == null) {
            return fonts;
        }
        for (File file : files) {
            String fileName = file.getName();
            String lower = fileName.toLowerCase();
            if (file.isFile() && (lower.endsWith(".ttf") || lower.endsWith(".otf") || lower.endsWith(".ttc"))) {
                fonts.add(new SystemFont(fileName.substring(0, fileName.length() - 4), file.getPath()));
            }
        }
        Collections.sort(fonts, new Comparator<SystemFont>() {
            @Override
            public int compare(SystemFont a, SystemFont b) {
                return a.name.compareTo(b.name);
            }
        });
        return fonts;
    }
}
