package com.huawei.hwfairy.sharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.huawei.hwfairy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing a result image: the preview shows the picture the report screen saved, scaled to the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePreviewTest {
    @Test
    public void previewShowsTheSavedPictureScaledToTheScreen() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "temp_share_pic.jpg");
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F51B5);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // What the report screen does before it opens the preview.
        FairyShareController.getInstance().setUserId("reader-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
            .putExtra("report_type", "skin_report").putExtra("report_id", "42");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ImageView shown = activity.findViewById(R.id.share_pic);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());

        // Scaled to 294/360 of the screen's width.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 294 / 360;
        assertEquals(width, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
