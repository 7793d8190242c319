/*
 * Connects JavaScript in a WebView page to the native SDK. Each @JavascriptInterface method is
 * called by the page, turns any JSON argument into an SDK entity with fastjson, and passes it to
 * OnlyPlatform, OnlyAdvertise or OnlySDK. Bridge calls arrive off the main thread, so work on the
 * WebView or on ad display is posted with runOnUiThread. Results reach the page either as a return
 * value or, for initsdk, by running a JavaScript callback in the same WebView.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallazo.sdk.h5app.h5Activity;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.plugin.OnlyAdvertise;
import com.zallazo.sdk.util.CommParams;

public class OnlyJSinterface {
    private Activity mContext;
    private WebView mWebview;
    /**
     * Time of the last accepted login() call in milliseconds. Because it starts at 0, the first
     * call always passes the 1500 ms check.
     */
    private long lastToLoginTime = 0;

    public OnlyJSinterface(Activity context,WebView webView){
        mContext = context;
        mWebview= webView;
    }

    // 初始化sdk完成
    @JavascriptInterface
    public void initsdk(){

        org.json.JSONObject obj = null;
        try {
            // The object exists before any put runs, so if a put throws, the callback still gets
            // the fields added before the failure.
            obj = new org.json.JSONObject();
            obj.put("os",  "android");
            obj.put("appID", OnlySDK.getInstance().getAppID());
            obj.put("channelID",  OnlySDK.getInstance().getCurrChannel());

        } catch(Exception e){
            Log.e("OnlySDK", "channelId json err");
        }

        final org.json.JSONObject finalObj = obj;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls the page's global initResult function with the fixed arguments '1' and
                // 'unkown' followed by the JSON text. The WebView is touched only on the UI
                // thread.
                mWebview.loadUrl("javascript:initResult('1','unkown','"+ finalObj.toString() + "')");
            }
        });
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void switchlogin() {
        OnlyPlatform.getInstance().switchAccount();
    }

    /**
     * 初始化广告
     */
    @JavascriptInterface
    public void adinit() {
        Log.d("OnlySDK", "call adinit");
        OnlyAdvertise.getInstance().initAd();
    }

    @JavascriptInterface
    public void adload(String param) {
        Log.e("OnlySDK", "ad = " + param);
        // A malformed param makes fastjson throw here, and this method does not catch it, so no
        // video is loaded.
        JSONObject jsonObj = JSONObject.parseObject(param);
        AdvertiseEntity advertiseEntity = JSON.toJavaObject(jsonObj, AdvertiseEntity.class);
        OnlyAdvertise.getInstance().loadVideo(advertiseEntity);
    }

    @JavascriptInterface
    public void adplay() {
        Log.d("OnlySDK", "call adplay");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the video with the fixed arguments 1 and "extra", posted to the UI thread
                // because bridge methods run on a background thread.
                OnlyAdvertise.getInstance().showVideo(1, "extra");
            }
        });
    }

    /**
     * 回退页面
     */
    @JavascriptInterface
    public void goback() {
        Log.e("OnlySDK", "go back");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.goBack();
            }
        });
    }

    @JavascriptInterface
    public String getChannelMetaData(String str) {
        Log.e("OnlySDK", "----getChannelMetaData:" + str);
        String value = "";
        try {
            Log.e("OnlySDK", "----start get MetaData ");
            String param = OnlySDK.getInstance().getSDKParams().getString(str);
            Log.e("OnlySDK", "value:" + param);
            // Concatenating with "" turns a null parameter into the text "null". Only an exception
            // leaves the empty default.
            value = "" + param;
            Log.e("OnlySDK", str + "---" + value);
        } catch (Exception ex) {
            Log.e("OnlySDK", ex.toString());
            ex.printStackTrace();
        }
        return value;
    }

    /* 日志输出 */
    @JavascriptInterface
    public void androidlog(String msg) {
        Log.e("OnlySDK", msg);
    }

    @JavascriptInterface
    public void login(){
        // Login requests are ignored until h5Activity.isInit is true.
        if (!h5Activity.isInit){
            return;
        }

        long now = System.currentTimeMillis();
        // Calls less than 1500 ms after the last accepted one are dropped without moving
        // lastToLoginTime. For example, a call accepted at 10000 makes one at 11200 ignored, and
        // one at 11600 accepted.
        if (now - lastToLoginTime < 1500){
            return;
        }

        lastToLoginTime = now;
        OnlyPlatform.getInstance().login(mContext);
    }

    @JavascriptInterface
    public void logout(){
        OnlyPlatform.getInstance().logout();
    }

    @JavascriptInterface
    public void pay(String param){
        //解析payparam
        //支付
        JSONObject jsonObj = JSONObject.parseObject(param);
        // As in adload, unparseable JSON throws here before the platform pay call is reached.
        PayParams payParams = JSON.toJavaObject(jsonObj, PayParams.class);

        Log.e("OnlySDK", payParams.toString());
        OnlyPlatform.getInstance().pay(mContext,payParams);
    }

    @JavascriptInterface
    public String getDevicesInfo(){
        return CommParams.getDeviceJson();
    }

    @JavascriptInterface
    public void submitData(String param){
        Log.e("OnlySDK", param);
        JSONObject jsonObj = JSONObject.parseObject(param);
        UserExtraData userExtraData = JSON.toJavaObject(jsonObj, UserExtraData.class);
        Log.e("OnlySDK", userExtraData.toString());
        OnlyPlatform.getInstance().submitExtraData(userExtraData);
    }

}
