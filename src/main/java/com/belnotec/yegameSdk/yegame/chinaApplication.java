/*
 * An Application that loads an optional proxy application named in the meta-data and forwards
 * attach, create and configuration events to it. It also starts crash reporting when BUGLY_APPID
 * is set, and the identifier library unless OAID_NOT_INIT is set, and it initializes the channel
 * reporter. attachBaseContext runs before onCreate, so the proxy is already loaded when
 * onProxyCreate is called.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.belnotec.yegameSdk.yegame.impl.ChannelReporter;
import com.tencent.bugly.crashreport.CrashReport;

public class chinaApplication extends Application {

    private IApplicationListener listener;
    private static final String PROXY_NAME = "APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.belnotec.bggameSdk.bggame";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MergeSDK", "chinaApplication onCreate:");
        if(listener != null) {
            // The proxy is created before this application's own crash reporting and identifier
            // setup.
            listener.onProxyCreate();
        }
        //注册bugly
        if (!TextUtils.isEmpty(SDKTools.getMetaData(this,"BUGLY_APPID")))
            CrashReport.initCrashReport(getApplicationContext(), SDKTools.getMetaData(this,"BUGLY_APPID"), true);

        try{
            // The identifier library starts only when OAID_NOT_INIT is empty or missing. An
            // exception from it is printed, and it also skips the channel reporter initialization.
            if (TextUtils.isEmpty(SDKTools.getMetaData(this,"OAID_NOT_INIT"))){
                JLibrary.InitEntry(this);
            }
            ChannelReporter.getInstance().applicationInit(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The proxy is built as soon as the base context is attached, because its class name is
        // read from this application's meta-data.
        listener = initProxyApplication();
        Log.d("MergeSDK", "ProxyApplication:" + listener);
        if(listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        com.belnotec.yegameSdk.yegame.log.Log.destory();
        super.onTerminate();
    }

    /**
     * Returns null when no proxy name is set or the class cannot be loaded or instantiated. Every
     * later forwarding call checks for null first.
     */
    private IApplicationListener initProxyApplication() {
        IApplicationListener listener=null;
        String appProxy = SDKTools.getMetaData(this, PROXY_NAME);
        if (null != appProxy && !SDKTools.isNullOrEmpty(appProxy)) {
            Log.d("MergeSDK", "initProxyApplication=======");
            try {
                Class<?> proxyClass = Class.forName(appProxy);
                // newInstance needs a public no-argument constructor. A class that is not an
                // IApplicationListener causes a ClassCastException, which none of these catch
                // clauses handle.
                listener = (IApplicationListener) proxyClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MergeSDK", "No ProxyApplication");
        }

        return listener;
    }
}
