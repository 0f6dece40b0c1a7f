/*
 * Builds the picker's image engine as an anonymous class whose callbacks each start a Glide
 * request scoped to the given context. Plain loads keep the source scale, and the sized load caps
 * the decode size to the given maximum width and height. Album covers and grid thumbnails are
 * centre-cropped to fill their views. Pause and resume are forwarded to that context's request
 * manager, so the caller can stop and restart its pending loads.
 */
package utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Makes PictureSelector's image engine. Every image the picker shows is loaded with Glide into
 * the view it hands over.
 */
public class ImageEngineFactory {

    public static ImageEngine create() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }

            @Override
            public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
                // override makes Glide decode at most maxWidth by maxHeight rather than at the
                // view's measured size.
                Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
            }

            @Override
            public void loadAlbumCover(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }

            @Override
            public void loadGridImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }

            @Override
            public void pauseRequests(Context context) {
                // This affects only requests started through this context's manager; other
                // contexts keep loading.
                Glide.with(context).pauseRequests();
            }

            @Override
            public void resumeRequests(Context context) {
                Glide.with(context).resumeRequests();
            }
        };
    }
}
