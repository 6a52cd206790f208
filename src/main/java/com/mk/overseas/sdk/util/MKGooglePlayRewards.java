/*
 * Intercepts Google Play purchases that the budan query reports for SKUs in a server-sent reward
 * config, holds back their consumption, and lets the player claim each reward for a chosen role
 * through dialogs. init fills the product_id-keyed config map. checkAndShow resets the pending
 * list, hooks a completion Runnable into the pay implementation by reflection, and starts the
 * query. During the query, interceptBudan asks the pay layer to skip the next consume and records
 * each matching purchase. On completion the count goes to the listener on the main thread, roles
 * are fetched, and a dialog chain walks the pending purchases one by one, consuming each after a
 * successful claim.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnGoogleRewardCheckListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKGetRoleInfoMethod;
import com.mk.overseas.sdk.http.api.MKGoogleRewardClaimMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.ui.MKGoogleRewardDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 渠道 补单奖励 领取+弹窗统一调度
 * <p>
 * 补单订单的 SKU 命中奖励配置时，跳过其下一次消耗并收集到待领清单，弹窗引导玩家选择角色领取；
 * 领取成功（或服务端返回"已领取"）后再触发消耗。
 * <p>
 * 时序：init() 灌入配置 -> checkAndShow() 触发补单查询 -> interceptBudan() 收集待领清单
 * -> 查询完成 -> 获取角色 -> 逐笔弹窗。
 * 角色列表按最近登录时间降序排列。
 */
public final class MKGooglePlayRewards {

    private static final String TAG = "MKOverseasSDK";
    /**
     * Listener results and the dialog chain's start are posted here so they run on the UI thread
     * whatever thread calls in.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // 进程内静态状态，不持久化
    private static Context app;
    /**
     * Keyed by product_id; a later entry with the same product_id replaces an earlier one. An
     * empty map disables both interception and checking.
     */
    private static final Map<String, JSONObject> configs = new HashMap<>();
    /**
     * Replaced wholesale by each successful role fetch and shared by every dialog in a chain.
     */
    private static JSONArray roleList = new JSONArray();

    // 待领清单 = 收集的补单 pending 订单（领取时附带玩家所选角色的 role_id + server_id）
    private static JSONArray pendingList = new JSONArray();

    // 本次检查结束时回调的监听者
    private static OnGoogleRewardCheckListener checkListener;

    /**
     * ctx must be non-null because getApplicationContext is called on it; app is needed later for
     * the uuid/token lookups. Example: [{"product_id":"a"},{"product_id":""},null] leaves only key
     * "a".
     */
    public static void init(Context ctx, JSONArray skuRewards) {
        app = ctx.getApplicationContext();
        // Clearing first means a null array leaves the map empty, so a later interceptBudan
        // returns false and checkAndShow ends with 0.
        configs.clear();
        if (skuRewards == null) {
            MKLogger.i(TAG, "[GP奖励] 配置下发: null");
            return;
        }
        for (int i = 0; i < skuRewards.length(); i++) {
            JSONObject r = skuRewards.optJSONObject(i);
            if (r == null) continue;
            String sku = r.optString("product_id");
            if (TextUtils.isEmpty(sku)) continue;
            configs.put(sku, r);
        }
        MKLogger.i(TAG, "[GP奖励] 配置完成: skus=" + configs.keySet());
    }

    /** 补单拦截：订单 SKU 命中奖励配置时跳过下一次消耗并加入待领清单，返回是否已拦截 */
    public static boolean interceptBudan(String purchaseJson, String signature) {
        if (configs.isEmpty() || TextUtils.isEmpty(purchaseJson)) {
            return false;
        }
        try {
            JSONObject products = new JSONObject(purchaseJson);
            // Falls back to the first entry of productIds when productId is absent. If neither
            // exists the SKU stays "", which never matches because init skips empty keys.
            String skuProductId = products.optString("productId");
            if (TextUtils.isEmpty(skuProductId)) {
                JSONArray skuArray = products.optJSONArray("productIds");
                if (skuArray != null && skuArray.length() > 0) {
                    skuProductId = skuArray.optString(0);
                }
            }
            if (!configs.containsKey(skuProductId)) {
                return false;
            }
            // The purchase is recorded only after the pay layer accepted skipNextConsume; if that
            // call fails, false is returned and nothing is added.
            if (!payCall("skipNextConsume")) {
                return false;
            }
            // receipt_data is the whole raw purchase JSON, later sent with the claim and passed to
            // consumeByReceipt.
            addPending(skuProductId, products.optString("purchaseToken"), purchaseJson, signature);
            MKLogger.i(TAG, "[GP奖励] 补单拦截成功: sku=" + skuProductId + ", token=" + products.optString("purchaseToken"));
            return true;
        } catch (Exception e) {
            MKLogger.e(TAG, "[GP奖励] 补单拦截异常: " + e.getMessage());
            return false;
        }
    }

    // ==================== 检查编排（补单队列 -> 待领清单 -> 弹窗） ====================

    private static Activity host;
    /**
     * True from checkAndShow until the budan query reports completion, or until subscribing the
     * completion hook fails.
     */
    private static boolean checking;

    /** 是否正在检查 */
    public static boolean isChecking() {
        return checking;
    }

    /**
     * 启动一次检查：注册补单查询完成回调并触发补单查询，完成后把待领笔数回调给 listener，
     * 有待领订单时拉取角色并弹窗。无效参数或支付实现不支持时直接回调 0。
     */
    public static void checkAndShow(Activity activity, OnGoogleRewardCheckListener listener) {
        // Even an aborted check reports 0 asynchronously on the main thread, so callers always get
        // exactly one result per call.
        if (activity == null || configs.isEmpty()) {
            MKLogger.w(TAG, "[GP奖励] 检查中止: activity/configs 无效");
            if (listener != null) {
                MAIN.post(() -> listener.onResult(0));
            }
            return;
        }
        checking = true;
        checkListener = listener;
        host = activity;
        // A fresh array per check, so purchases collected by an earlier check are no longer
        // offered.
        pendingList = new JSONArray();
        // 支付实现没有该方法时 payCall 返回 false，本次检查直接结束
        boolean subscribeYes = payCall("setOnBudanQueryDone", (Runnable) MKGooglePlayRewards::onBudanQueryDone);
        if (!subscribeYes) {
            checking = false;
            checkListener = null;
            if (listener != null) {
                MAIN.post(() -> listener.onResult(0));
            }
            return;
        }
        MKLogger.i(TAG, "[GP奖励] 开始检查, skus=" + configs.keySet());
        // The completion hook is registered before the query starts, so onBudanQueryDone cannot be
        // missed if the query finishes quickly.
        MKOverseasSDK.getInstance().getBudanList(true);
    }

    /** 补单队列查询完成：已收集的待领补单订单即为弹窗清单，计数回调给外部 */
    private static void onBudanQueryDone() {
        // Called by the pay implementation through the Runnable registered in checkAndShow.
        checking = false;
        int count = pendingList.length();
        // The listener is taken and cleared together so a repeated completion call delivers no
        // second result.
        OnGoogleRewardCheckListener l = checkListener;
        checkListener = null;
        MKLogger.i(TAG, "[GP奖励] 检查完成: count=" + count);
        if (l != null) {
            // 在主线程回调
            MAIN.post(() -> l.onResult(count));
        }
        // Uses the host Activity stored by checkAndShow.
        if (count > 0) showPending();
    }

    // ==================== 弹窗循环 + 领取 ====================

    private static JSONArray queue;
    /**
     * True from the start of the role fetch until the dialog chain ends or a role fetch fails.
     */
    private static boolean showing;
    /**
     * True between posting the main-thread task and its run; further calls in that window return
     * at once.
     */
    private static boolean showPosted;

    /**
     * 有宿主 Activity、有待领订单且当前未在弹窗中时，拉取角色并开始弹窗。
     * 角色就绪后才置 queue（ensureRoles 是异步的）。
     */
    public static void showPending() {
        MKLogger.i(TAG, "[GP奖励] showPending: showPosted=" + showPosted
                + ", showing=" + showing + ", host=" + (host == null ? "null" : host.getClass().getSimpleName()));
        if (showPosted) return;
        // 去抖：连续多次调用合并为一次主线程执行，避免并发 ensureRoles
        showPosted = true;
        MAIN.post(() -> {
            showPosted = false;
            // These checks run on the main thread, where showing and queue are also changed by the
            // dialog callbacks.
            if (host == null || showing || pendingList.length() == 0) {
                MKLogger.i(TAG, "[GP奖励] showPending中止: hostNull=" + (host == null)
                        + ", showing=" + showing + ", pending=" + pendingList.length());
                return;
            }
            Activity a = host;
            // Captures the current array; claim later replaces pendingList with a new array rather
            // than editing it, so the indexes used by show stay valid.
            JSONArray p = pendingList;
            MKLogger.i(TAG, "[GP奖励] 待领笔数=" + p.length() + ", pending=" + p);
            // showing is set while the roles load, so a showPending in that time starts no second
            // role request and dialog chain.
            showing = true;
            ensureRoles(a, () -> {
                queue = p;
                MKLogger.i(TAG, "[GP奖励] 角色就绪，开始弹第1笔");
                show(a, 0);
            });
        });
    }

    /** 请求角色列表：有角色则回调 ok，无角色或失败时提示且不回调 */
    private static void ensureRoles(Activity a, Runnable ok) {
        MKLogger.i(TAG, "[GP奖励] 请求角色列表");
        // Credentials come from shared preferences and default to "" when absent.
        MKGetRoleInfoMethod m = new MKGetRoleInfoMethod();
        m.uuid = (String) MKSharedPreferencesUtil.getParam(app, "uuid", "");
        m.token = (String) MKSharedPreferencesUtil.getParam(app, "token", "");
        m.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                MKLogger.i(TAG, "[GP奖励] 角色列表响应: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // A non-zero error or a missing data object both end the attempt with a
                    // network-error toast.
                    if (json.optInt("error") != 0 || data == null) {
                        MKLogger.w(TAG, "[GP奖励] 角色列表失败: error=" + json.optInt("error"));
                        showing = false;
                        toast(a, "mk_network_error");
                        return;
                    }
                    roleList = parseRoles(data.optJSONArray("role_info"));
                    MKLogger.i(TAG, "[GP奖励] 角色解析完成: count=" + roleList.length());
                    if (roleList.length() == 0) {
                        showing = false;
                        toast(a, "mk_google_reward_no_role");
                        return;
                    }
                    // ok runs only with at least one usable role. Otherwise queue stays unset and
                    // showing goes back to false, so a later showPending can retry.
                    ok.run();
                } catch (JSONException e) {
                    MKLogger.e(TAG, "[GP奖励] 角色解析异常: " + e.getMessage());
                    showing = false;
                    toast(a, "mk_network_error");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                MKLogger.e(TAG, "[GP奖励] 角色网络失败: " + (e == null ? "" : e.getMessage()));
                showing = false;
                toast(a, "mk_network_error");
            }
        });
    }

    /** 解析角色列表：字段兼容 camelCase / snake_case，按最近登录时间降序排序 */
    private static JSONArray parseRoles(JSONArray raw) throws JSONException {
        ArrayList<JSONObject> sorted = new ArrayList<>();
        if (raw != null) {
            for (int j = 0; j < raw.length(); j++) {
                // getJSONObject throws when an element is not an object, which aborts the whole
                // parse and lands in the caller's JSONException branch.
                JSONObject o = raw.getJSONObject(j);
                String roleId = first(o, "role_id", "roleID");
                String serverId = first(o, "server_id", "serverID");
                // Roles without both ids are dropped, since a claim needs role_id and server_id.
                if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId)) {
                    continue;
                }
                String serverName = first(o, "server_name", "serverName");
                String roleName = o.optString("role_name");
                JSONObject r = new JSONObject();
                r.put("role_id", roleId);
                r.put("server_id", serverId);
                // Example: server_name "S1" and role_name "Hero" give "S1 · Hero"; with no server
                // name the label is just "Hero".
                r.put("label", TextUtils.isEmpty(serverName) ? roleName : (serverName + " · " + roleName));
                // 最近登录时间：依次取 last_login_timestamp、lastLoginTime，均缺失时退化为 create_timestamp
                r.put("last_login", o.optLong("last_login_timestamp", o.optLong("lastLoginTime",
                        o.optLong("create_timestamp"))));
                sorted.add(r);
            }
        }
        // 按最近登录时间降序
        Collections.sort(sorted, (x, y) -> Long.compare(y.optLong("last_login"), x.optLong("last_login")));
        JSONArray result = new JSONArray();
        for (JSONObject r : sorted) {
            result.put(r);
        }
        return result;
    }

    /** 逐笔弹窗：领取成功或关闭弹窗后推进下一笔，队列结束时复位 queue/showing */
    private static void show(Activity a, int i) {
        // Reaching past the last index ends the chain and clears the flags, so the next
        // showPending can start a new chain.
        if (queue == null || i >= queue.length()) {
            MKLogger.i(TAG, "[GP奖励] 弹窗结束: i=" + i + ", queueLen=" + (queue == null ? -1 : queue.length()));
            showing = false;
            queue = null;
            return;
        }
        JSONObject reward;
        try {
            reward = queue.getJSONObject(i);
            String title = str(a, "mk_google_reward_title");
            // The counter appears only for multi-item queues. Example: 3 pending and i = 1 give
            // the suffix "（2/3）".
            if (queue.length() > 1) {
                title = title + "（" + (i + 1) + "/" + queue.length() + "）";
            }
            MKLogger.i(TAG, "[GP奖励] 展示弹窗: " + (i + 1) + "/" + queue.length()
                    + ", product_id=" + reward.optString("product_id")
                    + ", purchase_token=" + reward.optString("purchase_token"));
            showing = true;
            // The one-element array lets the listener reach the dialog even though it is created
            // in the same expression.
            final MKGoogleRewardDialog[] holder = new MKGoogleRewardDialog[1];
            // configs.get returns null if the product_id is no longer configured; content then
            // yields "" and the dialog shows empty text.
            holder[0] = new MKGoogleRewardDialog(a, title,
                    MKGoogleRewardDialog.highlightQuantities(content(configs.get(reward.optString("product_id")))),
                    roleList, new MKGoogleRewardDialog.ActionListener() {
                @Override
                public void onClaim(JSONObject role) {
                    MKLogger.i(TAG, "[GP奖励] 点击领取: role=" + role);
                    claim(a, holder[0], reward, role, i);
                }

                @Override
                public void onClose() {
                    MKLogger.i(TAG, "[GP奖励] 关闭弹窗，下一笔=" + (i + 1));
                    // Closing advances without consuming or removing the purchase, so it stays
                    // pending and a later showPending offers it again.
                    show(a, i + 1);
                }
            });
            holder[0].show();
        } catch (JSONException e) {
            MKLogger.e(TAG, "[GP奖励] 弹窗异常: " + e.getMessage());
            showing = false;
            queue = null;
        }
    }

    /**
     * Sends the claim for one purchase and role. On acceptance it consumes the purchase, drops it
     * from the pending list, closes the dialog and advances to idx + 1. On rejection or failure it
     * keeps the dialog open with an error so the player can retry.
     */
    private static void claim(Activity a, MKGoogleRewardDialog d,
                              JSONObject reward, JSONObject role, int idx) {
        // The loading state is set and any earlier error is cleared before the request starts.
        d.setLoading(true);
        d.showError("");
        MKGoogleRewardClaimMethod m = new MKGoogleRewardClaimMethod();
        m.uuid = (String) MKSharedPreferencesUtil.getParam(app, "uuid", "");
        m.token = (String) MKSharedPreferencesUtil.getParam(app, "token", "");
        m.product_id = reward.optString("product_id");
        m.purchase_token = reward.optString("purchase_token");
        m.receipt_data = reward.optString("receipt_data");
        m.receipt_signature = reward.optString("signature");
        m.server_id = role.optString("server_id");
        m.role_id = role.optString("role_id");
        MKLogger.i(TAG, "[GP奖励] 发起领取: product_id=" + m.product_id + ", role_id=" + m.role_id
                + ", server_id=" + m.server_id + ", purchase_token=" + m.purchase_token);
        m.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                MKLogger.i(TAG, "[GP奖励] 领取响应: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String msg = json.optString("msg");
                    // error == 0 正常领取；msg 为"已领取"视为已发放，同样触发消耗并推进下一笔
                    if (json.optInt("error") == 0 || "已领取".equals(msg)) {
                        // The result of the consume call is not checked; the chain advances either
                        // way.
                        payCall("consumeByReceipt", reward.optString("receipt_data"), reward.optString("signature"));
                        MKLogger.i(TAG, "[GP奖励] 领取成功: 已触发消耗" + ("已领取".equals(msg) ? "（已领取）" : ""));
                        // The claimed purchase leaves the pending list, so a later showPending does
                        // not offer it again. A new array leaves the queue being shown as it is.
                        JSONArray left = new JSONArray();
                        for (int k = 0; k < pendingList.length(); k++) {
                            JSONObject p = pendingList.optJSONObject(k);
                            // Matching is by purchase_token, the same key addPending used to avoid
                            // duplicates.
                            if (p != null && !m.purchase_token.equals(p.optString("purchase_token"))) left.put(p);
                        }
                        pendingList = left;
                        d.dismiss();
                        MKOverseasSDK.getInstance().mkToast(a, str(a, "mk_google_reward_success")).show();
                        show(a, idx + 1);
                    } else {
                        MKLogger.w(TAG, "[GP奖励] 领取失败: error=" + json.optInt("error") + ", msg=" + msg);
                        // The dialog stays open with loading off, so the player can pick a role
                        // and try again.
                        d.setLoading(false);
                        d.showError(str(a, "mk_google_reward_fail"));
                    }
                } catch (Exception e) {
                    MKLogger.e(TAG, "[GP奖励] 响应解析异常: " + e.getMessage());
                    d.setLoading(false);
                    d.showError(str(a, "mk_google_reward_fail"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.e(TAG, "[GP奖励] 领取网络失败: " + (error == null ? "" : error.getMessage()));
                d.setLoading(false);
                d.showError(str(a, "mk_network_error"));
            }
        });
    }

    // ==================== 工具 ====================

    /** 加入待领清单，按 purchase_token 去重 */
    private static void addPending(String product_id, String token, String receipt_data, String signature) throws JSONException {
        // Purchases without a token are not added.
        if (TextUtils.isEmpty(token)) return;
        for (int i = 0; i < pendingList.length(); i++) {
            JSONObject p = pendingList.optJSONObject(i);
            if (p != null && token.equals(p.optString("purchase_token"))) {
                return;
            }
        }
        pendingList.put(new JSONObject()
                .put("product_id", product_id)
                .put("purchase_token", token)
                .put("receipt_data", receipt_data)
                .put("signature", signature));
    }

    /** 奖励内容：多语言数组时取 SDK 当前语言，缺失时回落默认项，仅用于弹窗展示 */
    private static String content(JSONObject g) {
        // Example:
        // [{"lang_code":"en","content":"A"},{"lang_code":"ja","content":"B","is_default":1}] gives
        // "B" for code "ja". For "fr", fb first becomes "A" (fb empty), then "B" (is_default), so
        // "B" is returned.
        if (g == null) return "";
        String raw = g.optString("reward_content", "");
        // Plain text, not a JSON array, is shown as is.
        if (TextUtils.isEmpty(raw) || !raw.trim().startsWith("[")) return raw;
        try {
            JSONArray arr = new JSONArray(raw);
            String code = MKOverseasSDK.getInstance().getDefault_lang();
            // Falls back to "en" when the SDK has no language set.
            if (TextUtils.isEmpty(code)) code = "en";
            String fb = "";
            for (int i = 0; i < arr.length(); i++) {
                JSONObject it = arr.optJSONObject(i);
                if (it == null) continue;
                if (code.equals(it.optString("lang_code"))) return it.optString("content");
                if (it.optInt("is_default") == 1 || TextUtils.isEmpty(fb)) fb = it.optString("content");
            }
            return fb;
        } catch (JSONException ignore) {
            // Text that starts with "[" but does not parse is shown raw.
            return raw;
        }
    }

    /** 角色字段 camelCase / snake_case 兼容取值 */
    private static String first(JSONObject o, String first, String fallback) {
        String v = o.optString(first);
        // An empty value under the first key also falls back, not only a missing one.
        return TextUtils.isEmpty(v) ? o.optString(fallback) : v;
    }

    private static String str(Activity a, String key) {
        // Resolves the string resource id by name, then reads its text from the Activity.
        return a.getString(MKResourceUtil.getString(a, key));
    }

    private static void toast(Activity a, String key) {
        // A null Activity shows nothing.
        if (a == null) return;
        MKOverseasSDK.getInstance().mkToast(a, str(a, key)).show();
    }

    /** 反射调用支付实现上的可选方法，无该方法时 NoSuchMethodException 静默跳过；返回是否调用成功 */
    private static boolean payCall(String method, Object... args) {
        try {
            MKOverseasPay api = MKOverseasPay.getInstance();
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                // 回调参数声明为接口类型，按实参运行时类型解析重载
                types[i] = args[i] instanceof Runnable ? Runnable.class
                        : args[i] instanceof String ? String.class : args[i].getClass();
            }
            // getMethod finds only public methods. Exceptions thrown inside the target arrive
            // wrapped and are handled by the general catch below, which returns false.
            api.getClass().getMethod(method, types).invoke(api, args);
            return true;
        } catch (NoSuchMethodException e) {
            MKLogger.i(TAG, "[GP奖励] 当前支付渠道无 " + method + "，已跳过");
            return false;
        } catch (Exception e) {
            MKLogger.e(TAG, "[GP奖励] " + method + " 调用失败: " + e.getMessage());
            return false;
        }
    }
}
