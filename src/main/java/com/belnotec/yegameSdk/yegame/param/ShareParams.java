package com.belnotec.yegameSdk.yegame.param;

/**
 * A share request; this channel opens no sharing, so it carries nothing yet.
 */
public class ShareParams {
}
