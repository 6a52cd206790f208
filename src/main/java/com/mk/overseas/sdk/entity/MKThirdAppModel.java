/*
 * Plain holder for an integer state and two strings, an account name and an account image value,
 * with getters and setters and no logic; the meaning of the state values is not defined here.
 */
package com.mk.overseas.sdk.entity;

public class MKThirdAppModel {

    private int state;
    private String accountName;
    private String accountImage;

    public String getAccountImage() {
        return accountImage;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getState() {
        return state;
    }

    public void setAccountImage(String accountImage) {
        this.accountImage = accountImage;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setState(int state) {
        this.state = state;
    }
}
