/*
 * Shows an update dialog from two public fields that a caller sets on the shared instance before
 * calling checkUpdate.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The platform's update offer, from its init reply.
 */
public class UpdateHelper {
    private static UpdateHelper instance;
    /**
     * Only values above 0 let the dialog show; with 0 or less, checkUpdate returns without showing
     * anything.
     */
    public int mForceLevel;
    public String mDownloadUrl;

    public static UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    /**
     * Above force level 0 and with a URL: a dialog on the UI thread that opens the download URL.
     */
    public void checkUpdate(final Activity activity) {
        // Any of the three guards ends the call silently, so a null activity or an empty URL is
        // allowed.
        if (mForceLevel <= 0 || TextUtils.isEmpty(mDownloadUrl) || activity == null) {
            return;
        }
        // The URL is read once here, so a later change to mDownloadUrl does not reach a dialog
        // already queued.
        final String url = mDownloadUrl;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has one button, and its press hands the URL to an ACTION_VIEW intent
                // for whichever app handles that link.
                new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(url)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).show();
            }
        });
    }
}
