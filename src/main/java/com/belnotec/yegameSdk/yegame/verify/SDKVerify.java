/*
 * Sends signed requests for channel info, login checks, player data upload, order creation and
 * payment notification, and turns login responses into SDKToken objects. Each call except
 * createCpOrder and payNotify first checks whether the SDK params contain MERGE_SDK_TYPE. If they
 * do, the call posts unsigned fields to the channel platform URL by path, hands data to
 * Channel_gameSDK, or, for channel info, builds the answer locally. Otherwise it posts form fields
 * to the service URL, naming the operation in a "service" field and adding an MD5 "sign". All
 * values are read from the SdkManager singleton. Most failures become an empty string, an empty
 * token or a fixed failure text.
 */
package com.belnotec.yegameSdk.yegame.verify;

import android.os.Build;
import android.text.TextUtils;

import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.Md5Utils;
import com.belnotec.yegameSdk.yegame.utils.HttpPoster;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVerify {
    /**
     * Base URL for the signed form posts; the operation is picked by the "service" field, not by
     * the path.
     */
    private final static String AUTH_URL = "https://us.sdk-service.example/";

    /**
     * Base URL for merged-channel calls, which append a path such as channel/user/login and send
     * no sign.
     */
    private final static String AUTH_URL_YOUYU = "https://api.channel-platform.example/";

    // 登陆接口
    private final static String LOGIN_SERVICE = "us.login.check";
    private final static String LOGIN_CHANNEL_SERVICE = "us.login.channel";
    // 下单接口
    private final static String ORDER_SERVICE = "cp.pay.create";
     // 上传用户数据
    private final static String EXTRA_DATA_SERVICE = "us.info.user";
    // 支付回调
    private final static String CHECKPAY_SERVICE = "us.pay.checkPay";
    // 获取渠道信息
    private final static String CHANNEL_INFO_SERVICE = "us.info.channel";
    private static  String userID = "";

    /**
     * Returns channel info JSON text: the local answer on the merge path, otherwise the service
     * reply, or an empty string if building or posting throws.
     */
    public static String channelInfo() {
        String result = "";
        if (SdkManager.getInstance().getSdkParams().contains("MERGE_SDK_TYPE")){
            result = localChannelInfo();
        }else{
            try {

                JSONObject extension = new JSONObject();
                extension.put("udid", SdkManager.getInstance().getDeviceId());
                LogUtil.d("channelInfo udid = "+SdkManager.getInstance().getDeviceId());
                Map<String, String> infoParams = new HashMap<>();
                infoParams.put("service", CHANNEL_INFO_SERVICE);
                infoParams.put("appID", SdkManager.getInstance().getAppId());
                infoParams.put("channelID", SdkManager.getInstance().getMergeChannel()+"");
                infoParams.put("extension", extension.toString());
                infoParams.put("sdkVersionCode", SdkManager.getInstance().getSdkVersionCode());

                infoParams.put("channelrealid", SdkManager.getInstance().realAppId);
                infoParams.put("emulator", SdkManager.getInstance().emulatorAccess?"1":"0");
                LogUtil.d("123123:"+extension.toString() + "\'\'\'" +SdkManager.getInstance().getSdkVersionCode());

                // Pairs are joined with no separator and the app key goes last. For example, appID
                // 100, merge channel 5 and udid abc give
                // service=us.info.channelappID=100channelID=5extension={"udid":"abc"} followed by
                // the key. Only these four fields are signed; sdkVersionCode, channelrealid and
                // emulator are sent unsigned.
                StringBuilder infoSignSource = new StringBuilder();
                infoSignSource.append("service=").append(CHANNEL_INFO_SERVICE)
                        .append("appID=").append(""+SdkManager.getInstance().getAppId())
                        .append("channelID=").append(SdkManager.getInstance().getMergeChannel())
                        .append("extension=").append(extension)
                        .append(SdkManager.getInstance().getAppKey());
                // Lower-case MD5 hex of the source; any change to field text or order changes the
                // digest.
                String infoSign = Md5Utils.md5(infoSignSource.toString()).toLowerCase();
                infoParams.put("sign", infoSign);
                LogUtil.e("appId:"+SdkManager.getInstance().getAppId());
                LogUtil.e("infoParams:" + infoParams);
                result = HttpPoster.post(AUTH_URL, infoParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 登录认证
     */
    public static SDKToken auth(String authParams) {

        // On the merge path the channel's login data is posted as "chnExt" and the reply goes to
        // Channel_gameSDK before parsing. No try wraps that branch, so its exceptions reach the
        // caller.
        SDKToken token;
        if (SdkManager.getInstance().getSdkParams().contains("MERGE_SDK_TYPE")){

                String url = AUTH_URL_YOUYU +"channel/user/login";

                Map<String, String> params = new HashMap<>();
                params.put("chnExt", authParams);
                String requestResult = BHttpUtil.getInstance().post(url,params);
                LogUtil.i(requestResult);
                //处理上传渠道信息
                Channel_gameSDK.getInstance().saveChannelInfo( requestResult);

                token = parseAuthResult(requestResult);


        }else{
            try {
                // authParams must be JSON object text here; otherwise the constructor throws and
                // the catch returns an empty SDKToken.
                JSONObject extension = new JSONObject(authParams);
                extension.put("udid", SdkManager.getInstance().getDeviceId());

                Map<String, String> authParam = new HashMap<>();
                authParam.put("service", LOGIN_SERVICE);
                authParam.put("appID", SdkManager.getInstance().getAppId());
                authParam.put("channelID", SdkManager.getInstance().getChannelId()+"");
                authParam.put("sdkChannelID", SdkManager.getInstance().getMergeChannel()+"");
                authParam.put("channelrealid", SdkManager.getInstance().realAppId);
                authParam.put("uuid", SdkManager.getInstance().getDeviceId()+"");
                authParam.put("model", Build.MODEL);
                authParam.put("manufacturer", Build.MANUFACTURER);
                authParam.put("extension", extension.toString());
                authParam.put("sdkVersionCode", SdkManager.getInstance().getSdkVersionCode());
                StringBuilder authSignSource = new StringBuilder();
                // The form sends getChannelId as channelID and the merge channel as sdkChannelID,
                // but this sign source takes the merge channel for channelID.
                authSignSource.append("service=").append(LOGIN_SERVICE)
                        .append("appID=").append(""+SdkManager.getInstance().getAppId())
                        .append("channelID=").append(SdkManager.getInstance().getMergeChannel())
                        .append("extension=").append(extension)
                        .append(SdkManager.getInstance().getAppKey());
                String authSign = Md5Utils.md5(authSignSource.toString()).toLowerCase();
                authParam.put("sign", authSign);
                LogUtil.e("authParams:" + authParam);
                String authResult = HttpPoster.post(AUTH_URL, authParam);
                token = parseAuthResult(authResult);
            } catch (Exception e) {
                e.printStackTrace();
                token = new SDKToken();
            }
        }

        return token;
    }

    /**
     * 上传扩展信息
     */
    public static void submitExtraData(UserExtraData userExtraData) {
        // Data is forwarded only while ControlCenter's mSdkTypeState is 1; any other state drops
        // it with no request.
        if (SdkManager.getInstance().getSdkParams().contains("MERGE_SDK_TYPE")) {
            if (ControlCenter.getInstance().mSdkTypeState == 1) {
                LogUtil.i("submit.mSdkTypeState:" + ControlCenter.getInstance().mSdkTypeState);
                Channel_gameSDK.getInstance().submitExtendData(userExtraData);
            }
        }else{
            // The user ID is set from SdkManager before serializing, so the extension carries the
            // current user.
            userExtraData.setUserID(SdkManager.getInstance().getUserId());

            try {

                // If toString() is not JSON object text, this throws and nothing is uploaded.
                JSONObject extension = new JSONObject(userExtraData.toString());
                extension.put("udid", SdkManager.getInstance().getDeviceId());

                Map<String, String> submitParams = new HashMap<>();
                submitParams.put("service", EXTRA_DATA_SERVICE);
                submitParams.put("appID", SdkManager.getInstance().getAppId());
                // Channel 2 keeps its own ID as channelID: channel 2 with merge channel 7 sends
                // channelID=2, sdkChannelID=7, while channel 3 sends channelID=7, sdkChannelID=3.
                if (SdkManager.getInstance().getChannelId() == 2){
                    submitParams.put("channelID", SdkManager.getInstance().getChannelId()+"");
                    submitParams.put("sdkChannelID", SdkManager.getInstance().getMergeChannel()+"");

                }else{
                    submitParams.put("channelID", SdkManager.getInstance().getMergeChannel()+"");
                    submitParams.put("sdkChannelID", SdkManager.getInstance().getChannelId()+"");

                }

                submitParams.put("extension", extension.toString());

                StringBuilder submitSignSource = new StringBuilder();

                // The signed channelID follows the same choice, so it equals the channelID field
                // sent above.
                if (SdkManager.getInstance().getChannelId() == 2){
                    submitSignSource.append("service=").append(EXTRA_DATA_SERVICE)
                            .append("appID=").append(""+SdkManager.getInstance().getAppId())
                            .append("channelID=").append(SdkManager.getInstance().getChannelId())
                            .append("extension=").append(extension)
                            .append(SdkManager.getInstance().getAppKey());
                }else{
                    submitSignSource.append("service=").append(EXTRA_DATA_SERVICE)
                            .append("appID=").append(""+SdkManager.getInstance().getAppId())
                            .append("channelID=").append(SdkManager.getInstance().getMergeChannel())
                            .append("extension=").append(extension)
                            .append(SdkManager.getInstance().getAppKey());
                }

                String submitSign = Md5Utils.md5(submitSignSource.toString()).toLowerCase();
                submitParams.put("sign", submitSign);

                LogUtil.e("submitParams:" + submitParams);

                // The reply is discarded.
                HttpPoster.post(AUTH_URL, submitParams);

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

    }

    /**
     * Builds the service-side order. The extension is the order params plus udid, the sign covers
     * only service, appID and extension plus the key, and h5type and channelrealid are sent
     * outside the sign.
     */
    public static String createCpOrder(OrderParams orderParams) {
        LogUtil.e("orderParams:" + orderParams);
        String result;

        try {
            JSONObject extension = new JSONObject(orderParams.toString());
            extension.put("udid", SdkManager.getInstance().getDeviceId());

            StringBuilder orderSignSource = new StringBuilder();
            orderSignSource.append("service=").append(ORDER_SERVICE)
                    .append("appID=").append(""+SdkManager.getInstance().getAppId())
                    .append("extension=").append(extension.toString())
                    .append(SdkManager.getInstance().getAppKey());

            String orderSign = Md5Utils.md5(orderSignSource.toString()).toLowerCase();

            Map<String, String> rpcParams = new HashMap<>();
            rpcParams.put("service", ORDER_SERVICE);
            rpcParams.put("appID", SdkManager.getInstance().getAppId());
            rpcParams.put("extension", extension.toString());
            rpcParams.put("sign", orderSign);
            rpcParams.put("h5type", orderParams.getIsH5game());
            rpcParams.put("channelrealid", SdkManager.getInstance().realAppId);

            result = HttpPoster.post(AUTH_URL, rpcParams);
            // Plain text replacement over the whole reply renames orderID and extension wherever
            // they appear, values included. If post returns null this throws and the catch returns
            // the failure text.
            result = result.replace("orderID", "order_id").replace("extension", "chnExt");

        } catch (Exception e) {
            e.printStackTrace();
            result = "下单失败..";
        }

        return result;
    }

    /**
     * 下单接口
     *
     * @param orderParams 订单参数
     */
    public static String order(OrderParams orderParams) {
        String result;
        // The merge path posts unsigned order fields to the platform; other setups go through
        // createCpOrder.
        if (SdkManager.getInstance().getSdkParams().contains("MERGE_SDK_TYPE")) {

            // 创建订单
            String url = AUTH_URL_YOUYU + "channel/order/createOrder";
            LogUtil.e("orderParams:" + orderParams);

            try {

                Map<String, String> params = new HashMap<>();
                params.put("cpOrder", orderParams.getGameOrder());
                // If getCurrentToken() returns null, the exception is caught below and the failure
                // text is returned.
                params.put("username", SdkManager.getInstance().getCurrentToken().getUsername());
                params.put("serverName", orderParams.getServerName());
                params.put("serverId", orderParams.getServerID());
                params.put("goodsID", orderParams.getProductID());
                params.put("goodsName", orderParams.getProductName());
                params.put("roleID", orderParams.getRoleID());
                params.put("roleName", orderParams.getRoleName());
                // The cast binds to getTotal() before the division, so integer division drops the
                // remainder: a total of 650 gives "6".
                params.put("price", (int) orderParams.getTotal()/100+"");
                params.put("remark", orderParams.getExtension());
                result = BHttpUtil.getInstance().post(url, params);
                LogUtil.i(result);
            } catch (Exception e) {
                result = "下单失败..";
            }

        } else {
            result = createCpOrder(orderParams);
        }
        return result;

    }

    /**
     * 支付回调通知
     *
     * @param orderID 订单号
     */
    public static void payNotify(String orderID) {

        // Reports an order ID for a payment check. The reply is discarded, errors are only
        // printed, and channelrealid is sent outside the sign.
        try {
            JSONObject extension = new JSONObject();
            extension.put("orderID", orderID);

            StringBuilder payNotifySignSource = new StringBuilder();
            Map<String, String> payNotifyParams = new HashMap<>();
            payNotifyParams.put("service", CHECKPAY_SERVICE);
            payNotifyParams.put("appID", SdkManager.getInstance().getAppId());
            payNotifyParams.put("channelID", SdkManager.getInstance().getMergeChannel()+"");
            payNotifyParams.put("extension", extension.toString());
            payNotifyParams.put("channelrealid", SdkManager.getInstance().realAppId);
            payNotifySignSource.append("service=").append(CHECKPAY_SERVICE)
                    .append("appID=").append(""+SdkManager.getInstance().getAppId())
                    .append("channelID=").append(SdkManager.getInstance().getMergeChannel())
                    .append("extension=").append(extension)
                    .append(SdkManager.getInstance().getAppKey());
            String payNotifySign = Md5Utils.md5(payNotifySignSource.toString()).toLowerCase();
            payNotifyParams.put("sign", payNotifySign);

            LogUtil.e("payNotifyParams:" + payNotifyParams);

            HttpPoster.post(AUTH_URL, payNotifyParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析登录结果
     */
    private static SDKToken parseAuthResult(String token) {
        // Null or empty input gives an empty token. A state code other than 1 gives a token
        // holding the message. Code 1 reads the data object.
        SDKToken result;
        if (token == null || TextUtils.isEmpty(token)) {
            result = new SDKToken();
            return result;
        }

        //将分配的uid 重置 靠近渠道
        if (!SdkManager.getInstance().getSdkParams().contains("MERGE_SDK_TYPE")) {
            // Off the merge path the service keys are renamed by case-sensitive text replacement
            // over the whole body. sdkUserID and sdkUserName do not match userID or username, so
            // sdkUserID survives the first step and becomes chnExt in the second.
            token = token.replace("userID", "uid").replace("sdkUserID", "chnExt").replace("username", "user_name");
        }

        try {
            JSONObject jsonObj = new JSONObject(token);
            // A missing "state" or "data" object throws JSONException, which is caught below into
            // an empty token.
            JSONObject jsonState = jsonObj.getJSONObject("state");
            // A missing code counts as 0, which is treated as failure.
            int state = jsonState.optInt("code", 0);
            //认证失败
            if (state != 1) {
                String msg = jsonState.optString("msg", "验证异常");
                LogUtil.e("auth failed. state = " + state + "; msg = " + msg);
                result = new SDKToken(msg);
                return result;
            }

            //认证成功
            JSONObject jsonData = jsonObj.getJSONObject("data");
            // Missing uid and chnExt default to "0"; the other fields default to an empty string.
            String userID = jsonData.optString("uid", "0");
            String sdkUserID = jsonData.optString("chnExt", "0");
            String username = jsonData.optString("user_name", "");
            String sdkuserName = jsonData.optString("sdkUserName", "");
            String jstoken = jsonData.optString("token", "");
            String jextension = jsonData.optString("extension", "");


            result = new SDKToken(userID, sdkUserID, username, sdkuserName, jstoken, jextension);
        } catch (JSONException e) {
            e.printStackTrace();
            result = new SDKToken();
        }

        return result;
    }

    /**
     * Builds the channel info answer without a request, shaped like a successful reply (state.code
     * 1). data.extension is itself a JSON string with escaped quotes: appId 100 and key k give
     * "{\"appid\":\"100\",\"appLoginKey\":\"k\"}". The IDs are inserted unescaped, so they must
     * hold no quote or backslash.
     */
    private static String localChannelInfo() {
        String result;

        result = "{" +
                "\"state\":{" +
                "\"code\":1," +
                "\"msg\":\"\"" +
                "}," +
                "\"data\":{" +
                "\"extension\":\"" +
                "{" +
                "\\\"appid\\\":" +
                "\\\"" + SdkManager.getInstance().getAppId() + "\\\"," +
                "\\\"appLoginKey\\\":" +
                "\\\"" + SdkManager.getInstance().getAppKey() + "\\\"" +
                "}" +
                "\"," +
                "\"sdkChannelID\":" + SdkManager.getInstance().getMergeChannel() + "," +
                "\"adExtension\":\"\"," +
                "\"isCheckAccountPwd\":\"0\"," +
                "\"isBanSimulator\":0" +
                "}" +
                "}";

        return result;
    }

}
