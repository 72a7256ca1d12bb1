/*
 * Reports a click or a long click on a list item view, together with its position.
 */
package com.huawei.hwfairy.view.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
