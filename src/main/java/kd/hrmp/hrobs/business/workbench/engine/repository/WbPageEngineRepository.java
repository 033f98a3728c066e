/*
 * Repository of hrobs_wbpageengine.
 */
package kd.hrmp.hrobs.business.workbench.engine.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 页面引擎仓储
 **/
public class WbPageEngineRepository extends HRBaseServiceHelper {

    public WbPageEngineRepository() {
        // Binds every inherited query, load and save to hrobs_wbpageengine. Each new instance is
        // independent.
        super("hrobs_wbpageengine");
    }
}
