package com.fendatro.third;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;

/** Stand-in for the fendatro host: the base of every plug-in it loads. */
public abstract class SDKAdapter {
    protected SDKState state = SDKState.StateDefault;

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    protected abstract void submitExtraData(UserExtraData data);

    public abstract void exit();

    public abstract void pay(PayParams data);
}
