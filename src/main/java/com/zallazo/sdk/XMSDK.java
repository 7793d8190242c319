/*
 * Drives the MiCommplatform library through a lazily created singleton whose SDKState field
 * records how far setup has gone. initSDK reads the app id, key and fixed-pay flag from SDKParams
 * and registers the app. login, switchLogin and pay then call into MiCommplatform and turn its
 * listener codes into OnlySDK.onResult or onLoginResult callbacks. A login requested before
 * initialisation sets loginAfterInited and runs initSDK, which starts that login once the state
 * reaches StateInited. pay needs the logged-in state, so login or switchLogin must succeed first.
 */
package com.zallazo.sdk;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONObject;

public class XMSDK {
    /**
     * Created on the first getInstance() call and then reused.
     */
    private static XMSDK instance;
    /**
     * Moves from StateDefault through StateIniting to StateInited and StateLogined. A failed init
     * returns it to StateDefault, and a failed login returns it to StateInited.
     */
    private SDKState state = SDKState.StateDefault;
    private String appID;
    private String appKey;
    /**
     * When true, pay sends a product code and a count. When false, it sends an amount derived from
     * the price.
     */
    private boolean fixedPay = false;
    /**
     * Set by login when the SDK is not yet initialised. initSDK reads it to start that login after
     * a successful init.
     */
    private boolean loginAfterInited = false;

    private XMSDK() {

    }

    public static XMSDK getInstance() {
        if (instance == null) {
            instance = new XMSDK();
        }
        return instance;
    }

    public void initSDK(Application application, SDKParams sdkParams) {
        Log.d("OnlySDK", "init sdk begin.");
        // Parameters must be parsed first, because initSDK(Application) builds MiAppInfo from
        // appID and appKey.
        this.parseSDKParams(sdkParams);
        this.initSDK(application);
    }

    private void parseSDKParams(SDKParams sdkParams) {
        this.appID = sdkParams.getString("MiAppID");
        this.appKey = sdkParams.getString("MiAppKey");
        this.fixedPay = sdkParams.getBoolean("MiFixedPay");
        Log.d("OnlySDK", "sdk config: appID:" + this.appID + "     fixedPay:" + this.fixedPay);
    }

    private void initSDK(Application application) {
        // A repeat call while initialising is only logged. Any other state, StateInited included,
        // runs Init again.
        if (this.state == SDKState.StateIniting) {
            Log.d("OnlySDK", "sdk now initing...");
        } else {
            this.state = SDKState.StateIniting;

            try {
                MiAppInfo appInfo = new MiAppInfo();
                appInfo.setAppId(this.appID);
                appInfo.setAppKey(this.appKey);
                MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
                    public void finishInitProcess(List<String> list, int i) {
                        Log.d("OnlySDK", "sdk init finishInitProcess");
                    }

                    public void onMiSplashEnd() {
                        Log.d("OnlySDK", "sdk init onMiSplashEnd");
                    }
                });
                // The state becomes StateInited as soon as Init returns, without waiting for
                // finishInitProcess.
                this.state = SDKState.StateInited;
                Log.d("OnlySDK", "sdk now  state inited");
                if (this.loginAfterInited) {
                    // Cleared before calling login. Since the state is already StateInited, login
                    // skips its init branch and does not queue another deferred login.
                    this.loginAfterInited = false;
                    Log.d("OnlySDK", "sdk login------");
                    login();
                }
            } catch (Exception e) {
                // Failure resets the state to StateDefault, so a later login retries init, and
                // reports code 2 with the exception message.
                this.state = SDKState.StateDefault;
                e.printStackTrace();
                Log.d("OnlySDK", "sdk now init failed..." + e.getMessage());
                OnlySDK.getInstance().onResult(2, e.getMessage());
            }

        }

    }

    public void init() {
        Log.d("OnlySDK", "sdk init()");
        // Only records user agreement and reports code 1. It does not call initSDK, so the state
        // is unchanged.
        MiCommplatform.getInstance().onUserAgreed(OnlySDK.getInstance().getContext());
        OnlySDK.getInstance().onResult(1, "init success");
    }

    private String encodeLoginResult(String uid, String session) {
        // Builds the login payload as a JSON object with keys uid and session. If a put throws,
        // the fields added so far are still returned.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", uid);
            jsonObject.put("session", session);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void login() {
        if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
            this.loginAfterInited = true;
            Log.d("OnlySDK", "sdk login()------initSDK");
            this.initSDK(OnlySDK.getInstance().getApplication(), OnlySDK.getInstance().getSDKParams());
            // When init succeeds, the nested initSDK call has already started the login itself, so
            // returning here avoids a second miLogin. If the state is still below StateInited,
            // execution goes on to the network check and miLogin.
            if (this.isInited()) {
                return;
            }
        }

        // With no network the result is code 0 and miLogin is not called.
        if (!SDKTools.isNetworkAvailable(OnlySDK.getInstance().getContext())) {
            OnlySDK.getInstance().onResult(0, "The network now is unavailable");
        } else {
            try {
                MiCommplatform.getInstance().miLogin(OnlySDK.getInstance().getContext(), new OnLoginProcessListener() {
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // Code 0 means success: the state moves to StateLogined and the uid and
                        // session go out as JSON. Any other code drops back to StateInited and
                        // reports code 5 with the code in the message.
                        switch (code) {
                            case 0:
                                Log.e("OnlySDK", "xiaomi MI_XIAOMI_PAYMENT_SUCCESS");
                                XMSDK.this.state = SDKState.StateLogined;
                                String uid = accountInfo.getUid();
                                String session = accountInfo.getSessionId();
                                String result = XMSDK.this.encodeLoginResult(uid, session);
                                OnlySDK.getInstance().onLoginResult(result);
                                break;
                            default:
                                Log.e("OnlySDK", "xiaomi login error +" + code);
                                XMSDK.this.state = SDKState.StateInited;
                                OnlySDK.getInstance().onResult(5, "login failed.code:" + code);
                        }

                    }
                });
            } catch (Exception e) {
                Log.e("OnlySDK", "xiaomi login error +" + e.toString());
                OnlySDK.getInstance().onResult(5, e.getMessage());
                e.printStackTrace();
            }

        }
    }

    public void logout() {
        // Only notifies OnlySDK. It neither calls MiCommplatform nor changes state, so isLogined
        // keeps its value.
        OnlySDK.getInstance().onLogout();
    }

    public void switchLogin() {
        // OnlySDK hears of the logout before the account switch starts, so the game is logged out
        // whatever the switch outcome. Success sets StateLogined, and any other code sets
        // StateInited.
        OnlySDK.getInstance().onLogout();
        MiCommplatform.getInstance().miChangeAccountLogin(OnlySDK.getInstance().getContext(), new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:
                        XMSDK.this.state = SDKState.StateLogined;
                        String uid = accountInfo.getUid();
                        String session = accountInfo.getSessionId();
                        String result = XMSDK.this.encodeLoginResult(uid, session);
                        OnlySDK.getInstance().onLoginResult(result);
                        break;
                    default:
                        XMSDK.this.state = SDKState.StateInited;
                        OnlySDK.getInstance().onResult(5, "login failed.code:" + code);
                }

            }
        });
    }

    public void exit() {
        MiCommplatform.getInstance().miAppExit(OnlySDK.getInstance().getContext(), new OnExitListner() {
            public void onExit(int code) {
                // Only listener code 10001 finishes the activity and ends the process. Any other
                // code leaves the app running.
                if (code == 10001) {
                    OnlySDK.getInstance().getContext().finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });
    }

    public void pay(PayParams payParams) {
        // Checks run in order: not logged in gives code 2, no network gives code 0, and only then
        // is the order built.
        if (!this.isLogined()) {
            OnlySDK.getInstance().onResult(2, "The sdk is not logined.");
        } else if (!SDKTools.isNetworkAvailable(OnlySDK.getInstance().getContext())) {
            OnlySDK.getInstance().onResult(0, "The network now is unavailable");
        } else {
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(payParams.getOrderID());
            miBuyInfo.setCpUserInfo("");
            // Fixed pay sends the product code and a count, treating a buyNum of 0 or less as 1.
            // For example, buyNum 0 buys one item and buyNum 3 buys three.
            if (fixedPay) {
                Log.d("OnlySDK", "pay product id:" + payParams.getProductId() + "; xiaomi product id:" + payParams.getProductId());
                miBuyInfo.setProductCode(payParams.getProductId());
                miBuyInfo.setCount(payParams.getBuyNum() > 0 ? payParams.getBuyNum() : 1);
            } else {
                // Otherwise the amount is the price divided by 100, so a price of 600 gives an
                // amount of 6.
                miBuyInfo.setAmount(payParams.getPrice() / 100);
            }

            Bundle extraInfo = new Bundle();
            // Role details travel in the extra-info Bundle. Numeric fields become text by
            // concatenating with "", and partyName is always the same fixed text.
            extraInfo.putString("balance", payParams.getCoinNum() + "");
            extraInfo.putString("vip", payParams.getVip());
            extraInfo.putString("lv", payParams.getRoleLevel() + "");
            extraInfo.putString("partyName", "默认");
            extraInfo.putString("roleName", payParams.getRoleName());
            extraInfo.putString("roleId", payParams.getRoleId());
            extraInfo.putString("serverName", payParams.getServerName());
            miBuyInfo.setExtraInfo(extraInfo);

            try {
                MiCommplatform.getInstance().miUniPay(OnlySDK.getInstance().getContext(), miBuyInfo, new OnPayProcessListener() {
                    public void finishPayProcess(int code) {
                        // Maps listener codes to OnlySDK results: -18006 gives 35, -12 gives 33, 0
                        // gives 10, and any other code gives 11 with the code appended.
                        switch (code) {
                            case -18006:
                                OnlySDK.getInstance().onResult(35, "paying");
                                break;
                            case -12:
                                OnlySDK.getInstance().onResult(33, "pay cancel");
                                break;
                            case 0:
                                OnlySDK.getInstance().onResult(10, "pay success");
                                break;
                            default:
                                OnlySDK.getInstance().onResult(11, "pay failed. code:" + code);
                        }

                    }
                });
            } catch (Exception e) {
                // An exception while starting the payment is also reported as code 11.
                OnlySDK.getInstance().onResult(11, e.getMessage());
                e.printStackTrace();
            }

        }
    }

    public boolean isInited() {
        // The ordinal comparison counts any later state as inited, so StateLogin and StateLogined
        // both return true.
        return this.state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return this.state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    public void submitData(UserExtraData userExtraData) {
        RoleData roleData = new RoleData();
        // The server id fills both the server and zone ids as text, and the server name fills both
        // names.
        roleData.setLevel(userExtraData.getRoleLevel());
        roleData.setRoleId(userExtraData.getRoleID());
        roleData.setRoleName(userExtraData.getRoleName());
        roleData.setServerId(String.valueOf(userExtraData.getServerID()));
        roleData.setServerName(userExtraData.getServerName());
        roleData.setZoneId(String.valueOf(userExtraData.getServerID()));
        roleData.setZoneName(userExtraData.getServerName());
        MiCommplatform.getInstance().submitRoleData(OnlySDK.getInstance().getContext(), roleData);
    }

    /**
     * Order matters, because isInited and isLogined compare ordinals, so reordering or inserting
     * constants changes their results. StateLogin is never assigned in this class.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }
}
