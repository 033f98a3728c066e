/*
 * Reads and deletes the portrait policies (hrcs_policy) of the rule engine.
 */
package kd.hrmp.hrobs.business.workbench.hr.service;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 外部应用服务
 **/
public class ExternalApplicationService {

    /**
     * Helper bound to the rule engine's policy entity. It is created once per service instance.
     */
    private final HRBaseServiceHelper policyHelper = new HRBaseServiceHelper("hrcs_policy");

    /**
     * 根据策略编号查询画像策略
     */
    public DynamicObject[] queryPortraitPolicy(Set<String> policyNumbers) {
        // Returns only the id and number of each policy whose number is in the set. Numbers with
        // no policy simply give no row.
        return policyHelper.query("id,number", new QFilter[]{new QFilter("number", "in", policyNumbers)});
    }

    /**
     * 删除画像策略
     */
    public void deletePolicy(List<Long> policyIds) {
        // Removes every policy whose id is in the list through one filter-based delete, not record
        // by record.
        policyHelper.deleteByFilter(new QFilter[]{new QFilter("id", "in", policyIds)});
    }
}
