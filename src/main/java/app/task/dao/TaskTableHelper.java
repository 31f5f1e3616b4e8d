package app.task.dao;

import android.text.TextUtils;

import app.db.entity.PointSummary;
import app.util.LogUtil;

import com.huawei.bonuspoint.db.dao.TaskEventBeanDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Task data table operation class
 */
public class TaskTableHelper extends BaseDao<PointSummary, Long> {

    public List<String> timeBasedEventTypes = new ArrayList<>();

    public TaskTableHelper(AbstractDao dao) {
        super(dao);

        // Time-based task types: their progress is stored multiplied by 60
        timeBasedEventTypes.add("10002001");
        timeBasedEventTypes.add("10004001");
    }

    /**
     * Reset data if it was last updated before today 00:00:00
     * @param taskDataInfo the source of data
     */
    public void resetIfExpired(PointSummary taskDataInfo) {
        Optional.ofNullable(taskDataInfo).ifPresent(data -> {
            // Set to today 00:00:00
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long todayMilliSecond = calendar.getTimeInMillis();
            // Any update before local midnight counts as expired. The reset stamps midnight, so
            // the entry is cleared only once per day.
            if (data.getUpdateTime() < todayMilliSecond) {
                // Reset data
                data.setProgress(0);
                data.setFinishTime(0L);
                data.setTaskState(0);
                data.setUpdateTime(todayMilliSecond);
                // Persists the reset at once, even when the caller only reads progress.
                update(data);
            }
        });
    }

    public final PointSummary copyEvent(PointSummary source) {
        PointSummary target = new PointSummary();
        target.setProgress(source.getProgress());
        target.setEventId(source.getEventId());
        target.setBusinessId(source.getBusinessId());
        target.setPoint(source.getPoint());
        target.setTarget(source.getTarget());
        target.setEventDesc(source.getEventDesc());
        target.setFinishTime(source.getFinishTime());
        target.setEventType(source.getEventType());
        target.setTaskState(source.getTaskState());
        target.setUpdateTime(source.getUpdateTime());
        return target;
    }

    public List<PointSummary> findAllEvents() {
        QueryBuilder<PointSummary> builder = this.queryBuilder();
        return builder.build().list();
    }

    public PointSummary findProgressByEventType(String eventType) {
        // Returns null when no row matches the event type.
        PointSummary taskData = queryBuilder().where(TaskEventBeanDao.Properties.EventType.eq(eventType)).build().unique();
        PointSummary progressInfo = null;
        if (taskData != null) {
            resetIfExpired(taskData);
            progressInfo = copyEvent(taskData);
            // Time-based counts are stored scaled by 60, and integer division returns whole units:
            // a stored 150 gives 2.
            if (timeBasedEventTypes.contains(progressInfo.getEventType())) {
                progressInfo.setProgress(progressInfo.getProgress() / 60);
            }

            LogUtil.logDebug("TaskTableHelper", "progress:", progressInfo.getProgress());
        }
        return progressInfo;
    }

    /**
     * Update the progress of a task event
     * @param eventId the event id
     * @param eventType the event type
     * @param value the new progress ("1") or the increment ("0")
     * @param timestamp the update time
     * @param dataType "1" to set the value, "0" to add it to the current progress
     * @return return 1 if success, 0 otherwise
     */
    public int updateProgress(String eventId, String eventType, int value, long timestamp, String dataType) {
        // Get data from db
        PointSummary taskDataInfo = queryBuilder().where(TaskEventBeanDao.Properties.EventId.eq(eventId),
                TaskEventBeanDao.Properties.EventType.eq(eventType)).unique();

        if (taskDataInfo == null) {
            LogUtil.logInfo("TaskTableHelper", "no matching data is found");
            return 0;
        }

        // Reset if expired
        resetIfExpired(taskDataInfo);

        // Only "1" (set) and "0" (add) are accepted. Any other value, including null, returns 0
        // without writing progress, though an expired row has already been reset and saved.
        if (!TextUtils.equals(dataType, "1")) {
            if (!TextUtils.equals(dataType, "0")) {
                LogUtil.logWarn("TaskTableHelper", "updateTaskData(). warn dataType!");
                return 0;
            }
            value += taskDataInfo.getProgress();
        }

        // The target is the cap. The progress is clamped to it, and the task state becomes 2 once
        // reached and 1 otherwise.
        int max = taskDataInfo.getTarget();
        LogUtil.logInfo("TaskTableHelper", "updateProgress:", value);
        if (timeBasedEventTypes.contains(taskDataInfo.getEventType())) {
            LogUtil.logInfo("TaskTableHelper", "increment type is time");
            // For time-based entries the cap is scaled too, so target 5 gives a limit of 300.
            int total = max * 60;
            if (value < total) {
                taskDataInfo.setProgress(value);
                taskDataInfo.setTaskState(1);
            } else {
                taskDataInfo.setProgress(total);
                taskDataInfo.setTaskState(2);
            }
        } else if (value < max) {
            taskDataInfo.setProgress(value);
            taskDataInfo.setTaskState(1);
        } else {
            taskDataInfo.setProgress(max);
            taskDataInfo.setTaskState(2);
        }

        // The caller's timestamp, not the clock, is what resetIfExpired later compares against
        // midnight.
        taskDataInfo.setUpdateTime(timestamp);
        update(taskDataInfo);

        return 1;
    }

    public void updateTaskState(String eventType, int status, long timestamp) {
        // Sets progress to its cap (scaled by 60 for time-based entries) and stores the given status
        // as the task state. A missing row is silently ignored.
        PointSummary taskDataInfo = queryBuilder().where(TaskEventBeanDao.Properties.EventType.eq(eventType)).unique();
        if (taskDataInfo != null) {
            taskDataInfo.setTaskState(status);
            int max = taskDataInfo.getTarget();
            if (timeBasedEventTypes.contains(taskDataInfo.getEventType())) {
                taskDataInfo.setProgress(max * 60);
            } else {
                taskDataInfo.setProgress(max);
            }
            taskDataInfo.setFinishTime(timestamp);
            taskDataInfo.setUpdateTime(timestamp);
            update(taskDataInfo);
        }
    }

}
