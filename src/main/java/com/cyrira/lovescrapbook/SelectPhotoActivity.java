/*
 * Shows one category's photos as a grid, lets a rewarded view unlock more, and sends the chosen
 * photo to MainActivity. setupPhotos loads the list named by the Folder extra into the photos
 * field before loadPhotoGrid reads it, and the reward callback later rebuilds the grid from that
 * same field. The visible count is the larger of an integer resource named by the folder and a
 * saved count in settings.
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
import android.widget.TextView;

import utils.FontHelper;
import utils.FontLoader;
import utils.StoreHelper;

import u2.ImageGridAdapter;

import w2.ActionCallback;
import w2.ListUtils;
import w2.StringCallback;

import java.util.ArrayList;
import java.util.Random;

public class SelectPhotoActivity extends BaseActivity {
    /**
     * Full item list for the folder, set in setupPhotos and shared by the grid builder and the
     * reward offer.
     */
    ArrayList<ListUtils> photos;

    private void loadPhotoGrid(final String folder) {
        int freeCount = getResources().getInteger(getResources().getIdentifier(folder, "integer", getPackageName()));
        int unlockedCount = Math.max(this.settings.getInt(folder), freeCount);
        int visibleCount = unlockedCount;
        // Full-option users see every photo regardless of saved counts.
        if (isFullOptionUnlocked()) {
            visibleCount = photos.size();
        }
        final ArrayList<ListUtils> visible = new ArrayList<ListUtils>(photos.subList(0, visibleCount));

        // While photos remain hidden, the same add-more tile is added at both ends of the grid;
        // the click handler recognises it by its asset URL.
        if (visible.size() < photos.size()) {
            ListUtils addMoreItem = new ListUtils();
            addMoreItem.previewUrl = "file:///android_asset/Shape/btn_addmore.png";
            addMoreItem.imageUrl = "file:///android_asset/Shape/btn_addmore.png";
            visible.add(addMoreItem);
            visible.add(0, addMoreItem);
        }

        GridView photoGrid = findViewById(R.id.galleryGridView);
        photoGrid.setVisibility(View.VISIBLE);

        int drawerMargin = (int) (StoreHelper.getDensity(this) * 10);
        photoGrid.setHorizontalSpacing(drawerMargin);
        photoGrid.setVerticalSpacing(drawerMargin);

        int size = (getResources().getDisplayMetrics().widthPixels - 20) / 3;
        photoGrid.setAdapter(new ImageGridAdapter(this, ListUtils.toUrlList(visible), new AbsListView.LayoutParams(size, size), 0, false));
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtTitle = findViewById(R.id.txtTitle);
                if (visible.get(position).imageUrl.equals("file:///android_asset/Shape/btn_addmore.png")) {
                    // The category name for the reward prompt is read from the title view, which
                    // setupPhotos filled from the CategoryName extra.
                    showRewardForMorePhotos(folder, txtTitle.getText().toString(), photos);
                    return;
                }

                String imageUrl = visible.get(position).imageUrl;
                String secondaryUrl = visible.get(position).secondaryUrl;

                logAnalyticsEvent("use_sticker", "frame", FontLoader.getFileName(imageUrl));

                if (imageUrl.contains("file:///android_asset")) {
                    openMainWithSelection(folder,imageUrl);
                } else {
                    loadCachedOrDownload(imageUrl, new StringCallback() {
                        @Override
                        public void onResult(String downloadedPath) {
                            // With a secondary URL, that file is fetched after the first and
                            // MainActivity opens only once both callbacks have run; only the first
                            // path is passed on.
                            if (secondaryUrl==null || secondaryUrl.equals("")) {
                                openMainWithSelection(folder,downloadedPath);
                            } else {
                                loadCachedOrDownload(secondaryUrl, new StringCallback() {
                                    @Override
                                    public void onResult(String downloadedBgPath) {
                                        openMainWithSelection(folder,downloadedPath);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    final void openMainWithSelection(String folder, String imageUrl) {
        TextView txtTitle = findViewById(R.id.txtTitle);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Folder", folder);
        // CategoryName is taken from the on-screen title, which setupPhotos set from the incoming
        // extra.
        intent.putExtra("CategoryName", txtTitle.getText().toString());
        intent.putExtra("PhotoStyle", getIntent().getExtras().getInt("PhotoStyle"));
        intent.putExtra("SelectedImages", new String[] {imageUrl});
        startActivity(intent);
        finish();
    }

    private void setupPhotos() {
        String folder = getIntent().getExtras().getString("Folder");

        TextView txtTitle = findViewById(R.id.txtTitle);
        FontHelper.applyFont(txtTitle, this);
        txtTitle.setText(getIntent().getExtras().getString("CategoryName"));

        photos = ListUtils.loadList(this, folder + ".xml");
        loadPhotoGrid(folder);

        Button btnFeaturedGames = findViewById(R.id.btnFeaturedGames);
        SharedPreferences sp = getSharedPreferences("apprater", MODE_PRIVATE);
        long launchCount = sp.getLong("launch_count", 0);
        // The featured-games button stays hidden until launch_count in the apprater preferences
        // reaches 5.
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
     * Offers a rewarded view for the next ten photos of a folder; style 1 uses the card prompt,
     * other styles the frame prompt. With free 8, nothing saved and 30 photos it previews photos 8
     * to 17.
     */
    final void showRewardForMorePhotos(final String folder, final String categoryName, final ArrayList<ListUtils> items) {
        int photoStyle = getIntent().getExtras().getInt("PhotoStyle");
        String format;
        if (photoStyle == 1) {
            format = getResources().getString(R.string.card_download_more);
        } else {
            format = getResources().getString(R.string.frame_download_more);
        }
        String text = String.format(format, categoryName);

        int freeCount = getResources().getInteger(getResources().getIdentifier(folder, "integer", getPackageName()));
        final int unlockedCount = Math.max(this.settings.getInt(folder), freeCount);
        ArrayList<ListUtils> listRewards = new ArrayList<>(items.subList(unlockedCount, Math.min(unlockedCount + 10, items.size())));
        showStickerDownloadMore(text, ListUtils.toUrlList(listRewards), new ActionCallback() {
            @Override
            public void onComplete() {
                // Uses the count captured when the offer opened rather than a fresh read, then
                // caps at the list size: 8 + 10 = 18 here.
                int newCount = Math.min(unlockedCount + 10, items.size());
                settings.putInt(folder, newCount);
                settings.save();

                // Rebuilding from the photos field picks up the new saved count and replaces the
                // adapter and click listener.
                loadPhotoGrid(folder);
                logAnalyticsEvent("video_reward", "type", "select_photo_more");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        requestConsentIfNeeded();
        setupPhotos();

        Random rand = new Random();
        int roll = rand.nextInt(10);
        // nextInt(10) equals 2 about one time in ten, which schedules an interstitial.
        if (roll == 2) {
            scheduleInterstitial();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back dismisses an open tooltip first; otherwise it returns to HomeActivity with
            // GoHome set and finishes.
            if (tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
                tooltip = null;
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
}
