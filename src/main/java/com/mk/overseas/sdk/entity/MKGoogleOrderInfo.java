/*
 * Holds the details of one in-app purchase order and turns them into a request parameter map
 * through getData. Callers fill the fields through setters or the public fields, then call
 * getData, which writes the order fields plus the stored uuid and token and the SDK's current pay
 * type into the data map and returns that same map. price is kept on the object but is not put
 * into the map.
 */
package com.mk.overseas.sdk.entity;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.HashMap;

public class MKGoogleOrderInfo extends MKBaseEntity {

    private static final long serialVersionUID = -8999133412886911102L;
    private Double price;
    /**
     * Sent under the key "product_details"; it starts as null, so an unset value goes into the map
     * as a null entry.
     */
    private String product_detail;
    public String game_order_id = "";      // 游戏后台订单
    public String role_name = "";          // 游戏角色名称
    public String server_id = "";          // 游戏服务器ID
    public String role_id = "";            // 游戏角色ID
    public String server_name = "";        // 服务器名称
    public String pay_channel_id = "5";    // 渠道ID
    public String desc = "";               // 道具描述
    private String product_id = "";        // Google后台设置的商品ID
    public String extra = "";              // 游戏发货和查询的扩展字段
    private boolean isOpenCharge;          // member-center recharge switch; not sent in getData
    private String currentCountry = "";    // country of the product; not sent in getData
    private String registerCountry = "";   // country where the role was registered; not sent in getData
    /**
     * Reused across calls: getData overwrites the same twelve keys each time and returns this very
     * map, so changes a caller makes to the returned map show up in the entity.
     */
    public HashMap<String, String> data = new HashMap<String, String>();

    public HashMap<String, String> getData() {
        data.put("game_order_id", game_order_id);
        // uuid and token are read from shared preferences on each call, with an empty string as
        // the default when nothing is stored; the cast assumes the stored value is a String.
        data.put("uuid", (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "uuid", ""));
        data.put("token", (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "token", ""));
        data.put("role_name", role_name);
        data.put("server_id", server_id);
        data.put("server_name", server_name);
        data.put("role_id", role_id);
        data.put("product_id", product_id);
        // The channel value comes from the SDK instance's pay type at call time, turned into text
        // by concatenation with an empty string.
        data.put("pay_channel_id", "" + MKOverseasSDK.getInstance().getPayType());
        data.put("desc", desc);
        data.put("extra", extra);
        data.put("product_details", product_detail);
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    public String getGame_order_id() {
        return game_order_id;
    }

    public Double getPrice() {
        return price;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public void setIsOpenCharge(boolean isOpenCharge) {
        this.isOpenCharge = isOpenCharge;
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    public void setRegisterCountry(String registerCountry) {
        this.registerCountry = registerCountry;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

}
