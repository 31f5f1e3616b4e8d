/*
 * Fixed set of four home tasks, each pairing a code string with a description, an icon and a unit
 * resource id; fromCode maps a code string back to its constant.
 */
package app.task;

import com.huawei.bonuspoint.R;

import java.util.Arrays;

public enum HomeTask {
    LISTEN_BOOK("10002001",
            R.string.reading_habits_description,
            R.drawable.home_task_listen_img,
            R.string.home_task_unit_minutes),
    OUTDOOR_LIGHTING("10004001",
            R.string.sun_description,
            R.drawable.home_task_sun_normal_img,
            R.string.home_task_unit_minutes),
    EXERCISE_STEPS("10003001",
            R.string.walk_description,
            R.drawable.home_task_running_img,
            R.string.home_task_unit_step),
    EVERY_DAY_PK("10005002",
            R.string.pk_description,
            R.drawable.home_task_pk_img,
            R.string.home_task_unit_times);

    /**
     * These fields are public and final, so they can also be read without the getters below.
     */
    public final String code;
    public final int descriptionRes;
    public final int iconRes;
    public final int unitRes;

    HomeTask(final String code,
             final int descriptionRes,
             final int iconRes,
             final int unitRes) {
        this.code = code;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
        this.unitRes = unitRes;
    }

    /**
     * The codes are unique, so findFirst returns the only match, and a null or unknown code falls
     * back to LISTEN_BOOK. For example, 10003001 gives EXERCISE_STEPS, while 99 gives LISTEN_BOOK.
     */
    public static HomeTask fromCode(final String code) {
        return Arrays.stream(HomeTask.values())
                     .filter(task -> task.code.equals(code))
                     .findFirst()
                     .orElse(LISTEN_BOOK);
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getUnitRes() {
        return unitRes;
    }
}
