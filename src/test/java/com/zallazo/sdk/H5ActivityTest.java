/*
 * Robolectric tests that start h5Activity with edited manifest meta-data and call the page bridge
 * OnlyJSinterface directly, in place of the game page. They see what the page would receive
 * through the OnlySDK "to page: " log lines and the WebView's last loaded URL. They see what
 * reached the Xiaomi SDK through its MiSDK log lines. The static isInit flag and the
 * MiCommplatform singleton outlive a test, so each test resets the first and the pay-success test
 * restores the second. Calls made on the test thread run their UI work at once; only goback's call
 * from another thread needs the main looper idled.
 */
package com.zallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zallazo.sdk.h5app.h5Activity;

import java.lang.reflect.Field;
import java.security.Permission;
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
    /**
     * In non-fixed pay, price 600 becomes amount 6, buyNum 0 becomes count 0, and no product code
     * is sent, as payUnpaidByAmount checks.
     */
    private static final String PAY = "{\"orderID\":\"o1\",\"productId\":\"gem\",\"buyNum\":0,\"price\":600,\"roleId\":\"r1\"}";
    private h5Activity activity;
    private WebView web;
    private OnlyJSinterface js;

    /**
     * h5Activity.isInit is static, so it is cleared before every test; otherwise a test would see
     * the init result of an earlier one.
     */
    @Before
    public void notInitYet() {
        h5Activity.isInit = false;
    }

    /**
     * settings edits the package's existing meta-data before the activity is built, so
     * OnlySDK.init in onCreate reads the edited values. An empty lambda keeps the defaults (appID
     * 10001, channel xiaomi).
     */
    private void start(Consumer<Bundle> settings) {
        Application app = RuntimeEnvironment.getApplication();
        settings.accept(shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData);
        activity = Robolectric.buildActivity(h5Activity.class).setup().get();
        // onCreate sets the WebView itself as content, so it is the first child of the content
        // frame.
        web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        js = (OnlyJSinterface) shadowOf(web).getJavascriptInterface("OnlyJSinterface");
    }

    /**
     * Recovers every JavaScript call sent to the page, in order, from OnlySDK's log lines.
     * substring(9) drops the "to page: " prefix, so "to page: logoutResult()" gives
     * "logoutResult()". In these tests index 0 is the init result.
     */
    private List<String> sent() {
        return ShadowLog.getLogsForTag("OnlySDK").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("to page: ")).map(msg -> msg.substring(9)).collect(Collectors.toList());
    }

    /**
     * Only the last call is kept. Calls made on the test thread have already run, since
     * runOnUiThread runs at once on the main thread.
     */
    private String page() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private JSONObject account(int index) {
        String call = sent().get(index);
        assertTrue(call.startsWith("loginResult('"));
        // 13 is the length of "loginResult('", and the last two characters are "')", which leaves
        // the account JSON.
        return JSON.parseObject(call.substring(13, call.length() - 2));
    }

    private boolean xiaomiGot(String part) {
        // MiSDK is the tag MiCommplatform logs under, so this checks what was handed to the Xiaomi
        // SDK.
        return ShadowLog.getLogsForTag("MiSDK").stream().anyMatch(log -> log.msg.contains(part));
    }

    @Test
    public void startInitsSdkAddsInterfaceAndLoadsGame() {
        start(settings -> { });
        assertNotNull(js);
        assertEquals("https://game.example.com/index.html", page());
        // Exactly one page call means init reported once and nothing else was sent.
        assertEquals(List.of("onResult('1','init success')"), sent());
        assertTrue(h5Activity.isInit);
    }

    @Test
    public void startWithEmptyMiAppIdTellsPageInitFailedAndLoginRetriesInitOnce() throws Exception {
        Bundle[] meta = new Bundle[1];
        // The bundle is kept so the test can fix MiAppID after the failed start.
        start(settings -> { settings.putString("MiAppID", ""); meta[0] = settings; });
        assertEquals("onResult('2','MiAppID is empty')", sent().get(0));
        // With a valid id in place, init is rerun so SDKParams is rebuilt. login is then expected
        // to retry the Xiaomi init and give exactly one loginResult.
        meta[0].putString("MiAppID", "28823037");
        OnlySDK.getInstance().init(activity, web);
        js.login();
        assertEquals(1, sent().stream().filter(call -> call.startsWith("loginResult(")).count());
    }

    @Test
    public void initsdkGivesAppIdAndChannel() {
        start(settings -> { });
        js.initsdk();
        // appID and channelID come from the OnlyAppID and OnlyChannel meta-data.
        assertEquals("javascript:initResult('1','unkown','{\"os\":\"android\",\"appID\":\"10001\",\"channelID\":\"xiaomi\"}')", page());
    }

    @Test
    public void loginSendsUidAndSession() {
        start(settings -> { });
        js.login();
        // Index 1 is used because index 0 is the init result. uid and session come from the
        // account info that login returns.
        assertNotNull(account(1).getString("uid"));
        assertNotNull(account(1).getString("session"));
    }

    @Test
    public void loginIgnoredBeforeInitAndWithinOneAndHalfSeconds() throws InterruptedException {
        start(settings -> { });
        // The first login comes while not initialised and is dropped. Of the next two, only the
        // first counts, so sent holds init plus one loginResult, size 2. After 1500 ms a login is
        // accepted again, which makes 3.
        h5Activity.isInit = false;
        js.login();
        h5Activity.isInit = true;
        js.login();
        js.login();
        assertEquals(2, sent().size());
        Thread.sleep(1500);
        js.login();
        assertEquals(3, sent().size());
    }

    @Test
    public void switchloginLogsOutThenLogsInNewAccount() {
        start(settings -> { });
        js.login();
        js.switchlogin();
        // Expected order is 0 init, 1 loginResult, 2 logoutResult, 3 new loginResult. The uids
        // differ because each login gives random ids.
        assertEquals("logoutResult()", sent().get(2));
        assertNotEquals(account(1).getString("uid"), account(3).getString("uid"));
    }

    @Test
    public void logoutTellsPage() {
        start(settings -> { });
        js.logout();
        assertEquals("javascript:logoutResult()", page());
    }

    @Test
    public void noNetworkRefusesLoginAndPay() {
        start(settings -> { });
        // switchlogin logs in first (calls 1 and 2, logout then login), so with the network
        // removed the two refusals are calls 3 and 4.
        js.switchlogin();
        // A null active network makes SDKTools.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        js.login();
        js.pay(PAY);
        assertEquals(List.of("onResult('0','The network now is unavailable')", "onResult('0','The network now is unavailable')"),
                sent().subList(3, 5));
    }

    @Test
    public void payBeforeLoginIsRefused() {
        start(settings -> { });
        js.pay(PAY);
        assertEquals("javascript:onResult('2','The sdk is not logined.')", page());
    }

    @Test
    public void payUnpaidByAmountTellsPageFailed() {
        start(settings -> { });
        js.login();
        js.pay(PAY);
        // MiCommplatform.miUniPay always answers -18004, and the page receives that as code 11
        // with the SDK code in the message.
        assertEquals("javascript:onResult('11','pay failed. code:-18004')", page());
        // The trailing space pins the amount to exactly 6, so 60 or 600 would not match.
        assertTrue(xiaomiGot("order=o1 product=null count=0 amount=6 "));
        assertTrue(xiaomiGot("roleId=r1"));
    }

    @Test
    public void fixedPayGivesProductCodeAndCountOne() {
        start(settings -> settings.putBoolean("MiFixedPay", true));
        js.login();
        js.pay(PAY);
        // With MiFixedPay, the product code and a count of 1 are sent instead of an amount.
        assertTrue(xiaomiGot("order=o1 product=gem count=1 amount=0 "));
    }

    @Test
    public void paidTellsPageSuccess() throws Exception {
        start(settings -> { });
        // Swaps the static singleton for a subclass that reports code 0. The protected constructor
        // permits the anonymous subclass.
        Field field = MiCommplatform.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object unpaid = field.get(null);
        field.set(null, new MiCommplatform() {
            @Override
            public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
                listener.finishPayProcess(0);
            }
        });
        try {
            js.login();
            js.pay(PAY);
        } finally {
            // Restored in finally so later tests get the always-failing payment again.
            field.set(null, unpaid);
        }
        assertEquals("javascript:onResult('10','pay success')", page());
    }

    @Test
    public void submitDataGivesRoleAndServer() {
        start(settings -> { });
        js.submitData("{\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"7\",\"serverID\":3,\"serverName\":\"s3\"}");
        // Zone is expected to repeat the server id and name.
        assertTrue(xiaomiGot("submitRoleData role=r1/hero lv=7 server=3/s3 zone=3/s3"));
    }

    @Test
    public void backKeyExitsAndFinishes() {
        start(settings -> { });
        // The back key is expected to end in a VM exit, which would stop the test run. The
        // security manager turns that exit into a SecurityException, which propagates out of
        // onKeyDown.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        });
        try {
            assertThrows(SecurityException.class,
                    () -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        } finally {
            System.setSecurityManager(null);
        }
        // finish must have run before the exit attempt.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adplayBeforeAndAfterAdload() {
        start(settings -> { });
        js.adinit();
        js.adplay();
        // Code 41 is sent before any ad is loaded. After adload, code 40 carries the ad id and the
        // extra text the bridge passes, here extra.
        assertEquals("javascript:onResult('41','no video loaded')", page());
        js.adload("{\"adId\":\"unit1\"}");
        js.adplay();
        assertEquals("javascript:onResult('40','video watched:unit1:extra')", page());
    }

    @Test
    public void gobackGoesBackInWebViewOnUiThread() throws InterruptedException {
        start(settings -> { });
        shadowOf(web).setCanGoBack(true);
        // goback is called off the main thread, so its WebView call is posted and runs only when
        // the main looper is idled.
        Thread bridge = new Thread(js::goback);
        bridge.start();
        bridge.join();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void getChannelMetaDataReadsSetting() {
        start(settings -> { });
        assertEquals("xiaomi", js.getChannelMetaData("OnlyChannel"));
    }

    @Test
    public void androidlogLogsUnderOnlySDK() {
        start(settings -> { });
        js.androidlog("hello from page");
        assertTrue(ShadowLog.getLogsForTag("OnlySDK").stream().anyMatch(log -> log.msg.equals("hello from page")));
    }

    @Test
    public void getDevicesInfoGivesModelMakerAndVersion() {
        start(settings -> { });
        JSONObject device = JSON.parseObject(js.getDevicesInfo());
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.MANUFACTURER, device.getString("manufacturer"));
        assertEquals(Build.VERSION.RELEASE, device.getString("osVersion"));
    }

    @Test
    public void isSupportMethodOnlyForListedNames() {
        start(settings -> { });
        XMUser user = new XMUser(activity);
        assertTrue(user.isSupportMethod("submitExtraData"));
        // Only names in the user's supported list answer true.
        assertFalse(user.isSupportMethod("pay"));
    }
}
