/*
 * Reveals printText one character at a time. Each run of PrintRunnable shows the first index
 * characters, increments index and posts itself again after 80 ms. Once index passes the length,
 * stopPrinting resets index to 0 and removes pending callbacks.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PrintTextView extends AppCompatTextView {
    private int index = 0;
    private PrintRunnable printRunnable;
    private Handler handler;
    private String printText;

    public PrintTextView(Context context) {
        super(context);
    }

    public PrintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrintText(String text) {
        this.printText = text;

    }

    class PrintRunnable implements Runnable {
        PrintTextView textView;

        @Override
        public void run() {
            // The <= lets the final step show the whole text, e.g. "abc" shows "", "a", "ab",
            // "abc" and stops on the fifth run.
            if (textView.index<= textView.printText.length()) {
                String substring = textView.printText.substring(0, textView.index);
                textView.setText(substring);
                textView.index++;//递增
                textView.handler.postDelayed(textView.printRunnable, 80);

            }else{
                textView.stopPrinting();
            }

        }
    }

    public void stopPrinting() {
        index = 0;
        if (printRunnable != null && handler != null) {
            handler.removeCallbacks(printRunnable);
            // Once cleared, a later stop skips removal until a handler is set again.
            handler = null;
        }
    }
}
