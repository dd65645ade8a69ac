// Stand-in for the YSDK crash reporting (not rebuilt): what it asks the channel.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
