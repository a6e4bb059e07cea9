/*
 * Carries the game's pay request to the channel by way of IPay and PayImpl; toString is Json.of's
 * JSON of all instance fields, keyed by field name. productDesc, ratio, coinNum and vip have
 * setters but no getters, so they leave this object only through that JSON.
 */
package com.belnotec.yegameSdk.yegame.param;

public class PayParams {
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * price is a float, so amounts are binary approximations: 0.1 is stored as about 0.100000001,
     * and sums of prices can drift.
     */
    private float price;
    private int ratio;
    /**
     * buyNum is a count kept apart from price; nothing in this class multiplies them.
     */
    private int buyNum;
    private int coinNum;
    /**
     * serverID and roleID are Strings here, as in OrderParams, while UserExtraData keeps serverID
     * as an int.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is an int here, though UserExtraData keeps it as a String and ChannelSDK.wdPay
     * takes it as a String.
     */
    private int roleLevel;
    private String vip;
    private String payNotifyUrl;
    private String orderID;
    private String extension;
    private String sign;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * As in OrderParams, unset Strings are left out of the JSON and unset numbers appear as 0.
     */
    @Override
    public String toString() {
        return Json.of(this);
    }
}
