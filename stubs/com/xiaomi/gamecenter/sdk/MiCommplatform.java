// Stand-in for the Xiaomi game-centre SDK (sign-in and billing service, served by no registry).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance = new MiCommplatform();
    private static MiAppInfo appInfo;

    protected MiCommplatform() {
    }

    public static void Init(Application application, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = null;
        if (info.appId == null || info.appId.isEmpty()) {
            throw new IllegalArgumentException("MiAppID is empty");
        }
        appInfo = info;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.d("MiSDK", "user agreed");
    }

    /**
     * Login finishes at once with a random uid and session and no login screen, unlike the Xiaomi
     * SDK, which shows its own login UI.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo == null) {
            listener.finishLoginProcess(-102, null);
        } else {
            listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        }
    }

    public void miChangeAccountLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.d("MiSDK", "submitRoleData role=" + data.roleId + "/" + data.roleName + " lv=" + data.level
                + " server=" + data.serverId + "/" + data.serverName + " zone=" + data.zoneId + "/" + data.zoneName);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.d("MiSDK", "miUniPay order=" + info.cpOrderId + " product=" + info.productCode + " count=" + info.count
                + " amount=" + info.amount + " extra=" + info.extraInfo);
        // Always fails with -18004 and shows no payment screen, unlike the Xiaomi SDK, which lets
        // the user pay.
        listener.finishPayProcess(-18004);
    }
}
