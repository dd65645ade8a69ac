// Stand-in for GDT ad reporting (not rebuilt): it logs each action and its params.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void logAction(String name) {
        Log.d("GDT", "logAction " + name);
    }

    public static void logAction(String name, JSONObject params) {
        Log.d("GDT", "logAction " + name + " " + params);
    }
}
