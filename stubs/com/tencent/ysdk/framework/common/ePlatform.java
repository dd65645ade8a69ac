// Stand-in for the YSDK sign-in service (not rebuilt): the sign-in platforms, numbered by position.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    public static ePlatform getEnum(int platform) {
        return platform > 0 && platform < values().length ? values()[platform] : None;
    }
}
