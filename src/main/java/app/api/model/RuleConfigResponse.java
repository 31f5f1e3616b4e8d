/*
 * Response carrying default configuration entries, each pairing an attribute key with a typed
 * value and a check interval. It does not extend BaseResponse, so it has resultCode but no traceId
 * or resultDesc.
 */
package app.api.model;

import java.util.List;

public class RuleConfigResponse {
    /**
     * Null on a fresh instance, not an empty list.
     */
    public List<DefaultConfigDetail> defaultConfigDetails;

    public int resultCode;

    public List<DefaultConfigDetail> getDefaultConfigDetails() {
        return defaultConfigDetails;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setDefaultConfigDetails(List<DefaultConfigDetail> defaultConfigDetails) {
        this.defaultConfigDetails = defaultConfigDetails;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "RuleConfigResponse{" +
            "defaultConfigDetails=" + defaultConfigDetails +
            ", resultCode=" + resultCode +
            '}';
    }

    /**
     * The value is held as text beside type, which names its data type. Turning it into a number
     * or flag is left to whatever reads the entry, since nothing here parses it.
     */
    public static class DefaultConfigDetail {
        /**
         * Declared int, unlike the long timestamps used elsewhere in this package, so it cannot
         * hold a millisecond epoch value.
         */
        public int updateTime;
        /**
         * 属性key
         */
        public String attribute;
        /**
         * 数据类型
         */
        public String type;
        /**
         * 检查时间间隔
         */
        public int checkDuration;
        /**
         * 属性值
         */
        public String value;

        public int getUpdateTime() {
            return updateTime;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getType() {
            return type;
        }

        public int getCheckDuration() {
            return checkDuration;
        }

        public String getValue() {
            return value;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setCheckDuration(int checkDuration) {
            this.checkDuration = checkDuration;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Labelled DefaultConfigDetailsEntity and prints all five fields.
            return "DefaultConfigDetailsEntity{" +
                "updateTime=" + updateTime +
                ", attribute='" + attribute + '\'' +
                ", type='" + type + '\'' +
                ", checkDuration=" + checkDuration +
                ", value='" + value + '\'' +
                '}';
        }
    }
}
