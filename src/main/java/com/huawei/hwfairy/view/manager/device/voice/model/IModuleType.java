package com.huawei.hwfairy.view.manager.device.voice.model;

import java.io.Serializable;

/**
 * 解析模块类型
 */
public interface IModuleType extends Serializable {


}
