/*
 * Shared constants giving the cloud-game app id and the mobile and PC game ids.
 */
package com.belnotec.yegameSdk.cloudgame;

public class Constant {
    public static final long APP_ID = 123456789;
    public static final String MOBILE_GAME_ID = "YOUR_MOBILE_GAME_ID";
    public static final String PC_GAME_ID = "YOUR_PC_GAME_ID";
}
