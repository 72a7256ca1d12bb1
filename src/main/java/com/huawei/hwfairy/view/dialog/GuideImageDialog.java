/*
 * Shows a full-screen guide picture chosen by a type number and an old/new flag. onCreateView
 * picks a file name from one of two tables, and loadGuideImage asks CloudDataManager for a
 * download address in a fixed bucket. It then loads that address into the image view through the
 * handler from CommonUtil2. A tap on the picture goes to the DialogListener if one is set;
 * otherwise the dialog closes itself. onResume sizes the window to the full screen.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ImageLoader;

public class GuideImageDialog extends DialogFragment {

    private View rootView;
    /**
     * Set in onAttach and used later by the image-load callback.
     */
    private Context context;
    private DialogListener listener;

    /**
     * File names within the bucket. For types 0 to 6 the old and new names are the same; type 7
     * differs.
     */
    private String type0Url = "67fc781a52f74760bc691a5cd972df8b.png";
    private String type0OldUrl = "67fc781a52f74760bc691a5cd972df8b.png";
    private String type1Url = "bb91948888f84fdfb6f1e276d5d401b3.png";
    private String type1OldUrl = "bb91948888f84fdfb6f1e276d5d401b3.png";
    private String type2Url = "1cee12d188584c47adecccc4b278fffa.png";
    private String type2OldUrl = "1cee12d188584c47adecccc4b278fffa.png";
    private String type3Url = "a99e7850ef894ddbbac20e7fa686f8bc.png";
    private String type3OldUrl = "a99e7850ef894ddbbac20e7fa686f8bc.png";
    private String type4Url = "bd18f40352794fcfbc9792163232a29b.png";
    private String type4OldUrl = "bd18f40352794fcfbc9792163232a29b.png";
    private String type5Url = "5238963b4cd04d0780320c4962b632d4.png";
    private String type5OldUrl = "5238963b4cd04d0780320c4962b632d4.png";
    private String type6Url = "007b5e24733a4ab7b5ebb3b1c84ab548.png";
    private String type6OldUrl = "007b5e24733a4ab7b5ebb3b1c84ab548.png";
    private String type7Url = "7e31b46b7666486d84f146521955e5d7.png";
    private String type7OldUrl = "3eb5edbf463a41e2a0d033ba56c9c327.png";
    private String type8Url = "35d0b9a8d35c44b8821c22ecc2e8db22.png";
    private String type9Url = "d7ddc5f53afd4b66a2b4bb2deb3dda38.png";

    /**
     * Field initialisers run top to bottom, so these arrays capture the strings declared above.
     * The index is the type number, 0 to 9.
     */
    private String[] urls = {type0Url, type1Url, type2Url, type3Url, type4Url, type5Url, type6Url, type7Url, type8Url, type9Url};
    /**
     * Types 8 and 9 reuse the new names, so type 7 is the only entry that differs between the two
     * tables.
     */
    private String[] oldUrls = {type0OldUrl, type1OldUrl, type2OldUrl, type3OldUrl, type4OldUrl, type5OldUrl, type6OldUrl, type7OldUrl, type8Url, type9Url};

    /**
     * Bucket passed along with every file name.
     */
    private String bucketName = "nsp-fairy-pub-drcn";
    private boolean isOld = false;
    /**
     * Defaults used when no arguments exist: type 0 from the new table.
     */
    private int type = 0;

    public static GuideImageDialog newInstance(int type, boolean isOld) {
        GuideImageDialog fragment = new GuideImageDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isOld", isOld);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            isOld = getArguments().getBoolean("isOld");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_suyan_select_dialog, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = (ImageView) rootView.findViewById(R.id.guide_img);

        // type must be 0 to 9, or this index throws ArrayIndexOutOfBoundsException. For example,
        // type 7 with isOld true takes oldUrls[7].
        String url = isOld ? oldUrls[type] : urls[type];
        loadGuideImage(url, bucketName, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with an empty string. The listener is not restored when the dialog is
                // recreated; hosts show it not cancelable, so the tap then closes it itself.
                if (listener != null) {
                    listener.onDialogClickListener("");
                } else {
                    dismiss();
                }
            }
        });
        return rootView;
    }

    /**
     * Runs asynchronously. The image view keeps what the layout shows until a download address
     * arrives, and keeps it on any non-zero error code, with nothing logged.
     */
    private void loadGuideImage(String url, String bucketName, ImageView imageView) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(url, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (errorCode == 0) {
                    // The load is posted through the shared handler instead of running directly in
                    // the response callback.
                    CommonUtil2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The response object's toString() value is used as the image address.
                            ImageLoader.loadRoundedImage(context, obj.toString(), imageView);
                        }
                    });
                }
            }
        });
    }

    public void setOnDialogClickListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        //设置宽高
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen height and width, so the transparent window covers the whole screen.
        params.height = DensityUtil.getScreenHeight(getActivity());
        params.width = DensityUtil.getScreenWidth(getActivity());
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
