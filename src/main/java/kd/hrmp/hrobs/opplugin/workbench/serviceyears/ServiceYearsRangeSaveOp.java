/*
 * Registers ServiceYearsRangeSaveValidator on the service-years range save, so rows whose start
 * years are out of order or not contiguous block the save; no other save behaviour is added.
 */
package kd.hrmp.hrobs.opplugin.workbench.serviceyears;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hrmp.hrobs.opplugin.workbench.serviceyears.validator.ServiceYearsRangeSaveValidator;

/**
 * @ClassName:ServiceYearsRangeSaveOp
 * @Description: 工作台工龄段配置保存-插件
 */
public final class ServiceYearsRangeSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.getValidators().add(new ServiceYearsRangeSaveValidator());
    }
}
