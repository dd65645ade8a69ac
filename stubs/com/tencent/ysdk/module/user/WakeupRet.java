// Stand-in for the YSDK sign-in service (not rebuilt): a wake-up answer.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
