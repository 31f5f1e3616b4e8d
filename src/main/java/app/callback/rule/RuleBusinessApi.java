/*
 * Saves bonus-point rule data into the rule table and passes each rule's items on to the task
 * event table. insertRuleDataAsync runs insertRuleData on the AsyncExecutor, which saves the
 * consumption rules and then the acquisition rules. Each non-null rule goes through
 * saveRuleEntity, which upserts one PointDetail row keyed by event id and then calls
 * TaskBusinessApi.insertTaskEventData for each item. The instance is a lazily created singleton
 * whose table helper comes from the DatabaseManager session.
 */
package app.callback.rule;

import app.bonus.entity.BonusPointRuleEntity;
import app.bonus.entity.BonusPointRuleEntity.Acquisition;
import app.bonus.entity.BonusPointRuleEntity.Consumption;
import app.bonus.entity.RuleEntity;
import app.callback.task.TaskBusinessApi;
import app.task.dao.TaskRecordDao;
import app.db.entity.PointDetail;
import app.db.manager.DatabaseManager;
import app.util.LogUtil;
import app.util.async.AsyncExecutor;

import com.huawei.bonuspoint.db.dao.DaoSession;
import com.huawei.bonuspoint.db.dao.RuleBeanDao;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.util.List;
import java.util.Optional;

/**
 * A class of rule data
 */
public class RuleBusinessApi {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile RuleBusinessApi instance;

    // 规则列表表数据处理类
    public TaskRecordDao ruleTableHelper;

    /**
     * When the session Optional is empty the helper is never assigned, and saveRuleEntity then
     * only logs and writes nothing.
     */
    public RuleBusinessApi() {
        Optional<DaoSession> session = DatabaseManager.getInstance(BonusPointApplication.getContext()).getSession();
        session.ifPresent(daoSession -> ruleTableHelper =
            new TaskRecordDao(daoSession.getRuleBeanDao()));
    }

    /**
     * obtaining an Instance Object
     *
     * @return RuleBusinessApi
     */
    public static RuleBusinessApi getInstance() {
        // Checked once without the lock for the fast path and again inside it, so two racing
        // threads create only one instance.
        if (instance == null) {
            synchronized (RuleBusinessApi.class) {
                if (instance == null) {
                    instance = new RuleBusinessApi();
                }
            }
        }
        return instance;
    }

    /**
     * getter for ruleTableHelper
     *
     * @return the rule table helper
     */
    public TaskRecordDao getRuleTableHelper() {
        return ruleTableHelper;
    }

    /**
     * 创建获取积分部分的数据
     *
     * @param acquisition 获取积分部分的数据
     * @return save result
     */
    public final boolean saveAcquisitionRules(Acquisition acquisition) {
        List<RuleEntity> ruleEntityList = acquisition.getRule();
        // An absent or empty rule list counts as a failed save, which insertRuleData turns into an
        // error callback.
        if (ruleEntityList == null || ruleEntityList.isEmpty()) {
            return false;
        }
        // Null rules are skipped, and every rule here is stored under the acquisition's business
        // id converted to a string.
        ruleEntityList.forEach(ruleEntity -> Optional.ofNullable(ruleEntity)
            .ifPresent(entity -> saveRuleEntity(entity,
                String.valueOf(acquisition.getBusinessId()))));
        return true;
    }

    /**
     * 创建消费积分部分的数据
     *
     * @param consumption 消费部分的数据
     * @return save result
     */
    public final boolean saveConsumptionRules(Consumption consumption) {
        List<RuleEntity> ruleEntityList = consumption.getRule();
        if (ruleEntityList == null || ruleEntityList.isEmpty()) {
            return false;
        }
        // Same handling as for acquisition, but every rule is tagged with the consumption's
        // business id.
        ruleEntityList.forEach(ruleEntity -> Optional.ofNullable(ruleEntity)
            .ifPresent(entity -> saveRuleEntity(entity,
                String.valueOf(consumption.getBusinessId()))));
        return true;
    }

    /**
     * 某条准则条目 库中创建数据
     * 创建任务与事件的数据
     *
     * @param ruleEntity 准则
     * @param businessId 业务ID
     */
    public final void saveRuleEntity(RuleEntity ruleEntity, String businessId) {
        if (ruleTableHelper == null) {
            LogUtil.logError("RuleBusinessApi", "saveRuleEntity. ruleTableHelper is null");
            return;
        }
        // Looks up an existing row with the same event id so a repeated save overwrites it;
        // unique() expects no more than one match.
        PointDetail pointDetail = ruleTableHelper.queryBuilder()
            .where(RuleBeanDao.Properties.EventId.eq(ruleEntity.getEventId()))
            .build()
            .unique();
        if (pointDetail == null) {
            pointDetail = new PointDetail();
        }
        pointDetail.setBusinessId(businessId);
        pointDetail.setRulesContent(ruleEntity.getEventContent());
        pointDetail.setRulesTitle(ruleEntity.getEventTitle());
        pointDetail.setEventId(String.valueOf(ruleEntity.getEventId()));
        ruleTableHelper.insertOrReplace(pointDetail);
        // Items are written after the rule row, one task event per non-null item, each tagged with
        // this business id and the rule's event id as a string.
        Optional.ofNullable(ruleEntity.getItem())
            .ifPresent(itemList -> itemList.forEach(itemEntity -> TaskBusinessApi.getInstance()
                .insertTaskEventData(businessId, String.valueOf(ruleEntity.getEventId()),
                    itemEntity)));
    }

    /**
     * 写入规则数据
     *
     * @param pointsRuleBean data
     * @param callback RuleCallback
     */
    public final void insertRuleData(BonusPointRuleEntity pointsRuleBean, RuleCallback callback) {
        // Neither argument is null-checked here; insertRuleDataAsync checks both before calling.
        Consumption consumption = pointsRuleBean.getConsumption();
        Acquisition acquisition = pointsRuleBean.getAcquisition();
        if (consumption == null || acquisition == null) {
            callback.onError("Acquisition or consumption data is null");
            return;
        }
        // Consumption is saved first; if acquisition then fails, the consumption rows already
        // written stay in the table while onError is reported.
        if (!saveConsumptionRules(consumption)) {
            callback.onError("insert consumption rule data failed");
            return;
        }
        if (!saveAcquisitionRules(acquisition)) {
            callback.onError("insert acquisition rule data failed");
            return;
        }
        // Reached only when both rule lists were non-empty.
        callback.onSuccess();
    }

    /**
     * 异步写入规则数据
     *
     * @param entity data
     * @param callback RuleCallback
     */
    public void insertRuleDataAsync(BonusPointRuleEntity entity, RuleCallback callback) {
        AsyncExecutor.getInstance().execute(() -> {
            // With no callback there is nobody to notify, so the task only logs.
            if (callback == null) {
                LogUtil.logError("RuleBusinessApi", "callback is null");
                return;
            }
            if (entity == null) {
                callback.onError("the parameter is incorrect.");
                return;
            }
            insertRuleData(entity, callback);
        });
    }
}
