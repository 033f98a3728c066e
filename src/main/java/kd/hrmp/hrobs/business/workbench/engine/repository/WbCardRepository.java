/*
 * Repository of hrobs_wbcard.
 */
package kd.hrmp.hrobs.business.workbench.engine.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 工作台卡片仓储
 **/
public class WbCardRepository extends HRBaseServiceHelper {

    public WbCardRepository() {
        // Binds every inherited query, load and save to hrobs_wbcard. A new helper is made per
        // construction.
        super("hrobs_wbcard");
    }
}
