/*
 * The kinds of floating-menu item passed to RegListener.onFloatMenuClick; SERVICE is the only one.
 */
package com.sdk.inner.ui.floatmenu;

public class MenuItem {
    public enum TYPE {
        SERVICE
    }
}
