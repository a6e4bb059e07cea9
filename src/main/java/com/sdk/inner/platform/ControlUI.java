/*
 * Keeps one red-dot view added to the game activity's content area. updateRedState creates it on
 * first use from ControlCenter's context, then only switches its visibility from
 * BaseInfo.showRedPoint. release, called from ControlCenter.onActivityDestroy, detaches it so the
 * next activity gets a new one.
 */
package com.sdk.inner.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The red-point marker the channel keeps over the game activity.
 */
public class ControlUI {
    private static ControlUI instance;
    private View redPoint;

    public static ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    /**
     * Shows the marker when BaseInfo.showRedPoint is set, hides it otherwise.
     */
    public void updateRedState() {
        Context context = ControlCenter.getInstance().getmContext();
        // Nothing happens unless the stored context is an Activity; a null context also returns
        // here.
        if (!(context instanceof Activity)) {
            return;
        }
        if (redPoint == null) {
            Activity activity = (Activity) context;
            // 12 dp in pixels: density 3.0 gives a 36 px square.
            int size = (int) (12 * activity.getResources().getDisplayMetrics().density);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            redPoint = new View(activity);
            redPoint.setBackground(dot);
            redPoint.setContentDescription("red point");
            // Added over the existing content, at the top end corner of the activity.
            activity.addContentView(redPoint, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        // GONE rather than INVISIBLE, though at a fixed size in its own layer either hides the
        // dot.
        redPoint.setVisibility(ControlCenter.getInstance().getBaseInfo().showRedPoint ? View.VISIBLE : View.GONE);
    }

    void release() {
        // The view is removed only if it is still attached, but redPoint is cleared either way, so
        // updateRedState builds a new view next time.
        if (redPoint != null && redPoint.getParent() != null) {
            ((ViewGroup) redPoint.getParent()).removeView(redPoint);
        }
        redPoint = null;
    }
}
