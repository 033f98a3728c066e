/*
 * Shared domain service of the range plans (age ranges, service years): loads the default plan
 * and writes plans back.
 */
package kd.hrmp.hrobs.business.workbench.engine.service.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 分段方案领域服务
 **/
public abstract class AbstractRangeDomainServiceImpl {

    private final HRBaseServiceHelper serviceHelper;

    protected AbstractRangeDomainServiceImpl(String entityName) {
        this.serviceHelper = new HRBaseServiceHelper(entityName);
    }

    /**
     * 查询默认方案，没有时返回null
     */
    public DynamicObject loadDataByIsDefault() {
        DynamicObject[] defaults = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("isdefault", "=", "1")});
        return defaults.length == 0 ? null : defaults[0];
    }

    /**
     * 更新方案
     */
    public void update(DynamicObject[] dataEntities) {
        serviceHelper.save(dataEntities);
    }
}
