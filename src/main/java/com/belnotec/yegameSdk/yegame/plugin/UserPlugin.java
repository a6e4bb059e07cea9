/*
 * Lazily created singleton that chooses an IUser provider in init and forwards the user operations
 * to it. Every method checks for a null provider first, so calls made before init do nothing.
 * isMethodSupported returns false in that case.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.PluginRegistry;
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.impl.UserAdapter;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class UserPlugin {
    private IUser userProvider;
    private static UserPlugin instance = null;

    private UserPlugin() {
    }

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }

        return instance;
    }

    /**
     * Channel id 0 always uses UserAdapter with SdkManager's activity. Any other id asks the
     * registry for plugin type 1 and falls back to UserAdapter if it gets none. Calling init again
     * replaces the provider.
     */
    public void init(int sdkChannelId) {
        LogUtil.i("init plgUser:");
        if (sdkChannelId == 0) {
            this.userProvider = new UserAdapter(SdkManager.getInstance().getActivity());
        }else {
            this.userProvider = (IUser) PluginRegistry.getInstance().getPlugin(1);
            if (userProvider == null) {
                this.userProvider = new UserAdapter(SdkManager.getInstance().getActivity());
            }
        }
    }

    public void login() {
        if (this.userProvider != null) {
            LogUtil.d("login");
            this.userProvider.login();
        }
    }

    public void logout() {
        if (this.userProvider != null) {
            LogUtil.d("logout");
            this.userProvider.logout();
        }

    }

    public void queryAntiAddiction() {
        if (this.userProvider != null) {
            LogUtil.d("queryAntiAddiction");
            this.userProvider.queryAntiAddiction();
        }

    }

    public void realNameRegister() {
        if (this.userProvider != null) {
            LogUtil.d("realNameRegister");
            this.userProvider.realNameRegister();
        }

    }

    public void switchLogin() {
        if (this.userProvider != null) {
            LogUtil.d("switchLogin");
            this.userProvider.switchLogin();
        }

    }

    public void loginCustom(String custom) {
        if (this.userProvider != null) {
            LogUtil.d("loginCustom");
            this.userProvider.loginCustom(custom);
        }

    }

    public void postGiftCode(String giftCode) {
        if (this.userProvider != null) {
            LogUtil.d("postGiftCode");
            this.userProvider.postGiftCode(giftCode);
        }
    }

    /**
     * Returns false before init; after that the provider answers.
     */
    public boolean isMethodSupported(String method) {
        return this.userProvider == null ? false : this.userProvider.isSupportMethod(method);
    }

    public void submitExtraData(UserExtraData userExtraData) {
        if (this.userProvider != null) {
            LogUtil.d("submitExtraData:"+userExtraData);
            this.userProvider.submitExtraData(userExtraData);
        }
    }

    /**
     * Forwarded only when a provider exists; SdkFacade.exit reaches this directly.
     */
    public void exit() {
        if (this.userProvider != null) {
            LogUtil.d("exit");
            this.userProvider.exit();
        }
    }
}
