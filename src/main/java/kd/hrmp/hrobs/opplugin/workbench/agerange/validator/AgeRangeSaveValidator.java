/*
 * Checks that each plan's age rows form an ascending, gapless chain. Each row's start age must be
 * greater than the previous row's start age and equal to the previous row's end age. Rows are
 * compared pairwise through temp. Each broken rule adds its own error, so one row can produce two
 * messages.
 */
package kd.hrmp.hrobs.opplugin.workbench.agerange.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

public class AgeRangeSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObjectCollection entryentity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");

            // With zero or one row there is no pair to compare, so nothing is checked.
            if (entryentity.size() > 1) {
                DynamicObject temp = entryentity.get(0);
                for (int index = 1; index < entryentity.size(); index++) {
                    DynamicObject entry = entryentity.get(index);
                    
                    // Messages use 1-based row numbers, so index 1 compares row 2 with row 1. For
                    // example, rows 20–30 then 30–40 pass. A second row of 25–40 passes this
                    // check, since 25 > 20, but fails the next one, since 25 ≠ 30.
                    if (entry.getInt("startage") <= temp.getInt("startage")) {
                        String errorMessage = String.format(ResManager.loadKDString(
                                "第%1$s行的 ”起始年龄” 必须大于第%2$s行的 ”起始年龄”。",
                                "AgeRangeSaveValidator_1",
                                "hrmp-hrobs-opplugin",
                                new Object[0]), index + 1, index);
                        this.addErrorMessage(dataEntity, errorMessage);
                    }

                    if (entry.getInt("startage") != temp.getInt("endage")) {
                        String errorMessage = String.format(ResManager.loadKDString(
                                "为确保年龄分段数据的连续性，第%1$s行的 ”起始年龄” " +
                                        "必须为第%2$s行的 ”结束年龄”。",
                                "AgeRangeSaveValidator_2",
                                "hrmp-hrobs-opplugin",
                                new Object[0]), index + 1, index);
                        this.addErrorMessage(dataEntity, errorMessage);
                    }
                    // temp moves forward even after an error, so each row is compared only with
                    // the row directly before it.
                    temp = entry;
                }
            }
        }
    }
}
