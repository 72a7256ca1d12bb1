/*
 * Pairs a NotifyDataBean with a head image URL, an int status and a flag that records whether the
 * URL has already been fetched. All four are plain mutable fields, with no logic linking them.
 */
package com.huawei.hwfairy.comment.bean;

public class NotifyItemEntity {
    private NotifyDataBean dataBean;
    private String headImgHttpUrl = null;
    /**
     * The constructor never sets it, so it stays false even when a non-null URL is passed in,
     * until setHadGetImgUrl is called.
     */
    private boolean isHadGetImgUrl = false;
    private int status = 0;

    public NotifyItemEntity(NotifyDataBean dataBean, String headImgHttpUrl, int status) {
        this.dataBean = dataBean;
        this.headImgHttpUrl = headImgHttpUrl;
        this.status = status;
    }

    public String getHeadImgHttpUrl() {
        return headImgHttpUrl;
    }

    public void setHeadImgHttpUrl(String headImgHttpUrl) {
        this.headImgHttpUrl = headImgHttpUrl;
    }

    public NotifyDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(NotifyDataBean dataBean) {
        this.dataBean = dataBean;
    }

    public boolean isHadGetImgUrl() {
        return isHadGetImgUrl;
    }

    public void setHadGetImgUrl(boolean hadGetImgUrl) {
        isHadGetImgUrl = hadGetImgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
