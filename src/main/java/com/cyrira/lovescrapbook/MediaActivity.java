/*
 * Base activity that wraps the PictureSelector image gallery for its subclasses. Each launch
 * method ends in openGallery, which stores the callback in pendingCallback and opens an image-only
 * selector with a camera tile. launchPicker and launchPickerWithCount route results to the
 * overridable onPicked and onPickCancelled hooks; launchPickerWithCallback takes a caller's own
 * callback instead. Selected images reach the callback as a String array.
 */
package com.cyrira.lovescrapbook;

import android.os.Build;
import android.os.Bundle;

import utils.ImageEngineFactory;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import common.PickerCallback;

public abstract class MediaActivity extends BaseActivity {

    /**
     * Holds only the latest callback. The result listener reads this field when results arrive, so
     * a second openGallery before the first returns sends the first result to the newer callback.
     */
    PickerCallback pendingCallback;
    /**
     * A count of 1 gives single selection; a count of 4 gives multiple selection capped at 4.
     */
    public void launchPickerWithCount(final int imageCount) {
        openGallery(imageCount > 1, new PickerCallback() {
            @Override
            public void onPicked(String[] uris) {
                MediaActivity.this.onPicked(uris);
            }

            @Override
            public void onCancel() {
                MediaActivity.this.onPickCancelled();
            }
        }, imageCount);
    }

    /**
     * isMultiple allows up to 9 images. False allows exactly one.
     */
    public void launchPicker(boolean isMultiple){
        openGallery(isMultiple, new PickerCallback() {
            @Override
            public void onPicked(String[] uris) {
                MediaActivity.this.onPicked(uris);
            }

            @Override
            public void onCancel() {
                MediaActivity.this.onPickCancelled();
            }
        }, 9);
    }

    /**
     * Caps multiple selection at 9 images, the same cap launchPicker uses.
     */
    public void launchPickerWithCallback(boolean isMultiple, PickerCallback callback) {
        openGallery(isMultiple, callback, 9);
    }

    /**
     * Empty defaults; subclasses override these hooks to react to picks and cancels.
     */
    protected void onPickCancelled() {
    }

    protected void onPicked(String[] uris) {
    }

    /**
     * When isMultiple is false, imageCount is ignored and selection is single.
     */
    public void openGallery(boolean isMultiple, PickerCallback callback, int imageCount) {
        // For example, (false, cb, 9) gives 1 and (true, cb, 4) gives 4.
        final int totalImages = isMultiple ? imageCount : 1;
        pendingCallback = callback;
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
                .setMaxSelectNum(totalImages)
                .setSelectionMode(isMultiple ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onCancel() {
                        if (pendingCallback != null) {
                            pendingCallback.onCancel();
                        }
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null result calls neither onPicked nor onCancel.
                        if (result != null) {
                            String[] imageUris = new String[result.size()];
                            // From Android 10 on, pass the media id instead of the path when one is known
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                for (int i = 0; i < result.size(); i++){
                                    long photoID =  result.get(i).getId();
                                    LocalMedia media = result.get(i);
                                    // An id of 0 counts as no id and falls back to the path, so
                                    // one array can mix ids and paths. For example, ids 123 and 0
                                    // give ["123", path]; consumers must accept both forms.
                                    if (photoID == 0){
                                        imageUris[i] = media.getPath();
                                    }
                                    else {
                                        imageUris[i] = String.valueOf(media.getId());
                                    }
                                }
                            }
                            else {
                                // Below Android 10 every entry is a file path.
                                for (int i = 0; i < result.size(); i++) {
                                    imageUris[i] = result.get(i).getPath();
                                }
                            }
                            if (pendingCallback != null) {
                                pendingCallback.onPicked(imageUris);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
