/*
 * Carries an order as JSON: Json.of writes every instance field, getter or not, under a key of the
 * same name, so renaming a field changes the key the server receives. Several fields, such as uid,
 * money and sign, have only setters and leave this object only through that JSON.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * An order for the merge server; toString() is the JSON object of its fields.
 */
public class OrderParams {
    /**
     * Both flags are Strings, so they appear in the JSON as quoted text, not as JSON booleans.
     */
    private String isH5game;
    private String isClientPay;
    /**
     * Numeric fields always appear in the JSON, as 0 when unset, while a null String field is
     * dropped, since org.json's put removes a key whose value is null.
     */
    private int uid;
    private int nums;
    private float money;
    private float total;
    private String gameOrder;
    private String productID;
    private String productName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is an int here, but a String in UserExtraData.
     */
    private int roleLevel;
    private String serverID;
    private String serverName;
    private String notifyUrl;
    private String extension;
    private String sign;

    public String getIsH5game() {
        return isH5game;
    }

    public void setIsH5game(String isH5game) {
        this.isH5game = isH5game;
    }

    public void setIsClientPay(String isClientPay) {
        this.isClientPay = isClientPay;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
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

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Logging or concatenating an order therefore prints every field, sign and notifyUrl included.
     */
    @Override
    public String toString() {
        return Json.of(this);
    }
}
