package com.huawei.hwfairy.view.manager.device.voice.constructor;

import java.util.Map;

/**
 * 提供声音资源集合的接口
 */
public interface ISoundResourceConstructor {
    /**
     * 获取资源集合
     *
     * @return 返回注册资源的需要的集合
     */
    Map<Integer, Integer> getSoundResource();
}
