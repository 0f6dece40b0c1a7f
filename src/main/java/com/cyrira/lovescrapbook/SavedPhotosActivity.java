/*
 * Shows the app's saved images in a three-column grid and opens one in DetailActivity on tap.
 * onCreate loads the saved paths, filters them through FontLoader, then builds the grid from that
 * list, which the click handler also indexes, so grid position and list position must match. Back
 * leads to HomeActivity instead of the previous screen.
 */
package com.cyrira.lovescrapbook;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Random;

public class SavedPhotosActivity extends BaseActivity {
    private Activity activity;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photos);
        requestConsentIfNeeded();
        activity = this;

        images = StoreHelper.getSavedImagePaths(this);
        images = FontLoader.filterImagePaths(images);

        setupGallery();

        if (!isAdsRemoved()) {
            Random rand = new Random();
            // nextInt(10) gives 0 to 9, so the interstitial is scheduled on about one open in ten,
            // and never once ads are removed.
            int roll = rand.nextInt(10);
            if (roll == 2) {
                scheduleInterstitial();
            }
        }
    }

    private void setupGallery() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        FontHelper.applyFont(txtTitle, this);

        GridView photoGrid = findViewById(R.id.galleryGridView);

        // Cell side is a third of the screen width after 20 px is taken off; a 1080 px screen
        // gives (1080 - 20) / 3 = 353 px squares.
        int size = (getResources().getDisplayMetrics().widthPixels - 20) / 3;

        photoGrid.setAdapter(new ImageGridAdapter(this, images, new AbsListView.LayoutParams(size, size), R.drawable.image_border, false));
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (images==null || images.isEmpty()) return;
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("ImagePath", images.get(position));
                activity.startActivity(intent);
                // This screen finishes after launching the detail view, so it is not left on the
                // back stack.
                activity.finish();
            }
        });

        Button btnFeaturedGames = findViewById(R.id.btnFeaturedGames);
        SharedPreferences sp = getSharedPreferences("apprater", MODE_PRIVATE);
        long launchCount = sp.getLong("launch_count", 0);
        // launch_count in the apprater preferences defaults to 0; the featured-games button stays
        // hidden for the first three launches (counts 0 to 2).
        if (launchCount < 3) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeActivity.class);
            // GoHome is passed to HomeActivity, and this screen finishes so Back from there does
            // not return to it.
            intent.putExtra("GoHome", true);
            startActivity(intent);
            this.finish();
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
