/*
 * Lists categories as full-width banners, then on a tap swaps the banner list for a grid of that
 * category's photos and hands the chosen one to MainActivity. Categories come from a list loaded
 * from the Folder extra plus .json, each category's photos from its key plus .xml. How many photos
 * show is the larger of a free count from an integer resource and a saved count in settings, and
 * rewarded views raise that saved count. Both views share one screen, so Back first returns from
 * grid to banners before leaving for HomeActivity.
 */
package com.cyrira.lovescrapbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import utils.FontHelper;
import utils.FontLoader;
import utils.StoreHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import u2.ImageGridAdapter;

import w2.ActionCallback;
import w2.CategoryItem;
import w2.ListUtils;
import w2.StringCallback;

import java.util.ArrayList;
import java.util.Random;

public class SelectCategoryPhotoActivity extends MediaActivity {

    /**
     * Locked only when both the free count and the saved count are 0; with free 0 and saved 25 the
     * max is 25 and the category is open. An empty key is never locked. Any other key must name an
     * integer resource, since getIdentifier returns 0 for an unknown name and getInteger then
     * throws.
     */
    private boolean isCategoryLocked(CategoryItem item) {
        if (item.key.equals("")) return false;

        int freeCount = getResources().getInteger(getResources().getIdentifier(item.key, "integer", getPackageName()));
        int unlockedCount = Math.max(settings.getInt(item.key), freeCount);
        return unlockedCount == 0;
    }

    /**
     * Chooses the reward prompt by PhotoStyle and lock state: style 1 uses the card strings, every
     * other style the frame strings.
     */
    private String getUnlockText(boolean isLocked) {
        int photoStyle = getIntent().getExtras().getInt("PhotoStyle");
        if (photoStyle == 1) {
            return isLocked ? getResources().getString(R.string.card_unlock) : getResources().getString(R.string.card_download_more);
        } else {
            return isLocked ? getResources().getString(R.string.frame_unlock) : getResources().getString(R.string.frame_download_more);
        }
    }

    /**
     * Folder carries the category key while CategoryFolder passes on this screen's own Folder
     * extra, so MainActivity gets both levels; this screen then finishes.
     */
    final void openMainWithSelection(String folder, String imageUrl, CategoryItem item) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("CategoryName", item.title);
        intent.putExtra("Folder", folder);
        intent.putExtra("CategoryFolder", getIntent().getExtras().getString("Folder"));
        intent.putExtra("PhotoStyle", getIntent().getExtras().getInt("PhotoStyle"));
        intent.putExtra("SelectedImages", new String[] {imageUrl});
        startActivity(intent);
        finish();
    }

    /**
     * Picker results always go out as PhotoStyle 1 with IS_SELECT_LOCAL set, whatever style this
     * screen was opened with.
     */
    @Override
    protected void onPicked(String[] paths) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PhotoStyle", 1);
        intent.putExtra("SelectedImages", paths);
        intent.putExtra("IS_SELECT_LOCAL", true);
        intent.putExtra("CategoryFolder", getIntent().getExtras().getString("Folder"));
        startActivity(intent);
        finish();
    }

    private void setupCategories() {
        String folder = getIntent().getExtras().getString("Folder");
        TextView txtTitle = findViewById(R.id.txtTitle);
        FontHelper.applyFont(txtTitle, this);
        // Known folder names choose the title and any other folder falls back to the generic card
        // title; onKeyDown repeats this mapping to restore the title.
        if ("SingleFrame".equals(folder)) {
            txtTitle.setText(R.string.home_button_single_frame);
        } else if ("DoubleFrame".equals(folder)) {
            txtTitle.setText(R.string.home_button_double_frame);
        } else if ("TextOnPhoto".equals(folder)) {
            txtTitle.setText(R.string.home_button_write_text);
        } else if ("GreetingCard".equals(folder)) {
            txtTitle.setText(R.string.home_button_greetingcard);
        } else {
            txtTitle.setText(R.string.home_button_card);
        }

        final ArrayList<CategoryItem> items = CategoryItem.loadList(this,folder + ".json");
        ScrollView listCategory = findViewById(R.id.listCategory);

        LinearLayout listCategoryLayout = (LinearLayout)listCategory.getChildAt(0);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Banners keep a 937:230 aspect at full width; a 1080 px screen gives 1080 * 230 / 937 =
        // 265 px high.
        int height = getResources().getDisplayMetrics().widthPixels * 230 / 937;

        for (final CategoryItem item : items) {
            // NATIVE_ADS entries get no banner, which also keeps their key away from the resource
            // lookup in isCategoryLocked.
            if (item.key.equals("NATIVE_ADS")) continue;

            View view = getLayoutInflater().inflate(R.layout.list_category_item, listCategoryLayout, false);
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            ImageView imageViewPreview = view.findViewById(R.id.categoryImage);
            TextView txtName = view.findViewById(R.id.categoryName);
            txtName.setText(item.title);

            // The lock state read here only decides the lock icon. The click handler reads it
            // again on each tap, so a category unlocked since then opens its grid.
            final boolean locked = isCategoryLocked(item);
            final ImageView lockIcon = view.findViewById(R.id.category_lock);

            // skipMemoryCache makes Glide reload each banner rather than reuse an in-memory copy,
            // and override decodes it at banner size.
            RequestOptions requestOptions = new RequestOptions()
                    .override(width, height)
                    .skipMemoryCache(true).placeholder(R.drawable.loading_spinner);

            Glide.with(this)
                    .load(item.imageUrl)
                    .apply(requestOptions)
                    .into(imageViewPreview);
            imageViewPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCategoryLocked(item)) {
                        unlockCategory(item, lockIcon);
                    } else{
                        showCategoryPhotos(item);
                    }
                }
            });

            if (locked) {
                // The lock icon is two thirds of the banner height at a 116:160 width ratio; for a
                // 265 px banner that is 176 px high and 176 * 116 / 160 = 127 px wide, by integer
                // division.
                lockIcon.getLayoutParams().height = height * 2 / 3;
                lockIcon.getLayoutParams().width = lockIcon.getLayoutParams().height * 116 / 160;
                lockIcon.setVisibility(View.VISIBLE);
            }

            listCategoryLayout.addView(view);
        }

        Button btnFeaturedGames = findViewById(R.id.btnFeaturedGames);
        SharedPreferences sp = getSharedPreferences("apprater", MODE_PRIVATE);
        long launchCount = sp.getLong("launch_count", 0);
        // Featured games appears only from launch_count 5 on; the count defaults to 0.
        if (launchCount < 5) {
            btnFeaturedGames.setVisibility(View.GONE);
        } else {
            btnFeaturedGames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFeaturedGames();
                }
            });
        }
    }

    /**
     * Switches the screen from banners to the grid for one category; an empty key calls
     * launchPicker instead of building a grid.
     */
    private void showCategoryPhotos(final CategoryItem item) {
        final String folder = item.key;

        if (folder.equals("")) {
            launchPicker(false);
            return;
        }

        final ArrayList<ListUtils> items = ListUtils.loadList(this, folder + ".xml");
        int freeCount = getResources().getInteger(getResources().getIdentifier(folder, "integer", getPackageName()));
        int unlockedCount = Math.max(this.settings.getInt(folder), freeCount);
        // Shows the first unlocked items in list order, capped at the list size; full-option users
        // see every item. With 40 items, free 5 and saved 15, the grid shows items 0 to 14.
        int visibleCount = Math.min(items.size(), unlockedCount);
        if (isFullOptionUnlocked()) {
            visibleCount = items.size();
        }
        final ArrayList<ListUtils> visibleItems = new ArrayList<>(items.subList(0, visibleCount));

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(item.title);

        // When items remain hidden, one add-more tile object is placed at both the start and the
        // end of the grid; the click handler recognises it by its asset URL at either position.
        if (visibleItems.size() < items.size()) {
            ListUtils addMoreItem = new ListUtils();
            addMoreItem.previewUrl = "file:///android_asset/Shape/btn_addmore.png";
            addMoreItem.imageUrl = "file:///android_asset/Shape/btn_addmore.png";
            visibleItems.add(addMoreItem);
            visibleItems.add(0, addMoreItem);
        }

        // onKeyDown checks the grid's visibility set here to decide that Back returns to the
        // banner list.
        findViewById(R.id.listCategory).setVisibility(View.GONE);

        GridView photoGrid = findViewById(R.id.galleryGridView);
        photoGrid.setVisibility(View.VISIBLE);

        int drawerMargin = (int) (StoreHelper.getDensity(this) * 10);
        photoGrid.setHorizontalSpacing(drawerMargin);
        photoGrid.setVerticalSpacing(drawerMargin);

        int size = (getResources().getDisplayMetrics().widthPixels - 20) / 3;
        photoGrid.setAdapter(new ImageGridAdapter(this, ListUtils.toUrlList(visibleItems), new AbsListView.LayoutParams(size, size), 0, false));
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are resolved from visibleItems, so its order must stay identical to the URL
                // list given to the adapter.
                if (visibleItems.get(position).imageUrl.equals("NATIVE_ADS")) return;
                if (visibleItems.get(position).imageUrl.equals("file:///android_asset/Shape/btn_addmore.png")) {
                    showRewardThenLoad(item, items, false, null);
                    return;
                }

                String imageUrl = visibleItems.get(position).imageUrl;

                int photoStyle = getIntent().getExtras().getInt("PhotoStyle");
                // PhotoStyle 0 is logged as a frame, any other value as a card.
                if (photoStyle == 0) {
                    logAnalyticsEvent("use_sticker", "frame", FontLoader.getFileName(imageUrl));
                } else {
                    logAnalyticsEvent("use_sticker", "card", FontLoader.getFileName(imageUrl));
                }

                // Bundled asset images open directly; other URLs go through loadCachedOrDownload,
                // and MainActivity opens with the path its callback reports.
                if (imageUrl.contains("file:///android_asset")) {
                    openMainWithSelection(folder, imageUrl, item);
                } else {
                    loadCachedOrDownload(imageUrl, new StringCallback() {
                        @Override
                        public void onResult(String downloadedPath) {
                            openMainWithSelection(folder, downloadedPath, item);
                        }
                    });
                }
            }
        });
    }

    /**
     * Offers a rewarded view that unlocks the next batch of a category, previewing that batch
     * first. The batch is 10 items, or 25 when nothing is unlocked yet; with free 5, saved 0 and
     * 40 items it previews items 5 to 14.
     */
    final void showRewardThenLoad(final CategoryItem item, final ArrayList<ListUtils> items, final boolean isUnlock, final ImageView lockIcon) {
        String format = getUnlockText(isUnlock);
        String text = String.format(format, item.title);

        // Get next photos
        int freeCount = getResources().getInteger(getResources().getIdentifier(item.key, "integer", getPackageName()));
        int unlockedCount = Math.max(this.settings.getInt(item.key), freeCount);
        int rewardCount = 10;
        if (unlockedCount == 0) {
            rewardCount = 25;
        }
        final int reward = rewardCount;
        ArrayList<ListUtils> listRewards = new ArrayList<>(items.subList(unlockedCount, Math.min(unlockedCount + rewardCount, items.size())));
        showStickerDownloadMore(text, ListUtils.toUrlList(listRewards), new ActionCallback() {
            @Override
            public void onComplete() {
                // The unlocked count is read again when the reward completes, so the new total
                // builds on the stored value at that moment and is capped at the list size: 5 + 10
                // = 15 here, 40 at most.
                int freeCount = getResources().getInteger(getResources().getIdentifier(item.key, "integer", getPackageName()));
                int unlockedCount = Math.max(SelectCategoryPhotoActivity.this.settings.getInt(item.key), freeCount);
                int newCount = Math.min(unlockedCount + reward, items.size());
                settings.putInt(item.key, newCount);
                SelectCategoryPhotoActivity.this.settings.save();

                // Only the unlock path hides the lock icon; the add-more path passes null for it.
                if (isUnlock && lockIcon != null) {
                    lockIcon.setVisibility(View.GONE);
                }
                // Rebuilding the grid from the saved count shows the new items at once and takes a
                // just-unlocked category straight into its grid.
                showCategoryPhotos(item);
                logAnalyticsEvent("video_reward", "type", "select_category_more");
            }
        });
    }

    private void unlockCategory(final CategoryItem item, final ImageView lockIcon) {
        // The item list is loaded only to size the reward batch; passing true selects the
        // lock-specific prompt.
        ArrayList<ListUtils> items = ListUtils.loadList(this,item.key + ".xml");
        showRewardThenLoad(item, items, true, lockIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category_photo);

        requestConsentIfNeeded();

        setupCategories();

        Random rand = new Random();
        int roll = rand.nextInt(10);
        // nextInt(10) equals 2 on about one open in ten, which schedules an interstitial.
        if (roll == 2) {
            scheduleInterstitial();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open tooltip first, then leaves the grid for the banner list, and
            // only from the list returns to HomeActivity.
            if (tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
                tooltip = null;
            } else if (findViewById(R.id.galleryGridView).getVisibility() == View.VISIBLE) {
                findViewById(R.id.listCategory).setVisibility(View.VISIBLE);
                findViewById(R.id.galleryGridView).setVisibility(View.GONE);
                String folder = getIntent().getExtras().getString("Folder");
                TextView txtTitle = findViewById(R.id.txtTitle);
                if ("SingleFrame".equals(folder)) {
                    txtTitle.setText(R.string.home_button_single_frame);
                } else if ("DoubleFrame".equals(folder)) {
                    txtTitle.setText(R.string.home_button_double_frame);
                } else if ("TextOnPhoto".equals(folder)) {
                    txtTitle.setText(R.string.home_button_write_text);
                } else if ("GreetingCard".equals(folder)) {
                    txtTitle.setText(R.string.home_button_greetingcard);
                } else {
                    txtTitle.setText(R.string.home_button_card);
                }
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("GoHome", true);
                startActivity(intent);
                this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
