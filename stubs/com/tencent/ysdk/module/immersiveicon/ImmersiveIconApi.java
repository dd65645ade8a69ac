// Stand-in for the YSDK immersive icon (not rebuilt): it logs the feature asked for.
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi instance = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return instance;
    }

    public void performFeature(String name) {
        Log.d("YSDK", "performFeature " + name);
    }
}
