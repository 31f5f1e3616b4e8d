package app.db.entity;

/**
 * Data holder for a record. id is a boxed Long and can be null; totalPoints and expirePoint are
 * ints and default to 0.
 */
public class BonusRecord {
    public Long id;
    public String userNum;

    public int totalPoints;
    public int expirePoint;

    public BonusRecord(Long id, String userNum, int totalPoints, int expirePoint) {
        this.id = id;
        this.userNum = userNum;
        this.totalPoints = totalPoints;
        this.expirePoint = expirePoint;
    }

    /**
     * Leaves the id and userNum null and both ints at 0.
     */
    public BonusRecord() {
    }

    public int getExpirePoint() {
        return this.expirePoint;
    }

    public Long getId() {
        return this.id;
    }

    public int getTotalPoints() {
        return this.totalPoints;
    }

    public String getUserNum() {
        return this.userNum;
    }

    public void setExpirePoint(int expirePoint) {
        this.expirePoint = expirePoint;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }
}
