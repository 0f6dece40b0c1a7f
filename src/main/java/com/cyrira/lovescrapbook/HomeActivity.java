/*
 * Home screen that sends each button tap to one of the app's editors or to an outside store page.
 * Some handlers start the next activity at once with Folder, PhotoStyle and CategoryName extras
 * and then finish. Others only record photoStyle, extraSetting, maskPath and selectedView, then
 * open the gallery picker inherited from MediaActivity. When images come back, onPicked packs
 * those recorded fields into an intent for MainActivity, so a handler must set them before it
 * calls the picker. A launch count read from the "apprater" preferences decides whether the
 * featured games button and promo table are shown, and whether the returning-launch and exit flows
 * run.
 */
package com.cyrira.lovescrapbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import utils.AdController;
import utils.AnalyticsTracker;
import utils.FontHelper;
import utils.FontLoader;
import utils.LaunchHelper;
import utils.StoreHelper;

public class HomeActivity extends MediaActivity {

    /**
     * Set to this in onCreate; the AdController and the empty-saved toast take it in place of
     * this.
     */
    private Activity hostActivity;
    /**
     * The button last tapped, kept so onResume and onPickCancelled can undo its highlight. Not
     * every handler sets it, so a reset can reach a button tapped earlier.
     */
    private View selectedView;
    /**
     * Color.parseColor("#ffffff") yields opaque white, the un-highlighted button background.
     */
    private int     defaultBackgroundColor = Color.parseColor("#ffffff");
    /**
     * Loaded from a color resource in onCreate; it stays 0 until then, so taps must not come
     * before onCreate.
     */
    private int     activeColor;
    /**
     * Style code sent to MainActivity. onPicked adds a folder or category only for 4, 6, 7 and 8;
     * the picker handlers here set 2, 3, 4, 6 and 8.
     */
    private int photoStyle;
    /**
     * Changes only when a handler assigns it. onPhotoGridClick and onArtCollageClick leave the
     * previous value in place, and onPicked still sends it.
     */
    private int extraSetting = 0;
    /**
     * Sent only when photoStyle is 6 and extraSetting is 13; otherwise it keeps its last value
     * unused.
     */
    private String maskPath;

    /**
     * Created in onCreate after initViews; onExitRequested needs it to be non-null.
     */
    private AdController   adController;
    /**
     * Hides the featured games button and the promo table until the app has been launched at least
     * 5 times. A missing count reads as 0, so a first run hides both. With a count of 4 both stay
     * hidden; with 5 the button is shown and wired to showFeaturedGames.
     */
    private void initViews() {
        StoreHelper.loadSaved(this);
        FontHelper.applyFont(findViewById(R.id.txtTitle), this);
        final Button    btnFeaturedGames = findViewById(R.id.btnFeaturedGames);
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        long appLaunchCount = prefs.getLong("launch_count", 0);
        if (appLaunchCount < 5){
            btnFeaturedGames.setVisibility(View.GONE);
        }
        else {
            btnFeaturedGames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFeaturedGames();
                }
            });
        }
        TableLayout promoApps = findViewById(R.id.tablePrApps);
        if (appLaunchCount < 5){
            promoApps.setVisibility(View.GONE);
        }
    }
    /**
     * Undoes the highlight and forgets the view, so a later onResume leaves that button alone.
     */
    @Override
    public void onPickCancelled() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultBackgroundColor);
            selectedView = null;
        }
    }

    /**
     * Builds the MainActivity intent from the fields the launching handler recorded. For example,
     * onCloudScrapbookClick leaves photoStyle 6 and extraSetting 13, so the intent gets Folder
     * "FreeStyleBg", CategoryName "Scrapbook" and its mask path as MASK_INDEX. Styles 2 and 3 get
     * only the three common extras.
     */
    @Override
    protected void onPicked(String[] uris) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PhotoStyle", photoStyle);
        intent.putExtra("ExtraSetting", extraSetting);
        intent.putExtra("SelectedImages", uris);
        if (photoStyle == 6) {
            intent.putExtra("Folder", "FreeStyleBg");
            intent.putExtra("CategoryName", "Scrapbook");
            // Handlers that set extraSetting to 10, 11 or 0 with style 6 get no mask extra.
            if (extraSetting == 13){
                intent.putExtra("MASK_INDEX", maskPath);
            }
        }
        else if (photoStyle == 4) {
            intent.putExtra("Folder", "FreeStyleBg");
            intent.putExtra("CategoryName", "Free Style");
        }
        else if (photoStyle == 7){
            intent.putExtra("Folder", "PIP");
            intent.putExtra("CategoryName", getString(R.string.home_button_pip));
        }
        else if (photoStyle == 8){
            // Style 8 sends a category but no Folder extra.
            intent.putExtra("CategoryName", getString(R.string.art_collage));
        }
        startActivity(intent);
        // Finishing takes Home off the back stack; other screens re-enter it with a fresh start.
        finish();
    }

    /**
     * Schedules an interstitial with false, then shows featured games when the launch count is a
     * positive multiple of 4. This method does not finish the activity.
     */
    public void onExitRequested() {
        adController.scheduleInterstitial(false);

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        long appLaunchCount = prefs.getLong("launch_count", 0);
        // Counts 4, 8 and 12 show the games; counts 0 to 3 and 5 do not.
        if (appLaunchCount >= 4 && (appLaunchCount % 4) == 0) {
            showFeaturedGames();
        }
    }

    /**
     * The same pattern runs in the Art1, Art2, Art3, ArtSquare, Cloud, Flower, Map, NewHeart1 to
     * NewHeart6, PaintedHeart, Puzzle, Rectangle and WaterDrop handlers. Each sets style 6 and
     * extra 13, records a single-hole mask asset and opens the picker for up to 9 images. onPicked
     * then forwards the mask.
     */
    public void onAppleScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "AppleScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_47.png";
        launchPicker(true);
    }

    public void onArt1ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "Art1Scrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_01.png";
        launchPicker(true);
    }

    public void onArt2ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "Art2Scrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_04.png";
        launchPicker(true);
    }

    public void onArt3ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "Art3Scrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_15.png";
        launchPicker(true);
    }

    /**
     * Highlights the button and uses style 8. The picker is limited to 4 images, which still
     * allows multiple selection because 4 is more than 1.
     */
    public void onArtCollageClick(View view) {
        view.setBackgroundColor(activeColor);
        logAnalyticsEvent("home_activity", "photo", "ArtCollage");
        selectedView = view;
        photoStyle = 8;
        launchPickerWithCount(4);
    }

    public void onArtScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "ArtScrapbook");
        selectedView = view;
        photoStyle = 6;
        // Extra 11 sends no mask, because onPicked forwards one only for extra 13.
        extraSetting = 11;
        launchPicker(true);
    }

    public void onArtSquareScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "ArtSquareScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_11.png";
        launchPicker(true);
    }

    /**
     * Skips the picker and opens SelectPhotoActivity directly with style 1. The category name is
     * the text of the tapped view's second child, so the layout must put a TextView at index 1, or
     * the cast throws.
     */
    public void onBookCardClick(View view) {
        view.setBackgroundColor(activeColor);
        logAnalyticsEvent("home_activity", "photo", "Book");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "BookPhoto");
        intent.putExtra("PhotoStyle", 1);
        if (view instanceof ViewGroup) {
            intent.putExtra("CategoryName", ((TextView) ((ViewGroup) view).getChildAt(1)).getText());
        }
        startActivity(intent);
        finish();
    }

    public void onCloudScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "CloudScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_22.png";
        launchPicker(true);
    }

    /**
     * Store-link handlers set both the highlight and selectedView, so onResume clears the
     * highlight when the user comes back from the store. onCreativeCardAppClick,
     * onGoodNightPicsAppClick and onLovePhotoAppClick work the same way.
     */
    public void onCookieStarGameClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "cookie_star_game");
        selectedView = view;
        StoreHelper.openStoreLink(this, "id=com.demogroup.cookiestar");
    }

    /**
     * Consent is requested once the layout is set. The launch bracket from LaunchHelper runs only
     * on a fresh start, when the GoHome extra is absent or false. activeColor must be loaded
     * before any tap can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        requestConsentIfNeeded();

        this.hostActivity = this;
        Boolean hasLaunchedHome = getIntent().getBooleanExtra("GoHome", false);
        if (!hasLaunchedHome){
            LaunchHelper.beginLaunch(this);
        }
        this.activeColor = ContextCompat.getColor(this, R.color.home_button_active);
        new AnalyticsTracker(this);
        initViews();
        this.adController = new AdController(this.hostActivity);
        this.adController.init();

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        long appLaunchCount = prefs.getLong("launch_count", 0);

        if (FontHelper.isReady(this)){
            // The returning-launch flow runs only when FontHelper reports ready, and only on a
            // GoHome return or a count of at least 4. A fresh start with count 3 skips it; with
            // count 4 it runs.
            if (hasLaunchedHome || appLaunchCount >= 4) {
                handleReturningLaunch();
            }
        }

        if (!hasLaunchedHome) {
            LaunchHelper.endLaunch(this);
        }
    }



    public void onCreativeCardAppClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "creative_card_app");
        selectedView = view;
        StoreHelper.openStoreLink(this, "id=com.samplestudio.christmascard");
    }

    /**
     * Sets photoStyle and extraSetting to 0 even though this path sends its own PhotoStyle 0 and
     * never reaches onPicked. The category name comes from child 1, as in onBookCardClick.
     */
    public void onDoubleBookFrameClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "DoubleBookFrame");
        photoStyle = 0;
        extraSetting = 0;
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        if (view instanceof ViewGroup) {
            intent.putExtra("CategoryName", ((TextView) ((ViewGroup) view).getChildAt(1)).getText());
        }
        intent.putExtra("Folder", "DoubleBookFrame");
        intent.putExtra("PhotoStyle", 0);
        startActivity(intent);
        finish();
    }

    public void onFlowerScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "FlowerScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_57.png";
        launchPicker(true);
    }

    @Override
    public void onFreeAppsClick(View view) {
        view.setBackgroundColor(activeColor);
        logAnalyticsEvent("home_activity", "photo", "free_game");
        selectedView = view;
        StoreHelper.openDeveloperPage(this, "SampleStudio");
    }

    /**
     * Skips the picker and hands MainActivity one bundled background asset as the only selected
     * image, with style 10.
     */
    public void onFreeStyleClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "FreeStyle");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SelectedImages", new String[]{"file:///android_asset/FreeStyleBg/Large/FreeStyleBg01.png"});
        intent.putExtra("PhotoStyle", 10);
        intent.putExtra("Folder", "FreeStyleBg");
        intent.putExtra("CategoryName", "Free Style");
        startActivity(intent);
        finish();
    }

    public void onGoodNightPicsAppClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "good_night_app");
        selectedView = view;
        StoreHelper.openStoreLink(this, "id=com.demolabs.goodnightpics");
    }

    public void onHeartScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "HeartScrapbook");
        selectedView = view;
        photoStyle = 6;
        // Extra 10 with style 6 sends no mask.
        extraSetting = 10;
        launchPicker(true);
    }

    /**
     * Back first closes an open tooltip and only a second press goes to onExitRequested.
     * Returning true stops the default Back from finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
                tooltip = null;
            }
            else {
                onExitRequested();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLovePhotoAppClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "love_photo_app");
        selectedView = view;
        StoreHelper.openStoreLink(this, "id=com.samplestudio.loveframe");
    }

    public void onMapScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "MapScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_50.png";
        launchPicker(true);
    }

    public void onNewHeart1ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "NewHeart1");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtScrapbook_03.png";
        launchPicker(true);
    }

    public void onNewHeart2ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "NewHeart2");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtScrapbook_04.png";
        launchPicker(true);
    }

    public void onNewHeart3ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "NewHeart3");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtScrapbook_08.png";
        launchPicker(true);
    }

    public void onNewHeart4ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "NewHeart4");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtScrapbook_15.png";
        launchPicker(true);
    }

    public void onNewHeart5ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "NewHeart5");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtScrapbook_20.png";
        launchPicker(true);
    }

    public void onNewHeart6ScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "NewHeart6");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtScrapbook_23.png";
        launchPicker(true);
    }


    /**
     * Opens saved photos only when FontLoader reports something saved. Otherwise a long toast is
     * shown and the highlight undone at once.
     */
    public void onOpenSavePhoto(View view) {
        // The highlight is set first and removed in the else branch, because no screen change
        // follows the toast.
        view.setBackgroundColor(this.activeColor);
        if (FontLoader.hasSaved(StoreHelper.loadSaved(this))){
            Intent savedPhotoIntent = new Intent(this, SavedPhotosActivity.class);
            startActivity(savedPhotoIntent);
            finish();
        }
        else {
            Toast.makeText(this, this.hostActivity.getString(R.string.empty_saved_photo), Toast.LENGTH_LONG).show();
            view.setBackgroundColor(defaultBackgroundColor);
        }
    }

    /**
     * Opens SelectPhotoActivity with style 7 and a fixed "PIP" category, without the picker.
     */
    public void onPIPFrameClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "PIP");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "PIP");
        intent.putExtra("CategoryName", "PIP");
        intent.putExtra("PhotoStyle", 7);
        startActivity(intent);
        finish();
    }

    public void onPaintedHeartScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "PaintedHeartScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_13.png";
        launchPicker(true);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Uses single selection, and extra 0 is set, so onPicked sends only the common extras.
     */
    public void onPhotoEditorClick(View view) {
        view.setBackgroundColor(activeColor);
        logAnalyticsEvent("home_activity", "photo", "Editor");
        selectedView = view;
        photoStyle = 3;
        extraSetting = 0;
        launchPicker(false);
    }

    /**
     * Style 2 with up to 9 images; extraSetting keeps whatever the last handler set.
     */
    public void onPhotoGridClick(View view) {
        view.setBackgroundColor(activeColor);
        logAnalyticsEvent("home_activity", "photo", "Collage");
        selectedView = view;
        photoStyle = 2;
        launchPicker(true);
    }

    /**
     * Style 4 takes onPicked's "Free Style" branch with folder FreeStyleBg.
     */
    public void onPictureFrameClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "PictureFrame");
        selectedView = view;
        photoStyle = 4;
        extraSetting = 0;
        launchPicker(true);
    }

    public void onPuzzleScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "PuzzleScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_21.png";
        launchPicker(true);
    }

    public void onRectangleScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "RectangleScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_32.png";
        launchPicker(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after a return from a store page or the picker. selectedView is not cleared here,
        // so each later resume repaints the same view.
        if (selectedView != null) {
            selectedView.setBackgroundColor(defaultBackgroundColor);
        }
    }

    /**
     * Same flow as onBookCardClick, but with the RomanticScrapbookCard folder.
     */
    public void onRomanticCardClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "RomanticCard");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "RomanticScrapbookCard");
        intent.putExtra("PhotoStyle", 1);
        if (view instanceof ViewGroup) {
            intent.putExtra("CategoryName", ((TextView) ((ViewGroup) view).getChildAt(1)).getText());
        }
        startActivity(intent);
        finish();
    }

    public void onScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "ClassicScrapbook");
        selectedView = view;
        photoStyle = 6;
        // Extra 0 gives the plain Scrapbook category with no mask.
        extraSetting = 0;
        launchPicker(true);
    }

    /**
     * Same flow as onDoubleBookFrameClick, but with the SingleBookFrame folder.
     */
    public void onSingleBookFrameClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "SingleBookFrame");
        photoStyle = 0;
        extraSetting = 0;
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        if (view instanceof ViewGroup) {
            intent.putExtra("CategoryName", ((TextView) ((ViewGroup) view).getChildAt(1)).getText());
        }
        intent.putExtra("Folder", "SingleBookFrame");
        intent.putExtra("PhotoStyle", 0);
        startActivity(intent);
        finish();
    }

    public void onTextOnPhotoClick(View view) {
        view.setBackgroundColor(this.activeColor);
        logAnalyticsEvent("home_activity", "photo", "TextOnPhoto");
        // Goes to SelectCategoryPhotoActivity with no CategoryName extra.
        Intent intent = new Intent(this, SelectCategoryPhotoActivity.class);
        intent.putExtra("Folder", "TextOnPhoto");
        intent.putExtra("PhotoStyle", 1);
        startActivity(intent);
        finish();
    }

    public void onWaterDropScrapbookClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "WaterDropScrapbook");
        selectedView = view;
        photoStyle = 6;
        extraSetting = 13;
        maskPath = "file:///android_asset/ArtScrapbook/Large/ArtCollage_1Hole_07.png";
        launchPicker(true);
    }

    public void onWhiteFrameClick(View view) {
        logAnalyticsEvent("home_activity", "photo", "WhiteFrame");
        selectedView = view;
        photoStyle = 4;
        // Style 4 with extra 12: onPicked uses the style-4 branch and forwards 12 unchanged.
        extraSetting = 12;
        launchPicker(true);
    }


}
