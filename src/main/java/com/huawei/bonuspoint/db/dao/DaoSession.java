/*
 * greenDAO session that owns one DAO for each of three tables. The constructor takes the shared
 * per-DAO configs, gives this session its own copy of each with an identity scope of the requested
 * type, builds the three DAOs over those copies and registers each under its entity class.
 * Session-level calls made with an entity then go to the matching DAO, and clear empties all three
 * identity caches.
 */
package com.huawei.bonuspoint.db.dao;

import app.db.entity.BonusRecord;
import app.db.entity.PointDetail;
import app.db.entity.PointSummary;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig pointBeanDaoConfig;
    public final DaoConfig ruleBeanDaoConfig;
    public final DaoConfig taskEventBeanDaoConfig;

    public final PointBeanDao pointBeanDao;
    public final RuleBeanDao ruleBeanDao;
    public final TaskEventBeanDao taskEventBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is its own and not shared
        // with other sessions built from the same map. If the map has no entry for the DAO class,
        // get returns null and the clone call throws.
        pointBeanDaoConfig = daoConfigMap.get(PointBeanDao.class).clone();
        pointBeanDaoConfig.initIdentityScope(type);

        ruleBeanDaoConfig = daoConfigMap.get(RuleBeanDao.class).clone();
        ruleBeanDaoConfig.initIdentityScope(type);

        taskEventBeanDaoConfig = daoConfigMap.get(TaskEventBeanDao.class).clone();
        taskEventBeanDaoConfig.initIdentityScope(type);

        pointBeanDao = new PointBeanDao(pointBeanDaoConfig, this);
        ruleBeanDao = new RuleBeanDao(ruleBeanDaoConfig, this);
        taskEventBeanDao = new TaskEventBeanDao(taskEventBeanDaoConfig, this);

        // Maps each entity class to the DAO for its table: BonusRecord to POINT_BEAN, PointDetail
        // to RULE_BEAN and PointSummary to TASK_EVENT_BEAN.
        registerDao(BonusRecord.class, pointBeanDao);
        registerDao(PointDetail.class, ruleBeanDao);
        registerDao(PointSummary.class, taskEventBeanDao);
    }
    
    /**
     * After this, cached entity objects are no longer handed back, and the next load of a row
     * builds a new instance.
     */
    public void clear() {
        pointBeanDaoConfig.clearIdentityScope();
        ruleBeanDaoConfig.clearIdentityScope();
        taskEventBeanDaoConfig.clearIdentityScope();
    }

    public PointBeanDao getPointBeanDao() {
        return pointBeanDao;
    }

    public RuleBeanDao getRuleBeanDao() {
        return ruleBeanDao;
    }

    public TaskEventBeanDao getTaskEventBeanDao() {
        return taskEventBeanDao;
    }

}
