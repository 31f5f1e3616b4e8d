/*
 * Binds the generic dao wrapper to PointDetail entities keyed by Long, adding no behaviour.
 */
package app.task.dao;

import app.db.entity.PointDetail;

import org.greenrobot.greendao.AbstractDao;

public class TaskRecordDao extends BaseDao<PointDetail, Long> {

    public TaskRecordDao(AbstractDao dao) {
        super(dao);
    }
}
