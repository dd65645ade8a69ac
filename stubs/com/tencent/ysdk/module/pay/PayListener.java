// Stand-in for the YSDK pay service (not rebuilt): what it tells the channel.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
