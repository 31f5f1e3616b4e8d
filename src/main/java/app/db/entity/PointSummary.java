package app.db.entity;

/**
 * Data holder. summaryId is the only boxed field, so only it can be null. status, count and
 * version default to 0, and both times default to 0L.
 */
public class PointSummary {
    public Long summaryId;

    public String title;

    public String subtitle;

    public String detail;

    public String note;

    public int status;

    public String source;

    public int count;

    /**
     * The code fixes no unit for the two times and never checks that createdTime is at or before
     * updatedTime.
     */
    public long createdTime;

    public long updatedTime;

    public int version;

    /**
     * Takes eleven positional values in field order. title, subtitle, detail and note are adjacent
     * Strings, so swapping two of them still compiles.
     */
    public PointSummary(Long summaryId, String title, String subtitle,
                        String detail, String note, int status, String source, int count,
                        long createdTime, long updatedTime, int version) {
        this.summaryId = summaryId;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.note = note;
        this.status = status;
        this.source = source;
        this.count = count;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.version = version;
    }

    /**
     * Leaves every field at its default, ready for setters to fill.
     */
    public PointSummary() {
    }

    public String getTitle() {
        return this.title;
    }

    public String getNote() {
        return this.note;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDetail() {
        return this.detail;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public Long getSummaryId() {
        return this.summaryId;
    }

    public String getSource() {
        return source;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setSummaryId(Long summaryId) {
        this.summaryId = summaryId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
