/*
 * Memberless interface whose instances pass unchanged through analyzePic to native analysis.
 */
package com.huawei.hwfairy.model.jni;

public interface PicAnalysisParams {
}
