/*
 * Mutable holder for one task's display values. Every field is public, and each getter and setter
 * reads or writes its field directly with no checks, so nulls, negative numbers and out-of-range
 * values are kept as given.
 */
package app.model;

public class TaskInfo {
    public int taskState;
    public int iconRes;
    public String name;
    public String goal;
    /**
     * Nothing checks progress against target, so progress may exceed it.
     */
    public int progress;
    public String description;
    /**
     * Unlike score, this is stored as a String, and nothing here converts between the two or keeps
     * them in step.
     */
    public String point;
    public int score;
    public int target;

    public int getScore() {
        return score;
    }

    public String getPoint() {
        return point;
    }

    public int getProgress() {
        return progress;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getTarget() {
        return target;
    }

    public int getTaskState() {
        return taskState;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getGoal() {
        return goal;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public void setPoint(final String point) {
        this.point = point;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTarget(final int target) {
        this.target = target;
    }

    public void setTaskState(final int taskState) {
        this.taskState = taskState;
    }

    public void setIconRes(final int iconRes) {
        this.iconRes = iconRes;
    }

    public void setGoal(final String goal) {
        this.goal = goal;
    }

    public void setTimestamp(long now) {
        // the timestamp is not stored
    }
}
