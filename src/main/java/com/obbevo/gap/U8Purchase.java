/*
 * Starts a U8 SDK payment from a JSON string sent by Unity and reports the result back. Pay parses
 * the JSON into the parameters map and reads fields through getters keyed by PurchaseOtherInfo
 * constants. It converts the numeric fields, fills a PayParams and calls U8Platform.pay with the
 * Activity stored by onCreate. The SDK later reports through onPayResult, which sends Unity a
 * finished or a cancel message for the codes it handles. Every getter reads the map from the
 * latest Pay call.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.platform.U8Platform;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * U8 支付
 */
public class U8Purchase {

    private static final String TAG = "Unity";

    // 界面对象
    private Activity mActivity;

    // Unity传输的参数
    private HashMap<String, String> parameters;

    // 生命周期回调
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.mActivity = activity;
    }

    // 支付
    public void Pay(String otherInfo) throws JSONException {

        // Each call replaces the map, so the getters reflect the latest request; malformed JSON
        // throws JSONException before anything is sent.
        parameters = parseJson(otherInfo);

        // 解析支付的信息
        Log.i(TAG, "=== 发起的支付信息");
        Log.i(TAG, "=== 当前玩家身上拥有的游戏币数量:" + getBalance());
        // Only this log line uses the rounded value, so 699.6 logs 700; the price actually sent is
        // computed below.
        Log.i(TAG, "=== 单位价格整数:" + Math.round(getPrice()));
        Log.i(TAG, "=== 产品ID:" + getProductId());
        Log.i(TAG, "=== 产品名称:" + getProductName());
        Log.i(TAG, "=== 产品描述:" + getProductDesc());
        Log.i(TAG, "=== 角色ID:" + getRoleId());
        // RoleLevel, Balance and PayPrice are parsed while logging or filling params, so a missing
        // or non-numeric value throws and no payment starts.
        Log.i(TAG, "=== 角色等级:" + Integer.parseInt(getRoleLevel()));
        Log.i(TAG, "=== 角色名称:" + getRoleName());
        Log.i(TAG, "=== 服务器ID:" + getZoneId());
        Log.i(TAG, "=== 服务器名称:" + getZoneName());
        Log.i(TAG, "=== 角色VIP等级:" + getRoleVipLevel());
        Log.i(TAG, "=== 商品类型:" + getSkuType());
        String payUrl = getOtherInfo(PurchaseOtherInfo.PayUrl);
        Log.i(TAG, "=== 支付的URL:" + payUrl);

        PayParams p = new PayParams();
        // The purchase count is fixed at 1 here.
        p.setBuyNum(1);
        p.setCoinNum(Integer.parseInt(getBalance()));
        // The order serial is carried to the SDK in the extension field.
        p.setExtension(getOrderSerial());
        // PayPrice is in hundredths, so "699" becomes 699 / 100.00 = 6.99.
        double price = (getPrice() / 100.00);
        Log.i(TAG, "=== 价格:" + price);
        p.setPrice(price);
        p.setProductId(getProductId());
        p.setProductName(getProductName());
        p.setProductDesc(getProductDesc());
        p.setRoleId(getRoleId());
        p.setRoleLevel(Integer.parseInt(getRoleLevel()));
        p.setRoleName(getRoleName());
        p.setServerId(getZoneId());
        p.setServerName(getZoneName());
        p.setVip(getRoleVipLevel());
        p.setPayNotifyUrl(payUrl);
        p.setSkuType(getSkuType());
        // A null value, or any text other than "true" in any case, gives false.
        p.setIsOpenCharge(Boolean.parseBoolean(getIsOpenCharge()));
        U8Platform.getInstance().pay(mActivity, p);
    }

    // json解析
    protected HashMap<String, String> parseJson(String otherInfo) throws JSONException {
        HashMap<String, String> parameterMap = new HashMap<>();
        // The whole payload must be one JSON object; anything else throws JSONException to Pay's
        // caller.
        JSONObject jsonObj = new JSONObject(otherInfo);
        Iterator<String> iterator = jsonObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObj.getString(key);
            parameterMap.put(key, value);
            Log.i(TAG, "=== parseJson: key=" + key + ", value=" + value);
        }
        return parameterMap;
    }

    // 支付结果回调，10 为成功，11、33、34 按取消处理
    public void onPayResult(int resultCode, String resultMsg) {
        Log.i(TAG, "=== pay result. code:" + resultCode + ";msg:" + resultMsg);
        // Code 10 reports success with error code 0, and 11, 33 and 34 report a cancel; any other
        // code is only logged and sends nothing to Unity.
        switch (resultCode) {
            case 10:
                notifyPurchaseFinish("PurchaseSuccess", 0);
                break;
            case 11:
            case 33:
            case 34:
                notifyPurchaseCancel();
                break;
            default:
                break;
        }
    }

    /**
     * 通知支付完成
     */
    public void notifyPurchaseFinish(String method, int erroCode) {
        // The message has the form "didPurchaseFinished|<erroCode>", for example
        // "didPurchaseFinished|0".
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage",
                "didPurchaseFinished|" + erroCode);
    }

    /**
     * 充值取消
     */
    public void notifyPurchaseCancel() {
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage",
                "didPurchaseCancel");
    }

    /**
     * 是否开启充值
     */
    public String getIsOpenCharge() {
        return getOtherInfo(PurchaseOtherInfo.IsOpenCharge);
    }

    /**
     * 商品订单
     */
    public String getOrderUrl() {
        return getOtherInfo(PurchaseOtherInfo.OrderUrl);
    }

    /**
     * 订单号
     */
    public String getOrderSerial() {
        return getOtherInfo(PurchaseOtherInfo.OrderSerial);
    }

    /**
     * 商品名称
     */
    public String getProductName() {
        return getOtherInfo(PurchaseOtherInfo.ProductName);
    }

    /**
     * 商品类型
     */
    public String getProductType() {
        return getOtherInfo(PurchaseOtherInfo.ProductType);
    }

    /**
     * 商品Id
     */
    public String getProductId() {
        return getOtherInfo(PurchaseOtherInfo.ProductId);
    }

    /**
     * 当前角色所属服务器分组ID
     */
    public String getZoneId() {
        return getOtherInfo(PurchaseOtherInfo.ZoneId);
    }

    /**
     * 当前角色所属服务器分组名称
     */
    public String getZoneName() {
        return getOtherInfo(PurchaseOtherInfo.ZoneName);
    }

    /**
     * 角色ID
     */
    public String getRoleId() {
        return getOtherInfo(PurchaseOtherInfo.RoleId);
    }

    /**
     * 角色名称
     */
    public String getRoleName() {
        return getOtherInfo(PurchaseOtherInfo.RoleName);
    }

    /**
     * 角色等级
     */
    public String getRoleLevel() {
        return getOtherInfo(PurchaseOtherInfo.RoleLevel);
    }

    /**
     * 产品描述
     */
    public String getProductDesc() {
        return getOtherInfo(PurchaseOtherInfo.ProductDesc);
    }

    /**
     * 自定义代币名称
     */
    public String getCoinName() {
        return getOtherInfo(PurchaseOtherInfo.CoinName);
    }

    /**
     * 自定义1元等于多少代币
     */
    public String getCoinRate() {
        return getOtherInfo(PurchaseOtherInfo.CoinRate);
    }

    /**
     * 所在帮派
     */
    public String getPartyName() {
        return getOtherInfo(PurchaseOtherInfo.PartyName);
    }

    /**
     * 角色VIP等级
     */
    public String getRoleVipLevel() {
        return getOtherInfo(PurchaseOtherInfo.RoleVipLevel);
    }

    /**
     * 当前玩家拥有的游戏币
     */
    public String getBalance() {
        return getOtherInfo(PurchaseOtherInfo.Balance);
    }

    /**
     * 支付URL
     */
    public String getPayUrl() {
        return getOtherInfo(PurchaseOtherInfo.PayUrl);
    }

    /**
     * 价格
     */
    public float getPrice() {
        // Float.parseFloat throws for a missing key (null) or for non-numeric text.
        return Float.parseFloat(getOtherInfo(PurchaseOtherInfo.PayPrice));
    }

    /**
     * 支付加密串
     */
    public String getPaySign() {
        return getOtherInfo(PurchaseOtherInfo.PaySign);
    }

    /**
     * 支付扩展
     */
    public String getPayExtension() {
        return getOtherInfo(PurchaseOtherInfo.PayExtension);
    }

    /**
     * SKU类型
     */
    public String getSkuType() {
        return getOtherInfo(PurchaseOtherInfo.SkuType);
    }

    /**
     * 金额
     */
    public String getAmount() {
        return getOtherInfo(PurchaseOtherInfo.Amount);
    }

    /**
     * 商品数量，未设置时为1
     */
    public int getProductCount() {
        String value = getOtherInfo(PurchaseOtherInfo.ProductCount);
        // An absent or empty value gives 1 and "3" gives 3; any other non-numeric text throws
        // NumberFormatException.
        if (value == null || value.isEmpty()) {
            return 1;
        }
        return Integer.parseInt(value);
    }

    // 获取其他信息
    private String getOtherInfo(String key) {
        // parameters is null until Pay has parsed a request, so every getter throws
        // NullPointerException before then; a key that is not present returns null.
        return parameters.get(key);
    }

}
