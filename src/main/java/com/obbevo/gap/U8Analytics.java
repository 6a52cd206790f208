/*
 * Turns Unity's string parameter maps into U8 analytics reports. commitCustomEvent copies known
 * keys into a UserExtraData. It then sends that object through submitExtraData, or, when a
 * "taCommit" key is present, sends a JSON object through submitTAUserInfo instead. Server and role
 * identity values from any call are cached in mParameters, so onDestroy can send a final report
 * with data type 4 without Unity supplying them again.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * U8 上报
 */
public class U8Analytics {

    // 私有属性，其他信息
    private final HashMap<String, String> mParameters = new HashMap<>();

    // 应用自定义上报
    public void commitCustomEvent(String event, HashMap<String, String> parameters) {
        // 构造SDK的数据上报实体
        UserExtraData data = new UserExtraData();
        // This is set by the mere presence of the "taCommit" key; its value is ignored.
        boolean isTAEvent = false;
        // 动态设置数据上报的参数信息
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getKey().equals("taCommit")) {
                Log.i("Unity", "=== is a ta commit");
                isTAEvent = true;
                continue;
            }
            if (entry.getKey().equals("dataType")) {
                Log.i("Unity", "=== dataType:" + entry.getValue());
                // Numeric fields go through Integer.parseInt or Long.parseLong, so a non-numeric
                // value throws out of this method and nothing is submitted, though values already
                // cached stay cached.
                data.setDataType(Integer.parseInt(entry.getValue()));
            } else if (entry.getKey().equals("eventId")) {
                Log.i("Unity", "=== eventId:" + entry.getValue());
                data.setEventId(entry.getValue());
            } else if (entry.getKey().equals("serverID")) {
                Log.i("Unity", "=== serverID:" + entry.getValue());
                data.setServerID(Integer.parseInt(entry.getValue()));
                // Only serverID, serverName, roleID and roleName are cached, each overwritten by
                // its newest value, for use by onDestroy.
                mParameters.put("serverID", entry.getValue());
            } else if (entry.getKey().equals("serverName")) {
                Log.i("Unity", "=== serverName:" + entry.getValue());
                data.setServerName(entry.getValue());
                mParameters.put("serverName", entry.getValue());
            } else if (entry.getKey().equals("roleID")) {
                Log.i("Unity", "=== roleID:" + entry.getValue());
                data.setRoleID(entry.getValue());
                mParameters.put("roleID", entry.getValue());
            } else if (entry.getKey().equals("roleName")) {
                Log.i("Unity", "=== roleName:" + entry.getValue());
                data.setRoleName(entry.getValue());
                mParameters.put("roleName", entry.getValue());
            } else if (entry.getKey().equals("roleLevel")) {
                Log.i("Unity", "=== roleLevel:" + entry.getValue());
                data.setRoleLevel(entry.getValue());
            } else if (entry.getKey().equals("moneyNum")) {
                Log.i("Unity", "=== moneyNum:" + entry.getValue());
                data.setMoneyNum(Integer.parseInt(entry.getValue()));
            } else if (entry.getKey().equals("roleCreateTime")) {
                Log.i("Unity", "=== roleCreateTime:" + entry.getValue());
                data.setRoleCreateTime(Long.parseLong(entry.getValue()));
            } else if (entry.getKey().equals("roleLevelUpTime")) {
                Log.i("Unity", "=== roleLevelUpTime:" + entry.getValue());
                data.setRoleLevelUpTime(Long.parseLong(entry.getValue()));
            } else if (entry.getKey().equals("vip")) {
                Log.i("Unity", "=== vip:" + entry.getValue());
                data.setVip(entry.getValue());
            } else if (entry.getKey().equals("roleGender")) {
                Log.i("Unity", "=== roleGender:" + entry.getValue());
                data.setRoleGender(Integer.parseInt(entry.getValue()));
            }
        }

        // 提交数据，没有eventId时不上报
        String eventId = data.getEventId();
        // The eventId check comes before the TA branch, so TA events also need a non-empty eventId
        // key.
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        if (!isTAEvent) {
            U8Platform.getInstance().submitExtraData(data);
            return;
        }
        // The TA payload is built from the full, unfiltered map, so it also carries taCommit,
        // eventId and every key not handled above.
        U8Platform.getInstance().submitTAUserInfo(0, event, buildTAParams(event, parameters));
    }

    // 构造TA上报参数，指定事件的字段尽量转为整数
    private JSONObject buildTAParams(String event, HashMap<String, String> parameters) {
        JSONObject params = new JSONObject();
        try {
            // For these two events every field is tried as a long. For example, "12" is sent as
            // 12 and "abc" stays "abc".
            boolean isNumericEvent = "rolesnap_client".equals(event) || "progressUpdate".equals(event);
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // Values start as strings; only the two listed events try the long conversion.
                Object value = entry.getValue();
                if (isNumericEvent) {
                    try {
                        value = Long.parseLong(entry.getValue());
                    } catch (NumberFormatException ignored) {
                        Log.w("Unity", "=== submitTAUserInfo field not int64, keep string:" + entry.getKey() + "=" + entry.getValue());
                    }
                }
                params.put(entry.getKey(), value);
            }
        } catch (Exception e) {
            // Any other failure stops the loop and returns the fields added so far.
            Log.e("Unity", "=== buildTAParams error:" + e.getMessage());
        }
        return params;
    }

    // 游戏销毁上报
    public void onDestroy(Activity activity) {
        Log.i("Unity", "=== U8退出上报");
        UserExtraData data = new UserExtraData();
        data.setDataType(4);
        data.setRoleID(getOtherInfo("roleID"));
        data.setRoleName(getOtherInfo("roleName"));
        // serverID is set only when it is cached and non-empty, and role and server names may be
        // null if no earlier event carried them.
        if (getOtherInfo("serverID") != null && !getOtherInfo("serverID").isEmpty()) {
            // The cached serverID already passed Integer.parseInt before it was stored, so this
            // parse succeeds.
            data.setServerID(Integer.parseInt(getOtherInfo("serverID")));
        }
        data.setServerName(getOtherInfo("serverName"));
        U8Platform.getInstance().submitExtraData(data);
    }

    // 获取其他信息
    private String getOtherInfo(String key) {
        // Returns null for a key that no call has cached.
        return mParameters.get(key);
    }
}
