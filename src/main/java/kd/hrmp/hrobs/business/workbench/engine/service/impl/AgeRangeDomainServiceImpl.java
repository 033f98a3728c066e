/*
 * Domain service of the age range plans (hrobs_agerange).
 */
package kd.hrmp.hrobs.business.workbench.engine.service.impl;

/**
 * @description: 工作台配置-年龄段方案领域服务
 **/
public final class AgeRangeDomainServiceImpl extends AbstractRangeDomainServiceImpl {

    private static final AgeRangeDomainServiceImpl INSTANCE = new AgeRangeDomainServiceImpl();

    private AgeRangeDomainServiceImpl() {
        super("hrobs_agerange");
    }

    public static AgeRangeDomainServiceImpl getInstance() {
        return INSTANCE;
    }
}
