/*
 * Account operations a user backend must provide. isSupportMethod answers by name, e.g. XMUser
 * says yes to submitExtraData and no to pay.
 */
package com.zallazo.sdk;

public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String extra);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData userExtraData);

    void exit();

    void queryProducts();

    void postGiftCode(String giftCode);

    void realNameRegister();

    void queryAntiAddiction();
}
