package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * Facade that forwards every call to the single Comm instance it captures when constructed.
 */
public class BelnoTecSDK {
	
	private Comm sdk = null;
	private static BelnoTecSDK instance = null;
	
	private BelnoTecSDK() {
		sdk = Comm.getInstance();
	}
	
	/**
	 * Creates the instance on first call and returns that same object afterwards.
	 */
	public static BelnoTecSDK getInstance() {
		if (instance == null) {
			instance = new BelnoTecSDK();
		}
		return instance;
	}

	/**
	 * Forwards setup arguments unchanged to Comm.
	 */
	public void sdkInit(Activity act, Boolean debug, String mergeAppId, String mergeAppKey) {
		sdk.wdInital(act, debug, mergeAppId, mergeAppKey);
	}

	public void setSdkListener(BelnoTecListener listener) {
		sdk.wdSetSdkListener(listener);
	}

	public void sdkLogin() {
		sdk.wdLogin();
	}

	public void sdkLogin(String msg) {
		sdk.wdLogin(msg);
	}
	
	public void sdkRealName() {
		sdk.wdRealName();
	}
	
	public void sdkPostGiftCode(String giftCode) {
		sdk.wdPostGiftCode(giftCode);
	}
	
	public void sdkQueryAntiAddiction() {
		sdk.wdQueryAntiAddiction();
	}

	public void sdkSwitch() {
		sdk.wdSwitchLogin();
	}

	public void sdkLogout() {
		sdk.wdLogout();
	}

	public void sdkSubmit(UserExtraData data) {
		sdk.wdSubmitExtraData(data);
	}

	public void sdkGetChannelVersion() {
	}
	
	/**
	 * Hands the Runnable to Comm, which decides the thread it runs on.
	 */
	public void sdkRunOnMainThread(Runnable runnable) {
		sdk.wdRunOnMainThread(runnable);
	}
	
	public void sdkShare(ShareParams params) {
		sdk.wdShare(params);
	}
	
	public void sdkPay(PayParams payParams, boolean onWebServer) {
		LogUtil.i("start pay");
		sdk.wdPay(payParams, onWebServer);
	}

	/**
	 * Returns whatever string Comm produces for the order.
	 */
	public String sdkOrder(OrderParams payParams) {
		return sdk.wdOrder(payParams);
	}

	/**
	 * Lifecycle forwarders: each passes the host Activity's callback to Comm.
	 */
	public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.wdonActivityResult(requestCode, resultCode, data);
	}

	public void sdkonStart() {
		sdk.wdonStart();
	}

	public void sdkonPause() {
		sdk.wdonPause();
	}

	public void sdkonResume() {
		sdk.wdonResume();
	}

	public void sdkonNewIntent(Intent intent) {
		sdk.wdonNewIntent(intent);
	}

	public void sdkonStop() {
		sdk.wdonStop();
	}

	public void sdkonDestroy() {
		sdk.wdonDestroy();
	}

	public void sdkonRestart() {
		sdk.wdonRestart();
	}

	public boolean sdkIsSupportExit() {
		return sdk.wdIsSupportExit();
	}

	public void sdkExit() {
		sdk.wdExit();
	}
}
