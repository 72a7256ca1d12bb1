/*
 * Shows the user's certification picture. The bucket name and picture id stored in preferences are
 * both required; if either is empty the activity finishes at once. Otherwise CloudDataManager
 * resolves a download URL. On status 0 the progress bar is hidden and Glide loads the image at
 * high priority; on other statuses the progress bar stays shown.
 */
package com.huawei.hwfairy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.view.base.BaseActivity;

public class CertificationActivity extends BaseActivity {

    private ImageView certificationImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        AppUtil2.applyDefaultStatusBarColor(this);
        certificationImage = (ImageView) findViewById(R.id.certification_img);
        String bucketName = PreferenceHelper.getInstance().getString(this, "phone_certification_bucket_name", "");
        String pictureId = PreferenceHelper.getInstance().getString(this, "phone_certification_picture_id", "");
        if (TextUtils.isEmpty(bucketName) || (TextUtils.isEmpty(pictureId))) {
            finish();
            // finish does not end onCreate, so the return keeps the request and the click listener
            // from being set up.
            return;
        }
        CloudDataManager.getInstance().getNspFileDownloadUrl(pictureId, bucketName, new ObjectResponseCallback() {

            @Override
            public void onResponse(int status, Object object) {
                if (status == 0) {
                    try {
                        String url = (String) object;
                        findViewById(R.id.loading_progressBar).setVisibility(View.GONE);
                        // Integer.MIN_VALUE is Glide's original-size marker, so the image is
                        // decoded at its full size, not scaled to the view's size.
                        RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE).priority(Priority.HIGH);
                        Glide.with(CertificationActivity.this).load(url).apply(options).into(certificationImage);
                    } catch (NullPointerException | IllegalArgumentException e) {
                        Logger.e(BaseActivity.class.getSimpleName(), e.getMessage());
                    }
                }
            }
        });
        ImageView backImg = (ImageView) findViewById(R.id.article_exit);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
