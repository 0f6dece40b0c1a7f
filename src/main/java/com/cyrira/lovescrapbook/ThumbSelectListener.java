/*
 * Handles taps on sticker thumbnails in MainActivity. The add-more button builds the next page of
 * up to 10 stickers and shows a download prompt whose completion is handled by a LoadMoreListener.
 * Any other thumbnail is added as a sticker, sometimes followed by an interstitial.
 */
package com.cyrira.lovescrapbook;

import android.graphics.Bitmap;

import utils.FontLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import common.ListUtils;
import common.StickerItem;
import common.ThumbCallback;

class ThumbSelectListener implements ThumbCallback {
     @Override
     public void onThumbSelected(Bitmap thumb, String assetPath, List<StickerItem> all, Bitmap shared) {
          activity.logAnalyticsEvent("use_sticker", "grid_thumb", FontLoader.extractName(assetPath));
          if (assetPath.equals("file:///android_asset/Shape/btn_addmore.png")) {
               final String moreText = activity.getResources().getString(R.string.sticker_download_more);
               // settingKey must also name an integer resource. If it does not, getIdentifier
               // returns 0 and getInteger throws Resources.NotFoundException.
               final int resId = activity.getResources().getIdentifier(settingKey, "integer", activity.getPackageName());
               final int baseStart = activity.getResources().getInteger(resId);
               // With a resource value of 30, a saved 40 gives 40 and a saved 0 gives 30. The page
               // then covers items 30 to 39, capped at the list size.
               final int startCount = Math.max(activity.settings.getInt(settingKey), baseStart);
               final ArrayList<StickerItem> moreItems = new ArrayList<>(activity.stickerItems.subList(startCount, Math.min(startCount + 10, activity.stickerItems.size())));
               activity.showStickerDownloadMore(moreText, ListUtils.copyOf(moreItems), new LoadMoreListener(this, startCount));
          } else {
               activity.addSticker(thumb, all);
               final Random rnd = new Random();
               // Matches one value out of 72, about 1.4% of taps.
               if (rnd.nextInt(72) == 2) {
                    activity.onScheduleInterstitial(false);
               }
          }
     }

     ThumbSelectListener(MainActivity activity, String settingKey)
     {
          this.activity = activity;
          this.settingKey = settingKey;
     }

     final MainActivity activity;
     final String settingKey;
}
