/*
 * Runs a fullscreen web game page and links it to the BelnoTecSDK singleton in both directions.
 * onCreate builds the web view, installs both clients and exposes JSInterface to page script as
 * "youyusdk". It then calls init, either at once or after the permission result, which registers
 * SdkListenerAdapter and starts sdkInit. The adapter's onInit loads the game URL, and later SDK
 * events reach the page by loading javascript: URLs that call global page functions. Each Activity
 * lifecycle callback is passed to the SDK before calling super. mWebView and mUrl are set by the
 * activity and read by the adapter.
 */
package com.belnotec.yegameSdk.yegame.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.belnotec.bggameSdk.R;
import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page script reaches native code only through JSInterface, and native code reaches the page only
 * by loading javascript: URLs into mWebView on the main thread.
 */
public class WebViewActivity extends Activity {


    /**
     * Created in onCreate before init runs, so SDK callbacks that follow init find it set.
     */
    private YEWebview mWebView;
    /**
     * Stays null until onInit sees success code 1 and a non-empty URL from ControlCenter; onLogout
     * reloads whatever it holds.
     */
    private String mUrl;

    /**
     * Shared with JSInterface directly and with SdkListenerAdapter through activity.sdk.
     */
    private final BelnoTecSDK sdk = BelnoTecSDK.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mWebView = new YEWebview(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        setContentView(mWebView);
        webViewSetting();
        mWebView.setWebViewClient(new OverrideUrlClient(this));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Replaces the transparent colour set on the line before with the drawable, which shows
        // until the page paints over it.
        mWebView.setBackgroundResource(R.drawable.webview_bg);
        // Page script calls these as youyusdk.apkLogin() and so on; from API 17 on, only methods
        // marked @JavascriptInterface are visible to script.
        mWebView.addJavascriptInterface(new JSInterface(), "youyusdk");
        // Runtime permissions exist only from API 23; below that they are granted at install, so
        // init runs directly, while on newer devices without the permission init waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SDKTools.isPermission(this)) {
                init();
            } else {
                SDKTools.checkPermission(this);
            }
        } else {
            init();
        }
    }

    private void webViewSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe Browsing can only be switched off this way from API 26.
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes the page lay out at full width and then
        // scale to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Third-party cookies are off by default from API 21, so they must be enabled per web view
        // there.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        // Needed for page script that uses localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebChromeClient(new JsAlertClient(this));
    }

    /**
     * Permission request result; request code 100 continues initialization.
     *
     * @param requestCode  The code the permission request was made with
     * @param permissions The requested Manifest permissions
     * @param grantResults Whether each permission is granted (0 means yes, others mean no)
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // init runs for this request code whatever grantResults holds, so a denied permission
        // still starts the SDK.
        if (requestCode == SDKTools.PERMISSION_REQUEST_CODE) {
            init();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void init() {
        // The listener is registered before sdkInit so that the onInit callback has a receiver.
        BelnoTecSDK.getInstance().setSdkListener(new SdkListenerAdapter(this));

        // parseBoolean gives true only for "true" in any case; a missing or other value selects
        // the zhangwan keys.
        boolean mergeSwitch = Boolean.parseBoolean(SDKTools.getMetaData(this, "mergeswitch"));
        String appId;
        String appKey;
        if (mergeSwitch){
            appId = SDKTools.getMetaData(this, "YESDK_APPID");
            appKey = SDKTools.getMetaData(this, "YESDK_APPKEY");
        }else {
            appId = SDKTools.getMetaData(this, "zhangwan_real_appid");
            appKey = SDKTools.getMetaData(this, "ZW_APPKEY");
        }
        BelnoTecSDK.getInstance().sdkInit(this, true, appId, appKey);
    }

    /*
    merge the loginresult
     */
    private String buildLoginResult(String loginResult) {
        // Example: {"sdkUsername":"a","token_bg":"t"} becomes
        // {"state":{"code":1,"msg":""},"data":{"sdkUserName":"a","token":"t"}}; replaceAll also
        // rewrites matching text inside values.
        loginResult = "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":" + loginResult.toString() + "}";
        loginResult = loginResult.replaceAll("token_bg", "token");
        return loginResult.replaceAll("sdkUsername", "sdkUserName");
    }
    
    @Override
    public void onBackPressed() {
        // super is not called, so the activity stays open here; it closes only when the SDK calls
        // onExit.
        BelnoTecSDK.getInstance().sdkExit();
    }

    // javascript interface
     public class JSInterface {  
              
           /**
            * Bridge methods run on a WebView background thread, not the UI thread, which is why
            * some of them post their work with runOnUiThread.
            */
           @JavascriptInterface  
           public void apkLogin() {
               LogUtil.i("apkLogin=======");
               BelnoTecSDK.getInstance().sdkLogin();
           }  
           
           @JavascriptInterface
           public String apkgetUdid() {
               return ControlCenter.getInstance().getBaseInfo().UUID;
           }  
           
           @JavascriptInterface  
           public String getRealAppid() {   
            	String realAppid = "";
                // Reads data.extension.appid from the stored init response; a missing response or
                // any parse failure returns the empty string.
                if(!TextUtils.isEmpty(SdkManager.getInstance().getInitResponseValue())){
              	  try {
                		JSONObject channelInfo = new JSONObject(SdkManager.getInstance().getInitResponseValue());
						realAppid = channelInfo.getJSONObject("data").getJSONObject("extension").getString("appid");
					} catch (Exception e) {
					}    
              	}
            	return realAppid;
           } 

           @JavascriptInterface
           public String apkVersion() {
               return SdkManager.getInstance().getSdkVersionCode();
           }

           @JavascriptInterface
           public void apkLogout() {
               // Runs on the bridge thread; the page is reloaded later by onLogout.
               sdk.sdkLogout();
           }

           @JavascriptInterface
           public void apkCheckRole() {
               ControlCenter.getInstance().checkRole();
           }

           @JavascriptInterface
           public void apkCheckRedState(final boolean red) {
               // The flag is set and the red-point view refreshed on the UI thread, since view
               // updates must run there.
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       Log.i("gameSDK","apkCheckRedState:" + red);
                       ControlCenter.getInstance().getBaseInfo().showRedPoint = red;
                       ControlUI.getInstance().updateRedState();
                   }
               });
           }
           

           @JavascriptInterface
           public void apkSwitch() {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       sdk.sdkSwitch();
                   }
               });

           }
           
           @JavascriptInterface
           public void apkPay(String payjson) {
               LogUtil.i("payjson = " + payjson);
               try {
                   // Invalid JSON ends here with a stack trace; no payment starts and the page
                   // gets no callback.
                   JSONObject json = new JSONObject(payjson);
                   final PayParams params = new PayParams();
                   // Ratio and buy count are fixed at 1, so price alone carries the amount.
                   params.setRatio(1);
                   params.setProductID(json.optString("productID"));
                   params.setProductName(json.optString("productName"));
                   // total is in cents: 650 gives 6.5, and a missing total gives 0.
                   params.setPrice(json.optInt("total") / 100f);
                   params.setBuyNum(1);
                   params.setRoleID(json.optString("roleID"));
                   params.setRoleName(json.optString("roleName"));
                   params.setServerID(json.optString("serverID"));
                   params.setServerName(json.optString("serverName"));
                   params.setExtension(json.optString("extension"));
                   params.setOrderID(json.optString("gameOrder"));
                   // optInt gives 0 when roleLevel is missing or not numeric.
                   params.setRoleLevel(json.optInt("roleLevel"));
                   params.setPayNotifyUrl(json.optString("notifyUrl"));
                   params.setSign(json.optString("sign"));
                   LogUtil.i("start apkpay:" + params.toString());
                   // Parameters are built on the bridge thread, and only the payment call moves to
                   // the UI thread.
                   WebViewActivity.this.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           sdk.sdkPay(params, true);
                       }
                   });
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }

        @JavascriptInterface
        public void apkSubmitInfo(int type, String infoJson) {
            Log.i("", "apkSubmitInfo: " + infoJson);
            try {
                JSONObject json = new JSONObject(infoJson);
                final UserExtraData data = new UserExtraData();
                // The type code comes straight from page script without checks.
                data.setDataType(type);
                data.setRoleID(json.optString("roleID"));
                data.setRoleName(json.optString("roleName"));
                // roleLevel is kept as a string while serverID at 283 is parsed as an int, giving
                // 0 when missing or non-numeric.
                data.setRoleLevel(json.optString("roleLevel"));
                data.setRoleCTime(json.optLong("createTime"));
                data.setPayLevel("0");
                data.setServerID(json.optInt("serverID"));
                data.setServerName(json.optString("serverName"));
                data.setExtension("");
                data.setRoleZsLevel(json.optInt("roleTransLevel"));
                // Submitted directly on the bridge thread, unlike pay and exit.
                sdk.sdkSubmit(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void apkExit() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkExit();
                }
            });
        }
    }  

    // SDK callbacks forwarded to the page's JavaScript
    static class SdkListenerAdapter extends BelnoTecListener {
        /**
         * Static nested class holding the activity explicitly, so every callback reaches mWebView,
         * mUrl and sdk through this field.
         */
        final WebViewActivity activity;

        SdkListenerAdapter(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onExit() {
            // Finishes the activity and then ends the whole process with System.exit(0), so no
            // later lifecycle code can be relied on to run.
            activity.sdk.sdkRunOnMainThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    System.exit(0);
                }
            });

        }

        @Override
        public void onInit() {
            JSONObject data = null;
            try {
                data = new JSONObject(SdkManager.getInstance().getInitResponseValue());
                // Only code 1 loads the game; any other code, or a missing code read as 0, leaves
                // the web view on its background.
                int resultCode = data.optJSONObject("state").optInt("code", 0);
                if (resultCode == 1) {
                    JSONObject dataObject = data.optJSONObject("data");
                    JSONObject objectExtension = dataObject.optJSONObject("extension");
                    // The URL comes from ControlCenter, not from the parsed response.
                    activity.mUrl = ControlCenter.getInstance().mGameUrl;
                    LogUtil.i(activity.mUrl + "=========");
                    if (TextUtils.isEmpty(activity.mUrl)) {
                        return;
                    }
                    activity.sdk.sdkRunOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            activity.mWebView.loadUrl(activity.mUrl);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginResult(SDKToken token) {
            // Example: appid 100 and token abc give {"appid":"100","token":"abc"}, which 358
            // passes as youyuLoginCallback('{"appid":"100","token":"abc"}').
            final String loginResult = "{\"appid\":\"" + SdkManager.getInstance().getAppId() + "\",\"token\":\"" + token.getToken_bg() + "\"}";
            Log.d("MergeSDK", "onLoginResult:" + loginResult);
            activity.sdk.sdkRunOnMainThread(new Runnable() {

                @Override
                public void run() {
                    activity.mWebView.loadUrl("javascript:youyuLoginCallback('" + loginResult + "')");
                }
            });
        }

        @Override
        public void onLogout() {
            activity.sdk.sdkRunOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // Reloads the game URL, putting the page back at its start so the player can
                    // log in again.
                    activity.mWebView.loadUrl(activity.mUrl);
                }
            });

        }

        @Override
        public void onPayResult(final String orderID) {
            activity.sdk.sdkRunOnMainThread(new Runnable() {

                @Override
                public void run() {
                    activity.mWebView.loadUrl("javascript:youyuPayResult('" + orderID + "')");
                }
            });

        }

        @Override
        public void onResult(final int actionCode, final String resultContent) {
            LogUtil.i(actionCode + "==========");
            // Code 11 calls youyuChatCallback('1'), code 12 passes resultContent to the same
            // function, and any other code goes to youyuResult, so actionCode 5 calls
            // youyuResult('5').
            if (actionCode == 11) {
                activity.sdk.sdkRunOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.mWebView.loadUrl("javascript:youyuChatCallback('1')");
                    }
                });

            } else if (actionCode == 12) {
                activity.sdk.sdkRunOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.mWebView.loadUrl("javascript:youyuChatCallback('" + resultContent + "')");
                    }
                });

            } else {
                activity.sdk.sdkRunOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.mWebView.loadUrl("javascript:youyuResult('" + actionCode + "')");
                    }
                });

            }
        }
    }

	   // Forwards activity results to the SDK
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Each lifecycle override here forwards the event to the SDK first and then calls super.
		  sdk.sdkonActivityResult(requestCode, resultCode, data);
		  super.onActivityResult(requestCode, resultCode, data);
	  }
	  
	    @Override
	    public void onStart() {
	    	sdk.sdkonStart();
			super.onStart();
		}

		@Override
	    public void onPause() {
	    	sdk.sdkonPause();
	        super.onPause();
	    }
	    
	    @Override
	    public void onResume() {
	    	sdk.sdkonResume();
	        super.onResume();
	    }

	    @Override
	    public void onNewIntent(Intent intent) {
	    	sdk.sdkonNewIntent(intent);
	        super.onNewIntent(intent);
	    }

	    @Override
	    public void onStop() {
	    	sdk.sdkonStop();
			super.onStop();
		}

		@Override
	    public void onDestroy() {
	    	// The SDK is told before the activity's own teardown in super.
	    	sdk.sdkonDestroy();
	        super.onDestroy();
			
	    }
	    
	    @Override
	    public void onRestart() {
	    	sdk.sdkonRestart();
	        super.onRestart();
	    }
}
