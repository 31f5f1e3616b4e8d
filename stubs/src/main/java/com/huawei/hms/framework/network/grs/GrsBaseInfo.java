/*
 * Stand-in for the route service's (GRS) query parameters. It only keeps what callers set; the
 * route-table stand-in (GrsClient) does not route by app or country.
 */
package com.huawei.hms.framework.network.grs;

/**
 * Query parameters of a route lookup.
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
