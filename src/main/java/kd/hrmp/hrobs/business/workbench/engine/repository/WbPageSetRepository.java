/*
 * Repository of hrobs_wbpageset.
 */
package kd.hrmp.hrobs.business.workbench.engine.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 工作台页面集仓储
 **/
public class WbPageSetRepository extends HRBaseServiceHelper {

    public WbPageSetRepository() {
        // Binds every inherited query, load and save to hrobs_wbpageset. Each new instance is
        // independent.
        super("hrobs_wbpageset");
    }
}
