// Stand-in for the ad service (not rebuilt): it keeps the loaded ad and tells the page through OnlySDK.
package com.zallazo.sdk.plugin;

import android.util.Log;

import com.zallazo.sdk.AdvertiseEntity;
import com.zallazo.sdk.OnlySDK;

public class OnlyAdvertise {
    private static OnlyAdvertise instance;
    private AdvertiseEntity video;

    public static OnlyAdvertise getInstance() {
        if (instance == null) {
            instance = new OnlyAdvertise();
        }
        return instance;
    }

    public void initAd() {
        Log.d("OnlySDK", "ad init");
    }

    public void loadVideo(AdvertiseEntity entity) {
        video = entity;
    }

    public void showVideo(int type, String extra) {
        if (video == null) {
            OnlySDK.getInstance().onResult(41, "no video loaded");
        } else {
            OnlySDK.getInstance().onResult(40, "video watched:" + video.getAdId() + ":" + extra);
            video = null;
        }
    }
}
