/*
 * Stores one account session (uuid, display name, token, expiry, login flag) and can pick the most
 * recent one from a list by copying its fields into this object.
 */
package com.mk.overseas.sdk.entity;

import java.util.List;

/**
 * 海外用户实体类
 */
public class MKOverseaUserInfo extends MKBaseEntity {

    private boolean isLogin;
    private long expireTime;
    private String uuid;
    private String showName;
    private String token;

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getShowName() {
        return showName;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Copies the entry with the largest expireTime; ties keep the earlier one, so expiries 100,
     * 300, 300 copy the second entry. An empty list throws IndexOutOfBoundsException at get(0).
     */
    public void getRecentLogin(List<MKOverseaUserInfo> list) {
        clone(list.get(0));
        for (int i=1; i<list.size(); i++) {
            if (this.expireTime < list.get(i).getExpireTime()) {
                clone(list.get(i));
            }
        }

    }

    /**
     * Copies four fields; isLogin is left as it was. This overloads rather than overrides
     * Object.clone.
     */
    public void clone(MKOverseaUserInfo mkOverseaUserInfo){
        this.expireTime = mkOverseaUserInfo.getExpireTime();
        this.uuid = mkOverseaUserInfo.getUuid();
        this.showName = mkOverseaUserInfo.getShowName();
        this.token = mkOverseaUserInfo.getToken();
    }
}
