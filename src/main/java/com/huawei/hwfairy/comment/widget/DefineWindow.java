/*
 * A popup window that spans the full width, wraps its content's height, and closes on touches
 * outside it. While it is shown, the host activity window's alpha is lowered to 0.6. Both show
 * methods set that alpha before showing, and the dismiss listener registered in the constructor
 * sets it back to 1. The activity passed in is kept only for these alpha changes.
 */
package com.huawei.hwfairy.comment.widget;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class DefineWindow extends PopupWindow {
    private static final float VALUE_01 = 0.6f;

    private static final float VALUE_02 = 1f;

    private AppCompatActivity context;

    public DefineWindow(AppCompatActivity context, View view) {
        super(context);//调用父类的构造函数
        this.context = context;
        // 设置宽高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置可以外部点击消失
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(view);
        // 设置弹窗消失监听
        this.setOnDismissListener(new WeakDismissListener(this));
    }

    /**
     * window在view上方弹出
     */
    public void showAboveTheView(View view, int gravity) {
        // The content is measured before it is shown so its height is known. The width
        // (MATCH_PARENT) gets an EXACTLY spec and the height (WRAP_CONTENT) an UNSPECIFIED one, so
        // the content reports its natural height.
        this.getContentView().measure(makeWindowMeasureSpec(this.getWidth()), makeWindowMeasureSpec(this.getHeight()));
        int y = view.getHeight() + this.getContentView().getMeasuredHeight();
        backgroundAlphaValue(VALUE_01);
        // showAsDropDown places the window below the anchor, so shifting it up by the anchor
        // height plus the content height puts its bottom at the anchor's top. A 50 px anchor and
        // 200 px content give a y offset of -250.
        this.showAsDropDown(view, 0, -y, gravity);
    }

    /**
     * window从底部弹出
     */
    public void showWindowFromBottom(View view, int gravity) {
        backgroundAlphaValue(VALUE_01);
        this.showAtLocation(view, gravity, 0, 0);
    }

    private int makeWindowMeasureSpec(int size) {
        int mode = (size == ViewGroup.LayoutParams.WRAP_CONTENT ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * Changes the alpha of the whole activity window, which makes the activity show through behind
     * the popup.
     */
    private void backgroundAlphaValue(float backgroundAlpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = backgroundAlpha;
        context.getWindow().setAttributes(params);
    }

    /**
     * WeakListener
     */
    static class WeakDismissListener implements OnDismissListener {
        WeakReference<DefineWindow> windowRef;

        WeakDismissListener(DefineWindow window) {
            this.windowRef = new WeakReference<>(window);
        }

        @Override
        public void onDismiss() {
            DefineWindow window = windowRef.get();
            if (window != null) {
                window.backgroundAlphaValue(VALUE_02);
            }
        }
    }
}
