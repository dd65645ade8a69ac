/*
 * Turns a map into a JSON object string, then URL-encodes that string in UTF-8 so it travels as
 * one form field value.
 */
package com.ijunhai.sdk.common.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class PostParamUtil {

    /**
     * The map as JSON, URL-encoded in UTF-8.
     */
    public static String mapJsonURLEncodeString(Map<String, Object> map) {
        return URLEncoder.encode(new JSONObject(map).toString(), StandardCharsets.UTF_8);
    }
}
