/*
 * Keeps one lazily created instance that sends app lifecycle and game events to the ad-attribution
 * SDK that matches the current channel. The events are launch, pause and resume, register, login,
 * role creation, level-up, payment and exit. The channel is BaseInfo.platformChannel from
 * ControlCenter, and most handlers first overwrite it with the "channel_name" manifest meta-data
 * when that value is non-empty. applicationInit is expected first: it stores the Application,
 * starts Baidu and UC from meta-data, and caches the UC app id and name that every UC branch later
 * checks. init then sets isUpload from LoginService().uploadCheck(), starts GDT and the channel's
 * own SDK. Every handler except onResume and onPay does nothing while isUpload is false.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelReporter {

    /**
     * Assigned only in applicationInit; init hands it to initGdt, so GDT is given whatever this
     * holds when init runs.
     */
    private Application application;

    /**
     * Channel keys compared with equals against platformChannel; they are public and non-final, so
     * changing one changes which branch every handler takes.
     */
    public String juliangChannel = "juliang";
    public String gdtChannel = "gdt";
    public String kuaishouChannel = "kuaishou";
    public String baiduChannel = "baidu";
    public String ucChannel = "uc";
    public String iqiyiChannel = "iqy";
    /**
     * getInstance creates this on first call without synchronization.
     */
    private static ChannelReporter instance;

    /**
     * Starts true, so handlers called before init still report; init replaces it with the
     * uploadCheck result.
     */
    private boolean isUpload = true;
    private ChannelReporter() {

    }

    public static ChannelReporter getInstance() {
        if (instance == null) {
            instance = new ChannelReporter();
        }
        return instance;
    }

    public void applicationInit(Application application) {
        this.application = application;
        Log.i("MergeSDK","applicationInit===========");
        // Baidu is started only when baidu_actionId is present. Long.parseLong throws on a
        // non-numeric id, which ends applicationInit before the UC fields are read.
        if(!TextUtils.isEmpty(SDKTools.getMetaData(application,"baidu_actionId"))) {
            BaiduAction.setPrintLog(true);
            BaiduAction.init(application, Long.parseLong(SDKTools.getMetaData(application,"baidu_actionId")), SDKTools.getMetaData(application,"baidu_actionkey"));
            BaiduAction.setPrivacyStatus(1);
        }

        // Cached for all UC branches: each one requires both values non-empty, so UC events are
        // sent only after this method ran with both set.
        ucAppId = SDKTools.getMetaData(application,"uc_appid");
        ucAppName = SDKTools.getMetaData(application,"uc_appname");
        Log.i("MergeSDK",""+CommonFunctionUtils.getLogicChannel(application, "u8channel_"));

        // The logic channel passed to Gism is looked up with the "u8channel_" prefix, the same
        // lookup used by the log lines around it.
        if(!TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
            GismSDK.init(
                    GismConfig.newBuilder(application)
                            .appID(ucAppId)
                            .appName(ucAppName)
                            .appChannel(CommonFunctionUtils.getLogicChannel(application, "u8channel_"))
                            .build()
            );
            Log.i("MergeSDK","uc init："+"appid"+ucAppId+" appname :"+ucAppName+" channel:"+CommonFunctionUtils.getLogicChannel(application, "u8channel_"));
        }
        Log.i("MergeSDK","uc init2："+"appid"+ucAppId+" appname :"+ucAppName+" channel:"+CommonFunctionUtils.getLogicChannel(application, "u8channel_"));
    }

    /**
     * Checks only the cached UC id and name, not platformChannel, so UC gets the launch event
     * whenever its credentials were configured.
     */
    public void onLaunchApp(Context context) {
        if (isUpload) {
            LogUtil.d("onLaunchApp channel= " + ControlCenter.getInstance().getBaseInfo().platformChannel);
            if(!TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                GismSDK.onLaunchApp();
                LogUtil.d("uc onLaunchApp");
            }
        }
    }

    public void onPause(Context context) {
        if (isUpload) {
            LogUtil.i("onPause=================");
            // Same meta-data override as the other handlers, so a manifest channel_name wins over
            // whatever platformChannel held before.
            String channelName = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(channelName)) {
                ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
            }
            // Only kuaishou and juliang act on pause; the gdt branch is empty and other channels
            // fall through.
            if (null != ControlCenter.getInstance().getBaseInfo().platformChannel) {
                if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishouChannel)) {
                    // The context is cast to Activity, so on the kuaishou channel a non-Activity
                    // context throws ClassCastException.
                    TurboAgent.onPagePause((Activity) context);
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel)) {

                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {
                    AppLog.onPause(context);
                }
            }
        }
    }

    /**
     * Not gated by isUpload, unlike onPause, so resume is forwarded to kuaishou, juliang or iqiyi
     * even when uploads are off.
     */
    public void onResume(Context context) {
        LogUtil.i("上报onResume=================");
        // Saved for initGdt, which passes it to onAppStart; before the first onResume it is null.
        appContext = context;
        LogUtil.i("onResume=================");
        String channelName = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(channelName)) {
            ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
        }
        if (null != ControlCenter.getInstance().getBaseInfo().platformChannel) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishouChannel)) {
                TurboAgent.onPageResume((Activity) context);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {
                AppLog.onResume(context);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {
                QiLinTrans.onResume();
                LogUtil.i("uploadmanager onResume iqy");
            }
        }
    }


    /**
     * 新用户注册上报
     */
    public void onRegister(Context context) {
        if (isUpload) {

            // The channel is read through this reference after the override, and the null check
            // guards all branches below.
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            String channelName = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(channelName)) ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
            LogUtil.i("uploadmanager register:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
            String channel = baseInfo.platformChannel;
            if (null != channel) {
                // A standalone if rather than the head of the chain; kuaishou then falls through
                // the else-if chain, matching none of it.
                if (channel.equals(kuaishouChannel)) {
                    TurboAgent.onRegister();
                }
                if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel)) {

                    ActionUtils.onRegister("REGISTER", true);
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {
                    GameReportHelper.onEventRegister("platform", true);
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baiduChannel)) {
                    BaiduAction.logAction("REGISTER");
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(ucChannel)
                        && !TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                    // UC registration is reported as a successful "fast" registration regardless
                    // of how the user registered.
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent()// 注册事件
                            .isRegisterSuccess(true)// 是否注册成功
                            .registerType("fast")// 快速注册
                            .build());
                    LogUtil.i("uc register");
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {

                    QiLinTrans.uploadTrans("register");
                    LogUtil.i("uploadmanager register iqy");
                }
            }
        }
    }


    /**
     * Written only by onResume and read only by initGdt.
     */
    private Context appContext;

    /**
     * gdtInitialized is set by initGdt and gdtAppStarted by onAppStart; together they let
     * START_APP go out once GDT exists even if onAppStart was first called too early.
     */
    private boolean gdtInitialized = false;
    private boolean gdtAppStarted = false;
    private String ucAppId;
    private String ucAppName;

    /**
     * Initializes GDT with the gdt_actionId and gdt_actionkey meta-data, then replays onAppStart
     * if no earlier call got through. The replay logs START_APP only on the gdt channel.
     */
    private void initGdt(Application app) {
        Log.i("MergeSDK","applicationInit=========== gdt");
        GDTAction.init(app, SDKTools.getMetaData(app,"gdt_actionId"), SDKTools.getMetaData(app,"gdt_actionkey"));
        gdtInitialized = true;
        if (!gdtAppStarted) {
            onAppStart(appContext);
        }
    }

    /**
     * 角色升级上报，第六个参数为角色等级
     */
    public void onUpgrade(String dataType, String serverId, String serverName, String roleId, String roleName,
                          String level, String vipLevel, String extension) {
        if (isUpload) {
            // gdt and juliang send nothing for level-ups; kuaishou and baidu match no inner
            // branch, so only UC and iqiyi report.
            if (!ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel) && !ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {
                if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(ucChannel)
                        && !TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                    GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()// 角色升级事件
                            .level(Integer.parseInt(level))// 角色等级
                            .build());
                    LogUtil.d("uc levelUp");
                } else  if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {
                    QiLinTrans.uploadTrans("upgrade");
                    LogUtil.i("uploadmanager levelUp iqy");
                }
            }
            // Logged for every channel once isUpload is true, whether or not an event was sent.
            LogUtil.d("uploadmanager upgrade");
        }
    }

    /**
     * 启动应用上报，仅在广点通初始化之后生效
     */
    public void onAppStart(Context context) {

        if (isUpload ) {
            // A call before initGdt returns here without setting gdtAppStarted, so initGdt will
            // call again once it has run.
            if(!gdtInitialized) return;
            gdtAppStarted = true;
            // Guards against a missing BaseInfo but then dereferences platformChannel directly.
            if (ControlCenter.getInstance().getBaseInfo() != null && ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel)) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    /**
     * 按渠道初始化上报
     */
    public void init(Context context, BaseInfo baseInfo) {
        LogUtil.i("上报init=================");
        // The upload check runs on every init call, so a later call can switch reporting on or off
        // for all gated handlers.
        isUpload = new LoginService().uploadCheck();
        if (isUpload) {

            // GDT is initialized for every channel once uploads are allowed, not only for gdt.
            initGdt(application);

            String channelName = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(channelName)) baseInfo.platformChannel = channelName;
            LogUtil.i("uploadmanager init "+baseInfo.platformChannel);
            String channel = baseInfo.platformChannel;
            if (null != channel) {
                if (channel.equals(kuaishouChannel)) {

                    // Kuaishou app id and name come from meta-data, and the channel passed is
                    // gChannnel, not platformChannel; debug logging is switched on.
                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context).setAppId(SDKTools.getMetaData(context, "kuaishou_appid"))
                            .setAppName(SDKTools.getMetaData(context, "kuaishou_appname"))
                            .setAppChannel(baseInfo.gChannnel)
                            .setEnableDebug(true).build());
                    TurboAgent.onAppActive();
                    // The OAID callback only logs the value; nothing is stored.
                    TurboAgent.registerOAIDListener(context, new OAIDListener() {
                        @Override
                        public void OnOAIDValid(String s) {
                            LogUtil.i("the kuaishou oaid is:" + s);
                        }
                    });
                }   else if (baseInfo.platformChannel.equals(gdtChannel)) {


                } else if (baseInfo.platformChannel.equals(juliangChannel)) {
                    LogUtil.i("juliang:"+SDKTools.getMetaData(context, "juliang_appid"));
                    // The juliang app id comes from meta-data and the channel from gChannnel; the
                    // user unique id is set before AppLog.init.
                    InitConfig config = new InitConfig(SDKTools.getMetaData(context, "juliang_appid"), baseInfo.gChannnel);
                    config.setUriConfig(0);
                    config.setAutoStart(true);
                    config.setEnablePlay(true);
                    LogUtil.i("the client uuid is "+baseInfo.UUID);
                    AppLog.setUserUniqueID(baseInfo.UUID);
                    AppLog.init(context, config);
                    LogUtil.i("juliang: init success");

                    // When an OAID arrives, AppLog.init runs again with the same config; a null
                    // OAID is only logged.
                    AppLog.setOaidObserver(new IOaidObserver() {
                        @Override
                        public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                            if(null != oaid){
                                AppLog.init(context, config);
                            }else{
                                LogUtil.i("aoid is null");
                            }
                        }
                    });

                    // These ids are copied right after the first init and are not refreshed by the
                    // re-init in the OAID observer.
                    ControlCenter.getInstance().getBaseInfo().ttiid = AppLog.getIid();
                    ControlCenter.getInstance().getBaseInfo().ttdid = AppLog.getDid();
                    ControlCenter.getInstance().getBaseInfo().ttssid =AppLog.getSsid();

                } else if (baseInfo.platformChannel.equals(baiduChannel)) {
                    // The OAID is passed to Baidu only when BaseInfo already holds a non-empty
                    // one.
                    if(!TextUtils.isEmpty(baseInfo.oaId)) {
                        BaiduAction.setOaid(baseInfo.oaId);
                    }
                } else if (baseInfo.platformChannel.equals(iqiyiChannel)) {
                    try{
                        // Any exception in this block, from the substring or the SDK calls, is
                        // printed and swallowed, so init still returns normally.
                        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, true, "");
                        String appId = SDKTools.getMetaData(context, "aiqiyi_appid");
                        // Removes the first seven characters of the manifest value. A shorter or
                        // missing value throws, and QiLinTrans.init is skipped with the error
                        // printed.
                        appId = appId.substring(7);

                        // Initializes iqiyi with the trimmed app id, gChannnel and the stored
                        // OAID.
                        QiLinTrans.init(context, appId, baseInfo.gChannnel, baseInfo.oaId);
                        Log.d("uploadmanager", "uploadmanager init iqy appid=" + appId + " channel = " + baseInfo.gChannnel);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 用户登陆上报
     */
    public void onLogin(Context context) {
        LogUtil.d("登陆：isUpload = " + isUpload);
        if (isUpload) {
            String channelName = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(channelName))
                ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
            LogUtil.i("uploadmanager login:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
            // No null check on platformChannel here; kuaishou and UC have no login branch, so they
            // send nothing.
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel)) {

                ActionUtils.onLogin("LOGIN", true);

            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {


                // Reads the juliang ids again at login time for logging before the login event is
                // sent.
                LogUtil.i(AppLog.getSsid()+"======:getSsid");
                LogUtil.i(AppLog.getDid()+"======:getDid");
                LogUtil.i(AppLog.getIid()+"======:getIid");

                GameReportHelper.onEventLogin("login", true);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baiduChannel)) {
                BaiduAction.logAction("LOGIN");
            } else  if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {

                QiLinTrans.uploadTrans("login");
                LogUtil.i("uploadmanager login iqy");
            }
        }
    }

    /**
     * 角色创建上报
     */

    public void onCreateRole(String dataType, String serverId, String serverName, String roleId,
                             String roleName, String level, String vipLevel, String extension) {
        if (isUpload) {
            // gdt is skipped on purpose; kuaishou and baidu match no inner branch, so role
            // creation reaches only juliang, UC and iqiyi.
            if (!ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel)) {
                if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {
                    GameReportHelper.onEventCreateGameRole("onEventCreateGameRole");
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(ucChannel)
                        && !TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                    GismSDK.onEvent(GismEventBuilder.onRoleEVent()// 角色事件
                            .build());
                    LogUtil.d("uc createRole");
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {
                    QiLinTrans.uploadTrans("create_role");
                    LogUtil.i("uploadmanager createRole iqy");
                }
            }

            // Logged for every channel once isUpload is true.
            LogUtil.d("uploadmanager createRole");
        }
    }


    /**
     * 用户充值上报
     */
    public void onPay(PayParams payParams,Context context) {

        // Not gated by isUpload: purchases are forwarded even when the upload check failed.
        LogUtil.i("uploadmanager pay price= +" + payParams.getPrice());
        String channelName = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(channelName)) {
            ControlCenter.getInstance().getBaseInfo().platformChannel = channelName;
        }
        if (null != ControlCenter.getInstance().getBaseInfo().platformChannel) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishouChannel)) {
                // Standalone if like in onRegister; the raw price goes to kuaishou, and the
                // else-if chain below matches none of it.
                TurboAgent.onPay(payParams.getPrice());
            }
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdtChannel)) {
                LogUtil.i("upload " + payParams);
                // Price is reported in hundredths. For example, 6.5 is reported as 650.
                ActionUtils.onPurchase("PURCHASE", payParams.getProductName(), payParams.getProductID(),1,"platform","CNY",Math.round(payParams.getPrice()* 100),true);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliangChannel)) {
                // Juliang takes the price cast to int, which truncates: 6.99 becomes 6, while GDT
                // would get 699.
                GameReportHelper.onEventPurchase("gift", payParams.getProductName(), payParams.getProductID(), 1, "platform", "rmb", true, (int)payParams.getPrice());
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baiduChannel)) {
                try {
                    JSONObject pay = new JSONObject();
                    // Hundredths, as for GDT. For example, 30.0 is reported as 3000.
                    pay.put("purchase_money", Math.round(payParams.getPrice()* 100));
                    BaiduAction.logAction("PURCHASE", pay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(ucChannel)
                    && !TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                // UC receives the raw price and product name, always marked as a successful
                // payment.
                GismSDK.onEvent(GismEventBuilder.onPayEvent()// 支付事件
                        .isPaySuccess(true)// 是否支付成功
                        .payAmount(payParams.getPrice())// 支付金额
                        .contentName(payParams.getProductName())// 商品名称
                        .build());
                LogUtil.d("uc pay " + payParams.getPrice());
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {
                try {
                    JSONObject ext = new JSONObject();
                    // iqiyi receives the raw price under "money"; any exception here is dropped
                    // without logging.
                    ext.put("money",payParams.getPrice());
                    QiLinTrans.uploadTrans("purchase",ext);
                    LogUtil.i("uploadmanager pay iqy , money= " + payParams.getPrice());
                } catch (Exception e) {
                }
            }
            // Logged for every non-null channel after its branch ran.
            LogUtil.i("uploadmanager pay +" + payParams);
        }
    }
    /**
     * 应用退出上报
     */

    public void onExit() {
        // Only UC and iqiyi act on exit; UC shuts its SDK down and iqiyi is destroyed, other
        // channels send nothing.
        if (isUpload) {
            LogUtil.d("uploadmanager onExit");
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(ucChannel)
                    && !TextUtils.isEmpty(ucAppId) && !TextUtils.isEmpty(ucAppName)) {
                GismSDK.onExitApp();// 关闭 SDK
                LogUtil.d("uc exit");
            } else  if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqiyiChannel)) {
                QiLinTrans.onDestroy();
                LogUtil.i("uploadmanager exit iqy");
            }
        }
    }
}
