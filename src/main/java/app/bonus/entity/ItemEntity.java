/*
 * Holds one bonus-point item as a plain public-field record: a description, an int event type, an
 * int target and a point value kept as text. It has pass-through getters and setters and a
 * toString.
 */
package app.bonus.entity;

/**
 * 积分细则item
 *
 */
public class ItemEntity {
    /** item描述 */ public String eventDesc;
    /** 事件类型 */ public int    eventType;
    /** 积分     */ public String    point;
    /** 目标     */ public int    target;
    
    public String getEventDesc() {
        return eventDesc;
    }
    
    public int getEventType() {
        return eventType;
    }
    
    /**
     * point is a String rather than a number, so callers must parse it themselves, and it is null
     * until set.
     */
    public String getPoint() {
        return point;
    }
    
    public int getTarget() {
        return target;
    }
    
    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }
    
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
    
    public void setPoint(String point) {
        this.point = point;
    }
    
    public void setTarget(int target) {
        this.target = target;
    }
    
    @Override
    public String toString() {
        return "ItemEntity{"
            + "eventDesc='" + eventDesc + '\''
            + ", eventType=" + eventType
            + ", point=" + point
            + ", target=" + target
            + '}';
    }
}
