/*
 * A lazily created singleton holding the shared BaseInfo, the game's context, settings callers
 * set, and the one dialog shown over the game. request runs a call on a new thread and posts its
 * answer to the main-thread handler. showForm builds text-field dialogs through show, which
 * dismisses the previously shown dialog. checkRole links these: it posts showRoleForm to the main
 * thread, and the form's buttons run LoginService calls through request and report to the channel
 * listener. Forms are built on mContext, so setmContext must be given the game activity first;
 * onActivityDestroy clears it again.
 */
package com.sdk.inner.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.service.LoginService;

/**
 * The channel SDK's state: the game activity, the platform's settings, the session and the dialog
 * shown over the game.
 */
public class ControlCenter {
    private static ControlCenter instance;
    private final BaseInfo baseInfo = new BaseInfo();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private RegListener regListener;
    /**
     * The dialog last opened through show. The next show dismisses and replaces it, and
     * onActivityDestroy dismisses it.
     */
    private AlertDialog mDialog;
    private String mUserXieyiUrl;
    private String mPrivacyXieyiUrl;
    private int accountLoginStatus;
    private int phoneLoginStatus;
    private int quickLoginStatus;
    public String mGameUrl;
    public String mAccount;
    public String mZwAppid;
    public String mZwKey;
    public int mSdkTypeState;
    public int mAgreementState;
    public boolean mPurseState;
    public int mRewardReport;

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void setmUserXieyiUrl(String url) {
        this.mUserXieyiUrl = url;
    }

    public void setmPrivacyXieyiUrl(String url) {
        this.mPrivacyXieyiUrl = url;
    }

    public void setmGameUrl(String url) {
        this.mGameUrl = url;
    }

    public void setAccountLoginStatus(int status) {
        this.accountLoginStatus = status;
    }

    public void setPhoneLoginStatus(int status) {
        this.phoneLoginStatus = status;
    }

    public void setQuickLoginStatus(int status) {
        this.quickLoginStatus = status;
    }

    public RegListener getRegListener() {
        return regListener;
    }

    public void setRegListener(RegListener listener) {
        this.regListener = listener;
    }

    /**
     * A platform call made off the main thread, whose answer is handed back on the main thread.
     */
    public abstract static class Request<T> {
        protected abstract T call();

        protected abstract void done(T answer);
    }

    /**
     * Each request starts its own thread. An exception from call() ends that thread, and then
     * done() never runs.
     */
    public <T> void request(final Request<T> request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T answer = request.call();
                // done runs on the main thread after call returns, so it may touch views; the
                // answer, null included, is passed on unchanged.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.done(answer);
                    }
                });
            }
        }).start();
    }

    public interface FormListener {
        /**
         * A button was pressed; the dialog stays until the listener dismisses it.
         */
        void onClick(AlertDialog dialog, int which, String[] values);
    }

    /**
     * A dialog of text fields over the game activity, with a positive and an optional neutral button.
     */
    public AlertDialog showForm(String title, String[] hints, String[] values, int passwordField, String[] buttons,
                                final FormListener listener) {
        LinearLayout form = new LinearLayout(mContext);
        form.setOrientation(LinearLayout.VERTICAL);
        // One field per hint. values, when given, needs at least hints.length entries, since
        // values[i] is read for each field.
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(mContext);
            fields[i].setHint(hints[i]);
            fields[i].setText(values == null ? "" : values[i]);
            // Pass -1, as showRoleForm does, for no password field; only the field at that index
            // is masked.
            if (i == passwordField) {
                fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            form.addView(fields[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setView(form)
                .setPositiveButton(buttons[0], null);
        // Only buttons[0] and buttons[1] are used; any further labels are ignored.
        if (buttons.length > 1) {
            builder.setNeutralButton(buttons[1], null);
        }
        // getButton returns the buttons only once the dialog is shown, which is why the listeners
        // are attached after show.
        final AlertDialog dialog = show(builder);
        for (final int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] texts = new String[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        // Texts are trimmed and read in field order at press time: hints {phone,
                        // code} give texts[0] as the phone and texts[1] as the code.
                        texts[i] = fields[i].getText().toString().trim();
                    }
                    listener.onClick(dialog, which, texts);
                }
            });
        }
        return dialog;
    }

    /**
     * Shows the dialog in place of the one shown before.
     */
    public AlertDialog show(AlertDialog.Builder builder) {
        if (mDialog != null) {
            // Dismissing first keeps one dialog from this object on screen at a time.
            mDialog.dismiss();
        }
        mDialog = builder.show();
        return mDialog;
    }

    /**
     * The role-chat phone check: the player's phone and an SMS code; the channel listener gets 11
     * when the platform passes it, 12 with the platform's msg when it refuses. The form shows on the
     * main thread, whichever thread asks (the page bridge calls from its own).
     */
    public void checkRole() {
        // Posting rather than calling directly builds the dialog on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showRoleForm();
            }
        });
    }

    private void showRoleForm() {
        showForm("手机验证", new String[]{"手机号", "验证码"}, null, -1, new String[]{"确定", "获取验证码"},
                new FormListener() {
                    @Override
                    public void onClick(final AlertDialog dialog, final int which, final String[] values) {
                        request(new Request<HttpResultData>() {
                            @Override
                            protected HttpResultData call() {
                                // The neutral button sends an SMS code of type "chatcode" to
                                // values[0] and returns null, so done does nothing and the form
                                // stays open.
                                if (which == DialogInterface.BUTTON_NEUTRAL) {
                                    new LoginService().sendBindAuthMsg(values[0], "chatcode");
                                    return null;
                                }
                                // The positive button checks the phone and code against mAccount,
                                // the account kept on this object.
                                return new LoginService().chatCheckPhone(mAccount, values[0], values[1]);
                            }

                            @Override
                            protected void done(HttpResultData result) {
                                if (result == null) {
                                    return;
                                }
                                // Code 1 is the only pass. read() gives code 0 when there was no
                                // reply, so a failed request reports 12 with its network-error
                                // msg.
                                boolean passed = result.state.optInt("code") == 1;
                                if (passed) {
                                    // Only a pass closes the form; after a refusal it stays open
                                    // for another try.
                                    dialog.dismiss();
                                }
                                ChannelSDK.getInstance().getListener().onResult(passed ? 11 : 12,
                                        result.state.optString("msg"));
                            }
                        });
                    }
                });
    }

    /**
     * The game activity is gone: its dialog and marker go, and the context is let go.
     */
    public void onActivityDestroy() {
        // mDialog is set to null, so a later show does not dismiss a dialog that is already gone.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        ControlUI.getInstance().release();
        // The context is cleared last. ControlUI.updateRedState then does nothing until
        // setmContext gives a new activity.
        mContext = null;
    }
}
