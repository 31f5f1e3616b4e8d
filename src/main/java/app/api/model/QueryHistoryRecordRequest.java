/*
 * Request body for a history-records query. It adds a record limit and a query timestamp, both 0
 * until set, to the device and account fields that RequestBean fills in at construction. Its
 * toString names every inherited field one by one, so a field added to RequestBean only shows up
 * there if it is also added here.
 */
package app.api.model;

import app.api.model.point.RequestBean;

public class QueryHistoryRecordRequest extends RequestBean {
    public int limit;

    public long queryTimeStamp;

    public int getLimit() {
        return limit;
    }

    public long getQueryTimeStamp() {
        return queryTimeStamp;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setQueryTimeStamp(long queryTimeStamp) {
        this.queryTimeStamp = queryTimeStamp;
    }

    @Override
    public String toString() {
        return "QueryHistoryRecordRequest{" +
            "limit=" + limit +
            ", queryTimeStamp=" + queryTimeStamp +
            ", deviceType='" + deviceType + '\'' +
            ", sysVersion='" + sysVersion + '\'' +
            ", iVersion=" + iVersion +
            ", appId='" + appId + '\'' +
            ", timeZone='" + timeZone + '\'' +
            ", language='" + language + '\'' +
            ", source=" + source +
            ", upDeviceType='" + upDeviceType + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", productType=" + productType +
            ", ts=" + ts +
            ", token='" + token + '\'' +
            ", siteId=" + siteId +
            '}';
    }
}
