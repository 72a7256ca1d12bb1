/*
 * Static wrapper around a native tips library, which is loaded once when the class initializes.
 * Each public method checks its arguments in Java and throws before any native call is made. It
 * then forwards to a private native function. The setters return nothing, so whatever they
 * configure lives on the native side.
 */
package com.huawei.hwfairy.model.jni;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hwfairy.util.CommonUtil2;

@SuppressLint("UnsafeDynamicallyLoadedCode")
public final class GetTipsJNI {
	static {
		// This runs on first use of the class. If the library cannot be loaded, class
		// initialization fails and no method here can be used.
		System.load(CommonUtil2.getNativeLibraryPath("/libSkinTips.so"));
	}

	public static void setLogEnabled(boolean isEnabled) {
		SetOpenLogFlg(isEnabled);
	}

	public static boolean openTipsFile(String path) {
		if(TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException();
		}

		return OpenTipsFile(path);
	}

	public static byte[] getAdvice(int adviceId) {
		// Ids down to -100 are accepted, so negative ids such as -1 still reach native code. Ids
		// of -101 and below throw.
		if (adviceId < -100) {
			throw new IllegalArgumentException();
		}

		return GetAdviceFromJni(adviceId);
	}

	public static String getTipsVersion() {
		String version = GetTipsVersion();

		// A null or empty version string from native code becomes a NullPointerException instead
		// of being returned.
		if (TextUtils.isEmpty(version)) {
			throw new NullPointerException();
		}

		return version;
	}

	public static void setTypeAndGrade(int type, int grade) {
		if (type < 0 || grade < 0) {
			throw new IllegalArgumentException();
		}

		SetTypeAndGradeToTips(type, grade);
	}

	public static void setBaseInfo(int age, int race, int sex, int careType) {
		if (age < 0 || race < 0 || sex < 0 || careType < 0) {
			throw new IllegalArgumentException();
		}

		SetBaseInfoToTips(age, race, sex, careType);
	}

	private static native boolean OpenTipsFile(String filePath);

	private static native byte[] GetAdviceFromJni(int adviceId);

	private static native String GetTipsVersion();

	private static native void SetTypeAndGradeToTips(int type, int grade);

	private static native void SetBaseInfoToTips(int age, int race, int sex,
			int careType);

	private static native void SetOpenLogFlg(boolean isEnabled);
}
