/*
 * Stand-in for the route service (GRS) client: answers from the route table
 * assets/grs_routes.properties (lines "<serviceName>.<key>=<url>") instead of asking the service.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import app.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Looks up server addresses in the route table.
 */
public class GrsClient {
    private static final String TAG = "GrsClient";
    private final Properties routes = new Properties();

    /**
     * Reads the route table from the context's assets; a missing table leaves no routes.
     */
    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        // Unlike the real client, which routes by its base info, this stub never reads
        // grsBaseInfo, so every caller gets the same table.
        try (InputStream in = context.getAssets().open("grs_routes.properties")) {
            routes.load(in);
        } catch (IOException e) {
            LogUtil.logError(TAG, "route table not found");
        }
    }

    /**
     * Returns the address routed for the service and key, or "" when there is no route.
     */
    public String synGetGrsUrl(String serviceName, String key) {
        return routes.getProperty(serviceName + "." + key, "");
    }
}
