/*
 * Queries the blessing contents (hrobs_blesstpl).
 */
package kd.hrmp.hrobs.business.workbench.hr.carebless;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 祝福内容业务
 **/
public final class BlessTplBusiness {

    /**
     * Eagerly built singleton with no state of its own.
     */
    private static final BlessTplBusiness INSTANCE = new BlessTplBusiness();

    private BlessTplBusiness() {
    }

    public static BlessTplBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * 查询同一关怀类型、同一使用组织下其他已启用的祝福内容
     */
    public DynamicObject[] queryValidDyns(long id, long careTypeId, long useOrgId, String fields) {
        // Leaving out the given id keeps a record from being counted against itself when it is
        // saved again.
        QFilter qFilter = new QFilter("id", "!=", id);
        qFilter.and("empcaretype", "=", careTypeId);
        qFilter.and("useorg", "=", useOrgId);
        // Only enabled rows ("1") count, so disabled contents of the same care type and
        // organization never match.
        qFilter.and("enable", "=", "1");
        // The caller's comma-separated field list goes straight to the query as the select list.
        return new HRBaseServiceHelper("hrobs_blesstpl").query(fields, new QFilter[]{qFilter});
    }
}
