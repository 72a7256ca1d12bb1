/*
 * Public entry point for signing privacy agreements and checking whether they were signed, passing
 * each call straight to the AgreementManager singleton; the constructor obtains that singleton so
 * it exists before the first request.
 */
package com.huawei.dg.agreement;

/**
 * 接口类
 * 实现协议的签署，和查询状态
 *
 */
public class PrivacyManager {
    private PrivacyManager() {
        AgreementManager.getInstance();
    }

    public static PrivacyManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 用户同意或拒绝签署隐私协议
     *
     * @param isAgree     同意或拒绝
     * @param countryCode 国家编码，如CHN(区分大小写)
     * @param languageCode 语言简述编码，如zh-CN（区分大小写）
     * @param callback    回调结果处理
     */
    public void submitSign(boolean isAgree, String countryCode, String languageCode,
                           AgreementCallback callback) {
        AgreementManager.getInstance().submitAgreement(isAgree, countryCode, languageCode, callback);
    }

    /**
     * 获取当前是否进行过隐私协议签署操作
     */
    public boolean isSigned() {
        return AgreementManager.getInstance().isAgreementSigned();
    }

    /**
     * Created once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final PrivacyManager INSTANCE = new PrivacyManager();
    }
}
