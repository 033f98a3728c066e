/*
 * Repository of hrobs_wbpageenginehis.
 */
package kd.hrmp.hrobs.business.workbench.engine.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 页面引擎历史仓储
 **/
public class WbPageEngineHisRepository extends HRBaseServiceHelper {

    public WbPageEngineHisRepository() {
        // Binds every inherited query, load and save to hrobs_wbpageenginehis. Each new instance
        // is independent.
        super("hrobs_wbpageenginehis");
    }
}
