/*
 * Analytics plugin contract whose only operation is logout.
 */
package com.belnotec.yegameSdk.yegame;

public interface IAnalytics {
    void logout();
}
