/*
 * Holds the ad id that the ad service keeps on load and reports back when the ad is shown.
 */
package com.zallazo.sdk;

public class AdvertiseEntity {
    public String adId;

    public String getAdId() {
        return adId;
    }
}
