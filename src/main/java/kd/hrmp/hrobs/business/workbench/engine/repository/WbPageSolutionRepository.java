/*
 * Repository of hrobs_wbpagesolution.
 */
package kd.hrmp.hrobs.business.workbench.engine.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 工作台方案仓储
 **/
public class WbPageSolutionRepository extends HRBaseServiceHelper {

    public WbPageSolutionRepository() {
        // Binds every inherited query, load and save to hrobs_wbpagesolution. Each new instance is
        // independent.
        super("hrobs_wbpagesolution");
    }
}
