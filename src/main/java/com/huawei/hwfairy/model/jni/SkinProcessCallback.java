/*
 * Single-method callback that receives an int module type during skin image processing.
 */
package com.huawei.hwfairy.model.jni;

/**
 * 拍照过程中，临时图片,图片处理的接口函数
 */
public interface SkinProcessCallback {

    void onSkinProcess(int ModuleType);
}
