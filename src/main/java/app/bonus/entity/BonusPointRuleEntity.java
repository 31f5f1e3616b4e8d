/*
 * Models a bonus-point rule set as a plain data tree: a named, versioned root holding one
 * Acquisition block and one Consumption block. Each block carries a business id, a description and
 * a list of RuleEntity rules, which in turn hold ItemEntity items. Every field is public and also
 * reachable through pass-through getters and setters, with no checks, copies or defaults beyond
 * Java's, so nulls pass straight through. toString nests the children's own toString output,
 * giving one string for the whole tree.
 */
package app.bonus.entity;

import java.util.List;

/**
 * 积分规则Data，包括获得和消费
 *
 */
public class BonusPointRuleEntity {
    /** 获得规则 */ public Acquisition    acquisition;
    /** 消费积分 */ public Consumption    consumption;
    public String         name;
    public String         version;
    
    /**
     * Returns the stored reference itself, so changes made through it show up in this entity.
     */
    public Acquisition getAcquisition() {
        return acquisition;
    }
    
    public Consumption getConsumption() {
        return consumption;
    }
    
    public String getName() {
        return name;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setAcquisition(Acquisition acquisition) {
        this.acquisition = acquisition;
    }
    
    public void setConsumption(Consumption consumption) {
        this.consumption = consumption;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    @Override
    public String toString() {
        // Quotes name but prints version unquoted; a null child prints as the text null.
        return "BonusPointRuleEntity{"
            + "name='" + name + '\''
            + ", consumption=" + consumption
            + ", acquisition=" + acquisition
            + ", version=" + version
            + '}';
    }
    
    /** 积分规则 */
    public static class Acquisition {
        /** 业务ID      */ public int        businessId;
        /** 积分规则描述 */ public String     desc;
        /** 积分规则     */ public List<RuleEntity> rule;
        
        public int getBusinessId() {
            return businessId;
        }
        
        public String getDesc() {
            return desc;
        }
        
        /**
         * Returns the live list, which is null until setRule is called.
         */
        public List<RuleEntity> getRule() {
            return rule;
        }
        
        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }
        
        public void setDesc(String desc) {
            this.desc = desc;
        }
        
        public void setRule(List<RuleEntity> rule) {
            this.rule = rule;
        }
        
        @Override
        public String toString() {
            // Labels itself AcquisitionEntity rather than the class name, so log searches must use
            // that label.
            return "AcquisitionEntity{"
                + "businessId=" + businessId
                + ", rule=" + rule
                + ", desc='" + desc + '\''
                + '}';
        }
    }
    
    /** 积分规则 */
    public static class Consumption {
        /** 业务ID      */ public int        businessId;
        /** 积分规则描述 */ public String     desc;
        /** 积分规则     */ public List<RuleEntity> rule;
        
        /**
         * Consumption repeats Acquisition's fields as a separate type with nothing shared, so a
         * field change to one block has to be made in both.
         */
        public int getBusinessId() {
            return businessId;
        }
        
        public String getDesc() {
            return desc;
        }
        
        public List<RuleEntity> getRule() {
            return rule;
        }
        
        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }
        
        public void setDesc(String desc) {
            this.desc = desc;
        }
        
        public void setRule(List<RuleEntity> rule) {
            this.rule = rule;
        }
        
        @Override
        public String toString() {
            // Labels itself ConsumptionEntity, matching the AcquisitionEntity label of the sibling
            // class.
            return "ConsumptionEntity{"
                + "businessId=" + businessId
                + ", rule=" + rule
                + ", desc='" + desc + '\''
                + '}';
        }
    }
}
