/*
 * Hosts the H5 game in a JavaScript-enabled WebView. onCreate initialises in a fixed order:
 * OnlySDK first, since it reads the meta-data the rest need, then XMSDK with those params, then
 * OnlyPlatform's user. Only after that does it expose the bridge and load the OnlyGameUrl page.
 * isInit is a static flag that OnlySDK sets on result code 1. The back key is routed to the
 * platform exit.
 */
package com.zallazo.sdk.h5app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zallazo.sdk.OnlyJSinterface;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.XMSDK;
import com.zallazo.sdk.platform.OnlyPlatform;

public class h5Activity extends Activity {
    public static boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        try {
            OnlySDK.getInstance().init(this, webView);
        } catch (Exception e) {
            // onCreate cannot declare the checked NameNotFoundException, so it is rethrown
            // unchecked and the activity fails to start.
            throw new RuntimeException(e);
        }
        XMSDK.getInstance().initSDK(getApplication(), OnlySDK.getInstance().getSDKParams());
        OnlyPlatform.getInstance().init(this);
        // The interface is added before loadUrl so the page can call OnlyJSinterface from its
        // first load.
        webView.addJavascriptInterface(new OnlyJSinterface(this, webView), "OnlyJSinterface");
        String url = OnlySDK.getInstance().getSDKParams().getString("OnlyGameUrl");
        Log.d("OnlySDK", "h5Activity created, OnlyJSinterface added, load " + url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnlyPlatform.getInstance().exit();
            // Returning true consumes the key, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
