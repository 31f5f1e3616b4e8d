/*
 * Result fields shared by the point responses: a trace id, a numeric result code and a
 * description. It has no toString of its own, so subclasses print these fields themselves.
 */
package app.api.model.point;

public class BaseResponse {
    public String traceId;

    public int resultCode;

    public String resultDesc;

    public String getTraceId() {
        return traceId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
