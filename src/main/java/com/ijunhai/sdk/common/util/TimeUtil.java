package com.ijunhai.sdk.common.util;

public class TimeUtil {

    /**
     * The current time in seconds.
     */
    public static long unixTime() {
        // Integer division drops the milliseconds: 1700000000999 gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }
}
