package com.zallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallazo.sdk.h5app.h5Activity;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private h5Activity activity;
    private WebView web;
    private OnlyJSinterface js;

    @Before
    public void notInitYet() {
        h5Activity.isInit = false;
    }

    private void start(Consumer<Bundle> settings) {
        Application app = RuntimeEnvironment.getApplication();
        settings.accept(shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData);
        activity = Robolectric.buildActivity(h5Activity.class).setup().get();
        web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        js = (OnlyJSinterface) shadowOf(web).getJavascriptInterface("OnlyJSinterface");
    }

    private List<String> sent() {
        return ShadowLog.getLogsForTag("OnlySDK").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("to page: ")).map(msg -> msg.substring(9)).collect(Collectors.toList());
    }

    @Test
    public void startInitsSdkAddsInterfaceAndLoadsGame() {
        start(settings -> { });
        assertNotNull(js);
        assertEquals("https://game.example.com/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(List.of("onResult('1','init success')"), sent());
        assertTrue(h5Activity.isInit);
    }

    @Test
    public void startWithEmptyMiAppIdTellsPageInitFailed() {
        start(settings -> settings.putString("MiAppID", ""));
        assertEquals("onResult('2','MiAppID is empty')", sent().get(0));
    }
}
