/*
 * Loads a native history-monitor library when the class initializes. It exposes one string-in,
 * string-out native call and a switch for native logging.
 */
package com.huawei.hwfairy.model.jni;

import android.annotation.SuppressLint;

import com.huawei.hwfairy.util.CommonUtil2;

/**
 * @ Description 历史监测建议
 */
@SuppressLint("UnsafeDynamicallyLoadedCode")
public class HistorMonitor {
	static {
		System.load(CommonUtil2.getNativeLibraryPath("/libHistoryMonitor.so"));
	}

	public native static String getHistoryMonitor(String jsString);
	private native static void SetOpenLogFlg(boolean isEnabled);
	public static void setLogEnabled(boolean isEnabled){
		SetOpenLogFlg(isEnabled);
	}
}
