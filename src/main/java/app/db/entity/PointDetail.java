/*
 * Plain holder of five public fields, each settable through the five-argument constructor, its
 * setter or direct assignment, and each readable through a getter.
 */
package app.db.entity;

public class PointDetail {
    public Long id;

    public String businessId;

    public String eventId;

    public String rulesTitle;

    public String rulesContent;

    /**
     * Takes values in field order; the four String parameters are adjacent, so swapping two of
     * them still compiles.
     */
    public PointDetail(Long id, String businessId, String eventId,
                       String rulesTitle, String rulesContent) {
        this.id = id;
        this.businessId = businessId;
        this.eventId = eventId;
        this.rulesTitle = rulesTitle;
        this.rulesContent = rulesContent;
    }

    /**
     * Leaves id and all four Strings null until a setter or field assignment fills them.
     */
    public PointDetail() {
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public Long getId() {
        return this.id;
    }

    public String getRulesContent() {
        return this.rulesContent;
    }

    public String getRulesTitle() {
        return this.rulesTitle;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRulesContent(String rulesContent) {
        this.rulesContent = rulesContent;
    }

    public void setRulesTitle(String rulesTitle) {
        this.rulesTitle = rulesTitle;
    }
}
