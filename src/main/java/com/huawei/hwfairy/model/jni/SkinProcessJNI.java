/*
 * Static wrapper around a native skin-detection library that is loaded at class initialization.
 * Most public methods validate arguments in Java and forward to private natives. A few natives,
 * such as getConditionStatus and getPhoneMotionStatus, are public and are called directly with no
 * Java-side checks. The buffers given to submitPicture and resizeJpg are cloned before native code
 * sees them. The model setters take file paths for acne, age and feature-point models.
 */
package com.huawei.hwfairy.model.jni;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hwfairy.util.CommonUtil2;

@SuppressLint("UnsafeDynamicallyLoadedCode")
public class SkinProcessJNI {
	static {
		System.load(CommonUtil2.getNativeLibraryPath("/libJniSkinDetect.so"));
	}

	public static void setLogEnabled(boolean isEnabled) {
		SetOpenLogFlg(isEnabled);
	}

	public static boolean submitPicture(byte[] picBuf, int width, int height) {
		if (picBuf == null) {
			throw new NullPointerException();
		}
		// Native setPic gets this copy. It is made before width and height are validated, so a
		// call with a bad size still makes one full copy of the buffer.
		byte[] dstBuf = picBuf.clone();
		if (width <= 0) {
			throw new IllegalArgumentException();
		}

		// A height of 0 passes, while a width of 0 throws.
		if (height < 0) {
			throw new IllegalArgumentException();
		}

		return setPic(dstBuf, width, height);
	}

	public static String analyzePic(int lightType, PicAnalysisParams info) {
		if (lightType < 0) {
			throw new IllegalArgumentException();
		}

		return getPicAnalysisResult(lightType, info);
	}

	public static int queryForeseeingFuture(int lightType) {
		if (lightType < 0) {
			throw new IllegalArgumentException();
		}

		return getForeseeingFuture(lightType);
	}

	public static byte[] fetchPicBuf(int picType) {
		// picType is bounded to 0..100 inclusive, so 100 is accepted while 101 or -1 throws.
		if (picType < 0 || picType > 100) {
			throw new IllegalArgumentException();
		}

		return getPicBuf(picType);
	}

	public static byte[] resizeJpg(byte[] picBuf, int scale) {
		if (picBuf == null) {
			throw new NullPointerException();
		}
		// Native resizing works on this copy, and the resized bytes come back as the return value.
		byte[] dstBuf = picBuf.clone();
		// scale must be at least 1; 0 or any negative value throws.
		if (scale <= 0) {
			throw new IllegalArgumentException();
		}

		return addJpgToResize(dstBuf, scale);
	}

	public static void applyPhoneType(String phoneType) {
		if (TextUtils.isEmpty(phoneType)) {
			throw new IllegalArgumentException();
		}

		setPhoneType(phoneType);
	}

	/**
	 * There is no validation here; viewType and lightType go straight to native code.
	 */
	public static int querySkinAlg(int viewType, int lightType) {
		return getSkinAlg(viewType, lightType);
	}

	public static void applyFeaturePoint(String filePath, int lightType) {
		if (TextUtils.isEmpty(filePath)) {
			throw new IllegalArgumentException();
		}

		setFeaturePoint(filePath, lightType);
	}

	public static void applyModelAcne(String modelAcne, String modelAcneOdds) {
		// Both strings must be non-empty. If either is null or empty, nothing reaches native code.
		if (TextUtils.isEmpty(modelAcne) || TextUtils.isEmpty(modelAcneOdds)) {
			throw new IllegalArgumentException();
		}

		// The boolean returned by setModelAcne is not passed on, since this method returns void.
		setModelAcne(modelAcne, modelAcneOdds);
	}

	public static void applyModelAcneB(String modelAcne, String modelAcneOdds,
			String modelTolerance) {
		// All three strings must be non-empty. The third one becomes the native function's
		// filePathB.
		if (TextUtils.isEmpty(modelAcne) || TextUtils.isEmpty(modelAcneOdds)
				|| TextUtils.isEmpty(modelTolerance)) {
			throw new IllegalArgumentException();
		}

		setModelAcneB(modelAcne, modelAcneOdds, modelTolerance);
	}

	public static void applyModelAge(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			throw new IllegalArgumentException();
		}

		setModelAge(filePath);
	}

	/**
	 * lightType is forwarded unchecked, whereas analyzePic and queryForeseeingFuture reject
	 * negative values.
	 */
	public static int getPicQualityFeature(int lightType) {
		return getPicQuailtyFeature(lightType);
	}

	/**
	 * This public native is called directly, so Java makes no null or size checks and no copy of
	 * data.
	 */
	public static native String getConditionStatus(byte[] data, int width, int height, int addition, long timestamp);

	public static native String getPhoneMotionStatus(String sensorData, int type);

	public static native void setIntensity(int lightIntensity);

	public static native void conditionStatusRestart();

	public static native void SetFeaturePointOfBigHeadPic(String featurePoint);

	private static native boolean setPic(byte[] data, int width, int height);

	private static native String getPicAnalysisResult(int lightType,
			PicAnalysisParams info);

	private static native int getForeseeingFuture(int lightType);

	private static native byte[] getPicBuf(int picType);

	private static native byte[] addJpgToResize(byte[] data, int scale);

	private static native void setPhoneType(String phoneType);

	private static native int getSkinAlg(int viewType, int lightType);

	private static native void setFeaturePoint(String filePath, int lightType);

	/**
	 * 设置痘痘算法模型
	 *
	 * @param filePathA
	 *            痘痘模型
	 * @param lbpDataA
	 *            痘痘特征点数
	 * @return true or false
	 */
	private static native boolean setModelAcne(String filePathA, String  lbpDataA);

	/**
	 *
	 * @param filePathA
	 *            痘痘模型A
	 * @param lbpDataA
	 *            痘痘特征点数A
	 * @param filePathB
	 *            痘痘模型B
	 * @return true or false
	 */
	private static native boolean setModelAcneB(String filePathA,String  lbpDataA, String filePathB);

	private static native void setModelAge(String filePath);

	private static native int getPicQuailtyFeature(int lightType);

	private static native void SetOpenLogFlg(boolean isEnabled);
}
