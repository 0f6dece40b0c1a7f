/*
 * Builds the photo editor from intent extras and connects the tool panels to the canvas. onCreate
 * loads the chosen images into the BlurImageView's sticker view, then creates the effect, filter
 * and font pagers through typePages and fills the sticker grid and message tabs from assets. The
 * panels array is filled at the end of onCreate and is the state showPanel switches, so the tool
 * click handlers need onCreate to have run first. How many stickers show and which message tabs
 * are locked depend on values read from settings. Saving renders the canvas to a PNG, and Back
 * returns to HomeActivity.
 */
package com.cyrira.lovescrapbook;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragment.EffectSettingsFragment;
import app.fragment.FilterFragment;
import app.fragment.FontFragment;
import app.fragment.TabViewHelper;

import com.cyrira.components.BlurImageView;
import com.cyrira.components.ComboFilter;
import com.cyrira.components.IconTextSmartTab;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import common.ActionCallback;
import common.ListUtils;
import common.PickerCallback;
import common.StickerItem;

import u2.ImageGridAdapter;

import utils.AdController;
import utils.FontHelper;
import utils.StoreHelper;

/**
 * The editor. The first selected image is the canvas photo, a MASK_INDEX mask is the first
 * sticker over it and every further image is a sticker. The tool row opens the effect, filter,
 * text, sticker and message panels, which sit inside the canvas, and saves the canvas.
 */
public class MainActivity extends MediaActivity {
    /**
     * STICKER_KEY serves three roles: the asset folder listed for the catalogue, the name of the
     * integer resource holding the free count, and the settings key for the stored count.
     */
    static final String STICKER_KEY = "Sticker";
    /**
     * ADD_MORE is added as the last grid path only while some stickers are hidden. The grid click
     * handler treats it like any other path.
     */
    static final String ADD_MORE = "file:///android_asset/Shape/btn_addmore.png";

    /**
     * editMode comes from the PhotoStyle extra; getEditMode exposes it and onSaveClick logs it.
     */
    private int editMode;
    private BlurImageView canvas;
    private TextView canvasText;
    private ViewPager effectPager;
    /**
     * showPanel iterates this array, so a new panel must be added here to be hidden along with the
     * others.
     */
    private View[] panels;
    private AdController adController;
    /**
     * stickerItems is the full catalogue in sorted asset order; refreshStickers shows only a
     * prefix of it.
     */
    ArrayList<StickerItem> stickerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The extras must be present, because the reads below dereference them directly.
        Bundle extras = getIntent().getExtras();
        editMode = extras.getInt("PhotoStyle");
        String categoryName = extras.getString("CategoryName");
        // CategoryFolder takes precedence and Folder is the fallback; String.valueOf on the next
        // line logs a missing value as the text "null".
        String folder = extras.getString("CategoryFolder", extras.getString("Folder"));
        logAnalyticsEvent("main_activity", extras.getBoolean("IS_SELECT_LOCAL") ? "local" : String.valueOf(folder), String.valueOf(categoryName));

        TextView txtTitle = findViewById(R.id.txtTitle);
        FontHelper.applyFont(txtTitle, this);
        if (categoryName != null) {
            txtTitle.setText(categoryName);
        }

        canvas = findViewById(R.id.canvas);
        canvasText = findViewById(R.id.canvasText);
        String[] images = extras.getStringArray("SelectedImages");
        // The first entry is always the canvas photo, so the array must hold at least one path.
        canvas.setImageBitmap(loadBitmap(images[0]));
        String mask = extras.getString("MASK_INDEX");
        if (mask != null) {
            // The mask is added before every other sticker with fill set, so StickerView draws it
            // over the whole view first and later stickers draw on top of it.
            canvas.getStickerView().addSticker(new stickers.StickerItem(loadBitmap(mask), true));
        }
        // Starting at 1 skips the canvas photo. Every later image becomes a non-fill sticker that
        // StickerView offsets by its position.
        for (int i = 1; i < images.length; i++) {
            addSticker(loadBitmap(images[i]), null);
        }

        effectPager = findViewById(R.id.effectPager);
        // With four pages and a limit of three, every page stays within range of the current one,
        // so no effect page is destroyed once it has been created.
        effectPager.setOffscreenPageLimit(3);
        // The pages get types 0 to 3, the same numbers the effect tools carry as tags for
        // onEffectClick.
        effectPager.setAdapter(typePages(EffectSettingsFragment.class, 4));
        ComboFilter comboFilter = findViewById(R.id.comboFilter);
        comboFilter.getViewPager().setAdapter(typePages(FilterFragment.class, 2));
        setupText();
        setupStickers();
        setupMessages();
        panels = new View[] {effectPager, comboFilter, findViewById(R.id.textPanel), findViewById(R.id.stickerGrid), findViewById(R.id.messageTab)};

        adController = new AdController(this);
        adController.init();
    }

    /**
     * Reads an image given as an asset URL, a content URI, a media-store id or a file path.
     * Returns null when it can't be read.
     */
    Bitmap loadBitmap(String uri) {
        try {
            InputStream in;
            if (uri.startsWith("file:///android_asset/")) {
                in = getAssets().open(uri.substring("file:///android_asset/".length()));
            } else if (uri.startsWith("content://")) {
                in = getContentResolver().openInputStream(Uri.parse(uri));
            } else if (TextUtils.isDigitsOnly(uri)) {
                in = getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(uri)));
            } else {
                in = new FileInputStream(uri);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pages of a fragment class that reads its page number from the "type" argument.
     */
    private PagerAdapter typePages(final Class<? extends Fragment> page, final int count) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page's fragment and caps
        // the others at started.
        return new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The FragmentFactory creates the fragment by class name, so each page class needs
                // a public no-argument constructor. The position becomes its "type" argument; for
                // example, page 2 reads type 2.
                Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), page.getName());
                Bundle arguments = new Bundle();
                arguments.putInt("type", position);
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return count;
            }
        };
    }

    private void setupText() {
        EditText editText = findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is copied straight to the canvas text; the other two callbacks have no
                // work to do.
                canvasText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ViewPager fontPager = findViewById(R.id.fontPager);
        fontPager.setOffscreenPageLimit(1);
        fontPager.setAdapter(typePages(FontFragment.class, 2));
    }

    /**
     * The sticker catalogue is every image in the sticker asset folder.
     */
    private void setupStickers() {
        stickerItems = new ArrayList<>();
        try {
            // The names are sorted so the catalogue order is alphabetical and stable, which keeps
            // the visible prefix the same between runs.
            String[] names = getAssets().list(STICKER_KEY);
            Arrays.sort(names);
            for (String name : names) {
                stickerItems.add(new StickerItem("file:///android_asset/" + STICKER_KEY + "/" + name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ThumbSelectListener listener = new ThumbSelectListener(this, STICKER_KEY);
        GridView stickerGrid = findViewById(R.id.stickerGrid);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position's item is read as the path string the grid was built from in
                // refreshStickers.
                String path = (String) parent.getItemAtPosition(position);
                // The tapped path is loaded fresh and passed with the whole catalogue. No shared
                // bitmap exists here, so null is passed.
                listener.onThumbSelected(loadBitmap(path), path, stickerItems, null);
            }
        });
        refreshStickers();
    }

    /**
     * Shows the larger of the stored sticker count and the free count, and the add-more tile
     * while some stickers remain.
     */
    void refreshStickers() {
        // The free count is an integer resource found by name at run time.
        int free = getResources().getInteger(getResources().getIdentifier(STICKER_KEY, "integer", getPackageName()));
        // The visible count is the larger of the stored and free counts, capped at the catalogue
        // size. Example: free 10, stored 0, 30 stickers gives 10; stored 40 gives 30.
        int visible = Math.min(Math.max(settings.getInt(STICKER_KEY), free), stickerItems.size());
        ArrayList<String> paths = ListUtils.copyOf(stickerItems.subList(0, visible));
        // With 10 of 30 visible, the grid shows 11 tiles, the last being add-more; with all 30
        // visible, no tile is added.
        if (visible < stickerItems.size()) {
            paths.add(ADD_MORE);
        }
        // Six square tiles fit across the screen; for example, 1080 pixels wide gives 180-pixel
        // tiles.
        int size = getResources().getDisplayMetrics().widthPixels / 6;
        GridView stickerGrid = findViewById(R.id.stickerGrid);
        stickerGrid.setAdapter(new ImageGridAdapter(this, paths, new AbsListView.LayoutParams(size, size), 0, false));
    }

    /**
     * Puts a bitmap on the canvas as a new sticker. The catalogue it came from, if any, doesn't
     * change where it goes.
     */
    void addSticker(Bitmap bitmap, List<StickerItem> catalogue) {
        // Passing false makes the sticker non-fill, so StickerView centres it at half the view's
        // smaller side.
        canvas.getStickerView().addSticker(new stickers.StickerItem(bitmap, false));
    }

    /**
     * Tabs of messages from the Messages.json asset. A tab is locked when the data says so and
     * nothing is stored under "MessageStore" plus its title; tapping it offers to unlock it.
     */
    private void setupMessages() {
        final ArrayList<common.TabItem> tabItems = new ArrayList<>();
        try {
            InputStream in = getAssets().open("Messages.json");
            // The "\A" delimiter makes the whole stream one token. The data is an array of
            // objects, each with a title, a messages array and a locked flag.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tab = array.getJSONObject(i);
                JSONArray messages = tab.getJSONArray("messages");
                ArrayList<String> items = new ArrayList<>();
                for (int j = 0; j < messages.length(); j++) {
                    items.add(messages.getString(j));
                }
                tabItems.add(new common.TabItem(tab.getString("title"), items, tab.getBoolean("locked")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is shared by the tab click listeners, the pager and UnlockPromptListener, so a
        // change to an entry is seen by all of them.
        final boolean[] locked = new boolean[tabItems.size()];
        final IconTextSmartTab tab = findViewById(R.id.messageTab);
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            // A tab is locked only when the data marks it locked and the stored value for its
            // title is 0; any non-zero stored value leaves it open.
            locked[i] = tabItems.get(i).locked && settings.getInt("MessageStore" + tabItems.get(i).title) == 0;
            // The view is inflated without attaching, because it is added explicitly after its
            // listener is set.
            View tabView = getLayoutInflater().inflate(R.layout.message_tab_item, tab.getTabViews(), false);
            ((TextView) tabView.findViewById(R.id.tabTitle)).setText(tabItems.get(i).title);
            tabView.findViewById(R.id.image_lock).setVisibility(locked[i] ? View.VISIBLE : View.GONE);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (locked[index]) {
                        new UnlockPromptListener(MainActivity.this, tabItems, index, tab, locked).onAction();
                    } else {
                        // Tab i maps to pager page i, since views and pages come from the same
                        // list in the same order.
                        tab.getViewPager().setCurrentItem(index);
                    }
                }
            });
            tab.getTabViews().addView(tabView);
        }
        // Every page is kept, so the pager's children stay in tab order.
        tab.getViewPager().setOffscreenPageLimit(tabItems.size());
        tab.getViewPager().setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ListView page = new ListView(MainActivity.this);
                // A page that is locked when created is left without content bound to it.
                if (!locked[position]) {
                    TabViewHelper.bindTab(page, tabItems.get(position));
                }
                page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tapped message replaces the canvas text directly; the EditText is not
                        // changed, so the two can differ afterwards.
                        canvasText.setText((String) parent.getItemAtPosition(position));
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view pairs with the addView in instantiateItem.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Shows one panel and hides the others; null hides them all.
     */
    private void showPanel(View panel) {
        for (View view : panels) {
            // Views are compared by identity, so null matches none and hides every panel.
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The effect tools carry their EffectSettingsFragment type as their tag.
     */
    public void onEffectClick(View view) {
        // The tag must be a numeric string; values 0 to 3 match the effect pages.
        int type = Integer.parseInt((String) view.getTag());
        showPanel(effectPager);
        effectPager.setCurrentItem(type);
        // The settings are bound after the pager moves, so they apply to the page for this type.
        EffectSettingsFragment.bindSettingsView(effectPager, type, canvas);
    }

    public void onFilterClick(View view) {
        showPanel(findViewById(R.id.comboFilter));
    }

    public void onTextClick(View view) {
        showPanel(findViewById(R.id.textPanel));
    }

    public void onStickerClick(View view) {
        showPanel(findViewById(R.id.stickerGrid));
    }

    public void onMessageClick(View view) {
        showPanel(findViewById(R.id.messageTab));
    }

    /**
     * Picks more photos and adds each as a sticker.
     */
    public void onAddPhotoClick(View view) {
        launchPickerWithCallback(true, new PickerCallback() {
            @Override
            public void onPicked(String[] uris) {
                for (String uri : uris) {
                    // Each picked URI goes through loadBitmap, so any of its four source forms
                    // work here.
                    addSticker(loadBitmap(uri), null);
                }
            }

            @Override
            public void onCancel() {
                // Nothing was picked, so the canvas stays as it is.
            }
        });
    }

    /**
     * Writes the canvas, without the tool panels, as a PNG into the save folder.
     */
    public void onSaveClick(View view) {
        // The panels sit inside the canvas, so they are hidden before rendering to keep them out
        // of the image.
        showPanel(null);
        File folder = StoreHelper.getSaveFolder(this);
        String name = "Scrapbook_" + System.currentTimeMillis();
        File file = new File(folder, name + ".png");
        // If the name is taken, _1, _2 and so on are tried until a free name is found; for
        // example, Scrapbook_<millis>.png becomes Scrapbook_<millis>_1.png.
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, name + "_" + i + ".png");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            canvas.renderFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is logged after the try block, so it is recorded whether or not the write
        // succeeded.
        logAnalyticsEvent("main_activity", "save", String.valueOf(editMode));
    }

    public int getEditMode() {
        return editMode;
    }

    public void applyFont(Typeface typeface) {
        canvasText.setTypeface(typeface);
    }

    public void onScheduleInterstitial(boolean immediate) {
        adController.scheduleInterstitial(immediate);
    }

    /**
     * The same offer dialog as the pickers', calling back through a common.ActionCallback.
     */
    public void showStickerDownloadMore(String text, ArrayList<String> previews, final ActionCallback callback) {
        // This adapts the common callback to the inherited overload's w2 callback type; completion
        // forwards to onAction.
        showStickerDownloadMore(text, previews, new w2.ActionCallback() {
            @Override
            public void onComplete() {
                callback.onAction();
            }
        });
    }

    /**
     * Offers the listed messages for a rewarded video; the reward calls back.
     */
    public void showMessageDownloadMore(String text, ArrayList<String> messages, final ActionCallback callback) {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
        // The Runnable runs when the reward is granted and passes the action on to the caller's
        // callback.
        showRewardOffer(text, list, new Runnable() {
            @Override
            public void run() {
                callback.onAction();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The GoHome extra is set for HomeActivity, and finish removes the editor so Back does
            // not return to it.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("GoHome", true);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
