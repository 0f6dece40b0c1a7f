package common;

import java.util.ArrayList;

/**
 * One message tab: its title, how many messages it holds, the messages, and whether the data
 * marks it as locked until a reward.
 */
public class TabItem {
    public final String title;
    public final int count;
    public final ArrayList<String> items;
    public final boolean locked;

    public TabItem(String title, ArrayList<String> items, boolean locked) {
        this.title = title;
        this.count = items.size();
        this.items = items;
        this.locked = locked;
    }
}
