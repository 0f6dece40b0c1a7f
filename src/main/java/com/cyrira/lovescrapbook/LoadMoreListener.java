/*
 * Runs after the extra-stickers prompt completes: it moves the saved sticker start index forward
 * by 10, capped at the list size, stores it under the owner's key, refreshes the stickers and logs
 * a reward event.
 */
package com.cyrira.lovescrapbook;

import common.ActionCallback;

class LoadMoreListener implements ActionCallback {
     @Override
     public void onAction() {
          // For example, a start of 20 with 25 sticker items saves 25, not 30.
          final int nextStart = Math.min(start + 10, owner.activity.stickerItems.size());
          owner.activity.settings.putInt(owner.settingKey, nextStart);
          owner.activity.settings.save();
          owner.activity.refreshStickers();
          owner.activity.logAnalyticsEvent("video_reward", "type", "art_collage_more");
     }
     LoadMoreListener(ThumbSelectListener owner, int start)
     {
          this.owner = owner;
          this.start = start;
     }

     final ThumbSelectListener owner;
     final int          start;
}
