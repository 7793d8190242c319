/*
 * Implements IUser by forwarding login, account switching, logout, role data submission and exit
 * to the XMSDK singleton. Constructing it calls XMSDK.init, which reports an init success through
 * OnlySDK. Only the methods named in supportedMethods have behaviour. The rest do nothing, and
 * showAccountCenter always returns false.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.util.Log;

import com.zallazo.sdk.utils.Arrays;

public class XMUser implements IUser {

    /**
     * Names checked by isSupportMethod. A method missing from this list counts as unsupported even
     * though it is overridden here.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "switchLogin",
            "exit",
            "submitExtraData",
            "logout",
    };

    public XMUser(Activity context) {
        Log.d("OnlySDK", "sdk XMUser()");
        // The context argument is not used. init works through the XMSDK singleton and OnlySDK's
        // own context.
        XMSDK.getInstance().init();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void login() {
        Log.d("OnlySDK", "sdk login()");
        XMSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String extra) {

    }

    @Override
    public void switchLogin() {
        XMSDK.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        XMSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        XMSDK.getInstance().submitData(userExtraData);
    }

    @Override
    public void exit() {
        XMSDK.getInstance().exit();
    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }
}
