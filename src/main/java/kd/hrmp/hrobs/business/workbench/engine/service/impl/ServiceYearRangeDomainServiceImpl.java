/*
 * Domain service of the service years range plans (hrobs_serviceyears).
 */
package kd.hrmp.hrobs.business.workbench.engine.service.impl;

/**
 * @description: 工作台配置-工龄段方案领域服务
 **/
public final class ServiceYearRangeDomainServiceImpl extends AbstractRangeDomainServiceImpl {

    private static final ServiceYearRangeDomainServiceImpl INSTANCE = new ServiceYearRangeDomainServiceImpl();

    private ServiceYearRangeDomainServiceImpl() {
        super("hrobs_serviceyears");
    }

    public static ServiceYearRangeDomainServiceImpl getInstance() {
        return INSTANCE;
    }
}
