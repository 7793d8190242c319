/*
 * Builds a JSON string of the device model, manufacturer and OS release, read back by a test
 * through getDevicesInfo.
 */
package com.zallazo.sdk.util;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;

public class CommParams {
    public static String getDeviceJson() {
        JSONObject obj = new JSONObject();
        obj.put("model", Build.MODEL);
        obj.put("manufacturer", Build.MANUFACTURER);
        obj.put("osVersion", Build.VERSION.RELEASE);
        return obj.toJSONString();
    }
}
