/*
 * Base class for the app's support-library fragments. Each lifecycle override calls super first
 * and then logs the step under the BaseFragment tag, so subclasses that call super get that trace.
 * It also holds an IndexCallback, set from outside through setCallback, for subclasses to report a
 * selected position.
 */
package com.huawei.hwfairy.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.fairyapi.util.Logger;

/**
 * BaseFragment provides common method and properties used in fragments.
 */
public class BaseFragment extends Fragment {

    protected static final String TAG = "BaseFragment";

    /**
     * Null until setCallback runs, and nothing here sets a default, so subclasses must check it
     * before calling onSelect.
     */
    protected IndexCallback callback;

    public void setCallback(IndexCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.logInfo(TAG, "Fragment onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(TAG, "Fragment onCreate()");
    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logInfo(TAG, "Fragment onActivityCreated()");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(TAG, "Fragment onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(TAG, "Fragment onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo(TAG, "Fragment onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logInfo(TAG, "Fragment onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo(TAG, "Fragment onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(TAG, "Fragment onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logInfo(TAG, "Fragment onDetach()");
    }

    /**
     * Single-method listener taking an int position. BaseFragment stores one instance but never
     * calls it itself.
     */
    public interface IndexCallback {
        void onSelect(int currentPosition);
    }
}
