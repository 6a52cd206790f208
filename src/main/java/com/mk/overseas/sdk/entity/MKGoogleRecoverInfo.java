/*
 * Holds what a purchase-restore request needs and builds its parameter map in getData, sending
 * serverID as "server_id", the activity's package name, and extra as "restore_json".
 */
package com.mk.overseas.sdk.entity;

import android.app.Activity;

import java.util.HashMap;

public class MKGoogleRecoverInfo extends MKBaseEntity {
    private static final long serialVersionUID = 1592940059401505693L;
    public String serverID = "";            //服务器id
    public String extra = "";               //游戏发货和查询的扩展字段
    public Activity activity = null;
    public HashMap<String, String> data = new HashMap<String, String>();

    public Activity getActivity() {
        return activity;
    }

    /**
     * setActivity must be called first: activity starts null, and getPackageName on it would then
     * throw NullPointerException.
     */
    public HashMap<String, String> getData() {
        data.put("server_id", serverID);
        data.put("package_name", activity.getPackageName());
        data.put("restore_json", extra);
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public String getServerID() {
        return serverID;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }


}
