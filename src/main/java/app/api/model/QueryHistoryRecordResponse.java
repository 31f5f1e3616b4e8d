/*
 * Response to a history-records query. It holds the result fields inherited from BaseResponse plus
 * a total, a flag for archived data, a list of per-record entries, a has-more flag and a
 * timestamp. Each record is a PointBriefInfo whose identity for equals and hashCode rests only on
 * its timestamp and transaction id, so collections treat two records with the same pair as one.
 */
package app.api.model;

import app.api.model.point.BaseResponse;
import java.util.List;
import java.util.Objects;

public class QueryHistoryRecordResponse extends BaseResponse {
    public int total;

    public boolean archieveDataExist;

    /**
     * Null on a fresh instance, not an empty list; nothing here creates the list.
     */
    public List<PointBriefInfo> pointBriefInfos;

    public boolean hasMore;

    public long queryTimeStamp;

    public List<PointBriefInfo> getPointBriefInfos() {
        return pointBriefInfos;
    }

    public long getQueryTimeStamp() {
        return queryTimeStamp;
    }

    public int getTotal() {
        return total;
    }

    public boolean isArchieveDataExist() {
        return archieveDataExist;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setArchieveDataExist(boolean archieveDataExist) {
        this.archieveDataExist = archieveDataExist;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPointBriefInfos(List<PointBriefInfo> pointBriefInfos) {
        this.pointBriefInfos = pointBriefInfos;
    }

    public void setQueryTimeStamp(long queryTimeStamp) {
        this.queryTimeStamp = queryTimeStamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "QueryHistoryRecordResponse{" +
            "total=" + total +
            ", archieveDataExist=" + archieveDataExist +
            ", pointBriefInfos=" + pointBriefInfos +
            ", hasMore=" + hasMore +
            ", queryTimeStamp=" + queryTimeStamp +
            ", traceId='" + traceId + '\'' +
            ", resultCode=" + resultCode +
            ", resultDesc='" + resultDesc + '\'' +
            '}';
    }

    /**
     * All fields are public and mutable. The accessors for pointChange are named getChangePoint
     * and setChangePoint, and those for isTimeShow are isTimeShow and setTimeShow.
     */
    public static class PointBriefInfo {
        public boolean isTimeShow = false;

        public String formatTime;

        public String reasonId;

        public String pointChange;

        public long timeStamp;

        public long transactionId;

        public String taskName;

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (!(object instanceof PointBriefInfo)) {
                return false;
            } else {
                PointBriefInfo otherInfo = (PointBriefInfo) object;
                // Only timeStamp and transactionId decide equality: {timeStamp=1000,
                // transactionId=7, reasonId="a"} equals {1000, 7, "b"}, so a Set keeps just one of
                // them and List.remove may drop either.
                return this.timeStamp == otherInfo.timeStamp && this.transactionId == otherInfo.transactionId;
            }
        }

        public String getChangePoint() {
            return pointChange;
        }

        public String getFormatTime() {
            return formatTime;
        }

        public String getReasonId() {
            return reasonId;
        }

        public String getTaskName() {
            return taskName;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public long getTransactionId() {
            return transactionId;
        }

        /**
         * Hashes the same two fields that equals compares, so equal entries land in the same
         * bucket; changing timeStamp or transactionId after an entry is put in a hash-based
         * collection leaves it filed under its old hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(timeStamp, transactionId);
        }

        public boolean isTimeShow() {
            return isTimeShow;
        }

        public void setChangePoint(String pointChange) {
            this.pointChange = pointChange;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }

        public void setReasonId(String reasonId) {
            this.reasonId = reasonId;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTimeShow(boolean timeShow) {
            isTimeShow = timeShow;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setTransactionId(long transactionId) {
            this.transactionId = transactionId;
        }

        /**
         * Labelled PointBriefInfosEntity and leaves out formatTime, taskName and isTimeShow, so
         * logs show only four of the seven fields.
         */
        @Override
        public String toString() {
            return "PointBriefInfosEntity{" +
                "timeStamp=" + timeStamp +
                ", reasonId='" + reasonId + '\'' +
                ", pointChange='" + pointChange + '\'' +
                ", transactionId=" + transactionId +
                '}';
        }
    }
}
