/*
 * onCreate fills four image views straight from the intent extras and puts one click listener on
 * the root view. Nothing else runs until that tap, which closes the screen with a zoom-out
 * animation.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * Full-screen viewer opened from YoungOldActivity's compare image: the item's icon and its
 * original, younger and older pictures, read from the paths in the intent. A tap closes it.
 */
public class YoungOldImgActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_old_img);
        Intent intent = getIntent();
        // Both the memory cache and the disk cache are skipped, so a picture rewritten under the
        // same path is read fresh each time.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        ((ImageView) findViewById(R.id.young_old_img_icon)).setImageResource(intent.getIntExtra("item_icon_resource_id", 0));
        Glide.with(this).load(intent.getStringExtra("path_ori_img")).apply(requestOptions).into((ImageView) findViewById(R.id.young_old_img_original));
        Glide.with(this).load(intent.getStringExtra("path_young_img")).apply(requestOptions).into((ImageView) findViewById(R.id.young_old_img_young));
        Glide.with(this).load(intent.getStringExtra("path_old_img")).apply(requestOptions).into((ImageView) findViewById(R.id.young_old_img_old));
        findViewById(R.id.young_old_img_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Called right after finish, so the zoom-close animation replaces the default one; 0 gives
        // the screen underneath no enter animation.
        overridePendingTransition(0, R.anim.activity_zoom_close);
    }
}
