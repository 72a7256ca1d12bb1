package com.huawei.dg.exp;

/**
 * Body of addUserPhoneNumber: the user and the phone number data.
 */
public class UserPhone {
    private String userId;

    private String phoneNumber;

    public UserPhone(String userId, String phoneNumber) {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }
}
