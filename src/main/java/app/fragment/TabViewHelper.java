package app.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import common.TabItem;

/**
 * Binds a message tab's page, a ListView, to the tab's messages.
 */
public class TabViewHelper {

    public static void bindTab(View page, TabItem tab) {
        ListView listView = (ListView) page;
        listView.setAdapter(new ArrayAdapter<>(page.getContext(), android.R.layout.simple_list_item_1, tab.items));
    }
}
