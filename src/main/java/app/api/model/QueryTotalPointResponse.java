/*
 * Response to a total-points query. It carries the shared result fields from BaseResponse plus a
 * total point count and an expiring point count, both int and 0 on a fresh instance. toString
 * prints totalPoint before expirePoint, the reverse of declaration order.
 */
package app.api.model;

import app.api.model.point.BaseResponse;

public class QueryTotalPointResponse extends BaseResponse {
    public int expirePoint;

    public int totalPoint;

    public int getExpirePoint() {
        return expirePoint;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setExpirePoint(int expirePoint) {
        this.expirePoint = expirePoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    @Override
    public String toString() {
        return "QueryTotalPointResponse{" +
            "totalPoint=" + totalPoint +
            ", expirePoint=" + expirePoint +
            ", traceId='" + traceId + '\'' +
            ", resultCode=" + resultCode +
            ", resultDesc='" + resultDesc + '\'' +
            '}';
    }
}
