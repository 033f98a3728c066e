/*
 * Checks that a service-years configuration's entry rows form a continuous, ascending chain of
 * ranges. Each row is compared with the one before it: its startyear must be greater than the
 * previous startyear and equal to the previous endyear. Configurations with zero or one row pass
 * unchecked, and each failing pair adds its own message with 1-based row numbers.
 */
package kd.hrmp.hrobs.opplugin.workbench.serviceyears.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

public class ServiceYearsRangeSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            final DynamicObjectCollection entryentity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
            String errorMessage;
            if (entryentity.size() > 1) {
                DynamicObject temp = entryentity.get(0);
                // temp moves to each entry even after an error, so every adjacent pair is compared
                // exactly once. Example rows (0,3), (3,5), (4,8): row 2 passes; row 3 starts at 4,
                // which is greater than 3 but not equal to 5, so only the continuity message for
                // rows 3 and 2 is added.
                for (int index = 1; index < entryentity.size(); index++) {
                    DynamicObject entry = entryentity.get(index);
                    //第一验证：startyear必须大于上一行的startyear
                    if (entry.getInt("startyear") <= temp.getInt("startyear")) {
                        errorMessage = String.format(
                                ResManager.loadKDString("第%1$s行的 ”起始司龄” 必须大于第%2$s行的 ”起始司龄”。", "ServiceYearsRangeSaveValidator_1", "hrmp-hrobs-opplugin", new Object[0]),
                                index + 1, index);
                        this.addErrorMessage(dataEntity, errorMessage);
                    }

                    //第二验证：后一行的startyear 必须等于上一行的endyear
                    if (entry.getInt("startyear") != temp.getInt("endyear")) {
                        errorMessage = String.format(
                                ResManager.loadKDString("为确保司龄分段数据的连续性，第%1$s行的 ”起始司龄” 必须为第%2$s行的 ”结束司龄”。", "ServiceYearsRangeSaveValidator_2", "hrmp-hrobs-opplugin", new Object[0]),
                                index + 1, index);
                        this.addErrorMessage(dataEntity, errorMessage);
                    }
                    temp = entry;
                }
            }
        }
    }
}
