package app.model;

/**
 * Mutable data holder: public fields plus setters that only assign. Unset ints read as 0 and unset
 * strings as null.
 */
public class TaskInfo {
    public int id;
    public int type;
    public String name;
    public String description;
    public int count;
    public String imageUrl;
    public String unit;
    public int score;
    public int status;

    public int getScore() {
        return score;
    }

    public String getUnit() {
        return unit;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Callers may pass any value; the object is unchanged afterwards.
     */
    public void setTimestamp(long now) {
        // the timestamp is not stored
    }
}
