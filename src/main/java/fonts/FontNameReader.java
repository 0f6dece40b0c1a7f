package fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reads a font's name from the 'name' table of a TrueType/OpenType file: the full name (id 4) if
 * present, else the family name (id 1), from a Unicode, Mac or Windows record.
 */
public class FontNameReader {
    private final String name;

    private FontNameReader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the whole stream, closes it and parses the font name. Throws IOException when the data
     * isn't a TrueType/OpenType font or has no usable name.
     */
    public static FontNameReader read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
        } finally {
            in.close();
        }
        ByteBuffer data = ByteBuffer.wrap(out.toByteArray());
        try {
            int version = data.getInt(0);
            // 0x00010000 for TrueType outlines, 'OTTO' for CFF outlines, 'true' for old Mac fonts.
            if (version != 0x00010000 && version != 0x4F54544F && version != 0x74727565) {
                throw new IOException("Not a TrueType/OpenType font");
            }
            int numTables = data.getShort(4) & 0xFFFF;
            int table = -1;
            for (int i = 0; i < numTables; i++) {
                if (data.getInt(12 + 16 * i) == 0x6E616D65) {
                    table = data.getInt(12 + 16 * i + 8);
                }
            }
            if (table < 0) {
                throw new IOException("Font has no name table");
            }
            int count = data.getShort(table + 2) & 0xFFFF;
            int strings = table + (data.getShort(table + 4) & 0xFFFF);
            for (int nameId : new int[] {4, 1}) {
                for (int i = 0; i < count; i++) {
                    int record = table + 6 + 12 * i;
                    int platform = data.getShort(record) & 0xFFFF;
                    if ((data.getShort(record + 6) & 0xFFFF) != nameId || (platform != 0 && platform != 1 && platform != 3)) {
                        continue;
                    }
                    int length = data.getShort(record + 8) & 0xFFFF;
                    int offset = strings + (data.getShort(record + 10) & 0xFFFF);
                    // Mac records are single-byte; Unicode and Windows records are UTF-16BE.
                    String value = new String(data.array(), offset, length,
                            Charset.forName(platform == 1 ? "ISO-8859-1" : "UTF-16BE")).trim();
                    if (!value.isEmpty()) {
                        return new FontNameReader(value);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("Truncated font data", e);
        }
        throw new IOException("Font has no name");
    }
}
