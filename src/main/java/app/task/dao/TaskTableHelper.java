package app.task.dao;

import android.text.TextUtils;

import app.db.entity.PointSummary;
import app.util.LogUtil;

import com.huawei.bonuspoint.db.dao.TaskEventBeanDao;

import java.io.Serializable;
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

        // Time-based task types: their count is stored multiplied by 60
        timeBasedEventTypes.add("10002001");
        // These codes are matched against an entry's detail field, not its event type, in every
        // check below.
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
            if (data.getUpdatedTime() < todayMilliSecond) {
                // Reset data
                data.setCount(0);
                data.setCreatedTime(0L);
                data.setVersion(0);
                data.setUpdatedTime(todayMilliSecond);
                // Persists the reset at once, even when the caller only reads progress.
                update(data);
            }
        });
    }

    public final PointSummary copyEvent(PointSummary source) {
        PointSummary target = new PointSummary();
        target.setCount(source.getCount());
        target.setSubtitle(source.getSubtitle());
        target.setTitle(source.getTitle());
        target.setSource(source.getSource());
        target.setStatus(source.getStatus());
        target.setNote(source.getNote());
        target.setCreatedTime(source.getCreatedTime());
        target.setDetail(source.getDetail());
        target.setVersion(source.getVersion());
        target.setUpdatedTime(source.getUpdatedTime());
        return target;
    }

    public List<PointSummary> findAllEvents() {
        QueryBuilder<PointSummary> builder = this.queryBuilder();
        return builder.build().list();
    }

    public PointSummary findProgressByEventType(String eventType) {
        // Returns null when no row matches the event type.
        PointSummary taskData = (PointSummary) queryBuilder().where(TaskEventBeanDao.Properties.EventType.eq(eventType)).build().unique();
        PointSummary progressInfo = null;
        if (taskData != null) {
            resetIfExpired(taskData);
            progressInfo = copyEvent(taskData);
            // Time-based counts are stored scaled by 60, and integer division returns whole units:
            // a stored 150 gives 2.
            if (timeBasedEventTypes.contains(progressInfo.getDetail())) {
                progressInfo.setCount(progressInfo.getCount() / 60);
            }

            LogUtil.logDebug("TaskTableHelper", new Serializable[]{"progress:", progressInfo.getCount()});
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
        PointSummary taskDataInfo = (PointSummary) queryBuilder().where(TaskEventBeanDao.Properties.EventId.eq(eventId),
                TaskEventBeanDao.Properties.EventType.eq(eventType)).unique();

        if (taskDataInfo == null) {
            LogUtil.logInfo("TaskTableHelper", new String[]{"no matching data is found"});
            return 0;
        }

        // Reset if expired
        resetIfExpired(taskDataInfo);

        // Only "1" (set) and "0" (add) are accepted. Any other value, including null, returns 0
        // without writing progress, though an expired row has already been reset and saved.
        if (!TextUtils.equals(dataType, "1")) {
            if (!TextUtils.equals(dataType, "0")) {
                LogUtil.logWarn("TaskTableHelper", new String[]{"updateTaskData(). warn dataType!"});
                return 0;
            }
            value += taskDataInfo.getCount();
        }

        // The status field holds the cap. The count is clamped to it, and version becomes 2 once
        // reached and 1 otherwise.
        int max = taskDataInfo.getStatus();
        LogUtil.logInfo("TaskTableHelper", new Serializable[]{"updateProgress:", value});
        if (timeBasedEventTypes.contains(taskDataInfo.getDetail())) {
            LogUtil.logInfo("TaskTableHelper", new String[]{"increment type is time"});
            // For time-based entries the cap is scaled too, so status 5 gives a limit of 300.
            int total = max * 60;
            if (value < total) {
                taskDataInfo.setCount(value);
                taskDataInfo.setVersion(1);
            } else {
                taskDataInfo.setCount(total);
                taskDataInfo.setVersion(2);
            }
        } else if (value < max) {
            taskDataInfo.setCount(value);
            taskDataInfo.setVersion(1);
        } else {
            taskDataInfo.setCount(max);
            taskDataInfo.setVersion(2);
        }

        // The caller's timestamp, not the clock, is what resetIfExpired later compares against
        // midnight.
        taskDataInfo.setUpdatedTime(timestamp);
        update(taskDataInfo);

        return 1;
    }

    public void updateTaskState(String eventType, int status, long timestamp) {
        // Sets count to its cap (scaled by 60 for time-based entries) and stores the given status
        // in version. A missing row is silently ignored.
        PointSummary taskDataInfo = (PointSummary) queryBuilder().where(TaskEventBeanDao.Properties.EventType.eq(eventType)).unique();
        if (taskDataInfo != null) {
            taskDataInfo.setVersion(status);
            int max = taskDataInfo.getStatus();
            if (timeBasedEventTypes.contains(taskDataInfo.getDetail())) {
                taskDataInfo.setCount(max * 60);
            } else {
                taskDataInfo.setCount(max);
            }
            taskDataInfo.setCreatedTime(timestamp);
            taskDataInfo.setUpdatedTime(timestamp);
            update(taskDataInfo);
        }
    }

}
