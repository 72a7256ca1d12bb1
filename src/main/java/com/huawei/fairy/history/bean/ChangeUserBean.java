package com.huawei.fairy.history.bean;

/**
 * One row of the change-user list: a sub user's avatar, name and whether the row is checked.
 */
public class ChangeUserBean {
    private String avatarUrl;

    private String userName;

    private boolean selected;

    public ChangeUserBean(String avatarUrl, String userName, boolean selected) {
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.selected = selected;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
