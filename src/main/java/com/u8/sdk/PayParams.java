/*
 * Mutable holder for one purchase request. The game sets role, server, product and price fields
 * through the setters, and the pay code reads them back through the getters. Unset strings stay
 * null and unset numbers stay 0.
 */
package com.u8.sdk;

/**
 * One purchase, filled by the game (U8Purchase) and read by MKU8OverseasSDK.pay. The order id,
 * product detail and the two countries are read but nothing sets them, so they stay null.
 */
public class PayParams {

    /**
     * buyNum and coinNum default to 0 when the game does not set them.
     */
    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * Price is a double, so a value such as 0.99 is held as the nearest binary fraction, not as an
     * exact decimal amount.
     */
    private double price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * Role level is an int here, while UserExtraData keeps its role level as a String.
     */
    private int roleLevel;
    private String roleName;
    /**
     * Server id is a String here, while UserExtraData keeps it as an int.
     */
    private String serverId;
    private String serverName;
    private String vip;
    private String payNotifyUrl;
    private String skuType;
    /**
     * Defaults to false; it is read back through getIsOpenCharge, not through an isX accessor.
     */
    private boolean isOpenCharge;
    /**
     * Readers of these four getters must handle null, because no setter for them exists in this
     * class.
     */
    private String orderID;
    private String product_detail;
    private String currentCountry;
    private String registerCountry;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public boolean getIsOpenCharge() {
        return isOpenCharge;
    }

    public void setIsOpenCharge(boolean isOpenCharge) {
        this.isOpenCharge = isOpenCharge;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public String getCurrentCountry() {
        return currentCountry;
    }

    public String getRegisterCountry() {
        return registerCountry;
    }
}
