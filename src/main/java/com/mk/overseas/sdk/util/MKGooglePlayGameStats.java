package com.mk.overseas.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.mk.overseas.sdk.MKOverseasSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google Play Games 游戏数据上报（PlayerGameEvent）。
 * 按 event_name 映射的 property_name（"|" 分隔，从 report 的 data 取值，不传不报）
 * 组 PlayerGameEvent 上报 Google，无后台回报。PGS 未就绪时暂存，之后 flush。
 *
 * 日志：
 *   google_game_stats_report       收到埋点
 *   google_game_stats_no_config    event_name 没有对应的游戏数据配置
 *   google_game_stats_pending      PGS 未就绪，已暂存
 *   google_game_stats_record       本地已缓存入 Play Games 批量队列（Google 未确认）
 *   google_game_stats_upload       已请求异步上传（SDK 无 success/fail 回调）
 *   google_game_stats_record fail  本地 recordEvent 抛异常（非上传失败）
 */
public final class MKGooglePlayGameStats {
    private static final String TAG = "MKOverseasSDK";

    private static JSONArray configs;
    /** PGS 未就绪时暂存的上报任务：eventName\u0001propertyName\u0001dataObjJson */
    private static final List<String> pending = new ArrayList<>();

    private MKGooglePlayGameStats() {
    }

    public static void setConfigs(JSONArray arr) {
        configs = arr;
        MKLogger.i(TAG, "google_game_stats_config: " + (arr == null ? "null" : arr.toString()));
    }

    public static void report(String eventName, JSONObject data) {
        Activity activity = MKOverseasSDK.getContext();
        if (activity == null || TextUtils.isEmpty(eventName) || configs == null) {
            MKLogger.i(TAG, "google_game_stats_skip eventName=" + eventName + ", activity=" + (activity != null)
                + ", hasConfig=" + (configs != null));
            return;
        }
        if (data == null) {
            data = new JSONObject();
        }
        MKLogger.i(TAG, "google_game_stats_report eventName=" + eventName + ", data=" + data);

        for (int i = 0; i < configs.length(); i++) {
            JSONObject cfg = configs.optJSONObject(i);
            if (cfg == null || !eventName.equals(cfg.optString("event_name"))) {
                continue;
            }
            submit(activity, eventName, cfg.optString("property_name"), data);
            return;
        }
        MKLogger.i(TAG, "google_game_stats_no_config eventName=" + eventName);
    }

    /** 补刷暂存的上报 */
    static void flushPending(Activity activity) {
        if (activity == null) {
            return;
        }
        List<String> snapshot;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            snapshot = new ArrayList<>(pending);
            pending.clear();
        }
        for (String s : snapshot) {
            // limit=3：JSON 会转义控制字符，分隔符不会在 dataObjJson 中原样出现
            String[] parts = s.split("\u0001", 3);
            if (parts.length < 3) {
                continue;
            }
            try {
                doRecord(activity, parts[0], parts[1], new JSONObject(parts[2]));
            } catch (Throwable e) {
                MKLogger.e(TAG, "google_game_stats flush fail: " + e.getMessage());
            }
        }
    }

    private static void submit(Activity activity, String eventName, String propertyName, JSONObject data) {
        if (!MKPlayGames.isReady()) {
            synchronized (pending) {
                pending.add(eventName + "\u0001" + propertyName + "\u0001" + data.toString());
            }
            MKLogger.i(TAG, "google_game_stats_pending eventName=" + eventName);
            return;
        }
        doRecord(activity, eventName, propertyName, data);
    }

    private static void doRecord(Activity activity, String eventName, String propertyName, JSONObject data) {
        try {
            PlayerGameEvent.Builder builder = new PlayerGameEvent.Builder(eventName);
            StringBuilder props = new StringBuilder();
            if (!TextUtils.isEmpty(propertyName)) {
                for (String raw : propertyName.split("\\|")) {
                    String prop = raw.trim();
                    if (TextUtils.isEmpty(prop) || !data.has(prop)) {
                        continue;
                    }
                    Object val = data.opt(prop);
                    if (val == null || val == JSONObject.NULL
                        || (val instanceof String && TextUtils.isEmpty((String) val))) {
                        continue;
                    }
                    addProperty(builder, prop, val);
                    if (props.length() > 0) {
                        props.append(", ");
                    }
                    props.append(prop).append("=").append(val);
                }
            }
            GameStatsClient client = PlayGames.getGameStatsClient(activity);
            // recordEvent 仅入 Play Games 本地批量缓存（Google 未确认），不代表已上报
            client.recordEvent(builder.build());
            MKLogger.i(TAG, "google_game_stats_record local buffered eventName=" + eventName
                + ", properties=" + (props.length() == 0 ? "[]" : props));
            // requestEventsUpload 是异步提交上传任务；SDK 当前不接收结果回调，
            // 因此这里只能记录“已请求上传”，不能代表已经成功。
            client.requestEventsUpload();
            MKLogger.i(TAG, "google_game_stats_upload requested eventName=" + eventName
                + " (PGS async upload, SDK has no success/fail callback)");
        } catch (Throwable e) {
            MKLogger.e(TAG, "google_game_stats_record fail eventName=" + eventName + ": " + e.getMessage());
        }
    }

    private static void addProperty(PlayerGameEvent.Builder builder, String name, Object val) {
        if (val == null || val == JSONObject.NULL) {
            return; // 空值不上报
        }
        if (val instanceof Boolean) {
            builder.addProperty(name, ((Boolean) val).booleanValue());
        } else if (val instanceof Number) {
            Number number = (Number) val;
            double value = number.doubleValue();
            if (value == Math.rint(value) && !Double.isInfinite(value)) {
                builder.addProperty(name, number.longValue());
            } else {
                builder.addProperty(name, value);
            }
        } else {
            builder.addProperty(name, String.valueOf(val));
        }
    }
}
