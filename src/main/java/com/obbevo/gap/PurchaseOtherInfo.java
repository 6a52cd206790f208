/*
 * Holds the key names under which U8Purchase looks up payment fields in the map it parses from the
 * JSON string Unity passes to Pay. Each constant's value equals its own name. Lookups are exact,
 * case-sensitive HashMap gets, so a key spelled differently in the JSON is treated as absent.
 */
package com.obbevo.gap;

/**
 * U8 支付参数键名
 */
public class PurchaseOtherInfo {

    public static String Amount = "Amount";                          //金额
    /**
     * U8Purchase passes this value through Integer.parseInt as the coin count, so a missing or
     * non-numeric value throws before the SDK is called.
     */
    public static String Balance = "Balance";                          //当前玩家身上拥有的代币数量
    public static String CoinName = "CoinName";                         //自定义代币名称，如：元宝
    public static String CoinRate = "CoinRate";                         //自定义1元等于多少代币，如：10
    public static String DeveloperPayLoad = "DeveloperPayLoad";               //开发者自定义负载
    /**
     * This value is read with Boolean.parseBoolean, so only "true" in any letter case turns
     * charging on, and a missing key gives false.
     */
    public static String IsOpenCharge = "IsOpenCharge";                     //是否开启充值
    public static String OrderSerial = "OrderSerial";                      //订单号
    public static String OrderUrl = "OrderUrl";                         //商品订单url
    public static String PartyName = "PartyName";                        //属于哪个帮派
    public static String PayExtension = "PayExtension";                     //自定义扩展参数
    /**
     * U8Purchase parses this as a float and divides it by 100, so "600" becomes a price of 6.0.
     */
    public static String PayPrice = "PayPrice";                          //支付的价格
    public static String PayPurchaseToken = "PayPurchaseToken";               //支付凭证
    public static String PaySign = "PaySign";                          //支付加密串
    public static String PayUrl = "PayUrl";                            //支付验证地址
    /**
     * When this key is absent or empty, U8Purchase.getProductCount returns 1.
     */
    public static String ProductCount = "ProductCount";                      //商品购买的数量
    public static String ProductDesc = "ProductDesc";                       //商品描述
    public static String ProductId = "ProductId";                        //商品ID
    public static String ProductList = "ProductList";                      //商品列表
    public static String ProductName = "ProductName";                      //商品名称
    public static String ProductType = "ProductType";                      //商品类型
    public static String RoleId = "RoleId";                           //角色id
    /**
     * This value is parsed as an int in U8Purchase.Pay, so it must be a whole number.
     */
    public static String RoleLevel = "RoleLevel";                        //角色等级
    public static String RoleName = "RoleName";                         //角色名称
    public static String RoleVipLevel = "RoleVipLevel";                     //角色VIP等级
    public static String SkuType = "SkuType";                          //商品SKU类型
    public static String ThirdpartyOrderSerial = "ThirdpartyOrderSerial";           //第三方订单
    public static String ZoneId = "ZoneId";                           //当前角色所属服务器分组id
    public static String ZoneName = "ZoneName";                         //当前角色所属服务器分组名称
}
