/*
 * Builds one page of the effect settings pager, chosen by the type in the fragment arguments: 0 is
 * a blur panel with optional cascade and distance sliders, 1 is a grid of aspect-ratio buttons, 2
 * is a shape panel and 3 is a stroke panel. onCreateView creates the page's view, and
 * onViewCreated wires its controls. Every control reads and writes the BlurImageView found above
 * the page, and the shape and stroke panels act on the sticker at index 0 of its StickerView. The
 * static bindSettingsView refreshes a page already in the pager from that BlurImageView's current
 * state, using the same view ids the pages set.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import args.ArgumentUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyrira.components.BlurImageView;
import com.cyrira.components.ShapeSettingView;
import com.cyrira.components.StrokeSettingView;
import com.cyrira.lovescrapbook.MainActivity;
import com.cyrira.lovescrapbook.R;
import com.cyrira.sticker.StickerView;

import java.util.Arrays;
import java.util.List;

import listeners.ShapeSettingHandler;
import listeners.StrokeSettingHandler;

import stickers.StickerItem;

import utils.ViewUtils;

/**
 * Holds no fields. The page kind is read from the arguments each time, so onCreateView and
 * onViewCreated must see the same type value for the casts in onViewCreated to hold.
 */
public class EffectSettingsFragment extends Fragment {

    /**
     * Pushes current values into the controls of whichever settings page is already in the pager.
     * Type 1 has no branch here. A page whose view does not exist yet yields null from
     * findViewById and is skipped. Setting progress here does not write back to blurImageView,
     * because the page listeners only act in onStopTrackingTouch, which fires when a user drag
     * ends.
     */
    public static void bindSettingsView(ViewPager parent, int type, BlurImageView blurImageView) {
        if (type == 0) {
            SeekBar seekBar = parent.findViewById(R.id.seekBarBlur);
            if (seekBar != null) {
                // Converts the stored blur fraction to slider steps by truncation: with a max of
                // 100, 0.5 gives 50 and 0.337 gives 33.
                seekBar.setProgress((int) (blurImageView.getBlurPercent() * seekBar.getMax()));
            }
        } else if (type == 2) {
            ShapeSettingView shapeSettingView = parent.findViewById(R.id.shapeSettingViewId);
            if (shapeSettingView != null) {
                // Only the first sticker is read, and a null sticker leaves the panel unchanged.
                StickerItem stickerItem = blurImageView.getStickerView().getStickerAt(0);
                if (stickerItem != null) {
                    shapeSettingView.setShapeSize(stickerItem.getWidth(), stickerItem.getHeight());
                }
            }
        } else if (type == 3) {
            StrokeSettingView strokeSettingView = parent.findViewById(R.id.strokeSettingViewId);
            if (strokeSettingView != null) {
                StickerItem stickerItem = blurImageView.getStickerView().getStickerAt(0);
                if (stickerItem != null) {
                    strokeSettingView.setValue(stickerItem.getStrokeValue());
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle arguments) {
        // getType decides which page is built, and onViewCreated reads it again and casts the
        // returned view on that basis.
        int type= ArgumentUtils.getType(getArguments());
        if (type==0) {
            return inflater.inflate(R.layout.blur_fortmat_action_bar, container, false);
        } else if(type==1) {
            return inflater.inflate(R.layout.filter_image_action_bar, container, false);
        } else if (type == 2) {
            // Built in code instead of inflated. The id is what bindSettingsView searches for.
            ShapeSettingView shapeSettingView = new ShapeSettingView(getContext());
            shapeSettingView.setId(R.id.shapeSettingViewId);
            shapeSettingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return shapeSettingView;
        } else if (type == 3) {
            // Like the shape panel, this is built in code and given the id that bindSettingsView
            // looks for.
            StrokeSettingView strokeSettingView = new StrokeSettingView(getContext());
            strokeSettingView.setId(R.id.strokeSettingViewId);
            strokeSettingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return strokeSettingView;
        }
        // Any type outside 0 to 3 produces no view, so onViewCreated is not called for it.
        return null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int type= ArgumentUtils.getType(getArguments());

        if (type==0) {
            // The blur layout must contain seekBarBlur, since the result is used on the next line
            // without a null check.
            final SeekBar seekBar = view.findViewById(R.id.seekBarBlur);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The BlurImageView is looked up when the drag ends instead of being kept. The
                    // slider therefore acts on whatever BlurImageView encloses the page at that
                    // moment, and does nothing when there is none.
                    BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (blurImageView != null) {
                        // Maps steps back to a fraction, so progress 25 of a max of 100 sets 0.25.
                        // The float multiply avoids integer division, which would give 0 for every
                        // value below the max.
                        blurImageView.setBlurPercent(seekBar.getProgress() * 1.0f / seekBar.getMax());
                    }
                }
            });

            // Cascade and distance settings are only shown in edit modes 6 and 14
            if (((MainActivity)getContext()).getEditMode() == 6 || ((MainActivity)getContext()).getEditMode() == 14) {
                // Reaching this point needs the fragment's context to be a MainActivity, because
                // the condition casts it.
                view.findViewById(R.id.lnCascade).setVisibility(View.VISIBLE);
                SeekBar seekCascade = view.findViewById(R.id.seekBarCascade);
                BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                if (blurImageView != null) {
                    // The cascade count maps one to one onto slider steps, so the layout's max
                    // caps the count the user can pick.
                    seekCascade.setProgress(blurImageView.getCascadingNumber());
                }
                seekCascade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                        if (blurImageView != null) {
                            // Writes the step count unchanged, so progress 3 sets a cascading
                            // number of 3.
                            blurImageView.setCascadingNumber(seekBar.getProgress());
                        }
                    }
                });

                view.findViewById(R.id.lnDistance).setVisibility(View.VISIBLE);
                SeekBar seekDistance = view.findViewById(R.id.seekBarDistance);
                if (blurImageView != null) {
                    // Distance is a fraction like blur, but it is rounded rather than truncated:
                    // with a max of 100, 0.337 gives 34.
                    seekDistance.setProgress(Math.round(blurImageView.getCascadingDistance() * seekDistance.getMax()));
                }
                seekDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                        if (blurImageView != null) {
                            // Uses the same fraction mapping as the blur slider, so 50 of 100 sets
                            // 0.5.
                            blurImageView.setCascadingDistance(seekBar.getProgress() * 1.0f / seekBar.getMax());
                        }
                    }
                });
            }

            // The initial blur value is set after the listener is attached. Calling setProgress in
            // code does not trigger onStopTrackingTouch, so this only moves the thumb.
            BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
            if (blurImageView != null) {
                seekBar.setProgress((int) (blurImageView.getBlurPercent() * seekBar.getMax()));
            }
        } else if (type == 1) {
            // The thumbnails and titleList are parallel lists: index i of each describes the same
            // button. Both must keep the same length and order, which is 14 entries now.
            List<Integer> thumbList =Arrays.asList(R.drawable.ic_none,
                    R.drawable.thumb_photogrid_background_1_1,
                    R.drawable.thumb_photogrid_background_1_2,
                    R.drawable.thumb_photogrid_background_2_1,
                    R.drawable.thumb_photogrid_background_2_3,
                    R.drawable.thumb_photogrid_background_3_2,
                    R.drawable.thumb_photogrid_background_4_5,
                    R.drawable.thumb_photogrid_background_5_4,
                    R.drawable.thumb_photogrid_background_3_4,
                    R.drawable.thumb_photogrid_background_4_3,
                    R.drawable.thumb_photogrid_background_9_16,
                    R.drawable.thumb_photogrid_background_16_9,
                    R.drawable.thumb_photogrid_background_9_21,
                    R.drawable.thumb_photogrid_background_21_9
            );

            List<String> titleList = Arrays.asList("Origin", "1:1", "1:2", "2:1", "2:3", "3:2", "4:5", "5:4", "3:4", "4:3", "9:16", "16:9", "9:21", "21:9");

            // Obtain the layout
            ViewGroup linearLayout = view.findViewById(R.id.filterLinear);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            // These are the parameters that must be used for the layout items
            int columns = 8;
            // Fits 8 squares and 7 five-pixel gaps into the screen width using integer division.
            // For example, a 1080-pixel width gives (1080 - 35) / 8 = 130.
            int size = (getResources().getDisplayMetrics().widthPixels - 5 * (columns - 1)) / columns;
            // One params object is shared by every item, so all buttons are the same size with a
            // 5-pixel left and bottom margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(5, 0, 0, 5);

            // Get the LayoutInflater
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < thumbList.size(); i++) {
                // The item is inflated unattached and added explicitly below, after its params and
                // content are set.
                View childView = inflater.inflate(R.layout.grid_layout_item, linearLayout, false);
                childView.setLayoutParams(params);
                ImageView button_image = childView.findViewById(R.id.button_image_id);
                // Glide loads the drawable into the thumbnail with center cropping, skips the
                // memory cache and shows the spinner drawable until loading finishes.
                Glide.with(getContext()).load(thumbList.get(i)).apply(new RequestOptions().centerCrop().skipMemoryCache(true).placeholder(R.drawable.loading_spinner)).into(button_image);
                TextView button_text = childView.findViewById(R.id.button_text_id);
                button_text.setIncludeFontPadding(false);
                button_text.setPadding(0, 0, 0, 0);
                button_text.setText(titleList.get(i));
                linearLayout.addView(childView);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ratio is recovered from the clicked button's own label rather than
                        // from the loop index, so the label text is what decides the ratio.
                        TextView txtRatio = v.findViewById(R.id.button_text_id);
                        // Width and height stay 0 for the Origin label, which is passed on as 0 by
                        // 0.
                        int width = 0;
                        int height = 0;
                        String ratio = txtRatio.getText().toString();
                        // "Origin" keeps 0:0, otherwise parse "width:height"
                        if (!ratio.equals("Origin")) {
                            // For example, "16:9" splits into "16" and "9", giving width 16 and
                            // height 9. Every label other than Origin has this width:height form.
                            String[] array = ratio.split(":", -1);
                            width = Integer.parseInt(array[0]);
                            height = Integer.parseInt(array[1]);
                        }

                        BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                        if (blurImageView != null) {
                            blurImageView.setAspectRatio(width, height, true);
                        }
                    }
                });
            }

        } else if (type == 2) {
            // The cast holds because onCreateView returned a ShapeSettingView for type 2. Each
            // handler method finds the BlurImageView and the first sticker again on every call,
            // and does nothing, or returns 0, when either is missing.
            ShapeSettingView shapeSettingView = (ShapeSettingView) view;
            shapeSettingView.setHandler(new ShapeSettingHandler() {
                @Override
                public void onAlphaChanged(float alpha) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        // Maps the panel's alpha to a 0.1 to 1.0 range, so for inputs 0 to 1 the
                        // sticker never goes fully transparent: 0 gives 0.1, 0.5 gives 0.55 and 1
                        // gives 1.0.
                        item.setAlpha(0.1f + alpha * 0.9f);
                        // Each setter is followed by invalidate so the StickerView redraws with
                        // the new value.
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onScaleChanged(float scale) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        // Scale is passed through without mapping, unlike alpha and skew.
                        item.setScale(scale);
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onColorChanged(int color) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        item.setColor(color);
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onSkewChanged(float skewX, float skewY) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        // For inputs from 0 to 1, horizontal skew runs from -0.9 to 0 and vertical
                        // skew from 0.1 to 1.0. For example, skewX = 0.5 gives -0.45 and
                        // skewY = 0.5 gives 0.55.
                        item.setSkew(-0.9f + skewX * 0.9f, 0.1f + skewY * 0.9f);
                        stickerView.invalidate();
                    }
                }

                @Override
                public float getShapeWidth() {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return 0;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        return item.getWidth();
                    }
                    return 0f;
                }

                @Override
                public float getShapeHeight() {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return 0;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        return item.getHeight();
                    }
                    return 0f;
                }

                @Override
                public void onBorderColorChanged(int borderColor) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        item.setBorderColor(borderColor);
                        stickerView.invalidate();
                    }
                }

                @Override
                public float getShapeCornerRadius() {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return 0;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        return item.getCornerRadius();
                    }
                    return 0;
                }

                @Override
                public float getShapeAngle() {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return 0;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        return item.getAngle();
                    }
                    return 0;
                }
            });
        } else if (type == 3) {
            // The cast holds because type 3 built a StrokeSettingView in onCreateView.
            StrokeSettingView strokeSettingView = (StrokeSettingView) view;
            strokeSettingView.setHandler(new StrokeSettingHandler() {
                @Override
                public void onStrokeColorChanged(int color) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        item.setStrokeColor(color);
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onStrokeWidthChanged(int width) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        item.setStrokeWidth(width);
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onStrokeToggled(boolean isOn) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        // The toggle works through stroke alpha: on sets 1 and off sets 0, the
                        // same setter that onStrokeAlphaChanged uses with partial values.
                        item.setStrokeAlpha(isOn ? 1f : 0f);
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onStrokeAlphaChanged(float alpha) {
                    BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
                    if (v == null) return;
                    StickerView stickerView = v.getStickerView();
                    StickerItem item = stickerView.getStickerAt(0);
                    if (item != null) {
                        item.setStrokeAlpha(alpha);
                        stickerView.invalidate();
                    }
                }
            });

            // After the handler is attached, the panel is filled from the first sticker's stroke
            // value, the same sync that bindSettingsView performs for an existing page.
            BlurImageView v = (BlurImageView) ViewUtils.findParentOfType(view, BlurImageView.class);
            if (v != null) {
                StickerView stickerView = v.getStickerView();
                StickerItem item = stickerView.getStickerAt(0);
                if (item != null) {
                    ((StrokeSettingView) view).setValue(item.getStrokeValue());
                }
            }
        }
    }
}
