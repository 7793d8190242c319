/*
 * Singleton that routes account actions to an IUser and payments straight to XMSDK. init must run
 * first because it creates the XMUser for the activity, and before that user is null. That makes
 * init a precondition of login, switchAccount, logout, submitExtraData and exit. h5Activity calls
 * init in onCreate and exit on the back key.
 */
package com.zallazo.sdk.platform;

import android.app.Activity;

import com.zallazo.sdk.IUser;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.XMSDK;
import com.zallazo.sdk.XMUser;

public class OnlyPlatform {
    private static OnlyPlatform instance;
    private IUser user;

    public static OnlyPlatform getInstance() {
        if (instance == null) {
            instance = new OnlyPlatform();
        }
        return instance;
    }

    public void init(Activity context) {
        user = new XMUser(context);
    }

    public void login(Activity context) {
        user.login();
    }

    public void switchAccount() {
        user.switchLogin();
    }

    public void logout() {
        user.logout();
    }

    public void pay(Activity context, PayParams payParams) {
        XMSDK.getInstance().pay(payParams);
    }

    public void submitExtraData(UserExtraData userExtraData) {
        user.submitExtraData(userExtraData);
    }

    public void exit() {
        user.exit();
    }
}
