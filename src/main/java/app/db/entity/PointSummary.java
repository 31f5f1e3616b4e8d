package app.db.entity;

/**
 * Data holder. id is the only boxed field, so only it can be null. target, progress and
 * taskState default to 0, and both times default to 0L.
 */
public class PointSummary {
    public Long id;

    public String businessId;

    public String eventId;

    public String eventType;

    public String eventDesc;

    public int target;

    public String point;

    public int progress;

    /**
     * The code fixes no unit for the two times and never checks that finishTime is at or before
     * updateTime.
     */
    public long finishTime;

    public long updateTime;

    public int taskState;

    /**
     * Takes eleven positional values in field order. businessId, eventId, eventType and eventDesc
     * are adjacent Strings, so swapping two of them still compiles.
     */
    public PointSummary(Long id, String businessId, String eventId,
                        String eventType, String eventDesc, int target, String point, int progress,
                        long finishTime, long updateTime, int taskState) {
        this.id = id;
        this.businessId = businessId;
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventDesc = eventDesc;
        this.target = target;
        this.point = point;
        this.progress = progress;
        this.finishTime = finishTime;
        this.updateTime = updateTime;
        this.taskState = taskState;
    }

    /**
     * Leaves every field at its default, ready for setters to fill.
     */
    public PointSummary() {
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public String getEventDesc() {
        return this.eventDesc;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventType() {
        return this.eventType;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getPoint() {
        return point;
    }

    public int getProgress() {
        return progress;
    }

    public int getTarget() {
        return target;
    }

    public int getTaskState() {
        return taskState;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
