package w2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * One row of a category list: its key (the name of its photo list and of its free-count integer
 * resource; empty for the own-photo row), its title and its banner image.
 */
public class CategoryItem {
    public String key;
    public String title;
    public String imageUrl;

    /**
     * Reads an asset such as "TextOnPhoto.json": an array of objects with key, title and image.
     */
    public static ArrayList<CategoryItem> loadList(Context context, String assetName) {
        ArrayList<CategoryItem> list = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open(assetName);
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CategoryItem item = new CategoryItem();
                item.key = object.getString("key");
                item.title = object.getString("title");
                item.imageUrl = object.getString("image");
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
