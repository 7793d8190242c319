/*
 * Process-wide singleton that connects native code to the game page in the WebView. init must run
 * first, because it stores the activity and WebView and builds SDKParams from the application's
 * manifest meta-data. Results reach the page as JavaScript calls built by onResult, onLoginResult
 * and onLogout and sent through callPage.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import com.zallazo.sdk.h5app.h5Activity;

public class OnlySDK {
    private static OnlySDK instance;
    private Activity context;
    private WebView webView;
    private SDKParams sdkParams;

    public static OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }
        return instance;
    }

    public void init(Activity context, WebView webView) throws PackageManager.NameNotFoundException {
        this.context = context;
        this.webView = webView;
        this.sdkParams = new SDKParams(context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getAppID() {
        return sdkParams.getString("OnlyAppID");
    }

    public String getCurrChannel() {
        return sdkParams.getString("OnlyChannel");
    }

    public void onResult(int code, String msg) {
        // Code 1 marks init as done, and later logins need that flag.
        if (code == 1) {
            h5Activity.isInit = true;
        }
        // Both values are quoted, so onResult(41, "no video loaded") runs onResult('41','no video
        // loaded') on the page.
        callPage("onResult('" + code + "','" + msg + "')");
    }

    public void onLoginResult(String result) {
        callPage("loginResult('" + result + "')");
    }

    public void onLogout() {
        callPage("logoutResult()");
    }

    private void callPage(final String js) {
        Log.d("OnlySDK", "to page: " + js);
        // WebView must be driven on the UI thread. runOnUiThread runs the call at once when
        // already there and posts it otherwise.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + js);
            }
        });
    }
}
