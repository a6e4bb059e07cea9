/*
 * Exposes the channel user functions to the game by forwarding each call to the shared
 * ChannelSdkAdapter, whose channel initialization starts as soon as an instance is constructed.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.Arrays;

public class UserAdapter implements IUser {
    private Activity activity;
    /**
     * isSupportMethod answers true only for these three names, even though switchLogin and
     * realNameRegister also forward to the channel.
     */
    private String[] supportedMethods = new String[]{"login", "submitExtraData", "logout"};

    public UserAdapter(Activity activity) {
        this.activity = activity;
        // Constructing the adapter starts channel init with this activity, which exit later casts
        // back from the stored context.
        ChannelSdkAdapter.getInstance().init(this.activity);
    }

    @Override
    public void exit() {
        ChannelSdkAdapter.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        ChannelSdkAdapter.getInstance().login();

    }

    @Override
    public void logout() {
        ChannelSdkAdapter.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        ChannelSdkAdapter.getInstance().submitExtendData(data);
    }

    @Override
    public void switchLogin() {
        ChannelSdkAdapter.getInstance().switchLogin();
    }

    @Override
    public void loginCustom(String custom) {

    }

    @Override
    public void postGiftCode(String codeNum) {

    }

    /**
     * Always reports the account center as unavailable.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {
        ChannelSdkAdapter.getInstance().realNameRegister();
    }
}
