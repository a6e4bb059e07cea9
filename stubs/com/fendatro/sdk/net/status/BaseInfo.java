package com.fendatro.sdk.net.status;

/** Stand-in for the fendatro host's game info: its channel and app ids. */
public class BaseInfo {
    public static String gChannelId = "";
    public static String gAppId = "";
}
