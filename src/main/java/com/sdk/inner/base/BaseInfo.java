package com.sdk.inner.base;

import java.util.ArrayList;

/**
 * The channel SDK's state of the game, the device and the session, as the platform calls send it.
 */
public class BaseInfo {
    public String gAppId;
    public String gAppKey;
    public String gChannnel;
    public String gameVer;
    public String UUID;
    public String androidId;
    public String oaId = "";
    public String gIMSI1 = "";
    public String gIMSI2 = "";
    public String packageName;
    public String sdkVersion;
    public String platformChannel;
    public String ttdid = "";
    public String ttiid = "";
    public String ttssid = "";
    public String gUid;
    public String userName;
    public String gSessionId;
    public LoginResult loginResult;
    public LoginInfo login;
    public ArrayList<LoginInfo> loginList = new ArrayList<LoginInfo>();
    public ExtraData extraData;
    public boolean showRedPoint;
}
