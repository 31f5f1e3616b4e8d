package app.db.entity;

/**
 * Data holder whose fields are all references. An instance from the no-arg constructor has every
 * field null.
 */
public class PointDetail {
    public Long detailId;

    public String name;

    public String description;

    public String code;

    public String tag;

    /**
     * Values are stored exactly as given, with no null or empty checks.
     */
    public PointDetail(Long detailId, String name, String description,
                       String code, String tag) {
        this.detailId = detailId;
        this.name = name;
        this.description = description;
        this.code = code;
        this.tag = tag;
    }

    public PointDetail() {
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getDetailId() {
        return this.detailId;
    }

    public String getTag() {
        return this.tag;
    }

    public String getCode() {
        return this.code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
