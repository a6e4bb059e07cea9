package com.belnotec.yegameSdk.yegame.verify;

import android.os.Build;
import android.text.TextUtils;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.EncryptUtils;
import com.belnotec.yegameSdk.yegame.utils.HttpUtils;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVerify {
    private final static String AUTH_URL = "https://us.sdk-service.example/";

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
    private final static String CHANNEL_INFO_URL = "us.info.channel";
    private static  String userID = "";

    public static String channelInfo() {
        String result = "";
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")){
            result = localChannelInfo();
        }else{
            try {

                JSONObject extension = new JSONObject();
                extension.put("udid", chinaSDK.getInstance().getUUID());
                LogUtil.d("channelInfo udid = "+chinaSDK.getInstance().getUUID());
                Map<String, String> infoParams = new HashMap<>();
                infoParams.put("service", CHANNEL_INFO_URL);
                infoParams.put("appID", chinaSDK.getInstance().getMergeAppId());
                infoParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
                infoParams.put("extension", extension.toString());
                infoParams.put("sdkVersionCode", chinaSDK.getInstance().getSDKVersionCode());

                infoParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
                infoParams.put("emulator", chinaSDK.getInstance().emulatorNotAccess?"1":"0");
                LogUtil.d("123123:"+extension.toString() + "\'\'\'" +chinaSDK.getInstance().getSDKVersionCode());

                StringBuilder infoSignSource = new StringBuilder();
                infoSignSource.append("service=").append(CHANNEL_INFO_URL)
                        .append("appID=").append(""+chinaSDK.getInstance().getMergeAppId())
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                        .append("extension=").append(extension)
                        .append(chinaSDK.getInstance().getMergeAppKey());
                String infoSign = EncryptUtils.md5(infoSignSource.toString()).toLowerCase();
                infoParams.put("sign", infoSign);
                LogUtil.e("appId:"+chinaSDK.getInstance().getMergeAppId());
                LogUtil.e("infoParams:" + infoParams);
                result = HttpUtils.httpPost(AUTH_URL, infoParams);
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

        SDKToken token;
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")){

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
                JSONObject extension = new JSONObject(authParams);
                extension.put("udid", chinaSDK.getInstance().getUUID());

                Map<String, String> authParam = new HashMap<>();
                authParam.put("service", LOGIN_SERVICE);
                authParam.put("appID", chinaSDK.getInstance().getMergeAppId());
                authParam.put("channelID", chinaSDK.getInstance().getSdkChannelID()+"");
                authParam.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel()+"");
                authParam.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
                authParam.put("uuid", chinaSDK.getInstance().getUUID()+"");
                authParam.put("model", Build.MODEL);
                authParam.put("manufacturer", Build.MANUFACTURER);
                authParam.put("extension", extension.toString());
                authParam.put("sdkVersionCode", chinaSDK.getInstance().getSDKVersionCode());
                StringBuilder authSignSource = new StringBuilder();
                authSignSource.append("service=").append(LOGIN_SERVICE)
                        .append("appID=").append(""+chinaSDK.getInstance().getMergeAppId())
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                        .append("extension=").append(extension)
                        .append(chinaSDK.getInstance().getMergeAppKey());
                String authSign = EncryptUtils.md5(authSignSource.toString()).toLowerCase();
                authParam.put("sign", authSign);
                LogUtil.e("authParams:" + authParam);
                String authResult = HttpUtils.httpPost(AUTH_URL, authParam);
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
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            if (ControlCenter.getInstance().mSdkTypeState == 1) {
                LogUtil.i("submit.mSdkTypeState:" + ControlCenter.getInstance().mSdkTypeState);
                Channel_gameSDK.getInstance().submitExtendData(userExtraData);
            }
        }else{
            userExtraData.setUserID(chinaSDK.getInstance().getUserID());

            try {

                JSONObject extension = new JSONObject(userExtraData.toString());
                extension.put("udid", chinaSDK.getInstance().getUUID());

                Map<String, String> submitParams = new HashMap<>();
                submitParams.put("service", EXTRA_DATA_SERVICE);
                submitParams.put("appID", chinaSDK.getInstance().getMergeAppId());
                if (chinaSDK.getInstance().getSdkChannelID() == 2){
                    submitParams.put("channelID", chinaSDK.getInstance().getSdkChannelID()+"");
                    submitParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel()+"");

                }else{
                    submitParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
                    submitParams.put("sdkChannelID", chinaSDK.getInstance().getSdkChannelID()+"");

                }

                submitParams.put("extension", extension.toString());

                StringBuilder submitSignSource = new StringBuilder();

                if (chinaSDK.getInstance().getSdkChannelID() == 2){
                    submitSignSource.append("service=").append(EXTRA_DATA_SERVICE)
                            .append("appID=").append(""+chinaSDK.getInstance().getMergeAppId())
                            .append("channelID=").append(chinaSDK.getInstance().getSdkChannelID())
                            .append("extension=").append(extension)
                            .append(chinaSDK.getInstance().getMergeAppKey());
                }else{
                    submitSignSource.append("service=").append(EXTRA_DATA_SERVICE)
                            .append("appID=").append(""+chinaSDK.getInstance().getMergeAppId())
                            .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                            .append("extension=").append(extension)
                            .append(chinaSDK.getInstance().getMergeAppKey());
                }

                String submitSign = EncryptUtils.md5(submitSignSource.toString()).toLowerCase();
                submitParams.put("sign", submitSign);

                LogUtil.e("submitParams:" + submitParams);

                HttpUtils.httpPost(AUTH_URL, submitParams);

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

    }

    public static String order_asjd(OrderParams orderParams) {
        LogUtil.e("orderParams:" + orderParams);
        String result;

        try {
            JSONObject extension = new JSONObject(orderParams.toString());
            extension.put("udid", chinaSDK.getInstance().getUUID());

            StringBuilder orderSignSource = new StringBuilder();
            orderSignSource.append("service=").append(ORDER_SERVICE)
                    .append("appID=").append(""+chinaSDK.getInstance().getMergeAppId())
                    .append("extension=").append(extension.toString())
                    .append(chinaSDK.getInstance().getMergeAppKey());

            String orderSign = EncryptUtils.md5(orderSignSource.toString()).toLowerCase();

            Map<String, String> rpcParams = new HashMap<>();
            rpcParams.put("service", ORDER_SERVICE);
            rpcParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            rpcParams.put("extension", extension.toString());
            rpcParams.put("sign", orderSign);
            rpcParams.put("h5type", orderParams.getIsH5game());
            rpcParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);

            result = HttpUtils.httpPost(AUTH_URL, rpcParams);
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
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {

            // 创建订单
            String url = AUTH_URL_YOUYU + "channel/order/createOrder";
            LogUtil.e("orderParams:" + orderParams);

            try {

                Map<String, String> params = new HashMap<>();
                params.put("cpOrder", orderParams.getGameOrder());
                params.put("username", chinaSDK.getInstance().getUToken().getUsername());
                params.put("serverName", orderParams.getServerName());
                params.put("serverId", orderParams.getServerID());
                params.put("goodsID", orderParams.getProductID());
                params.put("goodsName", orderParams.getProductName());
                params.put("roleID", orderParams.getRoleID());
                params.put("roleName", orderParams.getRoleName());
                params.put("price", (int) orderParams.getTotal()/100+"");
                params.put("remark", orderParams.getExtension());
                result = BHttpUtil.getInstance().post(url, params);
                LogUtil.i(result);
            } catch (Exception e) {
                result = "下单失败..";
            }

        } else {
            result = order_asjd(orderParams);
        }
        return result;

    }

    /**
     * 支付回调通知
     *
     * @param orderID 订单号
     */
    public static void payNotify(String orderID) {

        try {
            JSONObject extension = new JSONObject();
            extension.put("orderID", orderID);

            StringBuilder payNotifySignSource = new StringBuilder();
            Map<String, String> payNotifyParams = new HashMap<>();
            payNotifyParams.put("service", CHECKPAY_SERVICE);
            payNotifyParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            payNotifyParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
            payNotifyParams.put("extension", extension.toString());
            payNotifyParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
            payNotifySignSource.append("service=").append(CHECKPAY_SERVICE)
                    .append("appID=").append(""+chinaSDK.getInstance().getMergeAppId())
                    .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                    .append("extension=").append(extension)
                    .append(chinaSDK.getInstance().getMergeAppKey());
            String payNotifySign = EncryptUtils.md5(payNotifySignSource.toString()).toLowerCase();
            payNotifyParams.put("sign", payNotifySign);

            LogUtil.e("payNotifyParams:" + payNotifyParams);

            HttpUtils.httpPost(AUTH_URL, payNotifyParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析登录结果
     */
    private static SDKToken parseAuthResult(String token) {
        SDKToken result;
        if (token == null || TextUtils.isEmpty(token)) {
            result = new SDKToken();
            return result;
        }

        //将分配的uid 重置 靠近渠道
        if (!chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            token = token.replace("userID", "uid").replace("sdkUserID", "chnExt").replace("username", "user_name");
        }

        try {
            JSONObject jsonObj = new JSONObject(token);
            JSONObject jsonState = jsonObj.optJSONObject("state");
            int state = jsonState.optInt("code", 0);
            //认证失败
            if (state != 1) {
                String msg = jsonState.optString("msg", "验证异常");
                LogUtil.e("auth failed. state = " + state + "; msg = " + msg);
                result = new SDKToken(msg);
                return result;
            }

            //认证成功
            JSONObject jsonData = jsonObj.optJSONObject("data");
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
                "\\\"" + chinaSDK.getInstance().getMergeAppId() + "\\\"," +
                "\\\"appLoginKey\\\":" +
                "\\\"" + chinaSDK.getInstance().getMergeAppKey() + "\\\"" +
                "}" +
                "\"," +
                "\"sdkChannelID\":" + chinaSDK.getInstance().getMergeChannel() + "," +
                "\"adExtension\":\"\"," +
                "\"isCheckAccountPwd\":\"0\"," +
                "\"isBanSimulator\":0" +
                "}" +
                "}";

        return result;
    }

}
