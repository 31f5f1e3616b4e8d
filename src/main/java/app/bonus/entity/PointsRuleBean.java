package app.bonus.entity;

import java.util.List;

/**
 * 积分规则条目
 *
 */
public class PointsRuleBean {
    /**
     * 规则内容
     */
    public List<String> rulesContent;
    
    /**
     * 规则标题
     */
    public String rulesTitle;
    
    /**
     * 任务类型
     */
    public String taskType;
    
    /**
     * 规则类型名称
     */
    public String rulesTypeName;
    
    /**
     * 规则类型
     */
    public int rulesType;
    
    /**
     * 业务ID
     */
    public String businessId;
    
    
    /**
     * 获取业务ID
     *
     * @return 业务ID
     */
    public String getBusinessId() {
        // Text here, while BonusPointRuleEntity carries businessId as an int. buildRule never sets
        // this field, so it stays null there.
        return businessId;
    }
    
    /**
     * 获取规则内容
     *
     * @return 规则内容
     */
    public List<String> getRulesContent() {
        // Returns the stored list, not a copy. From TaskRuleBuilder it can be empty or hold empty
        // strings when no point summary matched.
        return rulesContent;
    }
    
    /**
     * 获取规则标题
     *
     * @return 规则标题
     */
    public String getRulesTitle() {
        return rulesTitle;
    }
    
    /**
     * 获取规则类型
     *
     * @return 规则类型
     */
    public int getRulesType() {
        // Zero unless set explicitly. TaskRuleBuilder never sets it, nor rulesTypeName.
        return rulesType;
    }
    
    /**
     * 获取规则类型名称
     *
     * @return 规则类型名称
     */
    public String getRulesTypeName() {
        return rulesTypeName;
    }
    
    /**
     * 获取任务类型
     *
     * @return 任务类型
     */
    public String getTaskType() {
        // Holds a numeric task code as text. For example, buildRule stores String.valueOf(10005)
        // as "10005".
        return taskType;
    }
    
    /**
     * 设置业务ID
     *
     * @param businessId 业务ID
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
    
    /**
     * 设置规则内容
     *
     * @param rulesContent 规则内容
     */
    public void setRulesContent(List<String> rulesContent) {
        this.rulesContent = rulesContent;
    }
    
    /**
     * 设置规则标题
     *
     * @param rulesTitle 规则标题
     */
    public void setRulesTitle(String rulesTitle) {
        this.rulesTitle = rulesTitle;
    }
    
    /**
     * 设置规则类型
     *
     * @param rulesType 规则类型
     */
    public void setRulesType(int rulesType) {
        this.rulesType = rulesType;
    }
    
    /**
     * 设置规则类型名称
     *
     * @param rulesTypeName 规则类型名称
     */
    public void setRulesTypeName(String rulesTypeName) {
        this.rulesTypeName = rulesTypeName;
    }
    
    /**
     * 设置任务类型
     *
     * @param taskType 任务类型
     */
    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
    
    @Override
    public String toString() {
        // Prints the whole content list, so output grows with the number of rule lines.
        return "PointsRuleBean{"
            + "rulesContent=" + rulesContent
            + ", rulesTitle='" + rulesTitle + '\''
            + ", taskType='" + taskType + '\''
            + ", rulesTypeName='" + rulesTypeName + '\''
            + ", rulesType=" + rulesType
            + ", businessId='" + businessId + '\''
            + '}';
    }
}
