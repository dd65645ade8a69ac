package com.ijunhai.sdk.common.util;

public class UrlInfo {

    /**
     * The order server's extra-info address, under the configured SERVER_URL.
     */
    public static String getExtraInfoUrl() {
        // No slash is trimmed; with SERVER_URL unset this is just "/order/extra_info".
        return SdkInfo.getInstance().getServerUrl() + "/order/extra_info";
    }
}
