/*
 * Describes one rule event, an int id with title and content text, and owns a list of ItemEntity
 * items. It is the middle level between the Acquisition or Consumption blocks and their items.
 */
package app.bonus.entity;

import java.util.List;

/**
 * 积分规则条目
 *
 */
public class RuleEntity {
    /** 事件ID */ public int    eventId;
    /** 事件标题 */ public String eventTitle;
    /** 规则List */ public List<ItemEntity> item;
    /** 事件描述 */ public String eventContent;
    
    public String getEventContent() {
        return eventContent;
    }
    
    public int getEventId() {
        return eventId;
    }
    
    public String getEventTitle() {
        return eventTitle;
    }
    
    /**
     * Returns the stored list itself, null until setItem is called, so callers should check before
     * iterating.
     */
    public List<ItemEntity> getItem() {
        return item;
    }
    
    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }
    
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
    
    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }
    
    public void setItem(List<ItemEntity> item) {
        this.item = item;
    }
    
    @Override
    public String toString() {
        // Embeds each item's own toString through the list's formatting.
        return "RuleEntity{"
            + "eventId=" + eventId
            + ", eventTitle='" + eventTitle + '\''
            + ", item=" + item
            + ", eventContent='" + eventContent + '\''
            + '}';
    }
}
