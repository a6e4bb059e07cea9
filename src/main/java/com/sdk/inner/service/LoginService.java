/*
 * Wraps the SDK's server calls for startup, account and phone login, registration, SMS codes,
 * password changes, payment reporting and in-game extras such as the VIP and customer-service
 * features. Each method reads shared state from the ControlCenter singleton's BaseInfo and from
 * InitInfo, then builds either a signed form (service, appid, androidId, JSON "data", sign) sent
 * through HttpConnectionUtil or a plain parameter map sent through BHttpUtil. Replies are parsed
 * into an HttpResultData whose "state" and "data" objects drive the result. Some calls write back
 * into shared state: notifyInitSDK seeds the saved login list, init fills ControlCenter and
 * UpdateHelper fields, and agreementTipsState rewrites BaseInfo identity fields. Most methods
 * catch exceptions themselves and turn failures into null, an empty string, a partly filled result
 * or a default value.
 */
package com.sdk.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.UpdateHelper;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.PackageUtils;
import com.sdk.inner.utils.SimulatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares no fields, so an instance carries nothing between calls. Every method reads
 * ControlCenter and InitInfo when it runs, and its outcome depends on what those singletons hold
 * at that moment. Several methods also pass work to helpers inherited from HttpUtility.
 */
public class LoginService extends HttpUtility {
	/**
	 * Sends a signed "sdk.game.initsdk" request with channel and device details. When no accounts
	 * are saved yet and the server answers code 1 with a username, it writes a one-entry login
	 * list to shared preferences and points baseInfo.login at that entry.
	 */
	public void notifyInitSDK() {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String gSignKey = baseInfo.gAppKey;
		String service = "sdk.game.initsdk";
		String appId = baseInfo.gAppId;
		String gChannel = baseInfo.gChannnel;
		String mUDID = baseInfo.UUID;
		String packageName = baseInfo.packageName;
		JSONObject jsonObject = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String androidversion = initInfo.getAndroidVersion();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			// The null channel ID becomes an empty string so that the "decryptChannel" key stays
			// in the body. JSONObject.put with a null value removes the key rather than storing
			// it.
			if (ID == null)
				ID = "";
			jsonObject.put("decryptChannel", ID);
			jsonObject.put("unDecryptChannel", u8Channelname);
			jsonObject.put("androidVersion", androidversion);
			jsonObject.put("manufacturer", manu);
			jsonObject.put("phoneModel", phonemodel);
			jsonObject.put("oldChannel", oldchannel);
			jsonObject.put("channel", gChannel);
			jsonObject.put("udid", mUDID);
			jsonObject.put("packageName", packageName);
			// The sign covers the service name, app id, app key and this JSON object, and the same
			// object's string is sent as "data" below. Every field must be put before this call,
			// or the body sent would differ from what was signed.
			String signString = CommonFunctionUtils.getSignString(service, appId, gSignKey,
					jsonObject);
			HttpResultData resultData = new HttpResultData();
			Map<String, String> param = new HashMap<String, String>();
			param.put("service", service);
			param.put("appid", appId);
			param.put("androidId", baseInfo.androidId);
			param.put("data", jsonObject.toString());
			param.put("sign", signString);
			String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamesdk.example/",param);
			// Parsing throws if the reply is null or not JSON. The catch below then swallows it,
			// and nothing is saved.
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			Log.i("gameSDK:","notifyInitSDK:" + resultData);
			// optInt falls back to 0 when "code" is absent, so only an explicit 1 counts as
			// success. If "state" itself is missing, this line throws a NullPointerException,
			// which is caught.
			int ret = resultData.state.optInt("code",0);
			// The saved list is read before the reply is checked. Its size decides whether the
			// server's username may seed a new entry.
			ArrayList<LoginInfo> loginInfoArrayList = CommonFunctionUtils
					.getLoginListFromSharePreferences(ControlCenter.getInstance().getmContext());
			if (resultData.data != null) {
				// Seeding happens only on a first run. For example, an empty saved list, code 1
				// and username "abc" store one entry whose setP value is an empty string. If one
				// account is already saved, the server's username is ignored.
				if(loginInfoArrayList.size() == 0 && ret == 1
						&& resultData.data != null) {
					String userName = resultData.data.optString("username");
					// optString returns an empty string, not null, for a missing key, so the
					// isEmpty test is what actually filters an absent username.
					if (userName != null && !TextUtils.isEmpty(userName)) {
						LoginInfo loginInfo = new LoginInfo();
						loginInfo.setU(userName);
						loginInfo.setP("");
						ArrayList<LoginInfo> loginList = new ArrayList<LoginInfo>();
						loginList.add(loginInfo);
						CommonFunctionUtils.setLoginListToSharePreferences(
								ControlCenter.getInstance().getmContext(), loginList);
						baseInfo.login = loginInfo;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts to the game init endpoint with no parameter map. On code 1 it copies server settings
	 * into ControlCenter (agreement and privacy URLs, game URL, which login modes are enabled,
	 * purse and reward flags), sets the platform channel, then hands force level and download URL
	 * to UpdateHelper and starts its update check.
	 */
	public void init() {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
			HttpResultData resultData = new HttpResultData();

		String gChannel = baseInfo.gChannnel;
		String mUDID = baseInfo.UUID;
		String packageName = baseInfo.packageName;
		String userAgent = System.getProperty("http.agent");
		String oaId = baseInfo.oaId;
		String sdkVersion = baseInfo.sdkVersion;
		JSONObject jsonObject = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String androidversion = initInfo.getAndroidVersion();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			if (ID == null) ID = "";
			jsonObject.put("decryptChannel", ID);
			jsonObject.put("unDecryptChannel", u8Channelname);
			jsonObject.put("androidVersion", androidversion);
			jsonObject.put("manufacturer", manu);
			jsonObject.put("phoneModel", phonemodel);
			jsonObject.put("oldChannel", oldchannel);
			jsonObject.put("channel", gChannel);
			jsonObject.put("udid", mUDID);
			jsonObject.put("packageName", packageName);
			jsonObject.put("oaid", oaId);
			jsonObject.put("imei", baseInfo.gIMSI1);
			jsonObject.put("sdkVersion", sdkVersion);
			jsonObject.put("ua", userAgent);
			
			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/init",null);
			
			// A reply that is not JSON throws here, is caught, and leaves every ControlCenter
			// field below unchanged.
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			Log.i("gameSDK:","dataDecrypt init =" + result);
			int resultCode = 0;
			// getInt throws when "code" is missing or not numeric, and a missing "state" object
			// gives a NullPointerException; both end the method through the catch.
			resultCode = jobj.optJSONObject("state").getInt("code");
			if (resultCode == 1 && resultData.data != null) {
				String xieyiUrl = resultData.data.optString("reg_agree_url");
				String yinsiUrl = resultData.data.optString("privacy_url");
				ControlCenter.getInstance().setmUserXieyiUrl(xieyiUrl);
				ControlCenter.getInstance().setmPrivacyXieyiUrl(yinsiUrl);

				String gameText = resultData.data.optString("gameUrl");
				ControlCenter.getInstance().setmGameUrl(gameText);

				// optInt gives 0 for any flag the server leaves out, so a missing login-mode key
				// arrives at ControlCenter as 0.
				ControlCenter.getInstance().setAccountLoginStatus(resultData.data.optInt("user_login"));
				ControlCenter.getInstance().setPhoneLoginStatus(resultData.data.optInt("mobile_login"));
				ControlCenter.getInstance().setQuickLoginStatus(resultData.data.optInt("user_reg"));
				ControlCenter.getInstance().mAgreementState = resultData.data.optInt("projcet_msg_state");
				// If "sdkchannel" is missing, account is null and the next line throws. The URLs
				// and login flags above are already stored, but the purse, reward and update
				// settings below are skipped.
				JSONObject account = resultData.data.optJSONObject("sdkchannel");
				baseInfo.platformChannel = account.getString("account");
				LogUtil.d("channel platform = " + ControlCenter.getInstance().getBaseInfo().platformChannel);
				String purseState = resultData.data.optString("purseState");
				// optString returns an empty string for a missing key, so equals cannot throw
				// here. mPurseState is only ever raised to true by this method, never reset.
				if(purseState.equals("open")) {
					ControlCenter.getInstance().mPurseState = true;
				}
				ControlCenter.getInstance().mRewardReport = resultData.data.optInt("reward_report");
				LogUtil.d("channel redpack = state = " + ControlCenter.getInstance().mPurseState + " mRewardReport="+ControlCenter.getInstance().mRewardReport);
				// "is_yy" defaults to 0 when the server omits it.
				ControlCenter.getInstance().mSdkTypeState = resultData.data.optInt("is_yy",0);

				// A missing "upsdk" object makes upsdk null, and optInt then throws. In that case
				// the update check is not started.
				JSONObject upsdk = resultData.data.optJSONObject("upsdk");
				int level = upsdk.optInt("force_level");
				String apk_url = upsdk.optString("apk_url");
				UpdateHelper.getInstance().mForceLevel = level;
				UpdateHelper.getInstance().mDownloadUrl = apk_url;
				// The force level and download URL are assigned first so they are in place when
				// checkUpdate runs. The cast needs the stored context to be an Activity; any other
				// Context throws ClassCastException, which is caught.
				UpdateHelper.getInstance().checkUpdate((Activity)ControlCenter.getInstance().getmContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends a signed "sdk.game.initchannel" request and takes baseInfo.platformChannel from the
	 * reply's data "account". init also writes platformChannel, from a different reply field, so
	 * whichever call finishes last decides the value.
	 */
	public void initChannel() {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String gSignKey = baseInfo.gAppKey;
		String service = "sdk.game.initchannel";
		String appId = baseInfo.gAppId;
		String gChannel = baseInfo.gChannnel;
		String mUDID = baseInfo.UUID;
		JSONObject jsonObject = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String androidversion = initInfo.getAndroidVersion();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			// Same null-to-empty step as in notifyInitSDK, keeping "decryptChannel" in the signed
			// body.
			if (ID == null)
				ID = "";
			jsonObject.put("decryptChannel", ID);
			jsonObject.put("unDecryptChannel", u8Channelname);
			jsonObject.put("androidVersion", androidversion);
			jsonObject.put("manufacturer", manu);
			jsonObject.put("phoneModel", phonemodel);
			jsonObject.put("oldChannel", oldchannel);
			jsonObject.put("channel", gChannel);
			jsonObject.put("udid", mUDID);
			String signString = CommonFunctionUtils.getSignString(service, appId, gSignKey, jsonObject);
			HttpResultData resultData = new HttpResultData();
			Map<String, String> param = new HashMap<String, String>();
			param.put("service", service);
			param.put("appid", appId);
			param.put("androidId", baseInfo.androidId);
			param.put("data", jsonObject.toString());
			param.put("sign", signString);
			String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamesdk.example/", param);
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			Log.i("gameSDK:", "initchannel:" + resultData);
			// A missing "data" object or "account" key throws here, is caught, and leaves
			// platformChannel as it was.
			baseInfo.platformChannel = resultData.data.getString("account");
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Hands the arguments to the inherited accountLogin with service "sdk.user.login" and empty
	 * strings for the last three arguments. Returns null only when that call throws.
	 */
	public HttpResultData login(String u, String p) {
		HttpResultData httpResultData = null;
		try {
			httpResultData = accountLogin(u, p,
					"sdk.user.login",
					"https://api.gamesdk.example/","","", "");
			LogUtil.e("login:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Posts a phone login (codetype "login") to the mobile-login endpoint with device and tracking
	 * identifiers. It returns the parsed result, or null only if reading shared state before the
	 * request throws.
	 */
	public HttpResultData loginMobile(Context context, String phone, String code,boolean first) {
		HttpResultData httpResultData = null;
		try {
			HttpResultData resultData = new HttpResultData();
			BaseInfo info = ControlCenter.getInstance().getBaseInfo();
			String sid = info.gSessionId;
			String packageName = info.packageName;
			String userAgent = System.getProperty("http.agent");
			String version = InitInfo.getInstance().getAndroidVersion();
			// The emulator flag from SimulatorUtils is sent as the string "1" or "0".
			int is_emulator = 0;
			if(SimulatorUtils.isEmulator) {
				is_emulator = 1;
			}else {
				is_emulator = 0;
			}
			String ttdid = info.ttdid;
			String ttiid = info.ttiid;
			String ttssid = info.ttssid;
			// A check code stored under "phone_check_code" takes priority over the code typed by
			// the user. For example, a stored value "x" sends checkcode=x and omits code, while an
			// empty stored value sends code instead.
			String checkcode = CommonFunctionUtils.getStringKeyForValue(context,"phone_check_code");
			Map<String, String> param = new HashMap<String, String>();
			try {
				param.put("mobile",phone);
				param.put("sid",sid);
				param.put("imei1", info.gIMSI1);
				param.put("imei2", info.gIMSI2);
				param.put("packageName", packageName);
				param.put("sdkVersion", info.sdkVersion);
				param.put("ua", userAgent);
				param.put("androidVersion", version);
				param.put("ttdid",ttdid);
				param.put("ttiid",ttiid);
				param.put("ttssid",ttssid);
				//模拟器flag
				param.put("is_emulator",is_emulator+"");
				param.put("codetype","login");
				if(!TextUtils.isEmpty(checkcode)) {
					param.put("checkcode",checkcode);
				}else {
					param.put("code", code);
				}
				String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/mobilelogin", param);

				LogUtil.i("getResult============: " + result);
				JSONObject jobj = new JSONObject(result);
				resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
				int resultCode = 0;
				resultCode = jobj.optJSONObject("state").getInt("code");
				// On code 1, data is taken from the reply and may still be null if the reply lacks
				// it. Any other code gets an empty JSON object, so callers can read fields from it
				// without a null check.
				if (resultCode == 1) {
					resultData.data = jobj.optJSONObject("data");
				} else {
					JSONObject emptyData = new JSONObject("{}");
					resultData.data = emptyData;
				}
				return resultData;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when the request or parsing throws. resultData is returned with whatever was
			// set so far, so state may be null.
			return resultData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}


	//其实是快速注册
	public HttpResultData register(String u, String p) {
		// Stays null only if fastRegister throws. That can happen before fastRegister's own try
		// block, for example when it falls back to a null login.
		HttpResultData httpResultData = null;
		try {
			httpResultData = fastRegister(u, p);
			LogUtil.e("register:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Registers an account by posting the username, the MD5 hash of the password, channel, session
	 * and device details to the registration endpoint. Like loginMobile, it returns the reply's
	 * state with data on code 1, and an empty data object otherwise.
	 */
	private HttpResultData fastRegister(String username, String password) {
		HttpResultData resultData = new HttpResultData();
		BaseInfo info = ControlCenter.getInstance().getBaseInfo();
		String channle = info.gChannnel;
		String sid = info.gSessionId;

		//MD5密码加密
		String nPassword = MD5.getMD5String(password);

		String packageName = info.packageName;
		String userAgent = System.getProperty("http.agent");
		String version = InitInfo.getInstance().getAndroidVersion();
		int is_emulator = 0;
		if(SimulatorUtils.isEmulator) {
			is_emulator = 1;
		}else {
			is_emulator = 0;
		}
		String ttdid = info.ttdid;
		String ttiid = info.ttiid;
		String ttssid = info.ttssid;
		// An empty username falls back to the one held in info.login. This runs outside the try
		// block, so a null info.login throws out of this method and register returns null.
		if(username == null || TextUtils.isEmpty(username)) {
			username = info.login.getU();
		}
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("username", username);
			param.put("passwd", nPassword);
			param.put("channel", channle);
			param.put("sid",sid);
			param.put("imei1", info.gIMSI1);
			param.put("imei2", info.gIMSI2);
			param.put("packageName", packageName);
			param.put("androidVersion", version);
			param.put("ttdid",ttdid);
			param.put("ttiid",ttiid);
			param.put("ttssid",ttssid);
			//模拟器flag
			param.put("is_emulator",is_emulator+"");
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			// Null channel ID is sent as an empty string, like the JSON-based calls.
			if (ID == null)
				ID = "";
			param.put("decryptChannel", ID);
			param.put("unDecryptChannel", u8Channelname);
			param.put("manufacturer", manu);
			param.put("phoneModel", phonemodel);
			param.put("oldChannel", oldchannel);

			// log the request without the password hash
			Map<String, String> logParam = new HashMap<String, String>(param);
			logParam.remove("passwd");
			LogUtil.i(logParam.toString());
			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/reg",param);
			LogUtil.i("getResult============: " + result);
			// Parse or network failures fall to the catch below and return resultData with state
			// possibly still null.
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			int resultCode = 0;
			resultCode = jobj.optJSONObject("state").getInt("code");
			if (resultCode == 1) {
				resultData.data = jobj.optJSONObject("data");
			} else {
				JSONObject emptyData = new JSONObject("{}");
				resultData.data = emptyData;
			}
			return resultData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Passes the password both as a plain argument and inside an extra map under "pwd" to the
	 * inherited getResult, with service "sdk.user.mobileReg".
	 */
	public HttpResultData regPhone(String username, String passwd,String code,String checkcode){
		HttpResultData httpResultData = null;
		try {
			HashMap<String, Object> map = new HashMap<>();
			map.put("pwd", passwd);
			httpResultData = getResult(username,passwd,code,checkcode,"sdk.user.mobileReg", "https://api.gamesdk.example/", "", "", "", map);
			LogUtil.e("regPhone:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Requests a "login" SMS code through the inherited getAuthCode, passing the phone number for
	 * both of its first two arguments. The toString call is outside any try, so a null result
	 * throws to the caller.
	 */
	public String sendAuthMsg(String phoneNum){
		HttpResultData httpResultData  = getAuthCode(phoneNum,phoneNum,"login");
		LogUtil.e("sendAuthMsg:" + httpResultData);
		return httpResultData.toString();
	}

	/**
	 * Same as sendAuthMsg, except the caller chooses the code type passed to getAuthCode.
	 */
	public String sendBindAuthMsg(String phoneNum,String type){
		HttpResultData httpResultData  = getAuthCode(phoneNum,phoneNum,type);
		LogUtil.e("sendAuthMsg:" + httpResultData);
		return httpResultData.toString();
	}

	/**
	 * Same as sendAuthMsg, with code type "findpwd".
	 */
	public String sendFindAuthMsg(String phoneNum){
		//向后台请求验证码
		HttpResultData httpResultData  = getAuthCode(phoneNum,phoneNum,"findpwd");
		LogUtil.e("sendAuthMsg:" + httpResultData);
		return httpResultData.toString();
	}

	/**
	 * Checks an SMS code through getResult with service "sdk.user.checkUserMobileCode" and an
	 * empty password argument.
	 */
	public HttpResultData checkAuthMsg(String username, String phoneNum, String msg){
		HttpResultData httpResultData = null;
		try {
			httpResultData = getResult(username,"", phoneNum, msg,
					"sdk.user.checkUserMobileCode", "https://api.gamesdk.example/", "", "", "");
			LogUtil.e("checkAuthMsg:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Calls the inherited bindMobile with the bind-mobile endpoint and type "bindmobile".
	 */
	public HttpResultData bindingPhone(String u, String phoneNum, String msg){
		HttpResultData httpResultData = null;
		try {
			httpResultData = bindMobile("https://api.gamesdk.example/api/user/bindmobile",
					u, phoneNum, msg,"bindmobile");//绑定手机号码
			LogUtil.e("bindingPhone:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Uses the same bindMobile helper as bindingPhone, but with the role-chat endpoint and type
	 * "chatcode".
	 */
	public HttpResultData chatCheckPhone(String u, String phoneNum, String msg){
		HttpResultData httpResultData = null;
		try {
			httpResultData = bindMobile("https://api.gamesdk.example/api/user/roleChat",
					u, phoneNum, msg,"chatcode");
			LogUtil.e("chatcode:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Argument order for resetPwd is new password before old password, followed by two empty
	 * strings, then the service "sdk.user.updatePwd".
	 */
	public HttpResultData resetPassword(String u, String newPassword, String oldPassword){
		HttpResultData httpResultData = null;
		try {
			httpResultData = resetPwd(u, newPassword, oldPassword,"","",
					"sdk.user.updatePwd", "https://api.gamesdk.example/", "", "", "");//修改密码
			LogUtil.e("resetPassword:" + httpResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	/**
	 * Hands resetPwdByPhone the phone number, new password and code, in that order, then the
	 * service "sdk.user.updatePwdByMobile", an empty string, the endpoint and two more empty
	 * strings.
	 */
	public HttpResultData resetPasswordByMobile(String phone, String code, String newPassword){
		HttpResultData resultData = null;
		try {
			resultData = resetPwdByPhone(phone, newPassword, code,
					"sdk.user.updatePwdByMobile", "", "https://api.gamesdk.example/", "", "");//修改密码
			LogUtil.e("resetPassword:" + resultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * findPwdByPhone receives the new password before the code, which is the reverse of this
	 * method's own parameter order.
	 */
	public HttpResultData findPasswordByMobile(String account, String phone, String code,String newPassword){
		HttpResultData resultData = null;
		try {
			resultData = findPwdByPhone(account, phone, newPassword, code);//修改密码
			LogUtil.e("resetPassword:" + resultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Sends a signed "sdk.game.payUpload" report with device details, uid, price, order, role and
	 * server. Returns the server's data "upload" flag, and true on any failure.
	 */
	public boolean checkpayUpload(String price, String order, String roleId, String serverId) {
		boolean result = true;
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String gSignKey = baseInfo.gAppKey;
		String service = "sdk.game.payUpload";
		String appId = baseInfo.gAppId;
		String gChannel = baseInfo.gChannnel;
		String mUDID = baseInfo.UUID;
		String packageName = baseInfo.packageName;
		String userAgent = System.getProperty("http.agent");
		String oaId = baseInfo.oaId;
		String sdkVersion = baseInfo.sdkVersion;
		String uid = baseInfo.gUid;
		JSONObject jsonObject = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String androidversion = initInfo.getAndroidVersion();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			// A null channel ID is sent as an empty string, keeping "decryptChannel" in the signed
			// body.
			if (ID == null)
				ID = "";
			jsonObject.put("decryptChannel", ID);
			jsonObject.put("unDecryptChannel", u8Channelname);
			jsonObject.put("androidVersion", androidversion);
			jsonObject.put("manufacturer", manu);
			jsonObject.put("phoneModel", phonemodel);
			jsonObject.put("oldChannel", oldchannel);
			jsonObject.put("channel", gChannel);
			jsonObject.put("udid", mUDID);
			jsonObject.put("packageName", packageName);
			jsonObject.put("oaid", oaId);
			jsonObject.put("imei", baseInfo.gIMSI1);
			jsonObject.put("sdkVersion", sdkVersion);
			jsonObject.put("ua", userAgent);
			jsonObject.put("uid", uid);
			jsonObject.put("price",price);
			jsonObject.put("orderId",order);
			jsonObject.put("roleId",roleId);
			jsonObject.put("serverId",serverId);
			String signString = CommonFunctionUtils.getSignString(service, appId, gSignKey,
					jsonObject);
			HttpResultData resultData = new HttpResultData();
			Map<String, String> param = new HashMap<String, String>();
			param.put("service", service);
			param.put("appid", appId);
			param.put("androidId", baseInfo.androidId);
			param.put("data", jsonObject.toString());
			param.put("sign", signString);
			String response = HttpConnectionUtil.getHttp().postRequset("https://api.gamesdk.example/",param);

			Log.i("gameSDK:","checkpayUpload:" + response);

			JSONObject jobj = new JSONObject(response);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			// Boolean.parseBoolean accepts only "true" in any letter case. "TRUE" gives true,
			// while "1" or "yes" give false. A missing data object or "upload" key throws, is
			// silently caught, and leaves the default true.
			result = Boolean.parseBoolean(resultData.data.getString("upload"));
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Sends a signed "sdk.game.sdkUploadCheck" request with device details. The reply is only
	 * logged, so the method returns its initial true whatever the server says.
	 */
	public boolean sdkUploadCheck() {
		boolean result = true;
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String gSignKey = baseInfo.gAppKey;
		String service = "sdk.game.sdkUploadCheck";
		String appId = baseInfo.gAppId;
		String gChannel = baseInfo.gChannnel;
		String packageName = baseInfo.packageName;
		String userAgent = System.getProperty("http.agent");
		String oaId = baseInfo.oaId;
		String sdkVersion = baseInfo.sdkVersion;
		JSONObject jsonObject = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String androidversion = initInfo.getAndroidVersion();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			if (ID == null)
				ID = "";
			jsonObject.put("decryptChannel", ID);
			jsonObject.put("unDecryptChannel", u8Channelname);
			jsonObject.put("androidVersion", androidversion);
			jsonObject.put("manufacturer", manu);
			jsonObject.put("phoneModel", phonemodel);
			jsonObject.put("oldChannel", oldchannel);
			jsonObject.put("channel", gChannel);
			jsonObject.put("packageName", packageName);
			jsonObject.put("oaid", oaId);
			jsonObject.put("imei", baseInfo.gIMSI1);
			jsonObject.put("sdkVersion", sdkVersion);
			jsonObject.put("ua", userAgent);

			String signString = CommonFunctionUtils.getSignString(service, appId, gSignKey,
					jsonObject);
			HttpResultData resultData = new HttpResultData();
			Map<String, String> param = new HashMap<String, String>();
			param.put("service", service);
			param.put("appid", appId);
			param.put("androidId", baseInfo.androidId);
			param.put("data", jsonObject.toString());
			param.put("sign", signString);
			String response = HttpConnectionUtil.getHttp().postRequset("https://api.gamesdk.example/",param);

			Log.i("gameSDK:","sdkUploadCheck:" + response);
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Posts the username, the name and the ID card number to the real-name endpoint, and returns
	 * the raw reply string. An empty first argument is replaced by ControlCenter.mAccount. Returns
	 * an empty string if the post throws.
	 */
	public String IDVerification(String u, String tru, String idc){
		Map<String, String> param = new HashMap<String, String>();
		String uName = u;
		if (TextUtils.isEmpty(u))  uName = ControlCenter.getInstance().mAccount;
		String result = "";
		try {
			param.put("username", uName);
			param.put("truename", tru);
			param.put("idcard", idc);
			result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/bindreadname", param);
			Log.i("gameSDK:", "idverification:" + result);
		}catch (Exception e) {}
		return result;
	}

	//获取公众号以及公众号跳转链接
	public JSONObject getWxPublicInfo() {
		// Posts only the uid and returns the reply's "data" object. Returns null when that object
		// is missing or the request or parse fails.
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String uid = baseInfo.gUid;
		Map<String, String> param = new HashMap<String, String>();
		JSONObject getDataInfoJson = null;
		try {
			param.put("uid", uid);
			HttpResultData resultData = new HttpResultData();
			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/getwxinfo",param);
			Log.i("gameSDK:", "checkUpload:" + result);
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			if(resultData.data != null) {
				getDataInfoJson = resultData.data;
			}
		} catch (Exception e) {}
		return getDataInfoJson;
	}

	/**
	 * Reports a payment amount and returns the amount to use. Returns -10 when the server says
	 * "upload" is not true, the server's "price" when it is, and the original price if anything
	 * throws. For example, with price 6 and a reply of upload "true", price "5.5", the result is
	 * 5.5.
	 */
	public float checkpayUploadV2(float price, String order, String roleId, String serverId) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String uid = baseInfo.gUid;
		String username = baseInfo.userName;

		Map<String, String> param = new HashMap<String, String>();
		float mMoney = price;
		try {

			param.put("uid",uid);
			param.put("username",username);
			// String concatenation of a float always includes a decimal point, so a price of 6 is
			// sent as "6.0".
			param.put("price",mMoney+"");

			String result =  BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/payupload",param);

			HttpResultData resultData = new HttpResultData();

			Log.i("gameSDK:","checkpayUpload:" + result);
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			// A missing data object or "upload" key throws here, so the method returns the
			// caller's price unchanged rather than -10.
			boolean upload = Boolean.parseBoolean(resultData.data.getString("upload"));
			if (!upload) {
				mMoney = -10;
			} else {
				if (resultData.data != null) {
					LogUtil.d("请求金额：" + Float.parseFloat(resultData.data.getString("price")));
					mMoney = Float.parseFloat(resultData.data.getString("price"));
				}
			}
		} catch (Exception e) {}
		return mMoney;
	}

	/**
	 * Posts the uid with channel and device details to the upload-check endpoint. Returns the data
	 * "upload" flag, or true when data is missing or parsing fails. The post itself sits before
	 * the try block.
	 */
	public boolean uploadCheck() {
		boolean result = true;
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String uid = baseInfo.gUid;
		Map<String, String> param = new HashMap<String, String>();

		InitInfo initInfo = InitInfo.getInstance();
        String ID = initInfo.getChannel_ID();
        String u8Channelname = initInfo.getLogicChannel();
        String androidversion = initInfo.getAndroidVersion();
        String manu = initInfo.getManufacturer();
        String phonemodel = initInfo.getModel();
        String oldchannel = initInfo.getU8OldChannel();
        if (ID == null) ID = "";
        param.put("decryptChannel", ID);
        param.put("unDecryptChannel", u8Channelname);
        param.put("androidVersion", androidversion);
        param.put("manufacturer", manu);
        param.put("phoneModel", phonemodel);
        param.put("oldChannel", oldchannel);

		param.put("uid",uid);

		HttpResultData resultData = new HttpResultData();
		String response =  BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/sdkuploadcheck",param);

		Log.i("gameSDK:","checkUpload:" + response);
		try {
			// Only this parsing is inside the try, so a malformed reply leaves result at true.
			JSONObject jobj = new JSONObject(response);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			if(resultData.data!=null){
				result = Boolean.parseBoolean(resultData.data.getString("upload"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//添加会员
	public JSONObject addVipMember(String qq, String birthday, String phone) {
		// Posts the VIP sign-up details with user, session and device info, adding the current
		// role only when one is set. It returns the reply's "state" object rather than its data.
		// Returns null on any failure, including a null server ID on extraData.
		JSONObject jsonObject = null;
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

		String service = "https://api.gamesdk.example/activity/vip_condition/addVip";
		String appId = baseInfo.gAppId;
		String gChannel = baseInfo.gChannnel;
		String packageName = baseInfo.packageName;
		String userAgent = System.getProperty("http.agent");
		String uid = baseInfo.gUid;
		Map<String, String> param = new HashMap<String, String>();

		try {
			param.put("channel", gChannel);
			param.put("gameId",appId);
			param.put("packageName",packageName);
			param.put("oaid",baseInfo.oaId);
			param.put("imei",baseInfo.gIMSI1);
			param.put("sdkVersion",baseInfo.sdkVersion);
			param.put("ua",userAgent);
			param.put("uid",uid);
			param.put("userName",baseInfo.userName);
			param.put("qq",qq);
			param.put("phone",phone);
			param.put("birthday",birthday);
			param.put("sid",baseInfo.gSessionId);
			ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
			//上传当前角色信息
			if(extraData!=null) {
                // A server ID of "0" is treated as no role chosen, so the role fields are left out
                // of the request.
                if(!extraData.getServerID().equals("0")) {
                    param.put("serverId", extraData.getServerID());
                    param.put("roleName", extraData.getRoleName());
                    param.put("roleId", extraData.getRoleID());
                    param.put("serverName",extraData.getServerName());
                }
            }
            param.put("uid",uid);
            HttpResultData resultData = new HttpResultData();
            // The "service" parameter here carries the full endpoint string, not a service name as
            // in the signed calls.
            param.put("service", service);
            param.put("appid", appId);
            param.put("androidId", baseInfo.androidId);
			String response =  HttpConnectionUtil.getHttp().postRequset("https://api.gamesdk.example/activity/vip_condition/addVip",param);
            Log.i("gameSDK:","checkUpload:" + response);
            JSONObject jobj = new JSONObject(response);
            resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			jsonObject = resultData.state;
		}catch (Exception e) {}
		return jsonObject;
	}

	//是否展示亲友会入口
	public JSONObject getShowVipIcon() {
		// Asks whether to show the VIP entry. The request is sent only when a role is set and its
		// server ID is not "0"; otherwise the method returns null without any network call.
		// Otherwise it returns the reply's data object, or null.
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

		String appId = baseInfo.gAppId;
		String mUDID = baseInfo.UUID;
		String packageName = baseInfo.packageName;
		String userAgent = System.getProperty("http.agent");
		String uid = baseInfo.gUid;
		Map<String, String> param = new HashMap<String, String>();
		JSONObject getDataInfoJson = null;
		try {
			param.put("gameId",appId);
			param.put("udid",mUDID);
			param.put("packageName",packageName);
			param.put("oaid",baseInfo.oaId);
			param.put("imei",baseInfo.gIMSI1);
			param.put("sdkVersion",baseInfo.sdkVersion);
			param.put("ua",userAgent);
			param.put("uid",uid);
			param.put("userName",baseInfo.userName);
			param.put("sid",baseInfo.gSessionId);
			ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
			//上传当前角色信息
			if(extraData!=null) {
			    if(!extraData.getServerID().equals("0")) {
                    param.put("serverId", extraData.getServerID());
                    param.put("roleName", extraData.getRoleName());
                    param.put("roleId", extraData.getRoleID());

                    param.put("uid",uid);
                    HttpResultData resultData = new HttpResultData();
                    param.put("appid", appId);
                    param.put("androidId", baseInfo.androidId);
                    String response =  HttpConnectionUtil.getHttp().postRequset("https://api.gamesdk.example/activity/vip_condition/getVipStatus",param);
                    Log.i("gameSDK:","checkUpload:" + response);
                    JSONObject jobj = new JSONObject(response);
                    resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
                    resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
                    if(resultData.data!=null) {
                        getDataInfoJson = resultData.data;
                    }
                }
            }
		} catch (Exception e) {}
		return getDataInfoJson;
	}

	public JSONObject bingCardGift() {
		// Requests a gift code for ID-card binding with channel, device, uid and username. Returns
		// the whole parsed reply, state and data together, or null if the reply is not JSON.
		JSONObject jsonObject = null;
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		Map<String, String> param = new HashMap<String, String>();
		InitInfo initInfo = InitInfo.getInstance();
		String ID = initInfo.getChannel_ID();
		String u8Channelname = initInfo.getLogicChannel();
		String androidversion = initInfo.getAndroidVersion();
		String manu = initInfo.getManufacturer();
		String phonemodel = initInfo.getModel();
		String oldchannel = initInfo.getU8OldChannel();
		if (ID == null) ID = "";
		param.put("decryptChannel", ID);
		param.put("unDecryptChannel", u8Channelname);
		param.put("androidVersion", androidversion);
		param.put("manufacturer", manu);
		param.put("phoneModel", phonemodel);
		param.put("oldChannel", oldchannel);

		param.put("uid",baseInfo.gUid);
		// The username comes from baseInfo.loginResult. This and the post below run outside the
		// try block, so a null loginResult throws to the caller.
		param.put("username",baseInfo.loginResult.getUsername());
		String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/getBindIdCarGiftCode", param);
		LogUtil.i(result);
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {}
		return jsonObject;
	}

	/**
	 * Fetches the customer-service URL, sending the current role or "0" placeholders. It can
	 * return three kinds of value: the "serviceurl" string (empty if that key is absent), null
	 * when the reply has no data object, or an empty string when any exception occurs.
	 */
	public String getKefuUrl() {
		String kefu = "";
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

		String appId = baseInfo.gAppId;
		String mUDID = baseInfo.UUID;
		String packageName = baseInfo.packageName;
		String userAgent = System.getProperty("http.agent");
		String uid = baseInfo.gUid;
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("gameId",appId);
			param.put("udid",mUDID);
			param.put("packageName",packageName);
			param.put("oaid",baseInfo.oaId);
			param.put("imei",baseInfo.gIMSI1);
			param.put("sdkVersion",baseInfo.sdkVersion);
			param.put("ua",userAgent);
			param.put("uid",uid);
			param.put("userName",baseInfo.userName);
			param.put("sid",baseInfo.gSessionId);
			ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
			//上传当前角色信息
			if(extraData!=null && !extraData.getServerID().equals("0")) {
                param.put("serverid", extraData.getServerID());
                param.put("servername", extraData.getServerName());
                param.put("roleid", extraData.getRoleID());
                param.put("rolename", extraData.getRoleName());
                param.put("rolelevel", extraData.getRoleLV());
            }else {
                param.put("serverid", "0");
                param.put("servername", "0");
                param.put("roleid", "0");
                param.put("rolename", "0");
                param.put("rolelevel", "0");
            }
            param.put("uid",uid);
            HttpResultData resultData = new HttpResultData();
            param.put("appid", appId);
            param.put("androidId", baseInfo.androidId);
            String response =  BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/getCustomerService",param);
            Log.i("gameSDK:","getKefuUrl:" + response);
            JSONObject jobj = new JSONObject(response);
            resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
            resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
            if(resultData.data!=null) {
                kefu = resultData.data.optString("serviceurl");
                LogUtil.d("getKefuUrl 客服：" + resultData.data.optString("serviceurl"));
            } else {
                // Callers must handle null here as well as the empty string that the catch
                // returns.
                kefu = null;
            }
		} catch (Exception e) {
			kefu = "";
		}
		return kefu;
	}

	/**
	 * Reloads BaseInfo identity fields, then fetches the agreement-tip state. Returns the server's
	 * "projcet_msg_state" on code 1 with data, and 0 otherwise.
	 */
	public int agreementTipsState() {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		// The channel, UDID and package name are read into locals before the fields below are
		// overwritten, so these locals keep the earlier values.
		String gChannel = baseInfo.gChannnel;
		String mUDID = baseInfo.UUID;
		String packageName = baseInfo.packageName;
		// The BaseInfo writes that follow run before the try block. They remain in effect even if
		// the request that follows fails.
		baseInfo.gameVer = PackageUtils.getVersionCode(ControlCenter.getInstance().getmContext()) + "";
		// The logic channel is read from the context using the "u8channel_" prefix, replacing
		// whatever gChannnel held.
		baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(ControlCenter.getInstance().getmContext(), "u8channel_");
		baseInfo.gAppId = ControlCenter.getInstance().mZwAppid;
		baseInfo.gAppKey = ControlCenter.getInstance().mZwKey;
		baseInfo.packageName = ControlCenter.getInstance().getmContext().getPackageName();
		String userAgent = System.getProperty("http.agent");
		JSONObject jsonObject = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();
			String ID = initInfo.getChannel_ID();
			String u8Channelname = initInfo.getLogicChannel();
			String androidversion = initInfo.getAndroidVersion();
			String manu = initInfo.getManufacturer();
			String phonemodel = initInfo.getModel();
			String oldchannel = initInfo.getU8OldChannel();
			if (ID == null) ID = "";
			jsonObject.put("decryptChannel", ID);
			jsonObject.put("unDecryptChannel", u8Channelname);
			jsonObject.put("androidVersion", androidversion);
			jsonObject.put("manufacturer", manu);
			jsonObject.put("phoneModel", phonemodel);
			jsonObject.put("oldChannel", oldchannel);
			jsonObject.put("channel", gChannel);
			jsonObject.put("udid", mUDID);
			jsonObject.put("packageName", packageName);
			jsonObject.put("sdkVersion", baseInfo.sdkVersion);
			jsonObject.put("ua", userAgent);

			HttpResultData resultData = new HttpResultData();
			// Posted with no parameter map, like init.
			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/projectMsg", null);
			JSONObject jobj = new JSONObject(result);
			resultData.state = jobj.optJSONObject("state");// 直接返回回调信息
			resultData.data = jobj.optJSONObject("data");// 直接返回回调数据
			Log.i("gameSDK:","dataDecrypt agreementTipsState =" + result);
			Log.i("gameSDK:","agreementTipsState:" + result);
			int resultCode = 0;
			// A missing "state" or "code" throws. The catch then falls through to the 0 returned
			// at the end, the same value as a non-success code.
			resultCode = jobj.optJSONObject("state").getInt("code");
			if (resultCode == 1 && resultData.data != null) {
				return resultData.data.optInt("projcet_msg_state");
			}
		}catch (Exception e) {e.printStackTrace();}

		return 0;
	}

}
