package app.db.entity;

/**
 * Data holder for a record. recordId is a boxed Long and can be null; score and level are ints and
 * default to 0.
 */
public class BonusRecord {
    public Long recordId;
    public String title;

    public int score;
    public int level;

    public BonusRecord(Long recordId, String title, int score, int level) {
        this.recordId = recordId;
        this.title = title;
        this.score = score;
        this.level = level;
    }

    /**
     * Leaves the id and title null and both ints at 0.
     */
    public BonusRecord() {
    }

    public int getLevel() {
        return this.level;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public int getScore() {
        return this.score;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
