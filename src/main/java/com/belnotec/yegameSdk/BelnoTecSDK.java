/*
 * Gives the host game one entry point: a lazily created singleton that passes login, account,
 * payment, sharing, exit and Activity lifecycle calls straight through to SdkFacade, adding only a
 * log line before payment. It holds no state of its own beyond the facade reference, so any order
 * needed between setup, listener registration and later calls is set by SdkFacade.
 */
package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.yegame.base.SdkFacade;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * Facade that forwards every call to the single SdkFacade instance it captures when constructed.
 */
public class BelnoTecSDK {
	
	private SdkFacade sdk = null;
	/**
	 * Stays null until the first getInstance call builds it; later calls return that same object.
	 */
	private static BelnoTecSDK instance = null;
	
	private BelnoTecSDK() {
		sdk = SdkFacade.getInstance();
	}
	
	public static BelnoTecSDK getInstance() {
		if (instance == null) {
			instance = new BelnoTecSDK();
		}
		return instance;
	}

	/**
	 * Forwards setup arguments unchanged to SdkFacade.
	 */
	public void sdkInit(Activity act, Boolean debug, String mergeAppId, String mergeAppKey) {
		sdk.startSdk(act, debug, mergeAppId, mergeAppKey);
	}

	/**
	 * The listener is handed to SdkFacade; this class keeps no copy of it.
	 */
	public void setSdkListener(BelnoTecListener listener) {
		sdk.setListener(listener);
	}

	public void sdkLogin() {
		sdk.login();
	}

	/**
	 * Overload that passes a message string to SdkFacade.login(String), while the no-argument form
	 * calls login().
	 */
	public void sdkLogin(String msg) {
		sdk.login(msg);
	}
	
	public void sdkRealName() {
		sdk.realNameRegister();
	}
	
	public void sdkPostGiftCode(String giftCode) {
		sdk.postGiftCode(giftCode);
	}
	
	public void sdkQueryAntiAddiction() {
		sdk.queryAntiAddiction();
	}

	public void sdkSwitch() {
		sdk.switchLogin();
	}

	public void sdkLogout() {
		sdk.logout();
	}

	public void sdkSubmit(UserExtraData data) {
		sdk.submitExtraData(data);
	}

	public void sdkGetChannelVersion() {
	}
	
	/**
	 * Hands the Runnable to SdkFacade, which decides the thread it runs on.
	 */
	public void sdkRunOnMainThread(Runnable runnable) {
		sdk.runOnMainThread(runnable);
	}
	
	public void sdkShare(ShareParams params) {
		sdk.share(params);
	}
	
	public void sdkPay(PayParams payParams, boolean onWebServer) {
		// Logs before forwarding; onWebServer reaches SdkFacade.pay unchanged.
		LogUtil.i("start pay");
		sdk.pay(payParams, onWebServer);
	}

	/**
	 * Returns whatever string SdkFacade produces for the order.
	 */
	public String sdkOrder(OrderParams orderParams) {
		return sdk.createOrder(orderParams);
	}

	/**
	 * Lifecycle forwarders: each passes the host Activity's callback to SdkFacade.
	 */
	public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public void sdkonStart() {
		sdk.onStart();
	}

	public void sdkonPause() {
		sdk.onPause();
	}

	public void sdkonResume() {
		sdk.onResume();
	}

	public void sdkonNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	public void sdkonStop() {
		sdk.onStop();
	}

	public void sdkonDestroy() {
		sdk.onDestroy();
	}

	public void sdkonRestart() {
		sdk.onRestart();
	}

	public boolean sdkIsSupportExit() {
		// The answer comes straight from SdkFacade.isExitSupported, so callers can check it before
		// calling sdkExit.
		return sdk.isExitSupported();
	}

	public void sdkExit() {
		sdk.exit();
	}
}
