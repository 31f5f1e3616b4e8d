/*
 * Holds one Gson shared by all callers, and a parsing helper that logs malformed JSON and returns
 * null instead of throwing.
 */
package com.huawei.bonuspoint.utils;

import app.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Shared Gson instance for parsing JSON text.
 */
public class GsonUtil {
    public static final Gson GSON = new Gson();

    /**
     * Returns null when the text is not valid JSON for the type.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.logError("GsonUtil", "fromJson failed: ", e.getMessage());
            return null;
        }
    }
}
