/*
 * Extends LinearLayoutManager so that an IndexOutOfBoundsException thrown while laying out
 * children, or while handling item add, remove, move, change and update notifications, is logged
 * at debug level and dropped instead of reaching RecyclerView. Other exception types still
 * propagate unchanged. Each override only wraps the superclass call, so normal behaviour is kept
 * when nothing is thrown. The fallback for a failed focus search is turned off.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.fairyapi.util.Logger;

/**
 * 优化LinearLayoutManager，可捕获IndexOutOfBoundsException
 */

public class OptimizedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Tag for every debug message this class logs.
     */
    private static final String logTag = "OptimizedLinearLayoutManager";

    public OptimizedLinearLayoutManager(Context context) {
        super(context);
    }

    public OptimizedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This signature lets RecyclerView create the manager when it is named in a layout XML
     * attribute.
     */
    public OptimizedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the layout pass stops where it failed, so children may be
        // left only partly laid out until the next pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onLayoutChildren() " + e.toString());
        }
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        try {
            // Only IndexOutOfBoundsException is swallowed here and in the notification overrides
            // below; any other exception still reaches the caller.
            super.onItemsChanged(recyclerView);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onItemsChanged() " + e.toString());
        }
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsRemoved(recyclerView, positionStart, itemCount);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onItemsRemoved() " + e.toString());
        }
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        try {
            super.onItemsMoved(recyclerView, from, to, itemCount);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onItemsMoved() " + e.toString());
        }
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onItemsUpdated() " + e.toString());
        }
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onItemsAdded() " + e.toString());
        }
    }

    /**
     * This payload variant logs the same text as the overload above, so the log does not tell the
     * two apart.
     */
    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
        } catch (IndexOutOfBoundsException e) {
            Logger.d(logTag, "onItemsUpdated() " + e.toString());
        }
    }

    /**
     * Returning null reports that no view can take focus, which skips the base class's own
     * fallback for a failed focus search.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return null;
    }
}
