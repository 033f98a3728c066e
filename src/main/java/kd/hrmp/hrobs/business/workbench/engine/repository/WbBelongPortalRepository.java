/*
 * Repository of hrobs_wbbelongportal.
 */
package kd.hrmp.hrobs.business.workbench.engine.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 所属门户仓储
 **/
public class WbBelongPortalRepository extends HRBaseServiceHelper {

    public WbBelongPortalRepository() {
        // Binds every inherited query, load and save of this helper to hrobs_wbbelongportal. Each
        // instance is independent.
        super("hrobs_wbbelongportal");
    }
}
