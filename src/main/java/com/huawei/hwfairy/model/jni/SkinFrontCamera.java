/*
 * Static wrapper around a native front-camera skin library that is loaded at class initialization.
 * Public methods validate their arguments first, throwing IllegalArgumentException or
 * NullPointerException before native code runs. They then delegate to private natives.
 * submitPicture hands over an image buffer and analyzePic returns the analysis as a string. The
 * path and name setters configure feature points, model tolerance and phone type.
 */
package com.huawei.hwfairy.model.jni;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hwfairy.util.CommonUtil2;

@SuppressLint("UnsafeDynamicallyLoadedCode")
public class SkinFrontCamera {
	static {
		System.load(CommonUtil2.getNativeLibraryPath("/libFairyFrontCamera.so"));
	}

	public static void setLogEnabled(boolean isEnabled) {
		SetOpenLogFlg(isEnabled);
	}

	public static boolean submitPicture(byte[] picBuf, int width, int height) {
		if (picBuf == null) {
			throw new NullPointerException();
		}
		// The native call receives the copy made by clone, not the caller's array. The copy is
		// made before width and height are checked.
		byte[] dstBuf = picBuf.clone();
		// Width must be at least 1.
		if (width <= 0) {
			throw new IllegalArgumentException();
		}

		// A height of 0 is accepted; only negative heights throw.
		if (height < 0) {
			throw new IllegalArgumentException();
		}

		return setPic(dstBuf, width, height);
	}

	public static String analyzePic(int lightType,
			PicAnalysisParams picAnalysisInfo) {
		if (lightType < 0) {
			throw new IllegalArgumentException();
		}

		return getPicAnalysisResult(lightType, picAnalysisInfo);
	}

	public static void applyFeaturePoint(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			throw new IllegalArgumentException();
		}

		setFeaturePoint(filePath);
	}

	public static int getPicQualityFeature() {
		return getPicQuailtyFeature();
	}

	/**
	 * A null or empty path throws. Otherwise the native boolean result is returned as it comes.
	 */
	public static boolean applyModelTolerance(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			throw new IllegalArgumentException();
		}

		return setModelTolerance(filePath);
	}

	public static String getAlgorithmVersion() {
		return getAlgVersion();
	}

	/**
	 * Unlike the other setters, historyStr is passed with no check, so null or empty strings reach
	 * native code.
	 */
	public static boolean saveHistory(String historyStr) {
		return setHistory(historyStr);
	}

	public static void applyPhoneType(String cameraName) {
		if (TextUtils.isEmpty(cameraName)) {
			throw new IllegalArgumentException();
		}

		setPhoneType(cameraName);
	}

	private static native boolean setPic(byte[] data, int width, int height);

	private static native String getPicAnalysisResult(int lightType,
			PicAnalysisParams picAnalysisInfo);

	private static native void setFeaturePoint(String filePath);

	// 获取图片质量特征
	private static native int getPicQuailtyFeature();

	// 配置模型容差
	private static native boolean setModelTolerance(String filePath);

	private static native String getAlgVersion();

	private static native boolean setHistory(String historyStr);

	private static native void setPhoneType(String cameraName);

	private static native void SetOpenLogFlg(boolean isEnabled);
}
