package w2;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * One entry of a frame or card list: the preview shown in the grid, the image that is used, and
 * an optional second image fetched with it.
 */
public class ListUtils {
    public String previewUrl;
    public String imageUrl;
    public String secondaryUrl;

    /**
     * Reads an asset list such as "BookPhoto.xml": one element a entry, with the attributes
     * preview, image and, optionally, secondary. A list that can't be read gives what was read.
     */
    public static ArrayList<ListUtils> loadList(Context context, String assetName) {
        ArrayList<ListUtils> list = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open(assetName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "image") != null) {
                    ListUtils item = new ListUtils();
                    item.imageUrl = parser.getAttributeValue(null, "image");
                    item.previewUrl = parser.getAttributeValue(null, "preview");
                    item.secondaryUrl = parser.getAttributeValue(null, "secondary");
                    list.add(item);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The preview URLs of the items, in order.
     */
    public static ArrayList<String> toUrlList(ArrayList<ListUtils> items) {
        ArrayList<String> urls = new ArrayList<>();
        for (ListUtils item : items) {
            urls.add(item.previewUrl);
        }
        return urls;
    }
}
