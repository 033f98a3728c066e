/*
 * Makes one service-years range configuration the default inside the operation's transaction, so
 * that at most one record has isdefault "1". It loads the current default and sets it to "0", then
 * sets the first selected entity to "1", saving each through the domain service's update.
 */
package kd.hrmp.hrobs.opplugin.workbench.serviceyears;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hrmp.hrobs.business.workbench.engine.service.impl.ServiceYearRangeDomainServiceImpl;

/**
 * @ClassName:ServiceYearsRangeSetDefaultOp
 * @Description: 工作台工龄段配置设为默认-插件
 */
public final class ServiceYearsRangeSetDefaultOp extends AbstractOperationServicePlugIn {

    @Override
    public void beginOperationTransaction(final BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        final DynamicObject[] dataEntities = e.getDataEntities();
        if (dataEntities != null) {
            //先设置原默认的为否
            final DynamicObject defaultData = ServiceYearRangeDomainServiceImpl.getInstance().loadDataByIsDefault();
            if (defaultData != null) {
                defaultData.set("isdefault", "0");
                ServiceYearRangeDomainServiceImpl.getInstance().update(new DynamicObject[]{defaultData});
            }

            //再设置正在设置默认为是
            final DynamicObject data = dataEntities[0];
            if (data != null) {
                data.set("isdefault", "1");
                ServiceYearRangeDomainServiceImpl.getInstance().update(new DynamicObject[]{data});
            }
        }
    }
}
