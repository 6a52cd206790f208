/*
 * Unlocks Google Play Games achievements when a reported event matches a server-supplied rule,
 * with no reply sent to the backend. setConfigs stores the rule array in static state, and report
 * checks every entry whose event_id matches. An entry unlocks its google_achieve_id only when all
 * of its event_condition clauses hold against the event data. Ids that cannot be unlocked yet are
 * kept in a SharedPreferences string set. flushPending later replays that set, and a successful
 * unlock removes the id from it.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.games.PlayGames;
import com.mk.overseas.sdk.MKOverseasSDK;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google Play 成就触发：按 event_condition 判断 →
 * 用配置的 google_achieve_id 解锁，无后台回包。
 * PGS 未就绪时的成就暂存，之后 flush。
 */
public final class MKGooglePlayAchievement {
    private static final String TAG = "MKOverseasSDK";
    /**
     * The SharedPreferences file that holds the "pending" set of achievement ids.
     */
    private static final String PREF = "mk_gp_ach";
    /**
     * The number of extra attempts after the first failure, so an unlock is tried up to three
     * times.
     */
    private static final int RETRY = 2;

    /**
     * This stays null until setConfigs runs. Until then, report logs a skip and does nothing.
     */
    private static JSONArray configs;

    private MKGooglePlayAchievement() {
    }

    public static void setConfigs(JSONArray arr) {
        configs = arr;
        MKLogger.i(TAG, "google_achieve_config: " + (arr == null ? "null" : arr.toString()));
    }

    public static void report(String eventID, JSONObject data) {
        Activity activity = MKOverseasSDK.getContext();
        if (activity == null || TextUtils.isEmpty(eventID) || configs == null) {
            MKLogger.i(TAG, "google_achieve_skip eventID=" + eventID + ", activity=" + (activity != null) + ", hasConfig=" + (configs != null));
            return;
        }
        // A null payload becomes an empty object. An empty condition still matches, but any clause
        // that names a key fails.
        if (data == null) {
            data = new JSONObject();
        }
        MKLogger.i(TAG, "google_achieve_report eventID=" + eventID + ", data=" + data);
        boolean hasConfig = false;
        boolean matched = false;
        // Every matching entry is evaluated, so one event can unlock several achievements.
        for (int i = 0; i < configs.length(); i++) {
            JSONObject cfg = configs.optJSONObject(i);
            if (cfg == null || !eventID.equals(cfg.optString("event_id"))) {
                continue;
            }
            hasConfig = true;
            String cond = cfg.optString("event_condition");
            boolean match = match(cond, data);
            MKLogger.i(TAG, "google_achieve_check eventID=" + eventID
                + ", achieveId=" + cfg.optString("google_achieve_id")
                + ", condition=" + cond + ", matched=" + match);
            if (!match) {
                continue;
            }
            String achieveId = cfg.optString("google_achieve_id");
            // Entries with a matching condition but no achievement id are skipped and do not count
            // as matched.
            if (TextUtils.isEmpty(achieveId)) {
                continue;
            }
            matched = true;
            unlock(activity, achieveId);
        }
        if (!hasConfig) {
            MKLogger.i(TAG, "google_achieve_no_config eventID=" + eventID);
        } else if (!matched) {
            MKLogger.i(TAG, "google_achieve_no_match eventID=" + eventID + ", data=" + data);
        }
    }

    /** 补刷暂存的解锁 */
    static void flushPending(Activity activity) {
        if (activity == null) {
            return;
        }
        // The loop walks a copy, because each tryUnlock callback rewrites the stored set. Flushing
        // starts again with the full retry count.
        for (String achieveId : new HashSet<>(getPending(activity))) {
            tryUnlock(activity, achieveId, RETRY);
        }
    }

    /** condition 全部满足（AND）才返回 true；上报字段缺失/类型不符视为不满足 */
    private static boolean match(String condition, JSONObject data) {
        // An empty condition matches any data.
        if (TextUtils.isEmpty(condition)) {
            return true;
        }
        // Clauses are split on "|" and all must hold. For example, "level>=10|vip=1" with
        // {"level":12,"vip":1} checks 12>=10 and 1==1, so it returns true.
        for (String expr : condition.split("\\|")) {
            expr = expr.trim();
            if (TextUtils.isEmpty(expr)) {
                continue;
            }
            int i;
            String op;
            // ">=" and "<=" are searched before "=" so "lv>=3" is not split at its "=". A clause
            // with none of the three operators, such as "lv>3", fails the whole condition.
            if ((i = expr.indexOf(">=")) >= 0) {
                op = ">=";
            } else if ((i = expr.indexOf("<=")) >= 0) {
                op = "<=";
            } else if ((i = expr.indexOf("=")) >= 0) {
                op = "=";
            } else {
                return false;
            }
            String key = expr.substring(0, i).trim();
            String rawVal = expr.substring(i + op.length()).trim();
            // A blank key, or a key absent from the data, fails the condition.
            if (TextUtils.isEmpty(key) || !data.has(key)) {
                return false;
            }
            // The data value is turned into text first, so numbers, booleans and strings all go
            // through the same comparison.
            if (!compare(op, String.valueOf(data.opt(key)), rawVal)) {
                return false;
            }
        }
        return true;
    }

    private static boolean compare(String op, String raw, String rawVal) {
        try {
            // When both sides parse as numbers they are compared numerically, so "1" and "1.0"
            // count as equal.
            double a = Double.parseDouble(raw);
            double b = Double.parseDouble(rawVal);
            if (">=".equals(op)) {
                return a >= b;
            } else if ("<=".equals(op)) {
                return a <= b;
            } else {
                return a == b;
            }
        } catch (Exception e) {
            // For non-numeric values only "=" can succeed, by exact text. ">=" and "<=" on text
            // are always false.
            return "=".equals(op) && rawVal.equals(raw);
        }
    }

    private static void unlock(Activity activity, String achieveId) {
        // While Play Games is not ready, no unlock is attempted. The id waits in the pending set
        // for flushPending.
        if (!MKPlayGames.isReady()) {
            MKLogger.i(TAG, "google_achieve_pending id=" + achieveId);
            savePending(activity, achieveId, true);
            return;
        }
        MKLogger.i(TAG, "google_achieve_unlock start id=" + achieveId);
        tryUnlock(activity, achieveId, RETRY);
    }

    private static void tryUnlock(Activity activity, String achieveId, int retryLeft) {
        // unlockImmediate runs asynchronously. The result is handled only in the listeners, and a
        // failure schedules the next attempt from its callback.
        PlayGames.getAchievementsClient(activity)
            .unlockImmediate(achieveId)
            .addOnSuccessListener(r -> {
                MKLogger.i(TAG, "google_achieve_unlock success id=" + achieveId);
                savePending(activity, achieveId, false);
            })
            .addOnFailureListener(e -> {
                MKLogger.e(TAG, "google_achieve_unlock fail id=" + achieveId + ": " + e.getMessage());
                // An id that still fails after every retry is stored as pending, so the next flush
                // tries it again.
                if (retryLeft > 0) {
                    tryUnlock(activity, achieveId, retryLeft - 1);
                } else {
                    savePending(activity, achieveId, true);
                }
            });
    }

    private static void savePending(Activity activity, String achieveId, boolean add) {
        Set<String> set = getPending(activity);
        // Set.add and Set.remove report whether the set changed, so preferences are written only
        // when an id is actually added or removed.
        boolean changed = add ? set.add(achieveId) : set.remove(achieveId);
        if (changed) {
            activity.getSharedPreferences(PREF, Activity.MODE_PRIVATE).edit()
                .putStringSet("pending", set).apply();
        }
    }

    private static Set<String> getPending(Activity activity) {
        Set<String> set = activity.getSharedPreferences(PREF, Activity.MODE_PRIVATE)
            .getStringSet("pending", null);
        // A copy is returned because a set handed out by SharedPreferences must not be modified in
        // place. Callers can then edit the copy and store it back.
        return set == null ? new HashSet<>() : new HashSet<>(set);
    }
}
