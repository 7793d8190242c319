/*
 * Payment request from the page that OnlyPlatform hands to XMSDK.pay. The fields are public and
 * are also read through the getters.
 */
package com.zallazo.sdk;

public class PayParams {
    public String orderID;
    public String productId;
    public int buyNum;
    /**
     * In a test, price 600 reaches the Xiaomi order as amount 6. With MiFixedPay set, productId
     * and count 1 are sent with amount 0 instead.
     */
    public int price;
    public int coinNum;
    public String vip;
    public int roleLevel;
    public String roleName;
    public String roleId;
    public String serverName;

    public String getOrderID() {
        return orderID;
    }

    public String getProductId() {
        return productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getPrice() {
        return price;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getVip() {
        return vip;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerName() {
        return serverName;
    }
}
