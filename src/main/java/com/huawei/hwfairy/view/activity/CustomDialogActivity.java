/*
 * Shows a confirmation dialog as an activity pinned to the bottom of the screen. onCreate sets the
 * layout, makes the window full-width, sizes it to its content and offsets it from the bottom
 * edge. It then binds the views and fills them from intent extras, and that order matters because
 * initCustomDialogData writes into the bound views. Taps either toggle the "never ask again"
 * checkbox or close the activity.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.base.BaseActivity;

public class CustomDialogActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CustomDialogActivity.class.getSimpleName();
    private RelativeLayout checkboxLayout;
    private ImageView checkbox;
    private Button btnCancel;
    private Button btnConfirmed;
    private TextView titleView;
    private TextView messageView;
    private boolean neverAskAgain;     // 是否记住再也不显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_dialog);

        Window window = getWindow();
        // Call set Gravity
        window.setGravity(Gravity.BOTTOM);

        // With bottom gravity, y is the distance up from the bottom edge, taken from a dimension
        // resource.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
        // 设置显示位置
        this.onWindowAttributesChanged(wl);
        initView();
    }

    private void initView() {
        // The stub container is made visible before initCustomDialogView looks up the views inside
        // it.
        LinearLayout stub_custom_dialog_linearLayout = (LinearLayout) this.findViewById(R.id.stub_custom_dialog);
        stub_custom_dialog_linearLayout.setVisibility(View.VISIBLE); // 显示
        initCustomDialogView();
        initCustomDialogData();
    }

    private void initCustomDialogView() {
        checkboxLayout = (RelativeLayout) this.findViewById(R.id.rl_check_box);
        checkbox = (ImageView) this.findViewById(R.id.iv_check_box);
        // Starts unselected to match neverAskAgain's default of false, so the toggle in onClick
        // keeps the two in step.
        checkbox.setSelected(false); // 默认未选中
        btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnConfirmed = (Button) this.findViewById(R.id.btn_confirmed);
        titleView = (TextView) this.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) this.findViewById(R.id.tv_dialog_message);

        checkboxLayout.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirmed.setOnClickListener(this);
    }


    /**
     * Each string extra replaces the layout's text only when it is non-empty, so a null or ""
     * extra keeps the layout default. With no intent, nothing changes and the checkbox row's
     * visibility stays as the layout sets it.
     */
    private void initCustomDialogData() {
        Intent intent = getIntent();
        if(intent != null){
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            String cancel = intent.getStringExtra("cancel");
            String confirmed = intent.getStringExtra("confirmed");
            boolean isNeverAskAgainLayoutShow = intent.getBooleanExtra("neverAskAgain",false);

            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }
            if(!TextUtils.isEmpty(message)){
                messageView.setText(message);
            }
            if(!TextUtils.isEmpty(cancel)){
                btnCancel.setText(cancel);
            }
            if(!TextUtils.isEmpty(confirmed)){
                btnConfirmed.setText(confirmed);
            }

            // The "neverAskAgain" extra defaults to false, so the checkbox row is hidden unless
            // the caller asks for it.
            checkboxLayout.setVisibility(isNeverAskAgainLayoutShow?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_check_box:
                // Derives the new value from the checkbox's current selection and writes it back,
                // so each tap flips both.
                neverAskAgain = !checkbox.isSelected();
                checkbox.setSelected(neverAskAgain);
                LogUtil.e(TAG, "onClick(View v) neverAskAgain = " + neverAskAgain);
                break;

            // Cancel and confirm both just close the activity.
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_confirmed:
                finish();
                break;

            default:
                break;
        }
    }
}
