/*
 * Carries a login outcome: the no-argument and message constructors build a failure, and the
 * six-argument one builds a success with merge-layer and channel user ids and names, a token and
 * an extension. The game reads it in IListener.onLoginResult; on failure the ids and token stay
 * null, so isSuc comes first.
 */
package com.belnotec.yegameSdk.yegame.verify;

/**
 * The merge server's answer to a login: a checked user, or a failure with its message.
 */
public class SDKToken {
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    /**
     * Filled from the constructor's token argument or setbgToken, and read through getToken_bg.
     */
    private String token_bg;
    private String extension;
    private String errorMsg;

    public SDKToken() {
        this.suc = false;
    }

    public SDKToken(String errorMsg) {
        this.suc = false;
        this.errorMsg = errorMsg;
    }

    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername, String token,
                    String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token_bg = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * setSuc and setUserID can change a token after construction, so isSuc need not match the
     * constructor that built it.
     */
    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken_bg() {
        return token_bg;
    }

    public void setbgToken(String token) {
        this.token_bg = token;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
