/*
 * Reads values from the manifest meta-data bundle built in OnlySDK.init.
 */
package com.zallazo.sdk;

import android.os.Bundle;

public class SDKParams {
    private Bundle metaData;

    public SDKParams(Bundle metaData) {
        this.metaData = metaData;
    }

    public String getString(String key) {
        // Numeric meta-data such as app id 10001 is stored as a number, so toString gives "10001".
        // A missing key gives null.
        Object value = metaData.get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return metaData.getBoolean(key);
    }
}
