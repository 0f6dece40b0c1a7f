/*
 * Runs when the unlock prompt for one tab completes. It hides that tab's lock icon, clears its
 * flag in the shared locked array, and stores 25 under "MessageStore" plus the tab title. It then
 * saves the settings and rebinds that tab's page so it shows the new state.
 */
package com.cyrira.lovescrapbook;

import android.view.View;

import common.ActionCallback;

import app.fragment.TabViewHelper;

class UnlockDoneListener implements ActionCallback {
    @Override
    public void onAction() {
        View tabView = owner.tab.getTabViews().getChildAt(owner.index);
        View imgLock = tabView.findViewById(R.id.image_lock);
        imgLock.setVisibility(View.GONE);
        owner.locked[owner.index] = false;
        owner.activity.settings.putInt("MessageStore" + owner.tabItems.get(owner.index).title, 25);
        owner.activity.settings.save();
        View page = owner.tab.getViewPager().getChildAt(owner.index);
        TabViewHelper.bindTab(page, owner.tabItems.get(owner.index));
    }

    UnlockDoneListener(final UnlockPromptListener owner)
    {
        this.owner = owner;
    }

    final UnlockPromptListener owner;
}
