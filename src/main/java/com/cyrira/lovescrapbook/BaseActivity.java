package com.cyrira.lovescrapbook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import u2.ImageGridAdapter;

import utils.AdController;
import utils.AnalyticsTracker;
import utils.BillingManager;
import utils.ConsentManager;
import utils.FontLoader;
import utils.StoreHelper;

import w2.ActionCallback;
import w2.StringCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Parent of the app's screens: stored settings, the tooltip that Back closes, ads, analytics,
 * purchases, reward offers and cached downloads.
 */
public abstract class BaseActivity extends FragmentActivity {
    static final String DEVELOPER = "SampleStudio";

    Settings settings;
    PopupWindow tooltip;

    /**
     * Integer settings kept in the app's preferences. putInt collects changes until save.
     */
    public static class Settings {
        private final SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        Settings(Context context) {
            prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        public int getInt(String key) {
            return prefs.getInt(key, 0);
        }

        public void putInt(String key, int value) {
            if (editor == null) {
                editor = prefs.edit();
            }
            editor.putInt(key, value);
        }

        public void save() {
            if (editor != null) {
                editor.apply();
                editor = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new Settings(this);
    }

    public void requestConsentIfNeeded() {
        ConsentManager.requestIfNeeded(this);
    }

    public void logAnalyticsEvent(String category, String action, String label) {
        AnalyticsTracker.logEvent(category, action, label);
    }

    /**
     * Opens the developer's page in the app store.
     */
    public void showFeaturedGames() {
        StoreHelper.openDeveloperPage(this, DEVELOPER);
    }

    public void onFreeAppsClick(View view) {
        showFeaturedGames();
    }

    public boolean isFullOptionUnlocked() {
        return BillingManager.isFullOptionUnlocked();
    }

    public boolean isAdsRemoved() {
        return BillingManager.isAdsRemoved();
    }

    public void scheduleInterstitial() {
        new AdController(this).scheduleInterstitial(false);
    }

    /**
     * Run by Home on a return to it, or from the fourth launch on: schedules an interstitial.
     */
    public void handleReturningLaunch() {
        scheduleInterstitial();
    }

    /**
     * A dialog with the offer text above the offered content. Confirming plays the rewarded
     * video, and the reward runs onReward.
     */
    void showRewardOffer(String text, View offered, final Runnable onReward) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText(text);
        message.setPadding(30, 30, 30, 10);
        layout.addView(message);
        layout.addView(offered);
        new AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton(R.string.watch_video, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AdController(BaseActivity.this).showRewardedVideo(onReward);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Offers the previews for a rewarded video; the reward calls back.
     */
    public void showStickerDownloadMore(String text, ArrayList<String> previews, final ActionCallback callback) {
        GridView grid = new GridView(this);
        grid.setNumColumns(5);
        int size = getResources().getDisplayMetrics().widthPixels / 6;
        grid.setAdapter(new ImageGridAdapter(this, previews, new AbsListView.LayoutParams(size, size), 0, false));
        showRewardOffer(text, grid, new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    /**
     * Hands the local copy of a URL to the callback, downloading it first when it isn't there.
     */
    public void loadCachedOrDownload(String url, final StringCallback callback) {
        File folder = FontLoader.isExternalStorageAvailable() ? getExternalFilesDir(null) : getFilesDir();
        final File local = new File(folder, FontLoader.getLocalFileName(url));
        if (local.exists()) {
            callback.onResult(local.getPath());
            return;
        }
        new ImageDownloadTask(this, url, new ImageDownloadTask.DownloadListener() {
            @Override
            public void onComplete() {
                callback.onResult(local.getPath());
            }
        }).execute(url);
    }
}
