/*
 * Displays one image, loaded by Glide from the ImagePath extra, and overrides Back so that leaving
 * always opens SavedPhotosActivity.
 */
package com.cyrira.lovescrapbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one saved photo, named by the ImagePath extra. Back returns to the saved photos.
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Glide.with(this).load(getIntent().getStringExtra("ImagePath")).into((ImageView) findViewById(R.id.imgDetail));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The saved-photos screen is started explicitly and this one finished, so the back
            // stack is not relied on; returning true consumes the key so the superclass never
            // handles it.
            startActivity(new Intent(this, SavedPhotosActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
