/*
 * Shows the unlock prompt for one tab, with a message built from the tab title and up to its first
 * 25 items. It passes itself to an UnlockDoneListener, so completion reaches the same activity,
 * tab, index and locked array.
 */
package com.cyrira.lovescrapbook;

import com.cyrira.components.IconTextSmartTab;

import java.util.ArrayList;

import common.ActionCallback;
import common.TabItem;

class UnlockPromptListener implements ActionCallback {
    @Override
    public void onAction() {
        final String msg = String.format(activity.getResources().getString(R.string.message_unlock), tabItems.get(index).title);
        // A count of 40 gives 25 and a count of 10 gives 10; items must hold at least that many
        // entries, or subList throws.
        final int max = Math.min(tabItems.get(index).count, 25);
        final ArrayList<String> moreItems = new ArrayList<>(tabItems.get(index).items.subList(0, max));
        activity.showMessageDownloadMore(msg, moreItems, new UnlockDoneListener(this));
    }

    UnlockPromptListener(MainActivity activity, ArrayList<TabItem> tabItems, int index, final IconTextSmartTab tab, boolean[] locked)
    {
        this.activity = activity;
        this.tabItems = tabItems;
        this.index = index;
        this.tab = tab;
        this.locked = locked;
    }

    final MainActivity activity;
    final ArrayList<TabItem> tabItems;
    final int       index;
    final IconTextSmartTab tab;
    /**
     * The array is shared by reference, so UnlockDoneListener's write is seen by whoever created
     * it.
     */
    final boolean[] locked;
}
